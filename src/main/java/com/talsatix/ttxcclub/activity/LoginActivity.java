/*
 * Logs a user in either with a phone number or student number plus password, or through WeChat,
 * and lets the user pick a driving school first. The chosen school is written into F's static
 * fields, and both login requests send the school id from there. Both login paths are handled in
 * disposeResult. On success it saves the phone field with a remember flag, stores the user and
 * token through F.login, posts two EventBus events and finishes with RESULT_OK. For WeChat, the
 * openId from LoginBaseActivity is kept in mOpenId. If the server reports that this WeChat account
 * is not registered, WxRegisterActivity is opened, and WX_LOGIN is retried with the same openId
 * when it returns RESULT_OK.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.DrivingSchool;
import com.talsatix.ttxcclub.model.LoginEvent;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.RefreshEvalutingMsgEvent;
import com.talsatix.ttxcclub.model.User;
import com.talsatix.ttxcclub.result.ResultGetDrivingSchools;
import com.talsatix.ttxcclub.result.ResultLogin;
import com.talsatix.ttxcclub.view.DrivingSchoolPickerView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends LoginBaseActivity implements View.OnClickListener, DrivingSchoolPickerView.OnDrivingSchoolPickListener {
    private EditText etPhone;
    private EditText etPwd;
    private String phone;
    private String pwd;
    private DrivingSchoolPickerView mDrivingSchoolPickerView;
    private DrivingSchool selectDrivingSchool;
    private TextView tvDrivingSchool;
    private String provinceName;
    private String cityName;
    private String tvDriving;
    private int pusgClientId;
    private long drivingSchoolId;
    private String isMemory = ""; //yes 是记住账号，no是不记住账号
    /**
     * Name of the private preferences file that holds the remembered phone and the isMemory flag.
     */
    private String FILE = "saveUserNamePwd";
    private SharedPreferences sp = null;
    /**
     * Filled by authorizeSuccess and by nothing else here; read by the WX_LOGIN request and
     * forwarded to WxRegisterActivity.
     */
    private String mOpenId = "";

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.login_et_phone);
        etPwd = (EditText) findViewById(R.id.login_et_password);
        tvDrivingSchool = (TextView) findViewById(R.id.student_settle_tv_driving_school);
        // Shows whichever school F currently holds, which may have been set by an earlier pick.
        tvDrivingSchool.setText(F.drivingSchoolName);
        sp = getSharedPreferences(FILE, MODE_PRIVATE);
        // Defaults to "no" when nothing has been saved, so the phone field is prefilled only after
        // a successful login has stored "yes".
        isMemory = sp.getString("isMemory", "no");
        if (isMemory.equals("yes")) {
            phone = sp.getString("phone", "");
            etPhone.setText(phone);
        }
        mDrivingSchoolPickerView = new DrivingSchoolPickerView(this, this);

    }

    private void setListener() {
        // Every id in this array is routed to the single onClick switch below.
        int[] clickIds = {R.id.login_btn_back, R.id.login_btn_register, R.id.login_btn_forget_pwd, R.id.login_btn_login, R.id.login_ll_wechat_login,R.id.student_settle_rl_driving_school};
        for (int clickId : clickIds)
            findViewById(clickId).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        // Any click first closes the soft keyboard if a view has focus.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.login_btn_register:
                switchActivity(RegisterActivity.class, null);
                break;
            case R.id.login_btn_forget_pwd:
                switchActivity(ForgetPwdActivity.class, null);
                break;
            case R.id.login_btn_login:
                checkBeforeLogin();
                break;
            case R.id.login_btn_back:
                onBackPressed();
                break;
            case R.id.login_ll_wechat_login:
                authorizeViaWechat();
                break;
            case R.id.student_settle_rl_driving_school:
                // Fetches the school list; the picker is shown only when the response arrives in
                // disposeResult.
                loadData(API.DRIVING_SCHOOL_OPTIONS, true);
                break;
        }
    }

    /**
     * 登录前检查
     */
    private void checkBeforeLogin() {
        phone = etPhone.getText().toString();
        pwd = etPwd.getText().toString();
        // Empty-field checks stop the request before any network call. The password check runs
        // only when a phone or student number is present.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号或学员编号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }
        loadData(API.MIXEDLOGIN, true);
    }

    @Override
    protected void authorizeSuccess(String openId) {
        // The openId must be stored before WX_LOGIN is requested, because initParams reads it from
        // this field.
        this.mOpenId = openId;
        loadData(API.WX_LOGIN, true);
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case MIXEDLOGIN:
                // The school id comes from F, so a school picked through onDrivingSchoolPick is
                // what gets sent.
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("mobileOrStudentNum", phone);
                mParam.addParam("password", pwd);
                mParam.addParam("pushClientId", F.pushClientId);
                break;
            case DRIVING_SCHOOL_OPTIONS:
                // Both fields are reset before every options request, so each request sends the
                // same province and city values.
                provinceName = "";
                cityName = "";
                mParam.addParam("province", provinceName);
                mParam.addParam("city", cityName);
                break;
            case WX_LOGIN:
                mParam.addParam("wxCode", "");
                mParam.addParam("wxAppId", "");
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("wxOpenId", mOpenId);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case MIXEDLOGIN:
            case WX_LOGIN:
                // Both login APIs share one response type and one success path.
                ResultLogin resultLogin = fromJson(result, ResultLogin.class);
                // Only password login shows the server message; the WeChat path stays silent
                // unless it needs to register.
                if (api != API.WX_LOGIN)
                    showToast(resultLogin.getFriendlyMessage());
                if (resultLogin.isSuccess()) {
                    if (sp == null) {
                        sp = getSharedPreferences(FILE, MODE_PRIVATE);
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    // The trimmed phone field is saved even after WeChat login, and initView uses
                    // it for the prefill next time.
                    editor.putString("phone", etPhone.getText().toString().trim());
                    editor.putString("isMemory", "yes");
                    editor.commit();
                    User user = resultLogin.getData().getUserProfile();
                    // The token arrives beside the profile, so it is copied onto the user before
                    // F.login stores it.
                    user.setToken(resultLogin.getData().getToken());
                    F.login(user);
                    // Tells whichever screen started this one for a result that login succeeded.
                    setResult(RESULT_OK);
                    //发布登录事件，通知评价页刷新界面
                    EventBus.getDefault().post(new RefreshEvalutingMsgEvent());
                    EventBus.getDefault().post(new LoginEvent());
                    finish();
                } else if (resultLogin.isWxNotRegister()) {
                    Bundle data = new Bundle();
                    data.putString("WX_OPEN_ID", mOpenId);
                    switchActivityForResult(WxRegisterActivity.class, RequestCode.WX_REGISTER, data);
                }
                break;
            case DRIVING_SCHOOL_OPTIONS:
                ResultGetDrivingSchools resultGetDrivingSchools = fromJson(result, ResultGetDrivingSchools.class);
                if (!resultGetDrivingSchools.isSuccess()) {
                    showToast(resultGetDrivingSchools.getFriendlyMessage());
                    return;
                }
                List<DrivingSchool> drivingSchools = resultGetDrivingSchools.getData().getDrivingSchools();
                // An empty list shows a toast saying no driving school is available in this area
                // yet, and the picker is not opened.
                if (drivingSchools.size() == 0) {
                    showToast("该地区目前还没有驾校入驻");
                    return;
                }
                mDrivingSchoolPickerView.setDrivingSchools(resultGetDrivingSchools.getData().getDrivingSchools());
                mDrivingSchoolPickerView.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.WX_REGISTER:
                    // The retry reuses mOpenId, which is still set from the earlier authorization.
                    loadData(API.WX_LOGIN, true);
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any resume while F reports a logged-in user closes this screen.
        if (F.isLogin())
            finish();
    }


    @Override
    public void onDrivingSchoolPick(DrivingSchool selectDrivingSchool) {
        this.selectDrivingSchool = selectDrivingSchool;
        // The pick updates F's global school name, id and city, not just this screen's label.
        F.drivingSchoolName = this.selectDrivingSchool.getSchoolName();
        F.drivingSchoolId = this.selectDrivingSchool.getDrivingSchoolId();
        F.drivingSchoolCityName = this.selectDrivingSchool.getCity();
        tvDrivingSchool.setText(selectDrivingSchool.getSchoolName());
    }
}
