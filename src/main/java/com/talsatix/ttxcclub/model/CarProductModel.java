/*
 * Mutable holder for a car's name and two prices, with plain getters and setters.
 */
package com.talsatix.ttxcclub.model;

/** A recommended car with its price range, shown on the car-model screen. */
public class CarProductModel {
    private String name;
    /**
     * Both prices are stored as text and shown as given; compare them only after parsing.
     */
    private String footerPrice;
    private String heightPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFooterPrice() {
        return footerPrice;
    }

    public void setFooterPrice(String footerPrice) {
        this.footerPrice = footerPrice;
    }

    public String getHeightPrice() {
        return heightPrice;
    }

    public void setHeightPrice(String heightPrice) {
        this.heightPrice = heightPrice;
    }
}
