package com.talsatix.ttxcclub.model;

/** EventBus: the user has just logged in. */
public class LoginEvent {
}
