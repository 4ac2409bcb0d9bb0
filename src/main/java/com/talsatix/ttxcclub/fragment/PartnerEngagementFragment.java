/*
 * Shows the current driving school's fetch-SKU orders in a list and opens SubscribeLadderActivity
 * for the tapped order. init builds an empty list and its adapter, then requests API.GET_FETCHSKU.
 * initParams adds drivingSchoolId to that request and passes the param to loadData. disposeResult
 * either hands the returned SKUs to the adapter or shows the empty-state text.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.SubscribeLadderActivity;
import com.talsatix.ttxcclub.adapter.OrderFetchSkuAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.OrderFetchSku;
import com.talsatix.ttxcclub.result.ResultOrderSku;

import java.util.ArrayList;
import java.util.List;

public class PartnerEngagementFragment extends DataLoadFragment implements
        View.OnClickListener {
    private ListView listView;
    private List<OrderFetchSku> mEngagementList;
    private TextView showText;
    private OrderFetchSkuAdapter orderFetchSkuAdapter;

    @Override
    protected void init() {
        initView();
        loadData(API.GET_FETCHSKU, false);
    }

    private void initView() {
        mEngagementList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.list_view);
        showText = (TextView) findViewById(R.id.text_show);
        orderFetchSkuAdapter = new OrderFetchSkuAdapter(mContext,mEngagementList);
        listView.setAdapter(orderFetchSkuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Position i indexes mEngagementList, which disposeResult replaces with the
                // server's list, so the field has to match what the adapter shows.
                bundle.putInt("merchantOrderSkuId",mEngagementList.get(i).getMerchantOrderSkuId());
                switchActivity(SubscribeLadderActivity.class,bundle);
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_FETCHSKU:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result leaves the list and text exactly as they were.
        if (result == null)
            return;
        switch (api) {
            case GET_FETCHSKU:
                ResultOrderSku resultOrderSku = fromJson(result, ResultOrderSku.class);
                if (resultOrderSku.isSuccess()) {
                    mEngagementList = resultOrderSku.getData().getOrderSkus();
                    // With zero SKUs only the text_show view is visible and the list is hidden.
                    if (mEngagementList.size() == 0) {
                        showText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        showText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The field now points at a new list, so the adapter is given it before
                        // being notified.
                        orderFetchSkuAdapter.setOrderFetchSkuAdapter(mEngagementList);
                        orderFetchSkuAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(resultOrderSku.getFriendlyMessage());
                }
            default:
                break;

        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_engagement_sku;
    }
}
