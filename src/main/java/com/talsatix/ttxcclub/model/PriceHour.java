package com.talsatix.ttxcclub.model;

/** A car type's price per training hour; the token names the price in an order. */
public class PriceHour {
    private String carTypeName;
    private String priceToken;
    private float realPrice;

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getPriceToken() {
        return priceToken;
    }

    public float getRealPrice() {
        return realPrice;
    }
}
