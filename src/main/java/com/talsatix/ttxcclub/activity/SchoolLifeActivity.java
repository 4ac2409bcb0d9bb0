/*
 * Shows the campus-life menu and opens one screen per tile: a news list, the community zone, a web
 * page for the micro class, or the campus-consumption screen.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.R;

/**
 * 校园生活
 */
public class SchoolLifeActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_school_life;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void init() {
        setListen();
    }

    /**
     * 注册点击监听
     */
    public void setListen() {
        // Each id must exist in activity_school_life, because findViewById's result is used
        // without a null check.
        int[] ids = new int[]{R.id.setting_btn_back,R.id.treasure_box_11_driving_school,
                R.id.treasure_box_ll_coach, R.id.treasure_small_class, R.id.treasure_consume_class};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back://返回键
                onBackPressed();
                break;
            case R.id.treasure_box_11_driving_school://校园服务指南
                // Starts GetNewsListActivity directly with an Intent and puts the title and
                // article type 10 into its extras.
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("title", "校园服务指南");//标题
                mBundle.putInt("articleType", 10);//文章类型
                intent.putExtras(mBundle);
                intent.setClass(SchoolLifeActivity.this, GetNewsListActivity.class);
                startActivity(intent);
                break;
            case R.id.treasure_box_ll_coach:// 校园社区
                switchActivity(ZoneCmActivity.class, null);
                break;
            case R.id.treasure_small_class:// 微课堂
                Bundle bundle = new Bundle();
                // Passes a fixed title and page address to CommonJsWebViewActivity through the
                // bundle.
                bundle.putString("title", "微课堂");
                bundle.putString("url", "http://microclass.example/");
                switchActivity(CommonJsWebViewActivity.class, bundle);
                break;
            case R.id.treasure_consume_class:// 校园消费
                // Opens the campus-consumption screen with no extras.
                switchActivity(SchoolConsumeActivity1.class, null);
                break;
        }
    }

}
