package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.ChatMsg;
import java.util.ArrayList;
import java.util.List;

/** Reply of the CHAT_MSG_* reads: messages and the highest and lowest ids among them. */
public class ResultGetChatMsg extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ChatMsg> msgs = new ArrayList<>();
        private long maxChatMsgId;
        private long minChatMsgId;

        public List<ChatMsg> getMsgs() {
            return msgs;
        }

        public long getMaxChatMsgId() {
            return maxChatMsgId;
        }

        public long getMinChatMsgId() {
            return minChatMsgId;
        }
    }
}
