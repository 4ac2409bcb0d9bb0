// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served by any
// registry here). Baidu's geocoding service can't be reached: a point's address is that of the
// nearest place of this machine's test data (LocalPlaces) within 1 km of it; farther away nothing
// is found. The answer comes later on the main thread, as the SDK's does.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.LbsTestData;
import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private static final double NEAR_METRES = 1000;

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            throw new IllegalArgumentException("option or location can not be null");
        }
        PoiInfo nearest = null;
        double best = NEAR_METRES;
        for (PoiInfo p : LocalPlaces.all()) {
            if (p.location != null && p.address != null && !p.address.isEmpty()) {
                double d = DistanceUtil.getDistance(option.location, p.location);
                if (d <= best) {
                    best = d;
                    nearest = p;
                }
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest == null ? null : nearest.address,
                option.location);
        LbsTestData.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
