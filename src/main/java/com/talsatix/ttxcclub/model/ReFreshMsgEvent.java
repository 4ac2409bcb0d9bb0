package com.talsatix.ttxcclub.model;

/** EventBus: message counts have changed. */
public class ReFreshMsgEvent {
}
