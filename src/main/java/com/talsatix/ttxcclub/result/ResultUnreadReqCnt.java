/*
 * Holds the parsed unread-request reply: Data carries the count as an int and a separate string
 * field, unreadReqCntTxt, both read through getters.
 */
package com.talsatix.ttxcclub.result;

/** Reply of GET_FRIEND_UNREAD_REQ_CNT: how many friend requests are unread. */
public class ResultUnreadReqCnt extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Defaults to 0 when never assigned, which reads the same as no unread requests.
         */
        private int unreadReqCnt;
        private String unreadReqCntTxt;

        public int getUnreadReqCnt() {
            return unreadReqCnt;
        }

        public String getUnreadReqCntTxt() {
            return unreadReqCntTxt;
        }
    }
}
