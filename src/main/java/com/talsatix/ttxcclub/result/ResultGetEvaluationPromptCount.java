/*
 * Holds evaluation prompt counts: Data has a list of Items, each a name with its count, plus an
 * overall totalCount. Getters only.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

public class ResultGetEvaluationPromptCount extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Items> items;
        /**
         * Taken from the reply as is and not summed from the items here, so nothing in this class
         * guarantees the two agree.
         */
        private int totalCount;

        public List<Items> getItems() {
            return items;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public static class Items {
            private String evalBaseName;
            private int count;

            public String getEvalBaseName() {
                return evalBaseName;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
