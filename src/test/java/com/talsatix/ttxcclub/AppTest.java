package com.talsatix.ttxcclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.talsatix.ttxcclub.activity.MainActivity;
import com.talsatix.ttxcclub.activity.StartActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.mayactivity.GuideActivity;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.User;
import com.talsatix.ttxcclub.result.ResultLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the backend stand-in runs (once per JVM) with its seed data, and each
 * test starts logged out. Helpers type, click and wait for Volley's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StubServer.startDefault();
        server.store.reset();
        F.logout();
        // Screens of earlier tests stay subscribed on the process-wide EventBus: start each test on a new one.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A reply still on its way would reach the next test, after its reset (e.g. "token invalid"). */
    @After
    public void awaitLateReplies() {
        waitForReplies();
    }

    /** Runs the main looper until the condition holds (about 10 s at most); false if it never did. */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Idles until every Volley request sent so far has been answered and its reply handled. */
    protected static void waitForReplies() {
        java.util.Set<?> inFlight;
        try {
            java.lang.reflect.Field queue = F.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            java.lang.reflect.Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            inFlight = (java.util.Set<?>) current.get(queue.get(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        org.junit.Assert.assertTrue(waitFor(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        }));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view while the device has no network, then brings the network back. */
    protected static void clickOffline(Activity a, int id) {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(a, id);
        shadowOf(cm).setActiveNetworkInfo(online);
    }

    /** Builds and shows the activity that the given one started last (as the system would); fails if none. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return org.robolectric.Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app as a user does the first time: StartActivity, accept the privacy prompt, let the
     * countdown run out, page through the guide and enter; returns the MainActivity it opens.
     * Log in first (loginAs) to start as that user.
     */
    protected static MainActivity startApp() {
        StartActivity start = org.robolectric.Robolectric.buildActivity(StartActivity.class).setup().get();
        for (android.app.Dialog prompt : ShadowDialog.getShownDialogs()) {
            if (prompt.isShowing() && prompt.findViewById(R.id.btn_commit) != null) {
                prompt.findViewById(R.id.btn_commit).performClick();
            }
        }
        if (!waitFor(() -> start.findViewById(R.id.show_page).getVisibility() == android.view.View.VISIBLE)) {
            throw new AssertionError("the start screen's countdown never began");
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        GuideActivity guide = next(start);
        com.youth.banner.Banner<?, ?> pages = guide.findViewById(R.id.guide_banner);
        if (!waitFor(() -> pages.getAdapter() != null)) {
            throw new AssertionError("the guide pages never loaded");
        }
        for (int i = 1; i < pages.getRealCount(); i++) {
            pages.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(guide, R.id.guide_btn_enter);
        MainActivity main = next(guide);
        shadowOf(Looper.getMainLooper()).idle();
        waitForReplies(); // a guest's late "token invalid" reply would log out a user who logs in next
        return main;
    }

    /** The text of the latest toast, or null. */
    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the stand-in's MIXEDLOGIN route and keeps the user as LoginActivity does. */
    protected static User loginAs(String phone, String password) throws Exception {
        MParam param = new MParam(API.MIXEDLOGIN, false);
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        param.addParam("mobileOrStudentNum", phone);
        param.addParam("password", password);
        HttpURLConnection c = (HttpURLConnection) new URL(param.getRequestUrl()).openConnection();
        c.setRequestMethod("POST");
        String json;
        try (InputStream in = c.getInputStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ResultLogin result = F.fromJson(json, ResultLogin.class);
        if (!result.isSuccess()) {
            throw new AssertionError("login refused: " + result.getFriendlyMessage());
        }
        User user = result.getData().getUserProfile();
        user.setToken(result.getData().getToken());
        F.login(user);
        return user;
    }
}
