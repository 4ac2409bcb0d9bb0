/*
 * Shows a QR code built from the "bus_code" extra and raises screen brightness to full while the
 * screen is open, putting the earlier level back in onDestroy. loadExtraData must run before
 * initView, because initView encodes busCode. Brightness is changed only when the app may write
 * system settings; otherwise the settings screen for that permission is opened.
 */
package com.talsatix.ttxcclub.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.util.DensityUtil;
import com.talsatix.ttxcclub.util.EncodingUtils;

/**
 * 班车二维码
 */
public class BusQrCodeActivity extends DataLoadActivity implements View.OnClickListener{
    private ImageView twoCode;
    private TextView merchantName,tvOrderNumber,tvHint;
    private boolean isFirst =true;
    /**
     * Set only when brightness was actually raised, so onDestroy restores it only in that case. It
     * stays false below Android M, because the brightness branch is skipped there.
     */
    private boolean isHavePermission = false;
    private String busCode;
    private int status;
    private String twoCodeContent;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        busCode=bundle.getString("bus_code");
    }

    private void initView() {
        twoCode= (ImageView) findViewById(R.id.two_code_order);
        // Read before any change, so onDestroy can restore the level that was set before this
        // screen.
        defaultLevel=getScreenBrightness();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!Settings.System.canWrite(getApplicationContext())){
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:"+getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else {
                setBrightness(255);
                isHavePermission =true;
            }
        }
        //二维码生成
        int size=DensityUtil.dip2px(BusQrCodeActivity.this,200);
        Bitmap qrCode = EncodingUtils.createQRCode(busCode,size,size,null);
        twoCode.setImageBitmap(qrCode);

    }


    private int defaultLevel;
    /**
     * Returns 0 when the brightness setting is missing, and that 0 would become the level restored
     * later.
     */
    public int getScreenBrightness(){
        int value = 0;
        ContentResolver cr = getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
    public void setBrightness(int brightness){
        // Writes the 0–255 system value and also sets this window's brightness as a 0–1 fraction.
        // For example, 255 gives 1.0f and 128 gives about 0.5f.
        Settings.System.putInt(getContentResolver(), "screen_brightness", brightness);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness / 255f;
        getWindow().setAttributes(params);
    }
    private void setListener(){
        int[] ids = {R.id.back_up};
        for(int id: ids){
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_up:
                onBackPressed();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        if(isHavePermission){
            setBrightness(defaultLevel);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bus_qr_code;
    }
}
