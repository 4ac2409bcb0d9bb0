package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsatix.ttxcclub.activity.NewFriendsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Jobs of the community area (topics, clubs, zones, friends, chat, reviews, photo picking). */
public class CommunityJobsTest extends AppTest {
    private static final String ME = "13800000801";

    /** Lays the window out (so lists make rows) and finds a view showing the text, or null. */
    private static View find(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View waitForText(Activity a, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return (found[0] = find(a, text)) != null;
        });
        assertNotNull("no view shows " + text, found[0]);
        return found[0];
    }

    private static boolean waitForToast(String text) {
        return waitFor(() -> text.equals(latestToast()));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The row of a list that holds the view (a direct child of the list). */
    private static View row(View v) {
        while (!(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    // J17: a friend request is accepted; the request leaves the list and the two are friends.
    @Test
    public void acceptFriendRequest() throws Exception {
        loginAs(ME, "123456");
        NewFriendsActivity a = open(NewFriendsActivity.class, null);
        View request = row(waitForText(a, "老司机"));
        request.findViewById(R.id.item_new_friend_btn_accept).performClick();
        assertTrue(waitForToast("已添加为好友"));
        assertTrue(waitFor(() -> find(a, "老司机") == null));
        assertEquals(true, server.store.where("snsFriends", "userId", 803).get(0).get("agreed"));
    }
}
