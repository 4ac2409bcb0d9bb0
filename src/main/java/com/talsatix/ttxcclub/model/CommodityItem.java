/*
 * Mutable, Serializable record of one goods row: numeric id, name, lowest-price description, icon
 * and label, each with a getter and setter. Being Serializable lets a row be handed whole to its
 * detail screen, so any field added later must be serializable too.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/** One goods row of a car-service merchant (maintenance, repair, beauty), passed on to its detail screen. */
public class CommodityItem implements Serializable {
    private int goodsId;
    private String goodsName;
    /**
     * A ready-to-show description rather than a number, so no price arithmetic can be done on it
     * here.
     */
    private String lowestPriceDescription;
    private String icon;
    private String label;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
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
