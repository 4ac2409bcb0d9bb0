// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (not served by
// any registry here). The app makes no forward geocoding, so none is ever made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
