/*
 * Binds the user to a driving school using a student number and password. Picking a region through
 * RegionSelectActivity clears any chosen school and fetches that region's schools, filling in the
 * first one; tapping the school row fetches the option list and opens a picker whose choice
 * replaces it. The base class turns each loadData(api, …) into an initParams call, where the
 * fields gathered here are added before the request is sent, and responses return through
 * disposeResult by API. After a successful bind, bindScenario decides where to go next.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.DrivingSchool;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.VideoTeachingEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetDrivingSchools;
import com.talsatix.ttxcclub.view.DrivingSchoolPickerView;
import com.talsatix.ttxcclub.view.DrivingSchoolPickerView.OnDrivingSchoolPickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * @ClassName: StudentSettleActivity
 */
public class StudentSettleActivity extends DataLoadActivity implements OnClickListener, OnDrivingSchoolPickListener {

	private TextView tvRegion, tvDrivingSchool;
	private EditText etStudentNo, etPassword;
	private DrivingSchool selectDrivingSchool;
	private DrivingSchoolPickerView mDrivingSchoolPickerView;
	/**
	 * Read from the "bindScenario" extra and left at 0 without extras; it is sent with the bind
	 * request and chooses the follow-up screen after success.
	 */
	private int bindScenario;//绑定场景
	private String studentNo,password,provinceName, cityName;
	/**
	 * Zero until a school is auto-filled or picked; while zero, the bind request falls back to the
	 * global F.drivingSchoolId.
	 */
	private long drivingSchoolId;
	/**
	 * When true, checkBeforeSettle stops with a toast before any field is checked.
	 */
	private boolean isSettleFromAppt;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_student_settle;
	}

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
	}

	private void loadExtraData() {
		Bundle bundle=getIntent().getExtras();
		// Without extras, loading simply stops and bindScenario keeps its default 0.
		if (null==bundle){
			return;
		}
		bindScenario=bundle.getInt("bindScenario");
	}

	private void initView() {
		tvRegion = (TextView) findViewById(R.id.student_settle_tv_region);
		tvDrivingSchool = (TextView) findViewById(R.id.student_settle_tv_driving_school);
		etStudentNo = (EditText) findViewById(R.id.student_settle_et_student_no);
		etPassword = (EditText) findViewById(R.id.student_settle_et_password);
		// Starts with the cursor in the student number field rather than the password.
		etStudentNo.requestFocus();
		etPassword.clearFocus();
		// The picker reports the user's choice back through onDrivingSchoolPick on this activity.
		mDrivingSchoolPickerView = new DrivingSchoolPickerView(this, this);
	}

	private void setListener() {
		final int[] ids = {R.id.student_settle_btn_back, R.id.student_settle_rl_region, R.id.student_settle_rl_driving_school,
				R.id.student_settle_btn_settle};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click first closes the soft keyboard if a view holds focus.
		if (getCurrentFocus() != null) {
			hideSoftInput();
		}
		switch (v.getId()) {
			case R.id.student_settle_btn_back:
				onBackPressed();
				break;
			case R.id.student_settle_btn_settle:
				checkBeforeSettle();
				break;
			case R.id.student_settle_rl_region:
				// The chosen region returns through onActivityResult under
				// RequestCode.SELECT_CITY.
				switchActivityForResult(RegionSelectActivity.class, RequestCode.SELECT_CITY, null);
				break;
			case R.id.student_settle_rl_driving_school:
				F.isChangeSchoolCity=false;
				// The response is handled in disposeResult, which opens the picker with the
				// returned schools.
				loadData(API.DRIVING_SCHOOL_OPTIONS,true);
				break;
		}
	}
	/*
	*activityforresult的回调
	* */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled region picks and results for other request codes are ignored.
		if (Activity.RESULT_OK == resultCode && RequestCode.SELECT_CITY == requestCode) {
			//选择完地区后  跟新 自动给地区下第一驾校赋值
			Bundle bundle=intent.getExtras();
			if (null!=bundle){
				provinceName=bundle.getString("province_name");
				cityName=bundle.getString("city_name");
				//更改ui 上的显示
				String region=provinceName+(provinceName.equals(cityName)?"":" "+cityName);
				tvRegion.setText(region);
				// A school picked for the old region is dropped, and the request below fills in
				// the new region's first school and its id.
				selectDrivingSchool = null;//清除上次选择的驾校
				loadData(API.DRIVING_SCHOOL_OPTIONS_AOTO,true);
			}
		}
	}

	/*
	*绑定之前的检查
	* */
	private void checkBeforeSettle() {
		// The inputs are stored in fields so initParams can add them when the bind request is
		// built.
		studentNo=etStudentNo.getText().toString();
		password=etPassword.getText().toString();
		if (isSettleFromAppt) {
			showToast("暂时不支持通过学员编号约车");
			return;
		}
		if (TextUtils.isEmpty(studentNo)) {
			showToast("请输入学员编号");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		// 绑定
		loadData(API.USER_SCHOOL_INFO_POST, true);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
			case DRIVING_SCHOOL_OPTIONS:
				// The stored region names are sent; before a region is chosen they are empty.
				if (null==provinceName) provinceName="";
				if (null==cityName) cityName="";
				param.addParam("province",provinceName);
				param.addParam("city",cityName);
				break;
			case USER_SCHOOL_INFO_POST:
				// The school the screen shows: picked or the region's first, else the global F.drivingSchoolId.
				param.addParam("drivingSchoolId",drivingSchoolId!=0?drivingSchoolId:F.drivingSchoolId);
				// The same scenario value is used after success to route the user.
				param.addParam("bindScenario",bindScenario);
				param.addParam("password",password);
				param.addParam("studentNum",studentNo);
				break;
			case DRIVING_SCHOOL_OPTIONS_AOTO:
				// Only reached after a region result has set both names.
				param.addParam("province",provinceName);
				param.addParam("city",cityName);
				break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// A null response ends handling with no toast or UI change.
		if (null == result) {
			return;
		}
		switch (api) {
			case DRIVING_SCHOOL_OPTIONS:
				ResultGetDrivingSchools options = fromJson(result, ResultGetDrivingSchools.class);
				if (!options.isSuccess()) {
					showToast(options.getFriendlyMessage());
					return;
				}
				ArrayList<DrivingSchool> optionDrivingSchools = options.getData().getDrivingSchools();
				// An empty list shows a toast instead of opening an empty picker.
				if (optionDrivingSchools.size()==0){
					showToast("该地区目前还没有驾校入驻");
					return;
				}
				// The picker is refilled with the latest list on each tap before it is shown.
				mDrivingSchoolPickerView.setDrivingSchools(optionDrivingSchools);
				mDrivingSchoolPickerView.show();
				break;
			case USER_SCHOOL_INFO_POST:
				Result settleResult = fromJson(result, Result.class);
				if (!settleResult.isSuccess()) {
					showToast(settleResult.getFriendlyMessage());
					return;
				}
				//依据不同体统来跳转
				switch (bindScenario){
					case  1:
						switchActivity(StudentPlan2Activity.class, null);
						finish();
						break;
					case 2:
						EventBus.getDefault().post(new VideoTeachingEvent());
						finish();
						break;
					case 6:
						finish();
						break;
					case  4:
						switchActivity(LearnStatusActivity.class,null);
						finish();
						break;
				}
				finish();
				break;
			case DRIVING_SCHOOL_OPTIONS_AOTO:
				ResultGetDrivingSchools autos = fromJson(result, ResultGetDrivingSchools.class);
				if (!autos.isSuccess()) {
					showToast(autos.getFriendlyMessage());
					return;
				}
				if (autos.getData().getDrivingSchools().size()==0){
					showToast("该地区目前还没有驾校入驻");
					return;
				}
				//更改驾校名称显示
				tvDrivingSchool.setText(autos.getData().getDrivingSchools().get(0).getSchoolName());
				drivingSchoolId=autos.getData().getDrivingSchools().get(0).getDrivingSchoolId();
				break;
		}
	}

	@Override
	public void onDrivingSchoolPick(DrivingSchool drivingSchool) {
		// A manual pick replaces the auto-filled id, so the bind request uses this school.
		selectDrivingSchool = drivingSchool;
		drivingSchoolId = drivingSchool.getDrivingSchoolId();
		tvDrivingSchool.setText(selectDrivingSchool.getSchoolName());
	}
}
