package com.talsatix.ttxcclub.constants;

/** What someone did on my topic or reply (InteractionMsg.interactionType). */
public enum SNSInteractionType {
    VOTE_TOPIC(1),
    REPLY_TOPIC(2),
    VOTE_REPLY(3),
    REPLY_REPLY(4);

    private final int value;

    SNSInteractionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
