package com.talsatix.ttxcclub.model;

/**
 * EventBus event: the goods list of a category is to be reloaded.
 */
public class GoodsRefreshEvent {
}
