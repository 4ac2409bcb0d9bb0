package com.talsatix.ttxcclub.model;

/** EventBus: the pending evaluations count should be fetched again. */
public class RefreshEvalutingMsgEvent {
}
