package com.talsatix.ttxcclub.model;

/** EventBus: F holds a new location fix. */
public class RefreshLocation {
}
