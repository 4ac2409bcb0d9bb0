/*
 * Searches videos as the user types and pages through the results with the pull-to-refresh list.
 * Each edit resets the cursor, clears the shown results and sends POST_VOD_VIDEO_SEARCH with the
 * new key. Pull-down resets the cursor and reloads, and pull-up asks for the next page from the
 * stored takenId. disposeResult decides whether the reply replaces or extends videoList from two
 * shared flags: takenId still empty, or txtChanged set by a text edit. It then updates the paging
 * flags, the cursor and the two status layouts, and a tap opens the detail screen for that video's
 * vodVideoId.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.VideoSearchAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultPostVideoSearch;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchListActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener, TextWatcher {
    private WaterDropListView video_list;
    private VideoSearchAdapter newsListAdapter;
    private CircleProgressBar mCircleProgressBar;
    private List<ResultPostVideoSearch.Data.Items> videoList;
    private String takenId = "";//下一页数据标志
    private boolean isfinish = true;
    private LinearLayout layout_show, layout_no_data;
    private EditText etInput;
    private RelativeLayout searchBtn;
    private RelativeLayout searchEdit;
    /**
     * Sent as searchKey. It starts empty, so the first load asks with an empty key, and
     * layout_show stays visible only while it is empty.
     */
    private String searchKey = "";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_search_list;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.POST_VOD_VIDEO_SEARCH, false);

    }

    private void setListener() {
        final int[] ids = {R.id.club_search_btn_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        video_list.setWaterDropListViewListener(this);
        etInput.addTextChangedListener(this);
    }

    private void initView() {
        videoList = new ArrayList<>();
        TextView tvTitle = (TextView) findViewById(R.id.webView_title);
        newsListAdapter = new VideoSearchAdapter(this, videoList);
        video_list = (WaterDropListView) findViewById(R.id.video_list);
        layout_show = (LinearLayout) findViewById(R.id.layout_show);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_no_data.setVisibility(View.GONE);
        searchEdit = (RelativeLayout) findViewById(R.id.layout_search_edit);
        etInput = (EditText) findViewById(R.id.club_search_et_input);
        // Both pull gestures start disabled. disposeResult turns refresh on after the first
        // successful reply and decides load-more from the size of each page.
        video_list.setPullLoadEnable(false);
        video_list.setPullRefreshEnable(false);
        video_list.setAdapter(newsListAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);
        video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                // The list's positions run one ahead of videoList, so a tap at position 1 opens
                // videoList.get(0).
                bundle.putString("vodVideoId", videoList.get(position - 1).getVodVideoId());
                switchActivity(VideoDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the reply count as a first page: it stops the refresh spinner
        // and replaces the shown items.
        takenId = "";
        loadData(API.POST_VOD_VIDEO_SEARCH, false);

    }

    @Override
    public void onLoadMore() {
        // With txtChanged false and a non-empty cursor, the next reply is appended below the
        // current results instead of replacing them.
        this.txtChanged=false;
        loadData(API.POST_VOD_VIDEO_SEARCH, false);
    }


    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case POST_VOD_VIDEO_SEARCH:
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("searchKey", searchKey);
                break;
        }
        loadData(param);
    }

    /**
     * Set by every text edit and cleared only when a load-more starts. While it is true, any
     * non-empty reply replaces videoList.
     */
    private boolean txtChanged=false;

    @Override
    protected void disposeResult(API api, String content) {
        // The cursor has not been updated yet, so it still tells which gesture started this
        // request: empty means a refresh or new search, otherwise a load-more.
        if (takenId.equals("")) {
            video_list.stopRefresh();
        } else {
            video_list.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (content == null) {
            return;
        }
        switch (api) {
            case POST_VOD_VIDEO_SEARCH:
                ResultPostVideoSearch result1 = fromJson(content, ResultPostVideoSearch.class);
                if (!result1.isSuccess()) {
                    return;
                }
                List<ResultPostVideoSearch.Data.Items> items = result1.getData().getItems();
                // An empty page never clears the list. Old results are removed only through
                // afterTextChanged or by a non-empty first page.
                if (items.size() > 0) {
                    if(this.takenId.equals("")||txtChanged){
                        videoList.clear();
                    }
                    videoList.addAll(items);
                }
                // A full page (items.size() == TAKE_COUNT) means more may exist, and a shorter
                // page ends paging. With no results at all, load-more itself is switched by that
                // test.
                if(videoList.size()==0){
                    video_list.setPullLoadEnable((items.size()==TAKE_COUNT));
                }else{
                    video_list.setpullHaveMoreData((items.size()==TAKE_COUNT));
                }
                video_list.setPullRefreshEnable(true);
                newsListAdapter.notifyDataSetChanged();
                // The returned takenId is the cursor of the next pull-up, also after a text change.
                takenId =result1.getData().getTakenId();
                // The layout_show block appears only with an empty query and is hidden while
                // search results for a typed key are shown.
                if(TextUtils.isEmpty(searchKey))
                    layout_show.setVisibility(View.VISIBLE);
                else
                    layout_show.setVisibility(View.GONE);
                // The empty-results layout is shown whenever videoList ends up empty, including
                // after a search with no matches.
                if(videoList.size()>0)
                    layout_no_data.setVisibility(View.GONE);
                else
                    layout_no_data.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.club_search_btn_cancel:
                hideSoftInput();
                onBackPressed();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit starts a fresh search. The cursor is reset, the old results are cleared at
        // once and the progress bar shows until disposeResult hides it.
        txtChanged=true;
        takenId="";
        videoList.clear();
        newsListAdapter.notifyDataSetChanged();
        searchKey=s.toString();
        // A request is sent on every single change to the text, with the whole current text as the
        // key.
        loadData(API.POST_VOD_VIDEO_SEARCH, false);
        mCircleProgressBar.setVisibility(View.VISIBLE);
    }
}
