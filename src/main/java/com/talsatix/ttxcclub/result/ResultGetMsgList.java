/*
 * Holds a page of messages: Data has a list of Items, each read-only except the read flag, which
 * can be set.
 */
package com.talsatix.ttxcclub.result;

import java.util.ArrayList;
import java.util.List;

/** Reply of GET_MSG_LIST: a page of the user's messages. */
public class ResultGetMsgList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts as an empty list, so it is non-null unless something replaces it.
         */
        private List<Items> items = new ArrayList<>();

        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            private int msgId;
            private String msgTitle;
            private String msgTypeTxt;
            /** 1 important, 0 ordinary. */
            private int msgType;
            /** Milliseconds since the epoch. */
            private long createAt;
            /**
             * The only item field with a setter, so code can mark a message as read locally
             * without asking for the page again.
             */
            private boolean isRead;

            public int getMsgId() {
                return msgId;
            }

            public String getMsgTitle() {
                return msgTitle;
            }

            public String getMsgTypeTxt() {
                return msgTypeTxt;
            }

            public int getMsgType() {
                return msgType;
            }

            public long getCreateAt() {
                return createAt;
            }

            public boolean isIsRead() {
                return isRead;
            }

            public void setIsRead(boolean isRead) {
                this.isRead = isRead;
            }
        }
    }
}
