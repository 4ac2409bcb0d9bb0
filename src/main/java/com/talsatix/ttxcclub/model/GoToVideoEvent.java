package com.talsatix.ttxcclub.model;

/** EventBus: select the video tab. */
public class GoToVideoEvent {
}
