/*
 * Holds the parsed transit-line reply as a list of BusLine entries under Data, with getters only
 * and no setters.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.BusLine;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_BUS_LINE: the transit lines to the school. */
public class ResultTrafficBusLines extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts as an empty list, so a Data whose lines are never assigned returns an empty list
         * rather than null.
         */
        private List<BusLine> mBusLise = new ArrayList<>();

        public List<BusLine> getmBusLise() {
            return mBusLise;
        }
    }
}
