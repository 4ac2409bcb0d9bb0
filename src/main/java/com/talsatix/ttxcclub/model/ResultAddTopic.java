package com.talsatix.ttxcclub.model;

import com.talsatix.ttxcclub.result.Result;

/** Reply of ADD_TOPIC: the new topic. */
public class ResultAddTopic extends Result {
    private Topic data;

    public Topic getData() {
        return data;
    }
}
