/*
 * Holds one goods row shown for a rental or partner-training merchant as a mutable bean. Every
 * field has a getter and a setter that only returns or stores it, with no validation.
 */
package com.talsatix.ttxcclub.model;

/** One goods row of a rental or partner-training merchant. */
public class TenancyInfo {
    /**
     * The two int fields read as 0 when never set, so a 0 cannot be told apart from a missing
     * value. The String fields start as null instead.
     */
    private int goodsId;
    private int merchantOrderType;
    private String goodsName;
    private String lowestPriceDescription;
    private String briefIntroduction;
    private String icon;
    private String label;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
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

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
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
