package com.talsatix.ttxcclub.model;

/** A friend (or a friend request): who, where from, the last chat line and unread count. */
public class Friend {
    private long userId;
    private String name;
    private String avatar;
    private String provinceName;
    private String latestMsg;
    private int unreadMsgCnt;
    private String unreadMsgCntTxt;

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public int getUnreadMsgCnt() {
        return unreadMsgCnt;
    }

    public String getUnreadMsgCntTxt() {
        return unreadMsgCntTxt;
    }
}
