/*
 * Tests the app's start against the server set up in AppTest: the privacy prompt, the launch ad,
 * the guide pages, the main screen's tabs and the update check. launch builds StartActivity.
 * consentGiven writes the consent flag into the "userInfo" preferences before launch, so the
 * prompt is skipped. guideAfterTheCountdown chains consent, launch, a clock advance and next() to
 * reach GuideActivity with its banner loaded. Main-screen tests begin from AppTest.startApp and
 * judge tab pages by the simple class names of MainFragment's child fragments and by text
 * collected from the view tree. Timer-driven steps happen only when a test advances the main
 * looper's clock.
 */
package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.MainActivity;
import com.talsatix.ttxcclub.activity.StartActivity;
import com.talsatix.ttxcclub.activity.TbsActivity;
import com.talsatix.ttxcclub.activity.WebActivity;
import com.talsatix.ttxcclub.fragment.MainFragment;
import com.talsatix.ttxcclub.mayactivity.GuideActivity;
import com.talsatix.ttxcclub.mayactivity.HelpChooseActivity;
import com.talsatix.ttxcclub.util.ACache;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** The start: privacy prompt, launch ad, guide pages, the main screen's tabs, the update check. */
public class StartJobsTest extends AppTest {

    private static StartActivity launch() {
        // setup() takes the activity through create, start and resume, so a privacy dialog shown
        // during those steps is already showing when this returns.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** A first start with the privacy prompt accepted: the countdown runs out and the guide's pages load. */
    private static GuideActivity guideAfterTheCountdown() {
        // The flag must be written before the activity is built, because the start screen decides
        // whether to show the prompt from it.
        consentGiven();
        StartActivity start = launch();
        assertTrue(waitFor(() -> start.findViewById(R.id.show_page).getVisibility() == View.VISIBLE));
        // Six seconds of looper clock outlast the countdown, so the start screen moves on and
        // next() can build the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        GuideActivity guide = next(start);
        Banner<?, ?> pages = guide.findViewById(R.id.guide_banner);
        // Waiting for the adapter means the pages exist before any test reads getRealCount or
        // changes pages.
        assertTrue(waitFor(() -> pages.getAdapter() != null));
        return guide;
    }

    private static void consentGiven() {
        // commit() writes synchronously; the file name and key must be the ones the start screen
        // reads, which acceptingThePrivacyPromptIsRemembered checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putBoolean("AGREEMENT_PP", true).commit();
    }

    private static Dialog prompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog is treated as no prompt, so a dialog left over from an earlier step
        // does not count.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void firstStartDecliningThePrivacyPromptClosesTheApp() {
        StartActivity a = launch();
        Dialog prompt = prompt();
        assertNotNull(prompt);
        prompt.findViewById(R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
        // getBoolean defaults to false, so the check passes whether the key was written as false
        // or never written.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getBoolean("AGREEMENT_PP", false));
    }

    @Test
    public void acceptingThePrivacyPromptIsRemembered() {
        StartActivity a = launch();
        prompt().findViewById(R.id.btn_commit).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.show_page).getVisibility() == View.VISIBLE));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getBoolean("AGREEMENT_PP", false));
        // Clears the record of the first launch's dialog, so the null check that follows judges
        // only the second launch.
        ShadowDialog.reset();
        launch();
        assertNull(prompt());
    }

    @Test
    public void promptsAgreementLinkOpensTheStandInsPage() {
        StartActivity a = launch();
        TextView content = prompt().findViewById(R.id.tv_content);
        // The prompt's body text carries ClickableSpans; the first span returned must be the
        // service-agreement link, as the title and URL checks show.
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) content.getText())
                .getSpans(0, content.length(), android.text.style.ClickableSpan.class);
        links[0].onClick(content);
        // The link may start its screen only after a reply, so peek waits without taking the
        // intent, and getNextStartedActivity then takes it.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(TbsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("服务协议", page.getStringExtra("link_title"));
        assertEquals(server.baseUrl() + "h5/post/FuWuXieYi", page.getStringExtra("link_url"));
    }

    @Test
    public void laterStartShowsTheStandInsLaunchAdAndOpensItsPage() {
        consentGiven();
        StartActivity first = launch();
        assertNull(prompt());
        // The ad image is cached under the school id followed by "bitmap"; waiting for it makes
        // sure the second launch finds a cached ad.
        assertTrue(waitFor(() -> ACache.get(first).getAsBitmap(F.drivingSchoolId + "bitmap") != null));
        // The expected ad is the first banner stored with displayPosition 2.
        Map<String, Object> ad = server.store.where("banners", "displayPosition", 2).get(0);
        // the ad that arrives on this first start opens its page too
        click(first, R.id.add_page);
        Intent firstPage = shadowOf(first).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), firstPage.getComponent().getClassName());
        // Only the URL's ending is compared, because the app puts its own base in front of the
        // stored detail link.
        assertTrue(firstPage.getStringExtra("link_url").endsWith(String.valueOf(ad.get("detailLink"))));

        StartActivity second = launch();
        // the cached ad shows 100 ms after the environment reply, and the 5 s countdown starts
        assertTrue(waitFor(() -> second.findViewById(R.id.show_page).getVisibility() == View.VISIBLE
                || tick(50)));
        assertNotNull(((ImageView) second.findViewById(R.id.add_page)).getDrawable());
        // The countdown label is a single digit from 0 to 5, whichever second the clock has
        // reached.
        assertTrue(((TextView) second.findViewById(R.id.get_captcha)).getText().toString().matches("[0-5]"));
        click(second, R.id.add_page);
        Intent page = shadowOf(second).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ad.get("title"), page.getStringExtra("link_title"));
        assertTrue(page.getStringExtra("link_url").endsWith(String.valueOf(ad.get("detailLink"))));
    }

    @Test
    public void skipButtonGoesStraightToTheGuide() {
        consentGiven();
        StartActivity a = launch();
        assertTrue(waitFor(() -> a.findViewById(R.id.show_page).getVisibility() == View.VISIBLE));
        click(a, R.id.captcha);
        assertTrue(a.isFinishing());
        // Tapping the countdown button finishes the start screen at once and starts the guide
        // without waiting for the countdown.
        assertTrue(next(a) instanceof GuideActivity);
    }

    @Test
    public void guidePagesLeadIntoTheMainScreen() {
        GuideActivity guide = guideAfterTheCountdown();
        Banner<?, ?> pages = guide.findViewById(R.id.guide_banner);
        assertEquals(3, pages.getRealCount());
        View enter = guide.findViewById(R.id.guide_btn_enter);
        // Enter stays INVISIBLE on the first page and becomes VISIBLE only on the last page, index
        // 2 of 3.
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pages.setCurrentItem(1);
        pages.setCurrentItem(2);
        // Idling runs the page-change callbacks that the two setCurrentItem calls posted, which is
        // when Enter's visibility is updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        click(guide, R.id.guide_btn_enter);
        assertTrue(next(guide) instanceof MainActivity);
    }

    // The guide's pages are its own three images: with four guide banners listed by the server, the
    // Enter button still shows on the last page.
    @Test
    public void guideOffersEnterOnItsLastPageWhateverTheBannerCount() {
        // A copy of the third guide banner is changed, so the stored original keeps its fields;
        // the copy has no bannerId and a new title.
        Map<String, Object> fourth = new java.util.HashMap<>(server.store.find("banners", "title", "引导页3"));
        fourth.put("bannerId", null);
        fourth.put("title", "引导页4");
        server.store.insert("banners", "bannerId", fourth);
        GuideActivity guide = guideAfterTheCountdown();
        Banner<?, ?> pages = guide.findViewById(R.id.guide_banner);
        pages.setCurrentItem(1);
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_btn_enter).getVisibility());
    }

    @Test
    public void eachBottomTabShowsItsPage() {
        MainActivity main = startApp();
        // Assumes MainFragment is the first fragment of the activity's manager; the tab pages are
        // MainFragment's child fragments.
        MainFragment tabs = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(visible(tabs, "PrepareExamFragment2"));
        String school = String.valueOf(server.store.table("learnHomeSchools").get(0).get("schoolFullName"));
        // The first tab's page shows the full name of the first school in learnHomeSchools once
        // its reply arrives.
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(school)));
        click(main, R.id.main_tab_dating_car);
        assertTrue(visible(tabs, "PrepareExamFragment"));
        String topic = String.valueOf(server.store.find("snsTopics", "snsTopicId", 1005).get("content"));
        // tick(100) advances the clock on each poll, so the second tab's delayed loading can run
        // before the topic text appears.
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(topic) || tick(100)));
        click(main, R.id.main_tab_treasure_box);
        assertTrue(visible(tabs, "MyFragment"));
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // a guest tapping the study plan is sent to log in, and the first tab comes back
        click(main, R.id.main_tab_community);
        // The guest tap starts LoginActivity, and the first tab is checked again instead of the
        // study plan's page.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_prepare_exam)).isChecked());
        // the video tab has no page: it opens the help for choosing a place (school 2)
        click(main, R.id.main_tab_video);
        assertEquals(HelpChooseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The video tab opens HelpChooseActivity and puts the check back on the first tab, so no
        // page of its own is shown.
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_prepare_exam)).isChecked());
    }

    @Test
    public void backAfterTheVideoTabAsksToPressAgainToExit() {
        MainActivity main = startApp();
        click(main, R.id.main_tab_video);
        // Idling after the back press lets the toast be shown before it is read.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The toast uses a custom layout, so its text is read from the my_toast_text view inside
        // it.
        assertEquals("再按一次退出程序", ((TextView) toast.getView().findViewById(R.id.my_toast_text)).getText().toString());
    }

    @Test
    public void loggedInUserSeesTheStudyPlanTab() throws Exception {
        // Logging in before startApp means the main screen is built already knowing the user.
        loginAs("13800001000", "123456");
        MainActivity main = startApp();
        MainFragment tabs = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        click(main, R.id.main_tab_community);
        assertTrue(visible(tabs, "StudentPlan2Fragment"));
    }

    @Test
    public void newerVersionOnTheStandInBringsTheUpdatePrompt() {
        // A version row for deviceType 1 with versionCode 2 and minVersionCode 1; the dialog is
        // recognised by its versionComments text.
        server.store.table("appVersions").add(new java.util.LinkedHashMap<>(Map.of("deviceType", 1, "versionCode", 2,
                "minVersionCode", 1, "versionName", "2.0", "versionComments", "新增学车计划", "downloadUrl", "static/ttxc-2.0.apk")));
        startApp();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(texts(update.getWindow().getDecorView()).contains("新增学车计划"));
    }

    @Test
    public void sameVersionOnTheStandInBringsNoPrompt() {
        startApp();
        Dialog d = ShadowDialog.getLatestDialog();
        // Passes when no dialog exists, when the latest one is not showing, or when it does not
        // contain "首个版本".
        assertFalse(d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("首个版本"));
    }

    /** Lets the clock run on (for the screen's timers); false, to keep waitFor waiting. */
    private static boolean tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return false;
    }

    private static boolean visible(MainFragment tabs, String name) {
        // The first child fragment with the given simple name decides the result; when none
        // matches, the answer is false.
        for (androidx.fragment.app.Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(name)) {
                return f.isVisible();
            }
        }
        return false;
    }

    /**
     * Joins the text of every TextView in the tree, each followed by a newline; unlike a
     * visibility-checking walk, hidden views are included too.
     */
    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
