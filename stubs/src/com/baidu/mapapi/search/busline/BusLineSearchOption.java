// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.busline.BusLineSearchOption (not
// served by any registry here): the bus line (by uid, from a place search) and its city.
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {
    String city;
    String uid;

    public BusLineSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public BusLineSearchOption uid(String uid) {
        this.uid = uid;
        return this;
    }
}
