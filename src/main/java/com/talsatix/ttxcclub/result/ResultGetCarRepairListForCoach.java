/*
 * Holds one page of a coach's repair appointments: Data pairs the takenId cursor with Items, each
 * one appointment tied to an accident by accidentId, and an optional EvaluationInfo. Getters only,
 * so values are read as received and unset fields keep Java defaults.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/**
 * Reply of GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH(_FOR_ONE): the coach's repair appointments and the cursor of the next page.
 */
public class ResultGetCarRepairListForCoach extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String takenId;
        /**
         * Null, not empty, if never set.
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
             * Numeric status codes; repairStatusTxt carries the matching display text, so the UI
             * need not map codes itself. Both default to 0 when unset.
             */
            private int repairStatus;
            private int evaluationStatus;
            private int accidentId;
            private int repairApptId;
            private String apptNum;
            /**
             * Text, not parsed here.
             */
            private String scheduleTime;
            private String accidentNum;
            private String repairStatusTxt;
            /**
             * Null unless the reply includes it, so check it before calling its getters.
             */
            private EvaluationInfo evaluationInfo;

            public int getRepairStatus() {
                return repairStatus;
            }

            public int getEvaluationStatus() {
                return evaluationStatus;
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

            public EvaluationInfo getEvaluationInfo() {
                return evaluationInfo;
            }

            public static class EvaluationInfo {
                /**
                 * Two forms of the same party are kept: a text value in triggerBy and an int code
                 * in triggerByType.
                 */
                private String triggerBy;
                private int triggerByType;

                public String getTriggerBy() {
                    return triggerBy;
                }

                public int getTriggerByType() {
                    return triggerByType;
                }
            }
        }
    }
}
