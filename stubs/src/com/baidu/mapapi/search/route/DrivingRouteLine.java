// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.route.DrivingRouteLine (not served by
// any registry here): a planned driving route: its ends, length (metres), time (seconds) and the
// traffic lights on it.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

public class DrivingRouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;
    private final int duration;

    DrivingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getStarting() { return starting; }
    public RouteNode getTerminal() { return terminal; }
    public int getDistance() { return distance; }
    public int getDuration() { return duration; }

    /** The test data knows of no traffic lights. */
    public int getLightNum() { return 0; }
}
