package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.talsatix.ttxcclub.activity.CarToStudyActivity;
import com.talsatix.ttxcclub.activity.CarToTrainActivity;
import com.talsatix.ttxcclub.activity.CarToTrainListActivity;
import com.talsatix.ttxcclub.activity.ElectronicJournalActivity;
import com.talsatix.ttxcclub.activity.LearnStatusActivity;
import com.talsatix.ttxcclub.activity.PracticeSub1Activity;
import com.talsatix.ttxcclub.activity.WebViewUploadPdfActivity;
import com.talsatix.ttxcclub.model.Practice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** Jobs of the learning area (home tab, exam preparation, practice, learning status, plans, journals). */
public class LearningJobsTest extends AppTest {

    /** A shown text view whose text is the given one (or, with a leading "~", contains it). */
    private static View findText(View root, String text) {
        String shown = root instanceof TextView && root.isShown() ? ((TextView) root).getText().toString() : null;
        if (shown != null && (text.startsWith("~") ? shown.contains(text.substring(1)) : shown.equals(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Lays the screen out (so lists make their rows) until a shown text contains the given one. */
    private static View waitForText(View root, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            found[0] = findText(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    private static View waitForText(Activity a, String text) {
        return waitForText(a.getWindow().getDecorView(), text);
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    // --- job 10: a video lesson's quiz, finished once the answer is right ------------------------
    @Test
    public void practiceQuizAcceptsOnlyTheRightAnswerThenFinishes() throws Exception {
        loginAs("13800001000", "123456");
        Practice practice = F.fromJson("{\"questions\":[{\"question\":\"黄灯亮时应当？\",\"image\":\"\","
                + "\"options\":[\"加速通过\",\"停车等待\"],\"answer\":[2],\"isAnswered\":false}]}", Practice.class);
        Intent in = intent(PracticeSub1Activity.class).putExtra("lesson_id", 11L).putExtra("lesson_position", 0)
                .putExtra("practice", practice);
        PracticeSub1Activity a = open(PracticeSub1Activity.class, in);
        assertNotNull(waitForText(a, "黄灯亮时应当？"));
        ListView options = a.findViewById(R.id.practice_options_list);
        options.performItemClick(null, 0, 0);
        click(a, R.id.practice_btn_finish);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store.table("learnPracticeFinishes").isEmpty());
        options.performItemClick(null, 1, 1);
        click(a, R.id.practice_btn_finish);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "~获得5积分") != null));
        assertEquals(1, server.store.where("learnPracticeFinishes", "lessonId", 11).size());
    }

    // --- job 15: learning status of a bound student; the 木耽卡 link is reported and opened ---------
    @Test
    public void learnStatusShowsMyLessonsAndOpensTheCard() throws Exception {
        loginAs("13800001000", "123456");
        LearnStatusActivity a = open(LearnStatusActivity.class, intent(LearnStatusActivity.class));
        assertNotNull(waitForText(a, "尊敬的王小明学员, 您目前处于科目二阶段"));
        assertNotNull(waitForText(a, "科目二基础训练"));
        click(a, R.id.manage_but);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals("https://card.school.example/mudan/501", view.getDataString());
        assertTrue(waitFor(() -> server.store.table("learnMuDanCardClicks").size() == 1));
    }

    @Test
    public void learnStatusRefusesAUserWhoIsNoStudent() throws Exception {
        loginAs("13900000101", "123456");
        LearnStatusActivity a = open(LearnStatusActivity.class, intent(LearnStatusActivity.class));
        assertTrue(waitFor(() -> "您还没有绑定本校学员信息".equals(latestToast())));
        assertEquals("", ((TextView) a.findViewById(R.id.status_info)).getText().toString());
    }

    // --- jobs 17-19: today's plans; sign in and out with the car's code; my sign-in QR code -------
    @Test
    public void todaysPlansListOnlyTodayAndSignInThenOutByTheCarCode() throws Exception {
        loginAs("13800001000", "123456");
        CarToTrainListActivity list = open(CarToTrainListActivity.class, intent(CarToTrainListActivity.class));
        assertNotNull(waitForText(list, "14:00-16:00"));
        assertNotNull(waitForText(list, "08:00-10:00"));
        // The plan of tomorrow is not listed: two rows only.
        ListView rows = list.findViewById(R.id.student_dated_plan_listview);
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        View signBtn = waitForText(list, list.getString(R.string.school_l_item_student_date_plan_btn_cancel));
        signBtn.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CarToTrainActivity scan = next(list);
        Intent scanner = shadowOf(scan).getNextStartedActivity();
        assertNotNull(scanner);
        // A code of another car is refused and the screen closes.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "CAR-沪B0000学"));
        assertTrue(waitFor(() -> "二维码与约车的教练车不符".equals(latestToast())));
        assertTrue(scan.isFinishing());

        CarToTrainActivity again = open(CarToTrainActivity.class, intent(CarToTrainActivity.class).putExtra("FchrDatingCarID", "F9001"));
        Intent scanner2 = shadowOf(again).getNextStartedActivity();
        shadowOf(again).receiveResult(scanner2, Activity.RESULT_OK, new Intent().putExtra("result", "CAR-沪A1234学"));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的签到已成功！") != null));
        Map<String, Object> plan = server.store.find("learnDatedPlans", "fchrDatingCarID", "F9001");
        assertNotNull(plan.get("signedIn"));
        assertNull(plan.get("signedOut"));
    }

    @Test
    public void myQrCodeIsDrawnFromThePlan() throws Exception {
        loginAs("13800001000", "123456");
        CarToTrainListActivity list = open(CarToTrainListActivity.class, intent(CarToTrainListActivity.class));
        waitForText(list, list.getString(R.string.school_l_item_student_date_plan_btn_sign)).performClick();
        CarToStudyActivity qr = next(list);
        assertEquals("PLAN-F9001-501", qr.getIntent().getStringExtra("signQrCode"));
        ImageView img = qr.findViewById(R.id.item_two_code_order);
        assertTrue(img.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void lawRoomCodeSignsInThenOutAndAnUnknownCodeIsRefused() throws Exception {
        loginAs("13800001000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CarToTrainListActivity list = open(CarToTrainListActivity.class, intent(CarToTrainListActivity.class));
        String[] codes = {"ROOM-X", "ROOM-LAW-1", "ROOM-LAW-1"};
        String[] toasts = {"无效的教室二维码", "签到成功：法规教室一", "签退成功：法规教室一"};
        for (int i = 0; i < codes.length; i++) {
            click(list, R.id.sign_law_room);
            Intent scanner = shadowOf(list).getNextStartedActivity();
            shadowOf(list).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", codes[i]));
            String want = toasts[i];
            assertTrue(want, waitFor(() -> want.equals(latestToast())));
        }
    }

    // --- job 20: electronic journals by year --------------------------------------------------------
    @Test
    public void journalsListTheNewestYearAndOpenAnIssue() throws Exception {
        F.drivingSchoolId = 2;
        ElectronicJournalActivity a = open(ElectronicJournalActivity.class, intent(ElectronicJournalActivity.class));
        assertNotNull(waitForText(a, "2026年第1期 安全驾驶"));
        assertNotNull(waitForText(a, "2025"));
        ListView issues = a.findViewById(R.id.journal_list);
        issues.performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewUploadPdfActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2026年第2期 冬季行车", open.getStringExtra("title"));
        assertTrue(open.getStringExtra("stepUrl").endsWith("static/contract_1000.pdf"));
    }
}
