/*
 * Lets the user change their name. The field is prefilled from F.mUser, and saving with a
 * non-empty value sends UPDATE_PROFILE_NAME. On success the new name is written back to F.mUser
 * and F.updateUserInfo is called, then the activity returns RESULT_OK and closes.
 */
package com.talsatix.ttxcclub.activity;

import android.text.TextUtils;
import android.view.View;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.vallazo.common.view.ClearEditText;

public class ModifyNameActivity extends DataLoadActivity implements View.OnClickListener {
    private ClearEditText etName;//姓名
    /**
     * Captured when save is pressed, so initParams sends exactly the text that passed the check.
     */
    private String name;//姓名
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        etName = (ClearEditText) findViewById(R.id.modify_name_et_name);
        etName.setText(F.mUser.getName());
    }

    private void setListener() {
        int[] resId = {
                R.id.modify_name_btn_back,
                R.id.modify_name_btn_save,
        };
        for (int id : resId) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before either button acts.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (view.getId()) {
            case R.id.modify_name_btn_back://返回
                onBackPressed();
                break;
            case R.id.modify_name_btn_save:
                checkBeforeSaveChanges();
                break;
        }
    }

    private void checkBeforeSaveChanges() {
    	name = etName.getText().toString();
        // Only null or empty text is rejected; a name of spaces passes.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入您的姓名");
            return;
        }
        loadData(API.UPDATE_PROFILE_NAME, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case UPDATE_PROFILE_NAME:
                param.addParam("name", name);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case UPDATE_PROFILE_NAME:
            	Result res = fromJson(result, Result.class);
                // The server message is shown on success and failure alike.
                showToast(res.getFriendlyMessage());
                if (!res.isSuccess()) {
                    return;
                }
                // The local user is updated only after the server accepts the change, and
                // RESULT_OK tells the caller to refresh.
                F.mUser.setName(name);
                F.updateUserInfo();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
