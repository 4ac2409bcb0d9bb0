package com.talsatix.ttxcclub.model;

/** EventBus: close the topic detail screen. */
public class FinishCurrentInfo {
}
