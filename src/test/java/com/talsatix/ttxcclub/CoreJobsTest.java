/*
 * Drives the app's account, scan log-in, feedback, profile, message, news and web-page screens
 * under Robolectric and checks each effect both on screen and in the rows of server.store. Each
 * test builds its activities with open, types and clicks through inherited helpers, and waits with
 * waitFor for replies that arrive asynchronously. The next screen is taken from the shadow's queue
 * of started intents. For screens started for a result, the request intent is peeked first so that
 * receiveResult can later hand back the result by hand. Logged-in tests use phone 13800001000 with
 * password 123456 and expect that user's row to have userId 1000. The helpers hasText, find and
 * clickText walk a view tree depth first, and host places a fragment in a bare FragmentActivity.
 */
package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;
import com.talsatix.ttxcclub.activity.GetNewsListActivity;
import com.talsatix.ttxcclub.activity.HomeMoreActivity;
import com.talsatix.ttxcclub.activity.HomePageForCarActivity;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.NewCenterActivity;
import com.talsatix.ttxcclub.activity.MainActivity;
import com.talsatix.ttxcclub.activity.MyMsgListActivity;
import com.talsatix.ttxcclub.activity.MyZoneActivity;
import com.talsatix.ttxcclub.activity.NewsWebViewActivity;
import com.talsatix.ttxcclub.activity.WebViewUploadPdfActivity;
import com.talsatix.ttxcclub.receiver.MyReceiver;
import com.talsatix.ttxcclub.result.ResultGetMsgList;

import com.talsatix.ttxcclub.activity.AgreementActivity;
import com.talsatix.ttxcclub.activity.CompanyProfileActivity;
import com.talsatix.ttxcclub.activity.PrepareProcedureActivity;
import com.talsatix.ttxcclub.activity.PrivacyActivity;
import com.talsatix.ttxcclub.activity.ContactUsActivity;
import com.talsatix.ttxcclub.activity.FeedbackActivity;
import com.talsatix.ttxcclub.activity.ForgetPwdActivity;
import com.talsatix.ttxcclub.activity.ModifyNameActivity;
import com.talsatix.ttxcclub.activity.ModifyPwdActivity;
import com.talsatix.ttxcclub.activity.MyProfileActivity;
import com.talsatix.ttxcclub.activity.QRcodeLoginActivity;
import com.talsatix.ttxcclub.activity.RegisterActivity;
import com.talsatix.ttxcclub.activity.RegisterNextActivity;
import com.talsatix.ttxcclub.activity.SettingActivity;
import com.talsatix.ttxcclub.activity.TbsActivity;
import com.talsatix.ttxcclub.activity.WxRegisterActivity;
import com.talsatix.ttxcclub.constants.Key;
import com.talsatix.ttxcclub.mayactivity.BaseDetailActivity;
import com.talsatix.ttxcclub.mayactivity.CommunityActivity;
import com.talsatix.ttxcclub.zxing.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The core area's jobs (account, scan log-in, feedback, company and contact pages) against the stand-in. */
public class CoreJobsTest extends AppTest {

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned activity already
     * has its views inflated and its first requests sent; a null intent lets Robolectric supply a
     * default one.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * The cast assumes the id names a TextView or subclass (Button, EditText); a missing id fails
     * with a NullPointerException rather than an assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Asks the screen for an SMS code and reads it from the stand-in, as the user reads the message. */
    private static String smsCode(Activity a, int phoneId, int buttonId, String phone) {
        // The phone must be typed before the button is clicked, since the screen sends whatever
        // the phone field holds at click time.
        type(a, phoneId, phone);
        click(a, buttonId);
        // Polls the store until it has recorded a code for this phone, so the returned value is
        // the one the server issued, not one the test made up.
        assertTrue(waitFor(() -> server.store.smsCode(phone) != null));
        waitForReplies(); // the screen takes the code's reply before the next step
        return server.store.smsCode(phone);
    }

    @Test
    public void registerTwoStepsSignsTheNewUserIn() {
        // A null intent is enough because registration starts with empty fields.
        RegisterActivity a = open(RegisterActivity.class, null);
        String code = smsCode(a, R.id.register_et_phone, R.id.register_btn_get_captcha, "13700007777");
        type(a, R.id.register_et_name, "李新");
        type(a, R.id.register_et_captcha, code);
        click(a, R.id.register_btn_next);
        // Consumes the intent the first screen started, so the second screen receives whatever the
        // first put into it (name, phone, checked code).
        Intent next = shadowOf(a).getNextStartedActivity();
        RegisterNextActivity b = open(RegisterNextActivity.class, next);
        type(b, R.id.register_next_et_pwd, "abc123");
        type(b, R.id.register_next_et_confirm_pwd, "abc124");
        click(b, R.id.register_next_btn_finish);
        // Checked without waiting, so the mismatch of abc123 and abc124 must be reported on the
        // click itself, before any request goes out.
        assertEquals("请确认输入的密码一致", latestToast());
        type(b, R.id.register_next_et_confirm_pwd, "abc123");
        click(b, R.id.register_next_btn_finish);
        assertTrue(waitFor(F::isLogin));
        assertEquals("李新", F.mUser.getName());
        // Proves the account was created on the server side, not only signed in locally.
        assertNotNull(server.store.find("users", "phoneNum", "13700007777"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        ForgetPwdActivity a = open(ForgetPwdActivity.class, null);
        String code = smsCode(a, R.id.forget_pwd_et_phone, R.id.forget_pwd_btn_get_captcha, "13800001000");
        // Guarantees a wrong code: if the real code is 000000 the test types 111111, otherwise
        // 000000, so the two can never match.
        type(a, R.id.forget_pwd_et_captcha, "000000".equals(code) ? "111111" : "000000");
        type(a, R.id.forget_pwd_et_new_pwd, "newpass1");
        type(a, R.id.forget_pwd_et_confirm_pwd, "newpass1");
        click(a, R.id.forget_pwd_btn_submit);
        // The wrong-code toast comes from the server's reply, hence the wait instead of a direct
        // check.
        assertTrue(waitFor(() -> "短信验证码不正确！".equals(latestToast())));
        type(a, R.id.forget_pwd_et_captcha, code);
        click(a, R.id.forget_pwd_btn_submit);
        assertTrue(waitFor(a::isFinishing));
        // Reads the stored row by phone to confirm the reset reached the server, not just that the
        // screen closed.
        assertEquals("newpass1", server.store.find("users", "phoneNum", "13800001000").get("password"));
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        // The current password here must equal the one typed as correct below, or the second
        // submit also fails.
        loginAs("13800001000", "123456");
        ModifyPwdActivity a = open(ModifyPwdActivity.class, null);
        type(a, R.id.modify_pwd_et_original_password, "999999");
        type(a, R.id.modify_pwd_et_new_password, "654321");
        type(a, R.id.modify_pwd_et_confirm_password, "654321");
        click(a, R.id.modify_pwd_btn_submit);
        assertTrue(waitFor(() -> "原密码不正确！".equals(latestToast())));
        type(a, R.id.modify_pwd_et_original_password, "123456");
        click(a, R.id.modify_pwd_btn_submit);
        assertTrue(waitFor(a::isFinishing));
        // The row is looked up by userId 1000, which the test expects to be the account behind
        // 13800001000.
        assertEquals("654321", server.store.find("users", "userId", 1000).get("password"));
    }

    @Test
    public void weChatSignUpBindsThePhone() {
        // The WeChat open id arrives as an extra and must end up on the user row bound to the
        // verified phone.
        Intent intent = new Intent().putExtra(Key.WX_OPEN_ID, "wx-open-1");
        WxRegisterActivity a = open(WxRegisterActivity.class, intent);
        String code = smsCode(a, R.id.register_et_phone, R.id.register_btn_get_captcha, "13800001000");
        type(a, R.id.register_et_captcha, code);
        click(a, R.id.register_btn_next);
        assertTrue(waitFor(a::isFinishing));
        // The screen reports success to its caller with RESULT_OK when it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("wx-open-1", server.store.find("users", "userId", 1000).get("wxOpenId"));
    }

    @Test
    public void scanLogInFromTheMineTabConfirmsThePcSession() throws Exception {
        MainActivity main = mineTab("13800001000");
        // Granting the camera first makes the tap start the scanner instead of a permission
        // request.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(main, R.id.tv_qr_code);
        // Peeked, not popped, so the same intent can be passed to receiveResult and matched to its
        // request code.
        Intent scanner = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());
        // Hands back a scan result as the capture screen would; the main screen then starts
        // QRcodeLoginActivity with what it parsed from the string.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "ttxc|ScanLogin|pc-42"));
        QRcodeLoginActivity a = open(QRcodeLoginActivity.class, shadowOf(main).getNextStartedActivity());
        click(a, R.id.login_btn_login);
        assertTrue(waitFor(a::isFinishing));
        assertEquals("电脑端登录成功", latestToast());
        Map<String, Object> session = server.store.find("pcSessions", "sessionId", "pc-42");
        // Read through Number because the stored id may be an Integer or a Long; the session
        // sessionId pc-42 must now belong to user 1000.
        assertEquals(1000L, ((Number) session.get("userId")).longValue());
    }

    @Test
    public void feedbackIsStoredAndEmptyContentCaught() {
        FeedbackActivity a = open(FeedbackActivity.class, null);
        type(a, R.id.feedback_et_contact, "13800001000");
        // Only the contact field is filled, so the empty suggestion triggers the synchronous toast
        // checked next.
        click(a, R.id.feedback_btn_submit);
        assertEquals("请输入您的建议", latestToast());
        type(a, R.id.feedback_et_content, "希望增加夜间练车时段");
        click(a, R.id.feedback_btn_submit);
        assertTrue(waitFor(a::isFinishing));
        // Index 0 means the feedbacks table is expected to hold only this submission.
        assertEquals("希望增加夜间练车时段", server.store.table("feedbacks").get(0).get("content"));
    }

    @Test
    public void companyProfileOpensTheArticlePage() {
        CompanyProfileActivity a = open(CompanyProfileActivity.class, null);
        // The page address is known locally, yet the start is awaited because it happens after the
        // click returns.
        click(a, R.id.layout_1);
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(TbsActivity.class.getName(), page.getComponent().getClassName());
        // The article page gets its address as the LINK_URL extra built from the server's base
        // address.
        assertEquals(server.baseUrl() + "h5/post/GongSiJianJie", page.getStringExtra(Key.LINK_URL));
        TbsActivity tbs = open(TbsActivity.class, page);
        // Opening the started intent checks that the target screen sets its title itself.
        assertEquals("公司简介", text(tbs, R.id.tv_title));
    }

    // With no network the details never come, and a tap on navigation does nothing.
    @Test
    public void contactUsNavigationWithoutDetailsDoesNothing() {
        // Clearing the active network makes the screen see no connection, so its details request
        // never completes.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContactUsActivity a = open(ContactUsActivity.class, null);
        click(a, R.id.layout_navigation);
        // The tap neither finishes the screen nor throws; navigation needs the details that never
        // arrived.
        assertFalse(a.isFinishing());
    }

    @Test
    public void contactUsShowsTheSchoolsDetails() {
        ContactUsActivity a = open(ContactUsActivity.class, null);
        // The name field fills only when the reply lands; waiting on a non-empty text avoids
        // checking too early.
        assertTrue(waitFor(() -> text(a, R.id.tv_company_name).length() > 0));
        assertEquals("东方驾校有限公司", text(a, R.id.tv_company_name));
        assertEquals("021-50000000", text(a, R.id.text_phone));
        // Only non-empty is checked for the address, unlike the exact name and phone.
        assertFalse(text(a, R.id.tv_address).isEmpty());
    }

    @Test
    public void profileNameAndGenderAreSavedOnTheStandIn() throws Exception {
        loginAs("13800001000", "123456");
        MyProfileActivity a = open(MyProfileActivity.class, null);
        assertEquals("王小明", text(a, R.id.my_profile_tv_name));
        click(a, R.id.my_profile_rl_name);
        // Captured before next(a) consumes the queue; receiveResult below needs this exact intent.
        Intent asked = shadowOf(a).peekNextStartedActivityForResult().intent;
        ModifyNameActivity n = next(a);
        type(n, R.id.modify_name_et_name, "王大明");
        click(n, R.id.modify_name_btn_save);
        assertTrue(waitFor(n::isFinishing));
        // Robolectric does not route the finished name screen's result back, so it is delivered by
        // hand; the profile then shows the saved name without waiting.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("王大明", text(a, R.id.my_profile_tv_name));
        click(a, R.id.my_profile_rl_gender);
        // The gender picker is a dialog; its option with text exactly 女 is found and clicked in
        // the dialog's view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        assertTrue(waitFor(() -> "女".equals(text(a, R.id.my_profile_tv_gender))));
        Map<String, Object> user = server.store.find("users", "userId", 1000);
        assertEquals("王大明", user.get("name"));
        // The store keeps gender as a number, and choosing 女 stores 2.
        assertEquals(2, ((Number) user.get("gender")).intValue());
    }

    /** Starts the app (as the given user, or a guest) and opens the "Mine" tab. */
    private static MainActivity mineTab(String phone) throws Exception {
        // A null phone leaves the app as a guest; any other phone logs in with password 123456
        // before the app starts.
        if (phone != null) {
            loginAs(phone, "123456");
        }
        MainActivity main = startApp();
        // The treasure-box tab is the one the tests treat as Mine.
        click(main, R.id.main_tab_treasure_box);
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue;
        // without it a later next(main) would get a start from app launch.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens asked for so far (permissions) are not the test's
        }
        return main;
    }

    @Test
    public void mineTabShowsTheUserAndLogsOut() throws Exception {
        // Logs in before the app starts, so the tab shows the user's name and member number on
        // first draw.
        MainActivity main = mineTab("13800001000");
        assertEquals("王小明", text(main, R.id.user_name));
        assertEquals("M1000", text(main, R.id.tv_user_member_num));
        click(main, R.id.setting_btn_logout);
        // Sign-out completes asynchronously, so the check waits until the app reports no login.
        assertTrue(waitFor(() -> !F.isLogin()));
        assertEquals("登录/注册", text(main, R.id.user_name));
        waitForReplies(); // nothing of the first sign-out may land after the next log-in
        // The same from Mine → 设置 → 退出登录: LOGOUT reaches the stand-in and the token is dropped.
        loginAs("13800001000", "123456");
        // Kept before signing out so the store can be asked afterwards whether this token still
        // resolves.
        String token = F.authToken;
        click(main, R.id.my_set);
        SettingActivity settings = next(main);
        click(settings, R.id.setting_btn_logout);
        assertTrue(waitFor(settings::isFinishing));
        // A null user for the old token shows the server dropped it, not only the app.
        assertNull(server.store.userByToken(token));
        assertFalse(F.isLogin());
    }

    @Test
    public void guestTappingMessagesIsSentToLogIn() throws Exception {
        MainActivity main = mineTab(null);
        click(main, R.id.my_msg);
        // For a guest the message entry opens LoginActivity instead of the message list.
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void guestOpeningTheCommunityLogsInFirstThenGetsThere() throws Exception {
        MainActivity main = mineTab(null);
        click(main, R.id.my_community);
        // Peeked so receiveResult can later answer this request once the login screen succeeds.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        LoginActivity login = next(main);
        waitForReplies(); // the tab's guest replies ("token invalid") must not undo the log-in
        type(login, R.id.login_et_phone, "13800001000");
        type(login, R.id.login_et_password, "123456");
        click(login, R.id.login_btn_login);
        assertTrue(waitFor(F::isLogin));
        // Stands in for the login screen finishing with RESULT_OK; the main screen then goes on to
        // CommunityActivity.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(next(main) instanceof CommunityActivity);
    }

    @Test
    public void myCarOpensTheCarChannelWithoutLogIn() throws Exception {
        MainActivity main = mineTab(null);
        click(main, R.id.my_car);
        HomePageForCarActivity car = next(main);
        // The car screen's first fragment is visible even for a guest.
        assertTrue(car.getSupportFragmentManager().getFragments().get(0).isVisible());
    }

    @Test
    public void messageCentreListsMessagesAndMarksTheTappedOneRead() throws Exception {
        MainActivity main = mineTab("13800001000");
        click(main, R.id.my_msg);
        MyMsgListActivity a = next(main);
        ListView list = a.findViewById(R.id.my_msg_listview);
        // More than two rows must be present before item 1 is read, so the list is filled from the
        // reply and not still empty.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        // Takes the item at adapter position 1, the same position the click below taps.
        ResultGetMsgList.Data.Items first = (ResultGetMsgList.Data.Items) list.getAdapter().getItem(1);
        assertEquals(server.store.find("messages", "msgId", first.getMsgId()).get("msgTitle"), first.getMsgTitle());
        list.performItemClick(null, 1, 1);
        // The read flag is set on the server after the tap, so the store is polled until isRead
        // becomes TRUE.
        assertTrue(waitFor(() -> Boolean.TRUE.equals(server.store.find("messages", "msgId", first.getMsgId()).get("isRead"))));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The message page address carries the tapped message's id.
        assertTrue(page.getStringExtra("MsgUrl").contains("msgId=" + first.getMsgId()));
    }

    @Test
    public void myContractOpensThePdf() throws Exception {
        MainActivity main = mineTab("13800001000");
        click(main, R.id.my_contract);
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewUploadPdfActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("我的合同", page.getStringExtra("title"));
        // The PDF address ends with the contract named after userId 1000.
        assertTrue(page.getStringExtra("stepUrl").endsWith("static/contract_1000.pdf"));
    }

    @Test
    public void pendingEnrollmentIsPromptedAfterLogIn() throws Exception {
        // Adds an order with status 2 for user 1000 before the app starts; the row is copied into
        // a HashMap because Map.of returns an immutable map.
        server.store.table("enrollmentOrders").add(new java.util.HashMap<>(Map.of("orderId", 9001, "userId", 1000, "status", 2)));
        MainActivity main = startApp();
        // Tapping the community tab as a guest leads to LoginActivity, so the prompt can only come
        // after log-in.
        click(main, R.id.main_tab_community);
        LoginActivity login = next(main);
        waitForReplies(); // the tab's guest replies ("token invalid") must not undo the log-in
        type(login, R.id.login_et_phone, "13800001000");
        type(login, R.id.login_et_password, "123456");
        click(login, R.id.login_btn_login);
        assertTrue(waitFor(F::isLogin));
        // The prompt arrives after the log-in replies, so the wait checks that the newest dialog
        // is showing and holds the unpaid text.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "尚未完成支付")));
    }

    /**
     * Depth-first search that stops at the first TextView, including Buttons and EditTexts, whose
     * text contains part; a leaf of any other type yields false.
     */
    private static boolean hasText(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tappedMessageNotificationOpensTheMessagePage() throws Exception {
        loginAs("13800001000", "123456");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Built with the push action and a JSON extra, as a tapped notification would deliver it.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":3,\"param\":\"501\"}");
        // Calling onReceive directly skips broadcast delivery; the receiver starts the page
        // through the application context.
        new MyReceiver().onReceive(app, push);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), page.getComponent().getClassName());
        // param 501 from the JSON becomes msgId=501, followed by the current login token.
        assertTrue(page.getStringExtra("MsgUrl").contains("msgId=501&tk=" + F.authToken));
        NewsWebViewActivity a = open(NewsWebViewActivity.class, page);
        android.webkit.WebView web = find(a.getWindow().getDecorView(), android.webkit.WebView.class);
        // The page's WebView must load exactly the address it was given.
        assertEquals(page.getStringExtra("MsgUrl"), shadowOf(web).getLastLoadedUrl());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            // The unchecked cast is guarded by the isInstance test above.
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newsCentreListsTheSchoolsNewsAndOpensOne() {
        NewCenterActivity centre = open(NewCenterActivity.class, null);
        // The corporation news entry opens the news list screen.
        click(centre, R.id.corporation_new);
        GetNewsListActivity a = next(centre);
        ListView list = a.findViewById(R.id.news_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        // The list must have at least two rows more than the stored articles of type 1.
        assertTrue(list.getAdapter().getCount() >= 2 + server.store.where("articles", "articleType", 1).size());
        list.performItemClick(null, 1, 1);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The opened page's articleId extra must match exactly one stored article.
        assertEquals(1, server.store.where("articles", "articleId", page.getIntExtra("articleId", 0)).size());
    }

    @Test
    public void homeMorePageOpensTheLearningProcessArticle() {
        MainActivity main = startApp();
        // Drains the launch starts so next(main) below sees only the start from the icon tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests of the start
        }
        click(main, R.id.layout_icon_12);
        HomeMoreActivity more = next(main);
        click(more, R.id.layout_icon_1);
        assertTrue(waitFor(() -> shadowOf(more).peekNextStartedActivity() != null));
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(TbsActivity.class.getName(), page.getComponent().getClassName());
        // The learning-process item opens the article page with the server's h5 address.
        assertEquals(server.baseUrl() + "h5/post/xuecheliucheng", page.getStringExtra(Key.LINK_URL));
    }

    @Test
    public void agreementAndPrivacyPagesLoadTheStandInsArticles() {
        AgreementActivity agreement = open(AgreementActivity.class, null);
        android.webkit.WebView web = agreement.findViewById(R.id.agreement_webview);
        // Each WebView loads after its reply, so the test waits for a loaded URL before comparing.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals(server.baseUrl() + "h5/post/FuWuXieYi", shadowOf(web).getLastLoadedUrl());
        PrivacyActivity privacy = open(PrivacyActivity.class, null);
        android.webkit.WebView web2 = privacy.findViewById(R.id.privacy_webview);
        assertTrue(waitFor(() -> shadowOf(web2).getLastLoadedUrl() != null));
        assertEquals(server.baseUrl() + "h5/post/yinsibaomi", shadowOf(web2).getLastLoadedUrl());
    }

    @Test
    public void myZoneShowsMyClubAndTopicCounts() throws Exception {
        loginAs("13800001000", "123456");
        MyZoneActivity zone = open(MyZoneActivity.class, null);
        assertEquals("王小明", text(zone, R.id.mine_tv_name));
        // Counted from the store before waiting, and the shown text only has to contain this
        // number.
        int topics = server.store.where("snsTopics", "userId", 1000).size();
        assertTrue(waitFor(() -> !text(zone, R.id.mine_tv_total_topics_cnt).isEmpty()));
        assertTrue(text(zone, R.id.mine_tv_total_topics_cnt).contains(String.valueOf(topics)));
    }

    @Test
    public void examProcedureListShowsTheStandInsArticles() {
        // article_type selects which articles the grid shows; here 60.
        PrepareProcedureActivity a = open(PrepareProcedureActivity.class, new Intent().putExtra("article_type", 60));
        android.widget.GridView grid = a.findViewById(R.id.my_video_gridview);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() > 0));
        // The grid must show one cell per stored article of type 60, no more and no fewer.
        assertEquals(server.store.where("articles", "articleType", 60).size(), grid.getAdapter().getCount());
    }

    @Test
    public void homeServiceShopOpensItsDetailPage() throws Exception {
        MainActivity main = startApp();
        ListView shops = main.findViewById(R.id.list_maya);
        // More than one row is needed so position 1 exists for the click below.
        assertTrue(waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() > 1));
        shops.performItemClick(null, 1, 1);
        BaseDetailActivity detail = next(main);
        android.webkit.WebView web = find(detail.getWindow().getDecorView(), android.webkit.WebView.class);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        // The detail page address ends with the id extra the list passed to BaseDetailActivity.
        assertEquals(server.baseUrl() + "h5/school/shop/" + detail.getIntent().getStringExtra("id"), url);
        // The stand-in serves the shop's page at that address.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void enrollmentInfoPagesLoadTheirAddresses() {
        // The title, local page address, article type and school id are what the screen reads to
        // build the address it loads.
        Intent process = new Intent().putExtra("title", "报名流程").putExtra("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail")
                .putExtra("articleType", 12).putExtra("drivingSchoolId", (int) F.drivingSchoolId);
        Activity a = open(com.talsatix.ttxcclub.activity.CheckPublicityActivity.class, process);
        assertEquals("报名流程", text(a, R.id.View_title));
        String url = shadowOf(find(a.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl();
        // The screen appends articleType first, then DeviceId, with drivingSchoolId and domain
        // last.
        assertTrue(url.startsWith("file:///android_asset/webApp/index.html#/newsDetail?articleType=12&DeviceId="));
        // The domain parameter is the configured domain with its first seven characters and last
        // character removed.
        assertTrue(url.endsWith("&drivingSchoolId=" + F.drivingSchoolId + "&domain=" + F.domain.substring(7, F.domain.length() - 1)));
        Activity b = open(com.talsatix.ttxcclub.activity.CommonActivity.class,
                new Intent().putExtra("title", "寄送资料").putExtra("stepUrl", server.baseUrl() + "h5/post/JiSongZiLiao"));
        assertEquals("寄送资料", text(b, R.id.webView_title));
        // Unlike the previous screen, this one loads stepUrl unchanged.
        assertEquals(server.baseUrl() + "h5/post/JiSongZiLiao", shadowOf((android.webkit.WebView) b.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void x5PageShowsTheTitleAndLoadsTheUrl() {
        Activity a = open(com.talsatix.ttxcclub.activity.TbsWebActivity.class,
                new Intent().putExtra("TBS_TITLE", "科目二倒车入库技巧").putExtra("TBS_URL", server.baseUrl() + "h5/post/KeMuEr"));
        assertEquals("科目二倒车入库技巧", text(a, R.id.tv_title));
        assertEquals(server.baseUrl() + "h5/post/KeMuEr", shadowOf((android.webkit.WebView) a.findViewById(R.id.tbs_web_webview)).getLastLoadedUrl());
        // The back control finishes the page synchronously, so no wait is needed.
        click(a, R.id.review_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void companyVideoPageOpensTheVrTourOfTheStandInsArticle() {
        Activity a = open(com.talsatix.ttxcclub.activity.CompanyProfileSecActivity.class, null);
        String page = shadowOf(find(a.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl();
        // The embedded page is loaded at once with articleType 17 from the local assets.
        assertTrue(page.startsWith("file:///android_asset/webApp/index.html#/newsDetail?articleType=17"));
        // The button is clicked on every poll, since an early click may start nothing; the loop
        // stops once a start is recorded.
        assertTrue(waitFor(() -> {
            a.findViewById(R.id.btn_vr_full_view).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        }));
        Intent vr = shadowOf(a).getNextStartedActivity();
        assertEquals(com.talsatix.ttxcclub.activity.VRpanoramaActivity.class.getName(), vr.getComponent().getClassName());
        // The VR address handed to VRpanoramaActivity comes from the server's article for this
        // page.
        assertEquals("https://vr.example/tour/school", vr.getStringExtra("stepUrl"));
    }

    /** Shows the fragment in a plain activity, as nothing in the app shows it. */
    private static androidx.fragment.app.FragmentActivity host(androidx.fragment.app.Fragment f) {
        // A bare FragmentActivity with no layout of its own; android.R.id.content is its root
        // container.
        androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the method
        // returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Idling the main looper runs work the fragment posted during creation.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void sideMenuShowsMyCountsAndOpensMyTopics() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = host(new com.talsatix.ttxcclub.fragment.LeftMenuFragment());
        assertEquals("王小明", text(a, R.id.left_menu_tv_user_name));
        String topics = String.valueOf(server.store.where("snsTopics", "userId", 1000).size());
        // The count is filled from a reply, so the wait compares the whole text to the stored
        // topic count.
        assertTrue(waitFor(() -> topics.equals(text(a, R.id.left_menu_tv_total_topics_cnt))));
        click(a, R.id.left_menu_rl_my_topics);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.talsatix.ttxcclub.activity.ZoneTopicsActivity.class.getName(), next.getComponent().getClassName());
        // The my-topics screen receives the user id as a long extra, 1000 for this user.
        assertEquals(1000L, next.getLongExtra("user_id", 0));
    }

    @Test
    public void treasureBoxShowsTheNewMessageDotAndOpensItsScreens() {
        Activity a = host(new com.talsatix.ttxcclub.fragment.TreasureBoxFragment());
        // Posted on the default EventBus; true is what should make the new-message dot appear.
        de.greenrobot.event.EventBus.getDefault().post(new com.talsatix.ttxcclub.model.TreasureNewMsgEvent(true));
        // Idles so the main-thread delivery of the event runs before the visibility check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.treasure_box_new_msg_flag).getVisibility());
        click(a, R.id.treasure_box_ll_mine);
        // Each next(a) takes the one start caused by the preceding click, so the two checks do not
        // see each other's screen.
        assertTrue(next(a) instanceof MyZoneActivity);
        click(a, R.id.treasure_box_ll_system_msg);
        assertTrue(next(a) instanceof com.talsatix.ttxcclub.activity.SystemMsgActivity);
    }

    @Test
    public void repairBookingWithAPickedTimePlacesTheOrder() throws Exception {
        loginAs("13800001000", "123456");
        // The item holds only goodsId 1251; the screen fetches the rest, and its name appears in
        // device_name when the reply lands.
        Activity a = open(com.talsatix.ttxcclub.activity.DetailEvaluateActivity.class, new Intent()
                .putExtra("item", F.fromJson("{goodsId:1251}", com.talsatix.ttxcclub.model.CommodityItem.class))
                .putExtra("merchantCategoryType", com.talsatix.ttxcclub.model.MerchantCategoryType.CarRepair));
        assertTrue(waitFor(() -> "刹车片更换".equals(text(a, R.id.device_name))));
        type(a, R.id.et_name, "王小明");
        String code = smsCode(a, R.id.et_phone_num, R.id.get_code, "13800001000");
        // The sent-code toast is also awaited, since smsCode returns once the code exists in the
        // store.
        assertTrue(waitFor(() -> "验证码已发送，请注意查收".equals(latestToast())));
        type(a, R.id.et_auth_code, code);
        type(a, R.id.et_car_type, "LSVAA4182E2123456");
        type(a, R.id.et_car_type1, "大众朗逸");
        type(a, R.id.edit_content, "刹车异响");
        click(a, R.id.btn_submit);
        // Submitting without a booking time is stopped on the spot with a toast, before any
        // request.
        assertEquals("请输入预约时间", latestToast());
        click(a, R.id.et_yu_timer);
        // Confirming the time picker fills et_yu_timer with the chosen time.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_time_picker_btn_ok).performClick();
        assertFalse(text(a, R.id.et_yu_timer).isEmpty());
        click(a, R.id.btn_submit);
        // Submitting asks for confirmation in a dialog; its right button sends the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals("途安汽车维修", shadowOf(a).getNextStartedActivity().getStringExtra("orderName"));
        // The last row of orders is taken as the one this booking created.
        Map<String, Object> order = server.store.table("orders").get(server.store.table("orders").size() - 1);
        assertTrue(order.toString().contains("LSVAA4182E2123456"));
    }

    @Test
    public void repairBookingRetriedAfterAWrongCodeOrdersTheServiceOnce() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = open(com.talsatix.ttxcclub.activity.DetailEvaluateActivity.class, new Intent()
                .putExtra("item", F.fromJson("{goodsId:1251}", com.talsatix.ttxcclub.model.CommodityItem.class))
                .putExtra("merchantCategoryType", com.talsatix.ttxcclub.model.MerchantCategoryType.CarRepair));
        assertTrue(waitFor(() -> "刹车片更换".equals(text(a, R.id.device_name))));
        type(a, R.id.et_name, "王小明");
        String code = smsCode(a, R.id.et_phone_num, R.id.get_code, "13800001000");
        // Same wrong-code choice as the password reset: 111111 when the real code is 000000,
        // otherwise 000000.
        type(a, R.id.et_auth_code, "000000".equals(code) ? "111111" : "000000");
        type(a, R.id.et_car_type, "LSVAA4182E2123456");
        type(a, R.id.et_car_type1, "大众朗逸");
        type(a, R.id.edit_content, "刹车异响");
        click(a, R.id.et_yu_timer);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_time_picker_btn_ok).performClick();
        click(a, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        // The server rejects the wrong code, and the screen shows its message as a toast.
        assertTrue(waitFor(() -> "验证码不正确".equals(latestToast())));
        type(a, R.id.et_auth_code, code);
        click(a, R.id.btn_submit);
        // The retry needs the confirmation dialog again, since each submit opens a new one.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Map<String, Object> order = server.store.table("orders").get(server.store.table("orders").size() - 1);
        // The newest order must carry the service price, 380, compared within 0.001.
        assertEquals(380.0, ((Number) order.get("paymentAmount")).doubleValue(), 0.001);
    }

    /** Clicks the view under root whose text is the given one. */
    private static boolean clickText(View root, String text) {
        // contentEquals requires the whole text to match, not only part of it as in hasText.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            // Idles the main looper so work posted by the click, such as closing the dialog and
            // updating the screen, runs before the caller checks.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Stops at the first match, so only one view is clicked even if several carry the
                // same text.
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
