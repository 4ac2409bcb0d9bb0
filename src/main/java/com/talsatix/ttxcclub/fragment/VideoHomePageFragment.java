/*
 * Shows one video category as a pull-to-refresh grid, with an auto-scrolling banner of slides in
 * the grid header. init reads the category and live flag from the arguments, builds the views,
 * then requests the slides and the first page of videos. initParams adds each request's
 * parameters, and disposeResult fills either the banner or the grid. Paging is driven by takenId:
 * an empty value loads a first page that replaces the list, and each list response stores the
 * cursor for the next pull-up. Tapping a video opens VideoDetailActivity with its id.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.VideoDetailActivity;
import com.talsatix.ttxcclub.adapter.BannerVideoHomeAdapter;
import com.talsatix.ttxcclub.adapter.VideoHomeCategoryAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetVideoListByCategory;
import com.talsatix.ttxcclub.result.ResultGetVideoSlides;
import com.talsatix.ttxcclub.view.AutoFlowView;
import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView2;

import java.util.ArrayList;
import java.util.List;

public class VideoHomePageFragment extends DataLoadFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout layout_no_data;
    private String categoryId;
    private VideoHomeCategoryAdapter adapter;
    private List<ResultGetVideoListByCategory.Data.Items> videoList;
    private PullToRefreshGridView2 my_video_gridview;
    private GridViewWithHeaderAndFooter gridView;
    /**
     * Paging cursor sent with each list request; an empty value means the first page, and it is
     * replaced by the server's takenId after every successful list response.
     */
    private String takenId = "";
    /**
     * Becomes true only when a page after the first returns fewer than TAKE_COUNT items; while it
     * is true, pulling up sends no request.
     */
    private boolean mIsLoadEnd = false;   // 加载是否结束（没有数据了）
    private AutoFlowView mAutoFlowView;
    private List<ResultGetVideoSlides.Data.Items> videoListBanner;
    private BannerVideoHomeAdapter bannerAdapter;
    private boolean isLive;
    /**
     * Header view inflated by initHeader and added to the grid by initView.
     */
    View view;
    private FrameLayout fl_is_live;
    private Context context;

    /**
     * The arguments are read back in loadExtraData, so the fragment must be created here for init
     * to find categoryId and isLive.
     */
    public static VideoHomePageFragment newInstance(String categoryId, boolean isLive) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putBoolean("isLive", isLive);

        VideoHomePageFragment fragment = new VideoHomePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // Order matters: initView needs isLive from loadExtraData, and setListener uses the grid
        // and banner that initView creates.
        loadExtraData();
        initView();
        setListener();

        // Slides and the first list page are requested separately; with takenId still empty, the
        // list response replaces videoList instead of appending to it.
        loadData(API.GET_VOD_VIDEO_SLIDES, false);
        loadData(API.GET_VOD_VIDEO_LIST_BY_CATEGORY_ID, false);

    }

    /**
     * 从参数中加载信息
     */
    private void loadExtraData() {
        categoryId = getArguments().getString("categoryId");
        isLive = getArguments().getBoolean("isLive");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        videoList = new ArrayList<>();

        fl_is_live = (FrameLayout) findViewById(R.id.fl_is_live);
        if (isLive) {
            fl_is_live.setVisibility(View.VISIBLE);
        } else {
            fl_is_live.setVisibility(View.GONE);

        }
        my_video_gridview = (PullToRefreshGridView2) findViewById(R.id.my_video_gridview);
        // initHeader must run before addHeaderView, because it creates the view that is added
        // there.
        initHeader();
        gridView = my_video_gridview.getRefreshableView();
        //添加头部
        gridView.addHeaderView(view);

        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_no_data.setVisibility(View.GONE);

        // The adapter holds the same videoList instance that disposeResult clears and fills, so
        // notifyDataSetChanged is enough to redraw the grid.
        adapter = new VideoHomeCategoryAdapter(getActivity(), videoList);
        my_video_gridview.setAdapter(adapter);

    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        context = getActivity();
        view = View.inflate(context, R.layout.video_home_head_view, null);
        mAutoFlowView = (AutoFlowView) view.findViewById(R.id.video_home_view_flow);
        // For a display 1080 pixels wide, the banner is 1080 * 5 / 12 = 450 pixels tall.
        double displayWidth = F.mDisplayWidth;
        //高度取屏幕宽度的12分之5
        double bannerHeight = displayWidth * 5 / 12.00;
        //调整头部大小
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) bannerHeight);
        mAutoFlowView.setLayoutParams(layoutParams);

        // The banner adapter shares this list with disposeResult, which refills it in place when
        // slides arrive.
        videoListBanner = new ArrayList<>();
        //banner对象定义-适配器定义
        bannerAdapter = new BannerVideoHomeAdapter(context, videoListBanner);
        mAutoFlowView.setAdapter(bannerAdapter);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        my_video_gridview.setOnItemClickListener(this);
        // BOTH allows pull-down refresh and pull-up loading; getLoadingLayoutProxy(true, false)
        // sets the top labels, and (false, true) sets the bottom ones.
        my_video_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        my_video_gridview.getLoadingLayoutProxy(true,
                false).setPullLabel("下拉可以刷新");
        my_video_gridview.getLoadingLayoutProxy(true,
                false).setReleaseLabel("释放后刷新");

        my_video_gridview.getLoadingLayoutProxy(false,
                true).setPullLabel("上拉加载更多");
        my_video_gridview.getLoadingLayoutProxy(false,
                true).setRefreshingLabel("刷新中…");
        my_video_gridview.getLoadingLayoutProxy(false,
                true).setReleaseLabel("松开立即加载");

        //banner的拖动滑动，取消父类的拖动刷新
        //父类取消拦截事件
        mAutoFlowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the pull-to-refresh parent from intercepting, so a swipe on the banner
                // moves the banner and does not start a refresh. Returning false lets the banner
                // handle the event itself.
                mAutoFlowView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        my_video_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

                my_video_gridview.setMode(PullToRefreshBase.Mode.BOTH);

                // Clearing the cursor turns the next response into a first page, so disposeResult
                // drops the old items and resets mIsLoadEnd to false.
                takenId = "";

                //再次加载数据
                loadData(API.GET_VOD_VIDEO_LIST_BY_CATEGORY_ID, false);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // After the last page, no request is sent and the footer is closed after a 300 ms
                // delay instead.
                if (!mIsLoadEnd) {
                    //再次加载数据
                    loadData(API.GET_VOD_VIDEO_LIST_BY_CATEGORY_ID, false);
                } else {
                    my_video_gridview.postDelayed(new Runnable() {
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
    protected int getLayoutResID() {
        return R.layout.fragment_video_home_page;
    }

    @Override
    protected void initParams(MParam param) {
        // Each API gets its own parameters; any other API is sent with none added, and every
        // request is passed on to loadData.
        API api = param.getApi();
        switch (api) {
            case GET_VOD_VIDEO_SLIDES:
                param.addParam("categoryId", categoryId);
                break;
            case GET_VOD_VIDEO_LIST_BY_CATEGORY_ID:
                // takenId selects the page, and TAKE_COUNT sets its size.
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("categoryId", categoryId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result leaves the UI as it was, except that a list refresh is completed.
        if (result == null) {
            if (api == API.GET_VOD_VIDEO_LIST_BY_CATEGORY_ID) {
                my_video_gridview.onRefreshComplete();
            }
            return;
        }

        switch (api) {

            case GET_VOD_VIDEO_SLIDES:
                // A failed slide response returns early and keeps the current banner items.
                ResultGetVideoSlides resultGetVideoSlides = fromJson(result, ResultGetVideoSlides.class);
                boolean success = resultGetVideoSlides.isSuccess();
                if (!success) {
                    return;
                }
                ResultGetVideoSlides.Data data3 = resultGetVideoSlides.getData();
                List<ResultGetVideoSlides.Data.Items> items = data3.getItems();
                // Clearing before adding means an empty item list leaves the banner empty.
                videoListBanner.clear();
                if (items.size() > 0) {
                    videoListBanner.addAll(items);
                }
                bannerAdapter.notifyDataSetChanged();

                break;

            case GET_VOD_VIDEO_LIST_BY_CATEGORY_ID:
                //列表数据
                ResultGetVideoListByCategory resultGetVideoListByCategory = fromJson(result, ResultGetVideoListByCategory.class);

                boolean success2 = resultGetVideoListByCategory.isSuccess();
                if (!success2) {
                    // The refresh indicator is closed even on failure, so the grid does not stay
                    // in a loading state.
                    my_video_gridview.onRefreshComplete();
                    return;
                }
                ResultGetVideoListByCategory.Data data = resultGetVideoListByCategory.getData();

                my_video_gridview.onRefreshComplete();

                // An empty takenId marks a first-page response, so the old items are replaced
                // rather than appended.
                if ("".equals(takenId)) {
                    videoList.clear();
                }

                //拿到当前的数据
                List<ResultGetVideoListByCategory.Data.Items> items1 = data.getItems();
                //已经获取数据来判断，取得数量
                int currentCount = 0;
                if (items1.size() > 0) {
                    currentCount = items1.size();
                    videoList.addAll(items1);
                }

                // Example: with TAKE_COUNT 10, a later page of 10 items keeps loading open, while
                // a page of 4 sets mIsLoadEnd; a first page never counts as the end, even when it
                // is short.
                if (!"".equals(takenId)) {
                    if (currentCount >= TAKE_COUNT) {
                        mIsLoadEnd = false;
                    } else {
                        //取的条目小于请求（数据到底）
                        mIsLoadEnd = true;
                    }
                }else{
                    mIsLoadEnd=false;
                }

                // The footer labels switch between the end text and the normal pull-up text to
                // match mIsLoadEnd.
                if (mIsLoadEnd) {
                    //加载结束，不显示加载更多
                    my_video_gridview.getLoadingLayoutProxy(false,
                            true).setPullLabel("没有更多了");
                    my_video_gridview.getLoadingLayoutProxy(false,
                            true).setRefreshingLabel("没有更多了");
                    my_video_gridview.getLoadingLayoutProxy(false,
                            true).setReleaseLabel("没有更多了");

                } else {

                    //还需要显示加载更多
                    my_video_gridview.getLoadingLayoutProxy(false,
                            true).setPullLabel("上拉加载更多");
                    my_video_gridview.getLoadingLayoutProxy(false,
                            true).setRefreshingLabel("刷新中…");
                    my_video_gridview.getLoadingLayoutProxy(false,
                            true).setReleaseLabel("松开立即加载");

                }

                // The empty view depends on the whole accumulated list, not only on this page.
                if (videoList.size() == 0) {
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    layout_no_data.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
                //标记，便于累加
                takenId = data.getTakenId();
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
        // Banner auto-scroll runs only while the fragment is resumed, and onPause stops it.
        mAutoFlowView.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAutoFlowView.stopAutoScroll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions count the header's cells too, so the video is read through the grid's adapter;
        // header cells are ignored.
        if (!(parent.getItemAtPosition(position) instanceof ResultGetVideoListByCategory.Data.Items)) {
            return;
        }
        Bundle bundle = new Bundle();
        String vodVideoId = ((ResultGetVideoListByCategory.Data.Items) parent.getItemAtPosition(position)).getVodVideoId();
        bundle.putString("vodVideoId", vodVideoId);
        //准备数据：传视频id
        switchActivity(VideoDetailActivity.class, bundle);
    }
}
