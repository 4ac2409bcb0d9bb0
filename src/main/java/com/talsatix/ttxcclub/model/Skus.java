/*
 * Holds one SKU of a goods detail as a plain bean, where each getter and setter only reads or
 * stores its field, with no checks and no derived values. The SKU's pictures are a list of the
 * nested Imgs type, and each Imgs carries only a URL.
 */
package com.talsatix.ttxcclub.model;

import java.util.List;

/** One SKU of a goods detail. */
public class Skus {
    private String skuId;
    private String skuName;
    private String goodsName;
    private String introduce;
    private double price;
    private String priceDescription;
    private String icon;
    private String label;
    private double unitValue;
    /**
     * Has no initializer, so it stays null until setImgs is called. setImgs stores the list it is
     * handed, so later changes to that list show through getImgs.
     */
    private List<Imgs> imgs;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getUnitValue() {
        return unitValue;
    }

    public void setUnitValue(double unitValue) {
        this.unitValue = unitValue;
    }

    public List<Imgs> getImgs() {
        return imgs;
    }

    public void setImgs(List<Imgs> imgs) {
        this.imgs = imgs;
    }

    /**
     * One picture of the SKU, holding only its URL, which the pair below reads and replaces.
     */
    public static class Imgs {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
