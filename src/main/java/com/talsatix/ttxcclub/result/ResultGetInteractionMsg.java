package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.InteractionMsg;
import java.util.ArrayList;
import java.util.List;

/** Reply of GET_INTERACTION_MSGS: a page of likes and replies to me and the id to go on from. */
public class ResultGetInteractionMsg extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<InteractionMsg> msgs = new ArrayList<>();
        private String takenId;

        public List<InteractionMsg> getMsgs() {
            return msgs;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
