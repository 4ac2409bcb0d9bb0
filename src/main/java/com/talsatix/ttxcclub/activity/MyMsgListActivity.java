/*
 * Shows the user's messages in a list paged by page number; tapping a message marks it read and
 * opens its web page. init builds the list and loads page 1, onLoadMore moves to the next page,
 * onRefresh resets to page 1, and disposeResult appends or replaces items to match. Tapping an
 * item sets msgId, which initParams reads when the read request is sent.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MsgListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetMsgList;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class MyMsgListActivity extends DataLoadActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        WaterDropListView.IWaterDropListViewListener {
    private WaterDropListView my_msg_listview;
    private MsgListAdapter msgAdapter;
    private List<ResultGetMsgList.Data.Items> myMsgList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_msg_list;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_MSG_LIST, true);
    }

    private void initView() {
        my_msg_listview = findViewById(R.id.my_msg_listview);
        myMsgList = new ArrayList<>();
        msgAdapter = new MsgListAdapter(this, myMsgList);
        my_msg_listview.setAdapter(msgAdapter);
        // Both pull gestures start disabled; disposeResult turns them on after responses arrive.
        my_msg_listview.setPullRefreshEnable(false);
        my_msg_listview.setPullLoadEnable(false);
    }

    private void setListener() {
        int[] views = new int[]{R.id.setting_btn_back};

        for (int id : views) {
            findViewById(id).setOnClickListener(this);
        }

        my_msg_listview.setWaterDropListViewListener(this);
        my_msg_listview.setOnItemClickListener(this);
    }

    /**
     * Page number starting at 1; a page 1 response replaces the list, while later pages append to
     * it.
     */
    private int page = 1;
    private int countPerPage = 10;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Set in onItemClick just before the read request, so initParams can send it.
     */
    private int msgId;

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_MSG_LIST:
                param.addParam("page", page);
                param.addParam("countPerPage", countPerPage);
                break;
            case POST_MSG_SET_READ:
                param.addParam("msgId", msgId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Any response, including the read request, stops the indicator that matches the current
        // page, and this happens before the null check.
        if (page == 1) {
            my_msg_listview.stopRefresh();
        } else {
            my_msg_listview.stopLoadMore();
        }
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_MSG_LIST:
                ResultGetMsgList resultGetMsgList = fromJson(result, ResultGetMsgList.class);
                if (!resultGetMsgList.isSuccess()) {
                    return;
                }
                if (page == 1) {
                    myMsgList.clear();
                }
                List<ResultGetMsgList.Data.Items> outList = resultGetMsgList.getData().getItems();
                if (outList.size() > 0) {
                    myMsgList.addAll(outList);
                }
                // Pull-down refresh is turned on only once a page beyond the first has loaded.
                if (page != 1) {
                    my_msg_listview.setPullRefreshEnable(true);
                }
                // A full page of countPerPage items enables load-more: 10 items back keeps it on,
                // while 6 turns it off.
                my_msg_listview.setPullLoadEnable(outList.size() == countPerPage ? true : false);
                msgAdapter.notifyDataSetChanged();
                break;
            case POST_MSG_SET_READ:
                Result resultPostRead = fromJson(result, Result.class);
                if (!resultPostRead.isSuccess()) {
                    return;
                }

                break;

        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(API.GET_MSG_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // Load-more is switched off until this page's response decides whether to enable it again.
        page++;
        loadData(API.GET_MSG_LIST, false);
        my_msg_listview.setPullLoadEnable(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view position is one higher than the myMsgList index, so position 1 maps to the
        // first message.
        msgId = myMsgList.get(position - 1).getMsgId();
        // The item is marked read locally and redrawn before the server request is sent.
        myMsgList.get(position - 1).setIsRead(true);
        msgAdapter.notifyDataSetChanged();
        loadData(API.POST_MSG_SET_READ, false);
        Bundle bundle = new Bundle();
        // The page address carries the message id, the auth token and an isProd flag, which is 0
        // when F.isDebug is set and 1 otherwise.
        bundle.putString("MsgUrl", "https://www.app.example/H5App/Mess/myMessage.html?msgId=" + msgId
                + "&tk=" + F.authToken + "&isProd=" + (F.isDebug ? 0 : 1));

        switchActivity(NewsWebViewActivity.class, bundle);

    }

    /**
     * Empty override; pointer capture changes need no handling here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
