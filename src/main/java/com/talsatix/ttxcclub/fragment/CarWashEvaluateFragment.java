/*
 * Shows a commodity's comment list inside a BGARefreshLayout pull-to-refresh container. init looks
 * up the layout, gives it a DefineBAGRefreshView holder and then requests
 * POST_GOODS_COMMENT_FETCH. setItem stores a commodity that getItem hands back.
 */
package com.talsatix.ttxcclub.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.CarEvaluateAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.CommodityItem;
import com.talsatix.ttxcclub.view.DefineBAGRefreshView;

/**
 * 评论列表fragment
 */
public class CarWashEvaluateFragment extends DataLoadFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView mRecyclerView;
    private CarEvaluateAdapter carEvaluateAdapter;
    private LinearLayoutManager mLayoutManager;
    private String ALLSUM = "";
    private int DATASIZE = 10;
    private CommodityItem item;
    private BGARefreshLayout mBGARefreshLayout;


    @Override
    protected void init() {
        // initView has to run before setBgaRefreshLayout, because that method dereferences
        // mBGARefreshLayout, which stays null until findViewById assigns it.
        initView();
        setListener();
        setBgaRefreshLayout();
        loadData(API.POST_GOODS_COMMENT_FETCH, true);
    }

    public void setItem(CommodityItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
    }


    public CommodityItem getItem() {
        return item;
    }


    private void setBgaRefreshLayout() {
        mBGARefreshLayout.setRefreshViewHolder(new DefineBAGRefreshView(mContext, true, true));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-to-refresh only clears ALLSUM back to an empty string; no new request is sent
        // from here.
        ALLSUM = "";
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true on every load-more gesture, and no further page is requested here.
        return true;
    }

    private void initView() {
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.define_bga_refresh);
    }


    private void setListener() {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_evaluate_list;
    }


}
