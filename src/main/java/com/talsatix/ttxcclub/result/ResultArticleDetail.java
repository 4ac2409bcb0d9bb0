/*
 * Reply carrying only an article's body as a string in data.content. Both data and content are
 * null when absent.
 */
package com.talsatix.ttxcclub.result;

/** Reply of ARTICLE_DETAIL: an article's content. */
public class ResultArticleDetail extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
