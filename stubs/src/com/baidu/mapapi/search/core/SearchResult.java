// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.core.SearchResult (not served by any
// registry here): what every search answers, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
