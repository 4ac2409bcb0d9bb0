/*
 * Holds a list of Items, each summing up one record by int id, contact phone, location, created
 * time and two int status codes. The list starts empty and is returned by reference, and every
 * field is read-only through getters.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of CAR_RESCUE_LIST: the user's rescue requests. */
public class ResultRescueList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Items> items = new ArrayList<>();

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            /**
             * carRescueInfoId is an int, so an unset id reads as 0.
             */
            private int carRescueInfoId;
            private String contactPhone;
            private String location;
            private String created;
            /** 1 can be evaluated, 2 evaluated, else neither. */
            private int evaluationStatus;
            /**
             * currentStatus has no mapping in this class; callers must interpret the raw int,
             * which reads 0 when unset.
             */
            private int currentStatus;

            public int getCarRescueInfoId() {
                return carRescueInfoId;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public String getLocation() {
                return location;
            }

            public String getCreated() {
                return created;
            }

            public int getEvaluationStatus() {
                return evaluationStatus;
            }

            public int getCurrentStatus() {
                return currentStatus;
            }
        }
    }
}
