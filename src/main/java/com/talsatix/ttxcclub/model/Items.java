/*
 * Stores one goods row as plain fields, each with a getter and a setter that stores the value as
 * given, with no checks, so null and any int are kept.
 */
package com.talsatix.ttxcclub.model;

/** One goods row of a merchant's goods list. */
public class Items {
    /**
     * goodsId is held as text while merchantId is an int.
     */
    private String goodsId;
    private int merchantId;
    /**
     * An int code with no constants defined in this class; the same field name appears in
     * MerchantOrders and OnlinePayBean.
     */
    private int merchantOrderType;
    private String goodsName;
    /**
     * Price as display text, not a number, so nothing here can add or compare it.
     */
    private String lowestPriceDescription;
    private String icon;
    private String label;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getMerchantOrderType() {
        return merchantOrderType;
    }

    public void setMerchantOrderType(int merchantOrderType) {
        this.merchantOrderType = merchantOrderType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getLowestPriceDescription() {
        return lowestPriceDescription;
    }

    public void setLowestPriceDescription(String lowestPriceDescription) {
        this.lowestPriceDescription = lowestPriceDescription;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
