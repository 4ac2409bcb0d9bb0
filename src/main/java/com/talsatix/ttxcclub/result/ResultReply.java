package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Reply;

/** Reply of REPLY and TO_REPLY: the reply made. */
public class ResultReply extends Result {
    private Reply data;

    public Reply getData() {
        return data;
    }
}
