/*
 * Runs the accident, quotation, repair-appointment and driver screens under Robolectric as the
 * coach, security-department and shop users would, and checks both the screens and the rows in
 * server.store. Each test reaches its first screen through entry or builds it directly, then opens
 * further screens with next for plain launches or child for launches that await a result. Every
 * child call pushes its request onto the asked deque and the matching back pops it, so nested
 * result screens must be handed back innermost first. Validation rules are checked by the toast
 * each refused submit shows, and saves are checked by reading store rows.
 */
package com.talsatix.ttxcclub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.talsatix.ttxcclub.activity.*;
import com.talsatix.ttxcclub.model.MySides;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;

import javax.imageio.ImageIO;

/** Jobs of the accident / repair area against the stand-in. */
public class RepairJobsTest extends AppTest {
    /**
     * Login phone numbers for three staff roles: COACH opens the coach's lists, SECURITY reaches
     * the security list through security(), and SHOP opens the loss-quote and repair-shop lists.
     */
    private static final String COACH = "13900000101", SECURITY = "13900000103", SHOP = "13900000104";
    /**
     * Open for-result requests, newest on top; child pushes and back pops, so a select screen
     * opened from a child is returned before that child is.
     */
    private final Deque<IntentForResult> asked = new ArrayDeque<>();

    // helpers

    /** From the app's start, logged in as the staff user: the 'Mine' tab, then its entry row for the user's role. */
    private static <T extends Activity> T entry(String phone, int row, Class<T> c) throws Exception {
        // Every user here logs in with the same password.
        loginAs(phone, "123456");
        MainActivity main = startApp();
        click(main, R.id.main_tab_treasure_box);
        // The entry row must be visible for this user's role before it is clicked, so a user of
        // the wrong role fails here rather than at the click.
        assertTrue(main.findViewById(row).isShown());
        // Each get call removes one recorded launch, and the loop ends only when both queues
        // return null, so next sees only the screen opened by the row click; because of the ||,
        // the for-result queue is checked only once the plain queue is empty.
        while (shadowOf(main).getNextStartedActivity() != null || shadowOf(main).getNextStartedActivityForResult() != null) {
            // screens the start opened are left behind
        }
        click(main, row);
        return next(main, c);
    }

    private static RepairAccidentListActivity security() throws Exception {
        return entry(SECURITY, R.id.layout_baoweichu, RepairAccidentListActivity.class);
    }

    /** Builds the screen the activity opened last, checking which one it is. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Also drops the for-result entry, if any, so a later request call does not pick up this
        // launch.
        shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing opened", i);
        // Comparing class names makes the test fail at once when a tap opens a different screen
        // than expected.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        // setup drives the new activity through create, start and resume using the launch intent,
        // so extras the screen reads in onCreate are present.
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /** Builds the screen the parent opened for a result; {@link #back} hands its result back. */
    private <T extends Activity> T child(Activity parent, Class<T> c) {
        asked.push(request(parent, c));
        // The screen is built from the intent of the request just pushed, so back can later return
        // the result against that same request.
        return Robolectric.buildActivity(c, asked.peek().intent).setup().get();
    }

    private static IntentForResult request(Activity parent, Class<?> c) {
        // Waits because some screens launch only after an asynchronous reply; if no launch
        // appears, the assertion fails.
        assertTrue(waitFor(() -> shadowOf(parent).peekNextStartedActivityForResult() != null));
        // Throws away the plain-start record of the same launch so it cannot be mistaken later for
        // a screen opened by next.
        shadowOf(parent).getNextStartedActivity();
        IntentForResult r = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(c.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    private void back(Activity parent, Activity child) {
        // A child that has not called finish, for example one whose commit was refused, has no
        // result to return, so this fails first.
        assertTrue(child.isFinishing());
        // Passes the child's result code and intent back against the request popped from asked, so
        // the parent's onActivityResult gets the request code it asked with.
        shadowOf(parent).receiveResult(asked.pop().intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks the choice in the RepairSelectListActivity that the screen opened. */
    private void choose(Activity parent, String choice) {
        RepairSelectListActivity s = child(parent, RepairSelectListActivity.class);
        // The row index is the choice's position in the STRINGS list the screen was given; the
        // list is tapped at that index with no header offset.
        int i = s.getIntent().getStringArrayListExtra("STRINGS").indexOf(choice);
        ((ListView) s.findViewById(R.id.video_list)).performItemClick(null, i, i);
        back(parent, s);
    }

    private static int count(ListView lv) {
        Adapter a = lv.getAdapter();
        // A ListView with header or footer views wraps its adapter, and the wrapper's count
        // includes them; for 6 data rows and 1 header the wrapper gives 7, the wrapped adapter 6.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    private static View row(ListView lv, int i) {
        // Builds a fresh row view with no convertView instead of reading an on-screen child, so
        // the listeners the adapter sets in getView are attached even when the list has no
        // laid-out children.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    private static void tap(ListView lv, int i) {
        // Data index i is shifted past the header views so that i is 0-based over data rows,
        // matching count.
        lv.performItemClick(null, i + lv.getHeaderViewsCount(), 0);
    }

    /** Taps the view of the id in the list's row. */
    private static void tap(ListView lv, int i, int id) {
        // The click reaches the listener set on this freshly built row view; it is not a view
        // taken from the screen.
        row(lv, i).findViewById(id).performClick();
    }

    private static ListView list(Activity a, int id, int rows) {
        ListView lv = a.findViewById(id);
        // Polls until the list reaches the expected size; the failure message carries the size
        // actually reached.
        assertTrue("rows: " + count(lv), waitFor(() -> count(lv) == rows));
        return lv;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view of the id in the dialog shown last, once that dialog has it. */
    private static Dialog inDialog(int id) {
        // Waits until the latest dialog exists and contains the id, since dialogs may appear only
        // after a reply.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null));
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Returns the dialog so the caller can read other views in it after the click.
        return ShadowDialog.getLatestDialog();
    }

    private static boolean clickText(View v, String text) {
        // contentEquals compares the expected text with any CharSequence, including spanned text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // Returns the click's result, which is false when the view has no click listener; the
            // parent loop then keeps searching the remaining children.
            return v.performClick();
        }
        // Depth-first over the children; only ViewGroups are descended into, and the first
        // matching view that takes the click ends the search.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Adds a photo as the gallery screen hands it back; waits until it is uploaded and shown. */
    private static void addPhoto(Activity a) throws Exception {
        click(a, R.id.iv_btn_photo_up);
        // Picks the dialog option that leads to the photo-picker screen, found by its label text.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机选择"));
        IntentForResult r = request(a, PhotoSelectNewActivity.class);
        // A real 40 by 30 PNG on disk gives the form a readable image to upload.
        File f = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        // Hands back the result as the picker would, with the code extra and a one-item path list
        // holding the temp file.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putExtra("code", 100).putStringArrayListExtra("path", new ArrayList<>(List.of(f.getPath()))));
        GridView g = a.findViewById(R.id.horizontal_scrollView);
        // One grid item shows that the photo was taken in and displayed.
        assertTrue(waitFor(() -> g.getAdapter().getCount() == 1));
    }

    private static boolean toast(String expected) {
        // Unlike comparing latestToast directly, this polls, for toasts that follow a server
        // reply; a null toast never matches.
        return waitFor(() -> expected.equals(latestToast()));
    }

    private static Map<String, Object> find(String table, String field, Object value) {
        return server.store.find(table, field, value);
    }

    private static long num(Map<String, Object> row, String field) {
        // Widening through Number copes with stored values of any numeric type, and returning long
        // lets assertEquals take int literals.
        return ((Number) row.get(field)).longValue();
    }

    // The security dept's accidents

    @Test
    public void securityDeptOpensAccidentsByStatusAndDeletesAnUnconfirmedOne() throws Exception {
        RepairAccidentListActivity a = security();
        // The security list has six accidents in fixed order; the later indices rely on that
        // order.
        ListView lv = list(a, R.id.video_list, 6);
        tap(lv, 1);
        next(a, RepairAccidentDetailFinishActivity.class);
        // Row 4 hides its delete button while row 5 offers one, so deletion is allowed only for
        // some rows.
        assertEquals(View.GONE, row(lv, 4).findViewById(R.id.tv_del).getVisibility());
        tap(lv, 5, R.id.tv_del);
        inDialog(R.id.custom_alert_dialog_btn_right);
        // Deleting row 5 takes the list from six rows to five and removes accident 1001 from the
        // store.
        assertTrue(waitFor(() -> count(lv) == 5));
        assertNull(find("accidents", "accidentId", 1001));
    }

    private static RepairAccidentAddActivity reportForm() throws Exception {
        RepairAccidentListActivity l = security();
        click(l, R.id.accident_add);
        return next(l, RepairAccidentAddActivity.class);
    }

    @Test
    public void securityDeptReportsAnAccidentWithOwnSideAndPhoto() throws Exception {
        RepairAccidentAddActivity a = reportForm();
        ViewGroup types = a.findViewById(R.id.flow_radiogroup1);
        // The four accident-type options come from a reply, so they are awaited before one is
        // picked.
        assertTrue(waitFor(() -> types.getChildCount() == 4));
        // Submitting the empty form is refused first on the missing accident number.
        click(a, R.id.add_btn_repair);
        assertEquals("请输入事故单编号", latestToast());
        type(a, R.id.et_accident_num, "SG20261230");
        click(a, R.id.layout_accident_time);
        // Confirms the time picker with the time it shows.
        inDialog(R.id.my_time_picker_btn_ok);

        click(a, R.id.tv_add_mine);
        RepairOurPartInfoActivity o = child(a, RepairOurPartInfoActivity.class);
        // Committing the own-side screen empty is refused first on the missing department.
        click(o, R.id.our_part_commit);
        assertEquals("请选择事故责任部门", latestToast());
        type(o, R.id.tv_car_Plate_num, "沪A12345");
        type(o, R.id.et_employee_num, "E001");
        // Typing the employee number makes the screen fill in the school number and the name from
        // a lookup, which is awaited.
        assertTrue(waitFor(() -> "XC-345".equals(text(o, R.id.num_in_school)) && "王教练".equals(text(o, R.id.et_employee_name))));
        click(o, R.id.layout_accident_department);
        choose(o, "教练部");
        click(o, R.id.layout_responsibility);
        choose(o, "全责");
        click(o, R.id.tv_pay_type);
        choose(o, "保险理赔");
        click(o, R.id.our_part_commit);
        // The own-side screen finishes on a valid commit, and its result adds one row to the
        // form's own-side list.
        back(a, o);
        assertEquals(1, count(a.findViewById(R.id.lv_we_side_info)));

        ((ViewGroup) types.getChildAt(0)).getChildAt(0).performClick();
        type(a, R.id.et_repair_accident_detail, "路口追尾");
        type(a, R.id.et_repair_loss, "前保险杠破损");
        type(a, R.id.et_name, "赵科长");
        click(a, R.id.add_btn_repair);
        // With text fields filled, the next refusal is the missing photo.
        assertEquals("请上传事故照片", latestToast());
        addPhoto(a);
        // an own side lacking the coach's number (blanked in the form's list) is refused, and no accident is kept
        MySides side = (MySides) ((ListView) a.findViewById(R.id.lv_we_side_info)).getAdapter().getItem(0);
        // Edits the item held by the form's list adapter, so the next submit sends the blank
        // number.
        side.setCoachEmployeeNum("");
        click(a, R.id.add_btn_repair);
        // Waits for the server replies so the checks below see the outcome of the refused submit,
        // not a submit still in flight.
        waitForReplies();
        assertFalse(a.isFinishing());
        assertNull(find("accidents", "accidentNum", "SG20261230"));
        // Restoring the number makes the same submit succeed.
        side.setCoachEmployeeNum("E001");
        click(a, R.id.add_btn_repair);
        assertTrue(toast("提交成功"));
        assertTrue(a.isFinishing());
        Map<String, Object> acc = find("accidents", "accidentNum", "SG20261230");
        // A new report is stored with process status 1.
        assertEquals(1, num(acc, "processStatus"));
        // Only the first type option was picked, so one type is stored.
        assertEquals(List.of("追尾"), acc.get("accidentTypes"));
        // The stored image path shows that the photo was uploaded before the accident was saved.
        assertTrue(((List<?>) acc.get("images")).get(0).toString().contains("/oss/"));
        assertEquals("全责", find("accidentMySides", "accidentId", acc.get("accidentId")).get("duty"));
    }

    @Test
    public void offSiteAccidentNeedsTheOtherPartysPlate() throws Exception {
        RepairAccidentAddActivity a = reportForm();
        click(a, R.id.layout_address);
        // Picking this location option reveals the other-party section, checked next.
        choose(a, "场外");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_other_side).getVisibility());
        click(a, R.id.tv_add_other_side);
        RepairOtherPartInfoActivity o = child(a, RepairOtherPartInfoActivity.class);
        click(o, R.id.other_part_commit);
        // The other-party screen refuses a commit without the other vehicle's plate.
        assertEquals("请输入对方车辆号牌", latestToast());
        type(o, R.id.et_vehicle_PlateNum, "沪C11111");
        click(o, R.id.other_part_commit);
        back(a, o);
        assertEquals(1, count(a.findViewById(R.id.lv_other_side_info)));
    }

    @Test
    public void securityDeptChangesTheDutyOfAVehicle() throws Exception {
        RepairAccidentListActivity a = security();
        // Row 3's change button opens the editing screen for that accident, not the plain detail
        // screen.
        tap(list(a, R.id.video_list, 6), 3, R.id.tv_super_change);
        RepairAccidentDetailSuperActivity s = next(a, RepairAccidentDetailSuperActivity.class);
        // Tapping the single own-side row opens a select list for a result from the editing
        // screen, which choose then answers.
        tap(list(s, R.id.lv_we_side_info, 1), 0, R.id.layout_detail);
        choose(s, "次责");
        click(s, R.id.btn_repair_finish_super);
        assertTrue(toast("修改成功"));
        // The edit is saved to own-side row 2003.
        assertEquals("次责", find("accidentMySides", "mySideId", 2003).get("duty"));
    }

    // Reading an accident file and its quotation

    /** The coach's finished accident SG20261205, opened from the coach's list. */
    private static RepairAccidentDetailFinishActivity finishedFile() throws Exception {
        RepairMyAccidentListActivity l = entry(COACH, R.id.layout_my_accident, RepairMyAccidentListActivity.class);
        // Row 1 of the coach's six-row list is the finished file opened below.
        tap(list(l, R.id.video_list, 6), 1);
        return next(l, RepairAccidentDetailFinishActivity.class);
    }

    @Test
    public void coachReadsAFinishedFileWithTypesPhotosAndFault() throws Exception {
        RepairAccidentDetailFinishActivity a = finishedFile();
        // The finished file lists four own-side vehicles.
        ListView sides = list(a, R.id.lv_we_side_info, 4);
        assertEquals("2026-12-08 16:00", text(a, R.id.tv_accident_result_time));
        click(a, R.id.layout_accident_detail);
        RepairAccidentDetailCommonActivity c = next(a, RepairAccidentDetailCommonActivity.class);
        assertEquals("刮擦", text(c, R.id.tv_accident_type));
        // The accident detail screen shows one photo.
        assertEquals(1, ((GridView) c.findViewById(R.id.horizontal_scrollView)).getAdapter().getCount());
        tap(sides, 0, R.id.layout_detail);
        // The first own-side vehicle's detail shows the stored fault level.
        assertEquals("一般过失", text(next(a, RepairOurPartInfoDetailfinishActivity.class), R.id.tv_fault_level));
    }

    @Test
    public void quotationOfAFinishedFileShowsAndAddsEachPartOnce() throws Exception {
        RepairAccidentDetailFinishActivity a = finishedFile();
        tap(list(a, R.id.lv_we_side_info, 4), 0, R.id.layout_detail);
        RepairOurPartInfoDetailfinishActivity s = next(a, RepairOurPartInfoDetailfinishActivity.class);
        // The quotation section is shown only after a reply, so it is awaited.
        assertTrue(waitFor(() -> s.findViewById(R.id.layout_quotelation_show).getVisibility() == View.VISIBLE));
        click(s, R.id.accident_tv_add);
        RepairQuotationForLookActivity q = next(s, RepairQuotationForLookActivity.class);
        // The file starts with one quotation item.
        assertTrue(waitFor(() -> "1项".equals(text(q, R.id.tv_paint_num))));
        // Each pass adds one item, so the total count reads 2 after the first pass and 3 after the
        // second.
        for (String n : new String[]{"2项", "3项"}) {
            click(q, R.id.bt_repair_add);
            // The add dialog is held in a local so the same dialog can be filled and confirmed
            // after the select screen returns.
            Dialog add = ShadowDialog.getLatestDialog();
            add.findViewById(R.id.bt_choose_open).performClick();
            choose(q, "大灯");
            ((TextView) add.findViewById(R.id.tv_price)).setText("100");
            add.findViewById(R.id.custom_alert_dialog_btn_right).performClick();
            assertTrue(waitFor(() -> n.equals(text(q, R.id.tv_all_num))));
        }
        // One existing plus two added items gives three stored quotations for own side 2005.
        assertEquals(3, server.store.where("quotations", "mySideId", 2005).size());
    }

    // Rulings of the security dept

    @Test
    public void securityDeptRulesOnAReconsideration() throws Exception {
        RepairAccidentListActivity l = security();
        // Row 4 is the accident awaiting a ruling on a reconsideration.
        tap(list(l, R.id.video_list, 6), 4);
        RepairAccidentDetailForDeptPendingReconsiderationActivity a = next(l, RepairAccidentDetailForDeptPendingReconsiderationActivity.class);
        assertTrue(waitFor(() -> "SG20261202".equals(text(a, R.id.et_accident_num))));
        click(a, R.id.layout_accident_reason);
        RepairReasonForReconsiderationListActivity reasons = next(a, RepairReasonForReconsiderationListActivity.class);
        // The reason list built for the accident holds one reconsideration reason.
        assertEquals(1, count(reasons.findViewById(R.id.video_list)));
        // The first refusal is the missing statement.
        click(a, R.id.add_btn_repair);
        assertEquals("请填写陈述原因", latestToast());
        click(a, R.id.layout_last_result);
        choose(a, "维持原判");
        type(a, R.id.et_repair_reason_reconsideration, "行车记录显示我方未让行");
        click(a, R.id.add_btn_repair);
        // With result and statement given, the next refusal is the missing photo.
        assertEquals("请上传照片", latestToast());
        addPhoto(a);
        click(a, R.id.add_btn_repair);
        assertTrue(toast("提交成功"));
        Map<String, Object> acc = find("accidents", "accidentId", 1002);
        // A ruling moves accident 1002 to process status 3 and stores the chosen result.
        assertEquals(3, num(acc, "processStatus"));
        assertEquals("维持原判", acc.get("reconsiderationResult"));
    }

    @Test
    public void securityDeptRecordsTheFaultOfEachVehicle() throws Exception {
        RepairAccidentListActivity l = security();
        tap(list(l, R.id.video_list, 6), 2);
        RepairAccidentDetailForSecurityDeptPendingFaultActivity a = next(l, RepairAccidentDetailForSecurityDeptPendingFaultActivity.class);
        ListView sides = list(a, R.id.lv_we_side_info, 1);
        // Finishing is refused while a vehicle still has no fault ruling.
        click(a, R.id.btn_repair_finish_quotation);
        assertEquals("有未处理的过失判定", latestToast());
        tap(sides, 0, R.id.layout_detail);
        RepairOurPartInfoDetailPendingFaultActivity f = child(a, RepairOurPartInfoDetailPendingFaultActivity.class);
        click(f, R.id.btn_commit);
        assertEquals("请输入实际扣款金额", latestToast());
        // A lone dot does not count as an amount.
        type(f, R.id.et_real_pay_prive, ".");
        click(f, R.id.layout_fault_level);
        choose(f, "重大过失");
        type(f, R.id.tv_fault_terms, "安全操作规程第2条");
        click(f, R.id.btn_commit);
        // Even with fault level and terms filled, the dot amount is refused again and the screen
        // stays open.
        assertEquals("请输入实际扣款金额", latestToast());
        assertFalse(f.isFinishing());
        type(f, R.id.et_real_pay_prive, "200");
        click(f, R.id.btn_commit);
        // Only the valid amount lets the child finish, so back can hand its result to the parent.
        back(a, f);
        click(a, R.id.btn_repair_finish_quotation);
        assertTrue(toast("提交成功"));
        // Finishing moves accident 1004 to status 5, stores the fault level, and creates a repair
        // appointment for own side 2004 with status 1.
        assertEquals(5, num(find("accidents", "accidentId", 1004), "processStatus"));
        assertEquals("重大过失", find("accidentMySides", "mySideId", 2004).get("faultLevel"));
        assertEquals(1, num(find("repairAppts", "mySideId", 2004), "repairStatus"));
    }

    // The coach's accidents

    @Test
    public void coachDisputesTheDutyWithAReason() throws Exception {
        RepairMyAccidentListActivity l = entry(COACH, R.id.layout_my_accident, RepairMyAccidentListActivity.class);
        tap(list(l, R.id.video_list, 6), 5);
        RepairAccidentDetailForCoachActivity a = next(l, RepairAccidentDetailForCoachActivity.class);
        assertTrue(waitFor(() -> "SG20261201".equals(text(a, R.id.et_accident_num))));
        // Choosing disagreement makes a reason required before submitting.
        click(a, R.id.rb_no_agree);
        click(a, R.id.btn_commit);
        assertEquals("请输入您不同意的原因", latestToast());
        type(a, R.id.et_no_agree_reason, "对方全责");
        click(a, R.id.btn_commit);
        assertTrue(toast("已提交复议申请"));
        assertTrue(a.isFinishing());
        // The reconsideration request moves accident 1001 to process status 2.
        assertEquals(2, num(find("accidents", "accidentId", 1001), "processStatus"));
    }

    // Quotations of the repair dept

    @Test
    public void repairDeptQuotesAPartAndAPhoto() throws Exception {
        RepairAccidentLossQuoteListActivity l = entry(SHOP, R.id.layout_loss_quote, RepairAccidentLossQuoteListActivity.class);
        tap(list(l, R.id.video_list, 4), 0);
        RepairAccidentDetailForDeptPendingQuotationActivity a = next(l, RepairAccidentDetailForDeptPendingQuotationActivity.class);
        ListView sides = list(a, R.id.lv_we_side_info, 1);
        click(a, R.id.btn_repair_finish_quotation);
        // Finishing is refused while any vehicle lacks a quotation.
        assertEquals("您有未填写报价的车辆", latestToast());
        tap(sides, 0, R.id.layout_detail);
        RepairOurPartInfoDetailAddQuotationActivity s = next(a, RepairOurPartInfoDetailAddQuotationActivity.class);
        click(s, R.id.accident_tv_add);
        RepairNewQuotationActivity q = next(s, RepairNewQuotationActivity.class);
        click(q, R.id.bt_change_add);
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.bt_choose_open).performClick();
        // Confirming the part picker with its preselected entry fills the dialog's name field,
        // checked next.
        inDialog(R.id.repair_picker_btn_ok);
        assertEquals("前保险杠", ((TextView) add.findViewById(R.id.tv_name)).getText().toString());
        ((TextView) add.findViewById(R.id.tv_price)).setText(".");
        add.findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        // A lone dot is refused as a unit price.
        assertEquals("请输入单价", latestToast());
        ((TextView) add.findViewById(R.id.tv_price)).setText("650");
        // Raises the part count from one to two before confirming.
        add.findViewById(R.id.count_add).performClick();
        add.findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        assertTrue(waitFor(() -> "1项".equals(text(q, R.id.tv_change_num))));
        // One item worth 650 times a count of 2 gives the total 1300.0.
        assertEquals("￥1300.0", text(q, R.id.tv_change_price));
        addPhoto(q);
        // The photo upload is stored under own side 2009; polling waits for it.
        assertTrue(waitFor(() -> !server.store.where("quotationImgs", "mySideId", 2009).isEmpty()));
        assertEquals(2, num(find("quotations", "mySideId", 2009), "partCount"));
    }

    @Test
    public void repairDeptFinishesACompleteQuotation() throws Exception {
        RepairAccidentLossQuoteListActivity l = entry(SHOP, R.id.layout_loss_quote, RepairAccidentLossQuoteListActivity.class);
        tap(list(l, R.id.video_list, 4), 3);
        RepairAccidentDetailForDeptPendingQuotationActivity a = next(l, RepairAccidentDetailForDeptPendingQuotationActivity.class);
        list(a, R.id.lv_we_side_info, 1);
        click(a, R.id.btn_repair_finish_quotation);
        assertTrue(toast("报价已完成"));
        // Row 3 already has a complete quotation, so finishing succeeds at once and moves accident
        // 1003 to status 4.
        assertEquals(4, num(find("accidents", "accidentId", 1003), "processStatus"));
    }

    @Test
    public void repairDeptSupervisorFinishesTheQuotationOfAnAssignedFile() throws Exception {
        RepairAccidentLossQuoteListActivity l = entry(SHOP, R.id.layout_loss_quote, RepairAccidentLossQuoteListActivity.class);
        // The assign button on row 2 opens the supervisor's quotation screen, which finishes
        // itself on success.
        tap(list(l, R.id.video_list, 4), 2, R.id.tv_assign);
        RepairAccidentDetailForDeptPendingSuperQuotationActivity a = next(l, RepairAccidentDetailForDeptPendingSuperQuotationActivity.class);
        list(a, R.id.lv_we_side_info, 1);
        click(a, R.id.btn_repair_finish_quotation);
        assertTrue(toast("报价已完成"));
        assertTrue(a.isFinishing());
    }

    // The coach's repair appointments

    @Test
    public void coachOpensRepairAppointmentsByStatus() throws Exception {
        RepairAccidentCarRepairForCoachListActivity l = entry(COACH, R.id.layout_car_repair, RepairAccidentCarRepairForCoachListActivity.class);
        // The coach's list has four appointments, and which screen a row opens depends on the row.
        ListView lv = list(l, R.id.video_list, 4);
        tap(lv, 0);
        RepairAccidentDetailRepairEveActivity e = next(l, RepairAccidentDetailRepairEveActivity.class);
        // The appointment number is set on creation; the address arrives later and is awaited.
        assertEquals("WX20261205-4", text(e, R.id.et_accident_appt_num));
        assertTrue(waitFor(() -> "浦东汽修厂".equals(text(e, R.id.tv_outside_address))));
        tap(lv, 2);
        next(l, RepairAccidentDetailRepairApptActivity.class);
    }

    @Test
    public void coachBooksARepairSlot() throws Exception {
        RepairAccidentCarRepairForCoachListActivity l = entry(COACH, R.id.layout_car_repair, RepairAccidentCarRepairForCoachListActivity.class);
        tap(list(l, R.id.video_list, 4), 3, R.id.tv_appointment);
        RepairAccidentAppointmentListActivity a = next(l, RepairAccidentAppointmentListActivity.class);
        // The query is usable once the end date field has been filled.
        assertTrue(waitFor(() -> !text(a, R.id.student_available_plan_rb_date_to).isEmpty()));
        click(a, R.id.student_available_plan_btn_query);
        // The query returns ten open slots; booking the first one asks for confirmation in a
        // dialog.
        tap(list(a, R.id.student_available_plan_listview, 10), 0, R.id.item_repair_appt_plan_btn_date);
        inDialog(R.id.custom_alert_dialog_btn_right);
        assertTrue(toast("预约成功"));
        assertTrue(a.isFinishing());
        // Booking moves appointment 5001 to repair status 2.
        assertEquals(2, num(find("repairAppts", "repairApptId", 5001), "repairStatus"));
    }

    @Test
    public void coachEvaluatesAFinishedRepair() throws Exception {
        RepairAccidentCarRepairForCoachListActivity l = entry(COACH, R.id.layout_car_repair, RepairAccidentCarRepairForCoachListActivity.class);
        tap(list(l, R.id.video_list, 4), 0, R.id.tv_evaluate);
        // The evaluate button's launch is awaited, then its extras are checked instead of building
        // the screen.
        assertTrue(waitFor(() -> shadowOf(l).peekNextStartedActivity() != null));
        Intent i = shadowOf(l).getNextStartedActivity();
        assertEquals(OrderReviewDetailActivity.class.getName(), i.getComponent().getClassName());
        // The appointment id is passed as a string in triggerBy.
        assertEquals("5004", i.getStringExtra("triggerBy"));
        assertEquals("驾校维修厂", ((com.talsatix.ttxcclub.result.ResultEvaluationObjectList.Items) i.getSerializableExtra("evaItem")).getObjectName());
    }

    // The repair shop

    @Test
    public void repairShopStartsOneRepairAndCompletesAnother() throws Exception {
        RepairAccidentCarRepairListActivity l = entry(SHOP, R.id.layout_car_repair_xlc, RepairAccidentCarRepairListActivity.class);
        // The shop's list has three appointments; row 2 awaits repair and row 1 is under repair.
        ListView lv = list(l, R.id.video_list, 3);
        tap(lv, 2);
        RepairAccidentDetailWaitForRepairActivity w = next(l, RepairAccidentDetailWaitForRepairActivity.class);
        list(w, R.id.lv_we_side_info, 4);
        click(w, R.id.btn_repair_begin_repair);
        assertTrue(toast("已开始维修"));
        // Starting the repair moves appointment 5002 to status 3.
        assertEquals(3, num(find("repairAppts", "repairApptId", 5002), "repairStatus"));

        tap(lv, 1);
        RepairAccidentDetailRepairingActivity r = next(l, RepairAccidentDetailRepairingActivity.class);
        list(r, R.id.lv_we_side_info, 4);
        // Toggled before finishing; the address is then required.
        click(r, R.id.iv_off);
        click(r, R.id.btn_repair_finish_repair);
        assertEquals("请输入修理地点", latestToast());
        type(r, R.id.et_address, "浦东汽修厂");
        type(r, R.id.et_price, "880");
        click(r, R.id.btn_repair_finish_repair);
        assertTrue(toast("维修完成"));
        Map<String, Object> appt = find("repairAppts", "repairApptId", 5003);
        // Completion moves appointment 5003 to status 4 and stores the address typed in.
        assertEquals(4, num(appt, "repairStatus"));
        assertEquals("浦东汽修厂", appt.get("repairAddress"));
    }

    // Drivers (nothing opens the list: the system opens it by intent)

    @Test
    public void userQueriesADriversPointsAndDeletesTheDriver() throws Exception {
        loginAs(COACH, "123456");
        // Built directly with a default intent, since no screen of the app opens this list.
        DrverPersonListActivity a = Robolectric.buildActivity(DrverPersonListActivity.class).setup().get();
        ListView lv = list(a, R.id.driver_list, 1);
        tap(lv, 0, R.id.score_query_info);
        // The score query shows its figure in a dialog, which is read once its positive button
        // exists.
        assertEquals("5", ((TextView) inDialog(R.id.positive_button).findViewById(R.id.score_num)).getText().toString());
        tap(lv, 0, R.id.delete_item);
        inDialog(R.id.custom_alert_dialog_btn_right);
        // Deleting the only driver leaves the empty-state view shown and removes driver 6001 from
        // the store.
        assertTrue(waitFor(() -> a.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE));
        assertNull(find("followedDrivers", "autoDrivingLicenseId", 6001));
    }

    @Test
    public void userAddsADriverWithTheIssuingCity() throws Exception {
        loginAs(COACH, "123456");
        ActivityController<DrverPersonListActivity> c = Robolectric.buildActivity(DrverPersonListActivity.class).setup();
        DrverPersonListActivity l = c.get();
        list(l, R.id.driver_list, 1);
        click(l, R.id.add_driver);
        AddDriverInfoActivity a = next(l, AddDriverInfoActivity.class);
        click(a, R.id.btn_add);
        assertEquals("请输入姓名", latestToast());
        type(a, R.id.driver_name, "刘芳");
        click(a, R.id.btn_add);
        // With a name given, the next refusal is the missing city.
        assertEquals("请选择驾驶证核发省市", latestToast());
        // Each poll clicks the city field again and succeeds only once a dialog has a clickable
        // completion button, because the picker may not be ready on the first clicks.
        assertTrue(waitFor(() -> {
            click(a, R.id.driver_city);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && clickText(d.getWindow().getDecorView(), "完成");
        }));
        assertEquals("上海", text(a, R.id.driver_city));
        type(a, R.id.driver_num, "320102199002023456");
        type(a, R.id.driver_archives_num, "320012345678");
        click(a, R.id.btn_add);
        // The add screen finishes after a successful save, which is awaited.
        assertTrue(waitFor(a::isFinishing));
        assertEquals("刘芳", find("followedDrivers", "drivingLicenseNum", "320102199002023456").get("driverName"));
        // Pausing and resuming the list screen runs its resume path again; the count of two shows
        // that the list then holds the new driver.
        c.pause().resume();
        list(l, R.id.driver_list, 2);
    }
}
