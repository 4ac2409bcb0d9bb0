package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.News;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_NEWS_LIST: a page of articles and the id to ask the next page from. */
public class ResultGetArticleList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<News> news = new ArrayList<>();
        private String takenId;

        public List<News> getNews() {
            return news;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
