/*
 * Shows a list of car beauty and decoration goods, with an optional text note above it. On start
 * it sends two independent requests: one for an article that fills the note, and one for the
 * merchants in this category. When the merchant list arrives, the first merchant's id is stored
 * and its goods are requested, so the first goods request always waits for a merchant. initParams
 * attaches the parameters for each API, and disposeResult parses each reply. The takenId paging
 * cursor links refresh, load-more and result handling; an empty cursor means the first page.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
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

public class CarDecoratBeautifulActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener, AdapterView.OnItemClickListener {
    private TextView noteInfo;
    private LinearLayout linear_show;
    private WaterDropListView mPurchaseListview;
    private CircleProgressBar mCircleProgressBar;
    private List<CommodityItem> items;
    private MaintainRecyclerAdapter mAdapter;
    /**
     * Paging cursor returned by the server with each goods page. When it is empty, the next result
     * replaces the list and ends the refresh indicator; otherwise the result appends to the list
     * and ends the load-more indicator.
     */
    private String takenId = "";
    /**
     * Page size sent as takeCount and used by the full-page check in disposeResult.
     */
    private int DATASIZE = 10;
    private String content;
    /**
     * Stays 0 until the merchant-list reply contains at least one merchant.
     */
    private int merchantId;
    private int merchantCategoryType = MerchantCategoryType.CarBeautyAndDecoration;

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_ARTICLE, false);
        // Goods are not requested here because their request needs merchantId, which only the
        // merchant reply provides.
        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_decorat_beautiful;
    }

    private void initView() {
        noteInfo = findViewById(R.id.note_info);
        linear_show = findViewById(R.id.linear_show);
        mPurchaseListview = findViewById(R.id.listview_purchase);
        items = new ArrayList<>();
        mAdapter = new MaintainRecyclerAdapter(this, items);
        mPurchaseListview.setAdapter(mAdapter);
        mCircleProgressBar =  findViewById(R.id.progressbar_purchase);
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.setting_btn_back,
        };
        for (int id : ids) {
            this.findViewById(id).setOnClickListener(this);
        }
        mPurchaseListview.setWaterDropListViewListener(this);
        mPurchaseListview.setOnItemClickListener(this);
        // Both pull gestures start disabled, so the user cannot trigger a goods request before the
        // first goods result turns refresh on.
        mPurchaseListview.setPullLoadEnable(false);
        mPurchaseListview.setPullRefreshEnable(false);
    }

    @Override
    protected void initParams(MParam mParam) {
        // Adds only the parameters each API needs, then hands the filled MParam back to loadData
        // to send it.
        switch (mParam.getApi()) {
            case POST_GOODS_LIST:
                mParam.addParam("merchantId", merchantId);
                mParam.addParam("merchantGoodsCategoryId", "");
                mParam.addParam("takenId", takenId);
                mParam.addParam("takeCount", DATASIZE);
                break;
            case GET_ARTICLE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("articleType", 43);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("merchantCategoryType", merchantCategoryType);
                break;

        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String httpResult) {
        // This runs before the null check, so the pull indicator also stops when a request returns
        // nothing.
        if (takenId.equals("")) {
            mPurchaseListview.stopRefresh();
        } else {
            mPurchaseListview.stopLoadMore();
        }
        if (httpResult == null) {
            return;
        }
        switch (api) {
            case POST_GOODS_LIST:
                ResultMaintainGoods resultMaintainGoods = fromJson(httpResult, ResultMaintainGoods.class);
                if (resultMaintainGoods.getStatus() != 0) {
                    showToast(resultMaintainGoods.getFriendlyMessage());
                    break;
                }
                // A first-page result (empty cursor) replaces the old rows instead of appending to
                // them.
                if (takenId.equals("")) {
                    items.clear();
                }
                List<CommodityItem> items2 = resultMaintainGoods.getData().getItems();
                if (items2.size() > 0) {
                    items.addAll(items2);
                } else {
                    // The toast appears only for an empty later page; an empty first page just
                    // leaves the cleared list.
                    if (!takenId.equals(""))
                        showToast(R.string.no_more_data);
                }
                mPurchaseListview.setPullRefreshEnable(true);
                // Load-more is offered only when a full page came back. For example, 10 items with
                // DATASIZE 10 enable it, while 7 items disable it.
                mPurchaseListview.setPullLoadEnable(items2.size() == DATASIZE ? true : false);
                mAdapter.notifyDataSetChanged();
                // The cursor is advanced after the rows are merged, so the next onLoadMore
                // continues from this page.
                takenId = resultMaintainGoods.getData().getTakenId();
                break;
            case GET_ARTICLE:
                ResultArticle result = fromJson(httpResult,ResultArticle.class);
                if(!result.isSuccess()){
                    showToast(result.getFriendlyMessage());
                }
                // When the reply has no data, the previously stored content is kept.
                if(result.getData()==null||result.getData().equals("")){

                }else {
                    content = result.getData().getContent();
                }
                // The note area is hidden whenever there is no text to show.
                if(content==null||content.equals("")){
                    linear_show.setVisibility(View.GONE);
                }else {
                    noteInfo.setText(content);
                    linear_show.setVisibility(View.VISIBLE);
                }
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                ResultGetMerchantByType resultGetMerchantByType=fromJson(httpResult,ResultGetMerchantByType.class);
                if(!resultGetMerchantByType.isSuccess()){
                    showToast(resultGetMerchantByType.getFriendlyMessage());
                    return;
                }
                // An empty merchant list ends the chain here, and no goods request is made.
                if (resultGetMerchantByType.getData().isEmpty()) {
                    break;
                }
                // Only the first merchant's goods are listed.
                merchantId=resultGetMerchantByType.getData().get(0).getMerchantId();
                loadData(API.POST_GOODS_LIST,false);
                break;
        }
        //1,关闭圆形进度条
        mCircleProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.setting_btn_back) {
            onBackPressed();

        }
    }


    @Override
    public void onRefresh() {
        // Clearing the cursor makes the coming result replace the list rather than extend it.
        takenId = "";
        loadData(API.POST_GOODS_LIST, false);
    }

    @Override
    public void onLoadMore() {
        loadData(API.POST_GOODS_LIST, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // List positions are offset by one from items, so row i maps to items[i - 1].
        bundle.putInt("goods_id", items.get(i - 1).getGoodsId());

        switchActivity(CarBeautifulDetailActivity.class, bundle);
        // Finishing after the switch removes this screen, so going back from the detail screen
        // does not return here.
        finish();
    }
}
