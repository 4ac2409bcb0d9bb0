/*
 * Shows the QR code for a merchant order and polls the server for the order's status until it
 * reaches 6. init reads the merchantOrderId extra, binds views, raises screen brightness where the
 * app may write system settings, sends one status request and schedules MyRun, which repeats the
 * request every two seconds. disposeResult draws the QR code and order details from the first
 * successful reply, and on every reply updates the status hint and the shared status field.
 * onDestroy stops the polling and restores the brightness read at start.
 */
package com.talsatix.ttxcclub.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetMerchantOrderStatus;
import com.talsatix.ttxcclub.util.DensityUtil;
import com.talsatix.ttxcclub.util.EncodingUtils;

/**
 * 功能描述: 订单二维码
 */

public class OrderTwoCodeActivity2 extends DataLoadActivity implements
        View.OnClickListener {
    private ImageView two_code;
    private String two_code_content;
    /**
     * True until the first successful status reply, so the QR bitmap and order labels are built
     * only once while later polls refresh only the hint.
     */
    private boolean isFirst=true;
    private TextView merchantName, tvOrderNumber, tvHint;
    /**
     * Last status from the server; it starts at 0, so polling runs until a reply reports 6.
     */
    private int status;
    private String merchantOrderId;
    /**
     * Brightness read in initView, written back in onDestroy only when isHavePermission is set.
     */
    private int defaultLevel;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        // The first status request goes out at once; MyRun's first poll follows one second later.
        loadData(API.GET_MERCHANT_ORDER_STATUS, true);
        mHandler.postDelayed(myrun, 1000);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras merchantOrderId stays null.
        if (bundle == null){
            return;
        }

        merchantOrderId = bundle.getString("merchantOrderId");
    }

    private void initView() {
        tvHint = (TextView) findViewById(R.id.tv_succeed_hint);
        two_code = (ImageView) findViewById(R.id.two_code_order);
        merchantName = (TextView) findViewById(R.id.tv_merchant_name);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        // Read before any change so the user's own level can be put back later.
        defaultLevel = getScreenBrightness();
        // From Android 6.0, writing system settings needs a user grant: without it this app's
        // settings screen is opened and brightness is left alone. Below 6.0 neither branch runs,
        // so isHavePermission stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this.getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                setBrightness(255);
                isHavePermission = true;
            }
        }
    }

    private boolean isHavePermission = false;


    /**
     * 获取当前亮度
     * @return 亮度值，最小0，最大255
     */
    public int getScreenBrightness() {
        // Falls back to 0 when the setting is missing.
        int value = 0;
        ContentResolver cr = getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 设置屏幕亮度
     * @param brightness 亮度值，最小0，最大255
     */
    public void setBrightness(int brightness) {
        ContentResolver resolver = getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window brightness is a 0 to 1 fraction, so 255 gives 1.0 and 128 gives about 0.50.
        lp.screenBrightness = brightness / (float) 255;
        getWindow().setAttributes(lp);
    }

    private void setListener() {
        for (int id : new int[]{R.id.back_up}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_MERCHANT_ORDER_STATUS:
                mParam.addParam("merchantOrderId", merchantOrderId);
                break;
        }
        loadData(mParam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_up:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (isHavePermission) {
            setBrightness(defaultLevel);
        }
        // Removes any pending MyRun so no poll runs after the activity is destroyed.
        mHandler.removeCallbacks(myrun);
        super.onDestroy();
    }

    private Handler mHandler = new Handler();
    private MyRun myrun = new MyRun();

    class MyRun implements Runnable {
        @Override
        public void run() {
            // Stops rescheduling once status 6, shown as consumption completed, has arrived; any
            // other value keeps the 2 second cycle going.
            if (status != 6) {
                loadData(API.GET_MERCHANT_ORDER_STATUS, false);
                mHandler.postDelayed(myrun, 2000);
            }
        }
    }

    @Override
    protected void disposeResult(API api, String responseBody) {
        super.disposeResult(api, responseBody);
        if (responseBody == null) {
            return;
        }
        switch (api) {
            case GET_MERCHANT_ORDER_STATUS:
                ResultGetMerchantOrderStatus mMerchantOrderStatus = fromJson(
                        responseBody, ResultGetMerchantOrderStatus.class);
                // A failed reply changes nothing, so status keeps its old value and polling goes
                // on.
                if (!mMerchantOrderStatus.isSuccess()) {
                    return;
                }

                if (isFirst) {
                    two_code_content = mMerchantOrderStatus.getData().getQrCode();
                    // The QR code is drawn square, 200 dp converted to pixels for this screen.
                    int width = DensityUtil.dip2px(this, 200);
                    Bitmap bitmap = EncodingUtils.createQRCode(two_code_content, width, width, null);
                    two_code.setImageBitmap(bitmap);
                    merchantName.setText(mMerchantOrderStatus.getData().getMerchantName());
                    tvOrderNumber.setText("消费号：" + mMerchantOrderStatus.getData().getMerchantOrderId());
                    isFirst=false;
                }
                status = mMerchantOrderStatus.getData().getStatus();
                tvHint.setVisibility(View.VISIBLE);
                // Maps known codes to hints: 6 consumption completed, 15 payment processing, 1
                // waiting to be consumed; any other code clears the text.
                if (status == 6) {
                    tvHint.setText("消费已完成");
                } else if (status == 15) {
                    tvHint.setText("支付处理中");
                } else if (status == 1){
                    tvHint.setText("待消费");
                }else {
                    tvHint.setText("");
                }
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_two_code2;
    }

}
