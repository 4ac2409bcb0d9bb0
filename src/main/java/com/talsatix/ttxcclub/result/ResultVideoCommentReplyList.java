/*
 * Holds the parsed reply-list reply: Data carries a list of Replies and a takenId string, read
 * through getters.
 */
package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Replies;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_VODVIDEO_COMMENT_COMMENT_REPLYLIST: a page of a comment's replies. */
public class ResultVideoCommentReplyList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts empty, so getItems gives a list even when nothing assigns it; takenId has no
         * initial value and stays null until assigned.
         */
        private List<Replies> items = new ArrayList<>();
        private String takenId;

        public List<Replies> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
