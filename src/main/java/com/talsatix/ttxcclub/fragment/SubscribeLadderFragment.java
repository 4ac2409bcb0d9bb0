/*
 * Lets the user choose a date window inside a range sent by the server, list the lessons that can
 * be booked in it page by page, and book one after confirming. init requests GET_LADDER_TIMER
 * first, and disposeResult passes that range to initSelectDate, which sets the bounds and the
 * default window. Date buttons open one shared picker whose choice is clamped in onTimeSelect, and
 * the query button requests GET_SCBSCRIBE_LESSON. initParams fills each request and disposeResult
 * handles each reply, with takenId as the shared paging cursor. Booking runs from the adapter
 * callback onDatePlan through a confirm dialog to GET_APPT_ADD, which removes the booked row on
 * success.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.SubScribeLadderAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.LadderLesson;
import com.talsatix.ttxcclub.model.LadderTimer;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultLadderTimer;
import com.talsatix.ttxcclub.result.ResultSubscribeLadder;
import com.talsatix.ttxcclub.view.MyTimePickerView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.TimeUtil;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能:预约课
 */
public class SubscribeLadderFragment extends DataLoadFragment implements View.OnClickListener,
        MyTimePickerView.OnTimeSelectListener, SubScribeLadderAdapter.OnDatePlanListener,
        WaterDropListView.IWaterDropListViewListener, AdapterView.OnItemClickListener {

    private WaterDropListView mStudentAvailablePlanListView;
    private CircleProgressBar mCircleProgressBar;
    private RadioButton rbDateFrom, rbDateTo;


    /**
     * Backing list shared with the adapter: replaced on a first page, appended on later pages, and
     * shortened by one after a successful booking.
     */
    private List<LadderLesson> items;

    private SubScribeLadderAdapter mStudentAvailablePlanAdapter;

    private MyTimePickerView pvTime;

    /**
     * Server-sent bookable range whose start and end strings are split on hyphens into year, month
     * and day.
     */
    private LadderTimer ladderTimer;

    /**
     * Records which button opened the shared picker, so onTimeSelect knows which end of the window
     * to update.
     */
    private boolean isSelectFrom;

    /**
     * Changed in place through setTime, never reassigned, so the picker and the comparisons keep
     * using the same objects.
     */
    private Date fromDate;

    private Date toDate;

    /**
     * Lower and upper bounds for the window; they hold the current time until GET_LADDER_TIMER
     * succeeds.
     */
    private Date minDate;

    private Date maxDate;

    /**
     * Index in items of the lesson being booked, used to remove that row when the booking reply
     * succeeds.
     */
    private int handledPos;

    private int merchantOrderSkuId;


    /**
     * Copied from the chosen lesson in onDatePlan and sent with GET_APPT_ADD.
     */
    private String fromTime;

    private String endTime;

    /**
     * Window start and end formatted as text when the lesson query is built.
     */
    private String startTime;

    private String toTime;
    /**
     * 当前要预约的排课计划，点击预约按钮的时候赋值
     */
    private LadderLesson handledPlan;


    /**
     * Paging cursor returned by the server; empty means the next lesson reply is a first page that
     * replaces the list.
     */
    private String takenId = "";
    @Override
    protected void init() {
        initView();
        setListener();

        // The range is requested first so that minDate and maxDate replace their current-time
        // defaults before the user can query.
        loadData(API.GET_LADDER_TIMER, true);

    }

    private void initView() {
        takenId = "";
        // All four dates must be non-null objects because later code copies millis into them
        // instead of assigning new ones.
        fromDate = new Date();
        toDate = new Date();
        minDate = new Date();
        maxDate = new Date();
        rbDateFrom = (RadioButton) findViewById(R.id.student_available_plan_rb_date_from);
        rbDateTo = (RadioButton) findViewById(R.id.student_available_plan_rb_date_to);

        items = new ArrayList<LadderLesson>();
        mStudentAvailablePlanListView = (WaterDropListView) findViewById(R.id.student_available_plan_listview);
        mStudentAvailablePlanAdapter = new SubScribeLadderAdapter(mContext, items);
        mStudentAvailablePlanListView.setAdapter(mStudentAvailablePlanAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.student_available_plan_progressbar);
        pvTime = new MyTimePickerView(mContext, MyTimePickerView.Type.YEAR_MONTH_DAY);
        Calendar cad = Calendar.getInstance();
        // The picker offers only the current year and the next one.
        pvTime.setRange(cad.get(Calendar.YEAR), cad.get(Calendar.YEAR)+1);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        // The sub-order id comes from the host activity's intent extras rather than fragment
        // arguments; setSubData can overwrite it later.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        merchantOrderSkuId = bundle.getInt("merchantOrderSkuId");

    }

    public void setSubData(int merchantOrderSkuId){
       this.merchantOrderSkuId = merchantOrderSkuId;
    }

    public int gteSubData(){
        return merchantOrderSkuId;
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.student_available_plan_rb_date_from,
                R.id.student_available_plan_rb_date_to,
                R.id.student_available_plan_btn_query
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        pvTime.setOnTimeSelectListener(this);
        mStudentAvailablePlanAdapter.setOnDatePlanListener(this);
        mStudentAvailablePlanListView.setWaterDropListViewListener(this);
        mStudentAvailablePlanListView.setOnItemClickListener(this);
        // Pull gestures stay off until a lesson page arrives; disposeResult enables them.
        mStudentAvailablePlanListView.setPullLoadEnable(false);
        mStudentAvailablePlanListView.setPullRefreshEnable(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.student_available_plan_btn_query:
                // Clearing the cursor makes the reply replace the list instead of appending to it.
                takenId = "";
                loadData(API.GET_SCBSCRIBE_LESSON, false);
                break;

            default:
                break;
        }
    }

    /**
     * 日期选择事件监听
     */
    @Override
    public void onTimeSelect(Date date) {
        // Clamps the start to between minDate and toDate, and the end to between fromDate and
        // maxDate, so the window never inverts. Example: with bounds day 5 to day 20 and the end
        // at day 12, picking day 3 as the start stores day 5, and picking day 15 stores day 12.
        if (isSelectFrom) {
            if (date.before(minDate)) {
                refreshDate(minDate, true);
            } else if (date.after(toDate)) {
                refreshDate(toDate, true);
            } else {
                refreshDate(date, true);
            }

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

    /**
     * 刷新时间
     *
     * @param date   时间
     * @param isFrom 是否是前面的时间
     */
    private void refreshDate(Date date, boolean isFrom) {
        if (isFrom) {
            // Copying the millis keeps fromDate from aliasing minDate or toDate; assigning the
            // reference would let later edits move the bound too.
            fromDate.setTime(date.getTime());
            rbDateFrom.setText(TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_));
        } else {
            toDate.setTime(date.getTime());
            rbDateTo.setText(TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_));
        }
    }

    @Override
    protected void initParams(MParam param) {

        // Adds the parameters for the pending API, then sends the request through loadData(param).
        switch (param.getApi()) {

            case GET_SCBSCRIBE_LESSON://时间段查询可预约课程
                startTime = TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_);
                endTime = TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_);

                param.addParam("merchantOrderSkuId",
                        merchantOrderSkuId);
                param.addParam("startTime", startTime);//开始日期

                param.addParam("endTime", endTime);//结束日期

                param.addParam("takenId",
                        takenId);
                // TAKE_COUNT is the page size; a reply of that size is taken to mean more pages
                // may follow.
                param.addParam("takeCount", TAKE_COUNT);

                break;
            case GET_APPT_ADD:

                param.addParam("drivingSchoolId",
                        F.drivingSchoolId);
                param.addParam("merchantOrderSkuId", merchantOrderSkuId);//子订单id
                param.addParam("fromTime", fromTime);//预约开始时间
                param.addParam("toTime", toTime);//预约结束时间



                break;

            default:
                break;
        }

        loadData(param);

    }

    @Override
    protected void disposeResult(API api, String result) {
        // Stops the indicator that matches the request kind before the null check, so it stops
        // even when no result arrives.
        if(takenId.equals("")){
            mStudentAvailablePlanListView.stopRefresh();
        }else{
            mStudentAvailablePlanListView.stopLoadMore();
        }

        if (result == null) {
            return;
        }

        switch (api) {

            case GET_LADDER_TIMER://查询时间范围
                ResultLadderTimer ladderTimerResult = fromJson(result, ResultLadderTimer.class);
                if (!ladderTimerResult.isSuccess()) {
                    showToast(ladderTimerResult.getFriendlyMessage());
                    return;
                }
                ladderTimer = ladderTimerResult.getData();
                // Sets the default window to the whole server range.
                initSelectDate();
                break;
            case GET_SCBSCRIBE_LESSON://时间范围内可预约
                ResultSubscribeLadder ladderResult = fromJson(result, ResultSubscribeLadder.class);

                if (!ladderResult.isSuccess()) {
                    showToast(ladderResult.getFriendlyMessage());
                    return;
                }

                // An empty cursor marks a first page, so old rows are dropped first.
                if (takenId.equals("")) {
                    items.clear();
                }




                List<LadderLesson> resultList = ladderResult.getData().getItems();
                if (resultList.size() > 0) {
                    items.addAll(resultList);
                } else {
                    // An empty page only produces a toast when paging; an empty first page just
                    // shows an empty list.
                    if (!takenId.equals("")) {
                        showToast(R.string.no_more_data);
                    }
                }

                mStudentAvailablePlanListView.setPullRefreshEnable(true);
                // Load-more is enabled only after a full page: with a page size of 10, a reply of
                // 7 turns it off.
                mStudentAvailablePlanListView.setPullLoadEnable(resultList.size() == TAKE_COUNT);
                mStudentAvailablePlanAdapter.setSubScribeLadderAdapter(items);
                mStudentAvailablePlanAdapter.notifyDataSetChanged();

                // Stored for the next onLoadMore; onRefresh and the query button reset it.
                takenId = ladderResult.getData().getTakenId();
                break;

            case GET_APPT_ADD://课程预约
                Result subResult = fromJson(result, Result.class);

                if (!subResult.isSuccess()) {
                    showToast(subResult.getFriendlyMessage());
                    return;
                }

                // Removes by the position stored in onDatePlan, not by matching the lesson.
                items.remove(handledPos);
                showToast(subResult.getFriendlyMessage());
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }


    }

    /**
     * 功能：初始化时间范围
     */
    private void initSelectDate() {

        // Each part is parsed as an int, so a string that is not three numeric hyphen-separated
        // parts throws here.
        String[] startDates = ladderTimer.getStartDate().split("-");
        int tipMYear = Integer.parseInt(startDates[0]);
        int tipSMonth = Integer.parseInt(startDates[1]);
        int tipDDay = Integer.parseInt(startDates[2]);
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so a month part of 3 becomes index 2. Only year, month and
        // day are set, so the time of day stays at the current moment.
        calendar.set(tipMYear,tipSMonth - 1,tipDDay);
        minDate.setTime(calendar.getTimeInMillis());
        // Sets fromDate to minDate here and, below, toDate to maxDate.
        refreshDate(minDate, true);
        String[] endDates = ladderTimer.getEndDate().split("-");
        int tipEYear = Integer.parseInt(endDates[0]);
        int tipEMonth = Integer.parseInt(endDates[1]);
        int tipEDDay = Integer.parseInt(endDates[2]);
        Calendar eCalendar = Calendar.getInstance();
        eCalendar.set(tipEYear,tipEMonth - 1,tipEDDay);
        maxDate.setTime(eCalendar.getTimeInMillis());
        refreshDate(maxDate,false);
    }

    /**
     * 功能: 预约按钮
     * @param handledPos 位置
     */
    @Override
    public void onDatePlan(int handledPos) {
        // Stores the position and both times before the dialog, because the confirm callback and
        // the booking request read them from fields.
        this.handledPos = handledPos;
        handledPlan = items.get(this.handledPos);
        toTime = items.get(this.handledPos).getToTime();
        fromTime = items.get(this.handledPos).getFromTime();
        showAddPlanConfirmDialog();
    }


    /**
     * 功能：课程预约确认框
     */
    private void showAddPlanConfirmDialog(){

        CustomAlertDialog mAddPlanConfirmDialog = new CustomAlertDialog(mContext);
        mAddPlanConfirmDialog.setTitle(R.string.confirm_to_date);
        mAddPlanConfirmDialog.setLeftButton(R.string.cancel);
        mAddPlanConfirmDialog.setRightButton(R.string.ok);
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);

        tv.setTextSize(16);
        // Shows only the first 16 characters of each time string; a string shorter than 16
        // characters throws.
        tv.setText("预约"+handledPlan.getFromTime().substring(0,16)+"到"+handledPlan.getToTime().substring(0,16) + "时间段？");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        mAddPlanConfirmDialog.addContentView(tv);
        mAddPlanConfirmDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                //do nothing
            }

            @Override
            public void onRightClick() {
                // Clearing the cursor makes disposeResult call stopRefresh for the booking reply,
                // and load-more stays off until the list is queried again.
                takenId = "";
                mStudentAvailablePlanListView.setPullLoadEnable(false);
                loadData(API.GET_APPT_ADD, true);
            }
        });
        mAddPlanConfirmDialog.show();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from the first page.
        takenId = "";
        loadData(API.GET_SCBSCRIBE_LESSON,
                false);
    }

    @Override
    public void onLoadMore() {
        // Keeps the cursor, so the server returns the page after the last one received.
        loadData(API.GET_SCBSCRIBE_LESSON,
                false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * 初始化页面布局，必须在这里return页面的布局资源。
     *
     * @return 页面的布局资源
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_subscribe;
    }
}
