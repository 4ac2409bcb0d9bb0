/*
 * Reply carrying a coach's review of a student: the training time string, a list of named
 * evaluation items and a list of problem strings. None of the lists has a default, so each can be
 * null.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

public class ResultCoachEvaStudent extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String trainingTime;
        private List<EvaluationItemList> evaluationItemList;
        /**
         * Plain strings; no structure beyond the list order is kept.
         */
        private List<String> problemList;

        public String getTrainingTime() {
            return trainingTime;
        }

        public List<EvaluationItemList> getEvaluationItemList() {
            return evaluationItemList;
        }

        public List<String> getProblemList() {
            return problemList;
        }

        /**
         * One evaluation row, a name and a value, both strings with no parsing.
         */
        public static class EvaluationItemList {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
