package com.talsatix.ttxcclub.constants;

/** What an SMS code is asked for (GET_SHORT_MSG_CODE's behavior). */
public enum ShortMsgCodeBehavior {
    REGISTER(1),
    FORGET_PWD(2),
    ONLINE_SIGN_UP(3);

    private final int value;

    ShortMsgCodeBehavior(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
