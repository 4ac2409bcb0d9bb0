/*
 * Read-only description of one transit line: city, start and end stations, line name, a ferry
 * station with a flag for showing its details, a numeric id and free-text comment.
 */
package com.talsatix.ttxcclub.model;

/** A transit line to the school (GET_BUS_LINE): where it runs and whether its ferry stop has details. */
public class BusLine {
    private String city;
    private String startStation;
    private String endStation;
    private String lineName;
    private String ferryStation;
    /**
     * Independent of ferryStation: a line can name a ferry station while this stays false, its
     * default when not filled.
     */
    private boolean showFerryDetail;
    private int busLineId;
    private String comment;

    public String getCity() {
        return city;
    }

    public String getStartStation() {
        return startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public String getLineName() {
        return lineName;
    }

    public String getFerryStation() {
        return ferryStation;
    }

    public boolean isShowFerryDetail() {
        return showFerryDetail;
    }

    public int getBusLineId() {
        return busLineId;
    }

    public String getComment() {
        return comment;
    }
}
