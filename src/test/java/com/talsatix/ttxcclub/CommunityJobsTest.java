package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.activity.ChatActivity;
import com.talsatix.ttxcclub.activity.DiningReviewActivity;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.MainActivity;
import com.talsatix.ttxcclub.activity.MyInteractionActivity;
import com.talsatix.ttxcclub.activity.OrderReviewDetailActivity;
import com.talsatix.ttxcclub.activity.OrderReviewerListActicity;
import com.talsatix.ttxcclub.activity.ReviewDetailActivity;
import com.talsatix.ttxcclub.activity.ReviewListActivity;
import com.talsatix.ttxcclub.activity.ClubPartnerActivity;
import com.talsatix.ttxcclub.activity.ClubTopicsActivity;
import com.talsatix.ttxcclub.activity.ConfirmSignupActivity;
import com.talsatix.ttxcclub.activity.FriendSearchActivity;
import com.talsatix.ttxcclub.activity.MyFriendsActivity;
import com.talsatix.ttxcclub.activity.NewFriendsActivity;
import com.talsatix.ttxcclub.activity.OnlineSignupNeedPhotoActivity;
import com.talsatix.ttxcclub.activity.OthersZoneActivity;
import com.talsatix.ttxcclub.activity.PhotoSelectNewActivity;
import com.talsatix.ttxcclub.activity.PublishTopicActivity;
import com.talsatix.ttxcclub.activity.TopicDetailActivity;
import com.talsatix.ttxcclub.activity.ZoneActivity;
import com.talsatix.ttxcclub.activity.ZoneClubsActivity;
import com.talsatix.ttxcclub.activity.ZoneCmActivity;
import com.talsatix.ttxcclub.activity.ZoneProfileActivity;
import com.talsatix.ttxcclub.activity.ZoneTopicsActivity;

import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.mayactivity.CommunityActivity;
import com.talsatix.ttxcclub.model.EnrollmentTrainPrice;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.view.cropperCamera.CropperCameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Jobs of the community area (topics, clubs, zones, friends, chat, reviews, photo picking). */
@Config(qualifiers = "w400dp-h2000dp")
public class CommunityJobsTest extends AppTest {
    private static final String ME = "13800000801";

    /** A view of the screen showing the text, or null. */
    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The row of a list (ListView) that holds the view. */
    private static View row(View v) {
        return row(v, AbsListView.class);
    }

    private static View row(View v, Class<?> list) {
        while (!list.isInstance(v.getParent())) {
            v = (View) v.getParent();
        }
        return v;
    }


    /** Whether the stand-in keeps the user as a member of the club. */
    private static boolean member(long club, long user) {
        return server.store.where("snsClubMembers", "snsClubId", club).stream()
                .anyMatch(m -> ((Number) m.get("userId")).longValue() == user);
    }

    /** Taps the list row that holds the view, as a user taps the row. */
    private static void tapRow(View v) {
        View r = row(v);
        AbsListView list = (AbsListView) r.getParent();
        int pos = list.getPositionForView(r);
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's photo library (MediaStore's "media" provider): the image files it lists. */
    public static class Gallery extends ContentProvider {
        static final List<String> PATHS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            PATHS.forEach(p -> c.addRow(new Object[] {p}));
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Puts a PNG photo (w x h) in the library and returns its path. */
    private static String photo(int w, int h) throws Exception {
        File f = File.createTempFile("photo", ".png");
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        Gallery.PATHS.add(f.getAbsolutePath());
        Robolectric.setupContentProvider(Gallery.class, "media");
        return f.getAbsolutePath();
    }

    /** From the app's start: the "mine" tab, then its community entry, which opens the hub. */
    private static CommunityActivity hub() {
        MainActivity main = startApp();
        click(main, R.id.main_tab_treasure_box);
        click(main, R.id.my_community);
        return screen(main, CommunityActivity.class);
    }

    /** From the app's start: the subject tab, whose first page lists club 4's topics (Topic2Adapter). */
    private static MainActivity subjectTopics(String text) {
        MainActivity main = startApp();
        click(main, R.id.main_tab_dating_car);
        waitForText(main, text);
        return main;
    }

    /** From the app's start: the hub's "mine" tab, then the entry with the id; returns the screen it opens. */
    private static <T extends Activity> T mine(int entry, Class<T> cls) {
        CommunityActivity a = hub();
        click(a, R.id.community_rb_mine);
        waitFor(() -> a.findViewById(entry).isShown());
        click(a, entry);
        return screen(a, cls);
    }

    /** From the app's start: the subject tab's "more topics", which opens club 4's topic page. */
    private static ClubTopicsActivity club4() {
        MainActivity main = subjectTopics("科一的灯光题怎么记");
        click(main, R.id.prepare_exam_1_btn_topic_more);
        return screen(main, ClubTopicsActivity.class);
    }

    /** From the app's start: the subject tab, then 803's avatar on a topic, which opens their zone. */
    private static OthersZoneActivity zoneOf803() {
        MainActivity main = subjectTopics("科一的灯光题怎么记");
        row(find(main, "科一的灯光题怎么记"), RecyclerView.class).findViewById(R.id.item_topic_img_avatar).performClick();
        OthersZoneActivity zone = screen(main, OthersZoneActivity.class);
        waitForText(zone, "老司机");
        return zone;
    }

    /** The sign-up form for school 4's class, opened with the classes as the class page passes them on. */
    private static OnlineSignupNeedPhotoActivity signupForm() throws Exception {
        MParam param = new MParam(API.GET_ENROLLMENT_TRAINPRICE, false);
        param.addParam("drivingSchoolId", 4);
        String json;
        try (InputStream in = new URL(param.getRequestUrl()).openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        EnrollmentTrainPrice price = F.fromJson(json, EnrollmentTrainPrice.class);
        Intent intent = new Intent().putExtra("enrollmentTrainPrice", price).putExtra("position", 0);
        return open(OnlineSignupNeedPhotoActivity.class, intent);
    }

    /** Opens the picker of the field and takes its first choice. */
    private static void pickFirst(Activity a, int field) {
        View[] ok = new View[1];
        assertTrue(waitFor(() -> {
            click(a, field);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && (ok[0] = d.findViewById(R.id.choice_box_btn_ok)) != null;
        }));
        ok[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen of that class opened last, built as the system would. */
    private static <T extends Activity> T screen(Activity from, Class<T> cls) {
        Intent[] last = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                last[0] = i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()) ? i : last[0];
            }
            return last[0] != null;
        });
        assertNotNull(from.getClass().getSimpleName() + " opened no " + cls.getSimpleName(), last[0]);
        return Robolectric.buildActivity(cls, last[0]).setup().get();
    }

    private static Intent extras(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Long) {
                b.putLong((String) kv[i], (Long) kv[i + 1]);
            } else if (kv[i + 1] instanceof Integer) {
                b.putInt((String) kv[i], (Integer) kv[i + 1]);
            } else {
                b.putString((String) kv[i], (String) kv[i + 1]);
            }
        }
        return new Intent().putExtras(b);
    }

    /** Taps the item of the action sheet (or dialog) on screen that shows the text. */
    private static void sheet(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no sheet", d);
        View item = find(d.getWindow().getDecorView(), text);
        assertNotNull("no sheet item " + text, item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A friend request is accepted; the request leaves the list and the two are friends.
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

    // A club's topic page from the subject tab; following it is stored.
    @Test
    public void followClubOnItsTopicPage() throws Exception {
        loginAs("13800000802", "123456");
        ClubTopicsActivity a = club4();
        waitForText(a, "科一的灯光题怎么记");
        click(a, R.id.club_topics_btn_join);
        assertTrue(waitForToast("关注成功"));
        assertTrue(member(4, 802));
    }

    // A reply from club 4's topic list (the subject tab's "more"); an empty reply is refused on the screen.
    @Test
    public void replyToTopicFromList() throws Exception {
        loginAs(ME, "123456");
        ClubTopicsActivity a = club4();
        row(waitForText(a, "科一的灯光题怎么记")).findViewById(R.id.item_topic_ll_reply).performClick();
        click(a, R.id.reply_main_layout_btn_send);
        assertEquals("请输入回复内容", latestToast());
        type(a, R.id.reply_main_layout_et_input, "加油，多练就好");
        click(a, R.id.reply_main_layout_btn_send);
        assertTrue(waitForToast("回复成功"));
        assertEquals(801L, ((Number) server.store.find("snsReplies", "content", "加油，多练就好").get("userId")).longValue());
    }

    // A praise on another topic while the reply panel is open leaves the reply on its topic.
    @Test
    public void replyAfterPraisingAnotherTopic() throws Exception {
        loginAs(ME, "123456");
        ClubTopicsActivity a = club4();
        row(waitForText(a, "科一的灯光题怎么记")).findViewById(R.id.item_topic_ll_reply).performClick();
        row(waitForText(a, "科一模拟考了98分")).findViewById(R.id.item_topic_ll_support).performClick();
        assertTrue(waitFor(() -> server.store.where("snsTopicVotes", "snsTopicId", 1003).size() == 2));
        waitForReplies(); // the praise's own toast comes first
        type(a, R.id.reply_main_layout_et_input, "灯光题多背口诀");
        click(a, R.id.reply_main_layout_btn_send);
        assertTrue(waitForToast("回复成功"));
        assertEquals(1005L, ((Number) server.store.find("snsReplies", "content", "灯光题多背口诀").get("snsTopicId")).longValue());
    }

    // A topic of the subject tab opens its detail; a praise there is stored and counted.
    @Test
    public void praiseTopicOnDetail() throws Exception {
        loginAs(ME, "123456");
        MainActivity main = subjectTopics("科一的灯光题怎么记");
        row(find(main, "科一的灯光题怎么记"), RecyclerView.class).findViewById(R.id.item_topic_ll_content).performClick();
        TopicDetailActivity a = screen(main, TopicDetailActivity.class);
        waitForText(a, "科一的灯光题怎么记");
        click(a, R.id.topic_detail_ll_praise);
        assertTrue(waitFor(() -> server.store.where("snsTopicVotes", "snsTopicId", 1005).size() == 1));
        assertTrue(waitFor(() -> "1".equals(((TextView) a.findViewById(R.id.topic_detail_tv_support_count)).getText().toString())));
    }

    // From club 4's page a text topic is published to the club; an empty one is refused.
    @Test
    public void publishTextTopic() throws Exception {
        loginAs(ME, "123456");
        ClubTopicsActivity club = club4();
        click(club, R.id.club_topics_rl_add_topic);
        sheet("发布图片/文字");
        PublishTopicActivity a = screen(club, PublishTopicActivity.class);
        click(a, R.id.publish_topic_btn_publish);
        assertEquals("亲，说点什么吧~", latestToast());
        type(a, R.id.publish_topic_et_input, "明天考科二，求好运");
        click(a, R.id.publish_topic_btn_publish);
        assertTrue(waitFor(() -> server.store.find("snsTopics", "content", "明天考科二，求好运") != null));
        assertEquals(4L, ((Number) server.store.find("snsTopics", "content", "明天考科二，求好运").get("snsClubId")).longValue());
    }

    // A long topic offers "show all"; after a publish reloads the list, the short new topic in its row does not.
    @Test
    public void showAllFollowsEachTopicAfterReload() throws Exception {
        String text = "倒车入库要点：\n一看后视镜\n二打满方向\n三慢慢倒\n四看库角\n五回正方向\n六停车入库";
        server.store.insert("snsTopics", "snsTopicId", Map.of("userId", 803, "snsClubId", 4, "content", text,
                "images", List.of(), "lbsProvince", "", "lbsCity", "", "location", "", "created", "2026-03-06 09:00:00"));
        loginAs(ME, "123456");
        ClubTopicsActivity club = club4();
        assertTrue(waitFor(() -> row(waitForText(club, "倒车入库要点")).findViewById(R.id.item_topic_tv_show_all_content).isShown()));
        click(club, R.id.club_topics_rl_add_topic);
        sheet("发布图片/文字");
        PublishTopicActivity a = screen(club, PublishTopicActivity.class);
        type(a, R.id.publish_topic_et_input, "今天过了科二");
        click(a, R.id.publish_topic_btn_publish);
        View published = row(waitForText(club, "今天过了科二"));
        assertTrue(waitFor(() -> row(find(club, "倒车入库要点")).findViewById(R.id.item_topic_tv_show_all_content).isShown()));
        assertTrue(waitFor(() -> !published.findViewById(R.id.item_topic_tv_show_all_content).isShown()));
    }

    // My topics; deleting one through the sheet removes it.
    @Test
    public void deleteOwnTopicFromZoneTopics() throws Exception {
        loginAs(ME, "123456");
        ZoneTopicsActivity a = mine(R.id.mine_rl_my_topics, ZoneTopicsActivity.class);
        row(waitForText(a, "科一模拟考了98分")).findViewById(R.id.topic_detail_btn_delete).performClick();
        sheet("删除该话题");
        assertTrue(waitFor(() -> server.store.find("snsTopics", "snsTopicId", 1003) == null));
        assertTrue(waitFor(() -> find(a, "科一模拟考了98分") == null));
    }

    // Another user's avatar on the subject tab opens their zone; "add friend" sends a request.
    @Test
    public void addFriendFromOthersZone() throws Exception {
        loginAs("13800000802", "123456");
        OthersZoneActivity a = zoneOf803();
        click(a, R.id.zone_btn_add_friend);
        assertTrue(waitForToast("请求发送成功"));
        assertEquals(false, server.store.where("snsFriends", "userId", 802).get(0).get("agreed"));
    }

    // A repeated friend request is refused, and the refusal is shown.
    @Test
    public void zoneRepeatedFriendRequestShowsTheRefusal() throws Exception {
        loginAs("13800000802", "123456");
        ZoneActivity a = open(ZoneActivity.class, extras("user_id", 803L));
        waitForReplies();
        click(a, R.id.zone_btn_add_friend);
        assertTrue(waitForToast("请求发送成功"));
        click(a, R.id.zone_btn_add_friend);
        assertTrue(waitForToast("已发送过好友请求，请等待对方同意"));
    }

    // The profile page shows the user's details.
    @Test
    public void zoneProfileShowsDetails() throws Exception {
        loginAs(ME, "123456");
        OthersZoneActivity zone = zoneOf803();
        click(zone, R.id.zone_rl_profile);
        ZoneProfileActivity a = screen(zone, ZoneProfileActivity.class);
        waitForText(a, "1990-11-20");
        waitForText(a, "杭州");
    }

    // A user's clubs; joining one from the list is stored.
    @Test
    public void joinClubFromUsersClubs() throws Exception {
        loginAs(ME, "123456");
        OthersZoneActivity zone = zoneOf803();
        click(zone, R.id.zone_rl_clubs);
        ZoneClubsActivity a = screen(zone, ZoneClubsActivity.class);
        row(waitForText(a, "科二社区")).findViewById(R.id.item_club_btn_join).performClick();
        assertTrue(waitFor(() -> member(5, 801)));
    }

    // A refused join (the club is gone) leaves the club's join button after the list is redrawn.
    @Test
    public void refusedJoinFromUsersClubsKeepsJoinButton() throws Exception {
        loginAs(ME, "123456");
        OthersZoneActivity zone = zoneOf803();
        click(zone, R.id.zone_rl_clubs);
        ZoneClubsActivity a = screen(zone, ZoneClubsActivity.class);
        waitForText(a, "车友会");
        Map<String, Object> club = server.store.find("snsClubs", "snsClubId", 5);
        server.store.table("snsClubs").remove(club);
        row(waitForText(a, "科二社区")).findViewById(R.id.item_club_btn_join).performClick();
        assertTrue(waitForToast("该社区不存在"));
        server.store.table("snsClubs").add(club);
        row(waitForText(a, "车友会")).findViewById(R.id.item_club_btn_join).performClick();
        assertTrue(waitForToast("关注成功"));
        assertTrue(waitFor(() -> row(find(a, "科二社区")).findViewById(R.id.item_club_btn_join).isShown()));
    }

    // The friends list; a member number finds the member; an empty or unknown one does not.
    @Test
    public void findMemberByNumber() throws Exception {
        loginAs(ME, "123456");
        MyFriendsActivity a = mine(R.id.my_friends, MyFriendsActivity.class);
        waitForText(a, "小红");
        click(a, R.id.button_friend_search);
        assertEquals("请输入会员号", latestToast());
        type(a, R.id.friend_search_et_input, "M9999");
        click(a, R.id.button_friend_search);
        assertTrue(waitForToast("没有搜索到该用户"));
        type(a, R.id.friend_search_et_input, "M0803");
        click(a, R.id.button_friend_search);
        FriendSearchActivity b = screen(a, FriendSearchActivity.class);
        waitForText(b, "老司机");
    }

    // Chat with a friend shows the history; a sent message is stored and shown.
    @Test
    public void chatWithFriend() throws Exception {
        loginAs(ME, "123456");
        ChatActivity a = open(ChatActivity.class, extras("friend_user_id", 802L, "friend_name", "小红"));
        waitForText(a, "周末一起练车吧");
        type(a, R.id.chat_et_input, "好呀，周六上午");
        // The friend writes just before my message is sent: that message is shown too.
        server.store.insert("snsChatMsgs", "chatMsgId", Map.of("fromUserId", 802, "toUserId", 801,
                "msg", "几点见？", "created", "2026-03-04 09:30:00", "read", false));
        click(a, R.id.chat_btn_send);
        assertTrue(waitFor(() -> server.store.find("snsChatMsgs", "msg", "好呀，周六上午") != null));
        waitForText(a, "好呀，周六上午");
        waitForText(a, "几点见？");
    }

    // On the detail, a reply to a reply names its addressee; one's own reply is deleted via the sheet.
    @Test
    public void replyToReplyAndDeleteOwnReply() throws Exception {
        loginAs("13800000803", "123456");
        TopicDetailActivity a = open(TopicDetailActivity.class, extras("topic_id", 1001L));
        row(waitForText(a, "谢谢老司机")).findViewById(R.id.item_topic_detail_reply_ll_reply).performClick();
        type(a, R.id.reply_main_layout_et_input, "不客气");
        click(a, R.id.reply_main_layout_btn_send);
        assertTrue(waitFor(() -> server.store.find("snsReplies", "content", "不客气") != null));
        assertEquals(802L, ((Number) server.store.find("snsReplies", "content", "不客气").get("toUserId")).longValue());
        row(waitForText(a, "放松就好，多练几次")).findViewById(R.id.replay_detail_btn_delete).performClick();
        sheet("删除该回复");
        assertTrue(waitFor(() -> server.store.find("snsReplies", "snsReplyId", 2001) == null));
    }

    // Likes and replies to my topics are listed; "clear all" empties the list.
    @Test
    public void interactionMessagesAndClear() throws Exception {
        loginAs(ME, "123456");
        MyInteractionActivity a = mine(R.id.mine_rl_my_interaction, MyInteractionActivity.class);
        waitForText(a, "厉害了");
        // A like on my topic carries no reply, and its row still shows the time.
        android.widget.Adapter msgs = ((AbsListView) a.findViewById(R.id.my_interaction_listview)).getAdapter();
        for (int i = 0; i < msgs.getCount(); i++) {
            TextView time = (TextView) msgs.getView(i, null, null).findViewById(R.id.item_interaction_msg_tv_time);
            assertTrue(time == null || time.getText().length() > 0);
        }
        click(a, R.id.my_interaction_btn_clear);
        sheet("清空所有消息");
        assertTrue(waitFor(() -> find(a, "厉害了") == null));
        assertNotNull(server.store.find("snsInteractionClears", "userId", 801L));
    }

    // A like on my reply to a topic without pictures shows that topic's text as the topic.
    @Test
    public void replyLikeShowsItsTopicText() throws Exception {
        Map<String, Object> mine = server.store.insert("snsReplies", "snsReplyId", Map.of("snsTopicId", 1002,
                "userId", 801, "toUserId", 0, "content", "口诀很好用", "created", "2026-03-06 10:00:00"));
        server.store.insert("snsReplyVotes", null, Map.of("snsReplyId", mine.get("snsReplyId"), "userId", 803,
                "created", "2026-03-06 11:00:00"));
        loginAs(ME, "123456");
        MyInteractionActivity a = mine(R.id.mine_rl_my_interaction, MyInteractionActivity.class);
        waitForText(a, "科二倒车入库的口诀分享给大家");
    }

    // The canteen's staff to review, then a review of one of them is submitted.
    @Test
    public void reviewCanteenStaff() throws Exception {
        loginAs("13800001000", "123456");
        DiningReviewActivity a = open(DiningReviewActivity.class, extras("title", "餐厅"));
        // Each duty lists its own staff.
        click(a, R.id.rice_bowl);
        ReviewListActivity counter = screen(a, ReviewListActivity.class);
        waitForText(counter, "张师傅");
        assertTrue(find(counter, "刘阿姨") == null);
        click(a, R.id.meal_ticket_person);
        ReviewListActivity list = screen(a, ReviewListActivity.class);
        tapRow(waitForText(list, "刘阿姨"));
        assertTrue(find(list, "张师傅") == null);
        ReviewDetailActivity detail = screen(list, ReviewDetailActivity.class);
        waitForText(detail, "服务态度");
        type(detail, R.id.edt_operator_name, "打饭阿姨很热情");
        click(detail, R.id.submit_edit);
        assertTrue(waitFor(() -> Boolean.TRUE.equals(server.store.find("evalTargets", "fchrEvalTargetID", "C301").get("evaluated"))));
        assertEquals("打饭阿姨很热情", server.store.find("evalTargets", "fchrEvalTargetID", "C301").get("fchrMsg"));
    }

    // The objects of a finished repair to review, then the questionnaire is answered.
    @Test
    public void reviewRepairByQuestionnaire() throws Exception {
        loginAs("13900000101", "123456");
        OrderReviewerListActicity a = open(OrderReviewerListActicity.class, extras("triggerBy", "5004", "triggerType", 4));
        tapRow(waitForText(a, "驾校维修厂"));
        OrderReviewDetailActivity detail = screen(a, OrderReviewDetailActivity.class);
        waitForText(detail, "维修质量");
        type(detail, R.id.edt_operator_name, "修得很快");
        click(detail, R.id.submit_edit);
        assertTrue(waitFor(() -> server.store.find("evaluationReviews", "triggerBy", "5004") != null));
        assertEquals("修得很快", server.store.find("evaluationReviews", "triggerBy", "5004").get("comment"));
    }

    // Two photos are picked from the phone's library; a publish refused (the club is gone) and
    // tapped again puts the topic up with both, uploaded afresh.
    @Test
    public void publishTopicWithPickedPhotos() throws Exception {
        Gallery.PATHS.clear();
        photo(80, 60);
        photo(50, 50);
        loginAs(ME, "123456");
        PublishTopicActivity a = open(PublishTopicActivity.class, extras("club_id", 4L, "club_name", "科一社区"));
        click(a, R.id.publish_topic_btn_select_photo);
        sheet("从手机选择");
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        PhotoSelectNewActivity picker = screen(a, PhotoSelectNewActivity.class);
        GridView grid = picker.findViewById(R.id.photo_select_grid);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.item_photo_select_img).performClick();
        grid.getChildAt(1).findViewById(R.id.item_photo_select_img).performClick();
        click(picker, R.id.photo_select_btn_ok);
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        type(a, R.id.publish_topic_et_input, "练车场的风景");
        Map<String, Object> club = server.store.find("snsClubs", "snsClubId", 4);
        server.store.table("snsClubs").remove(club);
        click(a, R.id.publish_topic_btn_publish);
        assertTrue(waitForToast("该社区不存在"));
        server.store.table("snsClubs").add(club);
        int files = server.store.table("fileUploads").size();
        click(a, R.id.publish_topic_btn_publish);
        assertTrue(waitFor(() -> server.store.find("snsTopics", "content", "练车场的风景") != null));
        List<Object> fresh = new ArrayList<>();
        server.store.table("fileUploads").stream().skip(files).forEach(f -> fresh.add(server.baseUrl() + "files/" + f.get("fileId")));
        List<Object> sent = new ArrayList<>();
        ((List<?>) server.store.find("snsTopics", "content", "练车场的风景").get("images")).forEach(i -> sent.add(((Map<?, ?>) i).get("url")));
        assertEquals(2, fresh.size());
        assertEquals(fresh, sent);
        // each photo's ratio (height / width) is its own: 60/80 and 50/50
        List<Double> ratios = new ArrayList<>();
        ((List<?>) server.store.find("snsTopics", "content", "练车场的风景").get("images")).forEach(i -> ratios.add(((Number) ((Map<?, ?>) i).get("ratio")).doubleValue()));
        Collections.sort(ratios);
        assertEquals(List.of(0.75, 1.0), ratios);
    }

    // The campus zones of the school; a zone opens its map page.
    @Test
    public void campusZonesOpenNavigation() {
        ZoneCmActivity a = open(ZoneCmActivity.class, null);
        tapRow(waitForText(a, "训练场"));
        Intent nav = shadowOf(a).getNextStartedActivity();
        assertEquals(1, nav.getIntExtra("areaType", 0));
        assertEquals("训练场", nav.getStringExtra("name"));
    }

    // A message to someone who is not a friend is refused and not stored.
    @Test
    public void chatToNonFriendIsRefused() throws Exception {
        loginAs(ME, "123456");
        ChatActivity a = open(ChatActivity.class, extras("friend_user_id", 803L, "friend_name", "老司机"));
        type(a, R.id.chat_et_input, "你好");
        click(a, R.id.chat_btn_send);
        assertTrue(waitForToast("对方还不是您的好友"));
        assertEquals(null, server.store.find("snsChatMsgs", "msg", "你好"));
    }

    // The hub shows the unread badge; "publish" offers picture/text, which opens the editor.
    @Test
    public void hubBadgeAndPublishMenu() throws Exception {
        loginAs(ME, "123456");
        CommunityActivity a = hub();
        TextView badge = a.findViewById(R.id.community_mine_new_msg_flag);
        assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().length() > 0));
        click(a, R.id.community_btn_add);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(find(menu.getContentView(), "发布图片/文字"));
        screen(a, PublishTopicActivity.class);
    }

    // The "mine" tab asks a guest to log in and stays on the topics.
    @Test
    public void hubMineTabNeedsLogin() {
        CommunityActivity a = open(CommunityActivity.class, null);
        click(a, R.id.community_rb_mine);
        screen(a, LoginActivity.class);
        assertTrue(((RadioButton) a.findViewById(R.id.community_rb_topics)).isChecked());
    }

    // The topic feed lists the topics; a praise on a row is stored.
    @Test
    public void praiseTopicInFeed() throws Exception {
        loginAs(ME, "123456");
        CommunityActivity a = hub();
        row(waitForText(a, "有没有一起约科三的")).findViewById(R.id.item_topic_ll_support).performClick();
        assertTrue(waitFor(() -> server.store.where("snsTopicVotes", "snsTopicId", 1004).size() == 1));
    }

    // The clubs tab; a search finds a club, which is then joined.
    @Test
    public void searchAndJoinClub() throws Exception {
        loginAs(ME, "123456");
        CommunityActivity a = hub();
        click(a, R.id.community_rb_clubs);
        waitForText(a, "驾校社区");
        click(a, R.id.clubs_btn_search);
        type(a, R.id.club_search_et_input, "车友");
        row(waitForText(a, "车友会")).findViewById(R.id.item_club_btn_join).performClick();
        assertTrue(waitFor(() -> member(3, 801)));
    }

    // The earlier key's search answers after the later key's: the list keeps the later key's clubs only.
    @Test
    public void lateSearchReplyForEarlierKeyIsDropped() throws Exception {
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        @SuppressWarnings("unchecked")
        StubServer.Handler search = ((Map<String, StubServer.Handler>) routes.get(server)).get("SEARCH_CLUBS");
        CountDownLatch later = new CountDownLatch(1);
        server.route("SEARCH_CLUBS", req -> {
            if (req.str("key").equals("车")) {
                later.await(10, TimeUnit.SECONDS);
            }
            return search.handle(req);
        });
        try {
            loginAs(ME, "123456");
            CommunityActivity a = hub();
            click(a, R.id.community_rb_clubs);
            waitForText(a, "驾校社区");
            click(a, R.id.clubs_btn_search);
            type(a, R.id.club_search_et_input, "车");
            type(a, R.id.club_search_et_input, "车友");
            AbsListView list = a.findViewById(R.id.club_search_listview);
            assertTrue(waitFor(() -> find(list, "车友会") != null));
            later.countDown();
            waitForReplies();
            assertEquals(null, find(list, "学车交流"));
        } finally {
            server.route("SEARCH_CLUBS", search);
        }
    }

    // In my zone, picking "only the followed clubs' topics" is stored.
    @Test
    public void myZoneTopicPlateSetting() throws Exception {
        loginAs(ME, "123456");
        CommunityActivity a = hub();
        click(a, R.id.community_rb_mine);
        tapRow(waitForText(a, "只显示我关注的社区话题"));
        assertTrue(waitFor(() -> server.store.find("snsTopicPlateConfigs", "userId", 801L) != null));
        assertEquals(2L, ((Number) server.store.find("snsTopicPlateConfigs", "userId", 801L).get("configValue")).longValue());
    }

    // The partner-training page; a guest tapping "engagement" is sent to log in and stays on "purchase".
    @Test
    public void partnerPageEngagementNeedsLogin() {
        ClubPartnerActivity a = open(ClubPartnerActivity.class, extras("merchantId", 1));
        click(a, R.id.rb_partner_engagement);
        screen(a, LoginActivity.class);
        assertTrue(((RadioButton) a.findViewById(R.id.rb_partner_purchase)).isChecked());
    }

    // The sign-up form checks its entries in order before anything is sent.
    @Test
    public void signupFormChecksEntries() throws Exception {
        loginAs("13800001000", "123456");
        OnlineSignupNeedPhotoActivity a = signupForm();
        click(a, R.id.btn_next);
        assertEquals("请同意报名须知", latestToast());
        click(a, R.id.notice_tick_disagree);
        click(a, R.id.image_tick_disagree);
        click(a, R.id.btn_next);
        assertEquals("请输入姓名", latestToast());
        type(a, R.id.edit_name, "王小明");
        type(a, R.id.edit_phone, "1380000100");
        click(a, R.id.btn_next);
        assertEquals("请输入正确的手机号", latestToast());
        type(a, R.id.edit_phone, "13800001000");
        type(a, R.id.edit_captcha, "13800001001");
        click(a, R.id.btn_next);
        assertEquals("您两次输入的手机号不一致", latestToast());
    }

    // Both ID photos come from the in-app camera and are uploaded; the sign-up order is created.
    @Test
    public void signupWithIdPhotosCreatesOrder() throws Exception {
        loginAs("13800001000", "123456");
        F.drivingSchoolId = 4;
        try {
            OnlineSignupNeedPhotoActivity a = signupForm();
            shadowOf(a).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(a, R.id.notice_tick_disagree);
            click(a, R.id.image_tick_disagree);
            type(a, R.id.edit_name, "王小明");
            type(a, R.id.edit_phone, "13800001000");
            type(a, R.id.edit_captcha, "13800001000");
            type(a, R.id.edit_card, "310114199001011234");
            type(a, R.id.edit_address, "上海市嘉定区安亭镇1号");
            pickFirst(a, R.id.text_accountType);
            pickFirst(a, R.id.text_idType);
            pickFirst(a, R.id.text_department);
            int files = server.store.table("fileUploads").size();
            for (int slot : new int[] {R.id.iv_id_card, R.id.iv_id_card2}) {
                click(a, slot);
                sheet("确定");
                Intent camera = null;
                for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
                    camera = i.intent;
                }
                assertEquals("com.talsatix.ttxcclub.view.cropperCamera.CropperCameraActivity", camera.getComponent().getClassName());
                shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo(71, 50)));
                int uploaded = ++files;
                // uploaded, and the app took the reply (it then empties its folder of compressed copies)
                assertTrue(waitFor(() -> server.store.table("fileUploads").size() == uploaded
                        && Objects.requireNonNullElse(new File(F.imagesFolder).list(), new String[0]).length == 0));
            }
            // 800 points (the whole balance) take ￥8 off the ￥5000 fee.
            waitForText(a, "本次可用800积分   可抵￥8");
            click(a, R.id.cb_point_avail);
            assertEquals("￥4992", ((TextView) a.findViewById(R.id.text_realprice)).getText().toString());
            click(a, R.id.btn_next);
            assertTrue(latestToast(), waitFor(() -> server.store.find("enrollmentOrders", "cerNumber", "310114199001011234") != null));
            Map<String, Object> order = server.store.find("enrollmentOrders", "cerNumber", "310114199001011234");
            assertEquals("嘉定招生部", order.get("admissionDepartmentName"));
            assertEquals("4992", String.valueOf(order.get("paymentAmount")));
            assertEquals(8.0, ((Number) order.get("paymentPointEqualMoeny")).doubleValue(), 0.001);
            assertEquals(0.0, ((Number) server.store.find("pointAccounts", "userId", 1000).get("leftPoint")).doubleValue(), 0.001);
            List<Map<String, Object>> uploads = server.store.table("fileUploads");
            assertTrue(String.valueOf(order.get("idFrontImg")).endsWith("files/" + uploads.get(files - 2).get("fileId")));
            assertTrue(String.valueOf(order.get("idBackImg")).endsWith("files/" + uploads.get(files - 1).get("fileId")));
            screen(a, ConfirmSignupActivity.class);
        } finally {
            F.drivingSchoolId = 2;
        }
    }

    // The ID photo still arrives when the system recreates the card camera while the phone's camera is in front.
    @Test
    public void idPhotoSurvivesCameraScreenRecreated() throws Exception {
        loginAs("13800001000", "123456");
        OnlineSignupNeedPhotoActivity a = signupForm();
        shadowOf(a).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.iv_id_card);
        sheet("确定");
        Intent camera = null;
        for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            camera = i.intent;
        }
        ActivityController<CropperCameraActivity> card = Robolectric.buildActivity(CropperCameraActivity.class, camera).setup();
        ShadowActivity.IntentForResult capture = shadowOf(card.get()).getNextStartedActivityForResult();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the user takes the picture
        card.recreate(); // e.g. the phone turned while its camera was in front
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = card.get().getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(71, 50, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        shadowOf(card.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(card.get()).getResultCode());
        assertTrue(new File(shadowOf(card.get()).getResultIntent().getStringExtra("path")).exists());
    }
}
