/*
 * Holds a course's lessons with the learner's state: whether it is finished and the messages shown
 * for that, what is being learned now and its lesson position, and whether practice comes next.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Lesson;

import java.util.ArrayList;
import java.util.List;

/** Reply of SUBJECT_GET_BY_ID: a subject's video course (lessons) and the user's progress in it. */
public class ResultGetSubject extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean isFinished;
        private String finishedMsg;
        /**
         * The two lists start empty, while the strings start null.
         */
        private List<String> keyFinishedMsg = new ArrayList<>();
        private List<Lesson> lessons = new ArrayList<>();
        private String currentLearning;
        /**
         * Defaults to 0, so an unset position cannot be told apart from position 0.
         */
        private int currentLearningLessonPos;
        private boolean isPracticeNext;

        public boolean isFinished() {
            return isFinished;
        }

        public String getFinishedMsg() {
            return finishedMsg;
        }

        public List<String> getKeyFinishedMsg() {
            return keyFinishedMsg;
        }

        public List<Lesson> getLessons() {
            return lessons;
        }

        public String getCurrentLearning() {
            return currentLearning;
        }

        public int getCurrentLearningLessonPos() {
            return currentLearningLessonPos;
        }

        public boolean isPracticeNext() {
            return isPracticeNext;
        }
    }
}
