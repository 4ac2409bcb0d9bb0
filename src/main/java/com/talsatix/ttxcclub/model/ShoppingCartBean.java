/*
 * A mutable cart row that mixes item data (store, SKU, name, price, image, amount, extra info)
 * with view state: a store check flag, a goods check flag, an edit flag and a deleted flag. Every
 * field has a plain getter and setter with no checks and no link between them, so, for example,
 * setting the store check does not check the row's goods.
 */
package com.talsatix.ttxcclub.model;

/** One item row of the shopping cart, with its check, edit and deleted state. */
public class ShoppingCartBean {
    /**
     * The row id, separate from skuId, which is kept as a String.
     */
    private int id;
    private int storeID;
    private String storeName;
    /**
     * Repeated in every row of the same store; nothing here keeps these copies equal.
     */
    private boolean storeCheckStatus;
    private String skuId;
    private String goodsName;
    /**
     * The unit price is a double, and nothing here multiplies it by amount; summing doubles can
     * pick up rounding error, for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double goodsPrice;
    private String priceDescription;
    private String someInfo;
    private String goodsImgUrl;
    /**
     * There is no range check, so a zero or negative amount is stored as given.
     */
    private int amount;
    private String extraInfo;
    private boolean goodsCheckStatus;
    /**
     * Whether the row shows its edit controls; it is view state only and has no effect on the item
     * data.
     */
    private boolean goodsEditShow;
    /**
     * Only a flag: setting it removes nothing from any list.
     */
    private boolean deleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isStoreCheckStatus() {
        return storeCheckStatus;
    }

    public void setStoreCheckStatus(boolean storeCheckStatus) {
        this.storeCheckStatus = storeCheckStatus;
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

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public String getSomeInfo() {
        return someInfo;
    }

    public void setSomeInfo(String someInfo) {
        this.someInfo = someInfo;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isGoodsCheckStatus() {
        return goodsCheckStatus;
    }

    public void setGoodsCheckStatus(boolean goodsCheckStatus) {
        this.goodsCheckStatus = goodsCheckStatus;
    }

    public boolean isGoodsEditShow() {
        return goodsEditShow;
    }

    public void setGoodsEditShow(boolean goodsEditShow) {
        this.goodsEditShow = goodsEditShow;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
