/*
 * Describes one record: Data holds contact phone, created time, location and trouble text, plus an
 * ordered statusFlow list whose StatusFlow entries each carry a status text, a description and
 * their own created time. Only getters exist, and statusFlow starts as an empty list, so a Data
 * built by its constructor returns an empty list rather than null until something replaces it.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of CAR_RESCUE_DETAIL: one rescue request and the steps it went through. */
public class ResultRescueDetail extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String contactPhone;
        private String created;
        private String location;
        private String trouble;
        private List<StatusFlow> statusFlow = new ArrayList<>();

        public String getContactPhone() {
            return contactPhone;
        }

        public String getCreated() {
            return created;
        }

        public String getLocation() {
            return location;
        }

        public String getTrouble() {
            return trouble;
        }

        public List<StatusFlow> getStatusFlow() {
            return statusFlow;
        }

        public static class StatusFlow {
            private String statusTxt;
            private String description;
            /**
             * StatusFlow.created belongs to one step and is separate from Data.created, which
             * belongs to the whole record.
             */
            private String created;

            public String getStatusTxt() {
                return statusTxt;
            }

            public String getDescription() {
                return description;
            }

            public String getCreated() {
                return created;
            }
        }
    }
}
