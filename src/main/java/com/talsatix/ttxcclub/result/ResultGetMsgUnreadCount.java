/*
 * Carries the reply's unread count in a nested Data read through getData().getUnreadCount(); data
 * stays null until set.
 */
package com.talsatix.ttxcclub.result;

/** Reply of GET_MSG_UNREADCOUNT. */
public class ResultGetMsgUnreadCount extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int unreadCount;

        public int getUnreadCount() {
            return unreadCount;
        }
    }
}
