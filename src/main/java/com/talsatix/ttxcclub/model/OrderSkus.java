/*
 * A mutable bean with a plain getter and setter for each field and no checks, so null values and
 * any numbers are stored as given.
 */
package com.talsatix.ttxcclub.model;

/** One SKU line of a merchant order; extraInfo is the JSON text the order was placed with. */
public class OrderSkus {
    /**
     * An int id, while skuId below is kept as a String.
     */
    private int merchantOrderSkuId;
    private String skuId;
    private String goodsName;
    private String skuName;
    /**
     * There is no range check, so a zero or negative count is stored unchanged.
     */
    private int purchaseCount;
    /**
     * This is text to display, not a number, so nothing here can compute a line total from it and
     * purchaseCount.
     */
    private String priceDescription;
    private String icon;
    private String extraInfo;

    public int getMerchantOrderSkuId() {
        return merchantOrderSkuId;
    }

    public void setMerchantOrderSkuId(int merchantOrderSkuId) {
        this.merchantOrderSkuId = merchantOrderSkuId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }

    public void setPurchaseCount(int purchaseCount) {
        this.purchaseCount = purchaseCount;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
