/*
 * A Result subclass whose data wraps a list of Lines.
 */
package com.talsatix.ttxcclub.model;

import com.talsatix.ttxcclub.result.Result;

import java.util.ArrayList;

/** Reply of GET_SCHOOL_BUS_LINES: the school's bus lines. */
public class ResultGetSchoolBusLines extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts as an empty ArrayList, so getLines is never null unless the field is replaced.
         */
        private ArrayList<Lines> lines = new ArrayList<>();

        public ArrayList<Lines> getLines() {
            return lines;
        }
    }
}
