package com.talsatix.ttxcclub.model;

/**
 * 社区页面刷新 EventBus
 */
public class ClubRefreshEvent {

}
