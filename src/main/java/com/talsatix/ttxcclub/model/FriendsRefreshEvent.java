package com.talsatix.ttxcclub.model;

/** EventBus: the friends list should be loaded again. */
public class FriendsRefreshEvent {
}
