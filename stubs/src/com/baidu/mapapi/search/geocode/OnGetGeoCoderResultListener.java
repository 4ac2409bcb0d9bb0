// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
// (not served by any registry here).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
