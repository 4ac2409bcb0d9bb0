package com.talsatix.ttxcclub.result;

/** PRACTICE_FINISH: the points message for a finished lesson practice (may be empty). */
public class ResultPracticeFinish extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String pointRewardMsg;

        public String getPointRewardMsg() {
            return pointRewardMsg;
        }
    }
}
