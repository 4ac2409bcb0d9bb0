// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.poi.PoiDetailResult (not served by
// any registry here). The app asks for no place details, so none is ever made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
