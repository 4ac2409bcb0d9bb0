/*
 * Read-only meal type choice for VIP meal ordering: an id and a display name. It is Serializable
 * for Java serialization.
 */
package com.talsatix.ttxcclub.model;

import java.io.Serializable;

/**
 * VIP订餐餐别
 */
public class VipMeal implements Serializable {
    private String mealTypeId;
    private String mealTypeName;

    public String getMealTypeId() {
        return mealTypeId;
    }

    public String getMealTypeName() {
        return mealTypeName;
    }
}
