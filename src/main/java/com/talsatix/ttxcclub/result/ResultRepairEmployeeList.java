/*
 * Holds a list of Items, each pairing an int userId with a name string, read through getters only.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/**
 * Reply of GET_ACCIDENT_LIST_FOR_EMPLOYEES: the repair staff a quotation can be assigned to.
 */
public class ResultRepairEmployeeList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            /**
             * userId is an int, so an absent value reads as 0 rather than null.
             */
            private int userId;
            private String name;

            public int getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
