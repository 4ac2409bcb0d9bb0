package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Topic;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_TOPICS and GET_USER_TOPICS: a page of topics and the id to go on from. */
public class ResultGetTopics extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Topic> topics = new ArrayList<>();
        private String takenId;

        public List<Topic> getTopics() {
            return topics;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
