/*
 * Holds one bus position: latitude and longitude as doubles, while car number and distance stay
 * text that nothing here parses.
 */
package com.talsatix.ttxcclub.model;

/** A school bus's live position (GET_REAL_TIME). */
public class Locations {
    private double latitude;
    private double longitude;
    private String carNO;
    private String distance;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCarNO() {
        return carNO;
    }

    public String getDistance() {
        return distance;
    }
}
