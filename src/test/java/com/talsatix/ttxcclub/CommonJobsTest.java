package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.activity.MyProfileActivity;
import com.talsatix.ttxcclub.activity.VideoSearchListActivity;
import com.talsatix.ttxcclub.mayactivity.RecommendListActivity;
import com.vallazo.common.view.crop.Crop;
import com.vallazo.common.view.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Rules of the common library (com.vallazo.common) that the area tests do not reach: lists load their
 * next page when the user drags them to the end, and a picked photo is cropped before it is uploaded.
 */
public class CommonJobsTest extends AppTest {

    /** Lets the screen's timers and the stand-in's replies run (about 1 s of clock). */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            waitFor(() -> true);
        }
    }

    /** Drags a finger up over the view, from 80% to 10% of its height, lets go and waits for the replies. */
    private static void dragUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float from = v.getHeight() * 0.8f;
        float to = v.getHeight() * 0.1f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 12; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 12, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, to, 0));
        settle();
        waitForReplies(); // a slow page must not be asked for twice by the next drag
    }

    // A WaterDropListView asks for the next page when it is dragged to its last row (search gives 10 of 12).
    @Test
    public void waterDropListLoadsMoreAtItsEnd() {
        VideoSearchListActivity search = Robolectric.buildActivity(VideoSearchListActivity.class).setup().get();
        waitForReplies(); // the first, keyless list must not come back after the search's own reply
        type(search, R.id.club_search_et_input, "讲清楚");
        ListView list = search.findViewById(R.id.video_list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 12));
        for (int i = 0; i < 6 && list.getAdapter().getCount() == 12; i++) {
            dragUp(list);
        }
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 14));
    }

    // A PtrClassicFrameLayout list asks for the next page when its RecyclerView is dragged to its end.
    @Test
    public void ptrFrameListLoadsMoreAtItsEnd() throws Exception {
        loginAs("13800001000", "123456");
        for (int i = 1; i <= 15; i++) {
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("userId", 1000);
            reward.put("rewardAt", String.format("2026-10-%02d 09:00:00", i));
            reward.put("rewardAmount", "50.00");
            reward.put("linkUserPhoneNum", "139****" + (1000 + i));
            server.store.insert("recommendations", "rewardId", reward);
        }
        RecommendListActivity a = Robolectric.buildActivity(RecommendListActivity.class).setup().get();
        settle();
        RecyclerView rows = a.findViewById(R.id.recommend_list_rv_record);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10));
        for (int i = 0; i < 6 && rows.getAdapter().getItemCount() == 10; i++) {
            dragUp(rows);
        }
        // 17 rewarded rows in all: the seed's 2 and the 15 above.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 17));
    }

    // A new avatar picked from the phone is cropped square, uploaded and kept on the profile.
    @Test
    public void avatarIsCroppedSquareThenUploaded() throws Exception {
        loginAs("13800001000", "123456");
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        click(a, R.id.my_profile_rl_avatar);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机选择").performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("code", 100).putStringArrayListExtra("path", paths));

        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        c.findViewById(com.vallazo.common.R.id.crop_btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Crop.getOutput(shadowOf(c).getResultIntent()).getPath(), size);
        assertEquals(120, size.outWidth);
        assertEquals(120, size.outHeight);

        Object before = server.store.find("users", "userId", 1000).get("avatar");
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertTrue(waitFor(() -> !Objects.equals(before, server.store.find("users", "userId", 1000).get("avatar"))));
        String avatar = String.valueOf(server.store.find("users", "userId", 1000).get("avatar"));
        assertTrue(server.store.file(avatar.substring(avatar.lastIndexOf('/') + 1)).length > 0);
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
