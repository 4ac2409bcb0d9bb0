/*
 * Shows category pages in a ViewPager with tabs, handles article responses that lead to a web page
 * or a live/video player, and offers a choice between recording a video and picking one from
 * storage for upload. init builds the views and requests the category list. initParams fills in
 * the request parameters for each API, and disposeResult parses the reply. Category items are
 * appended to the list shared with the pager adapter, and that adapter drives the tabs. For an
 * article, the response's flag decides between WebActivity, a toast, or VideoLiveActivity. The
 * action sheet either starts the recorder, but only with more than 200 MB free in the data
 * directory, or opens the system picker, whose result goes to VideoUpActivity.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.BannerVideoHomeAdapter;
import com.talsatix.ttxcclub.adapter.MyAfterFragmentPagerAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.model.Category;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.VideoCategory;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetAfterCategoryList;
import com.talsatix.ttxcclub.result.ResultGetVideoSlides;
import com.talsatix.ttxcclub.util.VideoUpUtil;
import com.talsatix.ttxcclub.view.AutoFlowView;
import com.google.android.material.tabs.TabLayout;
import com.galdavo.smallvideorecord2.MediaRecorderActivity;
import com.galdavo.smallvideorecord2.model.MediaRecorderConfig;
import com.vallazo.common.view.alertview.AlertViewFull;
import com.vallazo.common.view.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AfterHomePageActivity extends DataLoadActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnItemClickListener {
    public VideoCategory allType;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MyAfterFragmentPagerAdapter adapter;
    /**
     * Written by onPageSelected, and read by the handler to jump back to the last selected page.
     */
    private int lastCheckPosition;
    private List<Category> list;
    private BannerVideoHomeAdapter bannerAdapter;
    private LinearLayout layout_select, layout_content;
    private AutoFlowView mAutoFlowView;
    private AlertViewFull mAlertView;
    private boolean isSelect;
    private int checkPosition;
    private int ListAll = 0;
    private List<ResultGetVideoSlides.Data.Items> videoList;
    private String link_url;
    private String content;
    private String link_title;
    private String videoUrl;
    private int articleId;
    private int articleType;
    private int articleTypeLine;
    //分享
    private String shareContent;
    private String shareLink;
    private String shareCoverImg;
    private String shareTitle;
    //点赞数
    private String praisedCountTxt;

    /**
     * Both flags are set only in the flag-2 article branch, and they decide whether a toast is
     * shown instead of opening the player.
     */
    private Boolean isNoLineVideoUrl = false;
    private Boolean noVideoUrl = false;

    @Override
    protected void init() {
        initView();
        setListener();
        // The first request starts here; its parameters are added in initParams before loadData
        // sends it.
        loadData(API.GET_CATEGORY_CHILDREN_BY_PARENT_ID, true);
    }

    private boolean isGoToLive = true;

    /**
     * Message what 1 returns the pager to lastCheckPosition and sets isGoToLive again; any other
     * message code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                viewPager.setCurrentItem(lastCheckPosition);
                isGoToLive = true;
            }
        }
    };

    private void setListener() {
        for (int id : new int[]{
                R.id.video_back}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initView() {
        // Item positions 0 and 1 of this action sheet arrive in onItemClick as its cases 0
        // (record) and 1 (local video); this activity is the click listener.
        mAlertView = new AlertViewFull(null, null, "取消", null, new String[]{"拍摄",
                "本地视频"}, this, AlertViewFull.Style.ActionSheet, this);
        // list must exist before creatTablayout runs, because the pager adapter is built around
        // this instance.
        list = new ArrayList<>();
        layout_select = (LinearLayout) findViewById(R.id.layout_select);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        layout_content.setVisibility(View.VISIBLE);
        videoList = new ArrayList<>();
        creatTablayout();
    }

    @Override
    protected void initParams(MParam param) {
        // An API not named here gets no extra parameters, but loadData is still called with it.
        switch (param.getApi()) {
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", TAKE_COUNT);
                // The article request is fixed to this school, a page size of TAKE_COUNT, and a
                // constant articleType value.
                param.addParam("articleType", 56);
                break;
            case GET_CATEGORY_CHILDREN_BY_PARENT_ID:
                param.addParam("categoryType", 1);
                param.addParam("parentCategoryId", "KeMuXueXi");
                break;
        }
        loadData(param);
    }

    private void switchDetailWeb(String title, String url) {
        if (url == "") {
            return;
        }
        // Opens the page in WebActivity with sharing turned off through the "Can_Share" extra.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("link_title", title);
        intent.putExtra("link_url", url);
        intent.putExtra("Can_Share", false);
        startActivity(intent);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response is dropped without any message.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(result, ResultArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                if (resultArticle.getData() == null || resultArticle.getData().equals("")) {
                    return;
                }
                // Flags 1 and 3 behave the same way: they open getFlagImg as a web page when it is
                // non-empty, and otherwise only show a toast. Flag 2 leads to the video player,
                // and any other flag does nothing.
                if (resultArticle.getData().getFlag() == 1) { //1：直播未开始、3：直播结束、2：进入观看（视频点播、直播中）
                    if (resultArticle.getData().getFlagImg() != null && !resultArticle.getData().getFlagImg().isEmpty()) {
                        switchDetailWeb(resultArticle.getData().getTitle(), resultArticle.getData().getFlagImg());
                    } else {
                        showToast("直播暂未开始");
                    }
                } else if (resultArticle.getData().getFlag() == 3) {
                    if (resultArticle.getData().getFlagImg() != null && !resultArticle.getData().getFlagImg().isEmpty()) {
                        switchDetailWeb(resultArticle.getData().getTitle(), resultArticle.getData().getFlagImg());
                    } else {
                        showToast("直播已结束");
                    }
                } else if (resultArticle.getData().getFlag() == 2) {
                    //videoUrl
                    videoUrl = resultArticle.getData().getVideoUrl();
                    if (videoUrl != null && !videoUrl.isEmpty()) {
                        noVideoUrl = false;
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
                            isNoLineVideoUrl = true;
                        }
                    } else {
                        noVideoUrl = true;
                        isNoLineVideoUrl = false;
                    }

                    // The non-URL case is checked first and the empty case second; only when both
                    // flags are false is the player started with the fields saved above.
                    if (isNoLineVideoUrl) {
                        showToast(videoUrl);
                        return;
                    }
                    if (noVideoUrl) {
                        showToast("暂无内容");
                        return;
                    }
                    // The player receives the values saved from this response; note that the
                    // "articleType" key carries articleTypeLine.
                    Bundle bundle = new Bundle();
                    bundle.putString("link_url", link_url);
                    bundle.putString("link_title", link_title);
                    bundle.putString("content", content);
                    bundle.putInt("articleId", articleId);
                    bundle.putInt("articleType", articleTypeLine);
                    bundle.putString("shareTitle", shareTitle);
                    bundle.putString("shareCoverImg", shareCoverImg);
                    bundle.putString("shareContent", shareContent);
                    bundle.putString("shareLink", shareLink);
                    bundle.putString("praisedCountTxt", praisedCountTxt);
                    Intent intent = new Intent(this, VideoLiveActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case GET_CATEGORY_CHILDREN_BY_PARENT_ID:
                ResultGetAfterCategoryList resultGetAfterCategoryList = fromJson(result, ResultGetAfterCategoryList.class);
                if (!resultGetAfterCategoryList.isSuccess()) {
                    showToast(resultGetAfterCategoryList.getFriendlyMessage());
                    return;
                }
                // New items are appended to the existing list, which is not cleared first; an
                // empty response leaves the tabs as they are.
                if (resultGetAfterCategoryList.getData().getItems().size() > 0) {
                    list.addAll(resultGetAfterCategoryList.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void creatTablayout() {
        viewPager = findViewById(R.id.viewPager);
        // Because the adapter shares list, adding to list and then calling notifyDataSetChanged in
        // disposeResult creates the category pages.
        adapter = new MyAfterFragmentPagerAdapter(getSupportFragmentManager(), this, list);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        // setOnPageChangeListener stores a single listener that tracks the page index; the
        // tab-sync listener below is added alongside it through addOnPageChangeListener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                lastCheckPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager creates one tab for each page, using the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        // The checked id i is used directly as the page index and as the list index, so it must
        // fall within 0..list.size()-1.
        checkPosition = i;
        // In select mode, the content layout is shown again and the selector is hidden after
        // switching pages; in both branches a stats event with the category name is then logged.
        if (isSelect) {
            viewPager.setCurrentItem(i);
            isSelect = false;
            layout_content.setVisibility(View.VISIBLE);
            layout_select.setVisibility(View.GONE);
        } else {
            viewPager.setCurrentItem(i);
        }
        StatService.onEvent(this, "click_vod_category", list.get(i).getCategoryName(), 1);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_after_home_page;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen allows the live-video navigation again.
        isGoToLive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private Long getMemoryInfo(String path) {
        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getAvailableBlocks();   //获取可用区块数量
        // This gives the free space in whole megabytes, rounded down: for example, 50,000 blocks ×
        // 4096 bytes = 204,800,000 bytes, which becomes 200,000 KB and then 195 MB, so recording
        // would be refused.
        return (blockCount * blockSize) / 1024 / 1024;   //可用内存(MB)
    }

    @Override
    public void onItemClick(Object o, int position) {
        switch (position) {
            case 0:
                String path = Environment.getDataDirectory().getAbsolutePath();
                String path2 = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Only the internal data directory is checked, and strictly more than 200 MB must
                // be free.
                if (getMemoryInfo(path) > 200) {
                    // The maximum length is F.maxUploadDuration seconds converted to milliseconds,
                    // so 60 becomes 60,000; video height is 480 at 20 fps and 600,000 bps.
                    MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                            .fullScreen(true)
                            .smallVideoWidth(0)
                            .smallVideoHeight(480)
                            .recordTimeMax((F.maxUploadDuration) * 1000)
                            .recordTimeMin(0)
                            .maxFrameRate(20)
                            .videoBitrate(600000)
                            .captureThumbnailsTime(1)
                            .build();
                    // The recorder gets the class name of VideoUpActivity as the screen to open
                    // once recording ends.
                    MediaRecorderActivity.goSmallVideoRecorder(
                            this, VideoUpActivity.class.getName(), config);
                } else {
                    showLowSpaceDialog();
                }
                break;
            case 1:
                Intent intent = new Intent();
                intent.setType("video/*"); //选择视频
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Request code 10000 is the value onActivityResult checks for.
                startActivityForResult(intent, 10000);
                break;
        }
    }

    private void showLowSpaceDialog() {
        // The dialog shows a centered black message with a title, and its dismiss listener does
        // nothing.
        final ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setText("您的系统空间不足，请清理空间以保证正常拍摄！");
        text.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(params);
        dialog.addContentView(text);
        dialog.setTitle("提示");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker is handled; a cancelled pick or any other
        // request code is ignored.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            try {
                // The picked URI is kept in F.videoUri and also turned into a file path, which is
                // sent under "video_uri" together with the "sd" marker.
                F.videoUri = data.getData();
                String path = VideoUpUtil.getPath(this, F.videoUri);
                Intent intent = new Intent(this, VideoUpActivity.class);
                intent.putExtra("video_uri", path);
                intent.putExtra("sd", "sd");
                startActivity(intent);
            } catch (Exception e) {

            } catch (OutOfMemoryError e) {

            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
