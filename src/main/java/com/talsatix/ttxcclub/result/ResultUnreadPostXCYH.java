package com.talsatix.ttxcclub.result;

/** GET_POST_UNREAD_XCYH: whether an unread "after learning" post exists. */
public class ResultUnreadPostXCYH extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean isExistUnread;

        public boolean isExistUnread() {
            return isExistUnread;
        }
    }
}
