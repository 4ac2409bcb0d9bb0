// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener (not
// served by any registry here).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
