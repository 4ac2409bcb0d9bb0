// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.core.PoiInfo (not served by any
// registry here): one place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE { POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE }

    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public LatLng location;
    public POITYPE type = POITYPE.POINT;
    /** The place's kinds in the test data (e.g. 加油站), which a keyword may name too. */
    String tag;
}
