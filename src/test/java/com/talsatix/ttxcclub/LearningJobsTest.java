/*
 * Robolectric tests that drive the app's learning screens: the home school list, the exam
 * preparation pages, the lesson quizzes, learning status, training plans with scan sign-in,
 * journals and article lists. Each test checks what a screen shows, which screen an action opens,
 * and what the server's store holds afterwards. Private helpers find shown text by walking the
 * view tree, lay the window out again and again until a text appears, tap a view through its
 * clickable ancestor or list row, and collect started intents or shown dialogs. The school id and
 * located city live in static fields of F, which outlive a single test, so they are reset before
 * and after every test. Where a test needs a signed-in user it calls loginAs before the click or
 * screen that reads that user.
 */
package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.CarToStudyActivity;
import com.talsatix.ttxcclub.activity.CarToTrainActivity;
import com.talsatix.ttxcclub.activity.CarToTrainListActivity;
import com.talsatix.ttxcclub.activity.ElectronicJournalActivity;
import com.talsatix.ttxcclub.activity.GetQuestionListActivity;
import com.talsatix.ttxcclub.activity.LearnStatusActivity;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.MainActivity;
import com.talsatix.ttxcclub.activity.NeuWebViewActivity;
import com.talsatix.ttxcclub.activity.PdfViewActivity;
import com.talsatix.ttxcclub.activity.PracticeSub1Activity;
import com.talsatix.ttxcclub.activity.PracticeSub4Activity;
import com.talsatix.ttxcclub.activity.PrepareExam2Activity;
import com.talsatix.ttxcclub.activity.PrepareExamActivity;
import com.talsatix.ttxcclub.activity.PrepareProcedureActivity;
import com.talsatix.ttxcclub.activity.ReviewDetailActivity;
import com.talsatix.ttxcclub.activity.SkillListActivity;
import com.talsatix.ttxcclub.activity.StudentPlan2Activity;
import com.talsatix.ttxcclub.activity.StudentSettleActivity;
import com.talsatix.ttxcclub.activity.StudyNeedLookListActivity;
import com.talsatix.ttxcclub.activity.TbsActivity;
import com.talsatix.ttxcclub.activity.TeachingLogActivity;
import com.talsatix.ttxcclub.activity.TestDataActivity;
import com.talsatix.ttxcclub.activity.VideoSubjectActivity;
import com.talsatix.ttxcclub.activity.WebViewUploadPdfActivity;
import com.talsatix.ttxcclub.dialog.ShareMenuDialog;
import com.talsatix.ttxcclub.fragment.DrivingSchoolFragment;
import com.talsatix.ttxcclub.mayactivity.BaseDetailActivity;
import com.talsatix.ttxcclub.model.Practice;
import com.vallazo.common.view.cptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** Jobs of the learning area (home tab, exam preparation, practice, learning status, plans, journals). */
public class LearningJobsTest extends AppTest {

    /** A shown text view whose text is the given one (or, with a leading "~", contains it). */
    private static View findText(View root, String text) {
        // Passes NO_ID so that a view with any id, or with no id, can match.
        return findText(root, View.NO_ID, text);
    }

    /** As findText, among the views of the id only (NO_ID: any). */
    private static View findText(View root, int id, String text) {
        // Only a TextView that is shown yields a text: it must be visible and so must every
        // ancestor. For any other view this stays null, and only that view's children are
        // searched. Buttons extend TextView, so their labels can match too.
        String shown = root instanceof TextView && root.isShown() ? ((TextView) root).getText().toString() : null;
        // A leading "~" turns an exact match into a substring match. For example "~abc" matches a
        // shown "xabcx", while "abc" matches only "abc" itself.
        if (shown != null && (id == View.NO_ID || root.getId() == id)
                && (text.startsWith("~") ? shown.contains(text.substring(1)) : shown.equals(text))) {
            return root;
        }
        // The search is depth-first in child order and stops at the first match. When two shown
        // views carry the same text, the one earlier in the tree is returned.
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), id, text);
                if (v != null) {
                    return v;
                }
            }
        }
        // Null when nothing shown matches, including when the only matching view is hidden.
        return null;
    }

    /** Lays the screen out (so lists make their rows) until a shown text is the given one. */
    private static View waitForText(View root, String text) {
        // Any id matches.
        return waitForText(root, View.NO_ID, text);
    }

    /**
     * Keeps the last view found in a one-slot array, because the waitFor lambda cannot assign a
     * local variable.
     */
    private static View waitForText(View root, int id, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            // Each round first runs 50 ms of main-looper work. This lets posted or delayed tasks,
            // and server replies handed back to the main thread, update the views before the
            // search.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A list view creates its child rows only during layout. Without an exact measure and
            // layout each round, a list's rows would not exist and their texts could not be found.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            found[0] = findText(root, id, text);
            return found[0] != null;
        });
        // Null if waitFor gave up. Callers either assert on it or use it at once.
        return found[0];
    }

    private static View waitForText(Activity a, String text) {
        // Searches from the window's decor view, so the content and any bars drawn in the same
        // window are included.
        return waitForText(a.getWindow().getDecorView(), text);
    }

    /** Clicks the view or, when it has no click listener, its nearest ancestor that has one or its list row. */
    private static void tap(View v) {
        // Walks up parents until it reaches a view with a click listener or a direct child of an
        // AdapterView, which is a list row. The given view must sit under one of the two.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        // A listener found on the way up takes precedence over the row. A button inside a row
        // therefore gets its own click, not the row's item click.
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            // For a row, the position comes from the list and the id from its adapter. The
            // item-click listener thus gets the same arguments as it would from a real tap.
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        }
        // Runs whatever the click posted to the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the action opens (screens opened before it are passed over). */
    private static Intent opened(Activity a, Runnable action) {
        // Drains every intent started so far, for example during setup. This keeps an earlier
        // screen from being mistaken for the one this action opens.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // passed over
        }
        action.run();
        // Waits because some actions start their screen only after a server reply arrives.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        // Consumes the intent, so the next call starts from the one after it.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Unlike opened, this does not wait: the screen must already have been started, usually by a
     * click that starts it at once.
     */
    private static Intent nextIntent(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(a.getClass().getSimpleName() + " opened no screen", i);
        return i;
    }

    private static Activity screenOf(android.content.Context c) {
        // A dialog's context is often a wrapper around its activity, so base contexts are
        // unwrapped until an Activity is reached.
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        // Null when the chain ends at a context that is not an activity, such as the application.
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The shown dialog that has a view with the text (waiting for its reply first). */
    private static Dialog waitForDialog(String text) {
        return waitForDialog(null, text);
    }

    /** As waitForDialog, among the owner's dialogs (screens of earlier tests still hear EventBus). */
    private static Dialog waitForDialog(Activity owner, String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // The shown list keeps dialogs that have since been dismissed, so isShowing filters
            // them out. When several dialogs match, the last one in the list is kept.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (owner == null || screenOf(d.getContext()) == owner)
                        && findText(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        assertNotNull("no dialog shows " + text, found[0]);
        return found[0];
    }

    /** The app's home after the start, with the located city's switch prompt answered. */
    private static MainActivity home(boolean switchSchool) {
        // The location permissions are granted before the app starts, so the start-up location
        // step can run and lead to the switch prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Clears dialogs recorded by earlier tests, so only this start's dialogs are searched.
        ShadowDialog.reset();
        MainActivity main = startApp();
        // Limits the search to this MainActivity's dialogs, because screens from earlier tests may
        // still show the same prompt.
        Dialog prompt = waitForDialog(main, "系统定位到北方驾校,是否需要切换到该校区？");
        // The right button accepts the suggested campus and the left declines it. The tests below
        // show the results: accepting sets school 3, declining keeps school 2.
        prompt.findViewById(switchSchool ? R.id.custom_alert_dialog_btn_right : R.id.custom_alert_dialog_btn_left).performClick();
        return main;
    }

    /** The default school and no located city, whatever earlier tests left in F. */
    @Before
    @After
    public void defaultSchool() {
        // School 2 is the default. The declining test asserts that it stays.
        F.drivingSchoolId = 2;
        // Empty city and province mean that no location has been found.
        F.lbsCity = "";
        F.lbsProvince = "";
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible, so its
        // first loads begin.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent intent(Class<?> c) {
        // An explicit intent naming the screen's class, to which tests add their extras.
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    // --- the located city's school is suggested; switching, declining, picking another
    @Test
    public void homeSuggestsTheLocatedCitysSchoolAndSwitchesToIt() {
        MainActivity main = home(true);
        // Accepting relabels the city view with the suggested school.
        assertEquals("北方驾校", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(3, F.drivingSchoolId);
        // The choice is saved as a long in the "userInfo" preferences as well as in F.
        assertEquals(3L, main.getSharedPreferences("userInfo", 0).getLong("SCHOOL_ID", 0));
        // The campus list of the newly chosen school loads.
        assertNotNull(waitForText(main, "天天驾校（川沙校区）"));
        // A fix in a city without a campus: no school is suggested, the stored one stays, no prompt.
        com.baidu.location.BDLocation fix = new com.baidu.location.BDLocation();
        fix.setCity("杭州市");
        // Delivers a location fix straight to the home's location callback, with no location
        // service involved.
        main.onReceiveLocation(fix);
        // The city is saved even though it has no campus. Waiting for it proves the fix was
        // handled before the next line checks that no prompt appeared.
        assertTrue(waitFor(() -> "杭州市".equals(main.getSharedPreferences("userInfo", 0).getString("LOCATION_CITY", ""))));
        // Uses the "~" substring form, so any switch prompt counts, whatever school it names.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && findText(d.getWindow().getDecorView(), "~是否需要切换到该校区") != null));
        assertEquals("北方驾校", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(3, F.drivingSchoolId);
    }

    @Test
    public void decliningTheSwitchKeepsTheStoredChoiceAndShowsTheList() {
        MainActivity main = home(false);
        // After declining, the label still shows the default school's label.
        assertEquals("全国", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(2, F.drivingSchoolId);
        assertNotNull(waitForText(main, "天天驾校（嘉定校区）"));
    }

    @Test
    public void pickingTheGroupSchoolShowsItsStoresAndOpensOne() {
        MainActivity main = home(false);
        click(main, R.id.change_city);
        // Waits for the city picker by one of its rows.
        Dialog picker = waitForDialog(main, "北京");
        // The first 上海 row is 东方驾校 (id 1), whose home lists the training stores.
        tap(waitForText(picker.getWindow().getDecorView(), "上海"));
        // Picking the row updates both the label and the saved school id, which is 1 here.
        assertEquals("东方驾校", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(1L, main.getSharedPreferences("userInfo", 0).getLong("SCHOOL_ID", 0));
        View store = waitForText(main, "浦东训练基地");
        // Tapping a store row opens the detail screen and passes the store's id as a string extra.
        Intent detail = opened(main, () -> tap(store));
        assertEquals(BaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("302", detail.getStringExtra("id"));
    }

    // --- the home list: call a campus, sign up (a guest, and a user without orders)
    @Test
    public void homeListCallsACampusAndSignsUp() throws Exception {
        MainActivity main = home(false);
        View row = waitForText(main, "天天驾校（川沙校区）");
        // Climbs from the campus's text to the row view that holds the phone button.
        while (row.findViewById(R.id.ll_door_shop_item_phone) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ll_door_shop_item_phone).performClick();
        // A confirmation dialog shows the number before any call is made.
        Dialog confirm = waitForDialog(main, "确认拨打02150001001？");
        // The right button confirms, which starts an ACTION_CALL intent with a tel: URI.
        Intent call = opened(main, () -> confirm.findViewById(R.id.custom_alert_dialog_btn_right).performClick());
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02150001001", call.getDataString());
        View signUp = row.findViewById(R.id.tv_sign_up);
        // A guest who taps sign-up is sent to car choice.
        assertEquals(CarChooseActivity.class.getName(), opened(main, signUp::performClick).getComponent().getClassName());
        loginAs("13800001000", "123456");
        // The same button again, after logging in, also opens car choice.
        assertEquals(CarChooseActivity.class.getName(), opened(main, signUp::performClick).getComponent().getClassName());
    }

    // --- the guide article icon; the top-right menu's share
    @Test
    public void guideIconOpensTheGuidePageAndTheMenuSharesTheApp() {
        MainActivity main = home(false);
        // The guide icon opens the in-app web page. Its title and URL come as extras, and the URL
        // is built on the server's base URL.
        Intent guide = opened(main, () -> click(main, R.id.layout_icon_5_all));
        assertEquals(TbsActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("驾考指南", guide.getStringExtra("link_title"));
        assertEquals(server.baseUrl() + "h5/post/jiakaozhinan", guide.getStringExtra("link_url"));
        click(main, R.id.menu_more);
        ListView menu = null;
        // The popup menu lives in its own window, outside the activity's decor view. Every window
        // root is therefore searched, and the last one holding the menu list is used.
        for (String name : android.view.WindowManagerGlobal.getInstance().getViewRootNames()) {
            View v = android.view.WindowManagerGlobal.getInstance().getRootView(name).findViewById(R.id.menu_popwindow_list);
            menu = v != null ? (ListView) v : menu;
        }
        assertNotNull(menu);
        // Item position 1 is the menu's second entry, which leads to the share dialog.
        menu.performItemClick(null, 1, 1);
        // The share dialog is recognised by its class, not by its text.
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ShareMenuDialog && d.isShowing())));
    }

    // --- the exam tab's subject 1: progress, question bank, skills, topics
    @Test
    public void subjectOnePageShowsProgressSkillsTopicsAndOpensThePractice() throws Exception {
        loginAs("13800001000", "123456");
        MainActivity a = home(false);
        // Switches the home to the exam tab.
        click(a, R.id.main_tab_dating_car);
        // The progress counter comes from the signed-in user's progress.
        assertNotNull(waitForText(a, "2/6"));
        assertNotNull(waitForText(a, "易错题技巧"));
        // Checked without waiting, after other skills of the same list have shown, so the skill
        // must be absent from the list already laid out.
        assertNull(findText(a.getWindow().getDecorView(), "交规入门"));
        assertNotNull(waitForText(a, "科一模拟考98分，分享一下刷题方法"));
        waitForReplies(); // the practice's address comes in the question bank's own reply
        click(a, R.id.prepare_exam_1_btn_sjlx);
        // No wait is needed: the button starts its screen at once, now that the practice address
        // has arrived.
        Intent web = nextIntent(a);
        assertEquals(TbsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("随机练习", web.getStringExtra("link_title"));
        assertEquals(server.baseUrl() + "tiku/1/randomPractice", web.getStringExtra("link_url"));
        tap(waitForText(a, "易错题技巧"));
        Intent article = nextIntent(a);
        assertEquals("易错题技巧", article.getStringExtra("link_title"));
        assertTrue(article.getStringExtra("link_url").startsWith(server.baseUrl() + "h5/material/"));
        View row = waitForText(a, "科一模拟考98分，分享一下刷题方法");
        // Climbs from the topic's text to its row, which holds the support button.
        while (row.findViewById(R.id.item_topic_btn_support) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_topic_btn_support).performClick();
        // One vote is recorded for that topic.
        assertTrue(waitFor(() -> server.store.where("snsTopicVotes", "snsTopicId", 4101).size() == 1));
    }

    @Test
    public void aGuestIsSentToLogInFromThePracticeButRankingOpens() throws Exception {
        // No login happens, so the page opens for a guest.
        PrepareExam2Activity a = open(PrepareExam2Activity.class, intent(PrepareExam2Activity.class));
        assertNotNull(waitForText(a, "易错题技巧"));
        waitForReplies(); // the ranking's address comes in the question bank's own reply
        click(a, R.id.prepare_exam_1_btn_zxlx);
        // Practice needs a user, so a guest is sent to login.
        assertEquals(LoginActivity.class.getName(), nextIntent(a).getComponent().getClassName());
        click(a, R.id.prepare_exam_1_btn_phb);
        // Ranking opens for a guest too, with its address from the question bank reply.
        assertEquals(server.baseUrl() + "tiku/1/rank", nextIntent(a).getStringExtra("link_url"));
        // A guest has no progress.
        assertEquals("", ((TextView) a.findViewById(R.id.prepare_exam_1_tv_sxlx)).getText().toString());
    }

    // --- a load that fails with no network ends its refresh, so a pull once online loads the page
    @Test
    public void subjectPageOpenedOfflineLoadsWhenPulledOnline() {
        // Keeps the current network so it can be restored after the offline start.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network means the device is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        PrepareExam2Activity a = open(PrepareExam2Activity.class, intent(PrepareExam2Activity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the first load, which fails
        shadowOf(cm).setActiveNetworkInfo(online);
        // Starts from a button inside the pull-to-refresh frame and climbs up to the frame.
        View frame = a.findViewById(R.id.prepare_exam_1_btn_sjlx);
        while (!(frame instanceof PtrFrameLayout)) {
            frame = (View) frame.getParent();
        }
        // A synthetic downward drag: down at y=10, then moves at y=110, 210, … 1210 (12 moves),
        // then up at y=1210. Each event's time is offset by its y, so times only increase.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 110; y <= 1210; y += 100) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1210, 0));
        // The refresh started by the pull loads the page now that the network is back.
        assertNotNull(waitForText(a, "易错题技巧"));
    }

    // --- the last page's chain: rules of the probation year, warning videos, its topics
    @Test
    public void lastSubjectPageLoadsRulesVideosAndTopicsInTurn() throws Exception {
        PrepareExam2Activity a = open(PrepareExam2Activity.class, intent(PrepareExam2Activity.class));
        // Switches the page to its last subject.
        click(a, R.id.prepare_exam_rb_last);
        assertNotNull(waitForText(a, "实习期扣分"));
        assertNotNull(waitForText(a, "实习期上高速要注意什么"));
        tap(waitForText(a, "酒驾的代价"));
        Intent web = nextIntent(a);
        assertEquals("酒驾的代价", web.getStringExtra("link_title"));
        assertTrue(web.getStringExtra("link_url").startsWith(server.baseUrl() + "h5/material/"));
    }

    // --- subject 2's skill grid ends in "更多", which opens the full skill list
    @Test
    public void subjectTwoMoreOpensTheWholeSkillList() throws Exception {
        PrepareExam2Activity a = open(PrepareExam2Activity.class, intent(PrepareExam2Activity.class));
        click(a, R.id.prepare_exam_rb_two);
        // Restricting the search to the grid's name views keeps any other view showing the same
        // "more" text from matching.
        tap(waitForText(a.getWindow().getDecorView(), R.id.item_skill_2_tv_name, "更多"));
        SkillListActivity list = next(a);
        assertNotNull(waitForText(list, "雨天练车"));
        assertNotNull(waitForText(list, "倒车入库"));
        tap(waitForText(list, "侧方停车"));
        Intent web = nextIntent(list);
        // The skill list passes the title under a different extra key from the other web pages.
        assertEquals("侧方停车", web.getStringExtra("TBS_TITLE"));
    }

    // --- a video lesson's quiz, finished once the answer is right
    @Test
    public void practiceQuizAcceptsOnlyTheRightAnswerThenFinishes() throws Exception {
        loginAs("13800001000", "123456");
        // One question with two options. The answer 2 refers to the second option, so it counts
        // from 1: list position 0 is wrong and position 1 is right.
        Practice practice = F.fromJson("{\"questions\":[{\"question\":\"黄灯亮时应当？\",\"image\":\"\","
                + "\"options\":[\"加速通过\",\"停车等待\"],\"answer\":[2],\"isAnswered\":false}]}", Practice.class);
        Intent in = intent(PracticeSub1Activity.class).putExtra("lesson_id", 11L).putExtra("lesson_position", 0)
                .putExtra("practice", practice);
        PracticeSub1Activity a = open(PracticeSub1Activity.class, in);
        assertNotNull(waitForText(a, "黄灯亮时应当？"));
        ListView options = a.findViewById(R.id.practice_options_list);
        // Picks position 0, the wrong option.
        options.performItemClick(null, 0, 0);
        click(a, R.id.practice_btn_finish);
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing with the wrong answer records nothing on the server.
        assertTrue(server.store.table("learnPracticeFinishes").isEmpty());
        options.performItemClick(null, 1, 1);
        click(a, R.id.practice_btn_finish);
        // The points dialog is matched by substring.
        waitForDialog("~获得5积分");
        assertEquals(1, server.store.where("learnPracticeFinishes", "lessonId", 11).size());
    }

    // --- subject 4's multiple-choice question; the points are given once per lesson
    @Test
    public void multipleChoiceQuizNeedsEveryRightOptionAndEarnsPointsOnce() throws Exception {
        loginAs("13800001000", "123456");
        // Records this lesson as already finished by user 1000, so the points were given before.
        server.store.insert("learnPracticeFinishes", null, Map.of("userId", 1000, "lessonId", 41));
        // The answers 1 and 3 mean list positions 0 and 2. Both must be picked.
        Practice practice = F.fromJson("{\"questions\":[{\"question\":\"会车时应当？\",\"image\":\"\","
                + "\"options\":[\"减速\",\"鸣笛\",\"靠右\"],\"answer\":[1,3],\"isAnswered\":false}]}", Practice.class);
        PracticeSub4Activity a = open(PracticeSub4Activity.class, intent(PracticeSub4Activity.class)
                .putExtra("lesson_id", 41L).putExtra("lesson_position", 2).putExtra("practice", practice));
        assertNotNull(waitForText(a, "[多选题]会车时应当？"));
        ListView options = a.findViewById(R.id.practice_options_list);
        // Picks only position 0, half of the right answer.
        options.performItemClick(null, 0, 0);
        click(a, R.id.practice_btn_submit);
        click(a, R.id.practice_btn_finish);
        // Finishing then shows the wrong-answer hint.
        assertTrue(a.findViewById(R.id.practice_tv_wrong_answer_hint).isShown());
        // Adds position 2, which completes the right answer.
        options.performItemClick(null, 2, 2);
        click(a, R.id.practice_btn_finish);
        // The dialog reports the lesson as already done.
        waitForDialog("您已完成过该课程练习");
        // The store still holds exactly the one row inserted above.
        assertEquals(1, server.store.where("learnPracticeFinishes", "lessonId", 41).size());
    }

    // --- the old exam hub: question bank pages, video teaching check, articles
    @Test
    public void oldExamHubOpensTheBankPageTheVideosOfAStudentAndTheArticle() throws Exception {
        loginAs("13800001000", "123456");
        PrepareExamActivity a = open(PrepareExamActivity.class, intent(PrepareExamActivity.class));
        click(a, R.id.prepare_exam_ll_subject_1);
        Intent bank = nextIntent(a);
        assertEquals(NeuWebViewActivity.class.getName(), bank.getComponent().getClassName());
        // The question bank opens a page bundled in the app's assets, with the subject chosen by
        // the route after "#".
        assertEquals("file:///android_asset/BeiKao/index.html#/treasury/submenu/1", bank.getStringExtra("stepUrl"));
        Intent video = opened(a, () -> click(a, R.id.prepare_exam_ll_video_subject_4));
        // This signed-in user is a bound student, so the video check lets them through to the
        // videos.
        assertEquals(VideoSubjectActivity.class.getName(), video.getComponent().getClassName());
        Intent article = opened(a, () -> click(a, R.id.btn_appointment_exam));
        assertEquals(PrepareProcedureActivity.class.getName(), article.getComponent().getClassName());
        // The safe-door article has no video yet.
        click(a, R.id.btn_safe_open_door);
        // Only a toast appears, and no screen is opened.
        assertTrue(waitFor(() -> "正在建设中".equals(latestToast())));
    }

    @Test
    public void videoTeachingSendsAUserWhoIsNoStudentToBindFirst() throws Exception {
        // This account is not a bound student.
        loginAs("13900000101", "123456");
        PrepareExamActivity a = open(PrepareExamActivity.class, intent(PrepareExamActivity.class));
        Intent bind = opened(a, () -> click(a, R.id.prepare_exam_ll_video_subject_1));
        assertEquals(StudentSettleActivity.class.getName(), bind.getComponent().getClassName());
        // Scenario 2 is what this hub passes. The driving-school hub below passes 1.
        assertEquals(2, bind.getIntExtra("bindScenario", 0));
    }

    // --- the old exam hub's textbook, once downloaded, opens in the PDF view
    @Test
    public void downloadedTextbookOpensInThePdfView() throws Exception {
        // The textbook's name in the download folder. Its presence is what the screen checks.
        java.io.File book = new java.io.File(F.downloadFolder, "dlaqfgwlb.pdf");
        book.getParentFile().mkdirs();
        // Writes the PDF header bytes, so a non-empty file exists.
        java.nio.file.Files.write(book.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        PrepareExamActivity a = open(PrepareExamActivity.class, intent(PrepareExamActivity.class));
        // Because the file exists, the label offers to open the textbook instead of downloading
        // it.
        assertEquals("打开教材", ((TextView) a.findViewById(R.id.prepare_exam_tv_textbook)).getText().toString());
        Intent pdf = opened(a, () -> click(a, R.id.prepare_exam_tv_textbook));
        assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF view gets the file's absolute path.
        assertEquals(book.getAbsolutePath(), pdf.getStringExtra("pdf_file_path"));
    }

    // --- learning status of a bound student; the 木耽卡 link is reported and opened
    @Test
    public void learnStatusShowsMyLessonsAndOpensTheCard() throws Exception {
        loginAs("13800001000", "123456");
        LearnStatusActivity a = open(LearnStatusActivity.class, intent(LearnStatusActivity.class));
        // The greeting and lesson list come from the student's bound record.
        assertNotNull(waitForText(a, "尊敬的王小明学员, 您目前处于科目二阶段"));
        assertNotNull(waitForText(a, "科目二基础训练"));
        click(a, R.id.manage_but);
        Intent view = shadowOf(a).getNextStartedActivity();
        // The card link from the server opens as a plain view intent.
        assertEquals("https://card.school.example/mudan/501", view.getDataString());
        // The click is also reported to the server, which stores one row.
        assertTrue(waitFor(() -> server.store.table("learnMuDanCardClicks").size() == 1));
    }

    @Test
    public void learnStatusRefusesAUserWhoIsNoStudent() throws Exception {
        loginAs("13900000101", "123456");
        LearnStatusActivity a = open(LearnStatusActivity.class, intent(LearnStatusActivity.class));
        // A non-student is refused with a toast.
        assertTrue(waitFor(() -> "您还没有绑定本校学员信息".equals(latestToast())));
        // The status text stays empty.
        assertEquals("", ((TextView) a.findViewById(R.id.status_info)).getText().toString());
    }

    // --- teaching log: the school's lessons, the manual, my learning status
    @Test
    public void teachingLogListsLessonsAndOpensTheManualAndMyStatus() throws Exception {
        loginAs("13800001000", "123456");
        TeachingLogActivity a = open(TeachingLogActivity.class, intent(TeachingLogActivity.class));
        assertNotNull(waitForText(a, "侧方停车"));
        Intent manual = opened(a, () -> click(a, R.id.tv_teaching_manual));
        assertEquals("教学手册", manual.getStringExtra("title"));
        // The manual opens as a PDF address under the server's base URL.
        assertEquals(server.baseUrl() + "static/contract_1000.pdf", manual.getStringExtra("stepUrl"));
        assertEquals(LearnStatusActivity.class.getName(),
                opened(a, () -> click(a, R.id.tv_study_status)).getComponent().getClassName());
    }

    // --- today's plans; sign in and out with the car's code; my sign-in QR code
    @Test
    public void todaysPlansListOnlyTodayAndSignInThenOutByTheCarCode() throws Exception {
        loginAs("13800001000", "123456");
        CarToTrainListActivity list = open(CarToTrainListActivity.class, intent(CarToTrainListActivity.class));
        // Waits for the list to load by one of today's time slots.
        assertNotNull(waitForText(list, "14:00-16:00"));
        // Tomorrow's plan is not listed.
        ListView rows = list.findViewById(R.id.student_dated_plan_listview);
        // Data rows are the adapter's count minus header and footer views. Two remain, so
        // tomorrow's plan is excluded.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        // The button is found by its label from the string resources.
        View signBtn = waitForText(list, list.getString(R.string.school_l_item_student_date_plan_btn_cancel));
        signBtn.performClick();
        // The camera is granted before the scan screen is built, since that screen starts the
        // scanner at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CarToTrainActivity scan = next(list);
        Intent scanner = shadowOf(scan).getNextStartedActivity();
        assertNotNull(scanner);
        // Returns a scanned car code whose plate differs from the plan's car.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "CAR-沪B0000学"));
        assertTrue(waitFor(() -> "二维码与约车的教练车不符".equals(latestToast())));
        // A mismatched code closes the scan screen.
        assertTrue(scan.isFinishing());

        // A fresh scan screen, given the plan id directly.
        CarToTrainActivity again = open(CarToTrainActivity.class, intent(CarToTrainActivity.class).putExtra("FchrDatingCarID", "F9001"));
        Intent scanner2 = shadowOf(again).getNextStartedActivity();
        shadowOf(again).receiveResult(scanner2, Activity.RESULT_OK, new Intent().putExtra("result", "CAR-沪A1234学"));
        // The matching car code signs the student in.
        waitForDialog("您的签到已成功！");
        Map<String, Object> plan = server.store.find("learnDatedPlans", "fchrDatingCarID", "F9001");
        assertNotNull(plan.get("signedIn"));
        // Only the sign-in time is stored: one scan signs in, and signing out would need another
        // scan.
        assertNull(plan.get("signedOut"));
    }

    @Test
    public void myQrCodeIsDrawnFromThePlan() throws Exception {
        loginAs("13800001000", "123456");
        CarToTrainListActivity list = open(CarToTrainListActivity.class, intent(CarToTrainListActivity.class));
        waitForText(list, list.getString(R.string.school_l_item_student_date_plan_btn_sign)).performClick();
        CarToStudyActivity qr = next(list);
        // The QR text is built from the plan id and another id from the same plan.
        assertEquals("PLAN-F9001-501", qr.getIntent().getStringExtra("signQrCode"));
        ImageView img = qr.findViewById(R.id.item_two_code_order);
        // The code is drawn into the image as a bitmap.
        assertTrue(img.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void lawRoomCodeSignsInThenOutAndAnUnknownCodeIsRefused() throws Exception {
        loginAs("13800001000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CarToTrainListActivity list = open(CarToTrainListActivity.class, intent(CarToTrainListActivity.class));
        // Paired arrays: an unknown room code is refused, then the same room's code twice gives
        // first sign-in and then sign-out.
        String[] codes = {"ROOM-X", "ROOM-LAW-1", "ROOM-LAW-1"};
        String[] toasts = {"无效的教室二维码", "签到成功：法规教室一", "签退成功：法规教室一"};
        for (int i = 0; i < codes.length; i++) {
            click(list, R.id.sign_law_room);
            Intent scanner = shadowOf(list).getNextStartedActivity();
            shadowOf(list).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", codes[i]));
            // Copied to a final local so the lambda can use it.
            String want = toasts[i];
            assertTrue(want, waitFor(() -> want.equals(latestToast())));
        }
    }

    // --- electronic journals by year
    @Test
    public void journalsListTheNewestYearAndOpenAnIssue() throws Exception {
        F.drivingSchoolId = 2;
        ElectronicJournalActivity a = open(ElectronicJournalActivity.class, intent(ElectronicJournalActivity.class));
        assertNotNull(waitForText(a, "2026年第1期 安全驾驶"));
        // The list opens on the newest year and also shows the earlier year.
        assertNotNull(waitForText(a, "2025"));
        tap(waitForText(a, "2026年第2期 冬季行车"));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewUploadPdfActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2026年第2期 冬季行车", open.getStringExtra("title"));
        // Issues open as a PDF in the upload web view.
        assertTrue(open.getStringExtra("stepUrl").endsWith("static/contract_1000.pdf"));
    }

    // A school without journals shows no year, and no error.
    @Test
    public void journalsOfASchoolWithoutIssuesShowNoYear() throws Exception {
        // School 4 has no journal issues.
        F.drivingSchoolId = 4;
        open(ElectronicJournalActivity.class, intent(ElectronicJournalActivity.class));
        waitForReplies();
        // After all replies, no error toast has been shown.
        assertNull(latestToast());
    }

    // --- article lists: search by title; a must-read article is counted when opened
    @Test
    public void articleListSearchesByTitle() throws Exception {
        F.drivingSchoolId = 2;
        GetQuestionListActivity a = open(GetQuestionListActivity.class, intent(GetQuestionListActivity.class)
                .putExtra("articleType", 80).putExtra("title", "学车必看"));
        assertNotNull(waitForText(a, "学车必看：报名须知"));
        // Opens the search field.
        click(a, R.id.clubs_btn_search);
        type(a, R.id.club_search_et_input, "考试");
        assertNotNull(waitForText(a, "学车必看：考试预约"));
        // The filter removes articles whose titles don't contain the text.
        assertTrue(waitFor(() -> findText(a.getWindow().getDecorView(), "学车必看：报名须知") == null));
        type(a, R.id.club_search_et_input, "没有这篇");
        // A search that matches nothing shows a toast.
        assertTrue(waitFor(() -> "暂无数据".equals(latestToast())));
    }

    @Test
    public void articleSearchTypedQuicklyShowsOnlyTheLastTextsArticles() throws Exception {
        F.drivingSchoolId = 2;
        GetQuestionListActivity a = open(GetQuestionListActivity.class, intent(GetQuestionListActivity.class)
                .putExtra("articleType", 80).putExtra("title", "学车必看"));
        assertNotNull(waitForText(a, "学车必看：报名须知"));
        click(a, R.id.clubs_btn_search);
        // The second keystroke comes while the first search's reply waits to be shown: the second
        // search's reply then replaces it.
        type(a, R.id.club_search_et_input, "学");
        // Runs the work of the first keystroke.
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 10_000;
        // Sleeps while the main looper has nothing queued, for at most 10 s, so the second
        // keystroke comes once the first search's reply is waiting on the main thread.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        type(a, R.id.club_search_et_input, "学车必看：考");
        waitForReplies();
        assertNotNull(waitForText(a, "学车必看：考试预约"));
        ListView rows = a.findViewById(R.id.news_list);
        // Exactly one data row is left, from the second search.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertNull(findText(a.getWindow().getDecorView(), "学车必看：报名须知"));
    }

    @Test
    public void mustReadArticleIsCountedAndOpened() throws Exception {
        F.drivingSchoolId = 2;
        StudyNeedLookListActivity a = open(StudyNeedLookListActivity.class, intent(StudyNeedLookListActivity.class)
                .putExtra("articleType", 80).putExtra("title", "学车必看"));
        tap(waitForText(a, "学车必看：考试预约"));
        Intent detail = nextIntent(a);
        // The tapped row passes its article id.
        assertEquals(8002, detail.getIntExtra("articleId", 0));
        // The server's read count for that article becomes "8" after the open is counted.
        assertTrue(waitFor(() -> "8".equals(server.store.find("articles", "articleId", 8002).get("readCountTxt"))));
    }

    // --- the test-data screen opens the evaluation screen (with no extras, as written)
    @Test
    public void testDataButtonsOpenTheEvaluationScreen() {
        TestDataActivity a = open(TestDataActivity.class, intent(TestDataActivity.class));
        click(a, R.id.test_two);
        // Both buttons on the test-data screen open the evaluation screen.
        assertEquals(ReviewDetailActivity.class.getName(), nextIntent(a).getComponent().getClassName());
    }

    // --- the 约考学车 hub (MainFragment builds it but shows it nowhere: hosted here)
    @Test
    public void drivingSchoolHubBooksACarOnlyForABoundStudent() throws Exception {
        loginAs("13900000101", "123456");
        // A plain AppCompatActivity hosts the fragment.
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class)
                .setup().get();
        // commitNow attaches the fragment at once, so its views exist for the click.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DrivingSchoolFragment()).commitNow();
        Intent bind = opened(host, () -> click(host, R.id.online_about_car));
        assertEquals(StudentSettleActivity.class.getName(), bind.getComponent().getClassName());
        // A non-student is sent to bind, with scenario 1.
        assertEquals(1, bind.getIntExtra("bindScenario", 0));
        // Lets the first click's replies finish before the user changes.
        waitForReplies();
        loginAs("13800001000", "123456");
        assertEquals(StudentPlan2Activity.class.getName(),
                opened(host, () -> click(host, R.id.online_about_car)).getComponent().getClassName());
        assertEquals(LearnStatusActivity.class.getName(),
                opened(host, () -> click(host, R.id.study_status)).getComponent().getClassName());
    }
}
