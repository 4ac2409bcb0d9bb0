/*
 * Holds one page of a repair department's appointments: Data carries the takenId cursor and a list
 * of Items, one appointment each, linked to its accident by accidentId. It matches the coach's
 * appointment list minus the evaluation fields; there are getters only.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/**
 * Reply of GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT(_FOR_ONE): the repair shop's appointments and the cursor of the next page.
 */
public class ResultGetCarRepairListForDept extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String takenId;
        /**
         * Null until set, with no empty-list default.
         */
        private List<Items> items;

        public String getTakenId() {
            return takenId;
        }

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            /**
             * Numeric code, 0 if unset; repairStatusTxt holds its display form.
             */
            private int repairStatus;
            private int accidentId;
            private int repairApptId;
            private String apptNum;
            /**
             * Left as text; no time parsing happens here.
             */
            private String scheduleTime;
            private String accidentNum;
            private String repairStatusTxt;

            public int getRepairStatus() {
                return repairStatus;
            }

            public int getAccidentId() {
                return accidentId;
            }

            public int getRepairApptId() {
                return repairApptId;
            }

            public String getApptNum() {
                return apptNum;
            }

            public String getScheduleTime() {
                return scheduleTime;
            }

            public String getAccidentNum() {
                return accidentNum;
            }

            public String getRepairStatusTxt() {
                return repairStatusTxt;
            }
        }
    }
}
