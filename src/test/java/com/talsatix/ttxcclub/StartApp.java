/*
 * Runs one full app start under Robolectric and prints the text of each screen it reaches to
 * standard output. start() resolves the manifest's launcher activity through the package manager
 * and builds it. It then accepts the privacy dialog if one is showing, advances the main looper
 * past the countdown, steps through every guide banner page and clicks each bottom tab of
 * MainActivity after the first. The server address, polling (waitFor), building the next started
 * activity (next), click and the latest toast come from AppTest. Printing follows the order the
 * screens are reached, so the output reads as a walk through the app.
 */
package com.talsatix.ttxcclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatix.ttxcclub.activity.MainActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp -Dtest.outputToFile=false): with the
 * backend stand-in running, launches the manifest's launcher activity (StartActivity), accepts the
 * privacy prompt, lets the countdown run out, pages through the guide into MainActivity, and prints
 * what each screen shows, then what each bottom tab shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The base URL is printed first so that links and image addresses in the later output can
        // be matched to this server.
        System.out.println("stand-in server at " + server.baseUrl());
        // The launcher is resolved instead of naming a class, so whichever activity the manifest
        // marks as launcher is the one started.
        Intent intent = launcherIntent();
        Activity start = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        show(start);
        // getLatestDialog can be null or a dialog already dismissed, so only a showing one counts
        // as the prompt; when consent was stored earlier, no dialog shows and the block is
        // skipped.
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing()) {
            System.out.println("--- privacy prompt");
            print(prompt.getWindow().getDecorView(), "");
            prompt.findViewById(R.id.btn_commit).performClick();
        }
        // show_page turning visible marks the ad and countdown page, which appears only after the
        // start screen's own work is done.
        waitFor(() -> start.findViewById(R.id.show_page).getVisibility() == View.VISIBLE);
        show(start);
        // Advancing the Robolectric clock by 6 s runs the countdown to its end, so the start
        // screen starts its successor, which next(start) then builds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Activity guide = next(start);
        // The banner gets its adapter only once its data has arrived; reading getRealCount before
        // that would print no guide pages.
        waitFor(() -> ((Banner<?, ?>) guide.findViewById(R.id.guide_banner)).getAdapter() != null);
        Banner<?, ?> pages = guide.findViewById(R.id.guide_banner);
        for (int i = 0; i < pages.getRealCount(); i++) {
            // Each page is selected and the looper idled, so page-change callbacks run before the
            // screen is printed.
            pages.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("--- guide page " + (i + 1) + " of " + pages.getRealCount());
            show(guide);
        }
        click(guide, R.id.guide_btn_enter);

        MainActivity main = next(guide);
        // The main screen's replies and timers need time to land before its first print.
        settle();
        show(main);
        RadioGroup tabs = main.findViewById(R.id.main_tab_rg);
        // Tab 0 starts at 1 because the first tab is already on screen and was printed just above;
        // each child is cast to TextView for its label, so a child of another kind would throw
        // ClassCastException.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            System.out.println("--- tab " + (i + 1) + ": " + ((TextView) tab).getText());
            tab.performClick();
            settle();
            // Some tabs open another screen instead of a page; getNextStartedActivity also removes
            // that intent, so the next tab reports only its own.
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (opened != null) {
                // An explicit intent is named by its component's short class name; an implicit one
                // by its action and data.
                System.out.println("(opens " + (opened.getComponent() != null
                        ? opened.getComponent().getShortClassName() : opened.getAction() + " " + opened.getData()) + ")");
            }
            show(main);
        }
    }

    /** Lets the screen's replies arrive and its timers run (about 2 s of clock). */
    private static void settle() throws InterruptedException {
        // Ten rounds of 200 ms add up to 2 s of looper clock; the 100 ms real sleep in each round
        // (1 s of wall time in all) gives background request threads time to post their replies to
        // the main looper.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /**
     * Prints a header with the activity's full class name, its visible view tree, then the latest
     * toast if there is one.
     */
    private static void show(Activity activity) {
        System.out.println("=== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        if (latestToast() != null) {
            System.out.println("(toast) " + latestToast());
        }
    }

    private static Intent launcherIntent() {
        // The intent is restricted to the app's own package, so a launcher activity from another
        // installed package is never resolved.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when no activity matches, and then reading
        // info.activityInfo throws NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException for an unknown name; the cast is unchecked,
        // so a class that is not an Activity fails only when it is built.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Walks the tree depth first, adding two spaces of indent per level; a view that is not
     * VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = v instanceof EditText ? ((EditText) v).getHint() : null;
            // A TextView is printed only when it has text or, being an EditText, a hint; an empty
            // EditText with hint "name" prints "EditText: [name]", and the hint is dropped once
            // text is typed.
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
