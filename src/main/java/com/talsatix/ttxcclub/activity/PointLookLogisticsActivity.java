/*
 * Shows the logistics of one point order: a header with the order id, the carrier and the tracking
 * number above a list of trace entries. init reads merchantOrderId from the extras, builds the
 * list and its header, then requests GET_ECOMMERCE_ORDER_LOGISTICS. initParams attaches the order
 * id, and disposeResult fills the header and appends the traces.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.PointLogisticsAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetOrderLogistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分显示物流界面
 */

public class PointLookLogisticsActivity extends DataLoadActivity implements View.OnClickListener {
    private PointLogisticsAdapter newsListAdapter;
    /**
     * 数据List
     */
    private List<ResultGetOrderLogistics.Data.Traces> tracesList;
    private ListView myListView;
    private String merchantOrderId;

    @Override
    protected int getLayoutResID() {


        return R.layout.activity_point_look_logistics;
    }

    @Override
    protected void init() {

        loadExtraData();
        initView();
        setListener();
        //请求网络
        loadData(API.GET_ECOMMERCE_ORDER_LOGISTICS, true);


    }

    /**
     * 如果是其他界面跳转过来加载的参数
     */
    private void loadExtraData() {

        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) return;
        // If there are no extras this stays null, and the request is sent with a null order id.
        merchantOrderId = bundle.getString("merchantOrderId");
    }

    private void setListener() {
        for (int id : new int[]{R.id.accident_btn_back,}) {
            findViewById(id).setOnClickListener(this);
        }

    }

    private void initView() {


        tracesList = new ArrayList<>();
        newsListAdapter = new PointLogisticsAdapter(this, tracesList);

        myListView = (ListView) findViewById(R.id.news_list);

        //初始化头布局view
        initHeader();
        // The header is added before setAdapter; older Android releases throw if addHeaderView is
        // called after an adapter is set.
        myListView.addHeaderView(view);
        myListView.setAdapter(newsListAdapter);

    }

    private TextView tvOrderNum;
    private TextView tvLogisticsName;
    private TextView tvLogisticsNum;
    /**
     * Header view created in initHeader and added to the list in initView.
     */
    View view;

    private void initHeader() {

        // Inflated without a parent, because addHeaderView attaches it to the ListView later.
        view = View.inflate(this, R.layout.point_look_logistics_head_view, null);

        tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
        tvLogisticsName = (TextView) view.findViewById(R.id.tv_logistics_name);
        tvLogisticsNum = (TextView) view.findViewById(R.id.tv_logistics_num);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ECOMMERCE_ORDER_LOGISTICS:
                param.addParam("merchantOrderId", merchantOrderId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String content) {


        // With no reply the header texts and trace list stay empty.
        if (content == null) {
            return;
        }
        switch (api) {
            case GET_ECOMMERCE_ORDER_LOGISTICS:
                ResultGetOrderLogistics result = fromJson(content, ResultGetOrderLogistics.class);
                if (!result.isSuccess()) {

                    return;
                }
                // Header texts come from the same reply as the traces.
                tvOrderNum.setText(result.getData().getOrderId());
                tvLogisticsName.setText(result.getData().getLogisticsCompany());
                tvLogisticsNum.setText(result.getData().getLogisticsCode());

                List<ResultGetOrderLogistics.Data.Traces> items = result.getData().getTraces();
                // Traces are appended without clearing. In this code the request is made only
                // once, from init, so rows are not duplicated.
                if (items.size() > 0) {
                    tracesList.addAll(items);
                }
                newsListAdapter.notifyDataSetChanged();
                break;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back://返回按钮

                onBackPressed();
                break;
        }

    }
}
