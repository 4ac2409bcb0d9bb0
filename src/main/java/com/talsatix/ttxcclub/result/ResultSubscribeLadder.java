/*
 * Pairs a list of LadderLesson items with a takenId string; both are read-only here and read null
 * until filled.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.LadderLesson;
import java.util.List;

public class ResultSubscribeLadder extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<LadderLesson> items;
        private String takenId;

        public List<LadderLesson> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
