package com.talsatix.ttxcclub.result;

import com.talsatix.ttxcclub.model.Topic;

/** Reply of GET_TOPIC: one topic. */
public class ResultGetTopic extends Result {
    private Topic data;

    public Topic getData() {
        return data;
    }
}
