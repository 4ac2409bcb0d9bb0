package com.talsatix.ttxcclub.result;

/**
 * Reply of GET_AUTO_AUTODRIVING_QUERYSCORE: a driver's licence points.
 */
public class ResultQueryScore extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String score;

        public String getScore() {
            return score;
        }
    }
}
