// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.route.BikingRouteResult (not served by
// any registry here). The app plans only driving routes, so none is ever made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
