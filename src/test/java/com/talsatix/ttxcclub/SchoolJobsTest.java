package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.activity.DatingEvaluateActivity;
import com.talsatix.ttxcclub.activity.StudentPlan2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Jobs of the school area (lesson booking, plans, evaluations, coaches, stores, forms). */
public class SchoolJobsTest extends AppTest {

    /** Lays out the window so lists make their rows, then finds a view by text under root. */
    private static View findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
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

    private static View waitForText(Activity a, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            // Lists start loading from postDelayed tasks: let the looper's clock move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View root = a.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            found[0] = findText(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void bookALessonSlotThenSeeItAmongMyBookings() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(StudentPlan2Activity.class).setup().get();
        assertNotNull(waitForText(a, "王建国"));
        // 12月21日 has two open slots of the coach; the closed and other coaches' are not listed.
        View slot = waitForText(a, "10:00-12:00");
        assertNotNull(slot);
        slot.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText address = dialog.findViewById(R.id.input_pick_address_et_address);
        assertEquals("嘉定基地北门", address.getText().toString());
        address.setText("安亭地铁站");
        dialog.findViewById(R.id.input_pick_address_btn_ok).performClick();
        assertTrue(waitFor(() -> "预约成功".equals(latestToast())));
        List<Map<String, Object>> mine = server.store.where("appointments", "lessonID", 7002);
        assertEquals("安亭地铁站", mine.get(0).get("pickUserName"));

        click(a, R.id.dating_car_rb_dated);
        assertNotNull(waitForText(a, "12月21日周一 10:00-12:00"));
    }

    private Activity myBookings() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(StudentPlan2Activity.class).setup().get();
        click(a, R.id.dating_car_rb_dated);
        assertNotNull(waitForText(a, "12月22日周二 14:00-16:00"));
        return a;
    }

    @Test
    public void cancelABookedLesson() throws Exception {
        Activity a = myBookings();
        waitForText(a, "取消预约").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确认取消吗？", ((TextView) confirm.findViewById(R.id.new_alert_message)).getText().toString());
        confirm.findViewById(R.id.new_alert_btn_right).performClick();
        assertNotNull(waitForText(a, "已取消"));
        assertEquals(3.0, server.store.find("appointments", "appointmentID", 8003).get("state"));
        // Refused lessons show the coach's reason.
        assertNotNull(waitForText(a, "失败原因：教练当天休息"));
    }

    @Test
    public void evaluateAFinishedLesson() throws Exception {
        Activity a = myBookings();
        waitForText(a, "评价").performClick();
        Activity e = Robolectric.buildActivity(DatingEvaluateActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("王建国", ((TextView) e.findViewById(R.id.dating_evaluate_tv_name)).getText().toString());
        ((View) waitForText(e, "迟到").getParent()).performClick();
        type(e, R.id.dating_evaluate_et_comment, "第一次课迟到了十分钟");
        click(e, R.id.dating_evaluate_btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.new_alert_btn_right).performClick();
        assertTrue(waitFor(() -> server.store.table("evaluations").size() == 1));
        Map<String, Object> saved = server.store.table("evaluations").get(0);
        assertEquals("第一次课迟到了十分钟", saved.get("comment"));
        assertEquals(614.0, ((Map<?, ?>) ((List<?>) saved.get("options")).get(0)).get("evaluationQuestionOptionId"));
        assertEquals(false, server.store.find("appointments", "appointmentID", 8001).get("showCommentButton"));
    }
}
