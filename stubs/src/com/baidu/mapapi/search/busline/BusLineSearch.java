// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.busline.BusLineSearch (not served by
// any registry here). Baidu's bus line service can't be reached: the line is looked up by its uid
// and city in this machine's test data (LocalPlaces), and the answer comes later on the main
// thread, as the SDK's does. Service hours are given there as "HH:mm".
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.LbsTestData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BusLineSearch {
    private OnGetBusLineSearchResultListener listener;
    private boolean destroyed;

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        if (option == null || option.city == null || option.uid == null) {
            throw new IllegalArgumentException("option, city and uid can not be null");
        }
        final BusLineResult result = new BusLineResult();
        JSONObject line = LocalPlaces.busLine(option.city, option.uid);
        if (line != null) {
            result.error = BusLineResult.ERRORNO.NO_ERROR;
            result.setUid(line.optString("uid"));
            result.setStartTime(time(line.optString("startTime")));
            result.setEndTime(time(line.optString("endTime")));
            List<BusLineResult.BusStation> stations = new ArrayList<>();
            JSONArray arr = line.optJSONArray("stations");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject s = arr.optJSONObject(i);
                BusLineResult.BusStation st = new BusLineResult.BusStation();
                st.setTitle(s.optString("title"));
                st.setLocation(new LatLng(s.optDouble("latitude"), s.optDouble("longitude")));
                stations.add(st);
            }
            result.setStations(stations);
            // As the map service names a line: "name(first station-last station)".
            result.setBusLineName(line.optString("name") + (stations.isEmpty() ? ""
                    : "(" + stations.get(0).getTitle() + "-" + stations.get(stations.size() - 1).getTitle() + ")"));
        }
        LbsTestData.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetBusLineResult(result);
                }
            }
        });
        return true;
    }

    private static Date time(String hhmm) {
        try {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).parse(hhmm);
        } catch (ParseException e) {
            return null;
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
