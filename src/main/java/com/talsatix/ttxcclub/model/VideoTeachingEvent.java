package com.talsatix.ttxcclub.model;

/**
 * EventBus event, posted without data.
 */
public class VideoTeachingEvent {
}
