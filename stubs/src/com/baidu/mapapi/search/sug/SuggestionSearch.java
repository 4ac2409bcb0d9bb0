// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.sug.SuggestionSearch (not served by
// any registry here). The app sets no listener for suggestions, so a request has nobody to answer
// and does nothing.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.city == null) {
            throw new IllegalArgumentException("option, keyword and city can not be null");
        }
        return true;
    }

    public void destroy() {
    }
}
