package com.talsatix.ttxcclub.model;

/**
 * EventBus 登录过期
 */
public class AuthTokenInvalidEvent {
}
