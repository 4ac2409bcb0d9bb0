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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.activity.AddLimitRemingingActivity;
import com.talsatix.ttxcclub.activity.BusLineListActivity;
import com.talsatix.ttxcclub.activity.MetroFourActivity;
import com.talsatix.ttxcclub.activity.RegionSelectActivity;
import com.talsatix.ttxcclub.activity.ShuttleBusActivity;
import com.talsatix.ttxcclub.activity.StationParticularsActivity;
import com.talsatix.ttxcclub.activity.TheCarListForViolationInquiryActivity;
import com.talsatix.ttxcclub.activity.TheCarViolationInquiryDetailActivity;
import com.talsatix.ttxcclub.activity.TrafficTransferActivity;
import com.talsatix.ttxcclub.activity.ViolationInquiryActivity;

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
        assertNotNull(waitForText(a, "地铁4号线"));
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
        assertNotNull(waitForText(a, "宜春市"));
        clickItem(a, R.id.region_select_lv_city, 1);
        assertNotNull(waitForText(a, "高安市"));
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
}
