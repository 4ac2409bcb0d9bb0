/*
 * Keeps the whole app's shared state in static fields that every screen reads and writes directly,
 * with no locking. init must run first: it sets context, prefs and requestQueue, so the
 * preference, request and sign-in helpers throw NullPointerException if called before it. Inside
 * init, prefs is set before anything reads a preference, and restoreUser runs last because it
 * needs both prefs and gson. The sign-in lives in two places, mUser and authToken in memory and
 * the Gson JSON under KEY_USER. login and updateUserInfo write it, restoreUser reads it back at
 * start, and logout clears it.
 */
package com.talsatix.ttxcclub;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.gson.Gson;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.model.User;
import com.talsatix.ttxcclub.result.ResultGetInitData;
import com.talsatix.ttxcclub.videoUtil.VideoEditInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The app's global state and helpers: the signed-in user and token, the backend's addresses, the
 * Volley queue, Gson and the preferences. Set up once by {@link App} (see {@link #init(Context)}).
 */
public final class F {
    /** The preferences file behind putString/getString/... and the kept sign-in. */
    private static final String PREFS = "ttxcclub";
    /**
     * Preference key for the signed-in User as Gson JSON.
     */
    private static final String KEY_USER = "user";
    /**
     * Preference key for an id made by this app when the system's ANDROID_ID is empty, so the same
     * id is used after a restart.
     */
    private static final String KEY_DEVICE_ID = "device_id";

    // --- backend ---------------------------------------------------------------------------------
    /** Base URL of the backend ("http://host:port/"), from assets/settings.properties (server.domain). */
    public static String domain = "";
    /**
     * These three start equal to domain in init; setServiceUrl moves only the ones that still
     * equal it.
     */
    public static String domainSns = "";
    public static String domainVideo = "";
    public static String domainCarApptService = "";
    public static String AddVideoUrl = "";
    /**
     * Read from the "api_debug" preference in init; false when it was never stored.
     */
    public static boolean isDebug;
    public static String authpwd = "";

    // --- app and device --------------------------------------------------------------------------
    public static int VERSION_CODE;
    public static String VERSION_NAME = "";
    public static boolean showAppVersion;
    public static String deviceId = "";
    public static String pushClientId = "";
    /**
     * The display and screen sizes are both set from the same display metrics in init, so the two
     * pairs always hold the same numbers.
     */
    public static int mDisplayWidth;
    public static int mDisplayHeight;
    public static int mScreenWidth;
    public static int mScreenHeight;
    /**
     * Absolute paths of folders that init creates under the app's external files folder, or under
     * its internal one when there is no external one.
     */
    public static String imagesFolder = "";
    public static String downloadFolder = "";
    public static String webappFolder = "";

    // --- user and school -------------------------------------------------------------------------
    /** The signed-in user; an empty User (userId 0) when nobody is signed in. */
    public static User mUser = new User();
    /**
     * Mirrors mUser's token, "" when there is none; getVolleyHttpHeader sends it as the AuthToken
     * header.
     */
    public static String authToken = "";
    /**
     * Starts at 2 until a screen changes it; CarRescueActivity sends it as drivingSchoolId.
     */
    public static long drivingSchoolId = 2;
    public static String drivingSchoolName = "";
    public static String drivingSchoolCityName = "";
    public static boolean isConsentToPrivacyAgreement;
    public static boolean isChangeSchoolCity;

    // --- location --------------------------------------------------------------------------------
    public static double latitude;
    public static double longitude;
    public static String lbsProvince = "";
    public static String lbsCity = "";
    public static String location = "";

    // --- settings sent by the server (DEVICE_ENVIRONMENT_GET) -----------------------------------
    public static String launchNotice;
    public static long evaluationPromptIntervalMinutes;
    public static long LastevaluationPromptIntervalMinutes;
    public static String address;
    public static int maxChatLength;
    public static int heartbeatInterval;
    public static String auditPrompt;
    /** Largest video upload, in bytes. */
    public static int maxUploadSize;
    /** Longest video upload, in seconds. */
    public static int maxUploadDuration;
    public static String format;

    // --- screens' shared state -------------------------------------------------------------------
    public static boolean mIsNeedShowNNH = true;
    public static ConfirmAlertDialog mNNHDialog;
    public static boolean guideCanSpeek;
    public static ResultGetInitData.Data initData;
    public static List<VideoEditInfo> lists;
    public static VideoEditInfo videoEditInfo;
    public static Uri videoUri;

    /**
     * The application context rather than an activity, so holding it in a static field keeps no
     * screen alive.
     */
    private static Context context;
    private static RequestQueue requestQueue;
    private static SharedPreferences prefs;
    /**
     * One Gson for the whole app, used by toJson/fromJson and by restoreUser.
     */
    private static final Gson gson = new Gson();

    private F() {
    }

    /** Called once by the application class at start. */
    public static void init(Context ctx) {
        // getApplicationContext is taken before the preferences are opened, so prefs is tied to
        // the application and not to the caller.
        context = ctx.getApplicationContext();
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (requestQueue != null) {
            // A request of the earlier queue still in flight must not answer into the new start.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        // HurlStack (HttpURLConnection): Volley.newRequestQueue would load Apache HttpClient classes.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // start() launches the queue's dispatcher threads; requests added to a queue that was
        // never started would never be sent.
        requestQueue.start();

        // When the asset or the key is missing, readSetting gives "" and domain, with the three
        // addresses copied from it, stays empty.
        domain = readSetting("server.domain", "");
        domainSns = domain;
        domainVideo = domain;
        domainCarApptService = domain;
        isDebug = getBoolean("api_debug", false);

        // If the package lookup fails, VERSION_CODE and VERSION_NAME keep the values they had
        // before.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            VERSION_CODE = info.versionCode;
            VERSION_NAME = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mDisplayWidth = dm.widthPixels;
        mDisplayHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // Tries the system id first, then the stored one, and only as a last step makes a random
        // UUID and stores it, so a device without ANDROID_ID keeps one id across restarts.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getString(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                putString(KEY_DEVICE_ID, deviceId);
            }
        }

        // getExternalFilesDir gives null when shared storage isn't available, hence the fallback
        // to internal storage.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        imagesFolder = folder(base, "images");
        downloadFolder = folder(base, "download");
        webappFolder = folder(base, "webApp");

        restoreUser();
    }

    private static String folder(File base, String name) {
        File f = new File(base, name);
        // mkdirs also makes missing parent folders; its false result for a folder that already
        // exists is ignored.
        f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * Opens and parses the asset file on every call; if reading fails, p stays empty and def is
     * returned.
     */
    private static String readSetting(String key, String def) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open("settings.properties")) {
            p.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p.getProperty(key, def);
    }

    /** Reads the kept sign-in back (after a restart). */
    private static void restoreUser() {
        // Missing or unparsable JSON leaves user null, which becomes an empty User below, so mUser
        // is never null after init.
        User user = null;
        String json = getString(KEY_USER, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                user = fromJson(json, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mUser = user != null ? user : new User();
        // A null token becomes "", so isLogin and the request header never see null from here.
        authToken = mUser.getToken() != null ? mUser.getToken() : "";
    }

    // --- sign-in ---------------------------------------------------------------------------------

    public static boolean isLogin() {
        // All three must hold; for example a restored user with id 5 but a null token gives
        // authToken "" and so false.
        return mUser != null && mUser.getUserId() > 0 && !TextUtils.isEmpty(authToken);
    }

    /** Keeps the user (its token too) as the signed-in one. */
    public static void login(User user) {
        // user must not be null: its getToken() is called on the next line.
        mUser = user;
        authToken = user.getToken() != null ? user.getToken() : "";
        // Stores the user under KEY_USER so restoreUser signs it in again after a restart.
        updateUserInfo();
    }

    public static void logout() {
        // An empty User rather than null, so screens reading mUser don't need a null check, and
        // userId 0 makes isLogin false.
        mUser = new User();
        authToken = "";
        remove(KEY_USER);
    }

    /** Saves the signed-in user's profile (after it was changed). */
    public static void updateUserInfo() {
        if (mUser != null) {
            putString(KEY_USER, toJson(mUser));
        }
    }

    public static void setServiceUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Addresses taken from the main one follow it; those the server gave their own stay.
            if (domainSns.equals(domain)) {
                domainSns = url;
            }
            if (domainVideo.equals(domain)) {
                domainVideo = url;
            }
            if (domainCarApptService.equals(domain)) {
                domainCarApptService = url;
            }
            // domain changes last because the three comparisons above need its old value.
            domain = url;
        }
    }

    // --- network ---------------------------------------------------------------------------------

    public static void addRequest(Request<?> request) {
        requestQueue.add(request);
    }

    /** Adds the request with a time-out of the given number of seconds and no retry. */
    public static void addRequest(Request<?> request, int timeoutSeconds) {
        // The time-out is in ms, here seconds × 1000, with 0 retries, so a call of 15 gives one
        // attempt of 15000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, 0, 1f));
        requestQueue.add(request);
    }

    /** Cancels the requests still on their way that the filter picks; their replies are dropped. */
    public static void cancelRequests(RequestQueue.RequestFilter filter) {
        requestQueue.cancelAll(filter);
    }

    public static Map<String, String> getVolleyHttpHeader() {
        Map<String, String> headers = new HashMap<>();
        // Every request gets the header, with "" when nobody is signed in.
        headers.put("AuthToken", authToken == null ? "" : authToken);
        return headers;
    }

    /**
     * Multipart uploads use exactly the same header map.
     */
    public static Map<String, String> getMutipartHttpHeader() {
        return getVolleyHttpHeader();
    }

    // --- JSON ------------------------------------------------------------------------------------

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    // --- preferences -----------------------------------------------------------------------------

    public static void putString(String key, String value) {
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a getString right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
