/*
 * Reply carrying one page of a coach's accidents: Data holds a takenId string and an items list.
 * Each entry has an int id, a status code with its display text, a file number and a creation
 * string. Neither data nor items has a default, so both can be null.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/**
 * Reply of GET_ACCIDENT_LIST_FOR_COACH(_FOR_ONE): a page of the coach's accidents and the cursor of the next page.
 */
public class ResultGetAccidentListForCoach extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Returned as given; this class never builds or changes it.
         */
        private String takenId;
        private List<Items> items;

        public String getTakenId() {
            return takenId;
        }

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            /**
             * accidentId is an int, while accidentNum is a separate string, so the two cannot
             * stand in for each other.
             */
            private int accidentId;
            /**
             * An int that reads 0 when absent. processStatusTxt carries the matching text, and
             * nothing here keeps the two consistent.
             */
            private int processStatus;
            private String accidentNum;
            /**
             * A plain string; no date parsing happens here.
             */
            private String created;
            private String processStatusTxt;

            public int getAccidentId() {
                return accidentId;
            }

            public int getProcessStatus() {
                return processStatus;
            }

            public String getAccidentNum() {
                return accidentNum;
            }

            public String getCreated() {
                return created;
            }

            public String getProcessStatusTxt() {
                return processStatusTxt;
            }
        }
    }
}
