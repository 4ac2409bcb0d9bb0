package com.talsatix.ttxcclub.model;

/** What UnionPay is handed for an order (GET_UNIONPAY_INFO): the trade number and the mode ("00" live, "01" test). */
public class UnionPayInfo {
    private String tn;
    private String mode;

    public String getTn() {
        return tn;
    }

    public String getMode() {
        return mode;
    }
}
