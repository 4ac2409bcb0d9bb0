/*
 * Tests transport, region, violation, reminder and sign-up screens against the server from
 * AppTest. Each test builds a screen and checks the text it shows, the intent it starts or rows in
 * server.store. layout() measures the window at a fixed 1080x1920 so lists make their child rows.
 * findText searches for a shown TextView with exactly the given text, and waitForText polls while
 * advancing the main looper. Position and city live in static fields of F set by several tests,
 * and noPosition resets them after each one. Pickers are read through WheelView's private adapter
 * by reflection, and map markers are counted through BaiduMap's declared overlays method.
 */
package com.talsatix.ttxcclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.talsatix.ttxcclub.activity.*;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusNearestLine;
import com.vallazo.common.view.pickerview.lib.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Jobs of the transport area: buses and lines, regions, violation inquiry, reminders, sign-up. */
public class TransportJobsTest extends AppTest {

    @After
    public void noPosition() {
        // Runs after every test, even a failing one, so a position set by one test never carries
        // into the next.
        F.drivingSchoolCityName = "";
        F.latitude = 0;
        F.longitude = 0;
    }

    /**
     * Depth first in child order, returning the first match; the TextView must be shown, meaning
     * it and all its ancestors are visible, and its text must match exactly, so a longer text
     * containing the string does not count; null when none matches.
     */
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
        // A one-element array lets the lambda hand the found view back, since captured locals must
        // be effectively final.
        View[] found = new View[1];
        waitFor(() -> {
            // Each poll moves the clock on 50 ms so replies are delivered, then lays the window
            // out so lists bind rows for the new data; null comes back if waitFor gives up, and
            // callers assert on it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layout(a);
            found[0] = findText(a.getWindow().getDecorView(), text);
            return found[0] != null;
        });
        return found[0];
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Both specs are EXACTLY, so the root takes the full 1080x1920 size; without a layout pass
        // a ListView or GridView has no children and getChildAt returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void clickItem(Activity a, int listId, int position) {
        layout(a);
        AdapterView<?> list = a.findViewById(listId);
        // position serves as the child index, the adapter position and the row id at once, which
        // line up only while the first row on screen is row 0; idling runs the work the click
        // posted.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and taps an entry of the home page (past the screens the start opened). */
    private static Activity fromHome(int id) {
        Activity main = startApp();
        // The entry view exists only after the home page's data has arrived.
        assertTrue(waitFor(() -> main.findViewById(id) != null));
        // Screens started during the app's start are taken off the queue one by one, idling
        // between takes, so after(main) sees only the screen the tap opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(main, id);
        return after(main);
    }

    /** Waits for the screen the given one opens (after a server reply) and builds it. */
    private static Activity after(Activity from) {
        // Waits with peek, so the intent stays queued for next() to take and build.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Opens a screen by intent with the extras given, as the system would. */
    private static Activity open(Class<? extends Activity> c, Intent extras) {
        // setClassName changes the passed intent itself, and the activity is built with that
        // intent through setup().
        return Robolectric.buildActivity(c, extras.setClassName(RuntimeEnvironment.getApplication(), c.getName())).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The number of rows a picker wheel shows. */
    private static int rows(View wheel) {
        try {
            // Reads WheelView's private adapter field; a wheel without an adapter counts 0 rows,
            // and any reflection failure becomes an AssertionError so the test fails.
            java.lang.reflect.Field f = WheelView.class.getDeclaredField("adapter");
            f.setAccessible(true);
            Object adapter = f.get(wheel);
            return adapter == null ? 0 : ((com.vallazo.common.view.pickerview.adapter.WheelAdapter<?>) adapter).getItemsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a class or city picker once its options have loaded, and takes its first row. */
    private static void pickFirst(Activity a, int opener) {
        // The opener is clicked again on every poll, because until the options load a click may
        // open no dialog or one with an empty wheel; only a showing dialog with an OK button and
        // at least one row ends the wait.
        assertTrue(waitFor(() -> {
            click(a, opener);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.picker_btn_ok) != null
                    && rows(d.findViewById(R.id.driving_school_picker)) > 0;
        }));
        // OK takes the wheel's current row, which is the first while nobody has turned it.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // School-bus lines -> a line's stations -> station details

    @Test
    public void busLinesShowTheChosenLinesStationsAndOpenAStation() {
        Activity a = Robolectric.buildActivity(BusLineListActivity.class).setup().get();
        assertNotNull(waitForText(a, "2号线 亦庄—训练场"));
        // The note is compared only after it stops being empty, because it arrives in a separate
        // reply from the lines.
        waitFor(() -> !text(a, R.id.note_info).isEmpty());
        assertEquals("班车发车前5分钟到站候车，凭学员证乘车。", text(a, R.id.note_info));
        // Grid item 1 picks the second line, whose stations then replace the list; list row 1 is
        // the station the station screen must name.
        clickItem(a, R.id.grid01, 1);
        assertNotNull(waitForText(a, "旧宫"));
        clickItem(a, R.id.list_line, 1);
        Activity station = next(a);
        assertTrue(station instanceof StationParticularsActivity);
        assertEquals("旧宫", text(station, R.id.text_station_name));
    }

    // Transit lines to the school -> ferry stop photos

    @Test
    public void transitLinesListTheSchoolsLinesAndTheFerryStopDetails() {
        Activity a = Robolectric.buildActivity(TrafficTransferActivity.class).setup().get();
        assertNotNull(waitForText(a, "地铁4号线 黄村站换乘班车"));
        clickItem(a, R.id.traffic_bus_line_list, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The list passes only the line id, so the ferry-stop screen is then built directly with
        // the id and the line's start and end times.
        assertEquals(1, detail.getIntExtra("busLineId", 0));
        Activity m = open(MetroFourActivity.class,
                new Intent().putExtra("busLineId", 1).putExtra("start", "7:00").putExtra("end", "18:00"));
        assertNotNull(waitForText(m, "黄村站B口"));
    }

    // With no network the stops never come, and a tap on a photo does nothing.
    @Test
    public void ferryStopPhotoTapWithoutStopsDoesNothing() {
        // A null active network makes the connectivity manager report no connection, so the stops
        // are never requested.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity m = open(MetroFourActivity.class,
                new Intent().putExtra("busLineId", 1).putExtra("start", "7:00").putExtra("end", "18:00"));
        m.findViewById(R.id.outside).performClick();
        // scr_show still being shown after the tap means the photo tap opened nothing over it.
        assertTrue(m.findViewById(R.id.scr_show).isShown());
    }

    // Shuttle-bus lines with review

    @Test
    public void shuttleBusScreenListsTheLines() {
        Activity a = Robolectric.buildActivity(ShuttleBusActivity.class).setup().get();
        assertNotNull(waitForText(a, "1号线 黄村—训练场"));
        ListView lines = a.findViewById(R.id.bus_route);
        assertEquals(2, lines.getAdapter().getCount());
        // Row 1 is the second line, and its review button passes that line's id "L2" to the review
        // list.
        lines.getChildAt(1).findViewById(R.id.appraise).performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals("com.talsatix.ttxcclub.activity.ReviewListActivity", review.getComponent().getClassName());
        assertEquals("L2", review.getStringExtra("fchrBusLineID"));
    }

    // Province / city / district picker

    @Test
    public void regionPickerReturnsProvinceCityAndDistrict() {
        // isShowDistrict asks for a third level, so the screen finishes only after a district is
        // picked.
        Intent i = new Intent().putExtra("isShowDistrict", true);
        Activity a = open(RegionSelectActivity.class, i);
        assertNotNull(waitForText(a, "江西省"));
        // Row 1 of the provinces, then row 1 of its two cities, then the only district: the picked
        // names come back as result extras.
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

    // Violation query by plate

    @Test
    public void violationQueryChecksTheVinAndShowsTheCarsViolations() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(ViolationInquiryActivity.class).setup().get();
        // The province prefix comes from a reply, so it is waited for before the plate type is
        // picked.
        assertTrue(waitFor(() -> "京".equals(text(a, R.id.prefix_province))));
        // The first prefix, 京A, asks for the VIN's last 6 characters.
        pickFirst(a, R.id.select_num_type);
        type(a, R.id.car_num, "12345");
        type(a, R.id.vin_num, "999999");
        // The wrong last six VIN characters are refused with a toast and no screen is opened; the
        // correct ones lead to the detail screen after the server's reply.
        click(a, R.id.add_limit);
        assertTrue(waitFor(() -> "车架号不正确".equals(latestToast())));
        type(a, R.id.vin_num, "123456");
        click(a, R.id.add_limit);
        Activity detail = after(a);
        assertTrue(detail instanceof TheCarViolationInquiryDetailActivity);
        // Every non-digit is stripped from the count label, so a label such as "共2条" reads as "2".
        assertEquals("2", text(detail, R.id.tv_violation_count).replaceAll("\\D", ""));
        assertNotNull(waitForText(detail, "机动车不按交通信号灯规定通行"));
    }

    // My cars for violation queries: query one, delete one

    @Test
    public void myCarListQueriesEditsAndDeletesACar() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(TheCarListForViolationInquiryActivity.class).setup().get();
        View row = waitForText(a, "12345");
        assertNotNull(row);
        ListView list = a.findViewById(R.id.limited_list);
        list.getChildAt(0).findViewById(R.id.btn_violation).performClick();
        assertTrue(after(a) instanceof TheCarViolationInquiryDetailActivity);
        // Edit: the form comes with the car's VIN; the plate is typed again.
        layout(a);
        list.getChildAt(0).findViewById(R.id.edit_item).performClick();
        Activity edit = next(a);
        assertEquals("123456", text(edit, R.id.vin_num));
        assertTrue(waitFor(() -> "京".equals(text(edit, R.id.prefix_province))));
        type(edit, R.id.car_num, "54321");
        click(edit, R.id.add_limit);
        assertTrue(waitFor(() -> "修改成功".equals(latestToast())));
        // The stored plate becomes the province and class prefix followed by the newly typed
        // number, here "京A" then "54321".
        assertEquals("京A54321", server.store.find("autoPlates", "autoPlateNumId", 7001).get("plateNum"));
        layout(a);
        list.getChildAt(0).findViewById(R.id.delete_item).performClick();
        // Deleting the only car empties the autoPlates table.
        assertTrue(waitFor(() -> server.store.table("autoPlates").isEmpty()));
    }

    // Add a restriction-reminder car

    @Test
    public void addReminderCarNeedsACityAndIsStored() throws Exception {
        loginAs("13800001000", "123456");
        // As LimitedRemindingActivity opens it: the restriction-reminder scenario.
        Intent reminder = new Intent().putExtra("usageScenario", true);
        Activity a = Robolectric.buildActivity(AddLimitRemingingActivity.class, reminder).setup().get();
        assertTrue(waitFor(() -> "京".equals(text(a, R.id.prefix_province))));
        pickFirst(a, R.id.select_num_type);
        type(a, R.id.car_num, "b88888");
        click(a, R.id.add_limit);
        // The missing-city check runs on the click before any request, so the toast is read at
        // once without waiting.
        assertEquals("请选择提醒城市", latestToast());
        pickFirst(a, R.id.limit_city);
        click(a, R.id.add_limit);
        assertTrue(waitFor(a::isFinishing));
        // The lower-case "b88888" is stored upper-cased after the prefix, as "京AB88888".
        List<Map<String, Object>> cars = server.store.where("autoPlates", "plateNum", "京AB88888");
        assertEquals(1, cars.size());
        assertEquals("北京", cars.get(0).get("limitCityName"));
        // The same car a second time is refused.
        Activity again = Robolectric.buildActivity(AddLimitRemingingActivity.class, reminder).setup().get();
        assertTrue(waitFor(() -> "京".equals(text(again, R.id.prefix_province))));
        pickFirst(again, R.id.select_num_type);
        // The same plate typed in upper case is refused as a duplicate, and the table still holds
        // one row for it.
        type(again, R.id.car_num, "B88888");
        pickFirst(again, R.id.limit_city);
        click(again, R.id.add_limit);
        assertTrue(waitFor(() -> "该车辆已添加".equals(latestToast())));
        assertEquals(1, server.store.where("autoPlates", "plateNum", "京AB88888").size());
    }

    // Campus places, filtered by name -> one place

    @Test
    public void campusNavigationFiltersPlacesAndOpensOne() {
        // areaType selects the kind of place listed; name is passed as the screen's title.
        Intent i = new Intent().putExtra("areaType", 1).putExtra("name", "校园导航");
        Activity a = open(CampusNavigationActivity.class, i);
        assertNotNull(waitForText(a, "科目二训练区"));
        // Typing into the search box filters the rows by name, leaving one of the places.
        type(a, R.id.club_search_et_input, "餐厅");
        assertNotNull(waitForText(a, "学员餐厅"));
        assertEquals(1, ((ListView) a.findViewById(R.id.listview_campus)).getAdapter().getCount());
        clickItem(a, R.id.listview_campus, 0);
        Activity place = next(a);
        assertTrue(place instanceof AppointmentActivity);
        assertEquals("学员餐厅", text(place, R.id.text_mapname));
    }

    // Car washes near me

    @Test
    public void nearbyCarWashesAreListedAroundMyPosition() {
        // The coordinates are set before the screen is built, because the nearby search reads them
        // from F when it runs.
        F.latitude = 39.7642;
        F.longitude = 116.3318;
        Activity a = Robolectric.buildActivity(NearbyServiceActivity.class).setup().get();
        click(a, R.id.nearby_car_wash);
        Activity list = next(a);
        assertTrue(list instanceof NearbyServiceListCommonActivity);
        assertNotNull(waitForText(list, "兴华洗车店"));
        clickItem(list, R.id.addre_poi, 0);
        Activity route = next(list);
        assertEquals("兴华洗车店", text(route, R.id.text_name));
        // The route screen fills its traffic-light line only after a route reply, so it is waited
        // for.
        assertTrue(waitFor(() -> text(route, R.id.tv_traffic_lights).startsWith("红绿灯")));
    }

    // With no car wash nearby, the list shows its no-data view.
    @Test
    public void noCarWashNearbyShowsTheNoDataView() {
        // Coordinates with no car wash near them make the list show layout_no_data instead of
        // rows.
        F.latitude = 22.5431;
        F.longitude = 114.0579;
        Activity a = Robolectric.buildActivity(NearbyServiceActivity.class).setup().get();
        click(a, R.id.nearby_car_wash);
        Activity list = next(a);
        assertTrue(waitFor(() -> list.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE));
    }

    // My rescue requests -> status detail; evaluation

    @Test
    public void rescueListOpensTheStatusDetailAndTheEvaluation() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(MyCarRescueListActivity.class).setup().get();
        assertNotNull(waitForText(a, "北京市大兴区清源路"));
        ListView list = a.findViewById(R.id.my_car_rescue_listview);
        // Row 1's state button leads, after a reply, to the request's status detail.
        list.getChildAt(1).findViewById(R.id.item_btn_state).performClick();
        Activity detail = after(a);
        assertTrue(detail instanceof MyCarRescueDetailActivity);
        assertNotNull(waitForText(detail, "车辆已拖至维修站"));
        assertNotNull(waitForText(detail, "车辆无法启动"));
        layout(a);
        // The row's views are laid out again before the evaluation button of the same row is
        // tapped.
        list.getChildAt(1).findViewById(R.id.item_btn_eve).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(OrderReviewDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // Real-time school-bus positions, polled every 10 s

    private static int markers(BaiduMap map) {
        // Calls BaiduMap's declared overlays method by reflection and counts the list it returns;
        // any reflection failure becomes an AssertionError.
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
        // Two stored bus positions give two markers after the first poll.
        assertTrue(waitFor(() -> markers(map) == 2));
        server.store.table("busLocations").remove(1);
        // Eleven seconds of clock pass the 10 s polling interval, so exactly one new poll runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // One marker after the poll shows the old markers were cleared rather than added to, so
        // each bus is shown once.
        assertTrue(waitFor(() -> markers(map) == 1));
    }

    // The transit lines nearest to me

    @Test
    public void nearestTransitLinesAreSearchedAroundMe() {
        Activity a = Robolectric.buildActivity(TrafficTransferActivity.class).setup().get();
        assertNotNull(waitForText(a, "地铁4号线 黄村站换乘班车"));
        click(a, R.id.image_list);
        Activity near = next(a);
        assertTrue(near instanceof TransportationTransferActivity);
        assertTrue(waitFor(() -> {
            ListView l = near.findViewById(R.id.listview_busline);
            // The nearest-lines screen is judged by its adapter holding exactly five lines from
            // the search.
            return l.getAdapter() != null && l.getAdapter().getCount() == 5;
        }));
    }

    // With no transit lines, the list button opens nothing

    @Test
    public void transitListButtonWithNoLinesOpensNothing() {
        // With transitLines cleared, the screen's list is empty; waitForReplies lets that empty
        // reply land before the tap.
        server.store.table("transitLines").clear();
        Activity a = Robolectric.buildActivity(TrafficTransferActivity.class).setup().get();
        waitForReplies();
        click(a, R.id.image_list);
        // The list button starts nothing when there are no lines, so no intent is queued.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    // The return-bus QR code

    @Test
    public void busQrCodeScreenDrawsTheCode() {
        Intent i = new Intent().putExtra("bus_code", "BUS-1000-20240301");
        Activity a = open(BusQrCodeActivity.class, i);
        ImageView code = a.findViewById(R.id.two_code_order);
        // The code is drawn during setup, so the ImageView holds a bitmap without any waiting.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
    }

    // A registration point on the map

    @Test
    public void registrationPointIsShownWithItsMarker() {
        Intent i = new Intent().putExtra("point_name", "大兴报名点").putExtra("geographical_location", "兴华大街18号")
                .putExtra("business_hours", "9:00-17:00").putExtra("contactphone", "01060201234")
                .putExtra("latitude", 39.7642).putExtra("longitude", 116.3318);
        Activity a = open(RegistrationLocationActivity.class, i);
        assertEquals("大兴报名点", text(a, R.id.text_point_name));
        // The phone is shown after the label "电话：", and the single marker is the point's own
        // position.
        assertEquals("电话：01060201234", text(a, R.id.text_contactphone));
        assertEquals(1, markers(((MapView) a.findViewById(R.id.bmapView)).getMap()));
    }

    // Choose a class -> sign-up form -> order -> pay

    /** Opens a picker of the form once its options have loaded, and takes its first option. */
    private static void pickOption(Activity a, int id) {
        assertTrue(waitFor(() -> {
            // The dialog seen before the click is remembered, so a dialog left from an earlier
            // pick does not end the wait; only a new, showing dialog does.
            Dialog before = ShadowDialog.getLatestDialog();
            click(a, id);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != before && d.isShowing();
        }));
        // OK takes the picker's current option, which is the first one unless changed.
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_box_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpForAClassMakesAnUnpaidOrder() throws Exception {
        loginAs("13800001000", "123456");
        // 在线报名: a student with no sign-up orders yet goes to the classes.
        Activity a = fromHome(R.id.layout_icon_5);
        assertTrue(a instanceof CarChooseActivity);
        assertNotNull(waitForText(a, "￥4800"));
        clickItem(a, R.id.listview_car_type, 0);
        Activity intro = next(a);
        assertTrue(intro instanceof CarChooseIntroduceActivity);
        click(intro, R.id.btn_sign_up);
        Activity form = after(intro);
        assertTrue(form instanceof OnlineSignupActivity);
        // The form's pickers need their option lists, and the validation order below assumes they
        // have arrived.
        waitForReplies(); // the form's option lists arrive first
        type(form, R.id.edit_name, "李学员");
        type(form, R.id.edit_phone, "13800001000");
        type(form, R.id.edit_captcha, "13800001000");
        type(form, R.id.edit_card, "110101200001011234");
        type(form, R.id.edit_address, "北京市大兴区兴华大街1号");
        click(form, R.id.btn_next);
        // Without a chosen account type, the form refuses at once with this toast and sends
        // nothing.
        assertEquals("请选择招生分部", latestToast());
        pickOption(form, R.id.text_accountType);
        pickOption(form, R.id.text_department);
        pickOption(form, R.id.text_idType);
        pickOption(form, R.id.text_busLinename);
        click(form, R.id.image_tick_disagree);
        click(form, R.id.image_not_checking);
        click(form, R.id.btn_next);
        Activity confirm = after(form);
        assertTrue(confirm instanceof ConfirmSignupActivity);
        // The order is looked up by its ID number; its class and bus line are the first options
        // picked, and the confirm screen shows its orderId.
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
        // status stays "2" because the failed payment changes nothing on the server.
        assertEquals("2", String.valueOf(order.get("status")));
    }

    // Bus stations near me -> station guide -> station details

    @Test
    public void nearestStationsOpenTheGuideAndTheStationDetails() {
        F.latitude = 39.7642;
        F.longitude = 116.3318;
        Activity a = Robolectric.buildActivity(NearbyBusActivity.class).setup().get();
        click(a, R.id.nearby_station);
        // The station list loads after the tap on nearby_station, using the position set above.
        assertNotNull(waitForText(a, "黄村地铁站"));
        clickItem(a, R.id.bus_line_list, 0);
        Activity guide = next(a);
        assertTrue(guide instanceof BusGuideActivity);
        assertEquals("黄村地铁站", text(guide, R.id.text_station_name));
        // The guide shows the tapped station's name and the first line's start time.
        assertEquals("7:00", text(guide, R.id.text_begin1));
        click(guide, R.id.site_live);
        Activity station = next(guide);
        assertTrue(station instanceof StationParticularsActivity);
        assertEquals("1号线 黄村—训练场", text(station, R.id.text_line_name));
    }

    // Change the class type: free change; change that needs paying

    /** Home -> 更多 -> 更换班型 (after the student check), as the user goes. */
    private static Activity openClassChange() {
        // layout_icon_12 opens the more screen; change_class_type then opens the class-change
        // screen only after a reply.
        Activity more = fromHome(R.id.layout_icon_12);
        assertTrue(more instanceof HomeMoreActivity);
        click(more, R.id.change_class_type);
        Activity a = after(more);
        assertTrue(a instanceof ChangeClassTypePaymentActivity);
        // The current class name comes from a reply; the waitFor result is not checked, so a
        // timeout shows up in the caller's assertions.
        waitFor(() -> "C1普通班".equals(text(a, R.id.old_class_name)));
        return a;
    }

    private static void pickClass(Activity a, int index) {
        // No waiting here, so the class options must already be loaded when this is called.
        click(a, R.id.new_class_name);
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.choice_box_picker)).setCurrentItem(index);
        d.findViewById(R.id.choice_box_btn_ok).performClick();
    }

    private static void confirm() {
        // The right button of the custom alert dialog confirms; idling runs the work it posts.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeClassChangeTakesEffectAtOnce() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = openClassChange();
        click(a, R.id.btn_next);
        // Next with no new class chosen is refused at once with a toast.
        assertEquals("请选择您要更换的新班型", latestToast());
        pickClass(a, 1);
        assertEquals("C1周末班", text(a, R.id.new_class_name));
        // Index 1 is a class with no price difference, so layout_no_pay is shown and the change
        // needs no payment.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_no_pay).getVisibility());
        click(a, R.id.btn_commit);
        confirm();
        assertTrue(waitFor(() -> "班型已更换".equals(latestToast())));
        // The stored class becomes TP5 at once, because no payment is involved.
        assertEquals("TP5", server.store.find("studentClasses", "userId", 1000).get("trainPriceId"));
    }

    @Test
    public void paidClassChangeMakesAnOrderForTheDifference() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = openClassChange();
        pickClass(a, 0);
        // Index 0 costs more, and the screen shows the difference, here 400.0.
        assertEquals("￥400.0", text(a, R.id.need_price));
        click(a, R.id.btn_next);
        confirm();
        // WeChat Pay is chosen first; no WeChat app here, so nothing is paid.
        assertTrue(waitFor(() -> "请您先安装微信客户端，再请求支付。".equals(latestToast())));
        // The order is found among the user's orders by the new class's name in its title.
        Map<String, Object> order = server.store.where("orders", "userId", 1000).stream()
                .filter(o -> String.valueOf(o.get("title")).contains("C2自动挡班")).findFirst().orElse(null);
        assertNotNull(order);
        assertEquals(400.0, ((Number) order.get("paymentAmount")).doubleValue(), 0.001);
        // The class stays TP1, since the order for the difference is not paid.
        assertEquals("TP1", server.store.find("studentClasses", "userId", 1000).get("trainPriceId"));
    }

    // Buy training hours (first car type, lesson and hour count are chosen)

    @Test
    public void buyTrainingHoursMakesAnOrderAtTheCarTypesPrice() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(BuyClassHourTActivity.class).setup().get();
        // Three children in the hour-count group show that the options have loaded; the defaults
        // are the first car type, lesson and hour count.
        assertTrue(waitFor(() -> ((ViewGroup) a.findViewById(R.id.flow_radiogroup3)).getChildCount() == 3));
        click(a, R.id.btn_submit);
        confirm();
        assertTrue(waitFor(() -> "请您先安装微信客户端，再请求支付。".equals(latestToast())));
        Map<String, Object> order = server.store.find("orders", "title", "学时：科目二 1小时");
        assertNotNull(order);
        // One hour at the car type's price gives 120.0.
        assertEquals(120.0, ((Number) order.get("paymentAmount")).doubleValue(), 0.001);
        // After the failed payment, other hours make a new order for them.
        ((ViewGroup) a.findViewById(R.id.flow_radiogroup3)).getChildAt(1).performClick();
        click(a, R.id.btn_submit);
        confirm();
        assertTrue(waitFor(() -> server.store.find("orders", "title", "学时：科目二 2小时") != null));
        assertEquals(240.0, ((Number) server.store.find("orders", "title", "学时：科目二 2小时").get("paymentAmount")).doubleValue(), 0.001);
    }

    // Group purchase: scanned group -> class -> student form -> contract

    @Test
    public void groupPurchaseFormMakesTheStudentsContract() throws Exception {
        loginAs("13800001000", "123456");
        // What the scan of a group's QR code ("x|GROUPBUY|2|春季团") opens.
        Intent i = new Intent().putExtra("qr_code_type", "GROUPBUY").putExtra("driving_school_id", "2")
                .putExtra("group_on_name", "春季团");
        Activity a = open(CarChooseGroupActivity.class, i);
        // The scanned group lists one class; layout() gives the list its row before that row's
        // item view is tapped.
        assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.listview_car_type)).getCount() == 1));
        layout(a);
        ((ListView) a.findViewById(R.id.listview_car_type)).getChildAt(0).findViewById(R.id.layout_item).performClick();
        Activity form = next(a);
        assertTrue(form instanceof GroupStudentInformationActivity);
        // The ID type is filled in from a reply; the waitFor result is not checked.
        waitFor(() -> "居民身份证".equals(text(form, R.id.text_idType)));
        type(form, R.id.edit_name, "王团员");
        type(form, R.id.edit_phone, "13800001000");
        type(form, R.id.edit_card, "110101199901011111");
        click(form, R.id.btn_next);
        // The missing address is checked on the click, so the toast is read without waiting.
        assertEquals("请输入住址", latestToast());
        type(form, R.id.edit_address, "北京市大兴区");
        click(form, R.id.btn_next);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(form).getNextStartedActivity();
        assertEquals(GroupBuyUploadPdfActivity.class.getName(), pdf.getComponent().getClassName());
        Map<String, Object> contract = server.store.find("groupContracts", "cerNum", "110101199901011111");
        assertEquals("春季团", contract.get("grouponName"));
        assertEquals("C1VIP班", contract.get("trainPriceName"));
        // The contract stored for the ID number carries the group and class names, and its id is
        // the one passed to the upload screen.
        assertEquals(((Number) contract.get("contractId")).intValue(), pdf.getIntExtra("contractId", 0));
        // The student signs the contract; the signature goes up and the contract is signed.
        Activity sign = open(GroupSignNameActivity.class, new Intent().putExtra("contractId", pdf.getIntExtra("contractId", 0)));
        click(sign, R.id.btn_save);
        // Saving an empty pad is refused with "保存失败".
        assertEquals("保存失败", latestToast());
        // The pad must be laid out so it has a size before touches can draw on it.
        layout(sign);
        View pad = sign.findViewById(R.id.signView);
        // Down at (10,10), a move to (90,40) and up at (120,60), at 0, 10 and 20 ms, draw one
        // stroke on the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 60, 0));
        click(sign, R.id.btn_save);
        assertTrue(waitFor(sign::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // A successful save finishes the screen with RESULT_OK and marks the stored contract as
        // signed.
        assertEquals(Boolean.TRUE, contract.get("signed"));
    }

    // The GaoAn sign-up form (a school whose sign-up template is 2)

    @Test
    public void gaoAnSignUpSendsTheApplicationToTheChosenDepartment() throws Exception {
        loginAs("13800001000", "123456");
        // Setting school 2's enrollmentTemplate to 2 makes the class intro's sign-up open
        // OnlineSignupForGaoAnActivity instead of the usual form.
        server.store.find("enrollmentForms", "drivingSchoolId", 2).put("enrollmentTemplate", 2);
        Activity a = Robolectric.buildActivity(CarChooseActivity.class).setup().get();
        assertNotNull(waitForText(a, "￥4800"));
        clickItem(a, R.id.listview_car_type, 0);
        Activity intro = next(a);
        click(intro, R.id.btn_sign_up);
        Activity form = after(intro);
        assertTrue(form instanceof OnlineSignupForGaoAnActivity);
        type(form, R.id.edit_name, "赵学员");
        type(form, R.id.edit_phone, "13800001000");
        type(form, R.id.edit_captcha, "13800001000");
        type(form, R.id.edit_card, "360983200001012222");
        type(form, R.id.edit_address, "江西省高安市");
        pickOption(form, R.id.text_accountType);
        pickOption(form, R.id.text_department);
        pickOption(form, R.id.text_idType);
        pickOption(form, R.id.text_busLinename);
        click(form, R.id.image_not_checking);
        click(form, R.id.btn_next);
        // Next is refused until the application conditions have been opened.
        assertEquals("请查看申请条件", latestToast());
        click(form, R.id.look_application_conditions);
        // after(form) builds each opened page, which also takes its intent off the queue before
        // the next tap.
        assertEquals("申请条件", text(after(form), R.id.View_title));
        click(form, R.id.student_learnership);
        assertEquals("学员培训协议", text(after(form), R.id.View_title));
        click(form, R.id.image_tick_disagree);
        click(form, R.id.btn_next);
        Activity confirm = after(form);
        assertTrue(confirm instanceof ConfirmSignupForGaoAnActivity);
        // The addressee line begins with the chosen department's name and phone.
        assertTrue(text(confirm, R.id.confirm_signup_tv_addressee).startsWith("大兴招生部 01060201234"));
        Map<String, Object> order = server.store.find("enrollmentOrders", "cerNumber", "360983200001012222");
        assertEquals("初次申领", order.get("ApplicationType"));
        assertEquals("大兴招生部", order.get("admissionDepartmentName"));
    }

    // The first-training hub

    private static String opened(Activity a) {
        // Waits for a started screen and takes its intent; when none came within the wait, the
        // answer is null.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void trainingHubSendsGuestsToLogInAndStudentsToTheirScreens() throws Exception {
        Activity a = Robolectric.buildActivity(FristDrivingTrainListActivity.class).setup().get();
        click(a, R.id.get_to_train);
        // As a guest, get_to_train leads to login, while the bus route and gift entries open their
        // screens without logging in.
        assertEquals(LoginActivity.class.getName(), opened(a));
        click(a, R.id.shuttle_bus_route);
        assertEquals(NearbyBusActivity.class.getName(), opened(a));
        click(a, R.id.get_gift);
        assertEquals(com.talsatix.ttxcclub.mayactivity.Recommend2Activity.class.getName(), opened(a));
        waitForReplies(); // a guest's late reply would log the user out again
        loginAs("13800001000", "123456");
        click(a, R.id.apply_channel);
        // Once logged in, apply_channel opens the class list.
        assertEquals(CarChooseActivity.class.getName(), opened(a));
    }

    // The sign-up notes page

    @Test
    public void signUpNotesOpenTheNotesArticle() {
        Activity a = Robolectric.buildActivity(SignOnSuccessActivity.class).setup().get();
        click(a, R.id.btn_sign_up_need_know);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), i.getComponent().getClassName());
        // The notes button opens the fixed article 9067.
        assertEquals(9067, i.getIntExtra("articleId", 0));
    }

    // The recommendation news list

    @Test
    public void newsListOpensAnArticle() {
        Intent in = new Intent().putExtra("articleType", 1).putExtra("title", "名人推荐");
        Activity a = open(CelebratedSholarsActivity.class, in);
        assertNotNull(waitForText(a, "春季学车节开幕"));
        // Row 1 (after the list's pull header) is the newest article.
        clickItem(a, R.id.news_list, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(112, i.getIntExtra("articleId", 0));
        assertEquals("新训练基地启用", i.getStringExtra("title"));
    }

    // A promotion page (汽车陪练) that needs the user's token

    @Test
    public void partnerTrainingPageOpensWithTheUsersToken() throws Exception {
        // loginAs returns the logged-in user, whose token must end the promotion page's URL.
        String token = loginAs("13800001000", "123456").getToken();
        Activity more = fromHome(R.id.layout_icon_12);
        click(more, R.id.car_beauty);
        Activity page = after(more);
        assertTrue(page instanceof LadderPublicActivity);
        WebView web = page.findViewById(R.id.web_content);
        // String.valueOf turns a missing last URL into "null", which does not match, so waitFor
        // keeps polling until the page's URL is loaded.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .endsWith("h5/post/QiChePeiLian?AuthToken=" + token)));
    }

    // Restriction-reminder cars: delete one after confirming

    @Test
    public void reminderCarIsDeletedAfterConfirming() throws Exception {
        loginAs("13800001000", "123456");
        Activity a = Robolectric.buildActivity(LimitedRemindingActivity.class).setup().get();
        // The reminder list shows the stored car's full plate once its reply arrives.
        assertNotNull(waitForText(a, "京A12345"));
        ((ListView) a.findViewById(R.id.limited_list)).getChildAt(0).findViewById(R.id.delete_item).performClick();
        // The delete asks first; only the confirm button sends the delete, after which the table
        // and the list are both empty.
        confirm();
        assertTrue(waitFor(() -> server.store.table("autoPlates").isEmpty()));
        assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.limited_list)).getCount() == 0));
    }

    // The contract's page images

    @Test
    public void contractPagesAreShownOneByOne() {
        String base = server.baseUrl() + "static/";
        // Two image paths make two pager pages, and the pager starts on the first.
        Activity a = open(ContractListActivity.class, new Intent().putStringArrayListExtra("listPathImg",
                new ArrayList<>(Arrays.asList(base + "news_cover.png", base + "launch_ad.png"))));
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    // The information screens close with their back button

    @Test
    public void informationScreensCloseWithBack() {
        // Each entry pairs a screen class with the id of its back button.
        Object[][] screens = {{PeccancyInqueryActivity.class, R.id.peccancy_inquery_btn_back},
                {VehicleInspectionAgencyActivity.class, R.id.login_btn_back}, {OutDoorSellActivity.class, R.id.practice_btn_back}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) s[0]).setup().get();
            // Each screen is built and its back button clicked; the loop stops at the first screen
            // that does not finish.
            click(a, (Integer) s[1]);
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void nearestStationsFollowAPickedAddress() {
        // A city name is set along with the position; noPosition clears all three afterwards.
        F.drivingSchoolCityName = "北京";
        F.latitude = 39.7642;
        F.longitude = 116.3318;
        Activity a = Robolectric.buildActivity(NearbyBusActivity.class).setup().get();
        click(a, R.id.nearby_station);
        assertNotNull(waitForText(a, "黄村地铁站"));
        click(a, R.id.tv_selected_address);
        // The address tap starts the search screen, which is then built with that same intent.
        Intent asked = shadowOf(a).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(AddressSearchListActivity.class, asked).setup().get();
        type(search, R.id.start_et, "清源路");
        // The bus line 480路 (a result with no location) leaves the place rows in the list.
        assertNotNull(waitForText(search, "清源路汽车美容洗车店"));
        clickItem(search, R.id.addre_poi, 0);
        // receiveResult hands the search screen's result to the nearby screen as its activity
        // result, matched to the intent it sent.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertNotNull(waitForText(a, "清源路汽车美容洗车店"));
        ListView rows = a.findViewById(R.id.bus_line_list);
        // After the picked address, the station list is searched again around it, and its first
        // station becomes "兴华大街".
        assertTrue(waitFor(() -> ((ResultGetSchoolBusNearestLine.Data.Station) rows.getAdapter().getItem(0))
                .getStation().equals("兴华大街")));
    }
}
