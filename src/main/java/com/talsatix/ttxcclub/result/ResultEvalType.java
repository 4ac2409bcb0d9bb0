/*
 * Carries a Data payload on top of Result that describes one evaluation. It holds whether the
 * evaluation has been made, a message, the evaluated party's name and department, the service time
 * and item, and a list of EvalType entries. All values are plain properties with no validation.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.EvalType;

import java.util.List;

public class ResultEvalType extends Result {

    /**
     * The field is public as well as exposed through the getter and setter, so code can read or
     * replace it either way.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        private boolean isEvaluated;//是否已评
        private String fchrMsg;//评论信息
        private String evaluationObjectName;//评价对象的名称
        private String evaluationDepartmentName;//评价对象的部门名称
        /**
         * Kept as a string; no time parsing happens here.
         */
        private String serviceTime;//服务的时间
        private String serviceItem;//服务项

        public boolean isEvaluated() {
            return isEvaluated;
        }

        public void setEvaluated(boolean evaluated) {
            isEvaluated = evaluated;
        }

        public String getFchrMsg() {
            return fchrMsg;
        }

        public void setFchrMsg(String fchrMsg) {
            this.fchrMsg = fchrMsg;
        }

        public String getEvaluationObjectName() {
            return evaluationObjectName;
        }

        public void setEvaluationObjectName(String evaluationObjectName) {
            this.evaluationObjectName = evaluationObjectName;
        }

        public String getEvaluationDepartmentName() {
            return evaluationDepartmentName;
        }

        public void setEvaluationDepartmentName(String evaluationDepartmentName) {
            this.evaluationDepartmentName = evaluationDepartmentName;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getServiceItem() {
            return serviceItem;
        }

        public void setServiceItem(String serviceItem) {
            this.serviceItem = serviceItem;
        }

        /**
         * Belongs to the same Data even though it is declared after the other accessors, and it
         * stays null until set.
         */
        private List<EvalType> evalTypes;

        public List<EvalType> getEvalTypes() {
            return evalTypes;
        }

        public void setEvalTypes(List<EvalType> evalTypes) {
            this.evalTypes = evalTypes;
        }
    }
}
