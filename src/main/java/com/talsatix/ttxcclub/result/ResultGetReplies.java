package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Reply;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_REPLIES: a page of a topic's replies and the id to go on from. */
public class ResultGetReplies extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Reply> replies = new ArrayList<>();
        private String takenId;

        public List<Reply> getReplies() {
            return replies;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
