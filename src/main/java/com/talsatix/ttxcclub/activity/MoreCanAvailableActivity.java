/*
 * Lists the bookable driving-practice plans for the vehicle passed in the intent, books the one
 * the student confirms, and may then ask for a school bus line. On start it requests the plan list
 * and the school bus lines; disposeResult fills the list and caches the lines. A row tap reaches
 * onDatePlan, which records the row's position and plan before the confirm dialog opens.
 * Confirming sends CAR_APPT_DFSS_ADD_PLAN, built from that recorded plan. Its reply stores ids and
 * the dialog flags that drive busLineChooseDialog, whose OK button can send SET_SCHOOL_BUS with
 * the chosen schoolBusId and those ids. Each request's parameters are filled in initParams, which
 * then passes the param on to loadData(param).
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MoreAvailablePlanAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.BusLineChooseDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.dialog.MenuPopwindowDialob;
import com.talsatix.ttxcclub.dialog.OnBusLineClickLister;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.SchoolBusLineChooose;
import com.talsatix.ttxcclub.model.StudentAvailablePlan;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultAddPlan;
import com.talsatix.ttxcclub.result.ResultGetStudentAvailablePlan;
import com.talsatix.ttxcclub.result.ResultSchoolBusList;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for the back button, the adapter's per-row booking callback and taps in the bus
 * line popup.
 */
public class MoreCanAvailableActivity extends DataLoadActivity implements View.OnClickListener,
        MoreAvailablePlanAdapter.OnDatePlanListener,AdapterView.OnItemClickListener {

    private WaterDropListView list_view;
    private MoreAvailablePlanAdapter mStudentAvailablePlanAdapter;
    private List<StudentAvailablePlan> mStudentAvailablePlanList;
    /**
     * Set together with handledPos in onDatePlan; the ADD_PLAN parameters read this plan, so a
     * booking can only be sent after a row was tapped.
     */
    private StudentAvailablePlan handledPlan;
    /**
     * Read from the intent extras, defaulting to an empty string; it is sent with both the plan
     * query and the booking.
     */
    private String vehicleNum;

    private String datingCarDate; // 约车日期
    private String lessonId;
    private String trainingTimeSlotId; // 约车时间段
    private String trainingTimeSlotName; // 约车时间段名称
    private String lessonName; // 课程名称
    private String dayOfWeek; // 星期几
    private String drivingSchoolId;

    /**
     * Row index of handledPlan; a successful booking reply removes the row at this index, so the
     * list must not change between the tap and the reply.
     */
    private int handledPos;

    private boolean showSchoolBus = false; //显示校车 /是否显示硬性校车选择框
    private boolean showDialog = false; //显示弹窗 /显示通用消息提示，不论是否显示校车
    private boolean mustSelectSchoolBus = false; //是否必须选择校车，为真时不显示取消按钮
    /**
     * schoolBusId starts as the default from the booking reply and is overwritten by onItemClick;
     * SET_SCHOOL_BUS sends whatever value it holds when OK is pressed.
     */
    private String lineName, schoolBusId;
    private SchoolBusLineChooose schoolBusLineChooose;

    /**
     * Taken from the booking reply and sent back unchanged with SET_SCHOOL_BUS.
     */
    private  String ids = "";
    private String defaultSelectedSchoolBusId = "";
    /**
     * Stays null until GET_SCHOOL_BUS_LIST succeeds. showPop, onItemClick and the default-line
     * lookup after booking all read it.
     */
    private ArrayList<SchoolBusLineChooose> schoolBusLineChoooses = null;
    private BusLineChooseDialog busLineChooseDialog;
    private MenuPopwindowDialob menuPopwindowDialob;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_more_can_available;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    /**
     * Toggles the line popup: a tap while it is showing closes it, otherwise a new popup is built
     * from the current cached lines and anchored to the dialog's bus line view, with item taps
     * routed to onItemClick.
     */
    private void showPop() {
        if (menuPopwindowDialob != null && menuPopwindowDialob.isShowing()) {
            menuPopwindowDialob.dismiss();
        } else {
            menuPopwindowDialob = new MenuPopwindowDialob(this, schoolBusLineChoooses);
            menuPopwindowDialob.setOnItemClick(this);
            menuPopwindowDialob.showPopupWindow(busLineChooseDialog.getBusLineView());
        }

    }

    //读取传入的车牌号，并加载可约计划和校车列表
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras neither request is sent, so the list stays empty and no bus lines are
        // cached.
        if(bundle == null) {
            return;
        }
        vehicleNum = bundle.getString("vehicleNum", "");
        loadData(API.CAR_APPT_DFSS_AVAILABLE_PLANS, true);

        // Both requests go out together; if the bus lines have not arrived before a booking reply,
        // the default line cannot be matched and the label is left blank.
        loadData(API.GET_SCHOOL_BUS_LIST, false);
    }

    private void initView() {
        list_view = (WaterDropListView) findViewById(R.id.listview);
        // Both pull gestures are off because the list is filled once, from the single plan
        // request.
        list_view.setPullLoadEnable(false);
        list_view.setPullRefreshEnable(false);

        // The adapter shares this list instance, so addAll or remove on it followed by
        // notifyDataSetChanged updates the rows.
        mStudentAvailablePlanList = new ArrayList<StudentAvailablePlan>();
        mStudentAvailablePlanAdapter = new MoreAvailablePlanAdapter(this, mStudentAvailablePlanList);
        list_view.setAdapter(mStudentAvailablePlanAdapter);

        busLineChooseDialog = new BusLineChooseDialog(MoreCanAvailableActivity.this);
        busLineChooseDialog.setOnBusLineClickListener(new OnBusLineClickLister() {
            @Override
            public void clickBusLine() {
                showPop();
            }

            @Override
            public void clickOk() {
                // With the line picker shown, OK compares the label with the placeholder "请选择";
                // only a different label sends SET_SCHOOL_BUS, which closes the dialog when its
                // reply arrives.
                if(showSchoolBus) {
                    if(busLineChooseDialog.getBusLineName().equals("请选择")) {
                        showToast("请选择班车");
                    }else {
                        loadData(API.SET_SCHOOL_BUS,true);
                    }
                }else {
                    // A message-only dialog is simply closed and all three flags are cleared.
                    busLineChooseDialog.dismiss();
                    showSchoolBus = false;
                    showDialog = false;
                    mustSelectSchoolBus = false;
                }
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    private void setListener() {
        // 设置监听
        for (int id : new int[]{
                R.id.btn_back
        })
            findViewById(id).setOnClickListener(this);

        mStudentAvailablePlanAdapter.setOnDatePlanListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

        }

    }

    /**
     * Builds the booking confirmation; only the right button sends the booking request.
     */
    private void showAddPlanConfirmDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle(R.string.confirm_to_date);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);

        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setTextSize(16);

        // For example date "2020-01-02" and slot "08:00-10:00" give "预约2020-01-02 08:00-10:00？";
        // plans flagged isMorning get the early-hours wording instead.
        String msg = "预约" + handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "？";
        if (handledPlan.isMorning()) {
            msg = handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "是凌晨时段，您确认预约吗？";
        }

        content.setText(msg);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(content);

        dialog.setOnNewClickListener(new OnNewClickListener() {

            @Override
            public void onRightClick() {
                loadData(API.CAR_APPT_DFSS_ADD_PLAN,true);
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show();
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case SET_SCHOOL_BUS:
                param.addParam("schoolBusId", schoolBusId);
                param.addParam("ids",ids);
                break;
            case CAR_APPT_DFSS_AVAILABLE_PLANS:
                param.addParam("fromDate", "");
                param.addParam("toDate", "");
                param.addParam("vehicleNum", vehicleNum);
                break;
            case CAR_APPT_DFSS_ADD_PLAN:
                // Every booking field comes from handledPlan except vehicleNum, which comes from
                // the intent.
                param.addParam("datingCarDate",handledPlan.getDatingCarDate());
                param.addParam("lessonId",handledPlan.getLessonID());
                param.addParam("trainingTimeSlotId", handledPlan.getTrainingTimeSlotId());
                param.addParam("vehicleNum", vehicleNum);
                break;
            default:
                break;

        }

        // Every API, including ones with no case here, is passed on to the request.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        int i;
        // i and isLineChoose serve only the default-line search in the booking branch.
        boolean isLineChoose = false;
        switch (api) {
            case GET_SCHOOL_BUS_LIST:
                ResultSchoolBusList mResultSchoolBusList = fromJson(json, ResultSchoolBusList.class);
                if (!mResultSchoolBusList.isSuccess()) {
                    showToast(mResultSchoolBusList.getFriendlyMessage());
                    break;
                }
                schoolBusLineChoooses = (ArrayList<SchoolBusLineChooose>) mResultSchoolBusList.getData().getItems();
                break;
            case SET_SCHOOL_BUS:
                // The message is shown and the dialog closed whatever the result, so a failed save
                // still ends the bus line step.
                Result mResult = fromJson(json, Result.class);
                showToast(mResult.getFriendlyMessage());
                mResult.isSuccess();

                if (busLineChooseDialog != null) {
                    busLineChooseDialog.dismiss();
                    showSchoolBus = false;
                    showDialog = false;
                    mustSelectSchoolBus = false;
                }

                break;
            case CAR_APPT_DFSS_AVAILABLE_PLANS:
                ResultGetStudentAvailablePlan mResultGetStudentAvailablePlan = fromJson(json, ResultGetStudentAvailablePlan.class);
                if (!mResultGetStudentAvailablePlan.isSuccess()) {
                    showToast(mResultGetStudentAvailablePlan.getFriendlyMessage());
                    return;
                }
                List<StudentAvailablePlan> list = mResultGetStudentAvailablePlan.getData().getPlans();
                // Rows are appended rather than replaced; this is safe only because the plan list
                // is requested once.
                if (list.size() > 0) {
                    mStudentAvailablePlanList.addAll(list);
                }
                mStudentAvailablePlanAdapter.notifyDataSetChanged();

                break;
            case CAR_APPT_DFSS_ADD_PLAN:
                ResultAddPlan mResultAddPlan = fromJson(json, ResultAddPlan.class);
                if (!mResultAddPlan.isSuccess()) {
                    showToast(mResultAddPlan.getFriendlyMessage());
                    return;
                }

                // Stores the reply fields that SET_SCHOOL_BUS and the dialog setup below depend
                // on.
                ids = mResultAddPlan.getData().getIds();
                defaultSelectedSchoolBusId = mResultAddPlan.getData().getDefaultSelectedSchoolBusId();
                showDialog = mResultAddPlan.getData().isShowDialog();
                showSchoolBus = mResultAddPlan.getData().isShowSchoolBus();
                mustSelectSchoolBus = mResultAddPlan.getData().isMustSelectSchoolBus();

                if (showDialog) {
                    String friendlyMessage = mResultAddPlan.getFriendlyMessage();
                    if (!TextUtils.isEmpty(friendlyMessage)) {
                        // Turns literal backslash-n pairs in the server text into real line
                        // breaks, e.g. "a\\nb" becomes two lines.
                        friendlyMessage = friendlyMessage.replace("\\n", "\n");
                    }

                    busLineChooseDialog.setContext(friendlyMessage);
                    busLineChooseDialog.setShowbuslineview(showSchoolBus);
                    // Cancel is offered unless a line must be chosen; the message-only branch
                    // below always hides it.
                    busLineChooseDialog.setShowCancel(!mustSelectSchoolBus);
                    if (showSchoolBus) {
                        // Starts from the default id so SET_SCHOOL_BUS still has a value when the
                        // id is not found in the cached lines.
                        schoolBusId = defaultSelectedSchoolBusId;
                        isLineChoose = false;
                        // The null check makes the loop run zero times before the bus list has
                        // arrived; it does not stop at a match, so if several entries share the id
                        // the last one sets the label.
                        for (i = 0; schoolBusLineChoooses != null && schoolBusLineChoooses.size() > i; i++) {
                            if (schoolBusLineChoooses.get(i).getSchoolBusId().equals(defaultSelectedSchoolBusId)) {
                                busLineChooseDialog.setBusLineName(schoolBusLineChoooses.get(i).getLineName());
                                schoolBusId = schoolBusLineChoooses.get(i).getSchoolBusId();
                                isLineChoose = true;
                            }
                        }
                        if(!isLineChoose) {
                            busLineChooseDialog.setBusLineName("");
                        }
                    } else {
                        busLineChooseDialog.setShowCancel(false);
                    }
                    busLineChooseDialog.show();
                } else {
                    showToast(mResultAddPlan.getFriendlyMessage());
                }

                // The booked row is dropped once the booking succeeds, whether or not a dialog was
                // shown.
                mStudentAvailablePlanList.remove(handledPos);
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes schoolBusLineChoooses, the list the open popup was built from.
        schoolBusLineChooose = schoolBusLineChoooses.get(position);
        busLineChooseDialog.setBusLineName(schoolBusLineChooose.getLineName());

        lineName = schoolBusLineChooose.getLineName();
        schoolBusId = schoolBusLineChooose.getSchoolBusId();
        drivingSchoolId = schoolBusLineChooose.getDrivingSchoolId();

        if (menuPopwindowDialob != null && menuPopwindowDialob.isShowing()) {
            menuPopwindowDialob.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDatePlan(int pos) {
        handledPos = pos;
        handledPlan = mStudentAvailablePlanList.get(handledPos);
        showAddPlanConfirmDialog();
    }
}
