/*
 * Shows a titled list of strings supplied by the caller and returns the one the user taps. init
 * reads the extras, builds the list view with its item listener, then wires the back button. The
 * chosen string goes back to the caller as the activity result.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.RepairSelStringAdapter;

import java.util.List;

/**
 * 维修项目一级选择界面
 *
 */
public class RepairSelectListActivity extends DataLoadActivity implements View.OnClickListener {

    private String title;
    private TextView tv_title;
    private ListView video_list;
    private RepairSelStringAdapter newsListAdapter;
    private List<String> videoList;

    /**
     * 初始化方法
     */
    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }
    /**
     * 加载数据
     */
    private void loadExtraData() {
        Bundle b = getIntent().getExtras();
        if (b == null) return;
        title=b.getString("TITLE");
        // Both values come from the extras keys TITLE and STRINGS; with no extras they stay null.
        videoList=b.getStringArrayList("STRINGS");
    }
    /**
     * 设置监听器
     */
    private void setListener() {
        int[] ids = {R.id.accident_btn_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 视图初始化，数据填入
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(""+title);
        video_list = (ListView) findViewById(R.id.video_list);
        newsListAdapter = new RepairSelStringAdapter(this,videoList);
        video_list.setAdapter(newsListAdapter);
        video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes videoList directly, matching the order the adapter was
                // given.
                String ss=videoList.get(position);
                Intent intent=new Intent();
                // The caller receives the string under SEL with RESULT_OK; leaving through back
                // sets no result.
                intent.putExtra("SEL",ss);
                RepairSelectListActivity.this.setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * 各个控件点击事件
     *
     * @param v 点击的视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
        }
    }
    /**
     * 获得布局资源文件
     *
     * @return 布局资源文件
     */
    @Override
    protected int getLayoutResID() {
        // Layout resource supplied to the base class.
        return R.layout.activity_repair_select_list;
    }
}
