/*
 * Holds four pending-order figures, the total and those awaiting payment, consumption and
 * evaluation, each both as an int and as a String. Data is read-only here, since it has getters
 * and no setters.
 */
package com.talsatix.ttxcclub.result;

/** Reply of GET_ORDER_COUNT: how many of the user's orders wait for something. */
public class ResultGetOrderCount extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Each int and its Txt partner are separate fields, and nothing here derives one from the
         * other, so both must be read as the reply gives them.
         */
        private int totalPendingCount;
        private String totalPendingCountTxt;
        private int pendingPaymentCount;
        private String pendingPaymentCountTxt;
        private int pendingConsumptionCount;
        private String pendingConsumptionCountTxt;
        private int pendingEvaluationCount;
        private String pendingEvaluationCountTxt;

        /**
         * Reads 0 if the field was never set, since int fields start at 0.
         */
        public int getTotalPendingCount() {
            return totalPendingCount;
        }

        public String getTotalPendingCountTxt() {
            return totalPendingCountTxt;
        }

        public int getPendingPaymentCount() {
            return pendingPaymentCount;
        }

        public String getPendingPaymentCountTxt() {
            return pendingPaymentCountTxt;
        }

        public int getPendingConsumptionCount() {
            return pendingConsumptionCount;
        }

        public String getPendingConsumptionCountTxt() {
            return pendingConsumptionCountTxt;
        }

        public int getPendingEvaluationCount() {
            return pendingEvaluationCount;
        }

        public String getPendingEvaluationCountTxt() {
            return pendingEvaluationCountTxt;
        }
    }
}
