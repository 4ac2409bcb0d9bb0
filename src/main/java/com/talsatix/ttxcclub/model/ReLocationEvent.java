package com.talsatix.ttxcclub.model;

/** EventBus: locate the device again. */
public class ReLocationEvent {
}
