/*
 * Video home screen. At startup it requests the video category list, and the reply builds two
 * views of the same categories: a tabbed ViewPager and a grid of radio buttons. The radio button
 * ids are the page indexes, so checkPosition and the pager's current item stay interchangeable.
 * Selecting a category marked live does not stay on that page: it requests the live article,
 * blocks further live requests for 2 seconds, then moves the pager back to lastCheckPosition. The
 * article reply either opens a web page, shows a toast or starts VideoLiveActivity. Banner slide
 * results refill the auto-scrolling banner at the top.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.BannerVideoHomeAdapter;
import com.talsatix.ttxcclub.adapter.MyFragmentPagerAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.VideoCategory;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetVideoCategoryList;
import com.talsatix.ttxcclub.result.ResultGetVideoSlides;
import com.talsatix.ttxcclub.view.AutoFlowView;
import com.talsatix.ttxcclub.view.FlowRadioGroup2;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoHomePageActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout layout_select, layout_content;
    private AutoFlowView mAutoFlowView;
    private FlowRadioGroup2 rg2;

    private List<VideoCategory> list;
    private BannerVideoHomeAdapter bannerAdapter;
    private List<ResultGetVideoSlides.Data.Items> videoList;

    private MyFragmentPagerAdapter adapter;
    private ViewPager viewPager;

    private TabLayout tabLayout;
    public VideoCategory allType;

    /**
     * Set when a live article's video URL contains neither "http:" nor "https"; the URL text is
     * then shown as a toast instead of opening the player.
     */
    private Boolean isNoLineVideoUrl = false;//视频地址不是网络链接的时候
    private Boolean noVideoUrl = false;//没有链接的时候
    private String videoUrl, praisedCountTxt;
    private String title;
    private String link_title, link_url, content;
    /**
     * Sent as the "usage" parameter of the category request.
     */
    private int ListAll = 0;
    private int articleId, articleType, articleTypeLine;
    private boolean isSelect;

    /**
     * Guards the live request fired from onPageSelected; cleared there and restored by handler
     * message 1 after 2 seconds, or by onResume.
     */
    private boolean isGoToLive = true;//true：直播可点击；false：直播禁止点击

    /**
     * Index of the currently checked radio button, which is also a ViewPager position because each
     * button's id is its list index.
     */
    private int checkPosition;
    /**
     * Only updated for pages handled by the non-live branch of onPageSelected; message 1 returns
     * the pager here after a live page triggers a request.
     */
    private int lastCheckPosition;// 保存上次点击坐标

    @Override
    protected void init() {
        // Views are bound before the listeners are attached and before the first request, so that
        // disposeResult has a list and banner adapter to fill.
        initView();
        setListener();
        loadData(API.GET_VOD_VIDEO_CATEGORY_LIST, true);
    }

    /**
     * Message 1 is posted 2000 ms after a live page is selected. It moves the pager back to the
     * last page that went through the non-live branch and allows the next live request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    viewPager.setCurrentItem(lastCheckPosition);
                    //启动handler后，重新回到可点击状态
                    isGoToLive = true;
                    break;
                default:
                    break;
            }
        }

    };

    private String shareTitle, shareCoverImg, shareContent, shareLink;

    private void setListener() {
        findViewById(R.id.bt_drop_up).setOnClickListener(this);
        findViewById(R.id.bt_drop_down).setOnClickListener(this);
        findViewById(R.id.video_btn_search).setOnClickListener(this);
        findViewById(R.id.video_back).setOnClickListener(this);
        findViewById(R.id.tv_video_live).setOnClickListener(this);
        findViewById(R.id.tv_video_up).setOnClickListener(this);
        findViewById(R.id.bt_search).setOnClickListener(this);

    }

    /**
     * The ViewPager and its adapter are not created here but in creatTablayout, once categories
     * arrive, so viewPager stays null until then.
     */
    private void initView() {
        list = new ArrayList<>();

        layout_select = findViewById(R.id.layout_select);
        layout_content = findViewById(R.id.layout_content);
        layout_content.setVisibility(View.VISIBLE);

        rg2 = findViewById(R.id.flow_radiogroup);

        mAutoFlowView = (AutoFlowView) findViewById(R.id.video_home_view_flow);
        //设置宽高
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (F.mDisplayWidth * 5.0 / 12.0));
        mAutoFlowView.setLayoutParams(linearParams);

        videoList = new ArrayList<>();
        bannerAdapter = new BannerVideoHomeAdapter(this, videoList);
        mAutoFlowView.setAdapter(bannerAdapter);

    }


    @Override
    protected void initParams(MParam param) {

        switch (param.getApi()) {
            //直播地址
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("articleType", 56);
                break;

            //视频分类
            case GET_VOD_VIDEO_CATEGORY_LIST:
                param.addParam("usage", ListAll);
                break;

            default:
                break;
        }
        loadData(param);
    }

    /**
     * Nothing happens for an empty link. The web page is opened with sharing turned off.
     */
    private void switchDetailWeb(String title, String link_url) {
        if ("".equals(link_url)) {
            return;
        }
        Intent intent = new Intent(VideoHomePageActivity.this, WebActivity.class);
        intent.putExtra("link_title", title);
        intent.putExtra("link_url", link_url);
        intent.putExtra("Can_Share", false);
        startActivity(intent);
    }


    @Override
    protected void disposeResult(API api, String resultMsg) {
        if (resultMsg == null) {
            return;
        }
        switch (api) {
            //视频直播
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(resultMsg, ResultArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }

                if (resultArticle.getData() != null && !resultArticle.getData().equals("")) {
                    // Flag 1 and flag 3 behave alike: a non-empty flag image value is opened as a
                    // web page titled with the article title, otherwise a status toast is shown.
                    // Flag 2 goes to the player, and any other flag does nothing.
                    if (resultArticle.getData().getFlag() == 1 ) {     //直播未开始
                        if (resultArticle.getData().getFlagImg() != null && !"".equals(resultArticle.getData().getFlagImg())) {  //带有H5连接
                            switchDetailWeb(resultArticle.getData().getTitle(), resultArticle.getData().getFlagImg());
                        } else {
                            showToast("直播暂未开始");
                        }
                    } else if(resultArticle.getData().getFlag() == 3 ) { //直播结束

                        if (resultArticle.getData().getFlagImg() != null && !"".equals(resultArticle.getData().getFlagImg())) {  //带有H5连接
                            switchDetailWeb(resultArticle.getData().getTitle(), resultArticle.getData().getFlagImg());
                        } else {
                            showToast("直播已结束");
                        }
                    }else if (resultArticle.getData().getFlag() == 2){   //直播开始中
                        videoUrl = resultArticle.getData().getVideoUrl();

                        if (videoUrl != null && !"".equals(videoUrl)) {
                            noVideoUrl = false;
                            // The URL counts as a network link if it contains "http:" or "https".
                            // Only then are the title, ids, content, share data and praise text
                            // captured for the player bundle.
                            if (videoUrl.contains("http:") || videoUrl.contains("https")) {
                                link_title = resultArticle.getData().getTitle();
                                link_url = videoUrl;
                                articleId = resultArticle.getData().getArticleId();
                                articleTypeLine = resultArticle.getData().getArticleType();
                                content = resultArticle.getData().getContent();
                                shareTitle = resultArticle.getData().getSharedData().getTitle();
                                shareCoverImg = resultArticle.getData().getSharedData().getCoverImg();
                                shareContent = resultArticle.getData().getSharedData().getContent();
                                shareLink = resultArticle.getData().getSharedData().getLink();
                                praisedCountTxt = resultArticle.getData().getPraisedCountTxt();
                                isNoLineVideoUrl = false;
                            } else {
                                //链接不是网络地址，直接提示链接内容
                                isNoLineVideoUrl = true;
                            }
                        } else {
                            //没有链接
                            noVideoUrl = true;
                            isNoLineVideoUrl = false;
                        }
                        if (isNoLineVideoUrl) {
                            showToast(videoUrl);
                            return;
                        }

                        // With neither flag set, the bundle below is built from the fields
                        // captured in the network-link branch and passed to VideoLiveActivity.
                        if (noVideoUrl) {
                            showToast("暂无内容");
                            return;
                        }
                        Bundle mBundle = new Bundle();
                        mBundle.putString("link_url", link_url);
                        mBundle.putString("link_title", link_title);
                        mBundle.putString("content", content);
                        mBundle.putInt("articleId", articleId);
                        mBundle.putInt("articleType", articleTypeLine);
                        mBundle.putString("shareTitle", shareTitle);
                        mBundle.putString("shareCoverImg", shareCoverImg);
                        mBundle.putString("shareContent", shareContent);
                        mBundle.putString("shareLink", shareLink);
                        mBundle.putString("praisedCountTxt", praisedCountTxt);

                        Intent intent = new Intent(VideoHomePageActivity.this, VideoLiveActivity.class);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                }

                break;

            //获取分类目录
            case GET_VOD_VIDEO_CATEGORY_LIST:
                ResultGetVideoCategoryList resultGetVideoCategoryList = fromJson(resultMsg, ResultGetVideoCategoryList.class);
                if (!resultGetVideoCategoryList.isSuccess()) {
                    showToast(resultGetVideoCategoryList.getFriendlyMessage());
                    return;
                }
                // The list is cleared on every successful reply, but the views are rebuilt only
                // when the reply has items. For an empty reply the previous tabs and buttons stay.
                list.clear();
                if (resultGetVideoCategoryList.getData().getItems().size() > 0) {
                    list.addAll(resultGetVideoCategoryList.getData().getItems());
                    if (list.size() > 0) {
                        // creatTablayout must run first because it creates the adapter that
                        // notifyDataSetChanged is called on below.
                        creatTablayout();//添加分类
                        createRadioButton();//添加状态按钮
                    }
                    // The listener is attached after the buttons are created and checked, so on
                    // the first load the initial rg2.check in createRadioButton does not move the
                    // pager.
                    rg2.setOnCheckedChangeListener(this);//点击事件
                    adapter.notifyDataSetChanged();
                }
                break;

            //获取轮播图
            case GET_VOD_VIDEO_SLIDES:
                ResultGetVideoSlides resultGetVideoSlides = fromJson(resultMsg, ResultGetVideoSlides.class);
                if (!resultGetVideoSlides.isSuccess()) {
                    return;
                }
                List<ResultGetVideoSlides.Data.Items> listData = resultGetVideoSlides.getData().getItems();
                // The banner list is shared with bannerAdapter, so it is refilled in place and the
                // adapter is notified even when the new slide list is empty.
                videoList.clear();
                if (listData.size() > 0) {
                    videoList.addAll(listData);
                }
                bannerAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * One button per category, sized from the screen width (1080 px gives 270 x 135 px). Its id is
     * set to the loop index so that onCheckedChanged can pass checkedId straight to the ViewPager.
     */
    private void createRadioButton() {
        int i = 0;
        for (VideoCategory vo : list) {
            RadioButton button = ( RadioButton ) LayoutInflater.from(this).inflate(R.layout.view_video_radiobutton, null);
            button.setWidth(F.mScreenWidth / 4);
            button.setHeight(F.mScreenWidth / 8);
            button.setText(vo.getCategoryName());
            button.setId(i);
            rg2.addView(button);
            i++;
        }
        rg2.check(checkPosition);
    }


    private void creatTablayout() {
        viewPager = ( ViewPager ) findViewById(R.id.viewPager);
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this, list);
        viewPager.setAdapter(adapter);

        // onPageSelected decides per page: a live category with the guard open triggers the
        // article request and the 2-second lock. Any other page, including a live one while
        // locked, checks the matching radio button and becomes lastCheckPosition.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (list.get(position).isLive() && isGoToLive) {
                    //禁止再次点击
                    isGoToLive = false;
                    loadData(API.GET_ARTICLE, false);
                    //2秒后恢复可点击状态
                    handler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    rg2.check(position);
                    lastCheckPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabLayout = ( TabLayout ) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // The extra TabLayout page listener keeps the tab indicator following swipes alongside the
        // custom listener above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The drop buttons open and close the category grid. isSelect records that the grid is
            // open, so a choice made there also closes it.
            case R.id.bt_drop_up:
                isSelect = true;
                layout_select.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_drop_down:
                isSelect = false;
                layout_select.setVisibility(View.GONE);
                // viewPager is null until the category list has loaded, so closing the grid before
                // then only hides it.
                if (viewPager != null) {
                    viewPager.setCurrentItem(checkPosition);
                }
                break;
            case R.id.tv_video_up:
                switchActivity(VideoUpActivity.class, null);
                break;
            case R.id.bt_search:
                switchActivity(VideoSearchListActivity.class, null);
                break;
            // Tapping the live label requests the live article directly, without the 2-second
            // guard used for page swipes.
            case R.id.tv_video_live:
                loadData(API.GET_ARTICLE, true);
                break;
            case R.id.video_back:
                onBackPressed();
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        checkPosition = checkedId;
        if (isSelect) {
            viewPager.setCurrentItem(checkedId);
            isSelect = false;
            layout_content.setVisibility(View.VISIBLE);
            layout_select.setVisibility(View.GONE);
        } else {
            viewPager.setCurrentItem(checkedId);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reopening the guard here means a live request is allowed again after returning from the
        // live player, even if message 1 has not arrived yet.
        isGoToLive = true;
        mAutoFlowView.startAutoScroll();

    }

    @Override
    protected void onStop() {
        super.onStop();
        mAutoFlowView.stopAutoScroll();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_home_page;
    }


}
