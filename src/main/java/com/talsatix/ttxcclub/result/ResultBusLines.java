package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.SchoolBusLine;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_SCHOOL_BUS_LINES_EVA: the shuttle-bus lines that can be reviewed. */
public class ResultBusLines extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<SchoolBusLine> lines = new ArrayList<>();

        public List<SchoolBusLine> getLines() {
            return lines;
        }
    }
}
