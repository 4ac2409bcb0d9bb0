/*
 * Wraps the reply's list of unread important messages, each an int id with its text, in a nested
 * Data reached through getData.
 */
package com.talsatix.ttxcclub.result;

import java.util.List;

/** GET_MSG_UNREAD_IMPORTANTLIST: the login user's unread important messages. */
public class ResultGetMsgUnreadImportantList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Items> items;

        /**
         * Returns the list field itself, not a copy; it stays null when nothing filled it.
         */
        public List<Items> getItems() {
            return items;
        }

        public static class Items {
            private int msgId;
            private String msgContent;

            public int getMsgId() {
                return msgId;
            }

            public String getMsgContent() {
                return msgContent;
            }
        }
    }
}
