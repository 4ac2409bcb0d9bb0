/*
 * Read-only record of one chat message: a long id, the sending User, a creation time kept as text
 * and the message body.
 */
package com.talsatix.ttxcclub.model;

/** One chat message between two friends. */
public class ChatMsg {
    private long chatMsgId;
    private User fromUser;
    private String created;
    private String msg;

    public long getChatMsgId() {
        return chatMsgId;
    }

    public User getFromUser() {
        return fromUser;
    }

    public String getCreated() {
        return created;
    }

    public String getMsg() {
        return msg;
    }
}
