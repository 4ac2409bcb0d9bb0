/*
 * Shows a paged list of rental goods for one merchant, whose id arrives in the intent extras.
 * takenId works as a paging cursor: an empty string asks for the first page and replaces the list,
 * and each successful reply stores the cursor for the next page. Pull-to-refresh resets the cursor
 * and pull-to-load reuses it. Both gestures stay off until the first successful reply turns them
 * on. Tapping a row opens the detail screen for that item's goodsId.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.CarTenancyAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.TenancyInfo;
import com.talsatix.ttxcclub.result.ResultTenancyList;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车租赁列表界面
 */
public class CarTenancyActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener ,AdapterView.OnItemClickListener{


    private List<TenancyInfo> mCarTenancyList;
    private CarTenancyAdapter mCarTenancyAdapter;
    /**
     * Empty means the next request is for the first page. disposeResult also reads it to decide
     * between clearing and appending and which pull indicator to stop.
     */
    private String takenId="";
    private WaterDropListView mCarTenancyListView;
    private CircleProgressBar mCircleProgressBar;
    /**
     * Read from the "merchantId" extra. getExtras must not be null here, and Bundle.getInt returns
     * 0 if the key is missing.
     */
    private int merchantId;
    private int goodsId;

    @Override
    protected void init() {
        initView();
        setListener();
        // Loads the first page, because takenId starts empty.
        loadData(API.POST_GOODS_LIST,false);
    }

    private void initView() {
        merchantId = getIntent().getExtras().getInt("merchantId");
        mCarTenancyListView = (WaterDropListView) findViewById(R.id.car_tenancy_listview);
        mCarTenancyList=new ArrayList<>();
        mCarTenancyAdapter=new CarTenancyAdapter(this, mCarTenancyList);
        mCarTenancyListView.setAdapter(mCarTenancyAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.tenancy_progressbar);
    }

    private void setListener() {
        int[] mIDs = {
                R.id.setting_btn_back,
                R.id.btn_tenancy_notice
        };
        for (int id : mIDs) {
            findViewById(id).setOnClickListener(this);
        }
        mCarTenancyListView.setWaterDropListViewListener(this);
        mCarTenancyListView.setOnItemClickListener(this);
        // Both gestures start off, so no second request can be started from the list before the
        // first reply enables them.
        mCarTenancyListView.setPullLoadEnable(false);
        mCarTenancyListView.setPullRefreshEnable(false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_tenancy;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                //返回
                onBackPressed();
                break;
            case R.id.btn_tenancy_notice:
                Bundle bundle = new Bundle();
                bundle.putString("title", "租赁简介及须知");
                bundle.putString("stepUrl","file:///android_asset/webApp/index.html#/newsDetail");
                bundle.putInt("articleType", 30);
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                switchActivity(CheckPublicityActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case POST_GOODS_LIST:
                param.addParam("takenId", takenId);
                // Page size. The load-more check in disposeResult compares against the same
                // constant.
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("merchantId", merchantId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // takenId still holds the cursor this request was sent with, so this stops the indicator
        // that matches the request. It runs before the null check, so the indicator stops even
        // when the reply is null.
        if (takenId.equals("")) {
            mCarTenancyListView.stopRefresh();
        }else{
            mCarTenancyListView.stopLoadMore();
        }
        if (json == null) {return;}
        switch (api) {
            case POST_GOODS_LIST:
                ResultTenancyList resultTenancyList = fromJson(json, ResultTenancyList.class);
                if( !resultTenancyList.isSuccess() ) {
                    showToast(resultTenancyList.getFriendlyMessage());
                    return;
                }
                // A first-page reply replaces the list; a later page appends to it.
                if (takenId.equals("")) {
                    mCarTenancyList.clear();
                }
                List<TenancyInfo> tenancyinfoList = resultTenancyList.getData().getItems();
                if (tenancyinfoList.size() > 0) {
                    mCarTenancyList.addAll(tenancyinfoList);
                }else{
                    // An empty later page shows the no-more-data toast. An empty first page just
                    // leaves the list empty.
                    if (!takenId.equals("")) {
                        showToast(R.string.no_more_data);
                    }
                }
                // Refresh is turned on after the first successful reply.
                mCarTenancyListView.setPullRefreshEnable(true);
                // Load-more stays on only after a full page of 10, matching takeCount. For
                // example, a page of 7 items turns it off.
                mCarTenancyListView.setPullLoadEnable(tenancyinfoList.size() == TAKE_COUNT);
                mCarTenancyAdapter.notifyDataSetChanged();
                // The cursor moves forward only after a successful reply. After a failed or null
                // reply it stays the same, so the next load-more asks for the same page again.
                takenId = resultTenancyList.getData().getTakenId();
                break;
        }
        // Reached only for a non-null reply that, for the goods list, succeeded. The early returns
        // above leave the progress bar visible.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Clearing the cursor makes the reply replace the list instead of appending to it.
        takenId="";
        loadData(API.POST_GOODS_LIST,false);
    }

    @Override
    public void onLoadMore() {
        loadData(API.POST_GOODS_LIST,false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Positions are shifted by one against mCarTenancyList. For example, position 1 maps to
        // the first item.
        bundle.putInt("goods_id", mCarTenancyList.get(position-1).getGoodsId());
        switchActivity(TenancyDetailActivity.class, bundle);
    }
}
