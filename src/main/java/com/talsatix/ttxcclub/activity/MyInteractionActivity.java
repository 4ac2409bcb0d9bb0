/*
 * Lists interaction messages in a pull-to-refresh list with cursor-based paging, and offers an
 * action sheet to clear all of them. init sets up the views and listeners and loads the first
 * page; onRefresh resets the takenId cursor, while onLoadMore reuses it. disposeResult handles
 * both the list and the clear responses, and stores the returned cursor after each successful list
 * load.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.InteractionMsgAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.InteractionMsg;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetInteractionMsg;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class MyInteractionActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener
        , OnItemClickListener {
    private TextView btnClear;
    private AlertView mAlertView;
    private InteractionMsgAdapter mMsgAdapter;
    private CircleProgressBar mCircleProgressBar;
    private List<InteractionMsg> mMsgList;
    private WaterDropListView mMsgListView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_interaction;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_INTERACTION_MSGS, false);
    }

    private void initView() {
        btnClear = (TextView) findViewById(R.id.my_interaction_btn_clear);

        // The action sheet has a single item, so position 0 in onItemClick is the clear action and
        // the cancel position is ignored.
        mAlertView = new AlertView(null, null, "取消", new String[]{"清空所有消息"}, null, this, AlertView.Style.ActionSheet, this);

        mMsgList = new ArrayList<>();
        mMsgListView = (WaterDropListView) findViewById(R.id.my_interaction_listview);
        mMsgAdapter = new InteractionMsgAdapter(this, mMsgList);
        mMsgListView.setAdapter(mMsgAdapter);
        // Pull-up loading stays off until a response returns a full page.
        mMsgListView.setPullLoadEnable(false);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.my_interaction_progressbar);
    }

    private void setListener() {
        int[] views = new int[]{R.id.my_interaction_btn_back, R.id.my_interaction_btn_clear};

        for (int id : views) {
            findViewById(id).setOnClickListener(this);
        }

        mMsgListView.setWaterDropListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_interaction_btn_back:
                onBackPressed();
                break;
            case R.id.my_interaction_btn_clear:
                mAlertView.show();
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (position == AlertView.CANCELPOSITION) return;

        switch (position) {
            case 0: //清空所有消息
                loadData(API.CLEAR_INTERACTION_MSG, true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // An empty cursor requests the first page and makes the response replace the list.
        takenId = "";
        loadData(API.GET_INTERACTION_MSGS, false);
    }

    @Override
    public void onLoadMore() {
        loadData(API.GET_INTERACTION_MSGS, false);
    }

    private String takenId = "";

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_INTERACTION_MSGS:
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
        }

        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // Every response, including the clear request, stops the refresh or load-more indicator
        // chosen by the cursor and hides the progress bar, all before the null check.
        if (takenId.equals("")) {
            mMsgListView.stopRefresh();
        } else {
            mMsgListView.stopLoadMore();
        }

        mCircleProgressBar.setVisibility(View.INVISIBLE);

        if (json == null) return;

        switch (api) {
            case GET_INTERACTION_MSGS:
                ResultGetInteractionMsg list = fromJson(json, ResultGetInteractionMsg.class);
                if (!list.isSuccess()) return;

                if (takenId.equals("")) mMsgList.clear();

                List<InteractionMsg> items = list.getData().getMsgs();
                // An empty later page shows a no-more-data toast; an empty first page just leaves
                // the list empty.
                if (items.size() > 0) {
                    mMsgList.addAll(items);
                } else if (!takenId.equals("")) {//不为空的时候，就没有更多的数据了
                    showToast(R.string.no_more_data);
                }

                btnClear.setVisibility(mMsgList.size() > 0 ? View.VISIBLE : View.GONE);

                // Load-more is enabled only when the page was full: with a take count of 10, 10
                // items enables it and 9 disables it.
                mMsgListView.setPullLoadEnable(items.size() == TAKE_COUNT);
                mMsgAdapter.notifyDataSetChanged();

                takenId = list.getData().getTakenId();
                break;
            case CLEAR_INTERACTION_MSG:
                Result r = fromJson(json, Result.class);
                // The server message is shown whether or not the clear succeeded; the list is
                // emptied only on success.
                showToast(r.getFriendlyMessage());
                if (!r.isSuccess()) return;

                mMsgAdapter.clear();
                btnClear.setVisibility(View.GONE);
                break;
        }
    }
}
