package com.talsatix.ttxcclub.result;

public class ResultPostArticle extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String h5Url;

        public String getH5Url() {
            return h5Url;
        }
    }
}
