// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.route.RoutePlanSearch (not served by
// any registry here). Baidu's road network and routing service can't be had: a driving route runs
// straight from start to end, its length is the distance between them and its time that length at
// an average town speed of 30 km/h. Start and end at the same point find no route. The answer
// comes later on the main thread, as the SDK's does.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.LbsTestData;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    private static final double METRES_PER_SECOND = 30000 / 3600.0;

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            throw new IllegalArgumentException("route plan option, origin or destination can not be null");
        }
        List<DrivingRouteLine> lines = new ArrayList<>();
        double metres = DistanceUtil.getDistance(option.from.location, option.to.location);
        if (metres > 0) {
            RouteNode start = new RouteNode();
            start.setLocation(option.from.location);
            RouteNode end = new RouteNode();
            end.setLocation(option.to.location);
            lines.add(new DrivingRouteLine(start, end, (int) Math.round(metres),
                    (int) Math.round(metres / METRES_PER_SECOND)));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        LbsTestData.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
