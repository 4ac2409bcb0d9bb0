package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.OrderReviewAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultEvaluationObjectList;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务评价名单列表
 */
public class OrderReviewerListActicity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Lists the evaluation targets for one trigger and opens the detail screen for a tapped
     * target. triggerBy and triggerType come from the launching intent in initView and are sent
     * with GET_EVALUATION_OBJECT_LIST. disposeResult puts the returned items into the adapter or
     * shows the empty-state text. onItemClick forwards the tapped item and the same two trigger
     * values under the keys OrderReviewDetailActivity reads.
     */
    private ListView listView;
    private TextView text_content;
    /**
     * Replaced by each successful response; onItemClick indexes into this field, so it has to hold
     * the same rows the adapter displays.
     */
    private List<ResultEvaluationObjectList.Items> items;
    private OrderReviewAdapter orderReviewAdapter;
    private ResultEvaluationObjectList.Items item;
    private String triggerBy;
    private int triggerType;

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_EVALUATION_OBJECT_LIST, false);
    }

    private void initView() {
        items = new ArrayList<>();
        text_content = (TextView) findViewById(R.id.text_content);
        listView = (ListView) findViewById(R.id.reviewers_list);
        orderReviewAdapter = new OrderReviewAdapter(this, items);
        listView.setAdapter(orderReviewAdapter);
        // A launching intent without extras makes this bundle null and the next line throw.
        Bundle bundle = getIntent().getExtras();
        triggerBy = bundle.getString("triggerBy");
        triggerType = bundle.getInt("triggerType");

    }

    private void setListener() {
        int[] ids = new int[]{R.id.review_back};
        for (int id : ids) {
            ((View) findViewById(id)).setOnClickListener(this);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_EVALUATION_OBJECT_LIST:
                // The same two trigger values are passed on to the detail screen in onItemClick.
                param.addParam("triggerBy", triggerBy);
                param.addParam("triggerType", triggerType);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API action, String requestResult) {
        if (requestResult == null) {
            return;
        }
        switch (action) {
            case GET_EVALUATION_OBJECT_LIST:
                ResultEvaluationObjectList result = fromJson(requestResult, ResultEvaluationObjectList.class);
                if (result.isSuccess()) {
                    // Null data returns without touching the adapter or the empty-state text.
                    if (result.getData() == null) {
                        return;
                    }
                    items = result.getData().getItems();
                    // An empty list shows text_content and returns without updating the adapter;
                    // any rows shown before remain.
                    if (items.size() == 0) {
                        text_content.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        text_content.setVisibility(View.GONE);
                    }
                    // The adapter receives the new list reference because the field no longer
                    // points at the list it was built with.
                    orderReviewAdapter.setOrderReviewAdapter(items);
                    orderReviewAdapter.notifyDataSetChanged();
                } else {
                    showToast(result.getFriendlyMessage());

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.review_back:   //返回
                onBackPressed();
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the adapter, which matches items only because both were set from the
        // same response list.
        item = items.get(position);
        Intent intent = new Intent();
        intent.setClass(this, OrderReviewDetailActivity.class);
        Bundle bundle = new Bundle();
        // Key names must match those read in OrderReviewDetailActivity.loadBundleData.
        bundle.putSerializable("evaItem", item);
        bundle.putString("triggerBy", triggerBy);
        bundle.putInt("triggerType", triggerType);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_review;
    }

}
