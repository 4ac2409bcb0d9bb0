package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.activity.MyIntegralCommodityExchangeActivity;
import com.talsatix.ttxcclub.activity.MyIntegralIncomeActivity;
import com.talsatix.ttxcclub.activity.OrderTwoCodeActivity2;
import com.talsatix.ttxcclub.activity.PointExchangedActivity;
import com.talsatix.ttxcclub.result.ResultGetPointShopSkuList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Jobs of the points mall, cart and orders (mall.md J1-J9) against the stand-in's data/mall.json. */
public class MallJobsTest extends AppTest {

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the activity started last, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps the right-hand (confirm) button of the dialog on screen. */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private double points() {
        Map<String, Object> acc = server.store.find("pointAccounts", "userId", 1000);
        return ((Number) acc.get("leftPoint")).doubleValue();
    }

    private static Intent item(int skuId) {
        ResultGetPointShopSkuList.Data.Items item = new ResultGetPointShopSkuList.Data.Items();
        item.setSkuId(skuId);
        return new Intent().putExtra("items", item);
    }

    // J4: the balance and the history of points.
    @Test
    public void pointsBalanceAndHistory() throws Exception {
        loginAs("13800001000", "123456");
        MyIntegralIncomeActivity a = open(MyIntegralIncomeActivity.class, null);
        assertTrue(waitFor(() -> text(a, R.id.tv_my_point).equals("800.00")));
        assertEquals("100.00", text(a, R.id.tv_expire_point));
        ListView list = a.findViewById(R.id.my_point_log_list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 2));
    }

    // J3: redeem an item for pickup; the points are taken and its code is shown.
    @Test
    public void redeemForPickupAndShowTheCode() throws Exception {
        loginAs("13800001000", "123456");
        MyIntegralCommodityExchangeActivity a = open(MyIntegralCommodityExchangeActivity.class, item(502));
        assertTrue(waitFor(() -> text(a, R.id.tv_goods_name).equals("车载香薰")));
        click(a, R.id.btn_submit_detail);
        confirm();
        PointExchangedActivity done = follow(a, PointExchangedActivity.class);
        assertEquals(300.0, points(), 0.001);
        assertEquals("010-80000001", text(done, R.id.tv_contact_num));

        click(done, R.id.btn_submit_detail);
        OrderTwoCodeActivity2 code = follow(done, OrderTwoCodeActivity2.class);
        assertTrue(waitFor(() -> text(code, R.id.tv_merchant_name).equals("驾校服务中心")));
        assertEquals("待消费", text(code, R.id.tv_succeed_hint));
        assertNotNull(((ImageView) code.findViewById(R.id.two_code_order)).getDrawable());
    }

    // J3 rules: delivery needs the form filled in, and a wrong SMS code is refused by the server.
    @Test
    public void deliveryFormIsCheckedAndAWrongCodeRefused() throws Exception {
        loginAs("13800001000", "123456");
        MyIntegralCommodityExchangeActivity a = open(MyIntegralCommodityExchangeActivity.class, item(501));
        assertTrue(waitFor(() -> text(a, R.id.tv_goods_name).equals("驾校定制保温杯")));
        click(a, R.id.rb_no_agree);
        type(a, R.id.et_name, "张三");
        click(a, R.id.btn_submit_detail);
        assertEquals("请输入手机号", latestToast());
        type(a, R.id.et_phone_num, "13800001000");
        type(a, R.id.et_auth_code, "000000");
        click(a, R.id.text_department);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.vallazo.common.R.id.pickerview_btn_submit) != null));
        ShadowDialog.getLatestDialog().findViewById(com.vallazo.common.R.id.pickerview_btn_submit).performClick();
        assertEquals("北京市", text(a, R.id.text_department));
        type(a, R.id.edit_address_ji, "海淀区学院路1号");
        click(a, R.id.btn_submit_detail);
        confirm();
        assertTrue(waitFor(() -> "验证码不正确".equals(latestToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(800.0, points(), 0.001);
    }
}
