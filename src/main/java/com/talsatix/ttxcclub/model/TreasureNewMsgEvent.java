package com.talsatix.ttxcclub.model;

/** EventBus: whether the treasure box has new messages. */
public class TreasureNewMsgEvent {
    private final boolean hasNewMsg;

    public TreasureNewMsgEvent(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }
}
