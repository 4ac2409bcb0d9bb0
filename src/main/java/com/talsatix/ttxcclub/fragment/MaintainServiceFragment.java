/*
 * Shows goods for the CarRepair merchant category with an optional notice panel on top. On start
 * it requests the notice article and the category's merchant list. The merchant reply sets
 * merchantId from its first entry and then requests the first goods page. Later pages are
 * requested with the takenId cursor from the previous reply. initParams builds each request by
 * API, and disposeResult updates the list, the pull controls and the notice. Selecting a row
 * passes the item and category to DetailEvaluateActivity and closes the hosting activity.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.DetailEvaluateActivity;
import com.talsatix.ttxcclub.adapter.MaintainRecyclerAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.CommodityItem;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetMerchantByType;
import com.talsatix.ttxcclub.result.ResultMaintainGoods;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆检修
 */
public class MaintainServiceFragment extends DataLoadFragment implements
        View.OnClickListener, WaterDropListView.IWaterDropListViewListener, AdapterView.OnItemClickListener {
    /**
     * Same list object the adapter displays; replies change it in place before
     * notifyDataSetChanged.
     */
    private List<CommodityItem> items;

    private WaterDropListView mPurchaseListview;
    private MaintainRecyclerAdapter mAdapter;
    private CircleProgressBar mCircleProgressBar;

    /**
     * Cursor returned by the server; an empty value marks the next goods reply as a first page and
     * selects stopRefresh over stopLoadMore.
     */
    private String takenId = "";

    /**
     * Sent as takeCount; a full page of this size keeps load-more enabled.
     */
    private int DATASIZE = 10;
    // 获取商家列表参数
    private int merchantCategoryType=MerchantCategoryType.CarRepair;
    // 获取商品列表参数
    private int merchantId;//商家ID

    /**
     * 展示须知信息
     */
    private LinearLayout linear_show;
    private TextView noteInfo;
    // 获取须知信息
    private String content;

    /**
     * Goods cannot be requested yet, since merchantId arrives with the merchant list reply.
     */
    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_ARTICLE, false);
        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
    }

    private void initView() {
        noteInfo = (TextView)findViewById(R.id.note_info);
        linear_show = (LinearLayout)findViewById(R.id.linear_show);
        mPurchaseListview = (WaterDropListView) findViewById(R.id.listview_purchase);
        items = new ArrayList<CommodityItem>();
        mAdapter = new MaintainRecyclerAdapter(mContext, items);
        mPurchaseListview.setAdapter(mAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.progressbar_purchase);
    }

    /**
     * No ids are listed, so the loop registers nothing; both pull gestures stay disabled until the
     * first goods reply.
     */
    private void setListener() {
        int[] clickIds = {};
        for (int id : clickIds)
            findViewById(id).setOnClickListener(this);
        mPurchaseListview.setWaterDropListViewListener(this);
        mPurchaseListview.setOnItemClickListener(this);
        mPurchaseListview.setPullLoadEnable(false);
        mPurchaseListview.setPullRefreshEnable(false);
    }

    /**
     * Each API gets its own parameters before the param goes on to loadData.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            // Example: a refresh sends takenId "" with takeCount 10; the next page sends the
            // cursor stored from that reply.
            case POST_GOODS_LIST: //获取商品列表
                param.addParam("merchantId",merchantId);
                param.addParam("merchantGoodsCategoryId","");
                param.addParam("takenId", takenId);
                param.addParam("takeCount", DATASIZE);
                break;
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", 41);//须知信息
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE: //获取商家列表
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("merchantCategoryType", merchantCategoryType);
                break;
        }
        loadData(param);
    }

    /**
     * The refresh or load-more indicator is ended first, even when result is null.
     */
    @Override
    protected void disposeResult(API api, String result) {
        if (takenId.equals(""))
            mPurchaseListview.stopRefresh();
        else
            mPurchaseListview.stopLoadMore();
        if (result == null)
            return;
        switch (api) {
            case POST_GOODS_LIST://获取商品列表
                ResultMaintainGoods resultModel = fromJson(result, ResultMaintainGoods.class);
                if(resultModel.getStatus() != 0) {
                    showToast(resultModel.getFriendlyMessage());
                    break;
                }
                // Only a first page clears earlier items.
                if (takenId.equals(""))
                    items.clear();
                List<CommodityItem> list=resultModel.getData().getItems();
                if (list.size() > 0)
                    items.addAll(list);
                else {
                    // The toast appears only when a later page comes back empty.
                    if (!takenId.equals(""))
                        showToast(R.string.no_more_data);
                }
                mPurchaseListview.setPullRefreshEnable(true);
                // Example: 10 returned items keep load-more on, 4 turn it off.
                mPurchaseListview.setPullLoadEnable(list.size() == DATASIZE ? true : false);
                mAdapter.notifyDataSetChanged();
                // Stored last so the next onLoadMore resumes from here.
                takenId = resultModel.getData().getTakenId();
                break;
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(result, ResultArticle.class);
                if (!resultArticle.isSuccess())
                    showToast(resultArticle.getFriendlyMessage());
                if(resultArticle.getData() !=null && !resultArticle.getData().equals("")){
                    content = resultArticle.getData().getContent();
                }
                // The panel is hidden unless the stored content is non-empty.
                if(content != null && !content.equals("")){
                    noteInfo.setText(content);
                    linear_show.setVisibility(View.VISIBLE);
                }else{
                    linear_show.setVisibility(View.GONE);
                }
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:    //获取商家列表
                ResultGetMerchantByType resultGetMerchant = fromJson(result , ResultGetMerchantByType.class);
                if(!resultGetMerchant.isSuccess()){
                    showToast(resultGetMerchant.getFriendlyMessage());
                    // This return leaves the progress bar visible, unlike the break paths.
                    return;
                }
                // With no merchants no goods request is made and the list stays empty.
                if (resultGetMerchant.getData() == null || resultGetMerchant.getData().size() == 0)
                    break;
                ResultGetMerchantByType.Data data =  resultGetMerchant.getData().get(0);
                merchantId = data.getMerchantId();
                loadData(API.POST_GOODS_LIST, false);
                break;
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_maintain;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the reply replace the list.
        takenId = "";
        loadData(API.POST_GOODS_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // The stored takenId is sent as is to fetch the following page.
        loadData(API.POST_GOODS_LIST, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is reduced by one before indexing items.
        CommodityItem modelData = items.get(position - 1);
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailEvaluateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", modelData);
        bundle.putInt("merchantCategoryType", merchantCategoryType);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().finish();
    }
}
