/*
 * Collects a remote-exam request and posts it with API.POST_REMOTE_EXAM. The request holds a name,
 * a phone number, a set of exam subjects, an origin city, a destination city and a remark.
 * Checkbox listeners keep the selected list in tick order. The two city views open
 * RegionSelectActivity, and onActivityResult takes the chosen name back. commit() validates the
 * inputs, turns the ticked boxes into a subject code string and its label, stores everything in
 * fields and calls loadData. initParams copies those fields into the request, and disposeResult
 * shows the server message and closes the screen on success.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.DataLoadActivity;
import com.talsatix.ttxcclub.activity.RegionSelectActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultDriverType;
import com.talsatix.ttxcclub.view.ChoiceBoxView;
import com.vallazo.common.dialog.OnNewClickListener;

import java.util.ArrayList;

/**
 * 异地考试
 */
public class RemoteExamActivity extends DataLoadActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox mCb1;
    private CheckBox mCb2;
    private CheckBox mCb3;
    private EditText mEtName;
    private EditText mEtPhone;
    private TextView mTvOutCity;
    private TextView mTvInCity;
    private EditText mEtRemark;
    /**
     * Picker whose callback stores the chosen item in driverType and shows its name; disposeResult
     * fills and opens it when a GET_DRIVERTYPE result arrives.
     */
    private ChoiceBoxView ChoiceDriverType;
    private TextView tvDriverType;
    private ResultDriverType.DataBean driverType;
    /**
     * Boxes currently ticked, in the order they were ticked; commit() walks this list, so that
     * order decides the order of subjects sent.
     */
    ArrayList<CompoundButton> selected = new ArrayList<>();//多选框
    /**
     * 姓名
     */
    private String name;
    /**
     * 电话
     */
    private String phone;
    /**
     * 转出城市
     */
    private String outCity;
    /**
     * 转入城市
     */
    private String inCity;
    /**
     * 经纬度
     */
    private double longitude;
    private double latitude;
    /**
     * 备注
     */
    private String remark;
    /**
     * 考试科目
     */
    private String courseSubject;
    /**
     * 考试科目汉字
     */
    private String courseSubjectStr;

    @Override
    protected void init() {
        // initView must run before setListener, because setListener attaches listeners to the
        // checkbox fields that initView assigns; in the other order those fields are still null
        // and the calls throw.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mCb1 = (CheckBox) findViewById(R.id.cb_1);
        mCb2 = (CheckBox) findViewById(R.id.cb_2);
        mCb3 = (CheckBox) findViewById(R.id.cb_3);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mTvOutCity = (TextView) findViewById(R.id.tv_out_city);
        mTvInCity = (TextView) findViewById(R.id.tv_in_city);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        // The callback receives an Object and casts it to ResultDriverType.DataBean, so the picker
        // must be filled with that type, as disposeResult does with the GET_DRIVERTYPE data.
        ChoiceDriverType = new ChoiceBoxView(RemoteExamActivity.this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object driverType) {
                RemoteExamActivity.this.driverType = (ResultDriverType.DataBean) driverType;
                tvDriverType.setText(RemoteExamActivity.this.driverType.getName());
            }
        });
    }

    private void setListener() {
        // Every id here must resolve to a view in the current layout, otherwise findViewById
        // returns null and setOnClickListener throws.
        int[] ids = new int[]{R.id.btn_back, R.id.btn_commit, R.id.ll_contact_me, R.id.tv_out_city, R.id.tv_in_city};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mCb1.setOnCheckedChangeListener(this);
        mCb2.setOnCheckedChangeListener(this);
        mCb3.setOnCheckedChangeListener(this);
    }

    private void commit() {
        // Values are read fresh from the views on every submit, so edits made after a failed
        // attempt are picked up; the city fields set in onActivityResult are replaced here by
        // whatever the views display.
        name = mEtName.getText().toString().trim();
        phone = mEtPhone.getText().toString().trim();
        outCity = mTvOutCity.getText().toString().trim();
        inCity = mTvInCity.getText().toString().trim();
        remark = mEtRemark.getText().toString().trim();

        // Checks stop at the first failure with a single toast; a name of only spaces trims to
        // empty and is rejected as well.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入您的姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入您的电话");
            return;
        }
        // A city counts as unselected only while its view still shows exactly the prompt text
        // compared here; any other text, including empty text, passes.
        if ("请选择".equals(outCity)) {
            showToast("请选择转出城市");
            return;
        }
        if ("请选择".equals(inCity)) {
            showToast("请选择转入城市");
            return;
        }
        // Code and label are built side by side: each ticked box adds its digit and its label,
        // with a comma after every entry but the last. Ticking box 3, then box 1 gives
        // courseSubject "3,1" and courseSubjectStr "科目三,科目一". With nothing ticked, both stay empty
        // and the request is still sent.
        String strCourse = "";
        String strCourseStr = "";
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getId() == R.id.cb_1) {
                if (i == selected.size() - 1) {
                    strCourseStr += "科目一";
                    strCourse += "1";
                } else {
                    strCourseStr += "科目一,";
                    strCourse += "1,";
                }
            } else if (selected.get(i).getId() == R.id.cb_2) {
                if (i == selected.size() - 1) {
                    strCourseStr += "科目二";
                    strCourse += "2";
                } else {
                    strCourseStr += "科目二,";
                    strCourse += "2,";
                }
            } else if (selected.get(i).getId() == R.id.cb_3) {
                if (i == selected.size() - 1) {
                    strCourseStr += "科目三";
                    strCourse += "3";
                } else {
                    strCourseStr += "科目三,";
                    strCourse += "3,";
                }
            }
        }
        courseSubject = strCourse;
        courseSubjectStr = strCourseStr;
        // Every field is assigned before this call because initParams reads the request values
        // from these fields, not from the views.
        loadData(API.POST_REMOTE_EXAM, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.ll_contact_me:
                // This only asks for confirmation; the call itself is placed from the dialog's
                // right button.
                showPhoneDialog("01234567890");
                break;
            case R.id.tv_out_city:
                // The two request codes tell onActivityResult which view receives the picked city.
                switchActivityForResult(RegionSelectActivity.class, RequestCode.SELECT_OUT_CITY, null);
                break;
            case R.id.tv_in_city:
                switchActivityForResult(RegionSelectActivity.class, RequestCode.SELECT_CITY, null);
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case POST_REMOTE_EXAM://异地考试添加
                param.addParam("name", name);
                param.addParam("phone", phone);
                param.addParam("courseSubject", courseSubject);
                param.addParam("courseSubjectStr", courseSubjectStr);
                param.addParam("inCity", inCity);
                param.addParam("outCity", outCity);
                param.addParam("remark", remark);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String resultJson) {
        // A null response is dropped without a toast, so the user gets no feedback.
        if (resultJson == null) {
            return;
        }
        switch (api) {
            case GET_DRIVERTYPE://驾考类型数据
                ResultDriverType mResultDriverType = fromJson(resultJson, ResultDriverType.class);
                if (!mResultDriverType.isSuccess()) {
                    showToast(mResultDriverType.getFriendlyMessage());
                    return;
                }
                // The cast assumes getData() returns an ArrayList; each arrival of this result
                // refills the picker and shows it again.
                ArrayList<ResultDriverType.DataBean> driverTypes = (ArrayList<ResultDriverType.DataBean>) mResultDriverType.getData();
                ChoiceDriverType.setDrivingSchools(driverTypes);
                ChoiceDriverType.show();
                break;
            case POST_REMOTE_EXAM://异地考试添加
                Result result = fromJson(resultJson, Result.class);
                // Both branches show the server's friendly message, but only success closes the
                // screen, so after a failure the entered data stays for another try.
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                } else {
                    showToast(result.getFriendlyMessage());
                    finish();
                }
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_another_place_test;
    }

    /**
     * 显示拨打电话对话框
     */
    private void showPhoneDialog(final String phone) {
        CustomAlertDialog dialog = new CustomAlertDialog(RemoteExamActivity.this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView tvContent = new TextView(this);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(16);
        tvContent.setText("确认拨打" + phone + "？");
        tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tvContent);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                // ACTION_CALL dials at once but needs the call permission; when that is denied,
                // startActivity throws SecurityException and ACTION_DIAL just opens the dialer
                // with the number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }

    private void initData() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The listener fires only when the state changes, so a box is held at most once and is
            // removed by identity when unticked; ticking it again moves it to the end of the
            // order.
            selected.add(buttonView);
        } else {
            selected.remove(buttonView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current city and its view untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RequestCode.SELECT_CITY://转入城市
                Bundle extras1 = data.getExtras();
                if (extras1 == null) {
                    return;
                }
                // The name comes from the "city_name" extra; if that extra is absent, getString
                // returns null.
                inCity = extras1.getString("city_name");
                mTvInCity.setText(inCity);
                break;
            case RequestCode.SELECT_OUT_CITY://转出城市
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                outCity = extras.getString("city_name");
                mTvOutCity.setText(outCity);
                break;
        }
    }
}
