package com.talsatix.ttxcclub.model;

/**
 * A SKU line to submit with an order (the order screens keep a list of them).
 */
public class SkuSubmitInto {
}
