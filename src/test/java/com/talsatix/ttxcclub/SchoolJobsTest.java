/*
 * Drives the school-area screens end to end under Robolectric: each test logs in as a seeded user,
 * opens a screen from the home page or directly with an intent, acts on it with clicks, typing,
 * dialog buttons and made-up touch gestures, then checks both what the screen shows and the rows
 * server.store received. A few private helpers carry most of the work. waitForText measures and
 * lays out the window on each round so list rows exist, then findText walks the view tree; rowOf
 * climbs from a found text to its list's direct child. opened takes the intent of a screen the app
 * started, and receiveResult feeds back the reply that screen would give. Several tests insert
 * into or remove from server.store before or during a screen's load to set up a case, and every
 * click that posts work is followed by idling the main looper.
 */
package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.talsatix.ttxcclub.activity.AppointExamActivity;
import com.talsatix.ttxcclub.activity.AppointmentExamActivity;
import com.talsatix.ttxcclub.activity.CoachEvaDetailActivity;
import com.talsatix.ttxcclub.activity.CoachEvaStudentDetailActivity;
import com.talsatix.ttxcclub.activity.CoachListActivity;
import com.talsatix.ttxcclub.activity.EvaluateActivity2;
import com.talsatix.ttxcclub.activity.LadderEvaluateActivity;
import com.talsatix.ttxcclub.activity.PhotoSelectNewActivity;
import com.talsatix.ttxcclub.activity.RegionSelectActivity;
import com.talsatix.ttxcclub.activity.ReviewDetailActivity;
import com.talsatix.ttxcclub.activity.ReviewListActivity;
import com.talsatix.ttxcclub.activity.StudentPlan2Activity;
import com.talsatix.ttxcclub.activity.StudentPlanActivity;
import com.talsatix.ttxcclub.activity.StudentSettleActivity;
import com.talsatix.ttxcclub.activity.SubscribeLadderActivity;
import com.talsatix.ttxcclub.activity.TbsWebActivity;
import com.talsatix.ttxcclub.fragment.DatingCarFragment;
import com.talsatix.ttxcclub.mayactivity.Recommend2Activity;
import com.talsatix.ttxcclub.mayactivity.RecommendListActivity;
import com.talsatix.ttxcclub.mayactivity.RemoteExamActivity;
import com.talsatix.ttxcclub.mayactivity.SearchActivity;
import com.talsatix.ttxcclub.mayactivity.TScenterActivity;
import com.talsatix.ttxcclub.model.AlertLesson;
import com.vallazo.common.view.pickerview.lib.WheelView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the school area (lesson booking, plans, evaluations, coaches, stores, forms). */
public class SchoolJobsTest extends AppTest {

    /** Logs in as the seed student 王小明 (XY0001, coach 王建国). */
    private static void student() throws Exception {
        // Logs in through loginAs with the seed student's phone and password. Tests call it before
        // opening a screen so the screen's requests run as this user; the unbound test further
        // down shows that the same screen answers differently for another account.
        loginAs("13800001000", "123456");
    }

    /** Opens the screen as the system does for an intent with these extras. */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // Copies the extras into a new intent and points it at the screen's class inside the app
        // package, so the activity sees the same component as a real launch. The caller's intent
        // is left as it was. setup() takes the activity through create, start, resume and visible
        // before the instance is returned.
        return Robolectric.buildActivity(screen, new Intent(extras).setClassName("com.talsatix.ttxcclub", screen.getName())).setup().get();
    }

    /** Lays out the window so lists make their rows, then finds a view by text under root. */
    private static View findText(View root, String text) {
        // Search is depth-first, in child order. The first shown TextView whose whole text equals
        // the string wins, so a partial match, or a view hidden itself or through any ancestor, is
        // passed over. Buttons, radio buttons and check boxes extend TextView, so they match by
        // their label too, which the casts in the tests rely on.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Only ViewGroups recurse. A view that is neither a match nor a group ends its branch with
        // null, and the first non-null result from a child stops the loop.
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        // Null means nothing under root showed the text; the negative checks in the tests assert
        // on this null.
        return null;
    }

    /**
     * Returns the first shown view with the text once one appears, or null if the waitFor
     * condition never held. The one-slot array carries the view out of the lambda, because a
     * lambda may only capture effectively final locals.
     */
    private static View waitForText(Activity a, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            // Lists start loading from postDelayed tasks: let the looper's clock move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each round measures at a fixed 1080 by 1920 size and lays the tree out, because
            // adapter-backed lists create their row views only during layout. Without this,
            // findText would see empty lists even after their data arrived.
            View root = a.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            found[0] = findText(root, text);
            return found[0] != null;
        });
        // Holds the view from the last successful round, or stays null when the text never showed.
        return found[0];
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView, or a subclass, in the activity's layout. Otherwise the cast
        // throws ClassCastException, or a NullPointerException if the id is absent.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The intent of the screen the activity opened (waiting for a reply first); checks its class. */
    private static Intent opened(Activity a, Class<?> screen) {
        // Peeks first so that waiting does not consume the intent. getNextStartedActivity then
        // removes it from the queue, so a second call looks at the next started screen, not this
        // one.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent i = shadowOf(a).getNextStartedActivity();
        // A start aimed at the wrong class fails here, where it happened, instead of surfacing
        // later on a screen of the wrong type.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** True when the dialog on top shows the text. */
    private static boolean dialogShows(String text) {
        // Reads the most recently shown dialog. If no dialog has been shown yet, getLatestDialog
        // returns null and this call throws.
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** Taps a button of the dialog on top. */
    private static void inDialog(int id) {
        // The button's handler may post work, so the main looper is idled right away. That runs
        // the dismiss and whatever the button queued before the test reads the screen again.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean toast(String expected) {
        // Used for messages that follow a server reply, where the toast shows some time after the
        // click. Checks the screen makes before sending anything read latestToast directly
        // instead.
        return waitFor(() -> expected.equals(latestToast()));
    }

    /** The stand-in's first row of the table whose field has the value. */
    private static Map<String, Object> row(String table, String field, Object value) {
        // Returns the first matching row; the tests treat null as no such row yet. Numbers read
        // back this way are compared as doubles, for example 3.0 for a state or 1100.0 for a user
        // id.
        return server.store.find(table, field, value);
    }

    /** The row of a list (its direct child) that shows the text. */
    private static View rowOf(Activity a, int listId, String text) {
        // Climbs from the matched text view through its parents until the parent is the list
        // itself. The result is the whole row, so its buttons can be found by id. It is null only
        // when the text never showed.
        View row = waitForText(a, text);
        View list = a.findViewById(listId);
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The rows a list shows, less its header and footer. */
    private static int rows(ListView list) {
        // A ListView with headers or footers wraps its adapter, and the wrapper's count includes
        // them, so both are subtracted. For example, 20 items plus one header and one footer
        // report 22 and give 20. The list must already have an adapter, which is why the store
        // team test checks for null first.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void bookALessonSlotThenSeeItAmongMyBookings() throws Exception {
        student();
        // startApp brings up the main screen for the logged-in student. The community tab then
        // shows the coach's name once the schedule reply is in.
        Activity a = startApp();
        click(a, R.id.main_tab_community);
        assertNotNull(waitForText(a, "王建国"));
        // 12月21日 has two open slots of the coach; the closed and other coaches' are not listed.
        View slot = waitForText(a, "10:00-12:00");
        assertNotNull(slot);
        // Tapping a slot opens the pick-up address dialog with its field already filled. The test
        // replaces that text before confirming.
        slot.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText address = dialog.findViewById(R.id.input_pick_address_et_address);
        assertEquals("嘉定基地北门", address.getText().toString());
        address.setText("安亭地铁站");
        dialog.findViewById(R.id.input_pick_address_btn_ok).performClick();
        assertTrue(toast("预约成功"));
        // The booking is found by lesson id 7002, the slot tapped above. Its first row must carry
        // the edited address, which shows the dialog's current text was sent and not the prefilled
        // one.
        List<Map<String, Object>> mine = server.store.where("appointments", "lessonID", 7002);
        assertEquals("安亭地铁站", mine.get(0).get("pickUserName"));

        // The booked tab lists the new booking under its weekday date and time range.
        click(a, R.id.dating_car_rb_dated);
        assertNotNull(waitForText(a, "12月21日周一 10:00-12:00"));
    }

    /**
     * Shared setup for the booking tests. It opens the plan screen directly, switches to the
     * booked tab, and waits for the seed booking of 12月22日, so callers start with a loaded list.
     */
    private Activity myBookings() throws Exception {
        student();
        Activity a = Robolectric.buildActivity(StudentPlan2Activity.class).setup().get();
        click(a, R.id.dating_car_rb_dated);
        assertNotNull(waitForText(a, "12月22日周二 14:00-16:00"));
        return a;
    }

    @Test
    public void cancelABookedLesson() throws Exception {
        Activity a = myBookings();
        // Tapping cancel first asks for confirmation. Only the dialog's right-hand button sends
        // the cancel request.
        waitForText(a, "取消预约").performClick();
        assertTrue(dialogShows("您确认取消吗？"));
        inDialog(R.id.new_alert_btn_right);
        assertNotNull(waitForText(a, "已取消"));
        // Booking 8003 holds state 3.0 in the store after the cancel request.
        assertEquals(3.0, row("appointments", "appointmentID", 8003).get("state"));
        // Refused lessons show the coach's reason.
        assertNotNull(waitForText(a, "失败原因：教练当天休息"));
    }

    @Test
    public void evaluateAFinishedLesson() throws Exception {
        Activity a = myBookings();
        View evaluate = waitForText(a, "评价");
        // The button opens the page once the coach's info has come.
        assertTrue(waitFor(() -> evaluate.performClick() && shadowOf(a).peekNextStartedActivity() != null));
        Activity e = next(a);
        assertEquals("王建国", text(e, R.id.dating_evaluate_tv_name));
        ((View) waitForText(e, "迟到").getParent()).performClick();
        type(e, R.id.dating_evaluate_et_comment, "第一次课迟到了十分钟");
        // Submit asks for confirmation; the right-hand button of that dialog sends the evaluation.
        click(e, R.id.dating_evaluate_btn_submit);
        inDialog(R.id.new_alert_btn_right);
        // The wait ends at exactly one saved evaluation, so none or a duplicate keeps it from
        // passing.
        assertTrue(waitFor(() -> server.store.table("evaluations").size() == 1));
        Map<String, Object> saved = server.store.table("evaluations").get(0);
        assertEquals("第一次课迟到了十分钟", saved.get("comment"));
        // The first saved option carries id 614, the late option picked above, read back as a
        // double.
        assertEquals(614.0, ((Map<?, ?>) ((List<?>) saved.get("options")).get(0)).get("evaluationQuestionOptionId"));
        // Once evaluated, booking 8001 no longer offers the comment button, as its store row
        // shows.
        assertEquals(false, row("appointments", "appointmentID", 8001).get("showCommentButton"));
    }

    @Test
    public void evaluationStillShowsThePickedOptionAfterScrollingAway() throws Exception {
        // A form longer than the screen: the seed's two questions and twenty more.
        for (int i = 1; i <= 20; i++) {
            // Each copy clones question 62 and drops its id, so insert assigns a new one. The
            // changed name makes each of the twenty rows distinct on screen.
            Map<String, Object> q = new LinkedHashMap<>(row("evaluationQuestions", "evaluationQuestionId", 62));
            q.remove("evaluationQuestionId");
            q.put("questionName", "教学是否耐心（" + i + "）");
            server.store.insert("evaluationQuestions", "evaluationQuestionId", q);
        }
        Activity a = myBookings();
        View evaluate = waitForText(a, "评价");
        assertTrue(waitFor(() -> evaluate.performClick() && shadowOf(a).peekNextStartedActivity() != null));
        Activity e = next(a);
        ((View) waitForText(e, "迟到").getParent()).performClick();
        // The user scrolls down to the last question and back up to the first.
        RecyclerView questions = e.findViewById(R.id.dating_evaluate_rv_question);
        // Scrolls in 100-pixel steps to the bottom and then back to the top. This pushes the first
        // rows off screen, so the RecyclerView recycles them and binds them again on the way back.
        while (questions.canScrollVertically(1)) {
            questions.scrollBy(0, 100);
        }
        while (questions.canScrollVertically(-1)) {
            questions.scrollBy(0, -100);
        }
        // The rebound rows must show the choice made before scrolling: the late option selected
        // and the on-time one not.
        assertTrue(((View) waitForText(e, "迟到").getParent()).isSelected());
        assertFalse(((View) waitForText(e, "非常准时").getParent()).isSelected());
    }

    /** Pulls a list down past its refresh header and lets go, as a user's finger does. */
    private static void pullToRefresh(View list) {
        // Every event shares the down time t, and each move's event time is t plus its y, so the
        // gesture spans 1300 ms. The finger starts at y 10 and makes twelve moves of 100 pixels,
        // from 110 up to 1210, then releases at the last point.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 110; y <= 1210; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1210, 0));
        // Idling runs the work the release posted before the caller looks at the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindMyStudentAccountThenBookLessons() throws Exception {
        loginAs("13800001100", "123456");
        // The screen reads its bind scenario from the intent. This entry uses 1; the rating hub
        // test expects 6 for its own entry.
        Activity a = open(StudentSettleActivity.class, new Intent().putExtra("bindScenario", 1));
        type(a, R.id.student_settle_et_student_no, "XY0002");
        click(a, R.id.student_settle_btn_settle);
        // With no password the screen refuses the tap by itself, so the toast is already there
        // without waiting.
        assertEquals("请输入密码", latestToast());
        type(a, R.id.student_settle_et_password, "111111");
        click(a, R.id.student_settle_btn_settle);
        // A wrong password is refused by the server, so its message is waited for.
        assertTrue(toast("学员编号或密码错误"));
        type(a, R.id.student_settle_et_password, "654321");
        // The bind is in the school the screen shows: the region's first (东方驾校) has no XY0002, the picked 天天驾校 has.
        pickCity(a, R.id.student_settle_rl_region, "上海");
        // Picking the city reloads the schools and selects the first one. The wait covers that
        // reply.
        assertTrue(waitFor(() -> "东方驾校".equals(text(a, R.id.student_settle_tv_driving_school))));
        click(a, R.id.student_settle_btn_settle);
        assertTrue(toast("学员编号不存在"));
        // The school picker dialog appears once its list has loaded. Index 1 on its wheel is the
        // second school.
        click(a, R.id.student_settle_rl_driving_school);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.driving_school_picker) != null));
        pick(R.id.driving_school_picker, R.id.driving_school_picker_btn_ok, 1);
        assertEquals("天天驾校", text(a, R.id.student_settle_tv_driving_school));
        click(a, R.id.student_settle_btn_settle);
        // A successful bind closes this screen and starts the booking screen, which the check
        // through next confirms.
        assertTrue(waitFor(a::isFinishing));
        // Student number XY0002 is now tied to user 1100, the account logged in at the start of
        // the test.
        assertEquals(1100.0, row("schoolStudents", "studentNum", "XY0002").get("userId"));
        assertTrue(next(a) instanceof StudentPlan2Activity);
    }

    @Test
    public void searchOpenCarSlotsOfTheWeek() throws Exception {
        // A user with no bound student is told so by the server's message.
        loginAs("13800001100", "123456");
        open(StudentPlanActivity.class, new Intent());
        assertTrue(toast("您还没有绑定本校学员信息"));
        student();
        Activity a = open(StudentPlanActivity.class, new Intent());
        // The prompt spans seven days, today through today plus 6. For example, started on 12月21日,
        // it reads 可查询12月21日至12月27日的约车计划.
        LocalDate today = LocalDate.now();
        assertNotNull(waitForText(a, "可查询" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日至"
                + today.plusDays(6).getMonthValue() + "月" + today.plusDays(6).getDayOfMonth() + "日的约车计划"));
        click(a, R.id.student_available_plan_btn_query);
        // 7 days x 3 slots, less the student's own plans (2 today, 1 tomorrow); first today's 10:00-12:00.
        ListView list = a.findViewById(R.id.student_available_plan_listview);
        assertTrue(waitFor(() -> rows(list) == 18));
        View first = rowOf(a, R.id.student_available_plan_listview, today.toString());
        assertNotNull(findText(first, "10:00-12:00"));
        waitForReplies(); // the query's visit count goes in its own request
        // Exactly one visit row came from the query, so a missing or repeated count request fails
        // here.
        assertEquals(1, server.store.where("carVisits", "from", "CarApptQueryCount").size());
        // A plate search lists only the slots with that car: 08:00-10:00 on 7 days, less the student's 2 there.
        type(a, R.id.ava_search_et_input, "沪A5678学");
        click(a, R.id.student_available_plan_btn_query);
        assertTrue(waitFor(() -> rows(list) == 5));
    }

    // A query tapped while offline does not block the next one.
    @Test
    public void aQueryTappedOfflineLeavesTheNextOneWorking() throws Exception {
        student();
        Activity a = open(StudentPlanActivity.class, new Intent());
        // Waits for the end date to fill in; only then does the query have a range to send.
        assertTrue(waitFor(() -> !text(a, R.id.student_available_plan_rb_date_to).isEmpty()));
        // The tap done offline must leave nothing pending that blocks the next tap. The plain
        // click after it has to list all 18 slots.
        clickOffline(a, R.id.student_available_plan_btn_query);
        click(a, R.id.student_available_plan_btn_query);
        ListView list = a.findViewById(R.id.student_available_plan_listview);
        assertTrue(waitFor(() -> rows(list) == 18));
    }

    @Test
    public void myCarPlansListOnPullAndOneIsCancelled() throws Exception {
        student();
        Activity a = Robolectric.buildActivity(StudentPlanActivity.class).setup().get();
        // The booked tab's list fills on a pull, so the test pulls before looking for rows.
        click(a, R.id.student_plan_rb_dated);
        pullToRefresh(a.findViewById(R.id.student_dated_plan_listview));
        assertNotNull(waitForText(a, "科目二强化训练"));
        View row = rowOf(a, R.id.student_dated_plan_listview, "科目二强化训练");
        row.findViewById(R.id.item_student_date_plan_btn_cancel).performClick();
        // The confirmation text names today's ISO date and the 14:00-16:00 slot, which places the
        // tapped row on today.
        assertTrue(dialogShows("您确认取消" + LocalDate.now() + " 14:00-16:00的约车？"));
        inDialog(R.id.custom_alert_dialog_btn_right);
        assertTrue(toast("取消成功"));
        assertEquals(true, row("learnDatedPlans", "datingCarID", "D9002").get("cancelled"));
        // Tomorrow's plan (seeded D9003) opens 评价 with its department too.
        rowOf(a, R.id.student_dated_plan_listview, LocalDate.now().plusDays(1).toString()).findViewById(R.id.item_student_date_plan_btn_eva).performClick();
        // opened takes the intent the row started, and open replays it on the detail screen. That
        // screen shows the department of the plan's rating target.
        assertEquals("部门: 教练一组", text(open(ReviewDetailActivity.class, opened(a, ReviewDetailActivity.class)), R.id.branch_name));
        // Today's 科目二基础训练 plan is rated: its target's department and rating items show, the rating is kept.
        rowOf(a, R.id.student_dated_plan_listview, "科目二基础训练").findViewById(R.id.item_student_date_plan_btn_eva).performClick();
        Activity e = open(ReviewDetailActivity.class, opened(a, ReviewDetailActivity.class));
        assertEquals("部门: 教练一组", text(e, R.id.branch_name));
        assertNotNull(waitForText(e, "是否准时:"));
        click(e, R.id.submit_edit);
        // 9001 is the rating target of the plan just rated. The wait ends once the store marks it
        // evaluated.
        assertTrue(waitFor(() -> Boolean.TRUE.equals(row("evalTargets", "fchrEvalTargetID", "9001").get("evaluated"))));
        // Pulled again, the rated plan's row shows it evaluated instead of offering 评价.
        pullToRefresh(a.findViewById(R.id.student_dated_plan_listview));
        // After a second pull, the rated row shows its evaluated mark instead of the 评价 button.
        assertTrue(waitFor(() -> rowOf(a, R.id.student_dated_plan_listview, "科目二基础训练")
                .findViewById(R.id.item_student_date_plan_eva).getVisibility() == View.VISIBLE));
    }

    private static FragmentActivity ratingHub() {
        // Hosts the fragment in a bare FragmentActivity's content view. commitNow runs the
        // transaction at once, so the fragment's views exist when the call returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DatingCarFragment()).commitNow();
        return host;
    }

    @Test
    public void ratingHubCountsUnratedAndOpensTheTargets() throws Exception {
        student();
        FragmentActivity a = ratingHub();
        // Waits for the training count to read 3. The admissions count is then read without a wait
        // of its own, and the department count stays hidden.
        assertTrue(waitFor(() -> "3个未评".equals(text(a, R.id.tv_training_place_count))));
        assertEquals("1个未评", text(a, R.id.tv_admissions_count));
        assertEquals(View.GONE, a.findViewById(R.id.tv_dept_count).getVisibility());
        // Three trainings to rate (D9001-D9003): the list; one in admissions: its rating page.
        click(a, R.id.training_place);
        Intent list = opened(a, ReviewListActivity.class);
        // countStu carries the unrated count, 3, to the list screen; 0 would mean the extra is
        // missing.
        assertEquals(3, list.getIntExtra("countStu", 0));
        click(a, R.id.admissions);
        Intent detail = opened(a, ReviewDetailActivity.class);
        // The single unrated admissions target opens its rating page directly, with the coach's
        // name passed in the intent.
        assertEquals("周丽", detail.getStringExtra("fchrCoachName"));
    }

    @Test
    public void ratingHubSendsAnUnboundUserToBindFirst() throws Exception {
        loginAs("13800001100", "123456");
        FragmentActivity a = ratingHub();
        // A user with no bound student who taps overall rating is sent to the bind screen, with
        // scenario 6, instead of to a rating page.
        click(a, R.id.overall_evaluation);
        Intent bind = opened(a, StudentSettleActivity.class);
        assertEquals(6, bind.getIntExtra("bindScenario", 0));
    }

    /**
     * Opens the training list for lesson L2 under the subject title. With forEvaluateCoach true it
     * lists trainings the student can rate; with false it lists those the coach has evaluated.
     */
    private static Activity trainings(boolean forEvaluateCoach) {
        return open(CoachListActivity.class, new Intent().putExtra("lessonId", "L2")
                .putExtra("forEvaluateCoach", forEvaluateCoach).putExtra("title", "科目二"));
    }

    /** Taps the row of a ListView that shows the text. */
    private static void clickRow(Activity a, int listId, String text) {
        // performItemClick goes through the list's item click listener, which performClick on the
        // row view would not reach. getPositionForView maps the row back to its list position,
        // with headers counted.
        ListView list = a.findViewById(listId);
        View row = rowOf(a, listId, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    @Test
    public void rateTheCoachOfATrainingWithABadMark() throws Exception {
        student();
        Activity list = trainings(true);
        clickRow(list, R.id.coach_list, "车号:沪A1234学    训练时间：2026-12-12 10:00-12:00");
        Activity e = next(list);
        assertTrue(e instanceof CoachEvaDetailActivity);
        assertNotNull(waitForText(e, "姓名: 王建国"));
        ((android.widget.RadioButton) waitForText(e, "迟到")).setChecked(true);
        type(e, R.id.edt_operator_name, "第二次课迟到");
        click(e, R.id.submit_edit);
        // Choosing a negative option makes submit ask to confirm a bad rating first.
        assertTrue(dialogShows("是否确认差评"));
        inDialog(R.id.custom_alert_dialog_btn_right);
        assertTrue(waitFor(() -> row("coachEvaluations", "triggerId", "T5002") != null));
        Map<String, Object> saved = row("coachEvaluations", "triggerId", "T5002");
        assertEquals("第二次课迟到", saved.get("fchrMsg"));
        // The entry at index 2 is the on-time type ET3. Choosing the late option stores it with a
        // star of -1.
        Map<?, ?> onTime = (Map<?, ?>) ((List<?>) saved.get("evalJson")).get(2);
        assertEquals("ET3", onTime.get("fchrEvalTypeID"));
        // Read through Number so that either an integer or a double in the saved JSON compares
        // equal to -1.
        assertEquals(-1.0, ((Number) onTime.get("fintStar")).doubleValue(), 0);
    }

    @Test
    public void readTheCoachsEvaluationOfMyTraining() throws Exception {
        student();
        Activity list = trainings(false);
        // Only the training the coach has evaluated is listed.
        clickRow(list, R.id.coach_list, "车号:沪A1234学    训练时间：2026-12-10 08:00-10:00");
        assertEquals(null, findText(list.getWindow().getDecorView(), "车号:沪A1234学    训练时间：2026-12-12 10:00-12:00"));
        Activity d = next(list);
        assertTrue(d instanceof CoachEvaStudentDetailActivity);
        assertNotNull(waitForText(d, "需加强"));
        // Each problem is followed by CRLF, so the text ends with a trailing line break after the
        // second one.
        assertEquals("方向盘回正慢\r\n后视镜观察不足\r\n", text(d, R.id.tv_problem_list));
    }

    /** Picks one photo from the gallery as its screen hands it back. */
    private static void addPhoto(Activity a) throws Exception {
        // Opens the add-photo sheet and picks the gallery entry. It then answers the picker screen
        // with a real PNG file of 40 by 30 black pixels, so the chosen path points at a readable
        // image.
        click(a, R.id.my_profile_rl_add_photo_container);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机选择").performClick();
        Intent asked = opened(a, PhotoSelectNewActivity.class);
        File f = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        // receiveResult sends the reply back to the request that started the picker. The reply
        // carries code 100 and a one-item path list holding the temp file.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("code", 100).putStringArrayListExtra("path", new ArrayList<>(List.of(f.getPath()))));
    }

    /**
     * Submit on these rating screens shows a confirmation dialog, and its right-hand button sends
     * the form.
     */
    private static void confirmSubmit(Activity a) {
        click(a, R.id.but_submit);
        inDialog(R.id.custom_alert_dialog_btn_right);
    }

    @Test
    public void rateAFinishedAccompaniedLessonWithAPhoto() throws Exception {
        student();
        AlertLesson lesson = F.fromJson("{apptId:6501,status:1,lessonInfo:{fromTime:'2026-12-01 09:00:00',toTime:'2026-12-01 11:00:00',"
                + "coachInfo:{name:'李红',genderTxt:'女',age:38,drivingYear:12}}}", AlertLesson.class);
        // The handledPlan extra carries appointment 6501 with its time range and coach; the saved
        // comment is looked up by that id below.
        Activity a = open(LadderEvaluateActivity.class, new Intent().putExtra("handledPlan", lesson));
        type(a, R.id.edit_content, "教练很耐心，讲解清楚");
        click(a, R.id.but_submit);
        // The photo check runs before anything is sent, so the toast is read at once.
        assertEquals("请上传照片", latestToast());
        addPhoto(a);
        confirmSubmit(a);
        assertTrue(waitFor(() -> row("ladderComments", "apptId", 6501) != null));
        Map<String, Object> c = row("ladderComments", "apptId", 6501);
        assertEquals("教练很耐心，讲解清楚", c.get("content"));
        // The test never touches the stars, so 5 is the score the form starts with.
        assertEquals(5, ((Number) c.get("score")).intValue());
        assertEquals(1, ((List<?>) c.get("imgs")).size());
    }

    @Test
    public void rateABoughtItemWithAPhotoAndItShowsAmongItsComments() throws Exception {
        student();
        // The extras describe one bought item, order sku 40003, with its name, count and price as
        // display strings.
        Activity a = open(EvaluateActivity2.class, new Intent().putExtra("merchantOrderSkuId", 40003).putExtra("name", "小保养套餐").putExtra("count", "1").putExtra("price", "￥299.00"));
        click(a, R.id.but_submit);
        // An empty comment is refused first, before the missing photo is reported.
        assertEquals("评价不能为空", latestToast());
        type(a, R.id.edit_content, "保养很细致");
        addPhoto(a);
        confirmSubmit(a);
        assertTrue(waitFor(() -> row("goodsComments", "merchantOrderSkuId", 40003) != null));
        Map<String, Object> c = row("goodsComments", "merchantOrderSkuId", 40003);
        // The comment is saved under an anonymous name, not the student's.
        assertEquals("匿名用户", c.get("userName"));
        assertEquals(1, ((List<?>) c.get("imgs")).size());
    }

    @Test
    public void bookTheDrivingTestOnTheTrafficWebsite() {
        Activity a = Robolectric.buildActivity(AppointExamActivity.class).setup().get();
        click(a, R.id.appoint_exam_ll_website);
        Activity web = next(a);
        click(web, R.id.appoint_exam_web_btn_appoint);
        Intent page = opened(web, TbsWebActivity.class);
        // The web route hands the traffic site's address to the web screen through TBS_URL.
        assertEquals("https://m.gs.122.gov.cn/", page.getStringExtra("TBS_URL"));
        click(a, R.id.appoint_exam_ll_app);
        Activity app = next(a);
        click(app, R.id.appoint_exam_app_btn_appoint);
        // No other app is installed under Robolectric, so the app route shows a toast instead of
        // starting anything.
        assertEquals("您没有安装交管12123 APP", latestToast());
    }

    @Test
    public void applyForASubjectOneExamSlot() throws Exception {
        student();
        Activity a = Robolectric.buildActivity(AppointmentExamActivity.class).setup().get();
        // The student number fills in once the student's data arrives. Tapping next before a date
        // is picked is refused on the screen.
        assertTrue(waitFor(() -> "XY0001".equals(text(a, R.id.onlineexam_studentid))));
        click(a, R.id.btn_next);
        assertEquals("请选择考试日期", latestToast());
        click(a, R.id.onlineexam_select_panel);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.pickerview_options2)).setCurrentItem(1);
        picker.findViewById(R.id.pickerview_btn_submit).performClick();
        assertEquals("2026-12-24", text(a, R.id.onlineexam_selected_date));
        click(a, R.id.btn_next);
        assertTrue(toast("恭喜您，预约考试成功！"));
        assertTrue(waitFor(() -> "已预约，待审核".equals(text(a, R.id.onlineexam_dealingstatus))));
        assertEquals("下午 13:30-16:30", row("onlineExams", "studentID", 501).get("lastExamTimeName"));
        // Once the application is pending, the next button is disabled.
        assertTrue(!a.findViewById(R.id.btn_next).isEnabled());
    }

    /** Starts the app and taps an entry of the home page (its icons sit in the list's headers). */
    private static Activity fromHome(int id) {
        // The icons live in list headers that appear after the home data loads, so the id is
        // waited for before the click. next returns the screen that the click opened.
        Activity main = startApp();
        waitFor(() -> main.findViewById(id) != null);
        click(main, id);
        return next(main);
    }

    /** Picks a city on the region screen the form opened, as that screen hands it back. */
    private static void pickCity(Activity a, int id, String city) {
        // Sends the same name as both province and city back to the form's pending request for the
        // region screen.
        click(a, id);
        Intent asked = opened(a, RegionSelectActivity.class);
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("province_name", city).putExtra("city_name", city));
    }

    @Test
    public void askToTransferTheExamToAnotherCity() {
        // Icon 8 on the home page opens the exam transfer form.
        Activity a = fromHome(R.id.layout_icon_8);
        assertTrue(a instanceof RemoteExamActivity);
        type(a, R.id.et_name, "王小明");
        type(a, R.id.et_phone, "13800001000");
        ((CheckBox) a.findViewById(R.id.cb_2)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.cb_3)).setChecked(true);
        // The form checks one field at a time: the out city first, then the in city, each only
        // after the earlier fields pass.
        click(a, R.id.btn_commit);
        assertEquals("请选择转出城市", latestToast());
        pickCity(a, R.id.tv_out_city, "上海");
        click(a, R.id.btn_commit);
        assertEquals("请选择转入城市", latestToast());
        pickCity(a, R.id.tv_in_city, "杭州");
        type(a, R.id.et_remark, "工作调动");
        click(a, R.id.btn_commit);
        assertTrue(waitFor(a::isFinishing));
        Map<String, Object> saved = server.store.table("remoteExams").get(0);
        // Checked boxes 2 and 3 are saved as comma-joined codes, and as their subject names in the
        // same order.
        assertEquals("2,3", saved.get("courseSubject"));
        assertEquals("科目二,科目三", saved.get("courseSubjectStr"));
        assertEquals("上海", saved.get("outCity"));
        assertEquals("杭州", saved.get("inCity"));
    }

    @Test
    public void fileAComplaintWithAPhoto() throws Exception {
        student();
        Activity a = Robolectric.buildActivity(TScenterActivity.class).setup().get();
        type(a, R.id.et_free_learn_name, "王小明");
        // A ten-digit number fails the phone check before the city check is reached.
        type(a, R.id.et_free_learn_phone, "1380000100");
        click(a, R.id.btn_commit);
        assertEquals("请输入正确的手机号", latestToast());
        type(a, R.id.et_free_learn_phone, "13800001000");
        click(a, R.id.btn_commit);
        assertEquals("请选择城市", latestToast());
        pickCity(a, R.id.et_feedback_city, "上海");
        type(a, R.id.et_feedback_content, "教练约课后多次爽约");
        click(a, R.id.btn_commit);
        assertTrue(waitFor(a::isFinishing));
        Map<String, Object> saved = server.store.table("complaints").get(0);
        assertEquals("教练约课后多次爽约", saved.get("contents"));
        assertEquals("上海", saved.get("cityAddress"));
        // The sender name is the one typed into the form.
        assertEquals("王小明", saved.get("fromUserName"));
    }

    @Test
    public void readTheReferralRuleThenMyRewards() throws Exception {
        student();
        Activity a = fromHome(R.id.layout_icon_9);
        assertTrue(a instanceof Recommend2Activity);
        // getRealCount counts the banner's posters without its loop copies; two posters come from
        // the seed.
        assertTrue(waitFor(() -> ((com.youth.banner.Banner<?, ?>) a.findViewById(R.id.recommend_post_banner)).getRealCount() == 2));
        click(a, R.id.recommend_btn_rule);
        assertTrue(dialogShows("推荐好友报名学车，好友报名成功后您可获得200元奖励。"));
        click(a, R.id.recommend_btn_history);
        Activity list = next(a);
        assertTrue(list instanceof RecommendListActivity);
        // The reward total of 400.00 and a count of three referrals arrive with the list.
        assertNotNull(waitForText(list, "400.00"));
        assertEquals("3", text(list, R.id.recommend_list_tv_recommendation_count));
        assertNotNull(waitForText(list, "138****2002"));
        click(list, R.id.recommend_list_btn_search);
        // The search dialog refuses to search without a start time.
        inDialog(R.id.recommend_search_btn_ok);
        assertEquals("请选择开始时间", latestToast());
    }

    // With no posters to share, the rule and share buttons leave the referral screen as it is.
    @Test
    public void referralButtonsWithNoPostersKeepTheScreen() throws Exception {
        student();
        // Clearing the sharing rows before the screen loads leaves it with no posters.
        server.store.table("recSharingInfos").clear();
        Activity a = fromHome(R.id.layout_icon_9);
        assertTrue(a instanceof Recommend2Activity);
        // waitForReplies lets the empty poster reply land before the buttons are tapped.
        waitForReplies();
        click(a, R.id.recommend_btn_rule);
        click(a, R.id.recommend_btn_wechat);
        assertTrue(!a.isFinishing());
    }

    @Test
    public void coachRankingThenACoachsPage() {
        Activity list = fromHome(R.id.layout_icon_2);
        assertNotNull(waitForText(list, "陈志强"));
        // The ranking list's item listener opens the coach page for the tapped row.
        clickRow(list, R.id.list_coach, "赵刚");
        Activity coach = next(list);
        assertNotNull(waitForText(coach, "大车教练"));
        assertEquals("赵刚", text(coach, R.id.tv_coach_name));
    }

    // A coach who left after the ranking was shown: the page fails to load, and a tap on its phone
    // row keeps the screen.
    @Test
    public void phoneRowOfACoachWhosePageFailedKeepsTheScreen() {
        Activity list = fromHome(R.id.layout_icon_2);
        assertNotNull(waitForText(list, "赵刚"));
        // The coach is removed after the ranking loaded, so the list still shows the row while the
        // page's request fails.
        server.store.table("coaches").remove(row("coaches", "name", "赵刚"));
        clickRow(list, R.id.list_coach, "赵刚");
        Activity coach = next(list);
        assertTrue(toast("教练不存在"));
        click(coach, R.id.ll_door_shop_item_phone);
        assertTrue(!coach.isFinishing());
    }

    @Test
    public void serviceStoreThenItsTeamMember() {
        Activity shops = fromHome(R.id.layout_icon_3);
        clickRow(shops, R.id.list_home_all, "人民广场服务门店");
        Activity shop = next(shops);
        assertNotNull(waitForText(shop, "上海市黄浦区西藏中路10号"));
        // The second tab of the store page lists its team members.
        click(shop, R.id.student_plan_rb_dated);
        clickRow(shop, R.id.list_coach, "周丽");
        Activity member = next(shop);
        assertNotNull(waitForText(member, "招生顾问"));
    }

    // A load-more tapped while offline does not skip the page it asked for.
    @Test
    public void storeTeamLoadMoreTappedOfflineLeavesTheNextPageWhole() {
        // Adds twenty members to store 401, user ids 9301 to 9320. With the seeded member, that is
        // more than the first page of 20, so the footer has a page left to load.
        for (int i = 1; i <= 20; i++) {
            server.store.insert("shopMembers", null, Map.of("userId", 9300 + i, "doorShopId", 401, "name", "顾问" + i));
        }
        Activity shops = fromHome(R.id.layout_icon_3);
        clickRow(shops, R.id.list_home_all, "人民广场服务门店");
        Activity shop = next(shops);
        click(shop, R.id.student_plan_rb_dated);
        ListView team = shop.findViewById(R.id.list_coach);
        // getAdapter stays null until the list has one, so it is checked before the rows are
        // counted.
        assertTrue(waitFor(() -> team.getAdapter() != null && rows(team) == 20));
        clickOffline(shop, R.id.waterdrop_footer);
        click(shop, R.id.waterdrop_footer);
        assertTrue(waitFor(() -> rows(team) > 20));
    }

    @Test
    public void phoneRowOfAStoreClosedAfterTheListCame() {
        Activity shops = fromHome(R.id.layout_icon_3);
        assertNotNull(waitForText(shops, "人民广场服务门店"));
        // Store 401 is removed after the list came, so the store page's request fails with its own
        // toast.
        server.store.table("doorShops").remove(row("doorShops", "id", 401));
        clickRow(shops, R.id.list_home_all, "人民广场服务门店");
        Activity shop = next(shops);
        // showedToast searches every toast shown, not only the latest one.
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("门店不存在")));
        // The page has no number to call: the tap opens no dialog (and does not crash the screen).
        Dialog before = ShadowDialog.getLatestDialog();
        click(shop, R.id.ll_door_shop_item_phone);
        // The same dialog object before and after the tap means the tap opened none.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    /** Turns the open picker dialog's wheel to the item and confirms it. */
    private static void pick(int wheelId, int okId, int index) {
        // Moving the wheel alone changes nothing on the form; the OK click applies the choice, and
        // idling then runs what it posted.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(wheelId)).setCurrentItem(index);
        picker.findViewById(okId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpForAFreeTrialLessonWithTheSmsCode() {
        Activity a = fromHome(R.id.layout_icon_4);
        // The 3小时 text appears once the trial offer has loaded.
        assertNotNull(waitForText(a, "3小时"));
        type(a, R.id.et_free_learn_name, "张三");
        type(a, R.id.et_free_learn_phone, "13800009999");
        click(a, R.id.tv_tenancy_get_captcha);
        // The code request lands in server.store, so its value is read back instead of being known
        // in advance.
        assertTrue(waitFor(() -> server.store.smsCode("13800009999") != null));
        click(a, R.id.btn_commit);
        assertEquals("请输入验证码", latestToast());
        // Types a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(a, R.id.et_tenancy_phone, "000000".equals(server.store.smsCode("13800009999")) ? "111111" : "000000");
        click(a, R.id.et_help_choose_driver_type);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.choice_box_picker) != null));
        // Index 1 on the license type wheel. The base picker that follows reuses the same picker
        // ids.
        pick(R.id.choice_box_picker, R.id.choice_box_btn_ok, 1);
        click(a, R.id.et_help_choose_driver_base);
        pick(R.id.choice_box_picker, R.id.choice_box_btn_ok, 1);
        assertEquals("浦东训练基地", text(a, R.id.et_help_choose_driver_base));
        type(a, R.id.et_help_choose_place, "川沙地铁站");
        click(a, R.id.btn_commit);
        // Every check on the screen passes, so the wrong code is refused by the server's reply.
        assertTrue(toast("验证码不正确"));
        type(a, R.id.et_tenancy_phone, server.store.smsCode("13800009999"));
        click(a, R.id.btn_commit);
        assertTrue(waitFor(a::isFinishing));
        Map<String, Object> saved = server.store.table("freeTryLearns").get(0);
        // The chosen base belongs to store 302, and the store id is saved as a string.
        assertEquals("302", saved.get("doorShopID"));
        assertEquals("浦东训练基地", saved.get("driverSchoolName"));
    }

    @Test
    public void searchPostsAndFunctionsThenOpenThem() throws Exception {
        Activity a = fromHome(R.id.menu_search);
        assertTrue(a instanceof SearchActivity);
        type(a, R.id.search_et_keyword, "科目二");
        click(a, R.id.search_btn_search);
        rowOf(a, R.id.search_rv_post, "科目二倒车入库技巧").performClick();
        assertEquals(null, findText(a.getWindow().getDecorView(), "科目三灯光模拟口诀"));
        Intent post = opened(a, TbsWebActivity.class);
        // Posts open in the web screen with their relative page path in TBS_URL.
        assertEquals("h5/post/KeMuEr", post.getStringExtra("TBS_URL"));
        waitForReplies(); // a late reply to 科目二's function search would empty the header again
        type(a, R.id.search_et_keyword, "约车");
        click(a, R.id.search_btn_search);
        // Function results open their own screens directly.
        waitForText(a, "在线约车").performClick();
        assertTrue(next(a) instanceof StudentPlan2Activity);
        // 异地通考 opens the same form as the home icon with that label.
        type(a, R.id.search_et_keyword, "异地");
        click(a, R.id.search_btn_search);
        waitForText(a, "异地通考").performClick();
        assertTrue(next(a) instanceof RemoteExamActivity);
    }

    @Test
    public void askForHelpChoosingASchool() {
        Activity a = fromHome(R.id.layout_icon_1_all);
        type(a, R.id.et_help_choose_name, "张三");
        type(a, R.id.et_help_choose_phone, "13800009999");
        click(a, R.id.btn_commit);
        assertEquals("请选择驾照类型", latestToast());
        click(a, R.id.et_help_choose_driver_type);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.choice_box_picker) != null));
        // Index 0 is the first license type, saved as C1.
        pick(R.id.choice_box_picker, R.id.choice_box_btn_ok, 0);
        click(a, R.id.btn_commit);
        assertEquals("请选择城市区县", latestToast());
        click(a, R.id.et_help_choose_driver_address);
        Intent asked = opened(a, RegionSelectActivity.class);
        // The city and district are joined with no separator in the saved address.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("city_name", "上海市").putExtra("district_name", "浦东新区"));
        click(a, R.id.btn_commit);
        assertEquals("请阅读并同意天天学车服务协议", latestToast());
        // The agreement tick starts unset, so one tap sets it and the next submit goes through.
        click(a, R.id.image_tick_disagree);
        click(a, R.id.btn_commit);
        assertTrue(waitFor(a::isFinishing));
        Map<String, Object> saved = server.store.table("chooseSchoolRequests").get(0);
        assertEquals("上海市浦东新区", saved.get("leaveAddress"));
        assertEquals("C1", saved.get("driverCategoryID"));
    }

    @Test
    public void bookAnAccompaniedLessonThenCancelIt() throws Exception {
        student();
        // merchantOrderSkuId 601 selects the bought lesson package, whose open lessons are
        // queried.
        Activity a = open(SubscribeLadderActivity.class, new Intent().putExtra("merchantOrderSkuId", 601));
        // The dates start at the stand-in's range of open lessons.
        assertTrue(waitFor(() -> "2026-12-28".equals(text(a, R.id.student_available_plan_rb_date_to))));
        click(a, R.id.student_available_plan_btn_query);
        ListView list = a.findViewById(R.id.student_available_plan_listview);
        // The starting range holds four open lessons.
        assertTrue(waitFor(() -> rows(list) == 4));
        // A new range (end day turned to 21 on the picker's day wheel) starts from the first page: only 12-21's two rows.
        click(a, R.id.student_available_plan_rb_date_to);
        // The OK button's grandparent holds the wheel row as its child 1. That row's child 2 is
        // the day wheel, where item 20 is day 21.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.my_time_picker_btn_ok).getParent().getParent()).getChildAt(1);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(20);
        inDialog(R.id.my_time_picker_btn_ok);
        assertEquals("2026-12-21", text(a, R.id.student_available_plan_rb_date_to));
        click(a, R.id.student_available_plan_btn_query);
        assertTrue(waitFor(() -> rows(list) == 2));
        // After confirmation, booking the 14:00-16:00 row stores an appointment for lesson LL2.
        rowOf(a, R.id.student_available_plan_listview, "14:00-16:00").findViewById(R.id.item_student_available_plan_btn_date).performClick();
        assertTrue(dialogShows("预约2026-12-21 14:00到2026-12-21 16:00时间段？"));
        inDialog(R.id.custom_alert_dialog_btn_right);
        assertTrue(waitFor(() -> row("ladderAppts", "lessonId", "LL2") != null));

        // The booked tab lists the new booking; cancelling it sets its status to 2 in the store.
        click(a, R.id.student_plan_rb_dated);
        View mine = rowOf(a, R.id.list_view, "14:00-16:00");
        mine.findViewById(R.id.cancel_appointment).performClick();
        assertTrue(dialogShows("您确定取消预约陪练"));
        inDialog(R.id.custom_alert_dialog_btn_right);
        assertTrue(waitFor(() -> ((Number) row("ladderAppts", "lessonId", "LL2").get("status")).intValue() == 2));
        // The finished one (12-15) is rated on its single rating page.
        rowOf(a, R.id.list_view, "2026-12-15").findViewById(R.id.item_student_available_plan_btn_date).performClick();
        Intent rate = opened(a, com.talsatix.ttxcclub.activity.OrderReviewDetailActivity.class);
        // triggerBy carries the finished appointment's id, 6501, as a string.
        assertEquals("6501", rate.getStringExtra("triggerBy"));
    }

    @Test
    public void trainingBaseThenItsCoaches() {
        // Icon 12 opens the more page, whose own icon 2 leads to the training bases.
        Activity more = fromHome(R.id.layout_icon_12);
        click(more, R.id.layout_icon_2);
        Activity bases = next(more);
        clickRow(bases, R.id.list_home_all, "嘉定训练基地");
        Activity base = next(bases);
        click(base, R.id.student_plan_rb_dated);
        assertNotNull(waitForText(base, "刘芳"));
        assertNotNull(waitForText(base, "陈志强"));
        // A coach of another base must not be listed here.
        assertEquals(null, findText(base.getWindow().getDecorView(), "赵刚"));
    }

    @Test
    public void goodsDetailShowsItsComments() {
        // The detail screen gets only goodsId 1501, and its comment tab lists that item's
        // comments, not those of other goods.
        Activity a = open(com.talsatix.ttxcclub.activity.DetailEvaluateActivity.class, new Intent().putExtra("item", F.fromJson("{goodsId:1501}", com.talsatix.ttxcclub.model.CommodityItem.class)));
        click(a, R.id.tv_evaluate);
        assertNotNull(waitForText(a, "车况很好，取还车方便。"));
        assertEquals(null, findText(a.getWindow().getDecorView(), "价格公道。"));
    }

    @Test
    public void chooseCityPageGoesOnToStudyWhenOpenedForSignUp() {
        // With signUp true, the button goes on to study preparation and closes the city page.
        Activity a = open(com.talsatix.ttxcclub.mayactivity.ChooseCityActivity.class, new Intent().putExtra("signUp", true));
        click(a, R.id.iv_btn);
        opened(a, com.talsatix.ttxcclub.activity.PrepareExam2Activity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void staffOfAnArticleTypeAreListed() {
        // articleType 91 lists the staff articles; both a department heading and a staff name
        // show.
        Activity a = open(com.talsatix.ttxcclub.activity.PersonnelAssessmentActivity.class, new Intent().putExtra("articleType", 91));
        assertNotNull(waitForText(a, "招生部"));
        assertNotNull(waitForText(a, "王建国"));
    }

    @Test
    public void pullingDownTheStaffListReloadsIt() {
        Activity a = open(com.talsatix.ttxcclub.activity.PersonnelAssessmentActivity.class, new Intent().putExtra("articleType", 91));
        assertNotNull(waitForText(a, "王建国"));
        // Inserts a type 91 article for school 2 after the first load, so only a reload can show
        // it.
        server.store.insert("articles", "articleId", Map.of("articleId", 9199, "articleType", 91,
                "drivingSchoolId", 2, "title", "新星 李明", "titleImg", "", "name", "李明",
                "department", "教练二组", "truncatedTitle", "新星 李明", "label", List.of()));
        pullToRefresh(a.findViewById(R.id.person_list));
        assertNotNull(waitForText(a, "李明"));
    }

    @Test
    public void orderMealsForACarPlanDay() throws Exception {
        student();
        Activity a = open(StudentPlanActivity.class, new Intent());
        click(a, R.id.student_plan_rb_dated);
        pullToRefresh(a.findViewById(R.id.student_dated_plan_listview));
        View row = rowOf(a, R.id.student_dated_plan_listview, "科目二强化训练");
        row.findViewById(R.id.item_student_date_plan_ordering).performClick();
        // The first tap only starts loading the meals and says so in a toast.
        assertEquals("获取数据中", latestToast());
        // The meal list loads on that first tap; a later tap opens the order dialog.
        assertTrue(waitFor(() -> row.findViewById(R.id.item_student_date_plan_ordering).performClick()
                && ShadowDialog.getLatestDialog() instanceof com.talsatix.ttxcclub.dialog.OrderingDialog));
        // Confirming with no meal checked is refused on the screen.
        inDialog(R.id.custom_alert_dialog_btn_right);
        assertEquals("您没有订餐了！", latestToast());
        row.findViewById(R.id.item_student_date_plan_ordering).performClick();
        ((CheckBox) findText(ShadowDialog.getLatestDialog().findViewById(R.id.flow_radiogroup1), "午餐")).setChecked(true);
        inDialog(R.id.custom_alert_dialog_btn_right);
        assertTrue(toast("订餐成功：午餐"));
        // Lunch is saved as meal type id 2 for today's date.
        assertEquals("2", row("vipMealOrders", "mealDate", LocalDate.now().toString()).get("mealTypeIds"));
    }

    @Test
    public void accompaniedLessonPageBooksASlotAndShowsReviews() throws Exception {
        student();
        // The page gets lesson LL3 and the package's date range. Its row for 2026-12-22 books that
        // lesson.
        Activity a = open(com.talsatix.ttxcclub.activity.NewTestamentDetailActivity.class, new Intent()
                .putExtra("handledPlan", F.fromJson("{lessonId:'LL3',fromTime:'2026-12-22 09:00:00',toTime:'2026-12-22 11:00:00'}",
                        com.talsatix.ttxcclub.model.LadderLesson.class))
                .putExtra("merchantOrderSkuId", 601).putExtra("startTime", "2026-12-21").putExtra("endTime", "2026-12-28"));
        rowOf(a, R.id.list_view, "2026-12-22").findViewById(R.id.item_evaluate).performClick();
        assertTrue(dialogShows("预约2026-12-22 09:00到2026-12-22 11:00时间段？"));
        inDialog(R.id.custom_alert_dialog_btn_right);
        assertTrue(waitFor(() -> row("ladderAppts", "lessonId", "LL3") != null));
        // The service tab lists the reviews, shown under an anonymous name.
        click(a, R.id.service_explain);
        assertNotNull(waitForText(a, "匿名用户"));
    }
}
