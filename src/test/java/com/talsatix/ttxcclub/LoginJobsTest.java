/*
 * Drives the login screen under Robolectric with AppTest's typing, tapping and waiting helpers,
 * then checks the app-wide state held in F and the server's records. One test picks a school and
 * logs in, then runs F.init again to show the sign-in survives a restart. The other two cover a
 * refused password and an empty phone field.
 */
package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.talsatix.ttxcclub.activity.LoginActivity;
import com.vallazo.common.view.pickerview.lib.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job: log in with phone and password (LoginActivity, stand-in MIXEDLOGIN). */
public class LoginJobsTest extends AppTest {

    @Test
    public void seededUserLogsInWithPhoneAndPassword() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The school row offers the stand-in's schools; the third is picked.
        click(a, R.id.student_settle_rl_driving_school);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.driving_school_picker) != null));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.driving_school_picker)).setCurrentItem(2);
        picker.findViewById(R.id.driving_school_picker_btn_ok).performClick();
        // Wheel index 2 is the third entry, so OK shows that school's name and stores its id, 3,
        // in F.drivingSchoolId.
        assertEquals("北方驾校", ((TextView) a.findViewById(R.id.student_settle_tv_driving_school)).getText().toString());
        assertEquals(3, F.drivingSchoolId);
        F.drivingSchoolId = 2; // the default school again, for the tests after this one
        type(a, R.id.login_et_phone, "13800001000");
        type(a, R.id.login_et_password, "123456");
        click(a, R.id.login_btn_login);

        // Login finishes asynchronously, so waitFor polls until F reports a signed-in user before
        // the user fields are read.
        assertTrue(waitFor(F::isLogin));
        assertEquals(1000, F.mUser.getUserId());
        assertEquals("王小明", F.mUser.getName());
        // The token kept in F must map back to the same user id in the server's store.
        assertEquals(1000L, ((Number) server.store.userByToken(F.authToken).get("userId")).longValue());
        assertTrue(a.isFinishing());
        // The sign-in is kept: it is read back when the app starts again.
        F.init(RuntimeEnvironment.getApplication());
        assertTrue(F.isLogin());
        assertEquals("王小明", F.mUser.getName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_et_phone, "13800001000");
        type(a, R.id.login_et_password, "000000");
        click(a, R.id.login_btn_login);

        // The toast carries the server's reply text, so the test waits for it instead of reading
        // it at once.
        assertTrue(waitFor(() -> "密码不正确！".equals(latestToast())));
        assertFalse(F.isLogin());
        // The screen stays open so the user can try again.
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyPhoneIsCaughtAndNothingSent() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_et_password, "123456");
        click(a, R.id.login_btn_login);

        // Read without waiting, since the empty-phone check runs inside the click handler before
        // any request.
        assertEquals("请输入手机号或学员编号", latestToast());
        // A request would have opened the waiting dialog first.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(F.isLogin());
    }
}
