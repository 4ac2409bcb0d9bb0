/*
 * Lists a product's comments in pages, using takenId as a cursor: empty means the first page,
 * otherwise it holds the value returned by the previous response. init reads the goods id, sets up
 * the list and adapter and requests the first page. initParams adds goodsId, cursor and page size,
 * and disposeResult replaces or appends rows, toggles the empty view and decides whether loading
 * more is allowed. onRefresh resets the cursor and onLoadMore keeps it, both issuing the same
 * request.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EvaluateAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class MerchandiseEvaluateFragment extends DataLoadFragment implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {
    /**
     * Read as an int from "goods_id"; stays 0 when there are no arguments, and Bundle.getInt gives
     * 0 for a missing key.
     */
    private int goodsId;
    /**
     * Paging cursor: empty for the first page, otherwise the takenId of the last successful
     * response.
     */
    private String takenId = "";
    // 设置加载进度条
    private CircleProgressBar mCircleProgressBar;
    private WaterDropListView mGoodsEvaluateListView;
    private EvaluateAdapter mEvaluateAdapter;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<ResultTenancyEvaluationList.Data.Comments> mGoodsEvaluationList;
    private LinearLayout evaluate_no_detail;//暂时无评价

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.POST_GOODS_COMMENT_FETCH, false);
    }

    private void loadExtraData() {
        Bundle data = getArguments();
        if (data == null) {
            return;
        }
        goodsId = data.getInt("goods_id");
    }

    private void initView() {
        evaluate_no_detail= (LinearLayout)findViewById(R.id.evaluate_no_detail);
        mGoodsEvaluateListView = (WaterDropListView) findViewById(R.id.goods_evaluation_listview);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.goods_evaluation_progressbar);

        mGoodsEvaluationList = new ArrayList<>();
        mEvaluateAdapter = new EvaluateAdapter(getActivity(), mGoodsEvaluationList);
        mGoodsEvaluateListView.setAdapter(mEvaluateAdapter);

    }

    private void setListener() {
        int ids[] = {};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mGoodsEvaluateListView.setWaterDropListViewListener(this);
        // Both pull gestures start disabled; disposeResult enables them once a response arrives.
        mGoodsEvaluateListView.setPullLoadEnable(false);
        mGoodsEvaluateListView.setPullRefreshEnable(false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case POST_GOODS_COMMENT_FETCH:
                param.addParam("goodsId", goodsId);
                param.addParam("takenId", takenId);
                // TAKE_COUNT is the page size and also the test for whether more pages may exist.
                param.addParam("takeCount", TAKE_COUNT);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // Which gesture to stop depends on the cursor: empty means a refresh or first load,
        // otherwise a load-more; this runs before the null check so the spinner stops even when a
        // request fails.
        if (takenId.equals("")) {
            mGoodsEvaluateListView.stopRefresh();
        } else {
            mGoodsEvaluateListView.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        mGoodsEvaluateListView.setPullRefreshEnable(true);
        if (response == null) {
            return;
        }
        switch (api) {
            case POST_GOODS_COMMENT_FETCH:
                ResultTenancyEvaluationList resultGoodsEvaluationList = fromJson(response, ResultTenancyEvaluationList.class);
                if (!resultGoodsEvaluationList.isSuccess()) {
                showToast(resultGoodsEvaluationList.getFriendlyMessage());
                return;
                }
                // A first page replaces the list and later pages append to it.
                if (takenId.equals("")) {
                    mGoodsEvaluationList.clear();
                }
                List<ResultTenancyEvaluationList.Data.Comments> comments = resultGoodsEvaluationList.data.comments;
                if (comments.size() > 0) {
                    mGoodsEvaluationList.addAll(comments);
                }

                if (mGoodsEvaluationList.size() == 0) {
                    evaluate_no_detail.setVisibility(View.VISIBLE);
                } else {
                    evaluate_no_detail.setVisibility(View.GONE);
                    // A later page shorter than TAKE_COUNT means the end was reached and gets a
                    // toast, and the next line then turns load-more off; a full page leaves it on.
                    if (!takenId.equals("") && comments.size() < TAKE_COUNT) {
                        showToast(R.string.no_more_data);
                    }
                }
                mGoodsEvaluateListView.setPullRefreshEnable(true);
                mGoodsEvaluateListView.setPullLoadEnable(comments.size()== TAKE_COUNT);
                mEvaluateAdapter.notifyDataSetChanged();
                // The cursor moves only after a successful response, so a failed load-more keeps
                // the old cursor and retries the same page.
                takenId = resultGoodsEvaluationList.data.takenId;
                break;
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next response replace the list instead of appending.
        takenId = "";
        loadData(API.POST_GOODS_COMMENT_FETCH, false);
    }

    @Override
    public void onLoadMore() {
        loadData(API.POST_GOODS_COMMENT_FETCH, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_evaluate_list2;
    }
}
