/*
 * Shows the community topic feed as a pull-to-refresh list topped by a two-video recommendation
 * header, and handles voting on topics, replying with text and emoji, deleting topics and
 * full-screen photo browsing. Adapter callbacks store the target position and topic id in fields
 * and then call loadData. The overridden initParams builds each request's parameters from those
 * fields, and disposeResult parses each response and updates the list, the header or one adapter
 * row. takenId is the paging cursor shared by these steps and is reset to empty on refresh. The
 * reply panel and its emoji pages are built on the first reply. EventBus events either reload the
 * whole feed or swap in one updated topic.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.VideoDetailActivity;
import com.talsatix.ttxcclub.adapter.EmojiAdapter;
import com.talsatix.ttxcclub.adapter.EmojiPageAdapter;
import com.talsatix.ttxcclub.adapter.TopicIncludeDeleteAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Emoji;
import com.talsatix.ttxcclub.model.GoToVideoEvent;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.Topic;
import com.talsatix.ttxcclub.model.TopicRefreshEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetRecommendedVideos;
import com.talsatix.ttxcclub.result.ResultGetTopics;
import com.talsatix.ttxcclub.result.ResultReply;
import com.talsatix.ttxcclub.util.EmojiJsonTool;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.util.IBrowsePhotos;
import com.talsatix.ttxcclub.view.EmojiViewPager;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.talsatix.ttxcclub.view.KeyboardListenerView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * There are two onItemClick overloads: the (Object, int) one answers the delete action sheet, and
 * the AdapterView one answers taps on emoji grid cells.
 */
public class TopicFragment extends DataLoadFragment
        implements View.OnClickListener,WaterDropListView.IWaterDropListViewListener,
        IBrowsePhotos,ViewPager.OnPageChangeListener,
        TopicIncludeDeleteAdapter.OnTopicActionListener,
        AdapterView.OnItemClickListener, KeyboardListenerView.KeyboardStateChangedListener,
        MainFragment.OnReplyLayoutActionListener,  OnItemClickListener {
    private KeyboardListenerView keyboardListenerView;
    private WaterDropListView mTopicListView;
    private List<Topic>       mTopicList;
    private TopicIncludeDeleteAdapter mTopicAdapter;
    /**
     * Paging cursor sent with GET_TOPICS; empty means the next response is a first page that
     * replaces the list, otherwise it is appended.
     */
    private String            takenId = "";
    /**
     * Adapter position of the topic last acted on; vote and reply responses use it to update that
     * row.
     */
    private int               handledPos;
    private CircleProgressBar mCircleProgressBar;
    private ViewPager         mPhotoPager;
    private CirclePageIndicator mIndicator;
    private View              mParent;
    private View              mBg;
    /**
     * Topic id for the next vote, cancel, reply or remove request; the adapter callbacks set it
     * just before the request.
     */
    private long              snsTopicId;
    private boolean           isSupport;
    private AlertView         mAlertView;
    private String            username;
    private static final int LINE_EMOJI_COUNT = 7;
    private View replyContainer;
    private EmojiViewPager viewPager;
    private CirclePageIndicator indicator;
    private IconFontTextView iftShowSoftInput, iftShowEmoji;
    private EditText etInput;
    private String inputContent;
    private View emojiContainer;
    /**
     * Set once the reply views and emoji pages are built, so initEmojiData runs at most once.
     */
    private boolean isInit;
    private List<Emoji> emojiList;
    private EmojiPageAdapter adapter;
    private CommunityFragment.OnSetRadioGroupVisibilityListener listener;
    /**
     * Thumbnail position info for the photo on screen; closing the viewer animates back to it.
     */
    private Info                infoTo;
    private Map<Integer, Info>  infoMap;
    private int               currentPos;

    View view;
    private LinearLayout layout_topic_header;
    private RelativeLayout layout_image1;
    private RelativeLayout layout_image2;
    private LinearLayout layout_more_video;
    private ImageView image1;
    private ImageView image2;
    private TextView title1;
    private TextView title2;
    private TextView tv_content1;
    private TextView tv_content2;
    private DisplayImageOptions options;
    private List<ResultGetRecommendedVideos.Data.Items> listVideo = new ArrayList<>();
    /**
     * Fade in and out for the photo viewer background, each set to 500 ms in initView.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);



    @Override
    protected void init() {
        // initView must run first because setListener attaches listeners to the list view and
        // adapter it creates.
        initView();
        setListener();

        //加载数据api
        loadData(API.GET_TOPICS, false);

        //热门视频
        loadData(API.GET_RECOMMENDED_VIDEOS,false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_topic;
    }

    private void initView() {
        options = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(R.mipmap.ic_banner_default)
                .showImageForEmptyUri(R.mipmap.ic_banner_default)
                .showImageOnFail(R.mipmap.ic_banner_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.topic_keyboard_listener_view);
        mTopicList = new ArrayList<>();
        mTopicListView = (WaterDropListView) findViewById(R.id.topic_listview);
        initHeader();
        // The header is added before setAdapter, which older ListView versions require.
        mTopicListView.addHeaderView(view);
        mTopicAdapter = new TopicIncludeDeleteAdapter(mContext, mTopicList, this);
        mTopicListView.setAdapter(mTopicAdapter);
        // Both pull gestures start disabled; the first successful GET_TOPICS response turns
        // refresh on and sets load-more by page size.
        mTopicListView.setPullRefreshEnable(false);
        mTopicListView.setPullLoadEnable(false);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.topic_progressbar);


        mPhotoPager = (ViewPager) findViewById(R.id.pager);

        //设置图片前后间隔
        mPhotoPager.setPageMargin((int) (15f * getResources().getDisplayMetrics().density));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        in.setDuration(500);
        out.setDuration(500);

        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);

        /**
         * 取消删除选项
         */
        mAlertView = new AlertView(null, null, "取消", new String[]{"删除该话题"}, null, getActivity(), AlertView.Style.ActionSheet, this);
    }

    private void initHeader() {
        view = View.inflate(getActivity(), R.layout.topic_video_head_view, null);
        image1 = (ImageView)view.findViewById(R.id.imageView1);
        image2 = (ImageView)view.findViewById(R.id.imageView2);
        title1 = (TextView)view.findViewById(R.id.title1);
        title2 = (TextView)view.findViewById(R.id.title2);
        tv_content1 = (TextView)view.findViewById(R.id.tv_content1);
        tv_content2 = (TextView)view.findViewById(R.id.tv_content2);
        layout_topic_header = (LinearLayout) view.findViewById(R.id.layout_topic_header);
        layout_more_video = (LinearLayout)view.findViewById(R.id.layout_more_video);
        layout_image1 = (RelativeLayout)view.findViewById(R.id.layout_image1);
        layout_image2 = (RelativeLayout)view.findViewById(R.id.layout_image2);
        // Stays hidden until a video response brings at least two items.
        layout_topic_header.setVisibility(View.GONE);
    }

    private void setListener() {
        // The reply panel views are only looked up later in initEmojiData, but their click
        // listeners are attached here from the fragment's layout.
        int[] ids = {R.id.reply_main_layout_ift_show_emoji, R.id.reply_main_layout_ift_show_soft_input,
                R.id.layout_image1,R.id.layout_image2,R.id.layout_more_video,R.id.reply_main_layout_btn_cancel,R.id.reply_main_layout_btn_send};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mTopicListView.setWaterDropListViewListener(this);
        mTopicAdapter.setOnTopicActionListener(this);
        keyboardListenerView.setKeyboardStateChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_image1:
                StatService.onEvent(getActivity(), "click_video_from_sns_rec", "点击社区推荐视频到视频详情", 1);
                Bundle bundle1 = new Bundle();
                // Index 0 and index 1 are safe only because the header is shown just when
                // listVideo holds at least two items.
                bundle1.putString("vodVideoId",listVideo.get(0).getVodVideoId());
                switchActivity(VideoDetailActivity.class,bundle1);
                break;
            case R.id.layout_image2:
                StatService.onEvent(getActivity(), "click_video_from_sns_rec", "点击社区推荐视频到视频详情", 1);
                Bundle bundle2 = new Bundle();
                bundle2.putString("vodVideoId",listVideo.get(1).getVodVideoId());
                switchActivity(VideoDetailActivity.class,bundle2);
                break;
            case R.id.layout_more_video:
                StatService.onEvent(getActivity(), "click_video_from_sns_more", "点击社区更多视频", 1);
                // Posted for other subscribers; this fragment has no handler for GoToVideoEvent.
                EventBus.getDefault().post(new GoToVideoEvent());
                break;
            case R.id.reply_main_layout_btn_cancel:
                hideReplyLayout();
                break;
            case R.id.reply_main_layout_btn_send: {
                // Kept in a field because initParams reads it when building the REPLY request.
                inputContent = etInput.getText().toString();

                if (TextUtils.isEmpty(inputContent)) {
                    showToast("请输入回复内容");
                    return;
                }

                // More than 8 emoji codes in the text blocks sending, e.g. 9 emoji shows the toast
                // and no request is made.
                if (EmojiUtil.emojiCount(inputContent) > 8) {
                    showToast("表情最多不能超过8个");
                    return;
                }

                loadData(API.REPLY, true);
                break;
            }
            case R.id.reply_main_layout_ift_show_emoji: {// 显示表情区域
                iftShowEmoji.setVisibility(View.GONE);
                iftShowSoftInput.setVisibility(View.VISIBLE);
                emojiContainer.setVisibility(View.VISIBLE);
                // Toggles rather than hides: with the emoji panel opening, the keyboard is
                // expected to be up, so toggling closes it.
                toggleSoftInput();
                break;
            }
            case R.id.reply_main_layout_ift_show_soft_input: {// 显示软键盘
                iftShowEmoji.setVisibility(View.VISIBLE);
                iftShowSoftInput.setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);
                toggleSoftInput();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        StatService.onEvent(getActivity(), "sns_refresh_topic", "刷新话题", 1);
        // Clearing the cursor makes the next GET_TOPICS response replace the list instead of
        // appending.
        takenId = "";
        loadData(API.GET_TOPICS, false);
        loadData(API.GET_RECOMMENDED_VIDEOS,false);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        StatService.onEvent(getActivity(), "sns_pull_up_topic", "加载话题", 1);
        loadData(API.GET_TOPICS, true);
        // Turned off so a second pull cannot start while this page is loading; disposeResult turns
        // it back on by page size.
        mTopicListView.setPullLoadEnable(false);
    }

    /**
     * 设置网络请求参数
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_TOPICS:
                // Club id is sent empty, with the location fields narrowing the feed.
                param.addParam("snsClubId", "");
                param.addParam("lbsProvince", F.lbsProvince);
                param.addParam("lbsCity", F.lbsCity);
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
            case VOTE_TOPIC: {
                param.addParam("snsTopicId", snsTopicId);
                param.addParam("isSupport", isSupport);
                break;
            }
            case VOTE_CANCEL_TOPIC_PRAISE: {
                param.addParam("snsTopicId", snsTopicId);
                break;
            }
            case REPLY: {
                param.addParam("snsTopicId", snsTopicId);
                param.addParam("content", inputContent);
                param.addParam("longitude", F.longitude);
                param.addParam("latitude", F.latitude);
                param.addParam("lbsProvince", F.lbsProvince);
                param.addParam("lbsCity", F.lbsCity);
                param.addParam("location", F.location);
                break;
            }
            case REMOVE_TOPIC: {
                param.addParam("snsTopicId", snsTopicId);
                break;
            }
            default:
                break;
        }
        // Sends the request once every API's parameters are filled.
        loadData(param);
    }

    /**
     * 处理接口返回结果
     */
    @Override
    protected void disposeResult(API api, String response) {
        // Runs for every API's response, not only topic loads; an empty cursor means a refresh was
        // in progress, otherwise a load-more.
        if (takenId.equals("")) {
            mTopicListView.stopRefresh();
        } else {
            mTopicListView.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // On a null response the spinner and pull state are already reset above, but nothing else
        // changes.
        if (response == null) {
            return;
        }
        switch (api) {
            case GET_RECOMMENDED_VIDEOS:
                ResultGetRecommendedVideos resultGetRecommendedVideos = fromJson(response, ResultGetRecommendedVideos.class);
                if (!resultGetRecommendedVideos.isSuccess()) {
                    return;
                }
                List<ResultGetRecommendedVideos.Data.Items> items = resultGetRecommendedVideos.getData().getItems();
                // The old list is dropped before copying, so one or zero new items leave the
                // header hidden.
                listVideo.clear();
                if(items.size()>0){
                    listVideo.addAll(items);
                }
                if(listVideo.size()>=2){
                    ImageLoaderUtil.display(getActivity(), listVideo.get(0).getCoverImg(), image1, options);
                    ImageLoaderUtil.display(getActivity(), listVideo.get(1).getCoverImg(), image2, options);
                    title1.setText(listVideo.get(0).getTitle()+"");
                    title2.setText(listVideo.get(1).getTitle()+"");
                    tv_content1.setText(listVideo.get(0).getSummary()+"");
                    tv_content2.setText(listVideo.get(1).getSummary()+"");
                    layout_topic_header.setVisibility(View.VISIBLE);
                }else {
                    layout_topic_header.setVisibility(View.GONE);
                }

                break;
            case GET_TOPICS:
                ResultGetTopics resultGetTopics = fromJson(response, ResultGetTopics.class);
                if (!resultGetTopics.isSuccess()) {
                    showToast(resultGetTopics.getFriendlyMessage());
                    return;
                }
                // A first page replaces the list, while a later page keeps existing topics and
                // appends.
                if (takenId.equals("")) {
                    mTopicList.clear();
                }
                List<Topic> list = resultGetTopics.getData().getTopics();
                if (list.size() > 0) {
                    mTopicList.addAll(list);
                } else {
                    // An empty first page stays silent, but an empty later page tells the user
                    // there is no more data.
                    if (!takenId.equals("")) {
                        showToast(R.string.no_more_data);
                    }
                }

                mTopicListView.setPullRefreshEnable(true);
                // A page shorter than TAKE_COUNT means the server has nothing more, so load-more
                // is disabled.
                mTopicListView.setPullLoadEnable(list.size() < TAKE_COUNT ? false : true);
                mTopicAdapter.notifyDataSetChanged();
                // The server's cursor is stored only after the list is updated, so the checks
                // above still see the cursor used for this request.
                takenId = resultGetTopics.getData().getTakenId();
                break;
            case VOTE_TOPIC: {
                Result result = fromJson(response, Result.class);
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                // Uses the handledPos and isSupport stored when the vote started.
                mTopicAdapter.succeed2Support(handledPos, isSupport);
                break;
            }
            case VOTE_CANCEL_TOPIC_PRAISE: {
                Result result = fromJson(response, Result.class);
                if (!result.isSuccess()) {
                    return;
                }
                mTopicAdapter.succeed2Support(handledPos, isSupport);
                break;
            }
            case REPLY: {
                ResultReply result = fromJson(response, ResultReply.class);
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                // Hiding first clears the input, then the new reply is attached to the topic at
                // handledPos.
                hideReplyLayout();
                mTopicAdapter.succeed2Reply(handledPos, result.getData());
                break;
            }
            case REMOVE_TOPIC: {
                Result result = fromJson(response, Result.class);
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                // This fragment is itself subscribed, so this event also reloads its own feed from
                // the first page.
                EventBus.getDefault().post(new TopicRefreshEvent());
                break;
            }
            default:
                break;
        }
    }

    /**
     * @param pos    位置
     */
    @Override
    public void onCancelVoteTopic(int pos, long poster, boolean support) {
        // The second argument is stored as the topic id sent with the request.
        this.handledPos = pos;
        this.snsTopicId = poster;
        this.isSupport = support;
        loadData(API.VOTE_CANCEL_TOPIC_PRAISE, false);
    }

    @Override
    public void onVoteTopic(int pos, long poster, boolean support) {
        this.handledPos = pos;
        this.snsTopicId = poster;
        this.isSupport = support;
        loadData(API.VOTE_TOPIC, false);
    }

    @Override
    public void onReplyTopic(int pos, long poster, String username) {
        this.handledPos = pos;
        this.snsTopicId = poster;
        this.username = username;
        showReplyLayout();
    }

    @Override
    public void onDeleteTopic(int pos, long posterId) {
        this.handledPos = pos;
        this.snsTopicId = posterId;
        // The sheet's choice arrives in onItemClick(Object, int), which uses the id stored here.
        mAlertView.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Cancel is filtered first; only index 0 triggers removal.
        if (position != AlertView.CANCELPOSITION) {
            switch (position) {
                case 0:
                    loadData(API.REMOVE_TOPIC, true);
                    break;
                default:
                    break;
            }
        }
    }

    private void showReplyLayout() {
        // The reply views are looked up on first use, so any field set in initEmojiData is null
        // before the first reply.
        if (!isInit) {
            initEmojiData();
        }

        etInput.setHint("回复" + username + ":");
        replyContainer.setVisibility(View.VISIBLE);
        iftShowEmoji.setVisibility(View.GONE);
        iftShowSoftInput.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.VISIBLE);
        // Hides the host's bottom radio group while the reply panel is open; hideReplyLayout shows
        // it again.
        if (null != listener) {
            listener.OnSetRadioGroupVisibility(false, this);
        }
    }

    @Override
    public void hideReplyLayout() {
        if (null != listener) {
            listener.OnSetRadioGroupVisibility(true, this);
        }
        replyContainer.setVisibility(View.GONE);      //隐藏回复布局
        etInput.setText("");
        // onKeyboardStateChanged keeps the emoji panel hidden while the keyboard is up, so a
        // hidden panel means the keyboard is showing and toggling closes it.
        if (emojiContainer.getVisibility() != View.VISIBLE) {
            toggleSoftInput();  //默认隐藏键盘
        }

    }

    /**
     * Must run only once: next and gridViewList are fields that getGridView keeps adding to.
     */
    private void initEmojiData() {
        //回复布局
        replyContainer = mContentView.findViewById(R.id.reply_container);
        etInput = (EditText) mContentView.findViewById(R.id.reply_main_layout_et_input);
        emojiContainer = mContentView.findViewById(R.id.emoji_container);
        iftShowEmoji = (IconFontTextView) mContentView.findViewById(R.id.reply_main_layout_ift_show_emoji);
        iftShowSoftInput = (IconFontTextView) mContentView.findViewById(R.id.reply_main_layout_ift_show_soft_input);
        viewPager = (EmojiViewPager) mContentView.findViewById(R.id.emoji_viewpager);
        indicator = (CirclePageIndicator) mContentView.findViewById(R.id.emoji_indicator);
        initEmojiView();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        isInit = true;
    }

    //添加表情
    private void initEmojiView() {
        emojiList = EmojiJsonTool.parseEmojiData(mContext);
        // The parsed list's last entry is reused as the delete key and inserted into the last cell
        // of every full page of 21. With 50 parsed entries, it goes in at index 20 and then 41,
        // giving 52 entries, and the original last entry ends the final page.
        Emoji delEmoji = emojiList.get(emojiList.size() - 1);
        for (int i = 1; i < emojiList.size(); i++) {
            if (i % 21 == 0) {
                emojiList.add(i - 1, delEmoji);
            }
        }
        getGridView();
    }

    private int next = 0;
    private int lastPageCount;
    private List<View> gridViewList = new ArrayList<>();

    /**
     * Cuts emojiList into pages of 21 (7 columns by 3 rows), each shown as a GridView. With 52
     * entries, pages cover 0–20 and 21–41, then 42–51, with lastPageCount set to 10.
     */
    private void getGridView() {
        boolean flag = true;
        while (flag) {
            GridView gridView = new GridView(mContext);
            int end = next + LINE_EMOJI_COUNT * 3;
            // The final page takes whatever is left from next to the end of the list.
            if (emojiList.size() == 0 || end >= emojiList.size()) {
                if (end - emojiList.size() <= LINE_EMOJI_COUNT * 3) {
                    gridView.setNumColumns(LINE_EMOJI_COUNT);
                    gridView.setAdapter(new EmojiAdapter(mContext, emojiList.subList(next, emojiList.size())));
                    next = emojiList.size() - 1;
                    // Count on the final page: size minus the page start, e.g. 52 - 63 + 21 = 10.
                    lastPageCount = emojiList.size() - end + LINE_EMOJI_COUNT * 3;
                    gridViewList.add(gridView);
                }
                flag = false;
            } else {
                gridView.setNumColumns(LINE_EMOJI_COUNT);
                gridView.setAdapter(new EmojiAdapter(mContext, emojiList.subList(next, end)));
                next = end;
                gridViewList.add(gridView);
            }
            // The styling below runs for every grid built in the loop, including the final one.
            gridView.setOnItemClickListener(this);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(5);
            gridView.setVerticalSpacing(0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(35, 35, 35, 35);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
        }
        // The page adapter wraps all the grids and is attached to the emoji ViewPager in
        // initEmojiData.
        adapter = new EmojiPageAdapter(gridViewList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 每页最后一格为删除键
        if (position == LINE_EMOJI_COUNT * 3 - 1) {
            delete();
        } else if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && position == lastPageCount - 1) {
            delete();
        } else {
            // Maps the page and cell back to the flat list, e.g. page 1 at position 3 gives index
            // 24.
            String text = emojiList.get(viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3 + position).getCode();
            etInput.append(text);
        }
    }


    /**
     * This removes the character before the cursor. Nothing happens while the cursor sits at the
     * start.
     */
    private void delete() {
        // Deletes one character before the cursor, so an emoji code longer than one character
        // takes several taps to remove.
        int start = etInput.getSelectionStart();
        if (start > 0) {
            String text = etInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                etInput.getEditableText().delete(start - 1, start);
            }
        }
    }

    //隐藏或显示键盘
    private void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so callers depend on knowing whether
        // it is up.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // Keeps the emoji toggle buttons and the emoji panel opposite to the keyboard. The null
        // checks cover callbacks that arrive before the reply views are looked up.
        switch (state) {
            case KeyboardListenerView.KEYBOARD_STATE_SHOW: // 键盘显示
                if (null != iftShowEmoji) {
                    iftShowEmoji.setVisibility(View.VISIBLE);
                }
                if (null != iftShowSoftInput) {
                    iftShowSoftInput.setVisibility(View.GONE);
                }
                if (null != emojiContainer) {
                    emojiContainer.setVisibility(View.GONE);
                }
                break;
            case KeyboardListenerView.KEYBOARD_STATE_HIDE: // 键盘隐藏
                if (null != iftShowEmoji) {
                    iftShowEmoji.setVisibility(View.GONE);
                }
                if (null != iftShowSoftInput) {
                    iftShowSoftInput.setVisibility(View.VISIBLE);
                }
                if (null != emojiContainer) {
                    emojiContainer.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    //主页设置
    public void setOnSetRadioGroupVisibilityListener(CommunityFragment.OnSetRadioGroupVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so the onEventMainThread handlers receive
        // events even while the fragment is not on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus, so onRefresh can touch views directly.
     */
    public void onEventMainThread(TopicRefreshEvent event) {
        onRefresh();
    }

    public void onEventMainThread(Topic topic) {
        if (topic == null) {
            return;
        }
        // Swaps in the updated topic at the same index, keeping list order; a null event is
        // ignored above.
        for (int i = 0; mTopicList.size() > i; i++) {
            if (mTopicList.get(i).getSnsTopicId()==topic.getSnsTopicId()) {
                mTopicList.remove(i);
                mTopicList.add(i, topic);
            }
        }

        mTopicAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onRefreshContent() {
        onRefresh();
    }

    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();

    @Override
    public void browsePhotos(final List<Photo> photos, int currentPos, final Map<Integer, Info> infoMap) {
        // Any earlier photo set is discarded, then one PhotoView is built per photo with the same
        // image options as the header.
        this.infoMap = infoMap;
        if(null != infoMap)
            infoTo = infoMap.get(currentPos);
        this.currentPos = currentPos;
        viewContainer.clear();
        for (final Photo photo : photos) {
            final PhotoView photoView = new PhotoView(getActivity());
            photoView.enable();
            ImageLoaderUtil.display(getActivity(), photo.getUrl(), photoView, options);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without position info there is nothing to animate back to, so the viewer
                    // just closes.
                    if(null == infoMap){
                        mParent.setVisibility(View.GONE);
                    }else{
                        mBg.startAnimation(out);
                        // Reads the infoTo field at click time, so it animates toward the
                        // thumbnail of the page currently shown.
                        photoView.animaTo(infoTo, new Runnable() {
                            @Override
                            public void run() {
                                mParent.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
            viewContainer.add(photoView);
        }
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are taken from viewContainer by index, so the pager count and the
                // container both come from the same photos list.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        // Opens at the tapped photo, then the indicator takes over page changes and reports them
        // through onPageSelected.
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        mIndicator.setOnPageChangeListener(this);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps infoTo matched to the visible page so the close animation targets the right
        // thumbnail.
        currentPos = position;
        if (null != infoMap)
            infoTo = infoMap.get(currentPos);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
