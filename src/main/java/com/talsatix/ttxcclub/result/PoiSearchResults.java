/*
 * Holds one map search hit: name, address, latitude, longitude and an optional phone. All values
 * are fixed at construction. The phone is set only by the five-argument constructor, which
 * delegates to the four-argument one first, and it stays null otherwise.
 */
package com.talsatix.ttxcclub.result;

/** A place found by the map search: name, address, position and (for services) phone. */
public class PoiSearchResults {
    private final String mname;
    private final String maddress;
    private final double mlatitude;
    private final double mlongitude;
    private String mPhone;

    public PoiSearchResults(String name, String address, double latitude, double longitude) {
        this.mname = name;
        this.maddress = address;
        this.mlatitude = latitude;
        this.mlongitude = longitude;
    }

    public PoiSearchResults(String name, String address, double latitude, double longitude, String phone) {
        this(name, address, latitude, longitude);
        this.mPhone = phone;
    }

    public String getMname() {
        return mname;
    }

    public String getMaddress() {
        return maddress;
    }

    public double getMlatitude() {
        return mlatitude;
    }

    public double getMlongitude() {
        return mlongitude;
    }

    public String getmPhone() {
        return mPhone;
    }

    @Override
    public String toString() {
        // Joins name and address with one space. A null part prints as "null", e.g. "Library
        // null".
        return mname + " " + maddress;
    }
}
