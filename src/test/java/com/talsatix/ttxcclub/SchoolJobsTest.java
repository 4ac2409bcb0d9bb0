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
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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
        assertNotNull(waitForText(a, "待确认"));
    }
}
