/*
 * Holds the options of one option type as text and value pairs, both strings and both read-only.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/**
 * Reply of GET_OPTION_LIST: the options of one option type.
 */
public class ResultOptionList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Option> items;

        public List<Option> getItems() {
            return items;
        }

        public static class Option {
            private String optionText;
            /**
             * A String, so matching a stored choice against it needs equals rather than ==.
             */
            private String optionValue;

            public String getOptionText() {
                return optionText;
            }

            public String getOptionValue() {
                return optionValue;
            }
        }
    }
}
