package com.talsatix.ttxcclub.model;

/** EventBus: show the study plan (community) tab. */
public class GoToCommunityEvent {
}
