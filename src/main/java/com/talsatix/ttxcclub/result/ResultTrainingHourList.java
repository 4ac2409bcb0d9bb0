/*
 * Holds the parsed hour-list reply: the inherited Result part and a Data whose items are Hour
 * entries, read through getters only.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Hour;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_TRAININGHOUR_HOURLIST. */
public class ResultTrainingHourList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts empty, so getItems gives an empty list rather than null when nothing assigns it.
         */
        private List<Hour> items = new ArrayList<>();

        public List<Hour> getItems() {
            return items;
        }
    }
}
