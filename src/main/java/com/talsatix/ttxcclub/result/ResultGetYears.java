/*
 * Wraps the list of years as boxed Integers. The list has no initializer, so it is null until
 * written and a caller must check it before looping.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** GET_ALL_ELECTRONIC: the years that have electronic journals. */
public class ResultGetYears extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Integer> years;

        public List<Integer> getYears() {
            return years;
        }
    }
}
