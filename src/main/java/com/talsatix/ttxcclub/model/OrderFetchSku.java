/*
 * A read-only stage of a training order: its SKU id, icon, goods name and SKU name. There are only
 * getters, so none of its values can be changed through its methods.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * 陪练订单阶段
 */
public class OrderFetchSku implements Serializable {
    private int merchantOrderSkuId;
    private String icon;
    private String goodsName;
    private String skuName;

    public int getMerchantOrderSkuId() {
        return merchantOrderSkuId;
    }

    public String getIcon() {
        return icon;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }
}
