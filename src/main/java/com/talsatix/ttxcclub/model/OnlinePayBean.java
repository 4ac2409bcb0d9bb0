/*
 * Flattens one SKU line together with the figures of its merchant order and its group order into a
 * single row. Every field has a getter and a setter that stores the value as given, with no checks
 * or derived values, so the row holds only what was set.
 */
package com.talsatix.ttxcclub.model;

/** One SKU row of the order lists, with the figures of the order it belongs to. */
public class OnlinePayBean {
    private String goodsName;
    /**
     * The count is text, not an int, so it needs parsing before any arithmetic.
     */
    private String goodsCount;
    private String priceDescription;
    private String imgUrl;
    /**
     * The SKU id is an int while merchantOrderId is text.
     */
    private int merchantOrderSkuId;
    /**
     * Compare with the constants in MerchantCategoryType, such as CarRepair = 6.
     */
    private int merchantCategoryType;
    private String merchantOrderId;
    private int merchantOrderType;
    /**
     * orderStatus and groupOrderStatus are separate int codes with no constants defined in this
     * class; nothing keeps them in step.
     */
    private int orderStatus;
    /**
     * groupOrderPrice is text while groupPrice is a double; nothing here keeps the two in step.
     */
    private String groupOrderPrice;
    private double groupPrice;
    /**
     * groupOrderId is text, like merchantOrderId.
     */
    private String groupOrderId;
    private int groupOrderStatus;
    /**
     * Defaults to false until set.
     */
    private boolean canApplyForRefund;
    /**
     * Creation time as text, with no format set here.
     */
    private String created;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getMerchantOrderSkuId() {
        return merchantOrderSkuId;
    }

    public void setMerchantOrderSkuId(int merchantOrderSkuId) {
        this.merchantOrderSkuId = merchantOrderSkuId;
    }

    public int getMerchantCategoryType() {
        return merchantCategoryType;
    }

    public void setMerchantCategoryType(int merchantCategoryType) {
        this.merchantCategoryType = merchantCategoryType;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public int getMerchantOrderType() {
        return merchantOrderType;
    }

    public void setMerchantOrderType(int merchantOrderType) {
        this.merchantOrderType = merchantOrderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getGroupOrderPrice() {
        return groupOrderPrice;
    }

    public void setGroupOrderPrice(String groupOrderPrice) {
        this.groupOrderPrice = groupOrderPrice;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(double groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getGroupOrderId() {
        return groupOrderId;
    }

    public void setGroupOrderId(String groupOrderId) {
        this.groupOrderId = groupOrderId;
    }

    public int getGroupOrderStatus() {
        return groupOrderStatus;
    }

    public void setGroupOrderStatus(int groupOrderStatus) {
        this.groupOrderStatus = groupOrderStatus;
    }

    public boolean isCanApplyForRefund() {
        return canApplyForRefund;
    }

    public void setCanApplyForRefund(boolean canApplyForRefund) {
        this.canApplyForRefund = canApplyForRefund;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
