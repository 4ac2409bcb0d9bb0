package com.talsatix.ttxcclub.model;

/** One area of the school campus (for campus navigation). */
public class ZoneItem {
    private int areaType;
    private String areaTypeName;

    public int getAreaType() {
        return areaType;
    }

    public String getAreaTypeName() {
        return areaTypeName;
    }
}
