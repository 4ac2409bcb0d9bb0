package com.talsatix.ttxcclub.model;

/** A city with traffic restrictions that a reminder can be set for. */
public class LimitCityItem {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public String getPickerViewText() {
        return cityName;
    }
}
