package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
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
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.activity.AddLimitRemingingActivity;
import com.talsatix.ttxcclub.activity.AppointmentActivity;
import com.talsatix.ttxcclub.activity.CampusNavigationActivity;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.CarChooseGroupActivity;
import com.talsatix.ttxcclub.activity.GroupBuyUploadPdfActivity;
import com.talsatix.ttxcclub.activity.GroupStudentInformationActivity;
import com.talsatix.ttxcclub.activity.CarChooseIntroduceActivity;
import com.talsatix.ttxcclub.activity.ChangeClassTypePaymentActivity;
import com.talsatix.ttxcclub.activity.HomeMoreActivity;
import com.talsatix.ttxcclub.activity.ConfirmSignupActivity;
import com.talsatix.ttxcclub.activity.OnlineSignupActivity;
import com.talsatix.ttxcclub.activity.MyCarRescueDetailActivity;
import com.talsatix.ttxcclub.activity.MyCarRescueListActivity;
import com.talsatix.ttxcclub.activity.NearbyServiceActivity;
import com.talsatix.ttxcclub.activity.NearbyServiceListCommonActivity;
import com.talsatix.ttxcclub.activity.OrderReviewDetailActivity;
import com.talsatix.ttxcclub.activity.RealTimeActivity;
import com.talsatix.ttxcclub.activity.BusGuideActivity;
import com.talsatix.ttxcclub.activity.BusLineListActivity;
import com.talsatix.ttxcclub.activity.NearbyBusActivity;
import com.talsatix.ttxcclub.activity.BusQrCodeActivity;
import com.talsatix.ttxcclub.activity.BuyClassHourTActivity;
import com.talsatix.ttxcclub.activity.RegistrationLocationActivity;
import com.talsatix.ttxcclub.activity.MetroFourActivity;
import com.talsatix.ttxcclub.activity.RegionSelectActivity;
import com.talsatix.ttxcclub.activity.ShuttleBusActivity;
import com.talsatix.ttxcclub.activity.StationParticularsActivity;
import com.talsatix.ttxcclub.activity.TheCarListForViolationInquiryActivity;
import com.talsatix.ttxcclub.activity.TheCarViolationInquiryDetailActivity;
import com.talsatix.ttxcclub.activity.TrafficTransferActivity;
import com.talsatix.ttxcclub.activity.TransportationTransferActivity;
import com.talsatix.ttxcclub.activity.ViolationInquiryActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import com.vallazo.common.view.pickerview.lib.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Jobs of the transport area: buses and lines, regions, violation inquiry, reminders, sign-up. */
public class TransportJobsTest extends AppTest {

    private static View findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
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

    /** Lays the window out (so lists make their rows) until a view shows the text. */
    private static View waitForText(Activity a, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layout(a);
            found[0] = findText(a.getWindow().getDecorView(), text);
            return found[0] != null;
        });
        return found[0];
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void clickItem(Activity a, int listId, int position) {
        layout(a);
        AdapterView<?> list = a.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks OK on the picker dialog shown last (class or city picker: its first row). */
    private static void pickFirst() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.picker_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // --- job 2 / 9: school-bus lines -> a line's stations -> station details --------------------

    @Test
    public void busLinesShowTheChosenLinesStationsAndOpenAStation() {
        Activity a = Robolectric.buildActivity(BusLineListActivity.class).setup().get();
        assertNotNull(waitForText(a, "2号线 亦庄—训练场"));
        assertEquals("班车发车前5分钟到站候车，凭学员证乘车。", waitForTextOf(a, R.id.note_info));
        clickItem(a, R.id.grid01, 1);
        assertNotNull(waitForText(a, "旧宫"));
        clickItem(a, R.id.list_line, 1);
        Activity station = next(a);
        assertTrue(station instanceof StationParticularsActivity);
        assertEquals("旧宫", text(station, R.id.text_station_name));
    }

    private static String waitForTextOf(Activity a, int id) {
        waitFor(() -> !text(a, id).isEmpty());
        return text(a, id);
    }

    // --- job 6 / 8: transit lines to the school -> ferry stop photos ----------------------------

    @Test
    public void transitLinesListTheSchoolsLinesAndTheFerryStopDetails() {
        Activity a = Robolectric.buildActivity(TrafficTransferActivity.class).setup().get();
        assertNotNull(waitForText(a, "地铁4号线 黄村站换乘班车"));
        clickItem(a, R.id.traffic_bus_line_list, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("busLineId", 0));
        Intent metro = new Intent().putExtra("busLineId", 1).putExtra("start", "7:00").putExtra("end", "18:00");
        Activity m = Robolectric.buildActivity(MetroFourActivity.class,
                metro.setClassName(a, MetroFourActivity.class.getName())).setup().get();
        assertNotNull(waitForText(m, "黄村站B口"));
    }

    // --- job 10: shuttle-bus lines with review ----------------------------------------------------

    @Test
    public void shuttleBusScreenListsTheLines() {
        Activity a = Robolectric.buildActivity(ShuttleBusActivity.class).setup().get();
        assertNotNull(waitForText(a, "1号线 黄村—训练场"));
        assertEquals(2, ((ListView) a.findViewById(R.id.bus_route)).getAdapter().getCount());
    }

    // --- job 15: province / city / district picker ------------------------------------------------

    @Test
    public void regionPickerReturnsProvinceCityAndDistrict() {
        Intent i = new Intent().putExtra("isShowDistrict", true);
        Activity a = Robolectric.buildActivity(RegionSelectActivity.class,
                i.setClassName(RuntimeEnvironment.getApplication(), RegionSelectActivity.class.getName())).setup().get();
        assertNotNull(waitForText(a, "江西省"));
        clickItem(a, R.id.region_select_lv_province, 1);
        // The city and district lists sit in drawers that slide in.
        assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.region_select_lv_city)).getCount() == 2));
        clickItem(a, R.id.region_select_lv_city, 1);
        assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.region_select_lv_district)).getCount() == 1));
        clickItem(a, R.id.region_select_lv_district, 0);
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("江西省", result.getStringExtra("province_name"));
        assertEquals("宜春市", result.getStringExtra("city_name"));
        assertEquals("高安市", result.getStringExtra("district_name"));
    }

    // --- job 18: violation query by plate ----------------------------------------------------------

    @Test
    public void violationQueryChecksTheVinAndShowsTheCarsViolations() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(ViolationInquiryActivity.class).setup().get();
        waitFor(() -> "京".equals(text(a, R.id.prefix_province)));
        // The first prefix, 京A, asks for the VIN's last 6 characters.
        click(a, R.id.select_num_type);
        pickFirst();
        type(a, R.id.car_num, "12345");
        type(a, R.id.vin_num, "999999");
        click(a, R.id.add_limit);
        assertTrue(waitFor(() -> "车架号不正确".equals(latestToast())));
        type(a, R.id.vin_num, "123456");
        click(a, R.id.add_limit);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity detail = next(a);
        assertTrue(detail instanceof TheCarViolationInquiryDetailActivity);
        assertEquals("2", text(detail, R.id.tv_violation_count).replaceAll("\\D", ""));
        assertNotNull(waitForText(detail, "机动车不按交通信号灯规定通行"));
    }

    // --- job 19: my cars for violation queries: query one, delete one -----------------------------

    @Test
    public void myCarListQueriesAndDeletesACar() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(TheCarListForViolationInquiryActivity.class).setup().get();
        View row = waitForText(a, "12345");
        assertNotNull(row);
        ListView list = a.findViewById(R.id.limited_list);
        list.getChildAt(0).findViewById(R.id.btn_violation).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(next(a) instanceof TheCarViolationInquiryDetailActivity);
        layout(a);
        list.getChildAt(0).findViewById(R.id.delete_item).performClick();
        assertTrue(waitFor(() -> server.store.table("autoPlates").isEmpty()));
    }

    // --- job 20: add a restriction-reminder car -----------------------------------------------------

    @Test
    public void addReminderCarNeedsACityAndIsStored() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(AddLimitRemingingActivity.class).setup().get();
        waitFor(() -> "京".equals(text(a, R.id.prefix_province)));
        click(a, R.id.select_num_type);
        pickFirst();
        type(a, R.id.car_num, "b88888");
        click(a, R.id.add_limit);
        assertEquals("请选择提醒城市", latestToast());
        click(a, R.id.limit_city);
        pickFirst();
        click(a, R.id.add_limit);
        assertTrue(waitFor(a::isFinishing));
        List<Map<String, Object>> cars = server.store.where("autoPlates", "plateNum", "京AB88888");
        assertEquals(1, cars.size());
        assertEquals("北京", cars.get(0).get("limitCityName"));
        assertNull(server.store.find("autoPlates", "plateNum", "京AB88889"));
    }

    // --- job 12: campus places, filtered by name -> one place -------------------------------------

    @Test
    public void campusNavigationFiltersPlacesAndOpensOne() {
        Intent i = new Intent().putExtra("areaType", 1).putExtra("name", "校园导航");
        Activity a = Robolectric.buildActivity(CampusNavigationActivity.class,
                i.setClassName(RuntimeEnvironment.getApplication(), CampusNavigationActivity.class.getName())).setup().get();
        assertNotNull(waitForText(a, "科目二训练区"));
        type(a, R.id.club_search_et_input, "餐厅");
        assertNotNull(waitForText(a, "学员餐厅"));
        assertEquals(1, ((ListView) a.findViewById(R.id.listview_campus)).getAdapter().getCount());
        clickItem(a, R.id.listview_campus, 0);
        Activity place = next(a);
        assertTrue(place instanceof AppointmentActivity);
        assertEquals("学员餐厅", text(place, R.id.text_mapname));
    }

    // --- job 13: car washes near me -----------------------------------------------------------------

    @Test
    public void nearbyCarWashesAreListedAroundMyPosition() {
        F.latitude = 39.7642;
        F.longitude = 116.3318;
        Activity a = Robolectric.buildActivity(NearbyServiceActivity.class).setup().get();
        click(a, R.id.nearby_car_wash);
        Activity list = next(a);
        assertTrue(list instanceof NearbyServiceListCommonActivity);
        assertNotNull(waitForText(list, "兴华洗车店"));
    }

    // --- job 21: my rescue requests -> status detail; evaluation ----------------------------------

    @Test
    public void rescueListOpensTheStatusDetailAndTheEvaluation() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(MyCarRescueListActivity.class).setup().get();
        assertNotNull(waitForText(a, "北京市大兴区清源路"));
        ListView list = a.findViewById(R.id.my_car_rescue_listview);
        list.getChildAt(1).findViewById(R.id.item_btn_state).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity detail = next(a);
        assertTrue(detail instanceof MyCarRescueDetailActivity);
        assertNotNull(waitForText(detail, "车辆已拖至维修站"));
        assertNotNull(waitForText(detail, "车辆无法启动"));
        layout(a);
        list.getChildAt(1).findViewById(R.id.item_btn_eve).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(OrderReviewDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // --- job 5: real-time school-bus positions, polled every 10 s -----------------------------------

    private static int markers(BaiduMap map) {
        try {
            java.lang.reflect.Method m = BaiduMap.class.getDeclaredMethod("overlays");
            m.setAccessible(true);
            return ((List<?>) m.invoke(map)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void realTimeMapShowsEachBusOnceAfterEveryPoll() {
        Activity a = Robolectric.buildActivity(RealTimeActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.bmapView) != null);
        BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        assertTrue(waitFor(() -> markers(map) == 2));
        server.store.table("busLocations").remove(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(waitFor(() -> markers(map) == 1));
    }

    // --- job 7: the transit lines nearest to me -----------------------------------------------------

    @Test
    public void nearestTransitLinesAreSearchedAroundMe() {
        Activity a = Robolectric.buildActivity(TrafficTransferActivity.class).setup().get();
        assertNotNull(waitForText(a, "地铁4号线 黄村站换乘班车"));
        click(a, R.id.image_list);
        Activity near = next(a);
        assertTrue(near instanceof TransportationTransferActivity);
        assertTrue(waitFor(() -> {
            ListView l = near.findViewById(R.id.listview_busline);
            return l.getAdapter() != null && l.getAdapter().getCount() == 5;
        }));
    }

    // --- job 11: the return-bus QR code ------------------------------------------------------------

    @Test
    public void busQrCodeScreenDrawsTheCode() {
        Intent i = new Intent().putExtra("bus_code", "BUS-1000-20240301");
        Activity a = Robolectric.buildActivity(BusQrCodeActivity.class,
                i.setClassName(RuntimeEnvironment.getApplication(), BusQrCodeActivity.class.getName())).setup().get();
        ImageView code = a.findViewById(R.id.two_code_order);
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
    }

    // --- job 14: a registration point on the map ----------------------------------------------------

    @Test
    public void registrationPointIsShownWithItsMarker() {
        Intent i = new Intent().putExtra("point_name", "大兴报名点").putExtra("geographical_location", "兴华大街18号")
                .putExtra("business_hours", "9:00-17:00").putExtra("contactphone", "01060201234")
                .putExtra("latitude", 39.7642).putExtra("longitude", 116.3318);
        Activity a = Robolectric.buildActivity(RegistrationLocationActivity.class,
                i.setClassName(RuntimeEnvironment.getApplication(), RegistrationLocationActivity.class.getName())).setup().get();
        assertEquals("大兴报名点", text(a, R.id.text_point_name));
        assertEquals("电话：01060201234", text(a, R.id.text_contactphone));
        assertEquals(1, markers(((MapView) a.findViewById(R.id.bmapView)).getMap()));
    }

    // --- jobs 23, 24: choose a class -> sign-up form -> order -> pay ---------------------------------

    /** Opens a picker of the form once its options have loaded, and takes its first option. */
    private static void pickOption(Activity a, int id) {
        assertTrue(waitFor(() -> {
            Dialog before = ShadowDialog.getLatestDialog();
            click(a, id);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != before && d.isShowing();
        }));
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_box_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpForAClassMakesAnUnpaidOrder() throws Exception {
        loginAs("13800001000", "123456");
        Activity main = startApp();
        assertTrue(waitFor(() -> main.findViewById(R.id.layout_icon_5) != null));
        // 在线报名: a student with no sign-up orders yet goes to the classes.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start itself opened (none of this job's)
        }
        click(main, R.id.layout_icon_5);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).peekNextStartedActivity();
        assertNotNull(String.valueOf(opened), opened.getComponent());
        Activity a = next(main);
        assertTrue(a instanceof CarChooseActivity);
        assertNotNull(waitForText(a, "￥4800"));
        clickItem(a, R.id.listview_car_type, 0);
        Activity intro = next(a);
        assertTrue(intro instanceof CarChooseIntroduceActivity);
        click(intro, R.id.btn_sign_up);
        waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);
        Activity form = next(intro);
        assertTrue(form instanceof OnlineSignupActivity);
        type(form, R.id.edit_name, "李学员");
        type(form, R.id.edit_phone, "13800001000");
        type(form, R.id.edit_captcha, "13800001000");
        type(form, R.id.edit_card, "110101200001011234");
        type(form, R.id.edit_address, "北京市大兴区兴华大街1号");
        click(form, R.id.btn_next);
        assertEquals("请选择招生分部", latestToast());
        pickOption(form, R.id.text_accountType);
        pickOption(form, R.id.text_department);
        pickOption(form, R.id.text_idType);
        pickOption(form, R.id.text_busLinename);
        click(form, R.id.image_tick_disagree);
        click(form, R.id.image_not_checking);
        click(form, R.id.btn_next);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity confirm = next(form);
        assertTrue(confirm instanceof ConfirmSignupActivity);
        Map<String, Object> order = server.store.find("enrollmentOrders", "cerNumber", "110101200001011234");
        assertEquals("C1普通班", order.get("trainPriceName"));
        assertEquals("1号线 黄村—训练场", order.get("busLineName"));
        assertEquals(order.get("orderId"), text(confirm, R.id.confirm_signup_tv_order));
        // A second order for the same ID number while the first waits for payment is refused.
        click(form, R.id.btn_next);
        assertTrue(waitFor(() -> "该证件号已有待支付的报名订单".equals(latestToast())));
        // Paying goes to the payment app, which pays nothing here: the order stays unpaid.
        click(confirm, R.id.confirm_signup_btn_pay);
        assertTrue(waitFor(() -> "支付失败".equals(latestToast())));
        assertEquals("2", String.valueOf(order.get("status")));
    }

    // --- jobs 3, 4: bus stations near me -> station guide -> station details ------------------------

    @Test
    public void nearestStationsOpenTheGuideAndTheStationDetails() {
        F.latitude = 39.7642;
        F.longitude = 116.3318;
        Activity a = Robolectric.buildActivity(NearbyBusActivity.class).setup().get();
        click(a, R.id.nearby_station);
        assertNotNull(waitForText(a, "黄村地铁站"));
        clickItem(a, R.id.bus_line_list, 0);
        Activity guide = next(a);
        assertTrue(guide instanceof BusGuideActivity);
        assertEquals("黄村地铁站", text(guide, R.id.text_station_name));
        assertEquals("7:00", text(guide, R.id.text_begin1));
        click(guide, R.id.site_live);
        Activity station = next(guide);
        assertTrue(station instanceof StationParticularsActivity);
        assertEquals("1号线 黄村—训练场", text(station, R.id.text_line_name));
    }

    // --- job 29: change the class type: free change; change that needs paying ----------------------

    /** Home -> 更多 -> 更换班型 (after the student check), as the user goes. */
    private static Activity openClassChange() {
        Activity main = startApp();
        assertTrue(waitFor(() -> main.findViewById(R.id.layout_icon_12) != null));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start itself opened
        }
        click(main, R.id.layout_icon_12);
        Activity more = next(main);
        assertTrue(more instanceof HomeMoreActivity);
        click(more, R.id.change_class_type);
        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        Activity a = next(more);
        assertTrue(a instanceof ChangeClassTypePaymentActivity);
        waitFor(() -> "C1普通班".equals(text(a, R.id.old_class_name)));
        return a;
    }

    private static void pickClass(Activity a, int index) {
        click(a, R.id.new_class_name);
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.choice_box_picker)).setCurrentItem(index);
        d.findViewById(R.id.choice_box_btn_ok).performClick();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeClassChangeTakesEffectAtOnce() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = openClassChange();
        click(a, R.id.btn_next);
        assertEquals("请选择您要更换的新班型", latestToast());
        pickClass(a, 1);
        assertEquals("C1周末班", text(a, R.id.new_class_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_no_pay).getVisibility());
        click(a, R.id.btn_commit);
        confirm();
        assertTrue(waitFor(() -> "班型已更换".equals(latestToast())));
        assertEquals("TP5", server.store.find("studentClasses", "userId", 1000).get("trainPriceId"));
    }

    @Test
    public void paidClassChangeMakesAnOrderForTheDifference() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = openClassChange();
        pickClass(a, 0);
        assertEquals("￥400.0", text(a, R.id.need_price));
        click(a, R.id.btn_next);
        confirm();
        // WeChat Pay is chosen first; no WeChat app here, so nothing is paid.
        assertTrue(waitFor(() -> "请您先安装微信客户端，再请求支付。".equals(latestToast())));
        Map<String, Object> order = server.store.where("orders", "userId", 1000).stream()
                .filter(o -> String.valueOf(o.get("title")).contains("C2自动挡班")).findFirst().orElse(null);
        assertNotNull(order);
        assertEquals(400.0, ((Number) order.get("paymentAmount")).doubleValue(), 0.001);
        assertEquals("TP1", server.store.find("studentClasses", "userId", 1000).get("trainPriceId"));
    }

    // --- job 28: buy training hours (first car type, lesson and hour count are chosen) --------------

    @Test
    public void buyTrainingHoursMakesAnOrderAtTheCarTypesPrice() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(BuyClassHourTActivity.class).setup().get();
        assertTrue(waitFor(() -> ((ViewGroup) a.findViewById(R.id.flow_radiogroup3)).getChildCount() == 3));
        click(a, R.id.btn_submit);
        confirm();
        assertTrue(waitFor(() -> "请您先安装微信客户端，再请求支付。".equals(latestToast())));
        Map<String, Object> order = server.store.find("orders", "title", "学时：科目二 1小时");
        assertNotNull(order);
        assertEquals(120.0, ((Number) order.get("paymentAmount")).doubleValue(), 0.001);
    }

    // --- job 27: group purchase: scanned group -> class -> student form -> contract ---------------

    @Test
    public void groupPurchaseFormMakesTheStudentsContract() throws Exception {
        loginAs("13800001000", "123456");
        // What the scan of a group's QR code ("x|GROUPBUY|2|春季团") opens.
        Intent i = new Intent().putExtra("qr_code_type", "GROUPBUY").putExtra("driving_school_id", "2")
                .putExtra("group_on_name", "春季团");
        Activity a = Robolectric.buildActivity(CarChooseGroupActivity.class,
                i.setClassName(RuntimeEnvironment.getApplication(), CarChooseGroupActivity.class.getName())).setup().get();
        assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.listview_car_type)).getCount() == 1));
        clickItem(a, R.id.listview_car_type, 0);
        Activity form = next(a);
        assertTrue(form instanceof GroupStudentInformationActivity);
        waitFor(() -> "居民身份证".equals(text(form, R.id.text_idType)));
        type(form, R.id.edit_name, "王团员");
        type(form, R.id.edit_phone, "13800001000");
        type(form, R.id.edit_card, "110101199901011111");
        click(form, R.id.btn_next);
        assertEquals("请输入住址", latestToast());
        type(form, R.id.edit_address, "北京市大兴区");
        click(form, R.id.btn_next);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(form).getNextStartedActivity();
        assertEquals(GroupBuyUploadPdfActivity.class.getName(), pdf.getComponent().getClassName());
        Map<String, Object> contract = server.store.find("groupContracts", "cerNum", "110101199901011111");
        assertEquals("春季团", contract.get("grouponName"));
        assertEquals("C1VIP班", contract.get("trainPriceName"));
        assertEquals(((Number) contract.get("contractId")).intValue(), pdf.getIntExtra("contractId", 0));
    }
}
