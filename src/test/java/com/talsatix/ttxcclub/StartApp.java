package com.talsatix.ttxcclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.ttxcclub.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp): with the backend stand-in running,
 * launches the manifest's launcher activity (LoginActivity while that one is not in the build),
 * follows the screens it opens by itself, and prints what each shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + server.baseUrl());
        Intent intent = launcherIntent();
        for (int screen = 0; screen < 5 && intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            settle();
            System.out.println("=== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "");
            if (latestToast() != null) {
                System.out.println("(toast) " + latestToast());
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the screen's replies arrive and its timers (splash, countdowns) run: about 10 s of clock. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    private static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        if (info != null) {
            main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return main;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("(launcher activity not in the build yet: opening LoginActivity)");
            return LoginActivity.class;
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = v instanceof EditText ? ((EditText) v).getHint() : null;
            if (text.length() > 0 || hint != null) {
                System.out.println(indent + v.getClass().getSimpleName() + ": " + text
                        + (hint != null && text.length() == 0 ? "[" + hint + "]" : ""));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
