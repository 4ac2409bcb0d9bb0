/*
 * Carries a Data payload on top of Result: the current course's id and name together with a list
 * of NewTrainPriceList entries. All values are plain properties with getters and setters and no
 * checks.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.constants.NewTrainPriceList;

import java.util.List;

public class ResultClassChangeGet extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Inner, non-static class, so building one directly needs an enclosing ResultClassChangeGet.
     */
    public class Data {
        private String oldTrainPriceId;// 原课程的id
        private String oldTrainPriceName;// 原课程名称
        /**
         * Stays null, not empty, until it is set.
         */
        private List<NewTrainPriceList> newTrainPriceList;// 可以转换到的课程列表

        public String getOldTrainPriceId() {
            return oldTrainPriceId;
        }

        public void setOldTrainPriceId(String oldTrainPriceId) {
            this.oldTrainPriceId = oldTrainPriceId;
        }

        public String getOldTrainPriceName() {
            return oldTrainPriceName;
        }

        public void setOldTrainPriceName(String oldTrainPriceName) {
            this.oldTrainPriceName = oldTrainPriceName;
        }

        public List<NewTrainPriceList> getNewTrainPriceList() {
            return newTrainPriceList;
        }

        public void setNewTrainPriceList(List<NewTrainPriceList> newTrainPriceList) {
            this.newTrainPriceList = newTrainPriceList;
        }
    }
}
