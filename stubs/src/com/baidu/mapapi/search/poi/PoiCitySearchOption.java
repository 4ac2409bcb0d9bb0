// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.poi.PoiCitySearchOption (not served
// by any registry here): a search by keyword within a city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
