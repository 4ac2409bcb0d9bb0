/*
 * Shows a merchant's goods as a paged list, with an optional info text above it, both requested
 * for the current driving school. init asks for the article text and the first page of goods.
 * takenId is the paging cursor: empty means the first page, and each successful goods response
 * stores the server's takenId for the next onLoadMore. onRefresh resets the cursor and reloads.
 * Tapping an item opens a price-match screen or a detail screen, depending on the item's merchant
 * order type.
 */
package com.talsatix.ttxcclub.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.PurchaseDetailActivity;
import com.talsatix.ttxcclub.activity.PurchasePriceMatchActivity;
import com.talsatix.ttxcclub.adapter.CarTenancyAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.TenancyInfo;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultTenancyList;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class PartnerPurchaseFragment extends DataLoadFragment implements
        View.OnClickListener, WaterDropListView.IWaterDropListViewListener,
        AdapterView.OnItemClickListener {

    private WaterDropListView mPurchaseListview;
    private TextView purchaseInfo;
    private CarTenancyAdapter mPurchaseAdapter;
    // 租赁列表
    private List<TenancyInfo> mPurchaseList;
    //进度条
    private CircleProgressBar mCircleProgressBar;
    /**
     * Holds the last non-empty article text; it keeps its old value when a response has no data.
     */
    private String content;
    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it at 0.
     */
    private int merchantId;
    /**
     * Empty string means the next goods request is for the first page.
     */
    private String takenId = "";
    private Context context;
    public PartnerPurchaseFragment() {
    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public PartnerPurchaseFragment(int merchantId,Context context) {
        this.merchantId = merchantId;
        this.context = context;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        // Two separate requests are made, and disposeResult tells their answers apart by api.
        loadData(API.GET_ARTICLE,false);
        loadData(API.POST_GOODS_LIST, false);
    }

    private void initView() {
        purchaseInfo = (TextView) findViewById(R.id.tv_partner_purchase_info);
        mPurchaseListview = (WaterDropListView) findViewById(R.id.listview_purchase);
        // 禁止下拉刷新
        mPurchaseListview.setPullRefreshEnable(false);
        // 禁止加载更多
        mPurchaseListview.setPullLoadEnable(false);

        mPurchaseList = new ArrayList<TenancyInfo>();
        mPurchaseAdapter = new CarTenancyAdapter(mContext, mPurchaseList);
        mPurchaseListview.setAdapter(mPurchaseAdapter);

        mCircleProgressBar = (CircleProgressBar)findViewById(R.id.progressbar_purchase);
    }

    private void setListener() {
        int btnIDs[] = {};
        for (int id : btnIDs) {
            findViewById(id).setOnClickListener(this);
        }

        mPurchaseListview.setWaterDropListViewListener(this);
        mPurchaseListview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case POST_GOODS_LIST:
                // takenId carries the cursor from the previous page, and TAKE_COUNT sets the page
                // size.
                mParam.addParam("takenId", takenId);
                mParam.addParam("takeCount", TAKE_COUNT);
                mParam.addParam("merchantId", merchantId);
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ARTICLE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("takeCount",TAKE_COUNT);
                // The article request asks for the text of type PARTNER_PURCHASE_LIST_INFO.
                mParam.addParam("articleType", ArticleType.PARTNER_PURCHASE_LIST_INFO);
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Stops whichever indicator fits the request: an empty cursor means a first-page load or
        // refresh, otherwise it was a load-more. This runs even when the result is null.
        if (takenId.equals("")) {
            mPurchaseListview.stopRefresh();
        } else {
            mPurchaseListview.stopLoadMore();
        }
        if (result == null)
            return;

        switch (api) {
            case POST_GOODS_LIST:
                ResultTenancyList mResult = fromJson(result,
                        ResultTenancyList.class);
                if (mResult.isSuccess()) {
                    // On a first page the old items are dropped, so a refresh replaces the list
                    // instead of appending to it.
                    if (takenId.equals("")) {
                        mPurchaseList.clear();
                    }
                    List<TenancyInfo> list = mResult.getData().getItems();
                    if (list.size() > 0) {
                        mPurchaseList.addAll(list);
                    }
                    mPurchaseAdapter.notifyDataSetChanged();
                    // Pull-to-refresh, disabled in initView, is switched on only after a
                    // successful goods load.
                    mPurchaseListview.setPullRefreshEnable(true);
                    // A page with exactly TAKE_COUNT items means more may follow; a shorter page
                    // ends paging.
                    mPurchaseListview.setpullHaveMoreData(list.size() == TAKE_COUNT ? true
                            : false);
                    // The server's cursor is kept, so the next onLoadMore continues after these
                    // items.
                    takenId = mResult.getData().getTakenId();
                }else {
                    showToast(mResult.getFriendlyMessage());
                }
                break;
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(result,ResultArticle.class);

                // A failure shows the message, but any data in the response is still read below.
                if (!resultArticle.isSuccess()){
                    showToast(resultArticle.getFriendlyMessage());
                }
                if (resultArticle.getData()!=null&&!resultArticle.getData().equals("")){
                    content = resultArticle.getData().getContent();
                }
                // Null or empty content hides the info text instead of showing a blank line.
                if (content!=null&&!content.equals("")){
                    purchaseInfo.setText(content);
                    purchaseInfo.setVisibility(View.VISIBLE);
                }else {
                    purchaseInfo.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Reached only for non-null results, since the null case returns earlier.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes disposeResult clear the list and stop the refresh indicator.
        takenId = "";
        loadData(API.POST_GOODS_LIST, false);
    }

    @Override
    public void onLoadMore() {
        loadData(API.POST_GOODS_LIST, false);
        // 加载更多的时候暂时禁止继续加载更多
        mPurchaseListview.setPullLoadEnable(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("to", 1);
        bundle.putInt("merchantId", merchantId);
        // List positions are one ahead of mPurchaseList, so position 1 maps to element 0.
        bundle.putInt("goods_id", mPurchaseList.get(position - 1).getGoodsId());
        // Merchant order type 1 opens the price-match screen; any other value opens the detail
        // screen.
        if (mPurchaseList.get(position - 1).getMerchantOrderType() == 1) {
            switchActivity(PurchasePriceMatchActivity.class, bundle);
        } else {
            switchActivity(PurchaseDetailActivity.class, bundle);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_partner_purchase;
    }
}
