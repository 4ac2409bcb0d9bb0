package com.talsatix.ttxcclub.result;

/** GET_TRAINING_MANUAL: where the teaching manual (PDF) is. */
public class ResultTeachingManual extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String manualUrl;

        public String getManualUrl() {
            return manualUrl;
        }
    }
}
