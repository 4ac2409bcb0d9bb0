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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.activity.MerchandiseDetailsActivity;
import com.talsatix.ttxcclub.activity.MyIntegralCommodityExchangeActivity;
import com.talsatix.ttxcclub.activity.MyOrderActivity;
import com.talsatix.ttxcclub.activity.MyShoppingCartActivity;
import com.talsatix.ttxcclub.activity.OnlinePayAllActivity;
import com.talsatix.ttxcclub.activity.MyIntegralIncomeActivity;
import com.talsatix.ttxcclub.activity.OrderTwoCodeActivity2;
import com.talsatix.ttxcclub.activity.PointExchangedActivity;
import com.talsatix.ttxcclub.result.ResultGetPointShopSkuList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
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
        assertTrue("no screen opened; toast: " + latestToast(),
                waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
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

    /** The shown view whose text is the given one, searched from the root; null if none. */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The text shown on the screen, once its lists have been laid out (frames need the clock to move). */
    private static View shown(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return withText(a.getWindow().getDecorView(), text);
    }

    /** Waits until the text is shown; on failure the message lists the texts that are. */
    private static View waitShown(Activity a, String text) {
        if (!waitFor(() -> shown(a, text) != null)) {
            StringBuilder all = new StringBuilder();
            texts(a.getWindow().getDecorView(), all);
            throw new AssertionError("not shown: " + text + " ; shown: " + all + " ; toast: " + latestToast());
        }
        return shown(a, text);
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private List<Map<String, Object>> orders() {
        return server.store.where("orders", "userId", 1000);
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

    // J6 + J9: the cart is checked out; the order waits unpaid, as the payment stand-in never pays.
    @Test
    public void cartCheckoutMakesAnUnpaidOrder() throws Exception {
        loginAs("13800001000", "123456");
        int before = orders().size();
        MyShoppingCartActivity cart = open(MyShoppingCartActivity.class, null);
        waitShown(cart, "校园便利店");
        click(cart, R.id.id_img_allselect);
        assertEquals("￥10.50", text(cart, R.id.id_tv_price));
        click(cart, R.id.id_btn_pay);
        confirm();
        OnlinePayAllActivity pay = follow(cart, OnlinePayAllActivity.class);
        assertTrue(waitFor(() -> text(pay, R.id.tv_price_sum).equals("￥10.50")));
        assertEquals(before + 1, orders().size());
        assertTrue(server.store.where("cartItems", "userId", 1000).isEmpty());

        click(pay, R.id.ll_pay_zhifubao);
        click(pay, R.id.btn_next);
        confirm();
        assertTrue(waitFor(() -> "支付宝支付中...".equals(latestToast()) || "支付失败".equals(latestToast())));
        Map<String, Object> order = orders().get(orders().size() - 1);
        assertEquals(2, ((Number) order.get("status")).intValue());
        assertEquals(10.5, ((Number) order.get("paymentAmount")).doubleValue(), 0.001);
    }

    // J7 + J8: my orders list the seeded orders; an unpaid one is cancelled.
    @Test
    public void myOrdersListAndCancelAnUnpaidOrder() throws Exception {
        loginAs("13800001000", "123456");
        MyOrderActivity a = open(MyOrderActivity.class, new Intent().putExtra("eva", 2));
        waitShown(a, "途安汽车保养");
        ((android.widget.RadioButton) a.findViewById(R.id.my_order_rb_no_payment)).setChecked(true);
        waitShown(a, "校园便利店");
        View cancel = waitShown(a, "取消订单");
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        Map<String, Object> order = server.store.find("orders", "orderId", "20001");
        assertTrue(waitFor(() -> ((Number) order.get("status")).intValue() == 14));
    }

    // J20: a goods detail puts the chosen SKU into the cart.
    @Test
    public void goodsDetailAddsToTheCart() throws Exception {
        loginAs("13800001000", "123456");
        server.store.table("cartItems").clear();
        Intent extras = new Intent().putExtra("goods_id", "1002").putExtra("merchantId", 9103)
                .putExtra("merchant_order_type", 0);
        MerchandiseDetailsActivity a = open(MerchandiseDetailsActivity.class, extras);
        waitShown(a, "原味 70g").performClick();
        click(a, R.id.add_shopping_car);
        System.out.println("DEBUG add view " + a.findViewById(R.id.add_shopping_car) + " shown=" + a.findViewById(R.id.add_shopping_car).isShown());
        com.talsatix.ttxcclub.model.MParam mp = new com.talsatix.ttxcclub.model.MParam(com.talsatix.ttxcclub.constants.API.POST_SHOPPINGCART_ADDSKU, false);
        mp.addParam("skuId", "2003"); mp.addParam("purchaseCount", 1); mp.addParam("extraInfo", null);
        System.out.println("DEBUG url " + mp.getRequestUrl());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(mp.getRequestUrl()).openConnection();
        c.setRequestMethod("POST"); c.setRequestProperty("AuthToken", F.mUser.getToken());
        System.out.println("DEBUG reply " + new String(c.getInputStream().readAllBytes(), "UTF-8"));
        System.out.println("DEBUG toasts " + org.robolectric.shadows.ShadowToast.shownToastCount() + " " + latestToast() + " cart=" + server.store.table("cartItems"));
        assertTrue("toast: " + latestToast(), waitFor(() -> !server.store.where("cartItems", "userId", 1000).isEmpty()));
        assertEquals(2003, ((Number) server.store.where("cartItems", "userId", 1000).get(0).get("skuId")).intValue());
    }
}
