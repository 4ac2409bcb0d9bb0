/*
 * Carries a Data payload on top of Result that pairs coach and lesson details with evaluation and
 * booking ids. Every value is a plain string property with a getter and setter and no checks, so
 * anything not set stays null.
 */
package com.talsatix.ttxcclub.result;

public class ResultEvalVideoObj extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so building one directly needs an enclosing ResultEvalVideoObj
     * instance.
     */
    public class Data {
        private String fchrCoachID;// 教练员ID
        private String fchrCoachName;// 教练员姓名
        private String fchrDepartmentName;// 教练员所属部门名称
        /**
         * Stored as received; this class neither loads nor checks the image reference.
         */
        private String fchrPhoto;// 教练员照片
        private String fchrLessonName;// 课程名称
        /**
         * The training time is held as the raw string, and nothing here parses or formats it.
         */
        private String fdtmTraining;// 练车时间
        private String fchrEvalClass;// 评价类型
        /**
         * Kept apart from the coach id; this class stores both as given and never compares them.
         */
        private String fchrEvalTargetID;// 评价对象ID
        private String fchrDatingCarID;// 约车ID

        public String getFchrCoachID() {
            return fchrCoachID;
        }

        public void setFchrCoachID(String fchrCoachID) {
            this.fchrCoachID = fchrCoachID;
        }

        public String getFchrCoachName() {
            return fchrCoachName;
        }

        public void setFchrCoachName(String fchrCoachName) {
            this.fchrCoachName = fchrCoachName;
        }

        public String getFchrDepartmentName() {
            return fchrDepartmentName;
        }

        public void setFchrDepartmentName(String fchrDepartmentName) {
            this.fchrDepartmentName = fchrDepartmentName;
        }

        public String getFchrPhoto() {
            return fchrPhoto;
        }

        public void setFchrPhoto(String fchrPhoto) {
            this.fchrPhoto = fchrPhoto;
        }

        public String getFchrLessonName() {
            return fchrLessonName;
        }

        public void setFchrLessonName(String fchrLessonName) {
            this.fchrLessonName = fchrLessonName;
        }

        public String getFdtmTraining() {
            return fdtmTraining;
        }

        public void setFdtmTraining(String fdtmTraining) {
            this.fdtmTraining = fdtmTraining;
        }

        public String getFchrEvalClass() {
            return fchrEvalClass;
        }

        public void setFchrEvalClass(String fchrEvalClass) {
            this.fchrEvalClass = fchrEvalClass;
        }

        public String getFchrEvalTargetID() {
            return fchrEvalTargetID;
        }

        public void setFchrEvalTargetID(String fchrEvalTargetID) {
            this.fchrEvalTargetID = fchrEvalTargetID;
        }

        public String getFchrDatingCarID() {
            return fchrDatingCarID;
        }

        public void setFchrDatingCarID(String fchrDatingCarID) {
            this.fchrDatingCarID = fchrDatingCarID;
        }
    }
}
