/*
 * Shows a titled page whose address and title come from the launching intent's "stepUrl" and
 * "title" extras. init reads the extras, sets the view visibility and loads the URL in initView,
 * then attaches the click listeners. The title picks the layout: "公司简介" reveals a panorama button,
 * and "优惠活动" swaps the WebView for a fixed activity view.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.IconFontTextView;

public class CommonActivity extends DataLoadActivity implements View.OnClickListener{
    private WebView mView;
    private TextView activityId;

    @Override
    protected void init() {

        initView();

        setListener();
    }

    public void setListener() {
        findViewById(R.id.text_vr_panorama).setOnClickListener(this);
        findViewById(R.id.web_btn_finish).setOnClickListener(this);

    }

    private void initView() {
        mView=(WebView)findViewById(R.id.webView);
        activityId = (TextView) findViewById(R.id.id_activity);
        TextView titleView= (TextView) findViewById(R.id.webView_title);
        TextView text_vr_panorama= (TextView) findViewById(R.id.text_vr_panorama);

        IconFontTextView back_up = (IconFontTextView) findViewById(R.id.back_up);

        back_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonActivity.this.onBackPressed();
            }
        });

        // The launching intent must carry extras with a "title" string, because equals is called
        // on it directly.
        Bundle bundle=this.getIntent().getExtras();
        String stepUrl=bundle.getString("stepUrl");
        Log.i("获取到的name值为", stepUrl);
        String title=bundle.getString("title");

        if(title.equals("公司简介"))
        {
            text_vr_panorama.setVisibility(View.VISIBLE);
        }

        // Any title other than "优惠活动" shows the WebView and hides the activity view. The URL is
        // still loaded below even when the WebView is hidden.
        if(title.equals("优惠活动")){
            mView.setVisibility(View.GONE);
            activityId.setVisibility(View.VISIBLE);
        }

        else {
            mView.setVisibility(View.VISIBLE);
            activityId.setVisibility(View.GONE);
        }
        titleView.setText(title);
        // 使用WebView加载显示url
        mView.loadUrl(stepUrl);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.text_vr_panorama:
                Bundle b=new Bundle();
                // The panorama address is fixed here and passed under the same "stepUrl" key that
                // this screen reads.
                b.putString("stepUrl","http://vr.example/tour/?plg_nld=1&from=timeline&" +
                        "plg_uin=1&plg_auth=1&plg_usr=1&plg_dev=1&plg_nld=1" +
                        "&plg_vkey=1&isappinstalled=0");
                switchActivity(VRpanoramaActivity.class, b);
                break;
            case R.id.web_btn_finish:
                // Closes the screen at once, unlike the back arrow, which goes through
                // onBackPressed.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {

        return R.layout.activity_common ;
    }

}
