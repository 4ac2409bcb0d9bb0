// Part of the Baidu search stand-ins (not served by any registry here); the real SDK has no such
// class. Reads the places and bus lines of this machine's test data (com.baidu.mapapi.LbsTestData:
// the file the setting lbs.places names) and matches them against what a search is given.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.LbsTestData;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class LocalPlaces {
    private LocalPlaces() {
    }

    /** Every place, bus lines included (as places of type BUS_LINE or SUBWAY_LINE). */
    public static List<PoiInfo> all() {
        JSONObject data = LbsTestData.places(LbsTestData.appContext());
        List<PoiInfo> out = new ArrayList<>();
        JSONArray pois = data.optJSONArray("places");
        for (int i = 0; pois != null && i < pois.length(); i++) {
            JSONObject o = pois.optJSONObject(i);
            PoiInfo p = new PoiInfo();
            p.uid = o.optString("uid");
            p.name = o.optString("name");
            p.address = o.optString("address");
            p.city = o.optString("city");
            p.phoneNum = o.optString("phoneNum", null);
            p.location = new LatLng(o.optDouble("latitude"), o.optDouble("longitude"));
            p.type = PoiInfo.POITYPE.valueOf(o.optString("type", "POINT"));
            p.tag = o.optString("tag");
            out.add(p);
        }
        JSONArray lines = data.optJSONArray("busLines");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject o = lines.optJSONObject(i);
            PoiInfo p = new PoiInfo();
            p.uid = o.optString("uid");
            p.name = o.optString("name");
            p.city = o.optString("city");
            p.address = o.optString("description");
            p.type = o.optBoolean("subway") ? PoiInfo.POITYPE.SUBWAY_LINE : PoiInfo.POITYPE.BUS_LINE;
            out.add(p);
        }
        return out;
    }

    /** The bus line with this uid in this city, or null. */
    public static JSONObject busLine(String city, String uid) {
        JSONArray lines = LbsTestData.places(LbsTestData.appContext()).optJSONArray("busLines");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject o = lines.optJSONObject(i);
            if (o.optString("uid").equals(uid) && LbsTestData.sameCity(o.optString("city"), city)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Whether a place answers a keyword (letter case aside): its name, address or kinds hold it,
     * or it holds the place's name.
     */
    public static boolean matches(PoiInfo p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        String k = keyword.trim().toLowerCase(java.util.Locale.ROOT);
        return contains(p.name, k) || (p.name != null && !p.name.isEmpty() && k.contains(p.name.toLowerCase(java.util.Locale.ROOT)))
                || contains(p.address, k) || contains(p.tag, k);
    }

    private static boolean contains(String text, String lowerKeyword) {
        return text != null && text.toLowerCase(java.util.Locale.ROOT).contains(lowerKeyword);
    }
}
