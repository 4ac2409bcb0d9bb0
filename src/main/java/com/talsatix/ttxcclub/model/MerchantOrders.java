/*
 * Groups one merchant's share of an order: its id, status and type, the merchant's details in the
 * nested MerchantInfo, and its list of OrderSkus lines. Every field has a getter and a setter that
 * stores the value with no checks.
 */
package com.talsatix.ttxcclub.model;

import java.util.List;

/** The part of an order that one merchant serves, with its SKU lines. */
public class MerchantOrders {
    private String merchantOrderId;
    /**
     * An int code; no status constants are defined in this class.
     */
    private int status;
    /**
     * Same field name and int type as in Items and OnlinePayBean.
     */
    private int merchantOrderType;
    private MerchantInfo merchantInfo;
    /**
     * No default list, so this is null until set.
     */
    private List<OrderSkus> orderSkus;

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMerchantOrderType() {
        return merchantOrderType;
    }

    public void setMerchantOrderType(int merchantOrderType) {
        this.merchantOrderType = merchantOrderType;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public List<OrderSkus> getOrderSkus() {
        return orderSkus;
    }

    public void setOrderSkus(List<OrderSkus> orderSkus) {
        this.orderSkus = orderSkus;
    }

    /**
     * The merchant behind this order; merchantCategoryType compares against the constants in
     * MerchantCategoryType, such as Restaurant = 1.
     */
    public static class MerchantInfo {
        private int merchantId;
        private String merchantName;
        private int merchantCategoryType;

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public int getMerchantCategoryType() {
            return merchantCategoryType;
        }

        public void setMerchantCategoryType(int merchantCategoryType) {
            this.merchantCategoryType = merchantCategoryType;
        }
    }
}
