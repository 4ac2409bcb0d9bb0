package com.talsatix.ttxcclub.model;

/** What Alipay is handed for an order (GET_ALIPAY_INFO): the signed order string. */
public class AlipayInfo {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
