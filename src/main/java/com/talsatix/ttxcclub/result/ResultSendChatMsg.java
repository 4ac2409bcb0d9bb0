package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.ChatMsg;

/** Reply of SEND_CHAT_MSG: the message as stored. */
public class ResultSendChatMsg extends Result {
    private ChatMsg data;

    public ChatMsg getData() {
        return data;
    }
}
