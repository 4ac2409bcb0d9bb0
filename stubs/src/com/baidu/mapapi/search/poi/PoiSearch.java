// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.poi.PoiSearch (not served by any
// registry here). Baidu's place search service can't be reached, so a search looks through this
// machine's test data (LocalPlaces) for the places that match its keyword, in its city or within
// its radius (nearest first), and answers later on the main thread, as the SDK does.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.LbsTestData;
import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            throw new IllegalArgumentException("option, city and keyword can not be null");
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : LocalPlaces.all()) {
            if (LbsTestData.sameCity(p.city, option.city) && LocalPlaces.matches(p, option.keyword)) {
                found.add(p);
            }
        }
        answer(new PoiResult(found));
        return true;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            throw new IllegalArgumentException("option, location and keyword can not be null");
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : LocalPlaces.all()) {
            if (p.location != null && LocalPlaces.matches(p, option.keyword)
                    && DistanceUtil.getDistance(option.location, p.location) <= option.radius) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(option.location, a.location),
                        DistanceUtil.getDistance(option.location, b.location));
            }
        });
        answer(new PoiResult(found));
        return true;
    }

    private void answer(final PoiResult result) {
        LbsTestData.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
