/*
 * Holds a list of schedule entries, each an int id with its time and weekday as strings, under a
 * nested Data with getters only.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/**
 * Reply of GET_ACCIDENT_REPAIRAPPT_SCHEDULE: the free repair slots between two dates.
 */
public class ResultGetRepairApptDatedPlan extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Not initialized, so null until the reply fills it.
         */
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            /**
             * Time and weekday arrive as separate strings; the weekday is not derived from the
             * time here.
             */
            private int repairScheduleId;
            private String scheduleTime;
            private String scheduleTimeDayOfWeek;

            public int getRepairScheduleId() {
                return repairScheduleId;
            }

            public String getScheduleTime() {
                return scheduleTime;
            }

            public String getScheduleTimeDayOfWeek() {
                return scheduleTimeDayOfWeek;
            }
        }
    }
}
