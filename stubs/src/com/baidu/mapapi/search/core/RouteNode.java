// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.core.RouteNode (not served by any
// registry here): a named point of a route or bus line.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private String title;
    private LatLng location;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }
}
