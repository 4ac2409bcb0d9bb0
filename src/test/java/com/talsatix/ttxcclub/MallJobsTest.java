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

import com.talsatix.ttxcclub.activity.AfterHomePageActivity;
import com.talsatix.ttxcclub.activity.CanAvailableActivity;
import com.talsatix.ttxcclub.activity.CarBeautifulDetailActivity;
import com.talsatix.ttxcclub.activity.CarIntroduceActivity;
import com.talsatix.ttxcclub.activity.CarDecoratBeautifulActivity;
import com.talsatix.ttxcclub.activity.CarInsureActivity;
import com.talsatix.ttxcclub.activity.CarRescueActivity;
import com.talsatix.ttxcclub.activity.CarServiceActivity1;
import com.talsatix.ttxcclub.activity.CarTenancyActivity;
import com.talsatix.ttxcclub.activity.MaintianActivity;
import com.talsatix.ttxcclub.activity.FristCarServiceListActivity;
import com.talsatix.ttxcclub.activity.ConfirmPaymentActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.activity.HomeMoreActivity;
import com.talsatix.ttxcclub.activity.MainActivity;
import com.talsatix.ttxcclub.activity.MerchandiseDetailsActivity;
import com.talsatix.ttxcclub.activity.MyIntegralMallActivity;
import com.talsatix.ttxcclub.activity.PointExchangeRecordListActivity;
import com.talsatix.ttxcclub.activity.MyIntegralCommodityExchangeActivity;
import com.talsatix.ttxcclub.activity.MyOrderActivity;
import com.talsatix.ttxcclub.activity.MyShoppingCartActivity;
import com.talsatix.ttxcclub.activity.OnlinePayAllActivity;
import com.talsatix.ttxcclub.activity.PayForPartnerActivity;
import com.talsatix.ttxcclub.activity.PurchaseDetailActivity;
import com.talsatix.ttxcclub.activity.SchoolConsumeActivity1;
import com.talsatix.ttxcclub.activity.SchoolShopActivity;
import com.talsatix.ttxcclub.activity.StudentPlanActivity;
import com.talsatix.ttxcclub.activity.PurchasePriceMatchActivity;
import com.talsatix.ttxcclub.activity.ReviewDetailActivity;
import com.talsatix.ttxcclub.activity.MyIntegralIncomeActivity;
import com.talsatix.ttxcclub.activity.OrderTwoCodeActivity2;
import com.talsatix.ttxcclub.activity.PointExchangedActivity;
import com.talsatix.ttxcclub.fragment.StudentDatedPlanFragment;
import com.talsatix.ttxcclub.result.ResultGetPointShopSkuList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Jobs of the points mall, cart and orders against the stand-in's data/mall.json. */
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
        assertNotNull("not in the manifest", from.getPackageManager().resolveActivity(next, 0));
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

    /** Taps the list or grid row that shows the text, as a user's tap on it would. */
    private static void tapItem(Activity a, String text) {
        View v = waitShown(a, text);
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        list.performItemClick(v, list.getPositionForView(v), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the app's start: the mine tab, then its entry with the id; returns the screen it opens. */
    private static <T extends Activity> T mine(int entry) {
        MainActivity main = startApp();
        click(main, R.id.main_tab_treasure_box);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // permission screens asked for on the way are not the test's
        }
        click(main, entry);
        return next(main);
    }

    /** From the app's start: home, 更多 (layout_icon_12), then the points mall (layout_icon_3). */
    private static MyIntegralMallActivity pointsMall() {
        MainActivity main = startApp();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // permission screens asked for on the way are not the test's
        }
        View more = main.findViewById(R.id.layout_icon_12);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeMoreActivity home = next(main);
        click(home, R.id.layout_icon_3);
        return next(home);
    }

    private static android.widget.CheckBox firstCheckBox(View v) {
        if (v instanceof android.widget.CheckBox) {
            return (android.widget.CheckBox) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.CheckBox box = firstCheckBox(((ViewGroup) v).getChildAt(i));
            if (box != null) {
                return box;
            }
        }
        return null;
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

    // The points mall lists the items and the balance; its history page shows the log.
    @Test
    public void pointsMallAndHistory() throws Exception {
        loginAs("13800001000", "123456");
        server.store.find("pointAccounts", "userId", 1000).put("leftPoint", 300.0);
        MyIntegralMallActivity mall = pointsMall();
        tapItem(mall, "车载香薰");
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "您的积分不足，不可以兑换该商品，请选择其他商品兑换"));
        assertNull(shadowOf(mall).getNextStartedActivity());

        click(mall, R.id.layout_my_score);
        MyIntegralIncomeActivity a = follow(mall, MyIntegralIncomeActivity.class);
        assertTrue(waitFor(() -> text(a, R.id.tv_my_point).equals("300.00")));
        assertEquals("100.00", text(a, R.id.tv_expire_point));
        ListView list = a.findViewById(R.id.my_point_log_list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 2));
    }

    // An item is redeemed for pickup from the mall; the points are taken and its code is shown.
    @Test
    public void redeemForPickupAndShowTheCode() throws Exception {
        loginAs("13800001000", "123456");
        MyIntegralMallActivity mall = pointsMall();
        waitShown(mall, "车载香薰");
        // the balance the mall compares prices with arrives in its own reply; let it land first
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        tapItem(mall, "车载香薰");
        MyIntegralCommodityExchangeActivity a = follow(mall, MyIntegralCommodityExchangeActivity.class);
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

    // A shipped redemption is confirmed as received from the records page.
    @Test
    public void redemptionRecordConfirmReceipt() throws Exception {
        loginAs("13800001000", "123456");
        MyIntegralMallActivity mall = pointsMall();
        click(mall, R.id.layout_my_exchange_record);
        PointExchangeRecordListActivity records = follow(mall, PointExchangeRecordListActivity.class);
        waitShown(records, "确认收货").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        Map<String, Object> r = server.store.find("pointRedeems", "merchantOrderId", "PM801");
        assertTrue(waitFor(() -> ((Number) r.get("redeemStatus")).intValue() == 4));
    }

    // Delivery needs the form filled in, and a wrong SMS code is refused by the server.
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

    // The cart is checked out; the order waits unpaid, as the payment stand-in never pays.
    @Test
    public void cartCheckoutMakesAnUnpaidOrder() throws Exception {
        loginAs("13800001000", "123456");
        int before = orders().size();
        MyShoppingCartActivity cart = mine(R.id.my_shopping_cart);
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

    // My orders list the seeded orders; an unpaid one is cancelled.
    @Test
    public void myOrdersListAndCancelAnUnpaidOrder() throws Exception {
        loginAs("13800001000", "123456");
        MyOrderActivity a = mine(R.id.my_order);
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

    // My orders recreated by the system (a turned screen) shows one order page, not two.
    @Test
    public void recreatedMyOrdersShowsOnePage() {
        org.robolectric.android.controller.ActivityController<MyOrderActivity> orders =
                Robolectric.buildActivity(MyOrderActivity.class).setup();
        orders.recreate();
        assertEquals(1, orders.get().getSupportFragmentManager().getFragments().size());
    }

    // An unpaid order from two shops is paid from its second shop's 去支付 in all orders.
    @Test
    public void payAnOrderOfTwoShopsFromItsSecondShop() throws Exception {
        loginAs("13800001000", "123456");
        server.store.table("orders").add(F.fromJson("{\"orderId\": \"20009\", \"userId\": 1000, \"status\": 2,"
                + " \"paymentAmount\": 35.0, \"created\": \"2024-04-21 10:00:00\", \"merchantOrders\": ["
                + " {\"merchantOrderId\": \"M20009\", \"status\": 2, \"merchantOrderType\": 0, \"merchantInfo\":"
                + " {\"merchantId\": 9103, \"merchantName\": \"校园便利店\", \"merchantCategoryType\": 3}, \"orderSkus\":"
                + " [{\"merchantOrderSkuId\": 40009, \"skuId\": 2002, \"goodsName\": \"矿泉水\", \"skuName\": \"1.5L\","
                + " \"purchaseCount\": 1, \"priceDescription\": \"￥5.00\", \"icon\": \"\", \"extraInfo\": \"\"}]},"
                + " {\"merchantOrderId\": \"M20010\", \"status\": 2, \"merchantOrderType\": 0, \"merchantInfo\":"
                + " {\"merchantId\": 9102, \"merchantName\": \"驾校咖啡馆\", \"merchantCategoryType\": 2}, \"orderSkus\":"
                + " [{\"merchantOrderSkuId\": 40010, \"skuId\": 2101, \"goodsName\": \"拿铁\", \"skuName\": \"大杯\","
                + " \"purchaseCount\": 1, \"priceDescription\": \"￥30.00\", \"icon\": \"\", \"extraInfo\": \"\"}]}]}", Map.class));
        MyOrderActivity a = mine(R.id.my_order);
        waitShown(a, "订单号：20009");
        // the user scrolls down to the order's second shop
        ((android.widget.ExpandableListView) a.findViewById(R.id.all_order_expand_listview)).setSelectedGroup(1);
        listRow(a, "驾校咖啡馆").findViewById(R.id.order_tv_to_pay).performClick();
        OnlinePayAllActivity pay = follow(a, OnlinePayAllActivity.class);
        assertEquals("20009", pay.getIntent().getStringExtra("orderId"));
        assertTrue(waitFor(() -> text(pay, R.id.tv_price_sum).equals("￥35.00")));
    }

    // A cart that was empty hides its empty view once goods are in it again.
    @Test
    public void refilledCartHidesTheEmptyView() throws Exception {
        loginAs("13800001000", "123456");
        List<Map<String, Object>> goods = new java.util.ArrayList<>(server.store.table("cartItems"));
        server.store.table("cartItems").clear();
        org.robolectric.android.controller.ActivityController<MyShoppingCartActivity> cart =
                Robolectric.buildActivity(MyShoppingCartActivity.class).setup();
        // The pay bar goes once the empty cart has been fetched.
        assertTrue(waitFor(() -> cart.get().findViewById(R.id.shopping_cart_no_detail).getVisibility() == View.GONE));
        View empty = cart.get().findViewById(R.id.tenancy_no_detail);
        assertEquals(View.VISIBLE, empty.getVisibility());
        server.store.table("cartItems").addAll(goods);
        cart.pause().resume();
        waitShown(cart.get(), "校园便利店");
        assertEquals(View.GONE, empty.getVisibility());
    }

    // A goods detail puts the chosen SKU into the cart.
    @Test
    public void goodsDetailAddsToTheCart() throws Exception {
        loginAs("13800001000", "123456");
        server.store.table("cartItems").clear();
        Intent extras = new Intent().putExtra("goods_id", "1002").putExtra("merchantId", 9103)
                .putExtra("merchant_order_type", 0);
        MerchandiseDetailsActivity a = open(MerchandiseDetailsActivity.class, extras);
        waitShown(a, "原味 70g").performClick();
        click(a, R.id.add_shopping_car);
        assertTrue("toast: " + latestToast(), waitFor(() -> !server.store.where("cartItems", "userId", 1000).isEmpty()));
        assertEquals(2003, ((Number) server.store.where("cartItems", "userId", 1000).get(0).get("skuId")).intValue());
    }

    // Partner training is bought with an SMS code; the order waits unpaid on the pay screen.
    @Test
    public void partnerPurchaseChecksTheFormAndOrders() throws Exception {
        loginAs("13800001000", "123456");
        int before = orders().size();
        PurchaseDetailActivity a = open(PurchaseDetailActivity.class,
                new Intent().putExtra("goods_id", 1601).putExtra("merchantId", 9206));
        waitShown(a, "10小时");
        waitForReplies(); // the article's reply, whose toast would hide the SMS code's
        type(a, R.id.et_purchase_name, "张三");
        type(a, R.id.et_purchase_phone, "13800001000");
        click(a, R.id.tv_purchase_get_captcha);
        assertTrue(waitFor(() -> "验证码已发送，请注意查收".equals(latestToast())));
        type(a, R.id.et_purchase_captcha, server.store.smsCode("13800001000"));
        type(a, R.id.et_purchase_idnum, "11010119900101");
        type(a, R.id.et_purchase_drivinglicence, "110101199001011234");
        click(a, R.id.btn_purchase_submit);
        assertEquals("请输入正确的身份证号", latestToast());
        type(a, R.id.et_purchase_idnum, "110101199001011234");
        click(a, R.id.btn_purchase_submit);
        confirm();
        PayForPartnerActivity pay = follow(a, PayForPartnerActivity.class);
        assertTrue(waitFor(() -> text(pay, R.id.tv_price_sum).equals("￥800.00")));
        assertEquals(before + 1, orders().size());
        click(pay, R.id.btn_next);
        confirm();
        Map<String, Object> order = orders().get(orders().size() - 1);
        assertEquals(2, ((Number) order.get("status")).intValue());
        // my orders show the partner order's line by its goods and SKU
        waitShown(mine(R.id.my_order), "陪练课时  10小时");
    }

    // The car-service hub (opened by the system) leads to road rescue, listed from the stand-in.
    @Test
    public void carServiceHubListsRoadRescue() throws Exception {
        FristCarServiceListActivity hub = open(FristCarServiceListActivity.class, null);
        click(hub, R.id.first_car_service);
        CarServiceActivity1 services = follow(hub, CarServiceActivity1.class);
        click(services, R.id.layout_car_save);
        CarRescueActivity rescue = follow(services, CarRescueActivity.class);
        waitShown(rescue, "拖车救援");
        waitShown(rescue, "010-80000300");
    }

    /** The row of a list (its direct child) that shows the text. */
    private static View listRow(Activity a, String text) {
        View row = waitShown(a, text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps 预约 on the car's row of a CanAvailableActivity. */
    private static void bookCar(CanAvailableActivity cars, String plate) {
        listRow(cars, plate).findViewById(R.id.item_student_available_plan_btn_date).performClick();
    }

    // An open slot's free cars; one is booked, its bus line set; the same car again is refused.
    @Test
    @Config(qualifiers = "h2000dp") // tall enough that my plans show the booked plan's row
    public void bookATrainingCarByVehicleThenItsBusLine() throws Exception {
        loginAs("13800001000", "123456");
        StudentPlanActivity plans = open(StudentPlanActivity.class, null);
        waitForReplies();
        click(plans, R.id.student_available_plan_btn_query);
        View slot = waitShown(plans, "10:00-12:00");
        while (slot.getId() != R.id.layout_item) {
            slot = (View) slot.getParent();
        }
        slot.performClick();
        assertTrue(waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null));
        Intent toCars = new Intent(shadowOf(plans).peekNextStartedActivity());
        CanAvailableActivity cars = follow(plans, CanAvailableActivity.class);
        CanAvailableActivity stale = Robolectric.buildActivity(CanAvailableActivity.class, toCars).setup().get();
        waitForReplies();
        waitShown(cars, "沪A9012学"); // the slot lists its own cars only, 沪A1234学 and 沪A9012学
        assertEquals(2, ((ListView) cars.findViewById(R.id.list_view)).getCount());
        String today = java.time.LocalDate.now().toString();
        bookCar(cars, "沪A1234学");
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        assertTrue("toast: " + latestToast(), waitFor(() -> server.store.find("vehicleBookings", "vehicleNum", "沪A1234学") != null));
        Map<String, Object> booking = server.store.find("vehicleBookings", "vehicleNum", "沪A1234学");
        assertEquals(today, booking.get("datingCarDate"));
        assertEquals("TS2", booking.get("trainingTimeSlotId"));
        Map<String, Object> plan = server.store.find("learnDatedPlans", "datingCarID", booking.get("datingCarID"));
        assertEquals("沪A1234学", plan.get("cardNum"));
        assertEquals(501, ((Number) plan.get("studentID")).intValue());
        // The reply asks for a bus line: the school's first is picked, and there is no cancel.
        waitForReplies();
        Dialog bus = ShadowDialog.getLatestDialog();
        assertTrue(bus.isShowing() && bus.findViewById(R.id.layout_busline_view).getVisibility() == View.VISIBLE);
        assertEquals("预约成功：" + today + " 10:00-12:00 沪A1234学\n请选择乘坐的班车",
                ((TextView) bus.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("川沙线（川沙地铁站-基地）", ((TextView) bus.findViewById(R.id.tv_bus_line)).getText().toString());
        assertEquals(View.GONE, bus.findViewById(R.id.layout_two_btn).getVisibility());
        bus.findViewById(R.id.choose_bus_line).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lines = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_popwindow_dialob_list);
        lines.performItemClick(null, 1, 1);
        bus.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> "班车设置成功".equals(latestToast())));
        assertEquals("B2", plan.get("schoolBusId"));
        assertEquals(1, ((ListView) cars.findViewById(R.id.list_view)).getCount());
        // A screen opened before the booking still lists the car: booking it there is refused.
        bookCar(stale, "沪A1234学");
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        assertTrue(waitFor(() -> "该车辆此时段不可预约".equals(latestToast())));
        assertEquals(1, server.store.where("vehicleBookings", "vehicleNum", "沪A1234学").size());
        // In my plans, refreshed, the booked plan's 评价 opens with its coach's department and the rating items.
        click(plans, R.id.student_plan_rb_dated);
        ((StudentDatedPlanFragment) plans.getSupportFragmentManager().getFragments().get(1)).onRefresh();
        waitForReplies();
        listRow(plans, "10:00-12:00").findViewById(R.id.item_student_date_plan_btn_eva).performClick();
        ReviewDetailActivity review = follow(plans, ReviewDetailActivity.class);
        assertEquals("部门: 教练一组", text(review, R.id.branch_name));
        waitShown(review, "是否准时:");
    }

    // The points rules open as the rule banner's web page, with its share data.
    @Test
    public void pointsRulesOpenTheRuleBanner() throws Exception {
        loginAs("13800001000", "123456");
        MyIntegralMallActivity mall = pointsMall();
        waitShown(mall, "积分规则");
        click(mall, R.id.layout_integral_rule);
        assertTrue(waitFor(() -> shadowOf(mall).peekNextStartedActivity() != null));
        Intent web = shadowOf(mall).getNextStartedActivity();
        assertEquals("积分规则", web.getStringExtra("link_title"));
        assertTrue(web.getStringExtra("link_url").contains("JiFenGuiZe"));
        assertEquals("学车赚积分，积分换好礼", web.getStringExtra("Share_CONTEN"));
    }

    // Car maintenance (from the car-service screen) lists the maintenance merchant's goods.
    @Test
    public void carMaintenanceListsGoods() throws Exception {
        CarServiceActivity1 services = open(CarServiceActivity1.class, null);
        click(services, R.id.layout_car_maintain);
        MaintianActivity maintain = follow(services, MaintianActivity.class);
        waitShown(maintain, "小保养套餐");
    }

    // The car-rental screen lists the rental merchant's cars.
    @Test
    public void carRentalListsCars() throws Exception {
        CarTenancyActivity rental = open(CarTenancyActivity.class, new Intent().putExtra("merchantId", 9205));
        waitShown(rental, "大众朗逸");
    }

    /** An unpaid sign-up order of user 1000, as the sign-up screens leave it. */
    private static void seedEnrollmentOrder() {
        Map<String, Object> o = new java.util.LinkedHashMap<>();
        o.put("orderId", "E900001");
        o.put("userId", 1000);
        o.put("name", "王小明");
        o.put("trainPriceName", "C1手动挡普通班");
        o.put("paymentAmount", "3800");
        o.put("originalPrice", "4200");
        o.put("jdBaiTiaoRealPrice", "3800");
        o.put("created", "2024-05-01 10:00:00");
        o.put("expireTime", "2024-05-02 10:00:00");
        o.put("status", 2);
        o.put("statusTxt", "待支付");
        o.put("canCancelOrder", true);
        o.put("needUploadIdInfo", false);
        o.put("drivingSchoolId", 2);
        o.put("paymentPoint", 1200L);
        server.store.insert("enrollmentOrders", null, o);
    }

    // The home page's sign-up entry lists my sign-up orders; one is paid on, another cancelled.
    @Test
    public void enrollmentOrdersContinuePayAndCancel() throws Exception {
        loginAs("13800001000", "123456");
        seedEnrollmentOrder();
        server.store.find("pointAccounts", "userId", 1000).put("leftPoint", 0.0);
        MainActivity main = startApp();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // permission screens asked for on the way are not the test's
        }
        main.findViewById(R.id.layout_icon_5).performClick();
        EnrollmentOrdersActivity a = follow(main, EnrollmentOrdersActivity.class);
        waitShown(a, "待支付");
        waitShown(a, "继续支付").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmPaymentActivity pay = follow(a, ConfirmPaymentActivity.class);
        assertEquals("￥3800", text(pay, R.id.tv_real_price));

        waitShown(a, "取消").performClick();
        Map<String, Object> o = server.store.find("enrollmentOrders", "orderId", "E900001");
        assertTrue(waitFor(() -> "已取消".equals(o.get("statusTxt"))));
        waitShown(a, "已取消");
        assertEquals(1200.0, points(), 0.001);
        assertTrue(server.store.where("pointLogs", "userId", 1000).stream()
                .anyMatch(l -> "取消报名退回".equals(l.get("remark")) && Long.valueOf(1200).equals(l.get("point"))));
    }

    // Car beauty (from the car-service screen) lists its goods; a row opens the item's SKUs.
    @Test
    public void carBeautyListsGoodsAndOpensOne() throws Exception {
        CarServiceActivity1 services = open(CarServiceActivity1.class, null);
        click(services, R.id.layout_car_be);
        CarDecoratBeautifulActivity beauty = follow(services, CarDecoratBeautifulActivity.class);
        tapItem(beauty, "精致洗车");
        CarBeautifulDetailActivity item = follow(beauty, CarBeautifulDetailActivity.class);
        assertTrue(waitFor(() -> text(item, R.id.tv_goods_name).equals("精致洗车")));
        waitShown(item, "标准洗车  ￥30.00\n车身清洗、内饰吸尘");
    }

    // The insurance form asks for a type first, then checks the fields in order.
    @Test
    public void carInsuranceFormIsChecked() throws Exception {
        CarServiceActivity1 services = open(CarServiceActivity1.class, null);
        click(services, R.id.layout_care_insurance);
        CarInsureActivity a = follow(services, CarInsureActivity.class);
        waitShown(a, "第三者责任险");
        click(a, R.id.btn_submit);
        assertEquals("请选择保险类型", latestToast());
        firstCheckBox(a.getWindow().getDecorView()).setChecked(true);
        click(a, R.id.btn_submit);
        assertEquals("请输入投保人姓名", latestToast());
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_phone_num, "13800001000");
        type(a, R.id.et_auth_code, "123456");
        type(a, R.id.et_vechicle_num, "京A12345");
        type(a, R.id.et_car_num, "LSVAB4");
        click(a, R.id.btn_submit);
        assertEquals("车驾号不足17位", latestToast());
    }

    // A price offer is checked, then ordered at the price offered; the order waits unpaid.
    @Test
    public void priceMatchOfferIsCheckedAndOrdered() throws Exception {
        loginAs("13800001000", "123456");
        PurchasePriceMatchActivity a = open(PurchasePriceMatchActivity.class,
                new Intent().putExtra("goods_id", 1602).putExtra("merchantId", 9206));
        waitShown(a, "5小时");
        click(a, R.id.btn_price_match_submit);
        assertEquals("请输入价钱", latestToast());
        type(a, R.id.et_match_price, "450.125");
        click(a, R.id.btn_price_match_submit);
        assertEquals("小数点后只允许2位", latestToast());
        type(a, R.id.et_match_price, "450.5");
        click(a, R.id.btn_price_match_submit);
        confirm();
        PayForPartnerActivity pay = follow(a, PayForPartnerActivity.class);
        assertTrue(waitFor(() -> text(pay, R.id.tv_price_sum).equals("￥450.50")));
        Map<String, Object> order = orders().get(orders().size() - 1);
        assertEquals(2, ((Number) order.get("status")).intValue());
    }

    // Campus shopping (opened by the system): the store's categories, then a category's goods.
    @Test
    public void campusStoreCategoriesLeadToGoods() throws Exception {
        SchoolConsumeActivity1 consume = open(SchoolConsumeActivity1.class, null);
        click(consume, R.id.layout_school_consume_convenientstore);
        SchoolShopActivity shop = follow(consume, SchoolShopActivity.class);
        waitShown(shop, "饮料");
        tapItem(shop, "零食");
        assertTrue(waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null));
        Activity goods = next(shop);
        waitShown(goods, "薯片");
    }

    // Two letters typed quickly in the campus store's search: the goods found are listed once.
    @Test
    public void campusStoreQuickSearchListsEachGoodsOnce() throws Exception {
        SchoolConsumeActivity1 consume = open(SchoolConsumeActivity1.class, null);
        click(consume, R.id.layout_school_consume_convenientstore);
        SchoolShopActivity shop = follow(consume, SchoolShopActivity.class);
        waitShown(shop, "饮料");
        click(shop, R.id.clubs_btn_search);
        type(shop, R.id.club_search_et_input, "薯");
        type(shop, R.id.club_search_et_input, "薯片");
        waitForReplies();
        waitShown(shop, "薯片");
        android.widget.Adapter found = ((android.widget.HeaderViewListAdapter)
                ((ListView) shop.findViewById(R.id.club_search_listview)).getAdapter()).getWrappedAdapter();
        assertEquals(1, found.getCount());
    }

    // Of two restaurants, the one with a single category opens that category's only goods, or
    // its goods list when the category has two.
    @Test
    public void restaurantWithOneCategoryOpensItsOnlyGoods() throws Exception {
        server.store.insert("merchants", null, Map.of("merchantId", 9111, "drivingSchoolId", 0,
                "merchantName", "学员快餐", "merchantCategoryType", 1, "contactPhone", "010-80000111"));
        server.store.insert("goods", null, Map.of("goodsId", 1102, "merchantId", 9101, "merchantGoodsCategoryId", 0,
                "merchantOrderType", 0, "goodsName", "矿泉水", "lowestPriceDescription", "￥2.00"));
        SchoolConsumeActivity1 consume = open(SchoolConsumeActivity1.class, null);
        click(consume, R.id.layout_school_consume_restaurant);
        Activity merchants = follow(consume, com.talsatix.ttxcclub.activity.MerchantActivity.class);
        tapItem(merchants, "学员餐厅");
        MerchandiseDetailsActivity goods = follow(merchants, MerchandiseDetailsActivity.class);
        assertEquals("1101", goods.getIntent().getStringExtra("goods_id"));

        server.store.insert("goods", null, Map.of("goodsId", 1103, "merchantId", 9101, "merchantGoodsCategoryId", 11,
                "merchantOrderType", 0, "goodsName", "学员晚餐", "lowestPriceDescription", "￥15.00"));
        tapItem(merchants, "学员餐厅");
        Activity category = follow(merchants, com.talsatix.ttxcclub.activity.GoodsClasssificationActivity.class);
        waitShown(category, "学员午餐");
        assertNull(shown(category, "矿泉水"));
        waitShown(category, "学员晚餐");
    }

    // The only restaurant, with a single category, opens that category's only goods.
    @Test
    public void onlyRestaurantWithOneCategoryOpensItsOnlyGoods() throws Exception {
        server.store.insert("goods", null, Map.of("goodsId", 1102, "merchantId", 9101, "merchantGoodsCategoryId", 0,
                "merchantOrderType", 0, "goodsName", "矿泉水", "lowestPriceDescription", "￥2.00"));
        SchoolConsumeActivity1 consume = open(SchoolConsumeActivity1.class, null);
        click(consume, R.id.layout_school_consume_restaurant);
        MerchandiseDetailsActivity goods = follow(consume, MerchandiseDetailsActivity.class);
        assertEquals("1101", goods.getIntent().getStringExtra("goods_id"));
    }

    // Booking a room (goods of order type 2) checks the guest's fields, then the dates.
    @Test
    public void roomBookingFormIsChecked() throws Exception {
        loginAs("13800001000", "123456");
        Intent extras = new Intent().putExtra("goods_id", "1701").putExtra("merchantId", 9104)
                .putExtra("merchant_order_type", 2);
        MerchandiseDetailsActivity a = open(MerchandiseDetailsActivity.class, extras);
        waitShown(a, "标准间");
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_phone, "12345");
        click(a, R.id.btn_submit_detail);
        assertEquals("请输入正确的手机号", latestToast());
        type(a, R.id.et_phone, "13800001000");
        type(a, R.id.et_student_number, "XY0001");
        type(a, R.id.et_id_number, "110101199001011234");
        click(a, R.id.btn_submit_detail);
        assertEquals("入住时间未选择", latestToast());
    }

    // The learning-video home (opened by the system) shows its categories as tabs and their posts.
    @Test
    public void learningVideoCategoriesAndPosts() throws Exception {
        AfterHomePageActivity a = open(AfterHomePageActivity.class, null);
        waitShown(a, "科目一");
        waitShown(a, "科目一考前必看");
    }

    // The institution page's 招生点 entry lists the school's service branches (ServiceMDActivity).
    @Test
    public void institutionPageListsSignUpBranches() throws Exception {
        CarIntroduceActivity a = open(CarIntroduceActivity.class, null);
        click(a, R.id.tv_qw);
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Activity branches = next(a);
        waitShown(branches, "人民广场服务门店");
    }

    // A paid, unconsumed order is sent for a refund from the 待消费 tab.
    @Test
    public void refundAnUnconsumedOrder() throws Exception {
        loginAs("13800001000", "123456");
        MyOrderActivity a = mine(R.id.my_order);
        waitShown(a, "途安汽车保养");
        ((android.widget.RadioButton) a.findViewById(R.id.my_order_rb_no_consume)).setChecked(true);
        waitShown(a, "靓车美容");
        waitShown(a, "申请退款").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        Map<String, Object> order = server.store.find("orders", "orderId", "20002");
        assertTrue(waitFor(() -> ((Number) order.get("status")).intValue() == 10));
    }

    // The car-wash item screen (opened with its "item") shows the SKU and orders it unpaid.
    @Test
    public void carWashItemShowsItsSkuAndOrdersIt() throws Exception {
        loginAs("13800001000", "123456");
        int before = orders().size();
        com.talsatix.ttxcclub.model.CommodityItem wash = new com.talsatix.ttxcclub.model.CommodityItem();
        wash.setGoodsId(1301);
        Activity a = open(com.talsatix.ttxcclub.activity.CarWashDetailEvaluateActivity.class,
                new Intent().putExtra("item", wash));
        waitShown(a, "车身清洗、内饰吸尘");
        waitShown(a, "标准洗车");
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(() -> orders().size() == before + 1 && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_btn_right) != null));
        confirm();
        OnlinePayAllActivity pay = follow(a, OnlinePayAllActivity.class);
        assertEquals(1, pay.getIntent().getIntExtra("pay", 0));
        Map<String, Object> order = orders().get(orders().size() - 1);
        assertEquals(2, ((Number) order.get("status")).intValue());
        assertEquals(30.0, ((Number) order.get("paymentAmount")).doubleValue(), 0.001);
    }

    // The older pay screen shows the extras' summary and asks the stand-in for WeChat pay info.
    @Test
    public void olderPayScreenShowsTheSumAndStartsWechatPay() throws Exception {
        loginAs("13800001000", "123456");
        Intent extras = new Intent().putExtra("shuliang", 2).putExtra("price", 15.5).putExtra("carWash", "carWash")
                .putExtra("miaoshu", "车身清洗").putExtra("priceDescription", "￥15.50").putExtra("orderId", "20001");
        Activity a = open(com.talsatix.ttxcclub.activity.OnlinePaymentActivity.class, extras);
        assertEquals("￥31.0", text(a, R.id.tv_heji));
        assertEquals("车身清洗", text(a, R.id.tv_count));
        click(a, R.id.payment_layout_weixin);
        click(a, R.id.btn_next);
        // no WeChat app here: the pay info came (first toast), then the screen asks to install WeChat
        assertTrue(waitFor(() -> "请您先安装微信客户端，再请求支付。".equals(latestToast())));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("微信支付中..."));
        assertEquals(2, ((Number) server.store.find("orders", "orderId", "20001").get("status")).intValue());
    }

    // The lease-partner hub opens the rental merchant's cars; the related-industry hub's tile a notice list.
    @Test
    public void leaseAndIndustryHubsOpenTheirScreens() throws Exception {
        Activity lease = open(com.talsatix.ttxcclub.activity.LeasePartnerActivity.class, null);
        click(lease, R.id.maintain_service);
        CarTenancyActivity rental = follow(lease, CarTenancyActivity.class);
        assertEquals(9205, rental.getIntent().getIntExtra("merchantId", 0));
        waitShown(rental, "大众朗逸");

        Activity industry = open(com.talsatix.ttxcclub.activity.RelatedIndustryActivity.class, null);
        click(industry, R.id.safety_preach);
        Activity notices = follow(industry, com.talsatix.ttxcclub.activity.CheckPublicityActivity.class);
        assertEquals(11, notices.getIntent().getIntExtra("articleType", 0));
        assertEquals("安全宣讲团", text(notices, R.id.View_title));
    }

    /** Shows the fragment in a plain host screen, as a screen that used it would. */
    private static Activity host(androidx.fragment.app.Fragment page) {
        androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return a;
    }

    // The QR code list, shown in a plain host screen as a screen that used it would: a row shows its code.
    @Test
    public void qrCodeListRowShowsItsCode() throws Exception {
        com.talsatix.ttxcclub.result.ResultGetOrderStatus.Data.Items code =
                new com.talsatix.ttxcclub.result.ResultGetOrderStatus.Data.Items();
        code.setMerchantName("校园便利店");
        code.setMerchantOrderId("30001");
        code.setQrCode("30001");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(a);
        list.setAdapter(new com.talsatix.ttxcclub.adapter.TwoCodeItemAdapter(a, new java.util.ArrayList<>(List.of(code))));
        a.setContentView(list);
        waitShown(a, "订单号:30001");
        assertNotNull(((ImageView) a.findViewById(R.id.item_two_code_order)).getDrawable());
    }

    // The car-news page shows the city and the stand-in's driving-limit notice for it.
    @Test
    public void carNewsShowsTheCityLimitNotice() throws Exception {
        String city = F.lbsCity;
        F.lbsCity = "拉萨市";
        try {
            Activity a = host(new com.talsatix.ttxcclub.fragment.TheCarFocusNewsFragment());
            assertTrue(waitFor(() -> text(a, R.id.limit_num).equals("拉萨市今日不限行")));
            assertEquals("拉萨市", text(a, R.id.position_city_name));
        } finally {
            F.lbsCity = city;
        }
    }

    // A car-news banner whose share data has no link is tapped: nothing opens, the page stays.
    @Test
    public void carNewsBannerWithoutALinkOpensNothing() throws Exception {
        ((Map<?, ?>) server.store.find("carNews", "articleId", 6101).get("shareData")).remove("link");
        Activity a = host(new com.talsatix.ttxcclub.fragment.TheCarFocusNewsFragment());
        View banner = a.findViewById(R.id.sib_simple_usage);
        assertTrue(waitFor(() -> banner.findViewById(R.id.iv) != null));
        banner.findViewById(R.id.iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // The car-wash review page, shown in a plain host screen, sets up its pull-to-refresh list.
    @Test
    public void carWashReviewPageOpens() throws Exception {
        Activity a = host(new com.talsatix.ttxcclub.fragment.CarWashEvaluateFragment());
        assertNotNull(a.findViewById(R.id.define_bga_refresh));
    }

    // The sales ranking builds a tab per ranking option and lists that class's cars by sales.
    @Test
    public void salesRankingTabsListCars() throws Exception {
        Activity a = host(new com.talsatix.ttxcclub.fragment.TheCarSalesRankingFragment());
        waitShown(a, "轿车");
        waitShown(a, "统计周期：上月");
        waitShown(a, "大众朗逸");
        waitShown(a, "日产轩逸");
        waitShown(a, "45000");
        waitShown(a, "42000");
    }

    // The car-model screen lists the brand index (local sample data, no server call).
    @Test
    public void carModelIndexListsItsEntries() throws Exception {
        Activity a = open(com.talsatix.ttxcclub.activity.CarModelIntroducedActivity.class, null);
        waitShown(a, "北京");
    }
}
