/*
 * Lists order SKUs for the current driving school and opens SubscribeLadderActivity for the tapped
 * entry. Each onResume issues a GET_FETCHSKU request, and initParams adds the driving school id to
 * it. disposeResult parses the JSON reply into mEngagementList and hands that list to the adapter.
 * After a successful reply, either the empty-state text or the list view is visible, never both.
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

public class LadderEngFragment extends DataLoadFragment implements View.OnClickListener{

    /**
     * Backing list read by the item click handler. It is replaced, not cleared, on each successful
     * load, so the adapter must be given each new instance.
     */
    private List<OrderFetchSku> mEngagementList;
    private OrderFetchSkuAdapter orderFetchSkuAdapter;
    private ListView listView;
    private TextView showText;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        mEngagementList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.list_view);
        showText = (TextView) findViewById(R.id.text_show);
        orderFetchSkuAdapter = new OrderFetchSkuAdapter(mContext, mEngagementList);
        listView.setAdapter(orderFetchSkuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Reads the field at click time, so the position indexes the list most recently
                // handed to the adapter by disposeResult.
                bundle.putInt("merchantOrderSkuId", mEngagementList.get(position).getMerchantOrderSkuId());
                switchActivity(SubscribeLadderActivity.class, bundle);
            }
        });
    }

    private void setListener() {
        for (int id : new int[] {
        }) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_FETCHSKU:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list each time the fragment comes back to the
        // foreground, including after returning from SubscribeLadderActivity.
        loadData(API.GET_FETCHSKU, true);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if(json == null) return;
        switch (api) {
            case GET_FETCHSKU:
                ResultOrderSku resultOrderSku = fromJson(json, ResultOrderSku.class);
                // On a failed reply only the server's message is shown; the previous list and
                // visibility stay as they were.
                if(!resultOrderSku.isSuccess()){
                    showToast(resultOrderSku.getFriendlyMessage());
                    return;
                }
                mEngagementList = resultOrderSku.getData().getOrderSkus();
                // An empty result hides the list and shows the placeholder text. The adapter keeps
                // its previous rows in this branch, but they are hidden along with the list view.
                if (mEngagementList.size()==0) {
                    showText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    showText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The adapter receives the new list instance before notifyDataSetChanged, so
                    // its rows match the indices the click handler uses.
                    orderFetchSkuAdapter.setOrderFetchSkuAdapter(mEngagementList);
                    orderFetchSkuAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_engagement_sku;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
