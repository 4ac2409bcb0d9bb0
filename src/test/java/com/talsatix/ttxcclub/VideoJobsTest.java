package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.AbsListView;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.CarChooseIntroduceVideoActivity;
import com.talsatix.ttxcclub.activity.MainActivity;
import com.talsatix.ttxcclub.activity.PublishTopicVideoActivity;
import com.talsatix.ttxcclub.activity.ReviewDetailForVideoActivity;
import com.talsatix.ttxcclub.activity.PublishVideoShareActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.fragment.TheCarVideoFragment;
import com.talsatix.ttxcclub.model.DeviceEnvironment;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetDeviceEnvironment;
import com.talsatix.ttxcclub.activity.VideoCategorySelectActivity;
import com.talsatix.ttxcclub.activity.VideoUpActivity;
import com.talsatix.ttxcclub.activity.VideoDetailActivity;
import com.talsatix.ttxcclub.activity.VideoHomePageActivity;
import com.talsatix.ttxcclub.activity.VideoLiveActivity;
import com.talsatix.ttxcclub.activity.VideoMyCollectionActivity;
import com.talsatix.ttxcclub.activity.VideoMyLookHistoryActivity;
import com.talsatix.ttxcclub.activity.VideoMyUpActivity;
import com.talsatix.ttxcclub.activity.VideoPlayActivity;
import com.talsatix.ttxcclub.activity.VideoPlayingActivity;
import com.talsatix.ttxcclub.activity.VideoReplayDetailActivity;
import com.talsatix.ttxcclub.activity.VideoSafeActivity;
import com.talsatix.ttxcclub.activity.VideoSearchListActivity;
import com.talsatix.ttxcclub.activity.VideoSubjectActivity;
import com.talsatix.ttxcclub.activity.VideoTeachingActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import javax.imageio.ImageIO;

import java.util.List;
import java.util.Map;

import android.Manifest;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;

import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.OnlineSignupActivity;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Jobs of the video area: teaching videos, comments, lists, upload, lessons. */
public class VideoJobsTest extends AppTest {
    private static final String ME = "13800001000";

    /** Lays the window out (so lists make rows) and finds a shown view with the text, or null. */
    private static View find(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static View find(View v, String text) {
        return find(v, text, false);
    }

    /** The shown TextView under v whose text contains (or, exact, equals) the text, or null. */
    private static View find(View v, String text, boolean exact) {
        if (v instanceof TextView && v.isShown()) {
            String t = ((TextView) v).getText().toString();
            if (exact ? t.equals(text) : t.contains(text)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view with the id in the list row that shows the text. */
    private static void clickInRow(Activity a, String text, int id) {
        View row = waitForText(a, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(latestToast()));
        assertEquals(text, latestToast());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the list row (or grid cell) that holds the view, as a tap on it. */
    private static void clickRow(View v) {
        View row = v;
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen the activity opened last, as the system would (waits for it; skips system requests such as permissions). */
    private static <T extends Activity> T nextScreen(Activity from) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", found[0]);
        try {
            @SuppressWarnings("unchecked")
            Class<T> c = (Class<T>) Class.forName(found[0].getComponent().getClassName());
            return Robolectric.buildActivity(c, found[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app as a user starts it, with the screens it opened on the way already shown. */
    private static MainActivity started() {
        MainActivity main = startApp();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // opened during the start (and shown there)
        }
        return main;
    }

    /** Clicks the view of the latest dialog that shows the text. */
    private static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View root = d.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, 1920);
        View v = find(root, text, true);
        assertNotNull("the dialog shows no " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bundle extras(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Long) {
                b.putLong((String) kv[i], (Long) kv[i + 1]);
            } else if (kv[i + 1] instanceof Integer) {
                b.putInt((String) kv[i], (Integer) kv[i + 1]);
            } else {
                b.putString((String) kv[i], String.valueOf(kv[i + 1]));
            }
        }
        return b;
    }

    private static Intent intent(Bundle b) {
        return new Intent().putExtras(b);
    }

    private static List<Map<String, Object>> rows(String table, String field, Object value) {
        return server.store.where(table, field, value);
    }

    // The video home lists the categories; the first category's page shows its newest videos,
    // and a grid item opens the video's detail.
    @Test
    public void browseTheVideoHomeByCategory() {
        VideoHomePageActivity home = open(VideoHomePageActivity.class, null);
        waitForText(home, "科目二");
        clickRow(waitForText(home, "科目一考试技巧"));
        VideoDetailActivity detail = nextScreen(home);
        waitForText(detail, "科目一考试技巧，一个视频讲清楚。");
    }

    // The live button asks for the live article; a live one (flag 2) opens the live player.
    @Test
    public void openTheLiveBroadcast() {
        VideoHomePageActivity home = open(VideoHomePageActivity.class, null);
        waitForText(home, "科目二");
        click(home, R.id.tv_video_live);
        VideoLiveActivity live = nextScreen(home);
        waitForText(live, "科目二考前直播辅导");
    }

    // The detail of a video; praise counts once, a second tap is refused on the screen, and the
    // player's favourite button adds the video to the favourites.
    @Test
    public void watchPraiseAndFavouriteAVideo() throws Exception {
        loginAs(ME, "123456");
        VideoDetailActivity detail = open(VideoDetailActivity.class, intent(extras("vodVideoId", "212")));
        waitForText(detail, "讲得很清楚，谢谢老师");
        click(detail, R.id.image_praise);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_praise)).getText().toString().equals("1"));
        assertEquals(1, rows("vodPraises", "vodVideoId", 212).size());
        click(detail, R.id.image_praise);
        assertEquals("您已经点赞过了", latestToast());
        waitForText(detail, "收藏").performClick();
        waitForToast("收藏成功");
        assertEquals(1, rows("vodFavourites", "userId", 1000).size());
    }

    // A comment on the video is sent and listed; an empty one is refused on the screen.
    @Test
    public void commentOnAVideo() throws Exception {
        loginAs(ME, "123456");
        VideoDetailActivity detail = open(VideoDetailActivity.class, intent(extras("vodVideoId", "212")));
        waitForText(detail, "讲得很清楚，谢谢老师");
        click(detail, R.id.layout_fount);
        click(detail, R.id.reply_main_layout_btn_send);
        assertEquals("请输入回复内容", latestToast());
        click(detail, R.id.layout_fount);
        type(detail, R.id.reply_main_layout_et_input, "信号灯记住了");
        click(detail, R.id.reply_main_layout_btn_send);
        waitForToast("评论成功");
        waitForText(detail, "信号灯记住了");
        assertEquals(3, rows("vodComments", "vodVideoId", 212).size());
    }

    // A comment's page lists all its replies; a reply to the comment is stored and shown.
    @Test
    public void replyOnTheCommentPage() throws Exception {
        loginAs(ME, "123456");
        VideoReplayDetailActivity page = open(VideoReplayDetailActivity.class,
                intent(extras("vod_video_id", "212", "videoComment_id", 301L)));
        waitForText(page, "一起加油");
        click(page, R.id.topic_detail_btn_reply);
        type(page, R.id.reply_main_layout_et_input, "我也来回复");
        click(page, R.id.reply_main_layout_btn_send);
        waitForText(page, "我也来回复");
        Map<String, Object> reply = rows("vodReplies", "content", "我也来回复").get(0);
        assertEquals(Boolean.TRUE, reply.get("isReplyToComment"));
    }

    // Typing a key lists the matching videos.
    @Test
    public void searchVideos() {
        VideoSearchListActivity search = open(VideoSearchListActivity.class, null);
        waitForText(search, "我的坡道起步练习");
        type(search, R.id.club_search_et_input, "倒车");
        waitFor(() -> find(search, "侧方停车要领") == null);
        assertEquals(null, find(search, "侧方停车要领"));
        waitForText(search, "倒车入库一次过");
    }

    // Favourites list, then all of them are deleted.
    @Test
    public void deleteFavouriteVideos() throws Exception {
        loginAs(ME, "123456");
        server.store.insert("vodFavourites", "id", Map.of("vodVideoId", 213, "userId", 1000));
        VideoMyCollectionActivity fav = open(VideoMyCollectionActivity.class, null);
        waitForText(fav, "倒车入库一次过");
        click(fav, R.id.tv_edit);
        click(fav, R.id.tv_all_check);
        click(fav, R.id.del);
        clickInDialog("确认");
        waitFor(() -> rows("vodFavourites", "userId", 1000).isEmpty());
        assertTrue(rows("vodFavourites", "userId", 1000).isEmpty());
    }

    // Ten favourites fill the first page; the empty next page keeps the rows and ends the paging.
    @Test
    public void favouritesStayAfterAnEmptyNextPage() throws Exception {
        loginAs(ME, "123456");
        for (int id = 201; id <= 210; id++) {
            server.store.insert("vodFavourites", "id", Map.of("vodVideoId", id, "userId", 1000));
        }
        VideoMyCollectionActivity fav = open(VideoMyCollectionActivity.class, null);
        waitForText(fav, "酒驾醉驾的处罚");
        click(fav, R.id.waterdrop_footer);
        waitForReplies();
        assertEquals(View.GONE, fav.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals("没有更多数据了", ((TextView) fav.findViewById(R.id.waterdrop_footer)).getText().toString());
    }

    // A watched video shows in the watch history.
    @Test
    public void watchHistoryListsAWatchedVideo() throws Exception {
        loginAs(ME, "123456");
        VideoDetailActivity detail = open(VideoDetailActivity.class, intent(extras("vodVideoId", "214")));
        waitForText(detail, "侧方停车看点技巧");
        VideoMyLookHistoryActivity history = open(VideoMyLookHistoryActivity.class, null);
        waitForText(history, "侧方停车要领");
    }

    // A tap on the select-all box itself selects every row.
    @Test
    public void watchHistorySelectAllBoxSelectsEveryRow() throws Exception {
        loginAs(ME, "123456");
        server.store.insert("vodWatches", "id", Map.of("vodVideoId", 214, "userId", 1000));
        VideoMyLookHistoryActivity history = open(VideoMyLookHistoryActivity.class, null);
        waitForText(history, "侧方停车要领");
        click(history, R.id.tv_edit);
        click(history, R.id.checkBox_all);
        assertEquals("1", ((TextView) history.findViewById(R.id.tv_count)).getText().toString());
    }

    // From the start, 我的 -> 我的视频 lists my uploads with their review state;
    // a published one opens its detail.
    @Test
    public void myUploadsShowTheirState() throws Exception {
        loginAs(ME, "123456");
        MainActivity main = started();
        click(main, R.id.main_tab_treasure_box);
        click(main, R.id.my_video_up);
        VideoMyUpActivity mine = nextScreen(main);
        waitForText(mine, "直角转弯练习");
        waitForText(mine, "审核中");
        clickRow(waitForText(mine, "我的坡道起步练习"));
        VideoDetailActivity detail = nextScreen(mine);
        waitForText(detail, "第一次坡道起步练习记录");
    }

    // After a full page of ten uploads, an empty next page keeps the list and ends the loading.
    @Test
    public void myUploadsEmptyNextPageKeepsTheList() throws Exception {
        loginAs(ME, "123456");
        for (long id = 201; id <= 208; id++) {
            server.store.find("vodVideos", "vodVideoId", id).put("userId", 1000);
        }
        VideoMyUpActivity mine = open(VideoMyUpActivity.class, null);
        waitForText(mine, "直角转弯练习");
        TextView footer = mine.findViewById(R.id.waterdrop_footer);
        footer.performClick();
        waitForReplies();
        assertEquals(View.GONE, mine.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals("没有更多数据了", footer.getText().toString());
    }

    // A tap on the select-all box itself selects all my uploads.
    @Test
    public void myUploadsSelectAllBoxSelectsEveryRow() throws Exception {
        loginAs(ME, "123456");
        VideoMyUpActivity mine = open(VideoMyUpActivity.class, null);
        waitForText(mine, "直角转弯练习");
        click(mine, R.id.tv_edit);
        click(mine, R.id.checkBox_all);
        assertEquals("2", ((TextView) mine.findViewById(R.id.tv_count)).getText().toString());
    }

    // The course menu lists the course videos; a series opens its list, whose row plays.
    @Test
    public void courseMenuAndSafeDrivingList() {
        VideoPlayActivity menu = open(VideoPlayActivity.class, null);
        clickInRow(menu, "安全驾驶系列", R.id.iv_video_icon);
        VideoSafeActivity safe = nextScreen(menu);
        clickRow(waitForText(safe, "安全驾驶：跟车距离"));
        VideoPlayingActivity playing = nextScreen(safe);
        waitForText(playing, "安全驾驶：跟车距离");
    }

    // The course menu's subject 1 (checked by the stand-in) lists its lessons; beginning opens the
    // first lesson, whose video starts a play stream.
    @Test
    public void subjectVideoLessons() throws Exception {
        loginAs(ME, "123456");
        VideoPlayActivity menu = open(VideoPlayActivity.class, null);
        click(menu, R.id.prepare_exam_ll_video_subject_1);
        VideoSubjectActivity subject = nextScreen(menu);
        waitForText(subject, "科目一 第2课");
        click(subject, R.id.video_subject_btn_begin);
        VideoTeachingActivity teaching = nextScreen(subject);
        waitFor(() -> !server.store.table("videoStreams").isEmpty());
        assertEquals("1011", String.valueOf(server.store.table("videoStreams").get(0).get("videoId")));
    }

    // The category picker lists the upload categories (not the live one).
    @Test
    public void categoryPickerListsUploadCategories() {
        VideoCategorySelectActivity pick = open(VideoCategorySelectActivity.class, intent(extras("position", 0)));
        waitForText(pick, "科目二");
        assertEquals(null, find(pick, "直播"));
    }

    /** A video file of the test (12 s long, one frame), as the device's media decoder would read it. */
    private static File makeVideo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "practice.mp4");
        Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3, 4});
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, frame);
        return f;
    }

    /** What StartActivity reads from the stand-in before any screen (the video server's address, upload limits). */
    private static void deviceEnvironment() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                new MParam(API.DEVICE_ENVIRONMENT_GET, false).getRequestUrl()).openConnection();
        String json;
        try (InputStream in = c.getInputStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        DeviceEnvironment env = F.fromJson(json, ResultGetDeviceEnvironment.class).getData();
        F.AddVideoUrl = env.getNeutvApiAddress();
        F.maxUploadSize = env.getVodVideoSetting().getMaxUploadSize();
        F.maxUploadDuration = env.getVodVideoSetting().getMaxUploadDuration();
    }

    // A recorded video is uploaded with its cover, category, title and description; it waits
    // for review and shows so in my uploads.
    @Test
    public void uploadARecordedVideo() throws Exception {
        loginAs(ME, "123456");
        deviceEnvironment();
        VideoUpActivity up = uploadScreen();
        type(up, R.id.video_up_title, "侧方停车练习");
        type(up, R.id.video_et_content, "短");
        click(up, R.id.video_btn_up);
        assertEquals("视频描述最少输入5个字", latestToast());
        type(up, R.id.video_et_content, "第一次侧方停车练习");
        click(up, R.id.video_btn_up);
        waitFor(() -> !rows("vodVideos", "title", "侧方停车练习").isEmpty());
        Map<String, Object> row = rows("vodVideos", "title", "侧方停车练习").get(0);
        assertEquals("1", String.valueOf(row.get("status")));
        assertEquals(1000L, ((Number) row.get("userId")).longValue());
        assertEquals(2, server.store.table("fileUploads").size());
        VideoMyUpActivity mine = open(VideoMyUpActivity.class, null);
        waitForText(mine, "侧方停车练习");
    }

    // A video over both the size and the length limit of the server's settings is refused.
    @Test
    @SuppressWarnings("unchecked")
    public void videoOverBothLimitsIsRefused() throws Exception {
        Map<String, Object> limits = (Map<String, Object>) server.store.table("deviceEnvironment").get(0).get("vodVideoSetting");
        limits.put("maxUploadSize", 8);
        limits.put("maxUploadDuration", 10);
        loginAs(ME, "123456");
        deviceEnvironment();
        VideoUpActivity up = uploadScreen();
        type(up, R.id.video_up_title, "长视频");
        type(up, R.id.video_et_content, "一段很长的练车视频");
        click(up, R.id.video_btn_up);
        assertEquals("您选择的视频太大或者时间太长", latestToast());
        assertTrue(rows("vodVideos", "title", "长视频").isEmpty());
    }

    // Sharing a video into a club from its detail publishes a topic in the club.
    @Test
    public void shareAVideoIntoAClub() throws Exception {
        loginAs(ME, "123456");
        // the location was hidden on an earlier share
        F.putBoolean("is_publish_show_location", false);
        VideoDetailActivity detail = open(VideoDetailActivity.class, intent(extras("vodVideoId", "213")));
        waitForText(detail, "倒车入库的点位与打方向时机");
        click(detail, R.id.video_btn_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_menu_refresh).performClick();
        PublishVideoShareActivity share = nextScreen(detail);
        assertFalse(((CheckBox) share.findViewById(R.id.publish_topic_cb_show_location)).isChecked());
        click(share, R.id.publish_topic_btn_publish);
        waitForToast("分享成功");
        assertEquals(1, rows("snsTopics", "content", "分享视频#倒车入库一次过#倒车入库的点位与打方向时机").size());
        assertFalse(F.getBoolean("is_publish_show_location", true));
    }

    // A photo picked for the share is uploaded and shows in the shared topic after the video.
    @Test
    public void shareAVideoWithAPhoto() throws Exception {
        loginAs(ME, "123456");
        PublishVideoShareActivity share = open(PublishVideoShareActivity.class,
                intent(extras("title", "倒车入库一次过", "content", "附照片", "vodVideoId", "213", "snsClubId", 1L)));
        click(share, R.id.publish_topic_btn_select_photo);
        clickInDialog("从手机选择");
        File f = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("code", 100).putStringArrayListExtra("path", new ArrayList<>(List.of(f.getPath()))));
        click(share, R.id.publish_topic_btn_publish);
        waitForToast("分享成功");
        List<?> images = (List<?>) rows("snsTopics", "content", "分享视频#倒车入库一次过#附照片").get(0).get("images");
        assertEquals(2, images.size());
        assertEquals(server.baseUrl() + "files/" + server.store.table("fileUploads").get(0).get("fileId"),
                ((Map<?, ?>) images.get(1)).get("url"));
    }

    // A share tapped while offline leaves publish working for the next tap.
    @Test
    public void shareTappedOfflineCanBeSentOnline() throws Exception {
        loginAs(ME, "123456");
        PublishVideoShareActivity share = open(PublishVideoShareActivity.class,
                intent(extras("title", "倒车入库一次过", "content", "再发", "vodVideoId", "213", "snsClubId", 1L)));
        clickOffline(share, R.id.publish_topic_btn_publish);
        click(share, R.id.publish_topic_btn_publish);
        waitForToast("分享成功");
        assertEquals(1, rows("snsTopics", "content", "分享视频#倒车入库一次过#再发").size());
    }

    // My own comment is deleted from its page; the server refuses deleting another's.
    @Test
    public void deleteOwnCommentOnly() throws Exception {
        loginAs(ME, "123456");
        VideoReplayDetailActivity page = open(VideoReplayDetailActivity.class,
                intent(extras("vod_video_id", "212", "videoComment_id", 302L)));
        waitForText(page, "考试前再看一遍");
        click(page, R.id.topic_detail_btn_delete);
        clickInDialog("删除该评论");
        waitFor(page::isFinishing);
        assertTrue(rows("vodComments", "vodVideoCommentId", 302).isEmpty());
        VideoReplayDetailActivity other = open(VideoReplayDetailActivity.class,
                intent(extras("vod_video_id", "212", "videoComment_id", 301L)));
        waitForText(other, "讲得很清楚，谢谢老师");
        assertEquals(View.GONE, other.findViewById(R.id.topic_detail_btn_delete).getVisibility());
    }

    // Results come 10 at a time; the list's footer loads the next page after the last shown.
    @Test
    public void searchResultsPageOnward() {
        VideoSearchListActivity search = open(VideoSearchListActivity.class, null);
        waitForText(search, "我的坡道起步练习");
        type(search, R.id.club_search_et_input, "讲清楚");
        waitFor(() -> find(search, "我的坡道起步练习") == null);
        waitForText(search, "科目一考试技巧");
        search.findViewById(R.id.waterdrop_footer).performClick();
        waitForText(search, "交通信号灯的含义");
        android.widget.ListView list = search.findViewById(R.id.video_list);
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    // A key that finds nothing shows the empty view.
    @Test
    public void searchWithoutResultShowsEmptyView() {
        VideoSearchListActivity search = open(VideoSearchListActivity.class, null);
        waitForText(search, "我的坡道起步练习");
        type(search, R.id.club_search_et_input, "摩托车");
        waitForText(search, "没有找到相关视频");
    }

    // Lesson 2 stays locked until lesson 1's videos have been watched to the end.
    @Test
    public void nextLessonOpensAfterThePreviousIsWatched() throws Exception {
        loginAs(ME, "123456");
        VideoSubjectActivity subject = open(VideoSubjectActivity.class, intent(extras("subject_id", 1)));
        clickInRow(subject, "第2课的学习内容", R.id.item_lesson_ll_video);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "请先完成上一课程学习！\nPlease finish the previous video course first!", true));
        for (long videoId : new long[]{1011, 1012}) {
            server.store.insert("videoWatched", null, Map.of("userId", 1000, "videoId", videoId));
        }
        VideoSubjectActivity again = open(VideoSubjectActivity.class, intent(extras("subject_id", 1)));
        clickInRow(again, "第2课的学习内容", R.id.item_lesson_ll_video);
        VideoTeachingActivity teaching = nextScreen(again);
        assertEquals(1, teaching.getIntent().getIntExtra("lesson_position", -1));
    }

    // A recorded video is published as a topic of a club, with its cover.
    @Test
    public void publishAVideoTopicInAClub() throws Exception {
        loginAs(ME, "123456");
        deviceEnvironment();
        File video = makeVideo();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        PublishTopicVideoActivity pub = open(PublishTopicVideoActivity.class,
                intent(extras("club_id", 1L, "club_name", "驾校社区")));
        type(pub, R.id.publish_topic_et_input, "我的侧方停车视频");
        click(pub, R.id.publish_topic_btn_publish);
        assertEquals("亲，请上传视频~", latestToast());
        click(pub, R.id.publish_topic_btn_select_video);
        clickInDialog("拍摄");
        IntentForResult recorder = shadowOf(pub).getNextStartedActivityForResult();
        assertEquals(20000, recorder.requestCode);
        // The recorder hands back the clip it made.
        shadowOf(pub).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().putExtra("video_uri", video.getPath()));
        waitFor(() -> server.store.table("fileUploads").size() == 1);
        click(pub, R.id.publish_topic_btn_publish);
        waitFor(() -> !rows("snsTopics", "content", "我的侧方停车视频").isEmpty());
        Map<String, Object> topic = rows("snsTopics", "content", "我的侧方停车视频").get(0);
        assertEquals(1L, ((Number) topic.get("snsClubId")).longValue());
        assertEquals(2, server.store.table("fileUploads").size());
    }

    // The car video feed lists the car videos; a row's comment count opens the video's detail.
    @Test
    public void carVideoFeed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class)
                .setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TheCarVideoFragment()).commitNow();
        clickInRow(host, "新款轿车试驾", R.id.layout_comment_count);
        VideoDetailActivity detail = nextScreen(host);
        waitForText(detail, "城市道路试驾体验");
    }

    // From a teaching video the student rates the coach of the latest training.
    @Test
    public void rateTheCoachFromATeachingVideo() throws Exception {
        loginAs(ME, "123456");
        VideoSubjectActivity subject = open(VideoSubjectActivity.class, intent(extras("subject_id", 1)));
        waitForText(subject, "第1课的学习内容");
        click(subject, R.id.video_subject_btn_begin);
        VideoTeachingActivity teaching = nextScreen(subject);
        click(teaching, R.id.btn_evaluate);
        ReviewDetailForVideoActivity review = nextScreen(teaching);
        waitForText(review, "服务态度");
        waitForText(review, "李红");
        type(review, R.id.edt_operator_name, "讲解细致");
        click(review, R.id.submit_edit);
        waitFor(() -> Boolean.TRUE.equals(server.store.find("evalTargets", "fchrEvalTargetID", "9002").get("evaluated")));
        Map<String, Object> rated = server.store.find("evalTargets", "fchrEvalTargetID", "9002");
        assertEquals(Boolean.TRUE, rated.get("evaluated"));
        assertTrue(String.valueOf(rated.get("fchrMsg")).endsWith("讲解细致"));
    }

    // A live broadcast that has not started (flag 1, no notice page) only says so.
    @Test
    public void liveNotStartedOnlySaysSo() {
        server.store.find("articles", "articleId", 5601).put("flag", 1);
        VideoHomePageActivity home = open(VideoHomePageActivity.class, null);
        waitForText(home, "科目二");
        click(home, R.id.tv_video_live);
        waitForToast("直播暂未开始");
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertEquals(null, i.getComponent());
        }
    }

    // With no categories, closing the drop-down panel keeps the screen.
    @Test
    public void dropDownWithNoCategoriesKeepsTheScreen() {
        server.store.table("vodCategories").clear();
        VideoHomePageActivity home = open(VideoHomePageActivity.class, null);
        waitForReplies();
        click(home, R.id.bt_drop_up);
        click(home, R.id.bt_drop_down);
        assertEquals(View.GONE, home.findViewById(R.id.layout_select).getVisibility());
    }

    // A guest's favourite tap leads to log-in, and nothing is stored.
    @Test
    public void guestFavouriteLeadsToLogin() {
        VideoDetailActivity detail = open(VideoDetailActivity.class, intent(extras("vodVideoId", "212")));
        waitForText(detail, "收藏").performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.store.table("vodFavourites").isEmpty());
    }

    // From the start, 在线报名 lists the courses; a course with a video opens its video
    // introduction, which plays the video on a tap; 立即报名 leads to the sign-up form.
    @Test
    public void carCourseVideoIntroduction() throws Exception {
        loginAs(ME, "123456");
        server.store.find("trainPrices", "fchrTrainPriceID", "TP1").put("vodVideoId", "216");
        MainActivity main = started();
        find(main, "在线报名");
        main.getWindow().getDecorView().findViewById(R.id.layout_icon_5).performClick();
        CarChooseActivity choose = nextScreen(main);
        clickRow(waitForText(choose, "￥4800"));
        CarChooseIntroduceVideoActivity intro = nextScreen(choose);
        waitForText(intro, "周一至周五练车");
        click(intro, R.id.iv_play_again);
        waitFor(() -> ((Number) server.store.find("vodVideos", "vodVideoId", 216).get("visitCount")).longValue() == 31);
        assertEquals(31L, ((Number) server.store.find("vodVideos", "vodVideoId", 216).get("visitCount")).longValue());
        click(intro, R.id.btn_sign_up);
        assertTrue(nextScreen(intro) instanceof OnlineSignupActivity);
    }

    /** Opens the upload screen on a new recording; once its cover is uploaded, picks the first category. */
    private static VideoUpActivity uploadScreen() throws Exception {
        VideoUpActivity up = open(VideoUpActivity.class, intent(extras("video_uri", makeVideo().getPath(), "sd", "")));
        waitFor(() -> server.store.table("fileUploads").size() == 1);
        assertTrue(waitFor(() -> categoriesLoaded(up)));
        click(up, R.id.layout_select_video_category);
        ShadowDialog.getLatestDialog().findViewById(R.id.video_type_picker_btn_ok).performClick();
        return up;
    }

    /** True once the upload screen's category list has come from the stand-in. */
    private static boolean categoriesLoaded(VideoUpActivity up) {
        try {
            java.lang.reflect.Field f = VideoUpActivity.class.getDeclaredField("list");
            f.setAccessible(true);
            return !((java.util.List<?>) f.get(up)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
