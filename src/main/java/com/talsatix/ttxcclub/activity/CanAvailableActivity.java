/*
 * Shows the training vehicles that can be booked for the date and time slot passed in the
 * launching extras, and books either the whole slot or one listed vehicle, then optionally asks
 * the student to pick a school bus line. loadExtraData reads the extras and requests the vehicle
 * list and the bus line list. initParams adds the parameters for each API, and disposeResult
 * parses each JSON reply. A booking reply may open busLineChooseDialog, whose line button opens a
 * popup whose picks arrive in onItemClick. OK then sends SET_SCHOOL_BUS with the ids from the
 * booking reply, while isNeedNum, items and handledPos carry the chosen row from confirmation to
 * request and result.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.AvailableCanPlanAdapter;
import com.talsatix.ttxcclub.adapter.AvailableCanPlanAdapter.OnDatePlanListener;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.BusLineChooseDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.dialog.MenuPopwindowDialob;
import com.talsatix.ttxcclub.dialog.OnBusLineClickLister;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.SchoolBusLineChooose;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultAddPlan;
import com.talsatix.ttxcclub.result.ResultCarApptVehicleList;
import com.talsatix.ttxcclub.result.ResultCarApptVehicleList.Data;
import com.talsatix.ttxcclub.result.ResultSchoolBusList;
import com.vallazo.common.dialog.OnNewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有可预约车辆
 *
 */
public class CanAvailableActivity extends DataLoadActivity implements OnClickListener, OnDatePlanListener,OnItemClickListener{
    TextView tvDate;//日期
    TextView tvTime;//时段
    TextView tvLessonName;//课程名称
    TextView item_student_available_week;//星期
    TextView item_student_available_is_morning;//凌晨

    /**
     * Booking context copied from the extras; each string defaults to "" when its key is absent,
     * and all are sent back in the request parameters.
     */
    private String datingCarDate;
    private String trainingTimeSlotId;
    private String trainingTimeSlotName;
    private String vehicleNum;
    private String lessonName;
    private String lessonId;
    private ListView list_view;
    private AvailableCanPlanAdapter adapter;
    /**
     * Same list instance the adapter was built over, so addAll and remove here followed by
     * notifyDataSetChanged are what update the ListView.
     */
    private List<Data.Items> carApptVehicleList;
    private String dayOfWeek;
    private boolean isMorning =false;
    /**
     * True when a booking comes from a list row (onDatePlan), false for the general plan button;
     * it decides whether vehicleNum is sent and whether the row is removed after a successful
     * booking.
     */
    private boolean isNeedNum = false;
    /**
     * Row chosen in onDatePlan; items is read in initParams for its vehicle number and handledPos
     * is the index removed after success.
     */
    private Data.Items items;
    private int handledPos;
    private RelativeLayout layout_plan;
    /**
     * When true the general plan layout is shown however many vehicles come back; otherwise it is
     * shown only for two or more.
     */
    private boolean disableGetVehicleByTimeSlot = false;
    /**
     * These three flags come from the booking reply and are reset to false once the bus dialog
     * closes.
     */
    private boolean showSchoolBus=false;
    private boolean showDialog=false;
    private boolean mustSelectSchoolBus=false;

    /**
     * Ids returned by the booking reply, sent unchanged with SET_SCHOOL_BUS so the server can link
     * the chosen bus to those bookings.
     */
    private String ids = "";
    private String defaultSelectedSchoolBusId="";
    /**
     * Starts as the default bus id from the booking reply and is overwritten by any line the user
     * picks in the popup.
     */
    private String schoolBusId;
    private String lineName;
    private String drivingSchoolId;

    private MenuPopwindowDialob menuPopwindowDialob;
    private SchoolBusLineChooose schoolBusLineChooose;
    /**
     * Stays null until GET_SCHOOL_BUS_LIST succeeds; the booking handler checks this before
     * building the dialog.
     */
    private ArrayList<SchoolBusLineChooose> schoolBusLineChoooses=null;
    private BusLineChooseDialog busLineChooseDialog;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_can_available;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    /**
     * Acts as a toggle: a visible popup is dismissed, otherwise a new one is built from the
     * current line list and anchored to the dialog's bus line view, with item clicks routed to
     * onItemClick.
     */
    private void showPop() {
        if(menuPopwindowDialob != null && menuPopwindowDialob.isShowing()){
            menuPopwindowDialob.dismiss();
        }else{
            menuPopwindowDialob = new MenuPopwindowDialob(this, schoolBusLineChoooses);
            menuPopwindowDialob.setOnItemClick(this);
            menuPopwindowDialob.showPopupWindow(busLineChooseDialog.getBusLineView());
        }
    }

    /**
     * 加载上一个界面传递过来的数据
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns before any request, so the list stays empty and the
        // header texts get no values.
        if (bundle == null) {
            return;
        }
        datingCarDate = bundle.getString("datingCarDate", "");
        trainingTimeSlotId = bundle.getString("trainingTimeSlotId", "");
        trainingTimeSlotName = bundle.getString("trainingTimeSlotName", "");
        vehicleNum = bundle.getString("vehicleNum", "");
        lessonName = bundle.getString("lessonName", "");
        dayOfWeek = bundle.getString("dayOfWeek", "");
        lessonId = bundle.getString("lessonId", "");
        isMorning = bundle.getBoolean("isMorning",false);
        // No default is given here, so a missing key reads as false.
        disableGetVehicleByTimeSlot = bundle.getBoolean("disableGetVehicleByTimeSlot");


        // Both lists are requested up front so the bus lines are usually loaded before a booking
        // reply needs them.
        loadData(API.GET_CARAPPT_VEHICLELIST, true);
        //加载班车列表
        loadData(API.GET_SCHOOL_BUS_LIST, false);

    }

    private void initView() {
        tvDate = (TextView) findViewById(R.id.available_plan_date);
        item_student_available_week=(TextView)findViewById(R.id.available_week);
        tvTime = (TextView) findViewById(R.id.available_plan_time);
        tvLessonName = (TextView) findViewById(R.id.available_plan_lesson_name);
        layout_plan = (RelativeLayout) findViewById(R.id.layout_plan);
        item_student_available_is_morning=(TextView)findViewById(R.id.item_student_available_is_morning);
        // The early-morning label appears only for slots flagged isMorning.
        item_student_available_is_morning.setVisibility(isMorning ? View.VISIBLE : View.GONE);
        // Kept hidden until the vehicle list reply decides whether to show it.
        layout_plan.setVisibility(View.GONE);
        tvDate.setText(datingCarDate);
        tvTime.setText(trainingTimeSlotName);
        tvLessonName.setText(lessonName);
        item_student_available_week.setText(dayOfWeek);
        list_view = (ListView) findViewById(R.id.list_view);
        carApptVehicleList = new ArrayList<Data.Items>();
        adapter = new AvailableCanPlanAdapter(this, carApptVehicleList);
        list_view.setAdapter(adapter);

        busLineChooseDialog = new BusLineChooseDialog(this);
        busLineChooseDialog.setOnBusLineClickListener(new OnBusLineClickLister() {
            @Override
            public void clickOk() {
                // With bus selection shown, OK is refused while the line still reads the "请选择"
                // placeholder, otherwise it sends SET_SCHOOL_BUS; without bus selection OK only
                // closes the dialog and clears the flags.
                if(showSchoolBus){
                    if(busLineChooseDialog.getBusLineName().equals("请选择")){
                        showToast("请选择班车");
                    }else{
                        //设置班车
                        loadData(API.SET_SCHOOL_BUS,true);
                    }
                }else{
                    busLineChooseDialog.dismiss();
                    showSchoolBus=false;
                    showDialog=false;
                    mustSelectSchoolBus=false;
                }
            }

            @Override
            public void clickCancel() {
            }

            @Override
            public void clickBusLine() {
                showPop();
            }
        });
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.btn_back,
                R.id.available_plan,
        };
        // Both the back button and the general plan button share onClick.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        adapter.setOnDatePlanListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.available_plan:
                // Booking the whole slot, so no vehicleNum is sent and no row is removed
                // afterwards.
                isNeedNum = false;
                showAddPlanConfirmDialog();
                break;
        }

    }

    private void showAddPlanConfirmDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle(R.string.confirm_to_date);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        // With date D and slot S the text reads "预约D S？".
        String str = "预约"+datingCarDate+" "+trainingTimeSlotName+"？";
        textView.setText(str);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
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

    /**
     * Used for row bookings; differs from showAddPlanConfirmDialog only by warning when the slot
     * is early-morning, e.g. "D S是凌晨时段，您确认预约吗？".
     */
    private void showAddPlanConfirmDialogItem() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle(R.string.confirm_to_date);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        String str = "预约"+datingCarDate+" "+trainingTimeSlotName+"？";
        if(isMorning) {
            str = datingCarDate+" "+trainingTimeSlotName+"是凌晨时段，您确认预约吗？";
        }
        textView.setText(str);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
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
    protected void initParams(MParam param) {

        // APIs not matched here get no extra parameters but still reach loadData(param) below.
        switch (param.getApi()) {
            case SET_SCHOOL_BUS:
                param.addParam("schoolBusId", this.schoolBusId);
                param.addParam("ids", this.ids);
                break;

            case GET_CARAPPT_VEHICLELIST:
                param.addParam("datingCarDate", datingCarDate);
                param.addParam("trainingTimeSlotId",  trainingTimeSlotId);
                // An empty vehicleNum means no filter, so the key is left out instead of being
                // sent blank.
                if(!TextUtils.isEmpty(vehicleNum)) {
                    param.addParam("vehicleNum",  vehicleNum);
                }
                break;

            case CAR_APPT_DFSS_ADD_PLAN:
                //判断是列表点击的车辆预约或是搜索车辆预约
                if(isNeedNum) {
                    param.addParam("datingCarDate", datingCarDate);
                    param.addParam("lessonId", lessonId);
                    param.addParam("trainingTimeSlotId", trainingTimeSlotId);
                    param.addParam("vehicleNum",  items.getVehicleNum());
                }else {
                    param.addParam("datingCarDate", datingCarDate);
                    param.addParam("lessonId", lessonId);
                    param.addParam("trainingTimeSlotId", trainingTimeSlotId);

                }
                break;

        }
        // Every API passes through here once its parameters are added.
        loadData(param);

    }

    @Override
    protected void disposeResult(API api, String result) {
        switch (api) {

            case GET_SCHOOL_BUS_LIST:

                ResultSchoolBusList lbus=fromJson(result,ResultSchoolBusList.class);
                // On failure schoolBusLineChoooses keeps its previous value, which stays null if
                // no earlier call succeeded.
                if (!lbus.isSuccess()) {
                    showToast(lbus.getFriendlyMessage());
                    return;
                }
                // The cast requires the parsed items to be an ArrayList.
                schoolBusLineChoooses=(ArrayList<SchoolBusLineChooose>)lbus.getData().getItems();
                break;

            case SET_SCHOOL_BUS:

                Result r = fromJson(result, Result.class);
                // The server message is shown and the dialog is closed with its flags reset
                // whether or not the call succeeded.
                showToast(r.getFriendlyMessage());
                r.isSuccess();
                if(busLineChooseDialog!=null){
                    busLineChooseDialog.dismiss();
                    showSchoolBus=false;
                    showDialog=false;
                    mustSelectSchoolBus=false;
                }

                break;
            case GET_CARAPPT_VEHICLELIST:

                ResultCarApptVehicleList resultCarApptVehicleList = fromJson(result, ResultCarApptVehicleList.class);
                if (!resultCarApptVehicleList.isSuccess()) {
                    showToast(resultCarApptVehicleList.getFriendlyMessage());
                    layout_plan.setVisibility(View.GONE);
                    return;
                }
                List<Data.Items> carApptVehicleLists = resultCarApptVehicleList.getData().getItems();
                // New rows are appended to those already in the list rather than replacing them.
                if(carApptVehicleLists.size() > 0) {
                    carApptVehicleList.addAll(carApptVehicleLists);
                }
                adapter.notifyDataSetChanged();
                if (disableGetVehicleByTimeSlot) {
                    layout_plan.setVisibility(View.VISIBLE);
                }else {
                    // For example, 0 or 1 vehicles hide the general plan layout and 3 vehicles
                    // show it, unless disableGetVehicleByTimeSlot forces it visible.
                    if (carApptVehicleList.size() == 1 || carApptVehicleList.size() == 0) {
                        layout_plan.setVisibility(View.GONE);
                    } else {
                        layout_plan.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case CAR_APPT_DFSS_ADD_PLAN:

                ResultAddPlan resultAddPlan = fromJson(result, ResultAddPlan.class);
                if (!resultAddPlan.isSuccess()) {
                    showToast(resultAddPlan.getFriendlyMessage());
                    return;
                }
                // Kept in fields so a later SET_SCHOOL_BUS and the dialog's OK button can use
                // them.
                ids=resultAddPlan.getData().getIds();
                defaultSelectedSchoolBusId = resultAddPlan.getData().getDefaultSelectedSchoolBusId();
                showDialog = resultAddPlan.getData().isShowDialog();
                showSchoolBus = resultAddPlan.getData().isShowSchoolBus();
                mustSelectSchoolBus = resultAddPlan.getData().isMustSelectSchoolBus();
                if (showDialog) {
                    // Turns literal backslash-n pairs in the server message into real line breaks;
                    // an empty message is passed through unchanged.
                    String des = !TextUtils.isEmpty(resultAddPlan.getFriendlyMessage()) ? resultAddPlan.getFriendlyMessage().replace("\\n","\n") : resultAddPlan.getFriendlyMessage();
                    busLineChooseDialog.setContext(des);
                    busLineChooseDialog.setShowbuslineview(showSchoolBus);
                    // Cancel is hidden when the server requires a bus to be chosen.
                    busLineChooseDialog.setShowCancel(!mustSelectSchoolBus);
                    if (showSchoolBus){
                        schoolBusId = defaultSelectedSchoolBusId;
                        // If the line list has not arrived yet, it is fetched again and the method
                        // returns, so the dialog is not shown and a booked row is not removed on
                        // this pass.
                        if(schoolBusLineChoooses == null){
                            showToast("获取数据中");
                            loadData(API.GET_SCHOOL_BUS_LIST, false);
                            return;
                        }
                        boolean isSchoolBusExist = false;
                        // Looks for the default bus id in the loaded lines; a match fills in its
                        // line name and id, and no match leaves the name empty.
                        for (int i = 0; i < schoolBusLineChoooses.size(); i++) {
                            //选中默认班车
                            if(schoolBusLineChoooses.get(i).getSchoolBusId().equals(defaultSelectedSchoolBusId)){
                                busLineChooseDialog.setBusLineName(schoolBusLineChoooses.get(i).getLineName());
                                schoolBusId = schoolBusLineChoooses.get(i).getSchoolBusId();
                                isSchoolBusExist =true;
                            }
                        }
                        if(!isSchoolBusExist){
                            busLineChooseDialog.setBusLineName("");
                        }
                    } else {
                        // With no bus choice only OK remains, and clickOk then just closes the
                        // dialog.
                        busLineChooseDialog.setShowCancel(false);
                    }
                    busLineChooseDialog.show();
                } else {
                    // When no dialog is requested, the booking result is shown only as a toast.
                    showToast(resultAddPlan.getFriendlyMessage());
                }
                // A booked vehicle is taken out of the list; booking row 2 of 5 leaves 4 rows.
                if(isNeedNum) {
                    carApptVehicleList.remove(handledPos);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDatePlan(int position) {

        // The row is recorded before confirmation because initParams and disposeResult read it
        // later.
        this.handledPos = position;
        items = carApptVehicleList.get(handledPos);
        isNeedNum = true;
        showAddPlanConfirmDialogItem();
    }

    @Override
    public void lookMore(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("vehicleNum", carApptVehicleList.get(position).getVehicleNum());
        switchActivity(MoreCanAvailableActivity.class, bundle);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position indexes schoolBusLineChoooses, the same list showPop passed to the popup.
        schoolBusLineChooose = schoolBusLineChoooses.get(position);
        busLineChooseDialog.setBusLineName(schoolBusLineChooose.getLineName());
        lineName = schoolBusLineChooose.getLineName();
        schoolBusId = schoolBusLineChooose.getSchoolBusId();
        drivingSchoolId = schoolBusLineChooose.getDrivingSchoolId();
        // Picking a line only updates the dialog and fields; nothing is sent until the user
        // presses OK.
        if(menuPopwindowDialob != null && menuPopwindowDialob.isShowing()){
            menuPopwindowDialob.dismiss();
        }
    }
}
