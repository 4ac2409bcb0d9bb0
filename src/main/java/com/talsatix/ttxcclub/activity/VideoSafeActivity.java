/*
 * Lists driving-safety videos for one article category and opens a tapped video in the player
 * screen. init reads the category from the intent extras, builds the list and its adapter, and
 * requests GET_NEWS_LIST. initParams adds the school id, page size, an empty paging cursor and the
 * category, then sends the request through loadData(param). disposeResult parses the reply as an
 * article list and appends its news items to mlist, the list the adapter was built on.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.VideoSafeAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.News;
import com.talsatix.ttxcclub.result.ResultGetArticleList;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全文明驾驶宣传视频
 *
 */
public class VideoSafeActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView video_safe_listview;
    private List<News> mlist;
    private VideoSafeAdapter myVideoAdapter;
    /**
     * Sent as articleType; it stays 0 when the intent has no extras, because bundle.getInt returns
     * 0 for a missing key.
     */
    private int childArticleType;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_safe;
    }

    @Override
    protected void init() {
        // Must run before the request in the next steps so childArticleType is already set when
        // initParams adds it.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_NEWS_LIST,false);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            childArticleType=bundle.getInt("childArticleType");
        }
    }

    private void initView() {
        video_safe_listview = (ListView) findViewById(R.id.video_safe_listview);
        mlist=new ArrayList<>();
        myVideoAdapter = new VideoSafeAdapter(this, mlist);
        video_safe_listview.setAdapter(myVideoAdapter);
    }

    private void setListener() {
        final int[] ids = {R.id.setting_btn_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        video_safe_listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_NEWS_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", TAKE_COUNT);
                // An empty cursor asks for the first page, and no later page is ever requested
                // here, so the screen shows only this one batch of up to TAKE_COUNT items.
                param.addParam("takenId", "");
                param.addParam("articleType",childArticleType);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String content) {
        if (content == null) {
            return;
        }
        switch (api) {
            case GET_NEWS_LIST:
                ResultGetArticleList resultGetArticleList = fromJson(content, ResultGetArticleList.class);
                if (!resultGetArticleList.isSuccess()) {
                    // On a failed reply the server's message is shown and mlist is left unchanged.
                    showToast(resultGetArticleList.getFriendlyMessage());
                    return;
                }
                if(resultGetArticleList.getData()!=null&&!resultGetArticleList.getData().equals("")){
                    List<News> items=resultGetArticleList.getData().getNews();
                    // Items are appended, not swapped in, so the adapter's list reference stays
                    // valid and notifyDataSetChanged is enough to redraw it.
                    if(items.size()>0)
                        mlist.addAll(items);
                    myVideoAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Only the item's video URL and title are handed to the player, under the keys "videoUrl"
        // and "title".
        bundle.putString("videoUrl",mlist.get(position).getVideoUrl());
        bundle.putString("title",mlist.get(position).getTitle());
        switchActivity(VideoPlayingActivity.class,bundle);
    }
}
