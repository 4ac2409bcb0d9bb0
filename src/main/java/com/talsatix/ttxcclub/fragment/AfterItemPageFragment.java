/*
 * Shows one category's posts in a pull-to-refresh grid, ten per page, and opens a tapped post in
 * TbsActivity. newInstance puts the category id into the arguments, and init reads it back before
 * building the views and requesting the first page. initParams fills the paging parameters from
 * the shared page counter, and disposeResult merges each reply into afterList, the list the
 * adapter was built with. Pull-down resets page to 1, each successful reply advances it, and
 * mIsLoadEnd decides whether pull-up fetches more or just closes the refresh indicator.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.TbsActivity;
import com.talsatix.ttxcclub.adapter.AfterItemCategoryAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetAfterListByCategory;
import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView2;

import java.util.ArrayList;
import java.util.List;

public class AfterItemPageFragment extends DataLoadFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Next page to request; starts at 1, is set back to 1 on pull-down and is raised by one after
     * each successful list reply.
     */
    private int page = 1;//页码
    private PullToRefreshGridView2 my_video_gridview;
    private GridViewWithHeaderAndFooter gridView;

    private AfterItemCategoryAdapter adapter;
    private Context context;
    private LinearLayout layout_no_data;
    View view;

    private List<ResultGetAfterListByCategory.Data.Items> afterList;

    /**
     * Set only in disposeResult; true when a page after the first came back with fewer than ten
     * items.
     */
    private boolean mIsLoadEnd = false;// 是否是加载结束
    private String url = "http://www.driving-school.example/#/";

    public static AfterItemPageFragment newInstance(String categoryId){
        //设置参数
        Bundle arg = new Bundle();
        arg.putString("categoryId", categoryId);

        AfterItemPageFragment fragment = new AfterItemPageFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_after_item_page;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();

        loadData(API.GET_POST_LIST_BY_CATEGORY_ID, false);
    }

    private String categoryId;
    private void loadExtraData(){
        Bundle bundle = getArguments();
        // Relies on newInstance having set the arguments; categoryId is then sent with every list
        // request.
        categoryId = bundle.getString("categoryId");
    }

    private void initView() {
        afterList = new ArrayList<ResultGetAfterListByCategory.Data.Items>();
        my_video_gridview = (PullToRefreshGridView2) findViewById(R.id.my_video_gridview);//获取PullToRefreshGridView
        gridView = my_video_gridview.getRefreshableView();//将PullToRefreshGridView中的gridView取出

        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_no_data.setVisibility(View.GONE);
        adapter = new AfterItemCategoryAdapter(getActivity(), afterList);
        // afterList is later filled in place rather than reassigned, so it stays the same object
        // passed to the adapter here.
        my_video_gridview.setAdapter(adapter);
    }

    private void setListener() {
        //点击跳转
        my_video_gridview.setOnItemClickListener(this);

        // BOTH enables pull-down refresh and pull-up loading.
        my_video_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新文本
        my_video_gridview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        my_video_gridview.getLoadingLayoutProxy(true, false).setReleaseLabel("释放后刷新");
        //设置上拉刷新文本
        my_video_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        my_video_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("刷新中…");
        my_video_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        //下拉刷新
        my_video_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                my_video_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                page = 1;
                loadData(API.GET_POST_LIST_BY_CATEGORY_ID, false);

            }
            //上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // When the last page has been reached no request is made, but the indicator is
                // still closed after a 300 ms delay so the pull gesture ends.
                if (!mIsLoadEnd) {
                    loadData(API.GET_POST_LIST_BY_CATEGORY_ID, false);
                } else {
                    my_video_gridview.postDelayed(new Runnable() {// 延迟操作
                        @Override
                        public void run() {
                            my_video_gridview.onRefreshComplete();
                        }
                    }, 300);
                }
            }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_POST_LIST_BY_CATEGORY_ID:
                // page holds the current counter, so a pull-up after the first reply asks for page
                // 2.
                param.addParam("page", page);
                // Matches the threshold of 10 in disposeResult, which treats a shorter page as the
                // last.
                param.addParam("countPerPage", 10);
                param.addParam("categoryId", categoryId);
                break;
            case GET_VOD_VIDEO_SLIDES:
                param.addParam("categoryId", categoryId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            // Closes the refresh indicator when there is no reply, as the failure branch below
            // also does.
            my_video_gridview.onRefreshComplete();
            return;
        }
        switch (api) {
            case GET_POST_LIST_BY_CATEGORY_ID:
                ResultGetAfterListByCategory afterListResult = fromJson(result, ResultGetAfterListByCategory.class);
                // On failure page is not advanced, so the next pull-up asks for the same page
                // again.
                if (!afterListResult.isSuccess()) {
                    my_video_gridview.onRefreshComplete();
                    return;
                }

                my_video_gridview.onRefreshComplete();
                if(page == 1) {
                    // A first-page reply replaces the list, which is how pull-down refresh
                    // discards old items.
                    afterList.clear();
                }
                List<ResultGetAfterListByCategory.Data.Items> itemList = afterListResult.getData().getItems();
                if(itemList.size() > 0) {
                    afterList.addAll(itemList);
                }

                // Worked example: page 2 returning 7 items sets mIsLoadEnd true. Any first-page
                // reply sets it false even if it holds fewer than ten, so pull-up still tries page
                // 2.
                if(page != 1) {
                    if(itemList.size() >= 10) {
                        mIsLoadEnd = false;
                    }else{
                        mIsLoadEnd = true;
                    }
                }else{
                    mIsLoadEnd = false;
                }
                // The footer labels switch to saying there is no more, and are restored once a
                // later reply clears the flag.
                if (mIsLoadEnd) {
                    // 没有更多了
                    my_video_gridview.getLoadingLayoutProxy(false, true).setPullLabel("没有更多了");
                    my_video_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多了");
                    my_video_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多了");
                } else {
                    //设置上拉刷新文本

                    my_video_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
                    my_video_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("刷新中…");
                    my_video_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
                }
                // The empty-state layout shows only when nothing at all is loaded after merging.
                if(afterList.size() == 0) {
                    layout_no_data.setVisibility(View.VISIBLE);
                }else{
                    layout_no_data.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // Advanced after every successful reply, even an empty one, so the counter points
                // at the next page to fetch.
                page++;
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions at or past the end of the list, so the get calls below stay in range.
        if (position >= afterList.size() ) return;

        // Passes the title, the link URL and the post's sharing details, with sharing enabled, to
        // TbsActivity.
        Intent intent = new Intent(mContext, TbsActivity.class);
        intent.putExtra("Can_Share",true);
        intent.putExtra("link_title",afterList.get(position).getTitle());
        intent.putExtra("link_url",afterList.get(position).getH5Url());
        intent.putExtra("Share_TITLE",afterList.get(position).getSharingInfo().getTitle());
        intent.putExtra("Share_CONTEN",afterList.get(position).getSharingInfo().getContent());
        intent.putExtra("Share_COVERIMG",afterList.get(position).getSharingInfo().getCoverImg());
        intent.putExtra("Share_LINK",afterList.get(position).getSharingInfo().getLink());
        mContext.startActivity(intent);
    }
}
