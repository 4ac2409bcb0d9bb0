package com.talsatix.ttxcclub.util;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.talsatix.ttxcclub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bus line's stations on a Baidu map as markers; a tapped station is reported to
 * onBusStationClick by its index in the line (set it as the map's marker-click listener).
 */
public class BusLineOverlay implements BaiduMap.OnMarkerClickListener {
    private static final String INDEX = "busStationIndex";

    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private BusLineResult data;

    public BusLineOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(BusLineResult result) {
        this.data = result;
    }

    public BusLineResult getData() {
        return data;
    }

    public void addToMap() {
        removeFromMap();
        if (data == null || data.getStations() == null) {
            return;
        }
        for (int i = 0; i < data.getStations().size(); i++) {
            BusLineResult.BusStation station = data.getStations().get(i);
            if (station.getLocation() == null) {
                continue;
            }
            Bundle extra = new Bundle();
            extra.putInt(INDEX, i);
            overlays.add(baiduMap.addOverlay(new MarkerOptions().position(station.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding))
                    .title(station.getTitle()).extraInfo(extra)));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** Centres the map on the drawn stations, near enough to see them all. */
    public void zoomToSpan() {
        zoomTo(baiduMap, overlays);
    }

    static void zoomTo(BaiduMap map, List<Overlay> overlays) {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        int n = 0;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
                n++;
            }
        }
        if (n == 0) {
            return;
        }
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 1e-4);
        // Each zoom level halves the span shown; level 12 shows about a third of a degree.
        float zoom = (float) (12 - Math.log(span / 0.3) / Math.log(2));
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
    }

    /** A station was tapped; return true when handled. */
    public boolean onBusStationClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!overlays.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onBusStationClick(marker.getExtraInfo().getInt(INDEX));
    }
}
