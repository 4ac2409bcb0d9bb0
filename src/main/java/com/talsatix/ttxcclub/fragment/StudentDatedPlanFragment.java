/*
 * Lists the student's booked driving sessions in a pull-to-refresh list and handles the row
 * actions: cancel, review, change bus line and meal ordering. Each adapter callback stores the row
 * in handledPos and handledPlan, then opens a dialog or the review screen. Confirming a dialog
 * calls loadData with an API. initParams adds that request's parameters from fields the dialog
 * code has already set. disposeResult parses each JSON response by API and updates the list or a
 * cache. Bus lines and meal types are fetched the first time a dialog needs them and are then kept
 * in schoolBusLineChoooses and vipMealList.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.ReviewDetailActivity;
import com.talsatix.ttxcclub.adapter.StudentDatedPlanAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.BusLineChooseDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.dialog.MenuPopwindowDialob;
import com.talsatix.ttxcclub.dialog.OnBusLineClickLister;
import com.talsatix.ttxcclub.dialog.OrderingDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.SchoolBusLineChooose;
import com.talsatix.ttxcclub.model.StudentDatedPlan;
import com.talsatix.ttxcclub.model.VipMeal;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetStudentDatedPlan;
import com.talsatix.ttxcclub.result.ResultSchoolBusList;
import com.talsatix.ttxcclub.result.ResultVipMealList;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员端日期安排
 */
public class StudentDatedPlanFragment extends DataLoadFragment implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener, StudentDatedPlanAdapter.OnCancelDateListener, AdapterView.OnItemClickListener {

    private WaterDropListView mStudentDatedPlanListView;
    private List<StudentDatedPlan> mStudentDatedPlanList;
    private StudentDatedPlanAdapter mStudentDatedPlanAdapter;
    private CircleProgressBar mCircleProgressBar;
    private BusLineChooseDialog busLineChooseDialog;
    private boolean showSchoolBus = false, showDialog = false, mustSelectSchoolBus = false;
    private String lineName;
    private MenuPopwindowDialob menuPopwindowDialob;
    /**
     * Dating-car ID of the plan whose bus line is being changed; showDialog sets it and
     * SET_SCHOOL_BUS sends it as "ids".
     */
    private String ids = "";
    private String defaultSelectedSchoolBusId = "";
    /**
     * Bus chosen in the popup. showDialog resets it to "" each time, onItemClick fills it, and the
     * SET_SCHOOL_BUS request sends it.
     */
    private String schoolBusId = "";
    private SchoolBusLineChooose schoolBusLineChooose;
    private String drivingSchoolId;
    /**
     * Stays null until GET_SCHOOL_BUS_LIST succeeds; showDialog uses that null check to decide
     * between fetching the list and opening the dialog.
     */
    private ArrayList<SchoolBusLineChooose> schoolBusLineChoooses = null;
    /**
     * Shared by every row callback, so the latest tap overwrites them; the cancel request and its
     * result both use these values.
     */
    private StudentDatedPlan handledPlan;
    private int handledPos;
    /**
     * Null until VIPMEAL_LIST succeeds; showOrderingDialog only builds the dialog once this is
     * filled.
     */
    private List<VipMeal> vipMealList = null;
    private OrderingDialog orderingDialog;
    private List<String> mealCheckList;
    private String mealTypeIds;
    private String mealDate;

    @Override
    protected void init() {
        // initView must run first because setListener attaches to the list view and adapter that
        // initView creates.
        initView();
        setListener();
    }

    //显示pop弹框
    private void showPop() {
        // Acts as a toggle: a popup that is showing is closed, otherwise a new one is built from
        // the current bus list.
        if (menuPopwindowDialob != null && menuPopwindowDialob.isShowing()) {
            menuPopwindowDialob.dismiss();
        } else {
            menuPopwindowDialob = new MenuPopwindowDialob(getActivity(), schoolBusLineChoooses);
            // The fragment itself receives the item taps, so a pick lands in onItemClick.
            menuPopwindowDialob.setOnItemClick(this);
            // The popup is anchored to the bus-line view inside the choose dialog.
            menuPopwindowDialob.showPopupWindow(busLineChooseDialog.getBusLineView());

        }
    }

    private void initView() {

        mStudentDatedPlanList = new ArrayList<>();
        mStudentDatedPlanListView = (WaterDropListView) findViewById(R.id.student_dated_plan_listview);

        mStudentDatedPlanListView.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled; with load-more off, the empty onLoadMore is never
        // needed.
        mStudentDatedPlanListView.setPullLoadEnable(false);
        // The adapter is given mStudentDatedPlanList itself, so disposeResult edits that list and
        // then calls notifyDataSetChanged.
        mStudentDatedPlanAdapter = new StudentDatedPlanAdapter(mContext, mStudentDatedPlanList);
        mStudentDatedPlanListView.setAdapter(mStudentDatedPlanAdapter);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.student_dated_plan_progressbar);

        busLineChooseDialog = new BusLineChooseDialog(getActivity());
        busLineChooseDialog.setOnBusLineClickListener(new OnBusLineClickLister() {
            @Override
            public void clickBusLine() {
                showPop();
            }

            @Override
            public void clickOk() {
                // The name still equals the placeholder set in showDialog, so no line was picked
                // from the popup.
                if (busLineChooseDialog.getBusLineName().equals("请选择")) {
                    showToast("请选择乘坐班车");
                    return;
                }

                // With no bus id the dialog just closes. Otherwise it stays open until a
                // successful SET_SCHOOL_BUS response closes it in disposeResult.
                if (schoolBusId == "") {
                    busLineChooseDialog.dismiss();
                } else {
                    loadData(API.SET_SCHOOL_BUS, true);
                }


            }

            @Override
            public void clickCancel() {
            }
        });
    }

    //订餐弹框
    private void showOrderingDialog() {
        // On first use this only starts the fetch and returns. The dialog opens on a later tap,
        // after disposeResult has cached the list.
        if (vipMealList == null) {
            showToast("获取数据中");
            loadData(API.VIPMEAL_LIST, false);
            return;
        }
        orderingDialog = new OrderingDialog(getActivity(), vipMealList);
        orderingDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // Reset before the loop because the ids are appended with +=, which would
                // otherwise add to the previous order's string.
                mealTypeIds = "";
                mealCheckList = orderingDialog.getCheckList();
                // Joins the checked ids with commas, e.g. ["3","5","7"] gives "3,5,7" and ["4"]
                // gives "4"; an empty list leaves "".
                if (mealCheckList.size() == 1) {
                    mealTypeIds = mealCheckList.get(0);
                } else {
                    for (int i = 0; mealCheckList.size() > i; i++) {
                        if (i != mealCheckList.size() - 1) {
                            mealTypeIds += mealCheckList.get(i) + ",";
                        } else {
                            mealTypeIds += mealCheckList.get(i);
                        }
                    }
                }
                // The meal date comes from the tapped plan's booking date; the empty-selection
                // check below sends no request.
                mealDate = handledPlan.getDatingCarDate();
                if (mealCheckList.size() == 0) {
                    orderingDialog.dismiss();
                    showToast("您没有订餐了！");
                    return;
                }
                // The dialog closes right after the request is issued, without waiting for its
                // result.
                loadData(API.VIPMEAL_POST, true);
                orderingDialog.dismiss();
            }
        });
        orderingDialog.show();
    }

    private void setListener() {
        mStudentDatedPlanListView.setWaterDropListViewListener(this);
        mStudentDatedPlanAdapter.setOnCancelDateListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Also called after a successful meal order or bus change, to reload the whole plan list
        // from the server.
        loadData(API.CAR_APPT_DFSS_STUDENT_PLANS, false);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onCancelDate(int pos) {
        handledPos = pos;
        // The position indexes the same list the adapter displays, so it matches the tapped row.
        handledPlan = mStudentDatedPlanList.get(handledPos);
        showCancelPlanConfirmDialog();
    }

    @Override
    public void onEva(int pos) {
        handledPos = pos;
        handledPlan = mStudentDatedPlanList.get(handledPos);
        Bundle bundle = new Bundle();
        // These keys carry the plan's coach, lesson and evaluation fields into
        // ReviewDetailActivity.
        bundle.putString("fchrDatingCarID", handledPlan.getDatingCarID());
        bundle.putString("fchrEvalClass", handledPlan.getFchrEvalClass());
        bundle.putString("fchrCoachName", handledPlan.getCoachName());//教练
        bundle.putString("fchrEvalTargetID", handledPlan.getFchrEvalTargetID());
        bundle.putString("fchrLessonName", handledPlan.getLessonName());//科目
        // Date and time-slot name joined by two spaces, e.g. date "D" and slot "S" give "D  S".
        bundle.putString("fdtmTraining", handledPlan.getDatingCarDate() + "  " + handledPlan.getTrainingTimeSlotName());//时间
        bundle.putString("fchrPhoto", handledPlan.getFchrPhoto());//头像
        bundle.putString("fchrCoachID", handledPlan.getCoachId());//教练id
        bundle.putString("fchrDepartmentName", handledPlan.getFchrDepartmentName());
        bundle.putString("fchrEvalBaseName", "");
        switchActivity(ReviewDetailActivity.class, bundle);

    }

    @Override
    public void onChangeBusLine(int pos) {
        handledPos = pos;
        handledPlan = mStudentDatedPlanList.get(handledPos);
        showDialog(handledPlan);

    }

    @Override
    public void onOrdering(int pos) {
        handledPos = pos;
        handledPlan = mStudentDatedPlanList.get(handledPos);
        showOrderingDialog();
    }

    //选择校车弹框
    private void showDialog(StudentDatedPlan mStudentDatedPlan) {
        // The dialog is configured before the list check, so ids is set even when this call only
        // starts the fetch.
        ids = mStudentDatedPlan.getDatingCarID();

        busLineChooseDialog.setContext("");
        busLineChooseDialog.setShowTitle(false);
        busLineChooseDialog.setShowbuslineview(true);
        busLineChooseDialog.setShowCancel(true);
        if (schoolBusLineChoooses == null) {
            showToast("获取数据中");
            loadData(API.GET_SCHOOL_BUS_LIST, false);
            return;
        }
        // Clears the previous pick so that the OK check sees the placeholder again until a new
        // line is chosen.
        schoolBusId = "";
        busLineChooseDialog.setBusLineName("请选择");
        busLineChooseDialog.show();

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_student_dated_plan;
    }

    @Override
    protected void initParams(MParam mParam) {
        // Reads fields set before the request (meal, bus and handledPlan values); other APIs go
        // out with no added parameters.
        switch (mParam.getApi()) {
            case VIPMEAL_POST:
                mParam.addParam("mealDate", mealDate);
                mParam.addParam("mealTypeIds", mealTypeIds);
                break;
            case SET_SCHOOL_BUS:
                mParam.addParam("schoolBusId", schoolBusId);
                mParam.addParam("ids", ids);
                break;
            case CAR_APPT_DFSS_CANCEL_PLAN:
                // Uses whichever plan handledPlan held when the request was built.
                mParam.addParam("datingCarID", handledPlan.getDatingCarID());
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String jsonString) {
        // Runs for every response, even a null one, so the refresh spinner and progress bar always
        // stop.
        mStudentDatedPlanListView.stopRefresh();
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (jsonString == null) {
            return;
        }
        switch (api) {
            //订餐列表
            case VIPMEAL_LIST:
                ResultVipMealList resultVipMealList = fromJson(jsonString, ResultVipMealList.class);
                if (!resultVipMealList.isSuccess()) {
                    showToast(resultVipMealList.getFriendlyMessage());
                    return;
                }
                // Only caches the meal types; the user must tap order again to see the dialog.
                vipMealList = resultVipMealList.getData().getItems();
                break;
            //订餐
            case VIPMEAL_POST:
                Result resultVipMeal = fromJson(jsonString, Result.class);
                showToast(resultVipMeal.getFriendlyMessage());
                if (!resultVipMeal.isSuccess()) {
                    return;
                }
                // Unlike a cancel, a meal order reloads the whole list instead of editing rows
                // locally.
                onRefresh();
                break;
            //获取校车列表
            case GET_SCHOOL_BUS_LIST:
                ResultSchoolBusList resultSchoolBusList = fromJson(jsonString, ResultSchoolBusList.class);
                if (!resultSchoolBusList.isSuccess()) {
                    showToast(resultSchoolBusList.getFriendlyMessage());
                    return;
                }
                // Only caches the lines; showDialog opens the dialog on the next tap.
                schoolBusLineChoooses = (ArrayList<SchoolBusLineChooose>) resultSchoolBusList.getData().getItems();
                break;
            //更换校车
            case SET_SCHOOL_BUS:
                Result setSchoolBusResult = fromJson(jsonString, Result.class);
                showToast(setSchoolBusResult.getFriendlyMessage());
                if (!setSchoolBusResult.isSuccess()) {
                    return;
                }
                // The dialog closes only on success, so after a failed change the user can pick
                // again.
                if (busLineChooseDialog != null) {
                    busLineChooseDialog.dismiss();
                    showSchoolBus = false;
                    showDialog = false;
                    mustSelectSchoolBus = false;
                }
                onRefresh();
                break;
            case CAR_APPT_DFSS_STUDENT_PLANS:
                ResultGetStudentDatedPlan resultGetStudentDatedPlan = fromJson(jsonString,
                        ResultGetStudentDatedPlan.class);
                if (!resultGetStudentDatedPlan.isSuccess()) {
                    showToast(resultGetStudentDatedPlan.getFriendlyMessage());
                    return;
                }
                // The list is cleared before the copy, so an empty result still clears the screen
                // after notifyDataSetChanged.
                mStudentDatedPlanList.clear();
                List<StudentDatedPlan> tmpList = resultGetStudentDatedPlan.getData().getPlans();
                if (tmpList.size() > 0) {
                    mStudentDatedPlanList.addAll(tmpList);
                }
                mStudentDatedPlanAdapter.notifyDataSetChanged();
                break;
            case CAR_APPT_DFSS_CANCEL_PLAN:
                Result result = fromJson(jsonString, Result.class);
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                // Removes the row locally at handledPos instead of refetching; this relies on
                // handledPos still pointing at the cancelled row.
                mStudentDatedPlanList.remove(handledPos);
                mStudentDatedPlanAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void showCancelPlanConfirmDialog() {
        CustomAlertDialog cancelPlanConfirmDialog = new CustomAlertDialog(mContext);
        cancelPlanConfirmDialog.setTitle(R.string.confirm_to_cancel);
        cancelPlanConfirmDialog.setLeftButton(R.string.cancel);
        cancelPlanConfirmDialog.setRightButton(R.string.ok);
        TextView confirmContent = new TextView(mContext);
        confirmContent.setGravity(Gravity.CENTER);
        confirmContent.setTextSize(16);
        // The message shows the plan's booking date and time-slot name, joined by a space.
        confirmContent.setText("您确认取消" + handledPlan.getDatingCarDate() + " "
                + handledPlan.getTrainingTimeSlotName() + "的约车？");
        confirmContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        cancelPlanConfirmDialog.addContentView(confirmContent);
        cancelPlanConfirmDialog.setOnNewClickListener(new OnNewClickListener() {

            @Override
            public void onRightClick() {
                // Only the right button sends the cancel request; the left button just closes the
                // dialog.
                StudentDatedPlanFragment.this.loadData(API.CAR_APPT_DFSS_CANCEL_PLAN, true);
            }

            @Override
            public void onLeftClick() {
            }
        });
        cancelPlanConfirmDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only reached from the popup, which is built from this list, so position indexes into it.
        schoolBusLineChooose = schoolBusLineChoooses.get(position);
        busLineChooseDialog.setBusLineName(schoolBusLineChooose.getLineName());
        lineName = schoolBusLineChooose.getLineName();
        schoolBusId = schoolBusLineChooose.getSchoolBusId();
        drivingSchoolId = schoolBusLineChooose.getDrivingSchoolId();
        if (menuPopwindowDialob != null && menuPopwindowDialob.isShowing()) {
            menuPopwindowDialob.dismiss();
        }
    }
}
