package com.talsatix.ttxcclub.result;

/** Reply of GET_POST_URL_BY_CATEGORY: the H5 page of an article category (agreements). */
public class ResultUrlNewArticle extends Result {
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
