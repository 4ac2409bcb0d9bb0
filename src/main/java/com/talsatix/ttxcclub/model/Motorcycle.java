/*
 * Holds one car version's name, gearbox and two prices, all as text, each with a getter and a
 * setter that stores the value as given.
 */
package com.talsatix.ttxcclub.model;

/** One version of a car model: gearbox, guide price and selling price. */
public class Motorcycle {
    private String name;
    private String gear;
    /**
     * Guide and selling price are kept apart; nothing here compares or parses them.
     */
    private String guidePrice;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGear() {
        return gear;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
