/*
 * Reply whose data wraps a list of AlertLesson entries. Neither data nor items has a default, so
 * either can be null when the reply omits them.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.AlertLesson;
import java.util.List;

public class ResultAlertLesson extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<AlertLesson> items;

        public List<AlertLesson> getItems() {
            return items;
        }
    }
}
