/*
 * Lists the coach duty confirmations of an accident that are not approved. It reads an accident
 * detail Data object from the intent and keeps each entry whose isApproved() returns false. These
 * entries are shown in a ListView through RepairReasonReconsiderationAdapter, and the back button
 * closes the screen.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.RepairReasonReconsiderationAdapter;
import com.talsatix.ttxcclub.model.CoachConfirmDuty;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 复议原因
 */

public class RepairReasonForReconsiderationListActivity extends DataLoadActivity implements View.OnClickListener {

    private RepairReasonReconsiderationAdapter newsListAdapter;
    private TextView tv_title;
    private String title = "复议原因";
    private List<CoachConfirmDuty> list = new ArrayList<>();
    private ListView video_list;
    private ResultGetAccidentDetail.Data data;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle==null){
            return;
        }
        // Null when there are no extras or no "Data" entry; the list then stays empty.
        data= (ResultGetAccidentDetail.Data) bundle.getSerializable("Data");
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.accident_btn_back
        };
        for(int id:ids){
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initView() {
        tv_title  = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title+"");
        video_list = (ListView) findViewById(R.id.video_list);
        newsListAdapter = new RepairReasonReconsiderationAdapter(this, list);
        video_list.setAdapter(newsListAdapter);
        // For example, duties [approved, not approved, not approved] leave the two unapproved
        // entries in list, in their original order.
        if(data != null && data.getCoachConfirmDuties() != null){
            for(int i=0;data.getCoachConfirmDuties().size() > i;i++){
                if(!data.getCoachConfirmDuties().get(i).isApproved()) {
                    list.add(data.getCoachConfirmDuties().get(i));
                }
            }
        }
        // The list is filled after the adapter is attached, so this call asks the ListView to
        // refresh with the added entries.
        newsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.accident_btn_back:// 自定义标题：返回
                onBackPressed();
                break;

        }
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_reason_reconsideration_list;
    }
}
