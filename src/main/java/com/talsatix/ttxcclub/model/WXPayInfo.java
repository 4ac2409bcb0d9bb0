/*
 * Read-only holder of the parameters returned for starting a WeChat Pay payment: app and partner
 * ids, prepay id, package (kept in mpackage), nonce, timestamp and signature, all as strings. With
 * no setters, the values stay exactly as received.
 */
package com.talsatix.ttxcclub.model;

/** What WeChat Pay is handed for an order (GET_WWECHAT_INFO). */
public class WXPayInfo {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String mpackage;
    private String nonceStr;
    private String timestamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getMpackage() {
        return mpackage;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
