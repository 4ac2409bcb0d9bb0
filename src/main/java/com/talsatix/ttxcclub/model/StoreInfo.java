package com.talsatix.ttxcclub.model;

/** A group (shop or merchant order) row of the cart and order lists. */
public class StoreInfo {
    private int shopId;
    private String shopName;
    private boolean storeCheckStatus;
    private String orderId;
    private int orderStatus;
    private int merchantOrderStatus;
    private int merchantCategoryType;
    private int merchantOrderSkuId;
    private String merchantOrderId;
    private int merchantId;
    private int fromMark;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isStoreCheckStatus() {
        return storeCheckStatus;
    }

    public void setStoreCheckStatus(boolean storeCheckStatus) {
        this.storeCheckStatus = storeCheckStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getMerchantOrderStatus() {
        return merchantOrderStatus;
    }

    public void setMerchantOrderStatus(int merchantOrderStatus) {
        this.merchantOrderStatus = merchantOrderStatus;
    }

    public int getMerchantCategoryType() {
        return merchantCategoryType;
    }

    public void setMerchantCategoryType(int merchantCategoryType) {
        this.merchantCategoryType = merchantCategoryType;
    }

    public int getMerchantOrderSkuId() {
        return merchantOrderSkuId;
    }

    public void setMerchantOrderSkuId(int merchantOrderSkuId) {
        this.merchantOrderSkuId = merchantOrderSkuId;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getFromMark() {
        return fromMark;
    }

    public void setFromMark(int fromMark) {
        this.fromMark = fromMark;
    }
}
