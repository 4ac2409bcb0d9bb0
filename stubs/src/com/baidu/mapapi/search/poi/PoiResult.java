// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.poi.PoiResult (not served by any
// registry here): the places a PoiSearch found (null when none).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        if (pois.isEmpty()) {
            error = ERRORNO.RESULT_NOT_FOUND;
        } else {
            error = ERRORNO.NO_ERROR;
            this.pois = pois;
        }
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
