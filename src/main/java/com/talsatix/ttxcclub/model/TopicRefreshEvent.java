package com.talsatix.ttxcclub.model;

/** EventBus: the topic lists should be loaded again. */
public class TopicRefreshEvent {
}
