package com.talsatix.ttxcclub.model;

/** A car model (year tab) shown on the car-model screens. */
public class CarModelType {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
