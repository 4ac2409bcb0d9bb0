/*
 * Holds one trigger code, 1, used for orders.
 */
package com.talsatix.ttxcclub.constants;

/**
 * 触发类型,用于app消息中枢
 */
public class TriggerType {
  public static final int orderType = 1;           // 订单类型
}
