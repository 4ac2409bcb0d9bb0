/*
 * Shows a paged list of comments for one goods item in a RecyclerView inside a BGARefreshLayout.
 * init requests the first page, and the pull gestures schedule further loads through a Handler
 * after a 2-second delay. Pulling down clears the paging cursor first, while loading more keeps
 * it. initParams sends the item's goodsId, the cursor ALLSUM and the page size DATASIZE, so
 * setItem must be called before the fragment initializes. disposeResult stores the cursor from
 * each successful response and hands that page's comments to the adapter.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.CarEvaluateAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.CommodityItem;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.talsatix.ttxcclub.view.DefineBAGRefreshView;

import java.util.ArrayList;
import java.util.List;

public class CarEvaluateFragment extends DataLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Goods whose comments are listed; initParams reads its goodsId, so it must be set before the
     * first request is built.
     */
    private CommodityItem item;
    private RecyclerView mRecyclerView;
    private BGARefreshLayout mBGARefreshLayout;
    private CarEvaluateAdapter carEvaluateAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<ResultTenancyEvaluationList.Data.Comments>  commentList;
    /**
     * Paging cursor sent as takenId: empty asks for the first page, and each successful response
     * replaces it with the server's takenId.
     */
    private String ALLSUM = "";
    /**
     * Page size sent as takeCount on every comment request.
     */
    private int DATASIZE = 10;


    public void setItem(CommodityItem item) {
        this.item = item;
    }

    public CommodityItem getItem() {
        return item;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_evaluate_list;
    }

    @Override
    protected void init() {
        initView();
        setBgaRefreshLayout();
        loadData(API.POST_GOODS_COMMENT_FETCH, true);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.evaluate_list);
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.define_bga_refresh);
        // Pull-to-refresh and load-more gestures are routed to the two onBGARefreshLayoutBegin...
        // callbacks below.
        mBGARefreshLayout.setDelegate(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The same list instance is given to the adapter, which reads it to build the rows.
        commentList = new ArrayList<>();
        carEvaluateAdapter = new CarEvaluateAdapter(getActivity(),commentList);
        mRecyclerView.setAdapter(carEvaluateAdapter);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case POST_GOODS_COMMENT_FETCH:
                param.addParam("goodsId", item.getGoodsId());
                param.addParam("takenId", ALLSUM);
                param.addParam("takeCount", DATASIZE);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String data) {
        switch (api) {
            case POST_GOODS_COMMENT_FETCH:
                ResultTenancyEvaluationList resultTenancyEvaluationList = fromJson(data, ResultTenancyEvaluationList.class);
                // An unparsable response returns silently, leaving the list and the cursor
                // unchanged.
                if (resultTenancyEvaluationList == null) {
                    return;
                }
                if (!resultTenancyEvaluationList.isSuccess()) {
                    showToast(resultTenancyEvaluationList.getFriendlyMessage());
                    return;
                }
                List<ResultTenancyEvaluationList.Data.Comments> comments = resultTenancyEvaluationList.data.comments;
                // Keeps the server's cursor so the next load-more continues after this page.
                ALLSUM = resultTenancyEvaluationList.data.takenId;
                // Passes this page to the adapter and redraws the list.
                carEvaluateAdapter.SetItems(comments);
                carEvaluateAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void setBgaRefreshLayout() {
        DefineBAGRefreshView defineBAGRefreshView = new DefineBAGRefreshView(mContext, true, true);
        mBGARefreshLayout.setRefreshViewHolder(defineBAGRefreshView);
    }

    /**
     * Message 0 finishes a pull-down refresh and message 1 a load-more; both issue the request,
     * then close their indicator at once rather than when the response arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadData(API.POST_GOODS_COMMENT_FETCH, false);
                    mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    loadData(API.POST_GOODS_COMMENT_FETCH, false);
                    mBGARefreshLayout.endLoadingMore();
                    break;
            }
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The cursor is cleared before the delay so the delayed request fetches the first page
        // again.
        ALLSUM = "";
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onDestroyView() {
        // Drops pending delayed loads so none runs against the refresh layout after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        handler.sendEmptyMessageDelayed(1, 2000);
        // Returning true tells BGARefreshLayout that loading is under way, so it waits for
        // endLoadingMore from the handler.
        return true;
    }
}
