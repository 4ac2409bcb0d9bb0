/*
 * Holds review questions, each with an id, a name and its answer options, where every option has
 * an id, a name and an integer score. The lists start empty and have getters only.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_EVALUATION_QUESTION_LIST: the questions of a review, each with its answers. */
public class ResultOrderReview extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ReviewDatas> items = new ArrayList<>();

        public List<ReviewDatas> getItems() {
            return items;
        }

        public static class ReviewDatas {
            private int evaluationQuestionId;
            private String questionName;
            /**
             * Starts empty, so a question that arrives without options still gives an empty list.
             */
            private List<Options> options = new ArrayList<>();

            public int getEvaluationQuestionId() {
                return evaluationQuestionId;
            }

            public String getQuestionName() {
                return questionName;
            }

            public List<Options> getOptions() {
                return options;
            }
        }

        /**
         * Sits in Data beside ReviewDatas rather than inside it, although each question's options
         * list holds these.
         */
        public static class Options {
            private int evaluationQuestionOptionId;
            private String optionName;
            /**
             * A primitive int, so an absent score reads as 0.
             */
            private int score;

            public int getEvaluationQuestionOptionId() {
                return evaluationQuestionOptionId;
            }

            public String getOptionName() {
                return optionName;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
