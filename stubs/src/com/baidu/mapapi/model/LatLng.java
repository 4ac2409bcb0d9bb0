// Stand-in for the Baidu Map SDK's com.baidu.mapapi.model.LatLng (not served by any registry
// here): a point in the map's coordinate system (bd09ll), in degrees.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
