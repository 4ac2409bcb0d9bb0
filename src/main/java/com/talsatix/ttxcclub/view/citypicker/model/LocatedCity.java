package com.talsatix.ttxcclub.view.citypicker.model;

/**
 * The city the device is located in, shown at the top of the CityPicker.
 */
public class LocatedCity {
    private final String name;
    private final String province;
    private final String code;

    public LocatedCity(String name, String province, String code) {
        this.name = name;
        this.province = province;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCode() {
        return code;
    }
}
