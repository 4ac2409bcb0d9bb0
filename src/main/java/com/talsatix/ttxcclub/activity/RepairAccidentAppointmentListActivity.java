/*
 * Books an accident-repair appointment slot for the repairApptId received in the intent extras.
 * Startup requests the allowed date range, parses its start and end into minDate and maxDate, and
 * sets the query range to cover them. The user narrows the range with one shared date picker, then
 * queries available schedule slots, which are appended to the list behind the adapter. Tapping a
 * slot stores its position and schedule id and asks for confirmation. Confirming posts the
 * booking, and a successful reply removes the slot and closes the screen.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.RepairApptPlanAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetRepairApptDatedPlan;
import com.talsatix.ttxcclub.result.ResultRepairGetPlanSearchDate;
import com.talsatix.ttxcclub.view.MyTimePickerView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.TimeUtil;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RepairAccidentAppointmentListActivity extends DataLoadActivity implements View.OnClickListener
        , MyTimePickerView.OnTimeSelectListener, RepairApptPlanAdapter.OnDatePlanListener {

    /**
     * Query range and allowed bounds. All four are changed in place with setTime, so each keeps
     * its own Date instance.
     */
    private Date fromDate, toDate, minDate, maxDate;
    private RadioButton rbDateFrom, rbDateTo;
    /**
     * Tells onTimeSelect which end of the range the shared picker is editing.
     */
    private boolean isSelectFrom;
    private MyTimePickerView pvTime;

    private int repairApptId;
    private String takenId = "";
    // plan
    private WaterDropListView mStudentAvailablePlanListView;
    private List<ResultGetRepairApptDatedPlan.Data.Items> mStudentAvailablePlanList;
    private RepairApptPlanAdapter mStudentAvailablePlanAdapter;
    private CircleProgressBar mCircleProgressBar;
    private ResultRepairGetPlanSearchDate.Data planSearchDate;
    private int repairScheduleId;
    /**
     * Position of the tapped slot in the list, used to remove it after a successful booking.
     */
    private int handledPos;    //处理的条目 位置
    private ResultGetRepairApptDatedPlan.Data.Items handledPlan;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_accident_appointment_list;
    }

    @Override
    protected void initParams(MParam params) {
        switch (params.getApi()) {
            case GET_ACCIDENT_REPAIRAPPT_SCHEDULE:     //事故维修预约日期内可用时间
                params.addParam("startDate", TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_));
                params.addParam("endDate", TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_));
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                params.addParam("takeCount", TAKE_COUNT);
                params.addParam("takenId", takenId);
                break;
            case POST_ACCIDENT_REPAIRAPPT_APPT:         //事故维修预约预约
                params.addParam("repairApptId", repairApptId);
                params.addParam("repairScheduleId", repairScheduleId);
                break;
        }
        loadData(params);
    }

    @Override
    protected void disposeResult(API tag, String result) {
        // The progress bar is hidden for every reply, including a null one.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (result == null) {
            return;
        }

        switch (tag) {
            /**获取预约起始时间*/
            case GET_ACCIDENT_REPAIRAPPT_DATERANGE:
                ResultRepairGetPlanSearchDate mResultGetStudentPlanSearchDate = fromJson(result, ResultRepairGetPlanSearchDate.class);
                if (!mResultGetStudentPlanSearchDate.isSuccess()) {
                    showToast(mResultGetStudentPlanSearchDate.getFriendlyMessage());
                    return;
                }
                planSearchDate = mResultGetStudentPlanSearchDate.getData();
                // The date bounds are only known once this reply arrives, so picker clamping
                // depends on it having succeeded.
                initSelectDate();
                break;
            /**可用时间列表**/
            case GET_ACCIDENT_REPAIRAPPT_SCHEDULE:
                ResultGetRepairApptDatedPlan result2 = fromJson(result, ResultGetRepairApptDatedPlan.class);
                if (!result2.isSuccess()) {
                    showToast(result2.getFriendlyMessage());
                    return;
                }
                List<ResultGetRepairApptDatedPlan.Data.Items> items = result2.getData().getItems();
                // New slots are appended; the query button clears the adapter beforehand, so each
                // query shows a fresh list.
                if (items.size() > 0)
                    mStudentAvailablePlanList.addAll(items);
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;
            /**预约事故维修提交预约申请**/
            case POST_ACCIDENT_REPAIRAPPT_APPT:
                Result result1 = fromJson(result, Result.class);
                // The server's message is shown whether or not the booking succeeded.
                showToast(result1.getFriendlyMessage());
                if (!result1.isSuccess())
                    return;
                /*恢复页面*/
                mStudentAvailablePlanList.remove(handledPos);
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void init() {
        // initView must run before setListener, because setListener uses pvTime and the adapter
        // that initView creates.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_REPAIRAPPT_DATERANGE, true);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        // Without extras, repairApptId stays 0 and is still sent with the booking.
        repairApptId = bundle.getInt("repairApptId");
    }

    private void setListener() {
        int[] ids = {R.id.accident_btn_back, R.id.student_available_plan_rb_date_from,
                R.id.student_available_plan_rb_date_to,
                R.id.student_available_plan_btn_query};
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
        pvTime.setOnTimeSelectListener(this);

        //点击申请预定按钮
        mStudentAvailablePlanAdapter.setOnDatePlanListener(this);
    }

    private void initView() {
        // Placeholder instances that stay in use until the date-range reply overwrites their
        // times.
        fromDate = new Date();
        toDate = new Date();
        minDate = new Date();
        maxDate = new Date();
        rbDateFrom = (RadioButton) findViewById(R.id.student_available_plan_rb_date_from);
        rbDateTo = (RadioButton) findViewById(R.id.student_available_plan_rb_date_to);

        mStudentAvailablePlanList = new ArrayList<>();
        mStudentAvailablePlanListView = (WaterDropListView) findViewById(R.id.student_available_plan_listview);
        // Pull-to-load and refresh are off, so each query loads the whole slot list at once.
        mStudentAvailablePlanListView.setPullLoadEnable(false);
        mStudentAvailablePlanListView.setPullRefreshEnable(false);
        mStudentAvailablePlanAdapter = new RepairApptPlanAdapter(RepairAccidentAppointmentListActivity.this, mStudentAvailablePlanList);
        mStudentAvailablePlanListView.setAdapter(mStudentAvailablePlanAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.student_available_plan_progressbar);

        pvTime = new MyTimePickerView(this, MyTimePickerView.Type.YEAR_MONTH_DAY);
        Calendar now = Calendar.getInstance();
        // The picker offers only the current year and the next year.
        pvTime.setRange(now.get(Calendar.YEAR),now.get(Calendar.YEAR)+1);//起始年+1
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.student_available_plan_btn_query:
                // The bar stays visible until disposeResult hides it on the reply.
                mCircleProgressBar.setVisibility(View.VISIBLE);
                mStudentAvailablePlanAdapter.clear();
                loadData(API.GET_ACCIDENT_REPAIRAPPT_SCHEDULE, false);
                break;
            case R.id.student_available_plan_rb_date_from:
                // The picker opens on the current value of the end being edited.
                pvTime.setTime(fromDate);
                isSelectFrom = true;
                pvTime.show();
                break;
            case R.id.student_available_plan_rb_date_to:
                pvTime.setTime(toDate);
                isSelectFrom = false;
                pvTime.show();
                break;
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        // The start date is clamped to the range minDate to toDate, and the end date to fromDate
        // to maxDate. For example, with minDate on the 5th and toDate on the 12th, picking the 2nd
        // as start gives the 5th, and picking the 20th gives the 12th.
        if (isSelectFrom) {
            if (date.before(minDate)) {
                refreshDate(minDate, true);
            } else if (date.after(toDate)) {
                refreshDate(toDate, true);
            } else
                refreshDate(date, true);
        } else {
            if (date.before(fromDate)) {
                refreshDate(fromDate, false);
            } else if (date.after(maxDate)) {
                refreshDate(maxDate, false);
            } else {
                refreshDate(date, false);
            }
        }
    }

    private void refreshDate(Date date, boolean isFrom) {
        if (isFrom) {
            // Only the millisecond value is copied, so fromDate never becomes the same object as
            // minDate or toDate.
            fromDate.setTime(date.getTime());
            rbDateFrom.setText(TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_MD));
        } else {
            toDate.setTime(date.getTime());
            rbDateTo.setText(TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_MD));
        }
    }

    private void initSelectDate() {
        String startDate = planSearchDate.getStartDate();
        // The server dates are year-month-day strings split on "-". Fewer than three parts or a
        // non-numeric part would throw here.
        String[] startDateStr = startDate.split("-");
        int startYear = Integer.parseInt(startDateStr[0]);
        int startMonth = Integer.parseInt(startDateStr[1]);
        int startDay = Integer.parseInt(startDateStr[2]);
        Calendar calendarMin = Calendar.getInstance();
        // Calendar months are 0-based, so month part 3 becomes index 2. The time of day stays at
        // the current time because only the date fields are set.
        calendarMin.set(startYear, startMonth - 1, startDay);
        minDate.setTime(calendarMin.getTimeInMillis());
        // The query range starts at the full allowed range: from equals minDate and to equals
        // maxDate.
        refreshDate(minDate, true);

        String endDate = planSearchDate.getEndDate();
        String[] endDateStr = endDate.split("-");
        int endYear = Integer.parseInt(endDateStr[0]);
        int endMonth = Integer.parseInt(endDateStr[1]);
        int endDay = Integer.parseInt(endDateStr[2]);
        Calendar calendarMax = Calendar.getInstance();
        calendarMax.set(endYear, endMonth - 1, endDay);
        maxDate.setTime(calendarMax.getTimeInMillis());
        refreshDate(maxDate, false);
    }


    @Override
    public void onDatePlan(int position) {
        handledPos = position;
        // Kept so that the dialog text can show the slot's time and weekday.
        handledPlan = mStudentAvailablePlanList.get(handledPos);
        repairScheduleId = handledPlan.getRepairScheduleId();
        showAddPlanConfirmDialog();
    }

    private void showAddPlanConfirmDialog() {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitle(R.string.confirm_to_date);
        alertDialog.setLeftButton(R.string.cancel);
        alertDialog.setRightButton(R.string.ok);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("预约" + handledPlan.getScheduleTime() + " " + handledPlan.getScheduleTimeDayOfWeek() + "？");
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alertDialog.addContentView(textView);
        alertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // The booking uses the repairScheduleId stored by onDatePlan for the tapped slot.
                loadData(API.POST_ACCIDENT_REPAIRAPPT_APPT, true);
            }
        });

        alertDialog.show();
    }
}
