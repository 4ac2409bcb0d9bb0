package com.talsatix.ttxcclub.model;

/** A number of training hours that can be bought. */
public class Hour {
    private int hour;

    public int getHour() {
        return hour;
    }
}
