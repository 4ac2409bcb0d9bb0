/*
 * Shows the student's driving-practice plans for today in a pull-to-refresh list, and lets the
 * student cancel a plan, open a plan's sign-in screen, or scan a QR code to sign in to a room.
 * Each server call starts as loadData with an API value. initParams adds that request's fields and
 * hands the parameter object back to loadData. disposeResult then parses the reply for that API
 * and updates the list, header or toast. Shared fields carry state between these steps: QRcord is
 * set before the room sign-in request and handledPlan before the cancel request, so initParams and
 * disposeResult can read them later.
 */
package com.talsatix.ttxcclub.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.StudentDatedPlanForStudyAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.StudentDatedPlan;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetStudentDatedPlan;
import com.talsatix.ttxcclub.zxing.MipcaActivityCapture;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 约车练车
 */
public class CarToTrainListActivity extends DataLoadActivity implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener, StudentDatedPlanForStudyAdapter.OnCancelDateListener {
    private StudentDatedPlanForStudyAdapter mStudentDatedPlanAdapter;
    private WaterDropListView mStudentDatedPlanListView;
    private List<StudentDatedPlan> mStudentDatedPlanList;
    private CircleProgressBar mCircleProgressBar;
    /**
     * Position and plan of the row the student last acted on. handledPlan must be set before a
     * cancel request, because initParams and disposeResult both read it.
     */
    private int handledPos;
    private StudentDatedPlan handledPlan;
    private TextView tv_header_txt;
    /**
     * Text from the last successful scan, sent as snCode with the room sign-in request.
     */
    private String QRcord;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_to_train_list;
    }

    @Override
    protected void init() {
        // Views must exist before listeners are attached and before the first load. setListener
        // uses the list view and adapter, and disposeResult touches the list view and progress
        // bar.
        initView();
        setListener();
        loadData(API.CAR_APPT_DFSS_STUDENT_TODAY_PLANS, false);
    }

    private void initView() {
        tv_header_txt = (TextView) findViewById(R.id.tv_header_txt);
        mStudentDatedPlanList = new ArrayList<>();
        mStudentDatedPlanListView = (WaterDropListView) findViewById(R.id.student_dated_plan_listview);
        mStudentDatedPlanListView.setPullRefreshEnable(true);
        // Only pull-to-refresh is used; load-more stays off, which is why onLoadMore is empty.
        mStudentDatedPlanListView.setPullLoadEnable(false);
        // The adapter is given this same list instance, so clearing or adding to
        // mStudentDatedPlanList and then calling notifyDataSetChanged redraws the rows.
        mStudentDatedPlanAdapter = new StudentDatedPlanForStudyAdapter(this, mStudentDatedPlanList);
        mStudentDatedPlanListView.setAdapter(mStudentDatedPlanAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.student_dated_plan_progressbar);
    }

    private void setListener() {
        int[] ids = new int[]{R.id.practice_btn_back, R.id.btn_right, R.id.sign_law_room};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        mStudentDatedPlanListView.setWaterDropListViewListener(this);
        mStudentDatedPlanAdapter.setOnCancelDateListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_btn_back:
                onBackPressed();
                break;
            case R.id.sign_law_room:
                // Camera permission is requested on every tap, and the outcome arrives in call.
                // When it is denied, the scanner is not opened.
                new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent();
                            intent.setClass(CarToTrainListActivity.this, MipcaActivityCapture.class);
                            // If the scanner is already in the task's back stack, the activities
                            // above it are cleared instead of a second copy being stacked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Request code SIGN_LAW_ROOM is matched again in onActivityResult.
                            startActivityForResult(intent, RequestCode.SIGN_LAW_ROOM);
                        } else {
                            showToast("相机权限授权失败");
                        }
                    }
                });
                break;
            case R.id.btn_right:
                // Opens the same screen as onSignByQRcord, but with no extras.
                switchActivity(CarToTrainActivity.class, null);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or any other request code is ignored. The scanner returns its text in
        // the "result" extra.
        if(requestCode == RequestCode.SIGN_LAW_ROOM && resultCode == RESULT_OK){
            // Kept in a field because initParams runs later and adds it to the sign-in request.
            QRcord = data.getExtras().getString("result");
            loadData(API.SIGN_LAW_ROOM, false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always reloads the whole list for today.
        loadData(API.CAR_APPT_DFSS_STUDENT_TODAY_PLANS, false);
    }

    @Override
    protected void initParams(MParam mParam) {
        // Only room sign-in and cancel add fields here; the today-plans request gets nothing extra
        // from this method.
        switch (mParam.getApi()) {
            case SIGN_LAW_ROOM:
                mParam.addParam("snCode", QRcord);
                break;
            case CAR_APPT_DFSS_CANCEL_PLAN:
                mParam.addParam("datingCarID", handledPlan.getDatingCarID());
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // The refresh animation and progress bar are ended before the null check, so a null result
        // still clears them.
        mStudentDatedPlanListView.stopRefresh();
        mCircleProgressBar.setVisibility(View.INVISIBLE);

        if (result == null) {
            return;
        }
        Result mResult;
        switch (api) {
            case CAR_APPT_DFSS_STUDENT_TODAY_PLANS:
                ResultGetStudentDatedPlan mResultGetStudentDatedPlan = fromJson(result, ResultGetStudentDatedPlan.class);
                if (!mResultGetStudentDatedPlan.isSuccess()) {
                    showToast(mResultGetStudentDatedPlan.getFriendlyMessage());
                    return;
                }
                // A successful response replaces the list instead of appending to it. The header
                // says there are no plans when none come back, and shows its title otherwise.
                mStudentDatedPlanList.clear();
                List<StudentDatedPlan> tmpPlans;
                if ((tmpPlans = mResultGetStudentDatedPlan.getData().getPlans()).size() == 0) {
                    tv_header_txt.setText("您没有约车记录");
                } else {
                    tv_header_txt.setText("今日约车");
                }
                if (tmpPlans.size() > 0) {
                    mStudentDatedPlanList.addAll(tmpPlans);
                }
                mStudentDatedPlanAdapter.notifyDataSetChanged();
                break;
            case SIGN_LAW_ROOM:
                mResult = fromJson(result, Result.class);
                // The server message is shown whether sign-in succeeded or not, and the list is
                // left unchanged.
                showToast(mResult.getFriendlyMessage());
                break;
            case CAR_APPT_DFSS_CANCEL_PLAN:
                mResult = fromJson(result, Result.class);
                // The message is shown before the success check, so the student sees it on both
                // outcomes.
                showToast(mResult.getFriendlyMessage());
                if (!mResult.isSuccess()) {
                    return;
                }
                // Removes the plan saved in onCancelDate.
                mStudentDatedPlanList.remove(handledPlan);
                mStudentDatedPlanAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancelDate(int position) {
        // Saves the row so the dialog text and, after confirmation, the cancel request can both
        // use it.
        handledPos = position;
        handledPlan = mStudentDatedPlanList.get(handledPos);
        showCancelPlanConfirmDialog();
    }

    @Override
    public void onSignByQRcord(int position) {
        handledPos = position;
        handledPlan = mStudentDatedPlanList.get(handledPos);
        // Opens the sign-in screen with this plan's FchrDatingCarID.
        Bundle mBundle = new Bundle();
        mBundle.putString("FchrDatingCarID", handledPlan.getFchrDatingCarID());
        switchActivity(CarToTrainActivity.class, mBundle);
    }

    @Override
    public void onSign(int position) {
        handledPos = position;
        handledPlan = mStudentDatedPlanList.get(handledPos);
        // Opens the study screen with this plan's signQrCode.
        Bundle mBundle = new Bundle();
        mBundle.putString("signQrCode", handledPlan.getSignQrCode());
        switchActivity(CarToStudyActivity.class, mBundle);
    }

    private void showCancelPlanConfirmDialog() {
        CustomAlertDialog myDialog = new CustomAlertDialog(this);
        myDialog.setTitle(R.string.confirm_to_cancel);
        myDialog.setLeftButton(R.string.cancel);
        myDialog.setRightButton(R.string.ok);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        // The message joins the plan's date and time-slot name with a space.
        tv.setText("您确认取消" + handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "的约车？");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        myDialog.addContentView(tv);

        myDialog.setOnNewClickListener(new OnNewClickListener() {

            @Override
            public void onRightClick() {
                // Only the right button sends the cancel request, and it uses the handledPlan
                // saved in onCancelDate. The left button does nothing here.
                loadData(API.CAR_APPT_DFSS_CANCEL_PLAN, true);
            }

            @Override
            public void onLeftClick() {
            }
        });
        myDialog.show();
    }

    @Override
    public void onLoadMore() {
    }
}
