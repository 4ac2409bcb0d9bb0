package com.talsatix.ttxcclub.model;

/** EventBus: a main tab was (re)selected; the home page scrolls to its top. */
public class HomeScorllTopEvent {
}
