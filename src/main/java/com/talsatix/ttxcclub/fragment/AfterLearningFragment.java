/*
 * Hosts a tabbed ViewPager whose pages come from child categories fetched on every resume. It also
 * offers an action sheet for recording a short video or picking one from local storage. onResume
 * requests the category list and a mark-read call; disposeResult refills the category list the
 * pager adapter was built with, and posts a ShowPostMsgEvent after a successful mark-read.
 * Recording is allowed only when the data directory has more than 200 MB free. A picked video
 * comes back through onActivityResult and is handed to VideoUpActivity as a path.
 */
package com.talsatix.ttxcclub.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.VideoUpActivity;
import com.talsatix.ttxcclub.activity.WebActivity;
import com.talsatix.ttxcclub.adapter.BannerVideoHomeAdapter;
import com.talsatix.ttxcclub.adapter.MyAfterFragmentPagerAdapter2;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.model.Category;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ShowPostMsgEvent;
import com.talsatix.ttxcclub.model.VideoCategory;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetAfterCategoryList;
import com.talsatix.ttxcclub.result.ResultGetVideoSlides;
import com.talsatix.ttxcclub.util.VideoUpUtil;
import com.talsatix.ttxcclub.view.AutoFlowView;
import com.google.android.material.tabs.TabLayout;
import com.galdavo.smallvideorecord2.MediaRecorderActivity;
import com.galdavo.smallvideorecord2.model.MediaRecorderConfig;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.AlertViewFull;
import com.vallazo.common.view.alertview.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AfterLearningFragment extends DataLoadFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnItemClickListener
{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAfterFragmentPagerAdapter2 adapter;
    private BannerVideoHomeAdapter bannerAdapter;
    private AutoFlowView mAutoFlowView;
    private List<ResultGetVideoSlides.Data.Items> videoList;
    private List<Category> list;
    private int checkPosition;
    private LinearLayout layout_select,layout_content;
    public VideoCategory allType;
    private boolean isSelect;
    private String link_url, link_title, title, content;
    private int articleId, articleTypeLine, articleType;
    private String praisedCountTxt;
    private String videoUrl;
    private Boolean isNoLineVideoUrl = false,noVideoUrl = false;
    private int ListAll = 0;
    private boolean isGoToLive = true;//是否可以跳转直播
    private int lastCheckPosition;
    /**
     * Action sheet built in initView with "拍摄" at position 0 and "本地视频" at 1, answered by
     * onItemClick.
     */
    private AlertViewFull mAlertView;//视频弹窗

    private String shareTitle,shareContent,shareCoverImg,shareLink;
    /**
     * On message what 1, returns the pager to the last selected page recorded by onPageSelected
     * and sets isGoToLive back to true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    viewPager.setCurrentItem(lastCheckPosition);
                    isGoToLive = true;
                    break;
            }
        }
    };


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_after_learning_page;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void setListener() {
        int[] ids = new int[]{};
        for (int id : ids) findViewById(id).setOnClickListener(this);
    }

    private void initView() {
        //上传视频弹窗
        mAlertView = new AlertViewFull(null, null, "取消", null, new String[]{"拍摄", "本地视频"}, getActivity(), AlertViewFull.Style.ActionSheet, this);

        // list must exist before the adapter is created, since disposeResult later clears and
        // refills this same object.
        list = new ArrayList<>();
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        layout_content.setVisibility(View.VISIBLE);

        videoList = new ArrayList<ResultGetVideoSlides.Data.Items>();//视频列表

        // Created before creatTablayout, which sets it on the pager.
        adapter = new MyAfterFragmentPagerAdapter2(getFragmentManager(), getActivity(), list);
        //加载顶部tablayout
        creatTablayout();
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ARTICLE: //获取文章列表
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", TAKE_COUNT);
                // Requests article type ArticleType.VIDEO_DFSS_LINE_V2, limited to TAKE_COUNT, for
                // F.drivingSchoolId.
                param.addParam("articleType", ArticleType.VIDEO_DFSS_LINE_V2);
                break;
            case GET_CATEGORY_CHILDREN_BY_PARENT_ID: //获取子分类
                // Fixed category type 1 and parent id "XueCheYiHou"; the children returned become
                // the tabs.
                param.addParam("categoryType", 1);
                param.addParam("parentCategoryId", "XueCheYiHou");
                break;
        }
        loadData(param);
    }


    private void switchDetailWeb(String link_title, String link_url) {
        // An empty link opens nothing; otherwise WebActivity opens with sharing turned off.
        if ("".equals(link_url)) {
            return;
        }
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("link_title", link_title);
        intent.putExtra("link_url", link_url);
        intent.putExtra("Can_Share", false);
        startActivity(intent);
    }


    @Override
    protected void disposeResult(API api, String result) {
        // A null reply is ignored for every API.
        if (result == null) return;
        switch (api) {
            case POST_POST_SET_READ://设置已读
                Result setRead = fromJson(result, Result.class);
                if (!setRead.isSuccess()) return;
                // The event is posted only after the server confirms, with false as its flag.
                EventBus.getDefault().post(new ShowPostMsgEvent(false));//刷新红点
                break;
            case GET_CATEGORY_CHILDREN_BY_PARENT_ID: //获取子分类
                ResultGetAfterCategoryList videoCategoryList = fromJson(result, ResultGetAfterCategoryList.class);
                if (!videoCategoryList.isSuccess()) {
                    // On failure the server's friendly message is shown as a toast and the tabs
                    // stay as they were.
                    showToast(videoCategoryList.getFriendlyMessage());
                    return;
                }
                if (videoCategoryList.getData() == null) return;
                // An empty item list leaves the current tabs in place, while a non-empty one
                // replaces them all. Clearing before adding keeps tabs from doubling on each
                // resume.
                if (videoCategoryList.getData().getItems().size() > 0) {
                    list.clear();
                    list.addAll(videoCategoryList.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void creatTablayout() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);

        // Records each selected page in lastCheckPosition so the handler can return to it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //viewPage页面滚动时调用
            }

            @Override
            public void onPageSelected(int position) {
                //viewPage页面切换时调用
                lastCheckPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //viewPage页面状态改变时调用
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tabs are built from the adapter set above, so the adapter must be on the pager before
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        // An additional listener keeps the tab indicator in step with pager swipes, alongside the
        // one set above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is used directly as both the page index and the index into list, so it must
        // lie within the category count or get throws.
        checkPosition = checkedId;
        viewPager.setCurrentItem(checkedId);
        // Reports a "click_vod_category" event through StatService, labelled with the chosen
        // category's name and a count of 1.
        StatService.onEvent(getActivity(), "click_vod_category", list.get(checkPosition).getCategoryName(), 1);
    }


    @Override
    public void onResume() {
        super.onResume();
        isGoToLive = true;
        //每次显示时刷新数据
        loadData(API.GET_CATEGORY_CHILDREN_BY_PARENT_ID, true);
        loadData(API.POST_POST_SET_READ, false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 计算指定路径上的剩余空间，单位MB
     */
    private Long getMemoryInfo(String path){
        Long blockSize = 0L;
        Long blockAvailable = 0L;
        Long blocksAvailableM = 0L;

        StatFs sf = new StatFs(path);
        blockSize = (long)sf.getBlockSize();         //块大小,单位byte
        blockAvailable = (long)sf.getAvailableBlocks(); //可用块数
        // Example: 4096-byte blocks with 102400 free give 4096 × 102400 / 1024 / 1024 = 400 MB.
        // The casts to long come before the multiply, so large volumes don't overflow int.
        blocksAvailableM = blockAvailable * blockSize / 1024 / 1024;
        return blocksAvailableM;
    }
    /**
     * 上传视频弹窗 点击事件
     */
    @Override
    public void onItemClick(Object o, int position) {
        // The cancel position skips both branches, so dismissing the sheet does nothing.
        if (position != AlertView.CANCELPOSITION) {//-1 为取消
            switch (position) {
                case 0: //小视频拍摄
                    //获取系统数据目录
                    String intePath = Environment.getDataDirectory().getAbsolutePath();
                    //获取外部存储根目录
                    String extePath = Environment.getExternalStorageDirectory().getAbsolutePath();

                    // The threshold is strict: exactly 200 MB shows the low-space dialog rather
                    // than opening the recorder.
                    Long intaMemory = getMemoryInfo(intePath);
                    if (intaMemory > 200L) {//当手机内置存储空间大于200M才可以录视频
                        // Record length is F.maxUploadDuration multiplied by 1000, so 60 becomes
                        // 60000. Bitrate is 600 × 1000 = 600000, frame rate is capped at 20,
                        // height is 480 with width 0, and the thumbnail is taken at 1.
                        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                                .fullScreen(true)
                                .smallVideoWidth(0)
                                .smallVideoHeight(480)
                                /**
                                 * 配置视频最长时长
                                 */
                                .recordTimeMax(F.maxUploadDuration * 1000)
                                .recordTimeMin(0)
                                .maxFrameRate(20)
                                /**
                                 *  配置视频录制的比特率
                                 */
                                .videoBitrate(600 * 1000)
                                /**
                                 * 配置截取录视频第几秒的图片做封面
                                 */
                                .captureThumbnailsTime(1)
                                .build();
                        // Passes VideoUpActivity's class name together with the config to the
                        // recorder.
                        MediaRecorderActivity.goSmallVideoRecorder(getActivity(), VideoUpActivity.class.getName(), config);
                    } else {
                        showLowSpaceDialog();
                    }
                    break;
                case 1://查看本地视频
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Request code 10000 is the one onActivityResult waits for.
                    startActivityForResult(intent, 10000);
                    break;
            }
        }
    }

    private void showLowSpaceDialog() {
        ConfirmAlertDialog confirm = new ConfirmAlertDialog(getActivity());
        // The body is a centered black 16-size text view filling the dialog width.
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText("您的系统空间不足，请清理空间以保证正常拍摄！");
        view.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        confirm.addContentView(view);
        confirm.setTitle("提示");
        confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        confirm.show();
    }


    /**
     * 相册视频选择回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other request code, or a cancelled pick, is ignored.
        if (requestCode != 10000 || resultCode != Activity.RESULT_OK) {
            return;
        } else {
            // Any Exception or OutOfMemoryError raised while resolving the path or starting the
            // activity is caught, so the upload screen just doesn't open.
            try {
                Uri uri = intent.getData();
                // The raw Uri is kept in F.videoUri, while VideoUpActivity receives the resolved
                // path under "video_uri" along with the marker "sd".
                F.videoUri = uri;
                String path = VideoUpUtil.getPath(getActivity(), uri);
                Intent sd = new Intent(getActivity(), VideoUpActivity.class);
                sd.putExtra("video_uri", path);
                sd.putExtra("sd", "sd");
                startActivity(sd);
            } catch (Exception e) {

            } catch (OutOfMemoryError error) {

            }
        }
    }
}
