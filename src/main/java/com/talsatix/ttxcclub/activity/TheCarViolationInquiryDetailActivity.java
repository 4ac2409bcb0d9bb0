/*
 * Shows a violation summary passed in through the launching intent: the total count, fine and
 * points go into three text views, and each violation item goes into a list. init reads the extra
 * before it builds the views, because the views are filled from it.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ViolationDetailAdapter;
import com.talsatix.ttxcclub.result.ResultAutoViolationQuery;

import java.util.ArrayList;
import java.util.List;

public class TheCarViolationInquiryDetailActivity extends DataLoadActivity implements View.OnClickListener {
    private TextView tv_violation_count;
    private TextView tv_fine;
    private TextView tv_points;
    private ListView myList;
    private List<ResultAutoViolationQuery.Data.Items> violationInfos;
    private ViolationDetailAdapter myAdapter;
    private ResultAutoViolationQuery.Data data;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_violation_inquiry_detail;
    }

    @Override
    protected void init() {
        // Must run before initView, which returns early while data is still null.
        loadExtraData();

        initView();

        setListener();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        // Stays null when there are no extras or no VIOLATION entry; initView then leaves the
        // summary texts unset.
        data = (ResultAutoViolationQuery.Data) extras.getSerializable("VIOLATION");
    }

    private void setListener() {
        int[] ids = {
                R.id.btn_back,
        };
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    private void initView() {
        tv_violation_count = (TextView) findViewById(R.id.tv_violation_count);
        tv_fine = (TextView) findViewById(R.id.tv_fine);
        tv_points = (TextView) findViewById(R.id.tv_points);
        if (data == null) return;
        tv_violation_count.setText("您共有" + data.getTotalCount() + "次违章");
        tv_fine.setText("罚款" + data.getTotalViolationFine() + "元");
        tv_points.setText("扣" + data.getTotalViolationScore() + "分");
        violationInfos = new ArrayList<>();
        // The adapter keeps this same list object, so the addAll below followed by
        // notifyDataSetChanged is what fills the rows.
        myAdapter = new ViolationDetailAdapter(this, violationInfos);
        myList = (ListView) findViewById(R.id.news_list);
        myList.setAdapter(myAdapter);
        violationInfos.addAll(data.getItems());
        myAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        // btn_back is the only view that setListener wires to this listener.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
