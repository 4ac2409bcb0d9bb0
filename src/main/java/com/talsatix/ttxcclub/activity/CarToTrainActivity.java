/*
 * Scans a check-in code for one driving appointment. On open it asks for camera permission and, if
 * granted, starts the scanner for a result. The scanned text, together with the appointment id
 * from the extras, is sent as a POST_CAR_SIGN request. The reply decides between a sign-in and a
 * sign-out message in a dialog, and the screen closes when that dialog is confirmed, or at once
 * when the reply is null or failed. QRcord is shared state: onActivityResult sets it and
 * initParams reads it.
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
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.dialog.PromptBoxListener;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultCarApptSign;
import com.talsatix.ttxcclub.zxing.MipcaActivityCapture;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 扫码签到界面
 */
public class CarToTrainActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Read from the "FchrDatingCarID" extra and sent with the sign request. It stays null if the
     * intent has no extras.
     */
    private String FchrDatingCarID;
    /**
     * Set from the scan result just before the sign request, because initParams reads it when
     * building that request.
     */
    private String QRcord;
    /**
     * Request code that ties the scanner's result back to the case in onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    protected void init() {
        loadExtraData();
        // The permission request and scanner launch happen as soon as the screen is created, with
        // no user action needed.
        showQRcord();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        FchrDatingCarID = bundle.getString("FchrDatingCarID");
    }

    protected void showQRcord() {
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    //允许
                    Intent intent = new Intent();
                    intent.setClass(CarToTrainActivity.this,
                            MipcaActivityCapture.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing scanner activity on the task
                    // stack instead of stacking a new copy over it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                } else {
                    //拒绝
                    showToast("相机权限授权失败");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 扫描二维码/条码回传
            case SCANNIN_GREQUEST_CODE :
                // A cancelled scan sends nothing. The screen stays open with only the back button
                // active.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    QRcord = bundle.getString("result");
                    // QRcord is assigned first, so initParams can add it as snCode.
                    loadData(API.POST_CAR_SIGN,false);
                }
                break;
            default:
                break;
        }
    }

    private void setListener() {
        int[] mIDs = {
                R.id.practice_btn_back
        };
        for (int id : mIDs) {
            findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    protected void initParams(MParam param) {
        API api = param.getApi();
        switch (api) {
            case POST_CAR_SIGN:
                param.addParam("snCode", QRcord);
                param.addParam("fchrDatingCarID", FchrDatingCarID);
                break;
        }
        loadData(param);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_to_train;
    }

    @Override
    protected void disposeResult(API api, String json) {
        switch (api) {
            case POST_CAR_SIGN:
                final ResultCarApptSign resultCarApptSign = fromJson(json, ResultCarApptSign.class);
                // A null result closes the screen with no message.
                if (resultCarApptSign == null) {
                    this.finish();
                    return;
                }
                // A failed sign-in shows the server's message and closes the screen at once, so
                // the user has to open it again to retry.
                if (!resultCarApptSign.isSuccess()) {
                    showToast(resultCarApptSign.getFriendlyMessage());
                    this.finish();
                    return;
                }
                String string = null;
                // An attend type ending in "1" is reported as a sign-in, and any other value as a
                // sign-out. For example, "1" gives the sign-in text and "2" gives the sign-out
                // text.
                if (resultCarApptSign.getData().getFintAttendType().endsWith("1")) {
                    string = "您的签到已成功！";
                }else {
                    string = "您的签退已成功！";
                }
                // The dialog shows one centred line of text. Confirming it dismisses the dialog
                // and finishes this activity.
                final ConfirmAlertDialog dialob = new ConfirmAlertDialog(this);
                dialob.setTitle("提示");
                dialob.setButton("确定");
                final TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setText(string);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                dialob.addContentView(textView);
                dialob.setPromptBoxListener(new PromptBoxListener() {
                    @Override
                    public void promptConfirm() {
                        dialob.dismiss();
                        CarToTrainActivity.this.finish();
                    }
                });
                dialob.show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_btn_back:
                //返回
                onBackPressed();
                break;
        }
    }
}
