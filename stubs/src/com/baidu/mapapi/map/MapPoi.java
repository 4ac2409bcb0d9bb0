// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapPoi (not served by any registry here):
// a named place tapped on the map. The stand-in map draws no places, so none is ever tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final String name;
    private final LatLng position;

    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() { return name; }
    public LatLng getPosition() { return position; }
}
