/*
 * Lists a student's bookable plans for a chosen date range, optionally filtered by vehicle number,
 * and manages the booking follow-up. On start it asks the server for the allowed date window and a
 * prompt text, and the window then bounds the two date pickers. The query button sends a
 * visit-count request and a plan search, and the result rows fill the adapter. Tapping a row saves
 * that plan and its position, then opens CanAvailableActivity with the plan's fields. An add-plan
 * response can open a bus-line dialog whose OK sends the chosen bus id with the returned ids, so
 * handledPlan, handledPos, ids and schoolBusId are shared between callbacks.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CanAvailableActivity;
import com.talsatix.ttxcclub.adapter.StudentAvailablePlanAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.BusLineChooseDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.dialog.OnBusLineClickLister;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.PlanSearchDate;
import com.talsatix.ttxcclub.model.SchoolBusLineChooose;
import com.talsatix.ttxcclub.model.StudentAvailablePlan;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultAddPlan;
import com.talsatix.ttxcclub.result.ResultGetPlanSearchDate;
import com.talsatix.ttxcclub.result.ResultGetStudentAvailablePlan;
import com.talsatix.ttxcclub.result.ResultSchoolBusList;
import com.talsatix.ttxcclub.view.ChoiceBoxView;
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
 * The fragment is its own listener for clicks, picker results, the adapter's row callback and text
 * edits, so all of these share the fields below.
 */
public class StudentAvailablePlanFragment extends DataLoadFragment implements View.OnClickListener,
        MyTimePickerView.OnTimeSelectListener, StudentAvailablePlanAdapter.OnDatePlanListener, TextWatcher {
    private CircleProgressBar mCircleProgressBar;
    private WaterDropListView mStudentAvailablePlanListView;
    private List<StudentAvailablePlan> mStudentAvailablePlanList;
    private StudentAvailablePlanAdapter mStudentAvailablePlanAdapter;
    private RadioButton rbDateFrom, rbDateTo;
    private TextView textT;
    private EditText etInput;
    /**
     * Records which radio button opened the shared picker, so onTimeSelect knows which bound to
     * update.
     */
    private boolean isSelectFrom;
    private MyTimePickerView pvTime;
    /**
     * These Date objects are changed in place with setTime and never reassigned; minDate and
     * maxDate hold the current time until the search-date response arrives.
     */
    private Date fromDate, toDate, minDate, maxDate;
    private PlanSearchDate planSearchDate;
    /**
     * Set by onDatePlan; the add-plan parameters read handledPlan, and a successful add removes
     * the row at handledPos, so the list must not change in between.
     */
    private StudentAvailablePlan handledPlan;
    private int handledPos;
    /**
     * Mirrors the text of etInput; an empty value means the plan query sends no vehicle filter.
     */
    private String vehicleNum = "";// 车牌号;
    /**
     * True from the moment a plan query starts until its result or a null response arrives; the
     * query button does nothing while it is set.
     */
    private boolean isloading = false;
    private BusLineChooseDialog busLineChooseDialog;
    /**
     * These three flags are copied from the add-plan response and steer the dialog and its OK
     * handler.
     */
    private boolean showSchoolBus = false;
    private boolean showDialog = false;
    private boolean mustSelectSchoolBus = false;
    /**
     * Returned by the add-plan response and sent back unchanged with SET_SCHOOL_BUS.
     */
    private String ids = "";
    private String defaultSelectedSchoolBusId = "";
    private String drivingSchoolId;

    /**
     * schoolBusId starts as the server default and is replaced when the user picks a line; it is
     * the value posted with SET_SCHOOL_BUS.
     */
    private String schoolBusId, lineName;
    private SchoolBusLineChooose schoolBusLineChooose;
    /**
     * Filled by the GET_SCHOOL_BUS_LIST response and read when the add-plan branch looks up the
     * default bus.
     */
    private ArrayList<SchoolBusLineChooose> schoolBusLineChoooses = null;
    private ChoiceBoxView choiceBusLine;

    @Override
    protected void init() {
        // Views must exist before setListener wires pvTime, the adapter and etInput, and the
        // date-window request comes last so its result can fill the radio labels.
        initView();
        setListener();
        loadData(API.CAR_APPT_DFSS_PLAN_SEARCH_DATE, false);
    }

    private void initView() {
        // Each date starts at the current time and is overwritten in place once the server window
        // is known.
        fromDate = new Date();
        toDate = new Date();
        minDate = new Date();
        maxDate = new Date();

        // get view
        rbDateFrom = (RadioButton) findViewById(R.id.student_available_plan_rb_date_from);
        rbDateTo = (RadioButton) findViewById(R.id.student_available_plan_rb_date_to);
        textT = (TextView) findViewById(R.id.tv_show_text);
        etInput = (EditText) findViewById(R.id.ava_search_et_input);

        // init list view
        mStudentAvailablePlanList = new ArrayList<StudentAvailablePlan>();
        mStudentAvailablePlanListView = (WaterDropListView) findViewById(R.id.student_available_plan_listview);
        // Paging and pull-to-refresh are off because each query clears the list and loads the
        // whole result.
        mStudentAvailablePlanListView.setPullLoadEnable(false);
        mStudentAvailablePlanListView.setPullRefreshEnable(false);
        mStudentAvailablePlanAdapter = new StudentAvailablePlanAdapter(mContext, mStudentAvailablePlanList);
        mStudentAvailablePlanListView.setAdapter(mStudentAvailablePlanAdapter);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.student_available_plan_progressbar);

        pvTime = new MyTimePickerView(mContext, MyTimePickerView.Type.YEAR_MONTH_DAY);
        Calendar cYear = Calendar.getInstance();
        // The picker only offers the current year and the next one, for example year Y to Y+1.
        pvTime.setRange(cYear.get(Calendar.YEAR), cYear.get(Calendar.YEAR) + 1);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        busLineChooseDialog = new BusLineChooseDialog(mContext);
        busLineChooseDialog.setOnBusLineClickListener(new OnBusLineClickLister() {

            @Override
            public void clickOk() {
                // Only a mandatory, visible bus choice is checked. If the dialog still shows the
                // placeholder label, a toast asks for a choice and nothing is sent. Otherwise
                // schoolBusId and ids are posted, and an optional bus needs no request here.
                if (mustSelectSchoolBus && showSchoolBus) {// 必须选则班车
                    if (busLineChooseDialog.getBusLineName().equals("请选择")) {
                        showToast("请选择班车");
                        return;
                    }
                    loadData(API.SET_SCHOOL_BUS, true);
                }
            }

            @Override
            public void clickCancel() {

            }

            @Override
            public void clickBusLine() {
                // Opens the line picker, whose selection is handled in onDrivingSchoolPick below.
                choiceBusLine.show();
            }
        });
        // 构建班车选择器
        this.choiceBusLine = new ChoiceBoxView(this.getActivity(), new ChoiceBoxView.OnDrivingSchoolPickListener()
        {
            @Override
            public void onDrivingSchoolPick(Object item)
            {
                // Copies the picked line into the dialog label and stores its bus id, which the
                // next SET_SCHOOL_BUS request sends.
                StudentAvailablePlanFragment.this.schoolBusLineChooose = ((SchoolBusLineChooose)item);
                StudentAvailablePlanFragment.this.busLineChooseDialog.setBusLineName(StudentAvailablePlanFragment.this.schoolBusLineChooose.getLineName());
                StudentAvailablePlanFragment.this.lineName = StudentAvailablePlanFragment.this.schoolBusLineChooose.getLineName();
                StudentAvailablePlanFragment.this.schoolBusId = StudentAvailablePlanFragment.this.schoolBusLineChooose.getSchoolBusId();
                StudentAvailablePlanFragment.this.drivingSchoolId = StudentAvailablePlanFragment.this.schoolBusLineChooose.getDrivingSchoolId();
            }
        });
    }

    private void setListener() {
        // Both date buttons and the query button are routed to onClick.
        findViewById(R.id.student_available_plan_rb_date_from).setOnClickListener(this);
        findViewById(R.id.student_available_plan_rb_date_to).setOnClickListener(this);
        findViewById(R.id.student_available_plan_btn_query).setOnClickListener(this);

        pvTime.setOnTimeSelectListener(this);

        mStudentAvailablePlanAdapter.setOnDatePlanListener(this);

        etInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.student_available_plan_rb_date_from:
                // The picker opens on the bound being edited, and isSelectFrom tells onTimeSelect
                // which bound to write.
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
                // Ignores the tap while a plan query is still running, so results are not appended
                // twice.
                if (isloading) {
                    return;
                }

                // 统计
                loadData(API.CAR_VISIT_ADD, false);
                isloading = true;
                mCircleProgressBar.setVisibility(View.VISIBLE);
                textT.setVisibility(View.GONE);
                // Old rows are cleared before the query so new results replace them rather than
                // being appended.
                mStudentAvailablePlanAdapter.clear();
                loadData(API.CAR_APPT_DFSS_AVAILABLE_PLANS, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        // Clamps the from date into [minDate, toDate] and the to date into [fromDate, maxDate].
        // For example, with toDate on the 10th, picking the 12th as the from date sets it to the
        // 10th.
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
     * Copies the millisecond value instead of assigning the object, so refreshDate(toDate, true)
     * does not make fromDate and toDate the same Date that would then move together.
     */
    private void refreshDate(Date date, boolean isFrom) {
        if (isFrom) {
            fromDate.setTime(date.getTime());
            // The label shows month and day only, while the request uses the full year-month-day
            // format.
            rbDateFrom.setText(TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_MD));
        } else {
            toDate.setTime(date.getTime());
            rbDateTo.setText(TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_MD));
        }
    }

    @Override
    protected void initParams(MParam params) {
        // Each API adds its own fields, and any other API is forwarded with the parameters as
        // received.
        switch (params.getApi()) {
            case SET_SCHOOL_BUS:
                params.addParam("schoolBusId", schoolBusId);
                params.addParam("ids", ids);
                break;
            case CAR_VISIT_ADD:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                params.addParam("from", "CarApptQueryCount");
                break;
            case CAR_APPT_DFSS_AVAILABLE_PLANS: // 约车
                // Dates are formatted when the request is built, so the latest picker values are
                // sent.
                params.addParam("fromDate", TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_));
                params.addParam("toDate", TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_));
                // Vehicle filtering applies only when the input is non-empty.
                if (vehicleNum != null && !vehicleNum.isEmpty()) {
                    params.addParam("vehicleNum", vehicleNum);
                }
                break;

            case CAR_APPT_DFSS_ADD_PLAN:
                // Depends on handledPlan having been set by onDatePlan before this request.
                params.addParam("datingCarDate", handledPlan.getDatingCarDate());
                params.addParam("lessonId", handledPlan.getLessonID());
                params.addParam("trainingTimeSlotId", handledPlan.getTrainingTimeSlotId());
                break;

            default:
                break;
        }
        loadData(params);
    }

    @Override
    protected void disposeResult(API api, String resultJson) {
        // The spinner is hidden for every response, including null and failed ones.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (resultJson == null) {
            // On a null response only the plan query clears isloading so the query button works
            // again; other APIs just return.
            if (api == API.CAR_APPT_DFSS_AVAILABLE_PLANS) {
                isloading = false;
            }
            return;
        }

        switch (api) {
            case CAR_APPT_DFSS_PLAN_SEARCH_DATE:
                ResultGetPlanSearchDate rp = fromJson(resultJson, ResultGetPlanSearchDate.class);
                if (!rp.isSuccess()) {
                    showToast(rp.getFriendlyMessage());
                    return;
                }
                // The prompt goes into textT, which a query later hides, and the returned window
                // then sets both bounds.
                String info = rp.getData().getPrompt();
                textT.setText(info);
                planSearchDate = rp.getData();
                initSelectDate();
                break;
            case GET_SCHOOL_BUS_LIST:
                ResultSchoolBusList rsbl = fromJson(resultJson, ResultSchoolBusList.class);
                if (!rsbl.isSuccess()) {
                    showToast(rsbl.getFriendlyMessage());
                    return;
                }
                // The same list feeds the line picker and the default-bus lookup in the add-plan
                // branch.
                schoolBusLineChoooses = (ArrayList<SchoolBusLineChooose>) rsbl.getData().getItems();
                choiceBusLine.setDrivingSchools(schoolBusLineChoooses);

                break;
            case SET_SCHOOL_BUS:
                Result r = fromJson(resultJson, Result.class);
                if (!r.isSuccess()) {
                    showToast(r.getFriendlyMessage());
                }
                break;

            case CAR_APPT_DFSS_AVAILABLE_PLANS:
                ResultGetStudentAvailablePlan sap = fromJson(resultJson, ResultGetStudentAvailablePlan.class);
                // isloading is cleared before the success check, so a failed query still unlocks
                // the button.
                isloading = false;
                if (!sap.isSuccess()) {
                    showToast(sap.getFriendlyMessage());
                    return;
                }
                List<StudentAvailablePlan> planList = sap.getData().getPlans();
                // Rows are added to the list cleared in onClick, and notifyDataSetChanged runs
                // even for an empty result so the list redraws blank.
                if (planList.size() > 0) {
                    mStudentAvailablePlanList.addAll(planList);
                }
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;

            case CAR_APPT_DFSS_ADD_PLAN:
                ResultAddPlan rap = fromJson(resultJson, ResultAddPlan.class);
                // A failed add returns without a toast and keeps the row in the list.
                if (!rap.isSuccess()) {
                    return;
                }
                ids = rap.getData().getIds();
                defaultSelectedSchoolBusId = rap.getData().getDefaultSelectedSchoolBusId();
                showDialog = rap.getData().isShowDialog();
                showSchoolBus = rap.getData().isShowSchoolBus();
                mustSelectSchoolBus = rap.getData().isMustSelectSchoolBus();
                if (showDialog) {// 显示弹框
                    // Turns literal backslash-n sequences in the server message into real line
                    // breaks.
                    String gtm = rap.getFriendlyMessage().replace("\\n", "\n");
                    busLineChooseDialog.setContext(gtm);
                    busLineChooseDialog.setShowbuslineview(showSchoolBus);
                    // The cancel button is hidden when a bus must be chosen.
                    busLineChooseDialog.setShowCancel(!mustSelectSchoolBus);
                    if (showSchoolBus) {// 显示班车
                        // The default id is kept even if no list entry matches it. A matching
                        // entry sets the label and id, and if several match, the last one wins.
                        // With no match the label is cleared.
                        schoolBusId = defaultSelectedSchoolBusId;
                        boolean sign = false;
                        for (int i = 0; schoolBusLineChoooses.size() > i; i++) {// 设置默认班车
                            if (schoolBusLineChoooses.get(i).getSchoolBusId().equals(defaultSelectedSchoolBusId)) {
                                busLineChooseDialog.setBusLineName(schoolBusLineChoooses.get(i).getLineName());
                                schoolBusId = schoolBusLineChoooses.get(i).getSchoolBusId();
                                sign = true;
                            }
                        }
                        if (!sign) {
                            busLineChooseDialog.setBusLineName("");
                        }
                        // The line picker opens at once, on top of the configured dialog.
                        choiceBusLine.show();// 显示班车列表
                    }
                } else {
                    showToast(rap.getFriendlyMessage());
                }

                if (rap.getData().isShowDialog()) {// 显示弹框
                    busLineChooseDialog.setShowbuslineview(rap.getData().isShowSchoolBus());
                }
                // Removes the booked row by the position saved in onDatePlan.
                mStudentAvailablePlanList.remove(handledPos);
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    /**
     * Parses year-month-day strings split on "-" and subtracts one from the month because Calendar
     * months start at zero, so month 03 becomes index 2. Only date fields are set, so the time of
     * day is the current one. The range then defaults to the whole allowed window.
     */
    private void initSelectDate() {
        String[] minDateString = planSearchDate.getMinDate().split("-");
        int minYear = Integer.parseInt(minDateString[0]);
        int minMonth = Integer.parseInt(minDateString[1]);
        int minDay = Integer.parseInt(minDateString[2]);
        Calendar c_min = Calendar.getInstance();
        c_min.set(minYear, minMonth - 1, minDay);
        minDate.setTime(c_min.getTimeInMillis());
        refreshDate(minDate, true);

        String[] maxDateString = planSearchDate.getMaxDate().split("-");
        int maxYear = Integer.parseInt(maxDateString[0]);
        int maxMonth = Integer.parseInt(maxDateString[1]);
        int maxDay = Integer.parseInt(maxDateString[2]);
        Calendar c_max = Calendar.getInstance();
        c_max.set(maxYear, maxMonth - 1, maxDay);
        maxDate.setTime(c_max.getTimeInMillis());
        refreshDate(maxDate, false);
    }

    @Override
    public void onDatePlan(int pos) {
        handledPos = pos;
        handledPlan = mStudentAvailablePlanList.get(handledPos);

        Bundle bundle = new Bundle();

        bundle.putString("datingCarDate", handledPlan.getDatingCarDate());
        bundle.putString("trainingTimeSlotId", handledPlan.getTrainingTimeSlotId());
        bundle.putString("trainingTimeSlotName",handledPlan.getTrainingTimeSlotName());
        bundle.putString("vehicleNum", vehicleNum);
        bundle.putString("lessonName", handledPlan.getLessonName());
        bundle.putString("dayOfWeek", handledPlan.getDayOfWeek());
        bundle.putString("lessonId", handledPlan.getLessonID());
        bundle.putBoolean("isMorning", handledPlan.isMorning());
        bundle.putBoolean("disableGetVehicleByTimeSlot", handledPlan.isDisableGetVehicleByTimeSlot());

        switchActivity(CanAvailableActivity.class, bundle);
    }

    @SuppressWarnings("unused")
    private void showAddPlanConfirmDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle(R.string.confirm_to_date);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);

        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        String info = "预约" + handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "？";
        if (handledPlan.isMorning()) {
            info = handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "是凌晨时段，您确认预约吗？";
        }
        textView.setText(info);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {

            @Override
            public void onRightClick() {
                loadData(API.CAR_APPT_DFSS_ADD_PLAN, true);
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        vehicleNum = s.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_student_available_plan;
    }
}
