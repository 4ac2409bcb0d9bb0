/*
 * Holds the parsed lesson-list reply: the inherited Result part and a Data whose items are
 * LessonHour entries, read through getters only.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.LessonHour;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_TRAININGHOUR_LESSONLIST. */
public class ResultTrainingHourLessonList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts empty, so getItems gives an empty list rather than null when nothing assigns it.
         */
        private List<LessonHour> items = new ArrayList<>();

        public List<LessonHour> getItems() {
            return items;
        }
    }
}
