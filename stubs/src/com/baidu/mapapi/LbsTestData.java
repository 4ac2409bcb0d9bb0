// Part of the Baidu LBS stand-ins (map, location and search SDKs, not served by any registry here);
// the real SDKs have no such class. The device position and the places the searches look through
// come from this machine's test data: src/main/assets/settings.properties names the files
// (lbs.location: a properties file with the position; lbs.places: a JSON file of places and bus
// lines). Searches answer from their input and these files only.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class LbsTestData {
    private static Properties settings;
    private static Properties location;
    private static JSONObject places;
    private static Handler mainHandler;

    private LbsTestData() {
    }

    /** The running application (the SDK's calls that take no Context still need its assets). */
    public static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    /** Search and location answers arrive later on the main thread, as the SDK's do. */
    public static synchronized void post(Runnable answer) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(answer);
    }

    private static synchronized String setting(Context context, String key) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = context.getAssets().open("settings.properties")) {
                settings.load(new java.io.InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException("assets/settings.properties can't be read", e);
            }
        }
        String value = settings.getProperty(key);
        if (value == null) {
            throw new IllegalStateException("assets/settings.properties has no " + key);
        }
        return value.trim();
    }

    /** The device position: the properties file that the setting lbs.location names. */
    public static synchronized Properties location(Context context) {
        if (location == null) {
            Properties p = new Properties();
            try (InputStream in = context.getAssets().open(setting(context, "lbs.location"))) {
                p.load(new java.io.InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException("the lbs.location file can't be read", e);
            }
            location = p;
        }
        return location;
    }

    /** The places and bus lines: the JSON file that the setting lbs.places names. */
    public static synchronized JSONObject places(Context context) {
        if (places == null) {
            try (InputStream in = context.getAssets().open(setting(context, "lbs.places"))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                places = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException("the lbs.places file can't be read", e);
            }
        }
        return places;
    }

    /** "上海市" and "上海" name the same city; 全国 takes any. */
    public static boolean sameCity(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        // A search "in" 全国 (the whole country) takes every city, as the map service's does.
        return stripCity(a).equals(stripCity(b)) || "全国".equals(a.trim()) || "全国".equals(b.trim());
    }

    private static String stripCity(String s) {
        s = s.trim();
        return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
    }
}
