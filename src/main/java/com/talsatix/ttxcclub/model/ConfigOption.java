package com.talsatix.ttxcclub.model;

/** One choice of a setting: its value and the name shown. */
public class ConfigOption {
    private int value;
    private String name;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
