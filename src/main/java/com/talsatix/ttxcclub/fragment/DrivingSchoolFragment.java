/*
 * A driving-school home screen with a banner carousel sized from the screen width and six buttons
 * that open other screens, a government website, or send a server request. Banners load at start
 * and on refresh into one list that the carousel adapter renders. The login-gated buttons send a
 * request, and the answer in disposeResult picks the next screen; the bindScenario number passed
 * to StudentSettleActivity tells it which case applies. apptCheckRequested ties a car-appointment
 * check to the tap that started it, so checks sent on refresh never navigate.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.AppointmentExamActivity;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.CarIntroduceActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.activity.LearnStatusActivity;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.PrepareExam2Activity;
import com.talsatix.ttxcclub.activity.StudentPlan2Activity;
import com.talsatix.ttxcclub.activity.StudentSettleActivity;
import com.talsatix.ttxcclub.adapter.CarBannerAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.UserLearnStatus;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultCarApptCheck;
import com.talsatix.ttxcclub.view.AutoFlowView;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 约考学车
 */

public class DrivingSchoolFragment extends DataLoadFragment implements View.OnClickListener{

    private int screenWidth;
    private LinearLayout figure;
    /**
     * The same list instance is handed to bannerAdapter, so BANNER_LIST results are written into
     * it in place and then announced with notifyDataSetChanged.
     */
    private List<Banner> bannerList;
    private AutoFlowView mAutoFlowView;
    private CarBannerAdapter bannerAdapter;

    private CustomShapeImageView imgAvatar;
    private DisplayImageOptions options;
    /**
     * Set only by a tap on online_about_car and cleared when the CAR_APPT_CHECK answer is handled,
     * so at most one navigation follows each tap.
     */
    private boolean apptCheckRequested;

    @Override
    protected void init() {
        // Order matters: initView assigns figure, and getScreenWidth sets screenWidth, before
        // setLiearHig reads both; swapped, figure would be null or the banner would get height and
        // width 0.
        initView();
        getScreenWidth();
        setLiearHig();
        setListener();
        // The carousel starts empty and fills when the BANNER_LIST answer arrives.
        loadData(API.BANNER_LIST, false);
    }

    private void initView(){
        figure = (LinearLayout)findViewById(R.id.figure);
        bannerList = new ArrayList<>();
        mAutoFlowView = (AutoFlowView)findViewById(R.id.prepare_exam_view_flow);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mAutoFlowView.setLayoutParams(mParams);
        bannerAdapter = new CarBannerAdapter(mContext, bannerList);
        mAutoFlowView.setAdapter(bannerAdapter);
    }

    private int getScreenWidth() {
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        return screenWidth;
    }

    private void setLiearHig() {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) figure.getLayoutParams(); //取控件layout当前的布局参数
        // Integer math with the multiply first keeps a 5:8 height-to-width ratio: a width of 1080
        // gives 1080*5/8 = 675, and 720 gives 450.
        linearParams.height = screenWidth *5/8;// 控件的高强制设成
        linearParams.width = screenWidth;// 控件的宽强制设成
        figure.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }

    private void setListener() {
        findViewById(R.id.btn_car_introduce).setOnClickListener(this);
        findViewById(R.id.online_sign_up).setOnClickListener(this);
        findViewById(R.id.for_reference).setOnClickListener(this);
        findViewById(R.id.btn_appointment_exam).setOnClickListener(this);
        findViewById(R.id.online_about_car).setOnClickListener(this);
        findViewById(R.id.study_status).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch(v.getId()) {
            case R.id.btn_car_introduce:
                switchActivity(CarIntroduceActivity.class,null);
                break;
            case R.id.online_sign_up:
                // The sign-up, car-booking and study-status buttons send a logged-out user to
                // LoginActivity and return before any request is sent.
                if(!F.isLogin()){
                    switchActivity(LoginActivity.class,null);
                    return;
                }
                // The enrollment history answer decides between choosing a car and showing
                // existing orders.
                loadData(API.GET_ENROLLMENTORDERS,true);
                break;
            case R.id.for_reference:
                switchActivity(PrepareExam2Activity.class,null);
                break;
            case R.id.btn_appointment_exam:
                // The exam button hands the site to any app that handles a VIEW intent, usually a
                // browser, rather than opening a screen in this app.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://bj.122.gov.cn");
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.online_about_car:
                if(!F.isLogin()){
                    switchActivity(LoginActivity.class,null);
                    return;
                }
                apptCheckRequested = true;
                loadData(API.CAR_APPT_CHECK, false);
                break;
            case R.id.study_status:
                if(!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                loadData(API.GET_USER_LEARNSTATUS, true);
                break;
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()){
            case BANNER_LIST:
                mParam.addParam("displayPosition", 4);
                break;
            case GET_USER_LEARNSTATUS:
                // Learning status is asked for the school held in F.drivingSchoolId; other APIs
                // get no extra parameters here.
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            default:
                break;
        }
        // Parameters are added first, then the request is handed on with loadData(mParam).
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result is ignored for every API, so nothing navigates or changes when no response
        // text arrives.
        if(result == null) return;
        switch (api) {
            case CAR_APPT_CHECK:{
                // Only a check started by a tap on online_about_car leads to navigation.
                if(!apptCheckRequested) break;
                apptCheckRequested = false;
                ResultCarApptCheck resultCarApptCheck = fromJson(result, ResultCarApptCheck.class);
                // The not-posted check comes first; only if it fails does success open the plan
                // screen, and a result that is neither causes no navigation.
                if(resultCarApptCheck.isNotPostRelatedInfo()){

                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("bindScenario", 1);
                    switchActivity(StudentSettleActivity.class, bundle2);
                }else if(resultCarApptCheck.isSuccess()){
                    resultCarApptCheck.getData();
                    switchActivity(StudentPlan2Activity.class, null);
                }
                break;
            }
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders historyEntity = fromJson(result, EnrollmentOrders.class);
                // An empty history list opens car choice; otherwise the whole parsed
                // EnrollmentOrders is passed on as a Serializable extra.
                if(historyEntity.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class,null);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentOrders", historyEntity);
                    switchActivity(EnrollmentOrdersActivity.class, bundle);
                }
            break;
            case GET_USER_LEARNSTATUS:
                UserLearnStatus stuStatus = fromJson(result, UserLearnStatus.class);
                // Status 0 opens the status screen; any other status sends the user to
                // StudentSettleActivity to supply missing details.
                if(stuStatus.getStatus() == 0) {
                    switchActivity(LearnStatusActivity.class, null);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", 4); //补充信息的场景
                    switchActivity(StudentSettleActivity.class, bundle);
                }
                break;
            // Same pattern as learn status: status 0 opens exam booking, and any other status
            // opens StudentSettleActivity with bindScenario 5.
            case GTE_USER_DRIVERINFO:
                Result result1 = fromJson(result, Result.class);
                if(result1.getStatus() == 0){
                    switchActivity(AppointmentExamActivity.class, null);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", 5);
                    switchActivity(StudentSettleActivity.class, bundle);
                }
                break;
            case BANNER_LIST:
                ResultBannerList resultBannerList = fromJson(result, ResultBannerList.class);
                // A failed answer returns before clear, so the banners already shown stay in
                // place.
                if(!resultBannerList.isSuccess()) return;
                // Clearing before adding keeps repeated loads from stacking duplicates; an empty
                // answer leaves the carousel empty after the notify.
                bannerList.clear();
                List<Banner> bannerEntities = resultBannerList.getData().getBanners();
                if(bannerEntities.size()>0){         //有轮播数据
                    bannerList.addAll(bannerEntities);
                }
                bannerAdapter.notifyDataSetChanged();

                break;

        }
    }

    @Override
    protected void onRefreshContent() {
        // This check runs with apptCheckRequested unchanged, so unless a tap is still waiting, its
        // answer is parsed nowhere and opens no screen.
        loadData(API.CAR_APPT_CHECK, false);
        loadData(API.BANNER_LIST, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_driving_school;
    }
}
