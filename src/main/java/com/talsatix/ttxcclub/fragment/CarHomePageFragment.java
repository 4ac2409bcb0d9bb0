/*
 * Shows a paged car-sales ranking list for one classification in a WaterDropListView with an
 * empty-state layout. newInstance stores the classification in the arguments, and init reads it
 * back before the first load. Each request sends the cursor takenId, TAKE_COUNT and the
 * classification, and onRefresh clears the cursor while onLoadMore keeps it. disposeResult checks
 * whether the cursor was empty to decide which pull indicator to stop and whether to replace or
 * append the list. It then stores the new cursor and switches between the list and the empty
 * layout.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.CarRankingAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetCarRankingList;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class CarHomePageFragment extends DataLoadFragment implements View.OnClickListener,WaterDropListView.IWaterDropListViewListener {
    private CarRankingAdapter newsListAdapter;
    private WaterDropListView newsListView;
    private LinearLayout layout_no_data;
    private TextView tv_header_txt;
    private List<ResultGetCarRankingList.Data.Items> newsList;
    private CircleProgressBar mCircleProgressBar;
    /**
     * Paging cursor: empty means the next response is a first page (initial load or refresh),
     * otherwise it continues after the previous page.
     */
    private String takenId = "";
    private String optionValue;


    /**
     * The classification goes into the fragment arguments, so it is read back from the arguments
     * rather than from a field.
     */
    public static CarHomePageFragment newInstance(String optionValue) {
        CarHomePageFragment f = new CarHomePageFragment();

        Bundle args = new Bundle();
        args.putString("optionValue", optionValue);

        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_car_rank_page;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_AUTOSVC_AUTOSALES_RANKINGLIST, false);
    }

    private void loadExtraData() {
        // Requires arguments set by newInstance; otherwise getArguments returns null and this
        // throws.
        optionValue = getArguments().getString("optionValue");
    }

    private void initView() {
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        tv_header_txt = (TextView) findViewById(R.id.tv_header_txt);

        newsList = new ArrayList<>();

        newsListAdapter = new CarRankingAdapter(getActivity(), newsList);

        newsListView = (WaterDropListView) findViewById(R.id.news_list);
        // Both pull gestures stay off until a successful response turns them on in disposeResult.
        newsListView.setPullLoadEnable(false);
        newsListView.setPullRefreshEnable(false);

        newsListView.setAdapter(newsListAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);

    }
    private void setListener() {
        newsListView.setWaterDropListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_AUTOSVC_AUTOSALES_RANKINGLIST:
                param.addParam("takenId",takenId);
                param.addParam("takeCount",TAKE_COUNT);
                param.addParam("autoClassfication",optionValue);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String data) {
        // The cursor is checked before it is updated: an empty cursor means this response answers
        // a refresh or the initial load.
        if (takenId.equals("")) {
            newsListView.stopRefresh();
        } else {
            newsListView.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // The indicators and progress bar are already handled, so a null response only leaves the
        // list as it was.
        if (data == null) {
            return;
        }

        switch (api) {

            case GET_AUTOSVC_AUTOSALES_RANKINGLIST:
                ResultGetCarRankingList resultGetCarRankingList = fromJson(data, ResultGetCarRankingList.class);

                if (!resultGetCarRankingList.isSuccess()) {
                    return;
                }
                tv_header_txt.setText(resultGetCarRankingList.getData().getSalesRankingTimeTxt()+"");
                // A first page replaces the list, and later pages append to it.
                if (takenId.equals("")) {
                    newsList.clear();
                }
                List<ResultGetCarRankingList.Data.Items> content = resultGetCarRankingList.getData().getItems();
                // Empty page with a cursor shows the no-more-data toast, and an empty first page
                // shows the no-data toast.
                if (content.size() > 0) {
                    newsList.addAll(content);
                } else if (!takenId.equals("")) {

                    showToast(R.string.no_more_data);
                } else if (content.size() == 0) {
                    showToast("暂无数据");
                }
                newsListView.setPullRefreshEnable(true);
                // Load-more stays on only when the page was full; a page shorter than TAKE_COUNT
                // is taken as the end.
                newsListView.setPullLoadEnable(content.size() == TAKE_COUNT);
                newsListAdapter.notifyDataSetChanged();

                // The cursor is stored last, after it decided the indicator and the clearing
                // above.
                takenId = resultGetCarRankingList.getData().getTakenId();

                // The choice depends on the whole accumulated list, so an empty later page still
                // keeps earlier items visible.
                if (newsList.size() > 0) {

                    layout_no_data.setVisibility(View.GONE);
                    newsListView.setVisibility(View.VISIBLE);
                } else {

                    layout_no_data.setVisibility(View.VISIBLE);
                    newsListView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes initParams ask for the first page and disposeResult replace
        // the list.
        takenId = "";
        loadData(API.GET_AUTOSVC_AUTOSALES_RANKINGLIST, false);
    }

    @Override
    public void onLoadMore() {
        // The cursor from the last response is kept, so this fetches the following page.
        loadData(API.GET_AUTOSVC_AUTOSALES_RANKINGLIST, false);
    }
}
