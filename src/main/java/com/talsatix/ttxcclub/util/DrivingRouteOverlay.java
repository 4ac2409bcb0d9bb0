/*
 * Puts up to two markers for a DrivingRouteLine on a BaiduMap, one at its start node and one at
 * its terminal, keeping the added overlays so they can be removed, zoomed to and matched against
 * taps. Call setData, then addToMap, and set this as the map's marker-click listener.
 */
package com.talsatix.ttxcclub.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.talsatix.ttxcclub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route's start and end on a Baidu map; subclasses choose the two marker icons
 * (getStartMarker / getTerminalMarker).
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private DrivingRouteLine route;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        this.route = line;
    }

    /**
     * Subclasses override this and getTerminalMarker to change the icons; both default to the same
     * drawable.
     */
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    }

    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    }

    public void addToMap() {
        // Clearing first means repeated addToMap calls replace the markers instead of stacking
        // copies.
        removeFromMap();
        if (route == null) {
            return;
        }
        add(route.getStarting(), getStartMarker());
        add(route.getTerminal(), getTerminalMarker());
    }

    private void add(RouteNode node, BitmapDescriptor icon) {
        // Nodes without a location are skipped, so fewer than two markers may be drawn.
        if (node != null && node.getLocation() != null) {
            overlays.add(baiduMap.addOverlay(new MarkerOptions().position(node.getLocation())
                    .icon(icon).title(node.getTitle())));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    public void zoomToSpan() {
        // Shares BusLineOverlay's span logic: a span of 0.3 degrees gives zoom 12 and 0.6 gives
        // 11; with no markers the map is left as it is.
        BusLineOverlay.zoomTo(baiduMap, overlays);
    }

    /** A tap on the start or end marker is taken as handled. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Taps on markers not added here return false, leaving them unhandled.
        return overlays.contains(marker);
    }
}
