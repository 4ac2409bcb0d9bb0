/*
 * Shows a scannable QR code built from the "signQrCode" string passed in the intent extras.
 * loadExtraData must run before initView, because the code bitmap is made from that string.
 * initParams neither adds parameters nor calls loadData, so this screen sends no request itself.
 * disposeResult only handles a POST_CAR_SIGN reply, showing its attend type as a toast.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultCarApptSign;
import com.talsatix.ttxcclub.util.DensityUtil;
import com.talsatix.ttxcclub.util.EncodingUtils;

/**
 * 签到二维码显示界面
 */
public class CarToStudyActivity extends DataLoadActivity implements View.OnClickListener {

    private ImageView twocode;
    /**
     * Stays null when the intent has no extras.
     */
    private String StrQRcord;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        StrQRcord = bundle.getString("signQrCode");
    }

    private void initView() {
        twocode = (ImageView) findViewById(R.id.item_two_code_order);
        // The code is drawn as a square of 200 dp converted to pixels, so it looks the same size
        // across screen densities.
        int size = DensityUtil.dip2px(this, 200);
        Bitmap mBitmap = EncodingUtils.createQRCode(StrQRcord, size, size, null);
        // The ImageView shows whatever bitmap createQRCode returns for StrQRcord at this size.
        twocode.setImageBitmap(mBitmap);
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
        // No API has a case, and loadData(param) is not called, so any parameters passed in here
        // are never sent.
        API api = param.getApi();
        switch (api) {

        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_to_study;
    }

    @Override
    protected void disposeResult(API api, String json) {
        // On success the attend type text from the reply is shown as a toast; on failure its
        // friendly message is shown.
        switch (api) {
            case POST_CAR_SIGN:
                ResultCarApptSign resultCarApptSign = fromJson(json, ResultCarApptSign.class);
                if (!resultCarApptSign.isSuccess()) {
                    showToast(resultCarApptSign.getFriendlyMessage());
                    return;
                }
                showToast(resultCarApptSign.getData().getFintAttendType());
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
