/*
 * Shows one club's page: the club details and its topics are rendered by a header view inside a
 * pull-to-refresh list, and the topics are loaded page by page with a server cursor. The same
 * screen handles joining or leaving the club, voting on topics, replying through a lazily built
 * reply bar with a paged emoji panel, and a full-screen photo browser overlay. Each user action
 * stores its request values in fields, then calls loadData; initParams turns those fields into
 * request parameters, and disposeResult updates the header from the parsed result. EventBus events
 * reload the topics or replace an edited topic in place.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.DummyAdapter;
import com.talsatix.ttxcclub.adapter.EmojiAdapter;
import com.talsatix.ttxcclub.adapter.EmojiPageAdapter;
import com.talsatix.ttxcclub.adapter.TopicAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Club;
import com.talsatix.ttxcclub.model.ClubRefreshEvent;
import com.talsatix.ttxcclub.model.Emoji;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.Topic;
import com.talsatix.ttxcclub.model.TopicRefreshEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetClub;
import com.talsatix.ttxcclub.result.ResultGetTopics;
import com.talsatix.ttxcclub.result.ResultReply;
import com.talsatix.ttxcclub.util.EmojiJsonTool;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.util.IBrowsePhotos;
import com.talsatix.ttxcclub.view.ClubTopicsHeaderView;
import com.talsatix.ttxcclub.view.EmojiViewPager;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.talsatix.ttxcclub.view.KeyboardListenerView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.alertview.AlertViewFull;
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
 * One activity object acts as the listener for the list, header, action sheet, pager indicator,
 * emoji grids, keyboard watcher and photo browsing, so every callback shares the fields below.
 */
public class ClubTopicsActivity extends DataLoadActivity implements View.OnClickListener, OnItemClickListener, WaterDropListView.IWaterDropListViewListener, ClubTopicsHeaderView.OnClubJoinListener, ViewPager.OnPageChangeListener, TopicAdapter.OnTopicActionListener, android.widget.AdapterView.OnItemClickListener, KeyboardListenerView.KeyboardStateChangedListener, IBrowsePhotos {
    // 圈子ID、圈子名称
    private long snsClubId;
    private String clubName;

    private WaterDropListView mClubTopicsListView;
    private ClubTopicsHeaderView headerView;

    private CircleProgressBar mCircleProgressBar;
    private KeyboardListenerView keyboardListenerView;

    /**
     * Paging cursor for GET_TOPICS: empty means the first page. disposeResult reads it before
     * replacing it, to choose between stopRefresh and stopLoadMore and between replacing and
     * appending topicList.
     */
    private String takenId = "";
    /**
     * Stays null until the first successful GET_TOPICS; the Topic event handler uses it as the
     * full list it hands back to the header.
     */
    private List<Topic> topicList;

    /**
     * Header list position of the topic being voted on, passed back to succeed2Support once the
     * vote result arrives.
     */
    private int handledPos;
    private long snsTopicId;
    private boolean isSupport;
    private int replyPos;
    private long replyTopicId;
    /**
     * Built once in initView and reused for every image shown in browsePhotos.
     */
    private DisplayImageOptions options;

    /**
     * Action sheet for a new topic; its item clicks come back to onItemClick(Object, int).
     */
    private AlertViewFull mAlertView;

    private TextView tvTitle;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_club_topics;
    }

    @Override
    protected void init() {
        // Must run before initView, because initView sets the title from clubName.
        loadExtraData();

        initView();
        setListener();

        // The club details and the first topics page are requested separately; each result is
        // handled in its own disposeResult case.
        loadData(API.GET_CLUB, false);
        loadData(API.GET_TOPICS, false);
    }

    private void loadExtraData() {
        Bundle extrasBundle = getIntent().getExtras();
        // Without extras, snsClubId stays 0 and clubName stays null, so the title is empty and the
        // requests carry club id 0.
        if (extrasBundle == null) return;
        snsClubId = extrasBundle.getLong("club_id");
        clubName = extrasBundle.getString("club_name");
    }


    private void initView() {

        // The two entries map to which = 0 (image/text topic) and which = 1 (video topic) in
        // onItemClick(Object, int); this activity is passed as the listener.
        mAlertView = new AlertViewFull(null, null, "取消", null, new String[]{
                "发布图片/文字", "发布视频"}, this, AlertViewFull.Style.ActionSheet, this);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.bg_default_image) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.bg_default_image) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();// 构建完成


        tvTitle = (TextView) findViewById(R.id.club_topics_tv_title);
        tvTitle.setText(clubName);

        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.club_topic_keyboard_listener_view);
        mClubTopicsListView = (WaterDropListView) findViewById(R.id.club_topics_listview);
        // The list itself uses a DummyAdapter, so the club details and all topic rows live inside
        // this header view and are updated only through its methods.
        headerView = new ClubTopicsHeaderView(this);
        headerView.setOnClubJoinListener(this);
        mClubTopicsListView.addHeaderView(headerView);

        mClubTopicsListView.setAdapter(new DummyAdapter());
        // Pull refresh and load more stay off until the first GET_TOPICS succeeds, so paging can't
        // start before a cursor exists.
        mClubTopicsListView.setPullRefreshEnable(false);
        mClubTopicsListView.setPullLoadEnable(false);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.club_topics_progressbar);

        mPhotoPager = (ViewPager) findViewById(R.id.pager);

        // 15 dp converted to pixels; on a density-2 screen the gap between photos is 30 px.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // The out animation fades the dark background when the photo browser closes.
        in.setDuration(500);
        out.setDuration(500);

        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
    }

    private void setListener() {
        // The reply-bar controls are looked up here by id, so they must exist in this activity's
        // layout even though their fields are only filled later in initEmojiData.
        int[] onClickIds = {
                R.id.club_topics_btn_back,
                R.id.club_topics_rl_add_topic,
                R.id.reply_main_layout_ift_show_emoji,
                R.id.reply_main_layout_ift_show_soft_input,
                R.id.reply_main_layout_btn_cancel,
                R.id.reply_main_layout_btn_send
        };
        for (int onClickId : onClickIds) {
            findViewById(onClickId).setOnClickListener(this);
        }

        mClubTopicsListView.setWaterDropListViewListener(this);
        // The listener goes on the indicator rather than the pager; once the indicator is bound to
        // the pager it passes page changes on, so onPageSelected still fires.
        mIndicator.setOnPageChangeListener(this);
        keyboardListenerView.setKeyboardStateChangedListener(this);
        // The header forwards vote and reply taps from its topic rows to onVoteTopic and
        // onReplyTopic.
        headerView.setOnTopicActionListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.club_topics_btn_back:
                onBackPressed();
                break;
            case R.id.club_topics_rl_add_topic:
                // Publishing needs a logged-in user; otherwise the login screen opens instead of
                // the action sheet.
                if (F.isLogin()) {
                    mAlertView.show();
                } else {
                    switchActivity(LoginActivity.class, null);
                }
                break;
            case R.id.reply_main_layout_btn_cancel:
                hideReplyLayout();
                break;
            case R.id.reply_main_layout_btn_send:
                // Kept in a field because initParams reads it when it builds the REPLY request.
                inputContent = etInput.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    showToast("请输入回复内容");
                    return;
                } else if (EmojiUtil.emojiCount(inputContent) > 8) {
                    showToast("表情最多不能超过8个");
                    return;
                }
                loadData(API.REPLY, true);
                break;
            case R.id.reply_main_layout_ift_show_emoji:
                // Swaps the icons so the other one is offered next, shows the emoji panel and
                // toggles the soft keyboard; onKeyboardStateChanged also adjusts these views when
                // the keyboard state changes.
                iftShowEmoji.setVisibility(View.GONE);
                iftShowSoftInput.setVisibility(View.VISIBLE);
                emojiContainer.setVisibility(View.VISIBLE);
                toggleSoftInput();
                break;
            case R.id.reply_main_layout_ift_show_soft_input:
                iftShowEmoji.setVisibility(View.VISIBLE);
                iftShowSoftInput.setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);
                toggleSoftInput();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes layers in order: the photo browser first, then the reply bar, and only then
        // the activity.
        if (mParent.isShown()) {
            // With no position map there is no target to animate back to, so the overlay just
            // disappears.
            if (infoMap == null) {
                mParent.setVisibility(View.GONE);
                return;
            }
            mBg.startAnimation(out);
            // The photo on the current page shrinks back to infoTo, and the overlay is hidden only
            // when that animation ends.
            viewContainer.get(currentPos).animaTo(infoTo, new Runnable() {
                @Override
                public void run() {
                    mParent.setVisibility(View.GONE);
                }
            });
        } else if (replyContainer != null && replyContainer.isShown()) {
            hideReplyLayout();
        } else {
            // RESULT_OK tells the caller that the user's membership changed while this screen was
            // open.
            setResult(headerView.isLoginUserJoinedChanged() ? RESULT_OK : RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next GET_TOPICS return the first page and replace
        // topicList.
        takenId = "";
        loadData(API.GET_TOPICS, false);
    }

    @Override
    public void onLoadMore() {
        loadData(API.GET_TOPICS, false);
        // Load more is switched off while the request runs; disposeResult turns it back on only
        // for a full page.
        mClubTopicsListView.setPullLoadEnable(false);
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_CLUB:
                mParam.addParam("snsClubId", snsClubId);
                break;
            case GET_TOPICS:
                mParam.addParam("snsClubId", snsClubId);
                mParam.addParam("lbsProvince", F.lbsProvince);
                mParam.addParam("lbsCity", F.lbsCity);
                mParam.addParam("takenId", takenId);
                // TAKE_COUNT is the page size asked for; a shorter page returned ends paging in
                // disposeResult.
                mParam.addParam("takeCount", TAKE_COUNT);
                break;
            case JOIN_CLUB:
            case EXIT_CLUB:
                mParam.addParam("snsClubId", snsClubId);
                break;
            case VOTE_TOPIC:
                mParam.addParam("snsTopicId", snsTopicId);
                mParam.addParam("isSupport", isSupport);
                break;
            case VOTE_CANCEL_TOPIC_PRAISE:
                mParam.addParam("snsTopicId", snsTopicId);
                break;
            case REPLY:
                mParam.addParam("snsTopicId", replyTopicId);
                mParam.addParam("content", inputContent);
                mParam.addParam("longitude", F.longitude);
                mParam.addParam("latitude", F.latitude);
                mParam.addParam("lbsProvince", F.lbsProvince);
                mParam.addParam("lbsCity", F.lbsCity);
                mParam.addParam("location", F.location);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Runs for every API, using the cursor before GET_TOPICS updates it: an empty cursor means
        // a refresh or first load just ended, otherwise a load more did.
        if (takenId.equals("")) {
            mClubTopicsListView.stopRefresh();
        } else {
            mClubTopicsListView.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // A null result only stops the spinner and the list indicators.
        if (result == null) return;
        switch (api) {
            case GET_CLUB:
                ResultGetClub resultGetClub = fromJson(result, ResultGetClub.class);
                if (!resultGetClub.isSuccess()) return;
                Club club = resultGetClub.getData();
                headerView.setClub(club);
                break;
            case GET_TOPICS:
                ResultGetTopics resultGetTopics = fromJson(result, ResultGetTopics.class);
                if (!resultGetTopics.isSuccess()) return;
                List<Topic> pageTopics = resultGetTopics.getData().getTopics();
                // A first page or refresh replaces the list; a later page is appended. After a
                // refresh that follows three loaded pages, the list holds one page again.
                if (takenId.equals("") || topicList == null) {
                    topicList = new ArrayList<>(pageTopics);
                } else {
                    topicList.addAll(pageTopics);
                }
                // The header receives only the new page together with the cursor it was requested
                // with, before the cursor advances.
                headerView.setTopics(pageTopics, takenId);
                // The server's cursor is what the next load more sends.
                takenId = resultGetTopics.getData().getTakenId();
                mClubTopicsListView.setPullRefreshEnable(true);
                // 如果小于一页则不再分页
                mClubTopicsListView.setPullLoadEnable(pageTopics.size() >= TAKE_COUNT);
                break;
            case JOIN_CLUB:
            case EXIT_CLUB:
                // Join and exit share this handling: the server message is always shown, and only
                // on success is the header updated and a ClubRefreshEvent posted to the default
                // bus.
                Result resultJoin = fromJson(result, Result.class);
                showToast(resultJoin.getFriendlyMessage());
                if (!resultJoin.isSuccess()) return;
                headerView.succeed2Join();
                EventBus.getDefault().post(new ClubRefreshEvent());
                break;
            case VOTE_TOPIC:
                Result resultSupport = fromJson(result, Result.class);
                showToast(resultSupport.getFriendlyMessage());
                if (!resultSupport.isSuccess()) return;
                // handledPos and isSupport are the values stored in onVoteTopic; for a cancelled
                // vote, isSupport is false here too.
                headerView.succeed2Support(handledPos, isSupport);
                break;
            case VOTE_CANCEL_TOPIC_PRAISE:
                Result resultCancelProise = fromJson(result, Result.class);
                showToast(resultCancelProise.getFriendlyMessage());
                if (!resultCancelProise.isSuccess()) return;
                headerView.succeed2Support(handledPos, isSupport);
                break;
            case REPLY:
                ResultReply resultReply = fromJson(result, ResultReply.class);
                showToast(resultReply.getFriendlyMessage());
                if (!resultReply.isSuccess()) return;
                // The bar is closed and its text cleared before the new reply is added at
                // replyPos.
                hideReplyLayout();
                headerView.succeed2Reply(replyPos, resultReply.getData());
                break;
        }
    }

    @Override
    public void onClubJoinClick(boolean isJoined) {
        if (isJoined) {
            loadData(API.EXIT_CLUB, true);
        } else {
            loadData(API.JOIN_CLUB, true);
        }
    }


    /**
     * Views of the full-screen photo browser overlay.
     */
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    // 过渡动画
    private View mParent;
    private View mBg;
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);

    /**
     * One PhotoView per photo of the current browse, rebuilt on each call; the pager adapter hands
     * out these same instances.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
    /**
     * Target bounds for the close animation, kept in step with the visible page.
     */
    private Info infoTo;
    /**
     * Keyed by photo index; null means the browser opens and closes without animation.
     */
    private Map<Integer, Info> infoMap;
    private int currentPos;

    @Override
    public void browsePhotos(final List<Photo> photoList, int pos, final Map<Integer, Info> infoMap) {
        this.infoMap = infoMap;
        if (infoMap != null) {
            // A missing entry leaves infoTo null for that page.
            infoTo = infoMap.get(pos);
        }
        currentPos = pos;
        viewContainer.clear();
        for (final Photo photo : photoList) {
            final PhotoView view = new PhotoView(this);
            view.enable();
            ImageLoaderUtil.display(this, photo.getUrl(), view, options);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping a photo closes the browser like back does; infoTo is the field updated by
            // onPageSelected, so it matches the page on screen.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoMap == null) {
                        mParent.setVisibility(View.GONE);
                    } else {
                        mBg.startAnimation(out);
                        view.animaTo(infoTo, new Runnable() {
                            @Override
                            public void run() {
                                mParent.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
            viewContainer.add(view);
        }
        // The adapter adds the prebuilt view for a page and removes it when the page is destroyed;
        // the view itself serves as the page key, so isViewFromObject compares identity.
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                container.addView(viewContainer.get(pos));
                return viewContainer.get(pos);
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object arg2) {
                container.removeView((View) arg2);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        mPhotoPager.setCurrentItem(pos);

        // Binding the indicator also routes page changes to onPageSelected, via the listener set
        // in setListener.
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps currentPos and infoTo in step with the visible page, so back and tap close to the
        // right place.
        currentPos = arg0;
        if (infoMap != null) {
            infoTo = infoMap.get(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 投票
     */
    @Override
    public void onVoteTopic(int handledPos, long snsTopicId, boolean isSupport) {
        // handledPos and snsTopicId are used by vote; reply keeps replyPos and replyTopicId. initParams reads whatever values
        // are set when the request is built, and disposeResult reads them when the response
        // arrives.
        this.handledPos = handledPos;
        this.snsTopicId = snsTopicId;
        this.isSupport = isSupport;
        // Support sends VOTE_TOPIC; a false value sends VOTE_CANCEL_TOPIC_PRAISE for the same
        // topic.
        if (isSupport) {
            loadData(API.VOTE_TOPIC, true);
        } else {
            loadData(API.VOTE_CANCEL_TOPIC_PRAISE, true);
        }
    }

    /**
     * 回复
     */
    @Override
    public void onReplyTopic(int handledPos, long snsTopicId) {
        // Only stored here; the request is sent when the send button is pressed.
        this.replyPos = handledPos;
        this.replyTopicId = snsTopicId;
        showReplyLayout();
    }

    /**
     * 显示回复界面
     */
    private void showReplyLayout() {
        // The reply views and emoji pages are built on first use only; running initEmojiData again
        // would append a second set of pages to gridViewList, since next and the list keep their
        // state.
        if (!isInit) initEmojiData();
        // The bar opens with the emoji panel showing and the keyboard icon offered.
        replyContainer.setVisibility(View.VISIBLE);
        iftShowEmoji.setVisibility(View.GONE);
        iftShowSoftInput.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏回复界面
     */
    private void hideReplyLayout() {
        replyContainer.setVisibility(View.GONE);
        etInput.setText("");
        // If the emoji panel is not showing, the keyboard was the active input, so toggling closes
        // it.
        if (emojiContainer.getVisibility() != View.VISIBLE) toggleSoftInput();
    }


    //******************************************回复布局*********************************************
    private static final int LINE_EMOJI_COUNT = 7;

    private View replyContainer;
    private EditText etInput;

    private View emojiContainer;
    private IconFontTextView iftShowEmoji, iftShowSoftInput;
    private EmojiViewPager viewPager;
    private CirclePageIndicator indicator;

    private List<Emoji> emojiList;

    private String inputContent;

    /**
     * Start index in emojiList of the next page getGridView builds.
     */
    private int next = 0;

    private boolean isInit;

    /**
     * 进行表情的相关数据的初始化
     */
    private void initEmojiData() {
        replyContainer = findViewById(R.id.reply_container);
        etInput = (EditText) findViewById(R.id.reply_main_layout_et_input);
        emojiContainer = findViewById(R.id.emoji_container);
        iftShowEmoji = (IconFontTextView) findViewById(R.id.reply_main_layout_ift_show_emoji);
        iftShowSoftInput = (IconFontTextView) findViewById(R.id.reply_main_layout_ift_show_soft_input);
        viewPager = (EmojiViewPager) findViewById(R.id.emoji_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.emoji_indicator);
        initEmojiView();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        isInit = true;
    }

    /**
     * 解析Emoji数据到List中
     */
    private void initEmojiView() {
        // The parsed list is changed in place below, so emojiList indices include the inserted
        // delete cells.
        emojiList = EmojiJsonTool.parseEmojiData(ClubTopicsActivity.this);
        // Each page holds 3 rows of LINE_EMOJI_COUNT cells, so 21. A copy of the last parsed emoji
        // is inserted at indices 20, 41, 62 and so on, so the last cell of every full page holds
        // it; onItemClick treats that cell as delete. Each insert shifts later items, and the loop
        // bound grows with the list. An empty parsed list throws here.
        Emoji emoji = emojiList.get(emojiList.size() - 1);
        for (int i = 1; i < emojiList.size(); i++) {
            if (i % (LINE_EMOJI_COUNT * 3) == 0) {
                emojiList.add(i - 1, emoji);
            }
        }
        getGridView();
    }

    private List<View> gridViewList = new ArrayList<>();

    /**
     * 将表情分页
     */
    private void getGridView() {
        // Cuts emojiList into 21-cell pages. For a list of 50: pages [0,21) and [21,42) are full;
        // then end = 63 ≥ 50 and 63 − 50 = 13 ≤ 21, so the last page is [42,50) with 8 cells and
        // the loop ends.
        boolean flag = true;
        while (flag) {
            GridView gridView = new GridView(this);
            int end = next + LINE_EMOJI_COUNT * 3;
            if (emojiList.size() == 0 || end >= emojiList.size()) {
                if ((end - emojiList.size()) > LINE_EMOJI_COUNT * 3) {
                    break;
                } else {
                    List<Emoji> subList = emojiList.subList(next, emojiList.size());
                    gridView.setNumColumns(LINE_EMOJI_COUNT);
                    gridView.setAdapter(new EmojiAdapter(ClubTopicsActivity.this, subList));
                    next = emojiList.size() - 1;
                    // Equals the size minus the last page's start, so in the example 50 − 63 + 21
                    // = 8 cells.
                    lastPageCount = emojiList.size() - end + LINE_EMOJI_COUNT * 3;
                    gridViewList.add(gridView);
                    flag = false;
                }
            } else {
                List<Emoji> subList = emojiList.subList(next, end);
                gridView.setNumColumns(LINE_EMOJI_COUNT);
                gridView.setAdapter(new EmojiAdapter(ClubTopicsActivity.this, subList));
                next = end;
                gridViewList.add(gridView);
            }
            // Every page sends taps to onItemClick(AdapterView, ...); padding and spacing values
            // are in pixels.
            gridView.setOnItemClickListener(this);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(5);
            gridView.setVerticalSpacing(0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(35, 35, 35, 35);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
        }
        // Built after all pages exist; initEmojiData attaches it to the emoji pager.
        adapter = new EmojiPageAdapter(gridViewList);
    }

    private EmojiPageAdapter adapter;

    private int lastPageCount;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell 20 of any full page is the delete copy inserted in initEmojiView.
        if (position == 3 * LINE_EMOJI_COUNT - 1) {
            delete();
        } else {
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                // The last page ends with the last parsed emoji, which is also treated as delete:
                // with 8 cells, position 7 deletes.
                if (position == lastPageCount - 1) {
                    delete();
                    return;
                }
            }
            // Page and cell map back to the list because every page before the current one is
            // full: page 2, position 3 gives 2 × 21 + 3 = 45.
            int emojiIndex = viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3 + position;
            Emoji emoji = emojiList.get(emojiIndex);
            String code = emoji.getCode();
            etInput.append(code);
        }
    }

    /**
     * 删除一个字符
     */
    private void delete() {
        // This removes the emoji code or the single character just before the cursor, and
        // only when the cursor is past the start.
        int start = etInput.getSelectionStart();
        if (start > 0) {
            Editable editable = etInput.getEditableText();
            String before = editable.subSequence(0, start).toString();
            // Starts at one character and grows to the longest emoji code that ends at the cursor,
            // so a 4-character code just before the cursor is removed whole.
            int len = 1;
            for (Emoji e : emojiList) {
                String code = e.getCode();
                if (!TextUtils.isEmpty(code) && code.length() > len && before.endsWith(code)) {
                    len = code.length();
                }
            }
            editable.delete(start - len, start);
        }
    }

    /**
     * 切换系统输入法
     */
    private void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The call toggles, so callers must know the current keyboard state to get the wanted
        // result.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // Only the show and hide states change the panel; other values are ignored.
        switch (state) {
            // Keyboard up hides the emoji panel; keyboard down shows it again.
            case KeyboardListenerView.KEYBOARD_STATE_SHOW:
                iftShowEmoji.setVisibility(View.VISIBLE);
                iftShowSoftInput.setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);
                break;
            case KeyboardListenerView.KEYBOARD_STATE_HIDE:
                iftShowEmoji.setVisibility(View.GONE);
                iftShowSoftInput.setVisibility(View.VISIBLE);
                emojiContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /************************************************************************************************
     ********************发表话题
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for this activity's lifetime; the onEventMainThread methods are found by this
        // EventBus's naming convention and run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(TopicRefreshEvent event) {
        // Another screen's topic change reloads the first page.
        onRefresh();
    }

    public void onEventMainThread(Topic topic) {
        // Ignored until topics are loaded; every entry with the same topic id is replaced at its
        // own index, and then the whole list is handed to the header.
        if (topic == null || topicList == null) return;
        for (int i = 0; topicList.size() > i; i++) {
            if (topicList.get(i).getSnsTopicId() == topic.getSnsTopicId()) {
                topicList.remove(i);
                topicList.add(i, topic);
            }
        }
        headerView.AdapterNotify(topicList);
    }

    @Override
    public void onItemClick(Object o, int which) {
        switch (which) {
            case 0:
                Bundle imgBundle = new Bundle();
                imgBundle.putLong("club_id", snsClubId);
                imgBundle.putString("club_name", clubName);
                switchActivity(PublishTopicActivity.class, imgBundle);
                break;
            case 1:
                Bundle videoTopic = new Bundle();
                videoTopic.putLong("club_id", snsClubId);
                videoTopic.putString("club_name", clubName);
                switchActivity(PublishTopicVideoActivity.class, videoTopic);
                break;
        }
    }
}
