/*
 * Shows the about screen with the app version and a back button, and lets a long press on the
 * switch view flip a stored environment flag. The label reads "v" plus F.VERSION_NAME, with
 * "-Alpha" appended when F.isDebug is true, and it is hidden when F.showAppVersion is false.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;

public class AboutActivity extends DataLoadActivity implements View.OnClickListener {

    private TextView tvVersionName;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about;
    }

    @Override
    protected void init() {
        initView();

        setListener();
    }

    private void initView() {
        tvVersionName = (TextView)findViewById(R.id.about_tv_version_name);
        tvVersionName.setText("v" + F.VERSION_NAME + (F
                .isDebug ? "-Alpha" : ""));
        if (F.showAppVersion){
            tvVersionName.setVisibility(View.VISIBLE);
        }else{
            tvVersionName.setVisibility(View.GONE);
        }

        findViewById(R.id.about_us_btn_switch_qa).setOnLongClickListener(new
                View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Stores the opposite of the current F.isDebug under "api_debug". The dialog names
                // the target environment from the current flag, and its message says the change
                // applies after a restart.
                putBoolean("api_debug", ! F.isDebug);
                showHintDialog("已成功切换到" + (F.isDebug ? ("生产") : ("测试")) + "环境，重新启动后生效！", "确定", null);

                return false;
            }
        });
    }

    private void setListener() {
        for (int resId : new int[]{R.id.about_btn_back}){
            findViewById(resId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.about_btn_back:
                onBackPressed();
                break;
        }
    }
}
