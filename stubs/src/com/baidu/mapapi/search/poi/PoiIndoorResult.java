// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.poi.PoiIndoorResult (not served by
// any registry here). The app makes no indoor search, so none is ever made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
