/*
 * Shows one user's topics in a pull-to-refresh list, where the viewer can vote, cancel a vote,
 * reply, delete a topic and open a topic's photos full screen. Adapter callbacks put the target
 * position, topic id and vote flag into shared fields and then call loadData with an API.
 * initParams reads those fields to build the request, and disposeResult applies the response to
 * the adapter and posts a TopicRefreshEvent. The activity is registered on EventBus itself, so
 * that event comes back to onEventMainThread and reloads the list from the first page. The reply
 * and emoji panel is built only on the first reply, and Back closes the photo viewer, then the
 * reply panel, then the activity.
 */
package com.talsatix.ttxcclub.activity;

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
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EmojiAdapter;
import com.talsatix.ttxcclub.adapter.EmojiPageAdapter;
import com.talsatix.ttxcclub.adapter.TopicIncludeDeleteAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Emoji;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.Topic;
import com.talsatix.ttxcclub.model.TopicRefreshEvent;
import com.talsatix.ttxcclub.result.Result;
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
 * 用户空间 - 用户的话题列表页
 *
 */
public class ZoneTopicsActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener,
        TopicIncludeDeleteAdapter.OnTopicActionListener, AdapterView.OnItemClickListener, KeyboardListenerView.KeyboardStateChangedListener, ViewPager.OnPageChangeListener, IBrowsePhotos, OnItemClickListener {

    private TextView tvTitle;
    private long userId;
    private int gender;
    /**
     * Paging cursor sent as takenId. An empty string asks for the first page and also tells
     * disposeResult to replace the list rather than append to it. After each successful list load
     * it holds the value the server returned.
     */
    private String takenId = "";
    private WaterDropListView mTopicListView;
    private List<Topic> mTopicList;
    private TopicIncludeDeleteAdapter mTopicAdapter;
    private CircleProgressBar mCircleProgressBar;//进度条
    /**
     * These three fields and handledPos are set by the adapter callbacks just before a request.
     * initParams reads them into the request, and disposeResult uses handledPos to update that
     * row.
     */
    private long snsTopicId;//话题的ID
    private boolean isSupport;//点赞or踩
    private int handledPos;//处理的Position
    private KeyboardListenerView keyboardListenerView;

    /**
     * 图片浏览相关
     */
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    private View mParent, mBg;
    /**
     * Thumbnail geometry that the visible full-screen photo animates back to on close.
     * onPageSelected keeps it in step with the current page.
     */
    private Info infoTo;
    /**
     * Fade animations, each set to 500 ms in initView. The out fade runs on the dimmed background
     * while the viewer closes.
     */
    AlphaAnimation in = new AlphaAnimation(0f, 1f);
    AlphaAnimation out = new AlphaAnimation(1f, 0f);
    /**
     * Null when the caller gave no thumbnail geometry. The viewer then closes at once with no
     * animation.
     */
    private Map<Integer, Info> infoMap;
    /**
     * One prebuilt PhotoView per photo, indexed like the pager pages. The pager adapter hands
     * these out rather than creating views.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    private int currentPos;
    private DisplayImageOptions options;

    /**
     * 删除话题相关的提示框
     */
    private AlertView mAlertView;


    /**　表情相关　*/
    private List<Emoji> emojiList;//表情列表
    private List<View> gridViewList = new ArrayList<View>();
    private EmojiPageAdapter adapter;
    private int next = 0;//每一页的Next
    /**
     * Seven columns by three rows gives 21 cells per emoji page. The last cell of every full page
     * is the delete key.
     */
    private final static int LINE_EMOJI_COUNT = 7;
    /**
     * Number of cells on the final emoji page. onItemClick uses it to spot the delete key there.
     */
    private int lastPageCount;
    private boolean isInit;//是否已经初始化
    private EditText etInput;
    private String inputContent;
    private EmojiViewPager viewPager;
    private View replyContainer,emojiContainer;
    private IconFontTextView iftShowEmoji,iftShowSoftInput;
    private CirclePageIndicator indicator;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zone_topics;
    }

    @Override
    protected void init() {
        // loadExtraData must run first because initView picks the title from userId and gender.
        // setListener needs the views initView looks up.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_USER_TOPICS, false);
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        // With no extras, userId and gender keep their default of 0.
        if (extras == null) return;
        userId = extras.getLong("user_id");
        gender = extras.getInt("gender");
    }


    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        tvTitle = (TextView) findViewById(R.id.zone_topics_tv_title);
        // The viewer's own id gets the "my topics" title.
        if(userId == F.mUser.getUserId()) {
            tvTitle.setText(R.string.my_topics);
        } else {
            // Genders 0, 1 and 2 all get the same string. Any other value leaves the title the
            // layout set.
            if(gender == 2) {
                tvTitle.setText(R.string.ta_topics);
            } else if (gender == 1) {
                tvTitle.setText(R.string.ta_topics);
            } else if(gender == 0) {
                tvTitle.setText(R.string.ta_topics);
            }
        }
        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.zone_topic_keyboard_listener_view);

        mTopicList = new ArrayList<Topic>();
        mTopicListView = (WaterDropListView) findViewById(R.id.zone_topic_listview);
        mTopicAdapter = new TopicIncludeDeleteAdapter(this, mTopicList, this);
        mTopicListView.setAdapter(mTopicAdapter);
        // Pulling stays off until the first list load succeeds, where disposeResult turns refresh
        // on and decides on load-more.
        mTopicListView.setPullRefreshEnable(false);
        mTopicListView.setPullLoadEnable(false);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.zone_topic_progressbar);

        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // A 15 dp gap between photo pages, converted to pixels with the screen density.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);

        // Action sheet with a cancel button and one delete entry. Its picks arrive in
        // onItemClick(Object, int), where index 0 sends REMOVE_TOPIC for the stored snsTopicId.
        mAlertView = new AlertView(null, null, "取消", new String[]{"删除该话题"}, null, this, AlertView.Style.ActionSheet, this);

    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.zone_topics_btn_back,
                R.id.reply_main_layout_ift_show_emoji,
                R.id.reply_main_layout_ift_show_soft_input,
                R.id.reply_main_layout_btn_cancel,
                R.id.reply_main_layout_btn_send
        };
        for(int id : ids) {
            // All five buttons go to the one onClick switch. The reply buttons are wired here even
            // though their fields are only looked up in initEmojiData.
            findViewById(id).setOnClickListener(this);
        }
        mTopicListView.setWaterDropListViewListener(this);
        mTopicAdapter.setOnTopicActionListener(this);
        keyboardListenerView.setKeyboardStateChangedListener(this);
        // The listener is set on the indicator, which passes on the photo pager's page changes
        // once setViewPager links them in browsePhotos.
        mIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_topics_btn_back:
                onBackPressed();
                break;

            case R.id.reply_main_layout_btn_cancel: // 回复主控的取消按钮
                hideReplyLayout();
                break;

            case R.id.reply_main_layout_btn_send: //发送回复
                // The text is kept in inputContent because initParams reads it when it builds the
                // REPLY request. Empty text, or text with more than 8 emoji, is rejected with a
                // toast.
                inputContent = etInput.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    showToast("请输入回复内容");
                    return;
                }
                if (EmojiUtil.emojiCount(inputContent) > 8) {
                    showToast("表情最多不能超过8个");
                    return;
                }
                loadData(API.REPLY, true);
                break;

            case R.id.reply_main_layout_ift_show_emoji: //表情切换按钮
                iftShowEmoji.setVisibility(View.GONE);
                iftShowSoftInput.setVisibility(View.VISIBLE);
                emojiContainer.setVisibility(View.VISIBLE);
                // The keyboard is toggled, not shown or hidden. The panel switch assumes the
                // keyboard was open when the emoji button is tapped, and the other way round.
                toggleSoftInput();
                break;

            case R.id.reply_main_layout_ift_show_soft_input: // 输入法切换按钮
                iftShowEmoji.setVisibility(View.VISIBLE);
                iftShowSoftInput.setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);
                toggleSoftInput();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Order of priority: an open photo viewer closes first, then the reply panel, then the
        // activity. replyContainer is checked for null because it is only assigned once the reply
        // panel has been opened.
        if (mParent.isShown()) {
            // With no thumbnail geometry there is no target to animate to, so the overlay is
            // hidden at once.
            if (infoMap == null) {
                mParent.setVisibility(View.GONE);
                return;
            }
            mBg.startAnimation(out);
            // The current photo shrinks back to its thumbnail, and the overlay is hidden only when
            // that animation ends.
            viewContainer.get(currentPos).animaTo(infoTo, new Runnable() {
                @Override
                public void run() {
                    mParent.setVisibility(View.GONE);
                }
            });
        } else if (replyContainer != null && replyContainer.isShown()) {
            hideReplyLayout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next list response replace the list instead of appending
        // to it.
        takenId = "";
        loadData(API.GET_USER_TOPICS, false);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // takenId still holds the cursor from the last response, so this fetches the page after
        // it.
        loadData(API.GET_USER_TOPICS, false);
    }

    @Override
    protected void initParams(MParam p) {
        // Each request takes its parameters from fields set earlier: the list uses userId and
        // takenId, and the topic actions use snsTopicId, isSupport and inputContent. REPLY also
        // sends the location values held in F.
        switch (p.getApi()) {
            case GET_USER_TOPICS:
                p.addParam("userId", userId);
                p.addParam("takenId", takenId);
                p.addParam("takeCount", TAKE_COUNT);
                break;
            case VOTE_TOPIC:
                p.addParam("snsTopicId", snsTopicId);
                p.addParam("isSupport", isSupport);
                break;
            case VOTE_CANCEL_TOPIC_PRAISE:
                p.addParam("snsTopicId", snsTopicId);
                break;
            case REPLY:
                p.addParam("snsTopicId", snsTopicId);
                p.addParam("content", inputContent);
                p.addParam("longitude", F.longitude);
                p.addParam("latitude", F.latitude);
                p.addParam("lbsProvince", F.lbsProvince);
                p.addParam("lbsCity", F.lbsCity);
                p.addParam("location", F.location);
                break;
            case REMOVE_TOPIC:
                p.addParam("snsTopicId", snsTopicId);
                break;
        }
        // Sends the filled request. Its response comes back through disposeResult with the same
        // API.
        loadData(p);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // The choice between the two indicators rests on takenId, which at this point still holds
        // the cursor from before this response. It runs for every API, not only list loads.
        if (takenId.equals("")) {
            mTopicListView.stopRefresh();
        } else {
            mTopicListView.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // On a null response the indicators are stopped and nothing else changes.
        if (json == null)
            return;

        switch (api) {
            case GET_USER_TOPICS:
                ResultGetTopics resultGetTopics = fromJson(json, ResultGetTopics.class);
                if (!resultGetTopics.isSuccess()) {
                    showToast(resultGetTopics.getFriendlyMessage());
                    return;
                }
                // First-page load: old rows are dropped only after a successful response, so a
                // failed refresh keeps the current list.
                if (takenId.equals("")) {
                    mTopicList.clear();
                }

                List<Topic> newTopics = resultGetTopics.getData().getTopics();
                if (newTopics.size() > 0) {
                    mTopicList.addAll(newTopics);
                } else {
                    if (!takenId.equals("")) {
                        showToast(R.string.no_more_data);
                    }
                }
                mTopicListView.setPullRefreshEnable(true);
                // Load-more stays on only when the page came back full. For example, with
                // TAKE_COUNT items more may follow, while any fewer marks the end.
                mTopicListView.setPullLoadEnable(
                        newTopics.size() == TAKE_COUNT);
                mTopicAdapter.notifyDataSetChanged();
                // The cursor is saved last, after the empty-string checks above have used its old
                // value.
                takenId = resultGetTopics.getData().getTakenId();
                break;
            case VOTE_TOPIC:
                Result voteResult = fromJson(json, Result.class);
                if (!voteResult.isSuccess()) {
                    showToast(voteResult.getFriendlyMessage());
                    return;
                }
                // Updates the row at handledPos locally. The event posted next also triggers a
                // full reload through onEventMainThread.
                mTopicAdapter.succeed2Support(handledPos, isSupport);
                EventBus.getDefault().post(new TopicRefreshEvent());
                break;
            case VOTE_CANCEL_TOPIC_PRAISE:
                Result cancelVoteTopicResult = fromJson(json, Result.class);
                if (!cancelVoteTopicResult.isSuccess()) {
                    // A failed vote cancel returns without a toast, unlike the other actions.
                    return;
                }
                mTopicAdapter.succeed2Support(handledPos, isSupport);
                EventBus.getDefault().post(new TopicRefreshEvent());
                break;
            case REPLY:
                ResultReply replyResult = fromJson(json, ResultReply.class);
                // The server message is shown whether the reply succeeded or failed.
                showToast(replyResult.getFriendlyMessage());
                if (!replyResult.isSuccess()) {
                    return;
                }
                hideReplyLayout();
                // The reply returned by the server is attached to the row at handledPos.
                mTopicAdapter.succeed2Reply(handledPos, replyResult.getData());
                EventBus.getDefault().post(new TopicRefreshEvent());
                break;
            case REMOVE_TOPIC:
                Result removeTopicResult = fromJson(json, Result.class);
                showToast(removeTopicResult.getFriendlyMessage());
                if (!removeTopicResult.isSuccess()) {
                    return;
                }
                // The deleted row is not removed here. It goes away because this event comes back
                // to onEventMainThread, which reloads the list from the first page.
                EventBus.getDefault().post(new TopicRefreshEvent());
                break;
        }
    }

    @Override
    public void browsePhotos(final List<Photo> photos, int currentPos, final Map<Integer, Info> infoMap) {
        // infoTo is taken for the page tapped first, and onPageSelected updates it as the user
        // swipes.
        this.infoMap = infoMap;
        if (infoMap != null) {
            infoTo = infoMap.get(currentPos);
        }
        this.currentPos = currentPos;
        viewContainer.clear();
        // A zoom-enabled PhotoView is built for every photo up front. Each one closes the viewer
        // when tapped.
        for (Photo photo : photos) {
            final PhotoView view = new PhotoView(this);
            view.enable();
            ImageLoaderUtil.display(this, photo.getUrl(), view, options);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close animation targets infoTo, the geometry of whichever page is
                    // current, not the one for the tapped view's own index.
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

        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages reuse the prebuilt views in viewContainer, and destroyItem only detaches
                // them, so a view can be attached again later.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        });
        // The start page is set before the indicator is linked, and the overlay is shown last.
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPos and infoTo in step so Back or a tap animates the photo on screen to its
        // own thumbnail.
        this.currentPos = position;
        infoTo = infoMap == null ? null : infoMap.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCancelVoteTopic(int pos, long snsTopicId, boolean isSupport) {
        // The row, topic and vote flag are stored first because initParams and disposeResult read
        // them from these fields.
        this.handledPos = pos;
        this.snsTopicId = snsTopicId;
        this.isSupport = isSupport;
        loadData(API.VOTE_CANCEL_TOPIC_PRAISE, false);
    }

    @Override
    public void onVoteTopic(int pos, long snsTopicId, boolean isSupport) {
        this.handledPos = pos;
        this.snsTopicId = snsTopicId;
        this.isSupport = isSupport;
        loadData(API.VOTE_TOPIC, true);
    }

    @Override
    public void onReplyTopic(final int pos, final long snsTopicId, final String nickName) {
        this.handledPos = pos;
        this.snsTopicId = snsTopicId;
        // No request yet: REPLY is sent only from the send button, using the snsTopicId stored
        // here.
        showReplyLayout();
    }

    @Override
    public void onDeleteTopic(final int pos, final long snsTopicId) {
        this.handledPos = pos;
        this.snsTopicId = snsTopicId;
        // The delete request waits for the user to confirm in the action sheet.
        mAlertView.show();
    }

    @Override
    public void onItemClick(final Object object, final int position) {
        // AlertView.CANCELPOSITION means the cancel button. Index 0 is the only other entry.
        if (position != AlertView.CANCELPOSITION) { // -1：取消
            switch (position) {
                case 0://删除说说
                    loadData(API.REMOVE_TOPIC, true);
                    break;
            }
        }
    }

    /**
     *
     * 弹起表情等界面
     *
     * */
    private void showReplyLayout() {
        // The reply and emoji views are looked up and the emoji pages built only on the first
        // reply. Until then replyContainer, etInput and the toggle buttons are null.
        if (!isInit) { //初始化表情视图
            initEmojiData();
        }

        replyContainer.setVisibility(View.VISIBLE);
        iftShowEmoji.setVisibility(View.GONE);
        iftShowSoftInput.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.VISIBLE);
    }

    private void hideReplyLayout() {
        replyContainer.setVisibility(View.GONE);
        etInput.setText("");
        // A hidden emoji panel is taken to mean the keyboard is up, so it is toggled shut along
        // with the panel.
        if (emojiContainer.getVisibility() != View.VISIBLE) {
            toggleSoftInput();
        }
    }


    /**
     * 初始化表情相关资源
     * */
    private void initEmojiData () {
        // Looks up the reply views, builds the emoji pages and then links the pager and indicator.
        // isInit is set last so this runs once.
        replyContainer = findViewById(R.id.reply_container);
        etInput = (EditText) findViewById(R.id.reply_main_layout_et_input);
        emojiContainer = findViewById(R.id.emoji_container);
        iftShowEmoji = (IconFontTextView) findViewById(R.id.reply_main_layout_ift_show_emoji);
        iftShowSoftInput = (IconFontTextView) findViewById(R.id.reply_main_layout_ift_show_soft_input);

        viewPager = (EmojiViewPager) findViewById(R.id.emoji_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.emoji_indicator);

        initEmojiView(); //调用，设置GridView
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        isInit = true;
    }

    /**
    * 初始化表情Json数据
    * */
    private void initEmojiView() {
        // The parsed list's last entry is taken as the delete key and copied into each page below.
        emojiList = EmojiJsonTool.parseEmojiData(this);
        /**插入删除用的表情项*/
        Emoji deleteEmoji=emojiList.get(emojiList.size()-1);
        // A copy of the delete key goes at index i-1 each time i is a multiple of 21. For example,
        // i=21 inserts at 20, the last cell of page 0, and i=42 inserts at 41, the last cell of
        // page 1. Because the list grows as it goes, every full page ends with delete, and the
        // original last entry still ends the final page.
        for(int i=1;i<emojiList.size();i++){
            if (i%(LINE_EMOJI_COUNT*3)==0) {
                emojiList.add(i-1,deleteEmoji);
            }
        }

        getGridView();
    }

    private void getGridView() {
        boolean isNext = true;
        // 获取页数
        while (isNext) {
            GridView view = new GridView(this);
            // next is the first index of the page being built. A page is full when next+21 is
            // still below the list size.
            int next_temp = next + LINE_EMOJI_COUNT * 3;
            if (emojiList.size() != 0 && next_temp < emojiList.size()) {
                view.setNumColumns(LINE_EMOJI_COUNT);
                view.setAdapter(new EmojiAdapter(this, emojiList.subList(next, next_temp)));
                next = next_temp;
                gridViewList.add(view);
            } else {
                // Final page, from next to the end of the list. For example, with 50 entries the
                // pages are 0–20, 21–41 and 42–49, and lastPageCount is 50−63+21 = 8.
                if ((next_temp - emojiList.size()) <= LINE_EMOJI_COUNT * 3) {
                    view.setNumColumns(LINE_EMOJI_COUNT);
                    view.setAdapter(new EmojiAdapter(this, emojiList.subList(
                            next, emojiList.size())));
                    next = emojiList.size() - 1;
                    lastPageCount = emojiList.size() - next_temp +LINE_EMOJI_COUNT * 3;
                    gridViewList.add(view);
                }
                isNext = false;
            }
            // This styling also runs on the last loop pass, even when that pass adds no page.
            view.setOnItemClickListener(this);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(5);
            view.setVerticalSpacing(0);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(35, 35, 35, 35);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
        }
        // The pager adapter wraps every page built above, so later changes to gridViewList are not
        // seen by it.
        adapter = new EmojiPageAdapter(gridViewList);
    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击删除
        if (position == LINE_EMOJI_COUNT * 3 - 1) {
            // Position 20, the last cell of a full page, is the delete key there.
            delete();
        }
        else if ((viewPager.getCurrentItem() == (viewPager.getAdapter().getCount() - 1))
                && position == (lastPageCount - 1)) {
            // On the last page the delete key is its final cell, lastPageCount−1, which may come
            // before cell 20.
            delete();
        }
        else {
            // Converts page and cell to a list index. For example, page 1, cell 3 gives 1×21+3 =
            // 24, which counts the inserted delete keys.
            String emojiCode = emojiList.get(viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3
                    + position).getCode();
            etInput.append(emojiCode);
        }
    }

    /**
     * 点击删除键，模拟键盘
     *
     * */
    private void delete(){
        // This removes the character before the cursor, and does nothing when the cursor is at the
        // start.
        int start=etInput.getSelectionStart();
        // Removes one character, so a multi-character emoji code takes several presses to clear.
        if(start>0){
            String text=etInput.getText().toString();
            if(!TextUtils.isEmpty(text))
                etInput.getEditableText().delete(start-1, start);
        }
    }

    /**
     * 输入法切换
     * */
    private void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard from its present state. The HIDE_NOT_ALWAYS flag may leave
        // open a keyboard the user opened on purpose.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 软键盘状态，切换表情按钮和输入法切换按钮.
     * @param stateCode
     */
    @Override
    public void onKeyboardStateChanged(int stateCode) {
        // Keeps the panels from overlapping. When the keyboard opens the emoji panel hides and the
        // emoji button shows; when it closes the reverse happens.
        switch (stateCode) {
            case KeyboardListenerView.KEYBOARD_STATE_SHOW: // 软键盘弹出
                iftShowEmoji.setVisibility(View.VISIBLE);
                iftShowSoftInput.setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);
                break;
            case KeyboardListenerView.KEYBOARD_STATE_HIDE: // 软键盘隐藏
                iftShowEmoji.setVisibility(View.GONE);
                iftShowSoftInput.setVisibility(View.VISIBLE);
                emojiContainer.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets this activity receive the TopicRefreshEvent it posts itself after an
        // action succeeds.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除、增加或编辑话题后，更新本地列表
     *
     * @param event 事件类型
     */
    public void onEventMainThread(TopicRefreshEvent event) {
        // Every successful vote, reply or delete ends up here, reloading the list from the first
        // page.
        onRefresh();
    }


}
