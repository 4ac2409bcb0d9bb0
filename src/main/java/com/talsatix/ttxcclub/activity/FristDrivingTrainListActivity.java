/*
 * Hub screen for driving training: plain entries open their screens directly, while boarding,
 * study status and online booking need a login and then a server check whose reply decides the
 * screen. A guest tapping those entries is sent to LoginActivity for a result, and
 * onActivityResult replays the matching request after a successful login. When a check does not
 * pass, disposeResult opens StudentSettleActivity with a bindScenario number that differs per
 * path: 7, 1 or 4.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.mayactivity.Recommend2Activity;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.UserLearnStatus;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultCarApptCheck;

/**
 * @description 首次练车列表
 */
public class FristDrivingTrainListActivity extends DataLoadActivity implements View.OnClickListener {

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_frist_driving_train_list;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.driving_training_list_back).setOnClickListener(this);
		findViewById(R.id.company_profile).setOnClickListener(this);
		findViewById(R.id.apply_channel).setOnClickListener(this);
		findViewById(R.id.price_channel).setOnClickListener(this);
		findViewById(R.id.get_to_train).setOnClickListener(this);
		findViewById(R.id.get_gift).setOnClickListener(this);
		findViewById(R.id.study_status).setOnClickListener(this);
		findViewById(R.id.online_about_car).setOnClickListener(this);
		findViewById(R.id.shuttle_bus_route).setOnClickListener(this);
	}

	private void initView() {
	}

	@Override
	protected void initParams(MParam param) {
		// Only the learn-status request gets an added field here. Other APIs are forwarded to
		// loadData(param) without extra fields.
		switch (param.getApi()) {
			//用户上车学习状态
		case GET_USER_LEARNSTATUS:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;

		default:
			break;
		}
		loadData(param);
	}
	
	@Override
	protected void disposeResult(API api, String result) {
		switch (api) {
		case POST_SCHOOLINFO_CHECK:
			Result data= fromJson(result, Result.class);
			// Status 0 opens the car training list. Any other status sends the user to
			// StudentSettleActivity with bindScenario 7.
			if (data.getStatus() == 0) {
				switchActivity(CarToTrainListActivity.class, null);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("bindScenario", 7);
				switchActivity(StudentSettleActivity.class, bundle);
			}
			break;
		case CAR_APPT_CHECK:
			ResultCarApptCheck checkResult=fromJson(result, ResultCarApptCheck.class);
			// This check runs before isSuccess, so a reply flagged for missing boarding info
			// always goes to StudentSettleActivity with scenario 1. A reply that is neither
			// flagged nor successful leaves the screen as it is.
			if(checkResult.isNotPostRelatedInfo()){//未补填上车流程信息
				Bundle bundle = new Bundle();
				bundle.putInt("bindScenario", 1);
				switchActivity(StudentSettleActivity.class, bundle);
				return;
			}
			
			if(checkResult.isSuccess()){
				checkResult.getData();
				switchActivity(StudentPlan2Activity.class, null);
			}
			break;
		case GET_ENROLLMENTORDERS:
			EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
			// With no past enrollment a new order is opened. Otherwise the whole parsed result
			// goes to the history screen as a Serializable extra.
			if(enrollmentOrders.getData().getEnrollmentHistorys().size() == 0){
				switchActivity(CarChooseActivity.class, null);//进入新订单页面
			}else{
				Bundle bundle = new Bundle();
				bundle.putSerializable("enrollmentOrders", enrollmentOrders);
				switchActivity(EnrollmentOrdersActivity.class,bundle);//进入订单历史页面
			}
			break;
		case GET_USER_LEARNSTATUS:
			UserLearnStatus userLearnStatus =fromJson(result,UserLearnStatus.class);
			// Any non-zero status routes to StudentSettleActivity with scenario 4 instead of the
			// learn status page.
			if(userLearnStatus.getStatus() != 0){
				Bundle bundle = new Bundle();
				bundle.putInt("bindScenario", 4);
				switchActivity(StudentSettleActivity.class,  bundle);
				return;
			}
			switchActivity(LearnStatusActivity.class, null);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.driving_training_list_back:
			onBackPressed();
			break;
		case R.id.get_to_train://我要上车
			if (!F.isLogin()){
				// Request codes CAR_GOTO_TRING, TRAINING_STATUS and ONLINE_CAR are matched in
				// onActivityResult to resume the same action after login.
				switchActivityForResult(LoginActivity.class,RequestCode.CAR_GOTO_TRING,null);
			}else{
				loadData(API.POST_SCHOOLINFO_CHECK, true);
			}
			break;
		case R.id.get_gift://领驾校，抢豪礼
			switchActivity(Recommend2Activity.class, null);
			break;
		case R.id.study_status://驾考状态
			if(!F.isLogin()){
				switchActivityForResult(LoginActivity.class,RequestCode.TRAINING_STATUS,null);
			}else{
				loadData(API.GET_USER_LEARNSTATUS, true);
			}
			break;
		case R.id.online_about_car://在线约车
			if(!F.isLogin()){
				switchActivityForResult(LoginActivity.class,RequestCode.ONLINE_CAR,null);
			}else{
				loadData(API.CAR_APPT_CHECK, true);
			}
			break;
		case R.id.company_profile://公司简历
			switchActivity(CompanyProfileActivity.class, null);
			break;
		case R.id.apply_channel://申请渠道
			// Applying needs no login: a guest goes straight to a new order, while a logged-in
			// user first has past orders checked.
			if (!F.isLogin()){
				switchActivity(CarChooseActivity.class, null);
			}else{
				loadData(API.GET_ENROLLMENTORDERS, true);
			}
			break;
		case R.id.shuttle_bus_route://班车路线
			switchActivity(NearbyBusActivity.class, null);
			break;
		case R.id.price_channel://价格渠道
			switchActivity(PrepareExam2Activity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login resumes an action. A cancelled login or any other request code
		// does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCode.ONLINE_CAR://登录后在线约车
				loadData(API.CAR_APPT_CHECK, false);
				break;
			case RequestCode.CAR_GOTO_TRING://跳转到我要上车的界面
				loadData(API.POST_SCHOOLINFO_CHECK, true);
				break;
			case RequestCode.TRAINING_STATUS://登录后查看驾考状态
				loadData(API.GET_USER_LEARNSTATUS, true);
				break;
			}
		}
	}
	
}
