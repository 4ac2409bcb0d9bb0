package com.talsatix.ttxcclub.model;

/** EventBus: whether the post tab has new messages. */
public class ShowPostMsgEvent {
    private final boolean hasNewMsg;

    public ShowPostMsgEvent(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }
}
