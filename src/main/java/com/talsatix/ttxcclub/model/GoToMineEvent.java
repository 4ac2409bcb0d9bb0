package com.talsatix.ttxcclub.model;

/** EventBus: show the "mine" tab. */
public class GoToMineEvent {
}
