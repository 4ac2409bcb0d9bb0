package com.talsatix.ttxcclub.result;

/**
 * Reply of GET_ACCIDENT_REPAIRAPPT_DATERANGE: the first and last day (yyyy-MM-dd) a repair can be booked.
 */
public class ResultRepairGetPlanSearchDate extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String startDate;
        private String endDate;

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
