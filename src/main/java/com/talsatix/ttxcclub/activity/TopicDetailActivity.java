/*
 * Shows one forum topic and its paged replies, and lets the user vote on, reply to, delete and
 * share the topic or its replies. Each network action goes through loadData with an API value;
 * initParams fills that request's fields from state stored just before the call, and disposeResult
 * parses the JSON and updates the header, the reply list and the adapter. Fields such as
 * handledPos, snsReplyId, isVoteTopic and isReplyTopic must be set before the matching loadData
 * call, because both the request and the result handler read them. After each change to the topic,
 * the updated Topic is posted on EventBus. The file also holds a full-screen photo pager and a
 * reply panel with emoji pages that switch with the soft keyboard.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EmojiAdapter;
import com.talsatix.ttxcclub.adapter.EmojiPageAdapter;
import com.talsatix.ttxcclub.adapter.TopicDetailReplyAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ShareMenuDialog;
import com.talsatix.ttxcclub.model.Emoji;
import com.talsatix.ttxcclub.model.FinishCurrentInfo;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.Reply;
import com.talsatix.ttxcclub.model.Topic;
import com.talsatix.ttxcclub.model.TopicRefreshEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetReplies;
import com.talsatix.ttxcclub.result.ResultGetTopic;
import com.talsatix.ttxcclub.result.ResultReply;
import com.talsatix.ttxcclub.util.EmojiJsonTool;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.view.EmojiViewPager;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.talsatix.ttxcclub.view.KeyboardListenerView;
import com.talsatix.ttxcclub.view.TopicDetailHeaderView;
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

/**
 * Acts as the listener for clicks, list load-more, photo paging, emoji grid taps, keyboard
 * changes, header and reply actions, and the share menu, so every callback here shares the fields
 * below.
 */
public class TopicDetailActivity extends ShareBaseActivity implements View.OnClickListener,
    WaterDropListView.IWaterDropListViewListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
    KeyboardListenerView.KeyboardStateChangedListener,
    TopicDetailReplyAdapter.OnTopicDetailReplyActionListener,
    TopicDetailHeaderView.OnTopicDetailActionListener,
    ShareMenuDialog.OnShareMenuItemClickListener {
    private KeyboardListenerView keyboardListenerView;
    private View contentView;
    /**
     * Paging cursor for replies. An empty string means no reply page has arrived yet, and
     * disposeResult uses that to tell the first load from a load-more.
     */
    private String takenId = "";
    private TopicDetailHeaderView headerView;
    private WaterDropListView mReplyListView;
    private TopicDetailReplyAdapter mReplyAdapter;
    private List<Reply> mReplyList;
    /**
     * Stays 0 when the intent has no extras or no "topic_id" key, because loadExtraData then
     * returns early or getLong falls back to 0.
     */
    private long snsTopicId;
    private CircleProgressBar mCircleProgressBar;
    private DisplayImageOptions options;
    private View mParent, mBg;
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    /**
     * Target geometry that the photo viewer animates back to when it closes; browsePhotos stores
     * it.
     */
    private Info infoTo;
    /**
     * Index of the photo now on screen, set by browsePhotos and kept current by onPageSelected.
     */
    private int currentPos;
    /**
     * Fade-in and fade-out for the photo viewer background; initView sets both to 500 ms.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1f);
    AlphaAnimation out = new AlphaAnimation(1f, 0.0f);
    private Topic topic;
    private AlertView mAlertView;
    private AlertView mAlertReplyView;
    private boolean isSupportTopic;
    private boolean isVoteTopic;
    /**
     * Index in mReplyList of the reply being voted on or deleted; the vote and remove results read
     * it later.
     */
    private int handledPos;
    private boolean isSupportReply;
    private long snsReplyId;
    /**
     * True when the reply panel answers the topic and false when it answers a reply; the send
     * button uses it to pick REPLY or TO_REPLY.
     */
    private boolean isReplyTopic;
    /**
     * Name shown in the reply hint. topicUserName holds the topic author so the bottom reply
     * button can reuse it.
     */
    private String userName;
    private String topicUserName;
    /**
     * Label of the chosen share target, set by each share callback and sent with SHARE_COMPLETE.
     */
    private String shareTo;

    /**
     * Order matters: the topic id must be read before GET_TOPIC is built, and views must exist
     * before setListener attaches to them.
     */
    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_TOPIC, false);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        snsTopicId = bundle.getLong("topic_id");
    }

    private void initView() {
        // Loading, empty and failed images all use the default bitmap; RGB_565 halves memory per
        // pixel compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.topic_detail_keyboard_listener_view);
        contentView = findViewById(R.id.topic_detail_content);
        mReplyList = new ArrayList<Reply>();
        mReplyListView = (WaterDropListView) findViewById(R.id.topic_detail_reply_listview);
        headerView = new TopicDetailHeaderView(this);
        // The header holding the topic body is added before setAdapter, so replies scroll below
        // it.
        mReplyListView.addHeaderView(headerView);
        mReplyAdapter = new TopicDetailReplyAdapter(this, mReplyList);
        mReplyListView.setAdapter(mReplyAdapter);
        // Pull-to-refresh stays off. Load-more is turned on only after a full page of replies
        // arrives in disposeResult.
        mReplyListView.setPullRefreshEnable(false);
        mReplyListView.setPullLoadEnable(false);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.topic_detail_progressbar);
        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // Converts 15 dp to pixels, for example density 3.0 gives a 45 px gap between photos.
        mPhotoPager
            .setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
    }

    private void setListener() {
        int[] ids = {R.id.topic_detail_btn_back, R.id.topic_detail_btn_right_menu,
                     R.id.topic_detail_btn_reply, R.id.reply_main_layout_ift_show_emoji,
                     R.id.reply_main_layout_ift_show_soft_input, R.id.reply_main_layout_btn_cancel,
                     R.id.reply_main_layout_btn_send};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mReplyListView.setWaterDropListViewListener(this);
        // The page-change listener goes on the indicator, which reports page changes of the photo
        // pager; onPageSelected keeps currentPos up to date this way.
        mIndicator.setOnPageChangeListener(this);
        keyboardListenerView.setKeyboardStateChangedListener(this);
        mReplyAdapter.setOnTopicDetailReplyActionListener(this);
        headerView.setOnTopicDetailActionListener(this);

        // Action sheet that confirms topic deletion; only item 0 starts REMOVE_TOPIC.
        mAlertView = new AlertView(null, null, "取消", new String[] {"删除该话题"}, null,
            this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object object, int position) {
                    // -1 is the cancel button
                    if (position == AlertView.CANCELPOSITION) {
                        return;
                    }

                    if (position == 0) {
                        loadData(API.REMOVE_TOPIC, true);
                    }
                }
            });

        // Same action sheet for a reply. snsReplyId and handledPos must already be set by
        // onDeleteReply before it is shown.
        mAlertReplyView = new AlertView(null, null, "取消", new String[] {"删除该回复"}, null,
            this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object object, int position) {
                    // -1 is the cancel button
                    if (position == AlertView.CANCELPOSITION) {
                        return;
                    }

                    if (position == 0) {
                        loadData(API.REMOVE_REPLY, true);
                    }
                }
            });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topic_detail_btn_right_menu:
                showShareMenuDialog();
                break;
            case R.id.topic_detail_btn_back:
                onBackPressed();
                break;
            case R.id.topic_detail_btn_reply:
                // The bottom reply button always answers the topic itself, with the topic author's
                // name as the hint.
                isReplyTopic = true;
                userName = topicUserName;
                showReplyLayout();
                break;
            case R.id.reply_main_layout_btn_cancel:
                hideReplyLayout();
                break;
            case R.id.reply_main_layout_btn_send:
                // The reply fields used here exist only after showReplyLayout has run
                // initEmojiData.
                inputContent = etInput.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    showToast("请输入回复内容");
                    return;
                }

                // The text is stored in inputContent first, because initParams reads it for REPLY
                // and TO_REPLY.
                int emojiCount = EmojiUtil.emojiCount(inputContent);
                if (emojiCount > 8) {
                    showToast("表情最多不能超过8个");
                    return;
                }

                // REPLY targets snsTopicId and TO_REPLY targets the snsReplyId saved by
                // onReplyReply.
                loadData(isReplyTopic ? API.REPLY : API.TO_REPLY, true);
                break;
            // Shows the emoji panel and toggles the keyboard away. onKeyboardStateChanged then
            // sets the icons again from the real keyboard state.
            case R.id.reply_main_layout_ift_show_emoji:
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

    /**
     * Opens the share menu at full screen width, with this activity as its item listener.
     */
    private void showShareMenuDialog(){
        ShareMenuDialog shareMenuDialog = new ShareMenuDialog(this);
        shareMenuDialog.setOnShareMenuItemClickListener(this);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = shareMenuDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        shareMenuDialog.getWindow().setAttributes(p);
        shareMenuDialog.show();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Runs only while load-more is on, that is, after the last page came back full. The next page
     * uses the takenId cursor.
     */
    @Override
    public void onLoadMore() {
        loadData(API.GET_REPLIES, false);
    }

    /**
     * Adds the fields each API needs from the stored state, then sends the request with
     * loadData(param).
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_TOPIC:
                param.addParam("snsTopicId", snsTopicId);
                param.addParam("takeReplyCnt", "");
                break;
            case GET_REPLIES:
                param.addParam("snsTopicId", snsTopicId);
                // An empty takenId asks for the first page and a returned cursor asks for the page
                // after it. TAKE_COUNT sets the page size.
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
            case VOTE_TOPIC:
                param.addParam("snsTopicId", snsTopicId);
                param.addParam("isSupport", isSupportTopic);
                break;
            case VOTE_CANCEL_TOPIC_PRAISE:
                param.addParam("snsTopicId", snsTopicId);
                break;
            case REPLY:
                param.addParam("snsTopicId", snsTopicId);
                param.addParam("content", inputContent);
                param.addParam("longitude", F.longitude);
                param.addParam("latitude", F.latitude);
                param.addParam("lbsProvince", F.lbsProvince);
                param.addParam("lbsCity", F.lbsCity);
                param.addParam("location", F.location);
                break;
            case VOTE_REPLY:
                param.addParam("snsReplyId", snsReplyId);
                param.addParam("isSupport", isSupportReply);
                break;
            case VOTE_CANCEL_REPLY_PRAISE:
                param.addParam("snsReplyId", snsReplyId);
                break;
            case TO_REPLY:
                // Unlike REPLY, this sends the id of the reply being answered instead of the topic
                // id.
                param.addParam("tosnsReplyId", snsReplyId);
                param.addParam("content", inputContent);
                param.addParam("longitude", F.longitude);
                param.addParam("latitude", F.latitude);
                param.addParam("lbsProvince", F.lbsProvince);
                param.addParam("lbsCity", F.lbsCity);
                param.addParam("location", F.location);
                break;
            case REMOVE_TOPIC:
                param.addParam("snsTopicId", snsTopicId);
                break;
            case REMOVE_REPLY:
                param.addParam("snsReplyId", snsReplyId);
                break;
            case SHARE_COMPLETE:
                // Reports the topic id together with the shareTo label set by the share callback.
                param.addParam("shareIdType", 1);
                param.addParam("shareId", snsTopicId);
                param.addParam("shareTo", shareTo);
                break;
        }
        loadData(param);
    }

    /**
     * Handles every API result. A null json returns right after the load-more spinner is stopped,
     * and any unsuccessful result leaves the screen as it was.
     */
    @Override
    protected void disposeResult(API api, String json) {
        // Stops the load-more spinner only once a reply page has come in, because that is the only
        // time load-more can be running.
        if (!takenId.equals("")) {
            mReplyListView.stopLoadMore();
        }

        if (json == null) {
            return;
        }

        switch (api) {
            case GET_TOPIC:
                ResultGetTopic resultGetTopic = fromJson(json, ResultGetTopic.class);
                if (!resultGetTopic.isSuccess()) {
                    showToast(resultGetTopic.getFriendlyMessage());
                    return;
                }

                // The content is shown only after the topic loads, and the first reply page is
                // then requested, so replies always come after the header data.
                topic = resultGetTopic.getData();
                topicUserName = topic.getUser().getName();
                headerView.setContent(topic);
                mReplyAdapter.setTopicUserId(topic.getUser().getUserId());
                mCircleProgressBar.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
                loadData(API.GET_REPLIES, false);
                break;
            case GET_REPLIES:
                ResultGetReplies resultGetReplies = fromJson(json, ResultGetReplies.class);
                if (!resultGetReplies.isSuccess()) {
                    return;
                }

                List<Reply> replies = resultGetReplies.getData().getReplies();
                // An empty page after the first page shows a no-more-data toast. An empty first
                // page shows nothing.
                if (replies.size() > 0) {
                    mReplyList.addAll(replies);
                } else if (!takenId.equals("")) {
                    showToast(R.string.no_more_data);
                }

                // Load-more stays on only when the page was full. For example, with TAKE_COUNT 10,
                // a page of 7 replies turns it off.
                mReplyListView.setPullLoadEnable(replies.size() == TAKE_COUNT);
                mReplyAdapter.notifyDataSetChanged();
                // The cursor is saved for the next onLoadMore.
                takenId = resultGetReplies.getData().getTakenId();
                break;
            case VOTE_TOPIC:
            case VOTE_REPLY:
                Result voteResult = fromJson(json, Result.class);
                if (!voteResult.isSuccess()) {
                    return;
                }

                // VOTE_TOPIC and VOTE_REPLY share this case, so isVoteTopic, set by the last vote
                // callback, decides whether the header or the reply row is updated.
                if (isVoteTopic) {
                    headerView.succeed2Support(isSupportTopic);
                    topic.setPartReplies(mReplyList);
                } else {
                    mReplyAdapter.succeed2Support(handledPos, isSupportReply);
                    succeed2SupportForAdapter(handledPos, isSupportReply);
                }
                // Posts the updated topic on EventBus so other subscribers get the new vote state.
                EventBus.getDefault().post(topic);
                break;
            case VOTE_CANCEL_TOPIC_PRAISE:
                if (!fromJson(json, Result.class).isSuccess()) {
                    return;
                }
                headerView.succeed2Support(isSupportTopic);
                topic.setPartReplies(mReplyList);
                EventBus.getDefault().post(topic);
                break;
            case REPLY:
            case TO_REPLY:
                ResultReply reply = fromJson(json, ResultReply.class);
                showToast(reply.getFriendlyMessage());
                if (!reply.isSuccess()) {
                    return;
                }

                hideReplyLayout();
                // A new reply goes to the top of the list, and the header updates its reply
                // display.
                mReplyList.add(0, reply.getData());
                mReplyAdapter.notifyDataSetChanged();
                headerView.succeed2Reply();
                topic.setPartReplies(mReplyList);
                EventBus.getDefault().post(topic);
                break;
            case VOTE_CANCEL_REPLY_PRAISE:
                if (!fromJson(json, Result.class).isSuccess()) {
                    return;
                }
                mReplyAdapter.succeed2Support(handledPos, isSupportReply);
                succeed2SupportForAdapter(handledPos, isSupportReply);
                EventBus.getDefault().post(topic);
                break;
            case REMOVE_TOPIC:
                Result resultRemoveTopic = fromJson(json, Result.class);
                showToast(resultRemoveTopic.getFriendlyMessage());
                if (!resultRemoveTopic.isSuccess()) {
                    return;
                }

                // Deleting the topic posts a refresh event and closes this screen.
                EventBus.getDefault().post(new TopicRefreshEvent());
                finish();
                break;
            case REMOVE_REPLY:
                Result resultRemoveReply = fromJson(json, Result.class);
                showToast(resultRemoveReply.getFriendlyMessage());
                if (!resultRemoveReply.isSuccess()) {
                    return;
                }

                // Removes the item at the index stored by onDeleteReply. The list must not have
                // changed since then, or a different reply is removed.
                mReplyList.remove(handledPos);
                mReplyAdapter.notifyDataSetChanged();
                headerView.succeedRemove2Reply();
                topic.setPartReplies(mReplyList);
                EventBus.getDefault().post(topic);
                break;
            case SHARE_COMPLETE:
                showToast(fromJson(json, Result.class).getFriendlyMessage());
                break;
        }
    }

    /**
     * Copies the current reply list into the topic after a reply vote, so the topic posted next
     * carries it.
     */
    public void succeed2SupportForAdapter(int handledPos, boolean isSupportReply) {
        Reply reply = mReplyList.get(handledPos);
        topic.setPartReplies(mReplyList);
    }

    /**
     * Back closes one layer at a time: the photo viewer animates closed first, then the reply
     * panel closes and its text is cleared, and only then does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (mParent.isShown()) {
            mBg.startAnimation(out);
            viewContainer.get(currentPos).animaTo(infoTo, new Runnable() {
                @Override
                public void run() {
                    mParent.setVisibility(View.GONE);
                }
            });
        } else if (replyContainer != null && replyContainer.isShown()) {
            replyContainer.setVisibility(View.GONE);
            etInput.setText("");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One PhotoView per photo, rebuilt by each browsePhotos call; the pager adapter and
     * onBackPressed index into it.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();

    /**
     * Opens the full-screen viewer at currentPos. infoTo is the geometry the views animate from on
     * open and back to on close.
     */
    public void browsePhotos(final List<Photo> photos, int currentPos, Info infoTo) {
        this.infoTo = infoTo;
        this.currentPos = currentPos;
        // Views from an earlier browse are dropped, so indexes always match the new photos list.
        viewContainer.clear();
        for (Photo photo : photos) {
            final PhotoView view = new PhotoView(this);
            view.enable();
            ImageLoaderUtil.display(this, photo.getUrl(), view, options);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no saved geometry, a tap just hides the viewer without animation.
                    if (TopicDetailActivity.this.infoTo == null) {
                        mParent.setVisibility(View.GONE);
                    } else {
                        mBg.startAnimation(out);
                        view.animaTo(TopicDetailActivity.this.infoTo, new Runnable() {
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

        // currentPos must be a valid index into photos, or get throws before the viewer appears.
        viewContainer.get(currentPos).animaFrom(infoTo);

        // The pager hands out the prebuilt views, adding or removing them from the container
        // without creating new ones.
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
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
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        // The viewer is made visible last, once the adapter, position and indicator are in place.
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPos = position;
    }

    /**
     * Each emoji page is 7 columns by 3 rows, so 21 cells, which matches the 21 used in the paging
     * code below.
     */
    private static final int LINE_EMOJI_COUNT = 7;
    private View emojiContainer;
    private View replyContainer;
    private EditText etInput;
    private IconFontTextView iftShowEmoji;
    private IconFontTextView iftShowSoftInput;
    private EmojiViewPager viewPager;
    private CirclePageIndicator indicator;
    private List<Emoji> emojiList;
    private List<View> gridViewList = new ArrayList<>();
    private EmojiPageAdapter adapter;
    /**
     * Start index in emojiList of the next grid page while pages are being built.
     */
    private int next = 0;
    /**
     * Number of cells on the last emoji page; onItemClick uses it to find the last cell there.
     */
    private int lastPageCount;
    /**
     * Keeps the reply panel views and emoji pages from being built more than once.
     */
    private boolean isInit;
    private String inputContent;

    /**
     * Builds the panel lazily on first use, then opens it with the emoji panel shown and the emoji
     * icon hidden.
     */
    private void showReplyLayout() {
        if (!isInit) {
            initEmojiData();
        }

        String hint = "回复" + userName + ":";
        etInput.setHint(hint);
        replyContainer.setVisibility(View.VISIBLE);
        iftShowEmoji.setVisibility(View.GONE);
        iftShowSoftInput.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the keyboard only when the emoji panel is hidden, that is, when typing was in use.
     */
    private void hideReplyLayout() {
        replyContainer.setVisibility(View.GONE);
        etInput.setText("");
        // A toggle while the emoji panel is showing would bring the keyboard up instead of down.
        if (emojiContainer.getVisibility() != View.VISIBLE) {
            toggleSoftInput();
        }
    }

    /**
     * Finds the reply panel views and builds the emoji pages. The adapter must exist before
     * setAdapter, so getView runs first.
     */
    private void initEmojiData() {
        replyContainer = findViewById(R.id.reply_container);
        etInput = (EditText) findViewById(R.id.reply_main_layout_et_input);
        emojiContainer = findViewById(R.id.emoji_container);
        iftShowEmoji = (IconFontTextView) findViewById(R.id.reply_main_layout_ift_show_emoji);
        iftShowSoftInput = (IconFontTextView) findViewById(R.id.reply_main_layout_ift_show_soft_input);
        viewPager = (EmojiViewPager) findViewById(R.id.emoji_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.emoji_indicator);

        getView();

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        isInit = true;
    }

    private void getView() {
        emojiList = EmojiJsonTool.parseEmojiData(this);
        // the last entry is inserted as the final cell of every page of 21
        Emoji emoji = emojiList.get(emojiList.size() - 1);
        // The list grows inside the loop. For 45 parsed entries, i=21 adds a copy at 20 to make
        // 46, i=42 adds one at 41 to make 47, and the loop ends before i=63.
        for (int i = 1; i < emojiList.size(); i++) {
            if (i % 21 == 0) {
                emojiList.add(i - 1, emoji);
            }
        }
        getGridView();
    }

    /**
     * Cuts emojiList into pages of 21 cells, one GridView each. The last page takes whatever is
     * left.
     */
    private void getGridView() {
        boolean hasNext = true;

        while (hasNext) {
            GridView view = new GridView(this);
            // End index, exclusive, of the page being built.
            int curSize = next + 21;

            // This is the last page when its end reaches or passes the list size. With 47 entries
            // the pages are 0–21, 21–42 and 42–47.
            if (emojiList.size() == 0 || (curSize >= emojiList.size())) {
                int value = curSize - emojiList.size();

                // value is how far curSize passes the list end; in the 47-entry example, 63 − 47 =
                // 16.
                if (value <= 21) {
                    view.setNumColumns(LINE_EMOJI_COUNT);
                    view.setAdapter(new EmojiAdapter(this, emojiList.subList(next,
                            emojiList.size())));
                    // After the last page, next points at the final entry and is not used again,
                    // because the loop ends.
                    next = emojiList.size() - 1;
                    // This works out to size − next before the update: 47 − 63 + 21 = 5 cells on
                    // the last page.
                    lastPageCount = emojiList.size() - curSize + 21;
                    gridViewList.add(view);
                }
                hasNext = false;
            } else {
                view.setNumColumns(LINE_EMOJI_COUNT);
                view.setAdapter(new EmojiAdapter(this, emojiList.subList(next, curSize)));
                next = curSize;
                gridViewList.add(view);
            }

            // Every grid reports taps to onItemClick, which turns the cell position back into a
            // list index.
            view.setOnItemClickListener(this);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(5);
            view.setVerticalSpacing(0);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(35, 35, 35, 35);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
        }

        adapter = new EmojiPageAdapter(gridViewList);
    }

    /**
     * Cell 20 of a page and the last cell of the last page hold the copied last entry and act as
     * delete. Every other cell appends its emoji code.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 20) {
            delete();
        } else if ((viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1)
                && (position == lastPageCount - 1)) {
            delete();
        } else {
            // Maps the page and cell to a list index, for example page 1 and cell 3 give 1 × 21 +
            // 3 = 24.
            int index = (viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3) + position;
            Emoji emoji = emojiList.get(index);
            etInput.append(emoji.getCode());
        }
    }

    /**
     * Removes the character before the cursor. It does nothing while the cursor sits at
     * position 0.
     */
    private void delete() {
        int selection = etInput.getSelectionStart();
        // Deleting only when the cursor is past 0 keeps selection − 1 from going negative.
        if (selection > 0) {
            String text = etInput.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            etInput.getEditableText().delete(selection - 1, selection);
        }
    }

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so callers
     * flip the state without knowing it.
     */
    private void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS lets the toggle leave the keyboard up when it was shown on purpose by
        // the user.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Keeps the emoji panel and the keyboard from showing together: showing the keyboard hides the
     * panel, and hiding the keyboard brings the panel back.
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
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

    /**
     * Marks the vote as a topic vote before the request, so the result updates the header.
     */
    @Override
    public void onCancelVoteTopic(boolean isSupport) {
        isVoteTopic = true;
        isSupportTopic = isSupport;
        loadData(API.VOTE_CANCEL_TOPIC_PRAISE, false);
    }

    @Override
    public void onVoteTopic(boolean isSupport) {
        isVoteTopic = true;
        isSupportTopic = isSupport;
        loadData(API.VOTE_TOPIC, false);
    }

    @Override
    public void onReplyTopic(String userName) {
        isReplyTopic = true;
        this.userName = userName;
        showReplyLayout();
    }

    @Override
    public void onDeleteTopic() {
        mAlertView.show();
    }

    /**
     * A reply vote with isSupport true is sent as VOTE_REPLY, and one with false is sent as a
     * praise cancel. Both results update the row at handledPos.
     */
    @Override
    public void onVoteReply(int position, long snsReplyId, boolean isSupport) {
        isVoteTopic = false;
        handledPos = position;
        this.snsReplyId = snsReplyId;
        isSupportReply = isSupport;
        if (isSupportReply) {
            loadData(API.VOTE_REPLY, false);
        } else {
            loadData(API.VOTE_CANCEL_REPLY_PRAISE, false);
        }
    }

    /**
     * Saves the target reply id so the send button builds TO_REPLY for it.
     */
    @Override
    public void onReplyReply(long snsReplyId, String userName) {
        isReplyTopic = false;
        this.snsReplyId = snsReplyId;
        this.userName = userName;
        showReplyLayout();
    }

    /**
     * Saves the row and id first, because the delete confirmation runs later and REMOVE_REPLY
     * reads both.
     */
    @Override
    public void onDeleteReply(int position, long snsReplyId) {
        handledPos = position;
        this.snsReplyId = snsReplyId;
        mAlertReplyView.show();
    }

    /**
     * Each share callback records its target label and then shares the topic's shared data through
     * the base class.
     */
    @Override
    public void onWeChatShare() {
        shareTo = "微信";
        shareViaWeChat(topic.getSharedData());
    }

    @Override
    public void onWeChatMomentsShare() {
        shareTo = "朋友圈";
        shareViaWeChatMoments(topic.getSharedData());
    }

    @Override
    public void onSinaWeiboShare() {
        shareTo = "新浪微博";
        shareViaSinaWeibo(topic.getSharedData());
    }

    @Override
    public void onQqShare() {
        shareTo = "QQ好友";
        shareViaQq(topic.getSharedData());
    }

    @Override
    public void onEmailShare() {
        shareTo = "邮件";
        shareViaEmail(topic.getSharedData());
    }

    @Override
    public void onQZoneShare() {
        shareTo = "QQ空间";
        shareViQZone(topic.getSharedData());
    }

    /**
     * Reports a finished share to the server only for a logged-in user.
     */
    @Override
    protected void shareComplete() {
        if (F.isLogin()) {
            loadData(API.SHARE_COMPLETE, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus so FinishCurrentInfo events reach onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Treats the event like a back press, so an open viewer or reply panel closes before the
     * activity does.
     */
    public void onEventMainThread(FinishCurrentInfo info) {
        onBackPressed();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_topic_detail;
    }
}
