/*
 * Describes one group row in the cart and order lists: shop fields, a check flag, and order and
 * merchant-order ids and statuses, each behind a plain getter and setter. The static realOrderId
 * finds the order id for a row by walking back from that row in the list that holds it. Rows after
 * the first of an order carry the marker instead of the id, so the id has to be recovered this
 * way.
 */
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

    /**
     * The real order id of a group in the order lists: only the first group of an order holds it,
     * and the later groups of the same order hold the marker "gone".
     */
    public static String realOrderId(java.util.List<StoreInfo> groups, StoreInfo group) {
        // indexOf compares with equals, which this class does not override. The match is therefore
        // by identity: the very object must be in the list, and its first occurrence is used.
        int idx = groups.indexOf(group);
        // A group that is not in the list is answered with its own id, and that id can be the
        // marker itself.
        if (idx < 0) {
            return group.getOrderId();
        }
        // Steps back over marker rows. A null id stops the walk, because the marker literal is the
        // receiver of equals. Example: with ids "A1", "gone", "gone" and the third group, idx goes
        // 2, 1, 0 and "A1" is returned.
        while (idx > 0 && "gone".equals(groups.get(idx).getOrderId())) {
            idx--;
        }
        // The walk never goes below index 0, so if the first row also holds the marker, "gone" is
        // returned.
        return groups.get(idx).getOrderId();
    }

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
