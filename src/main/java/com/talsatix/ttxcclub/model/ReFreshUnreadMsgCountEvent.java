package com.talsatix.ttxcclub.model;

/** EventBus: fetch the unread message count again. */
public class ReFreshUnreadMsgCountEvent {
}
