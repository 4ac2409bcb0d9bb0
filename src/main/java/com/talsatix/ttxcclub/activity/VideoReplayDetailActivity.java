/*
 * Shows a single video comment with its paged list of replies, and lets the user reply to it,
 * reply to a reply, delete either one, and browse attached photos full screen. Startup reads the
 * comment id and video id from the intent, builds the views, and requests the one comment; a
 * successful result then triggers the first reply-page request. Each request goes through
 * loadData, initParams fills in the request fields, and disposeResult handles the response, often
 * by refreshing the reply list. The action-sheet callbacks and the adapter and header callbacks
 * store the target reply id in shared fields before a request reads it. The reply box and emoji
 * pager are built lazily the first time the reply layout opens.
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

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EmojiAdapter;
import com.talsatix.ttxcclub.adapter.EmojiPageAdapter;
import com.talsatix.ttxcclub.adapter.VideoReplayDetailAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ShareMenuDialog;
import com.talsatix.ttxcclub.model.Emoji;
import com.talsatix.ttxcclub.model.FinishCurrentInfo;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.RemoverVideoCommentEvent;
import com.talsatix.ttxcclub.model.Replies;
import com.talsatix.ttxcclub.model.TopicRefreshEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetVideoComments;
import com.talsatix.ttxcclub.result.ResultVideoCommentReplyList;
import com.talsatix.ttxcclub.util.EmojiJsonTool;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.view.EmojiViewPager;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.talsatix.ttxcclub.view.KeyboardListenerView;
import com.talsatix.ttxcclub.view.VideoReplayDetailHeaderView;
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

public class VideoReplayDetailActivity extends DataLoadActivity
		implements View.OnClickListener,
		WaterDropListView.IWaterDropListViewListener,
        ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener,
		KeyboardListenerView.KeyboardStateChangedListener,
		VideoReplayDetailAdapter.OnTopicDetailReplyActionListener,
		VideoReplayDetailHeaderView.OnTopicDetailActionListener {
	/**
	 * Columns per emoji grid; each emoji page holds three rows, so 7 * 3 = 21 slots.
	 */
	private static final int LINE_EMOJI_COUNT = 7;
	/**
	 * The comment shown in the header; it is null until the single-comment request returns at
	 * least one item.
	 */
	private ResultGetVideoComments.Data.Items topic;
	private VideoReplayDetailAdapter mReplyAdapter;
	private WaterDropListView mReplyListView;
	private VideoReplayDetailHeaderView headerView;
	private CircleProgressBar mCircleProgressBar;
	private boolean isSupportTopic;
	private boolean isVoteTopic;
	private boolean isInit;
	private boolean isReplyTopic;
	private View contentView;
	private String inputContent;
	private String userName;
	private String commentUserName;
	private List<Replies> mReplyList;
	private List<Replies> mCommentReplyList=new ArrayList<>();
	/**
	 * Paging cursor taken from the last reply-page response; the empty string marks a first-page
	 * load.
	 */
	private String takenId="";
	private boolean isSupportReply;
	private KeyboardListenerView keyboardListenerView;
	/**
	 * Reply being answered or deleted; 0 means the reply targets the comment itself.
	 */
	private long vodVideoCommentReplyId;
	private long vodVideoCommentId;
    private String clickVodVideoId;
	private DisplayImageOptions options;
    private View mBg;
    private View mParent;
    /**
     * Number of slots on the final emoji page, so onItemClick can find that page's trailing delete
     * slot.
     */
    private int lastPageCount;
    /**
     * Background fade-in and fade-out for the photo viewer, both set to 500 ms in initView.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    /**
     * Position of the tapped thumbnail; the viewer zooms out to it when it closes.
     */
    private Info infoTo;
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
    private CirclePageIndicator mIndicator;
    private ViewPager mPhotoPager;
    /**
     * Photo currently visible in the viewer, kept up to date by onPageSelected so that closing
     * animates the right view.
     */
    private int currentPos;
    private int handledPos;
	private View emojiContainer;
	private View replyContainer;
	private EditText etInput;
	private EmojiViewPager viewPager;
	private IconFontTextView iftShowEmoji;
	private CirclePageIndicator indicator;
	private IconFontTextView iftShowSoftInput;
	private EmojiPageAdapter adapter;
	private List<Emoji> emojiList;
	private List<View> gridViewList=new ArrayList<View>();
	private AlertView mAlertView;
	private  AlertView mAlertViewReplay;
	/**
	 * Start index of the next emoji page to build; it persists across calls, so the grids are
	 * built once only, guarded by isInit.
	 */
	private int next = 0;
	private long snsReplyId;
	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
		loadData(API.GET_VOD_VIDEO_COMMENTS_FOR_ONE, false);
	}

	private void loadExtraData() {
		Bundle extras=getIntent().getExtras();
		// Without extras the ids keep their defaults (0 and null), and the request goes out with
		// those values.
		if(extras==null){
			return;
		}
		vodVideoCommentId=extras.getLong("videoComment_id");
        clickVodVideoId=extras.getString("vod_video_id");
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
		keyboardListenerView = (KeyboardListenerView) findViewById(R.id.topic_detail_keyboard_listener_view);
		contentView=findViewById(R.id.topic_detail_content);
		mReplyList=new ArrayList<>();
		mReplyListView = (WaterDropListView) findViewById(R.id.topic_detail_reply_listview);
        headerView = new VideoReplayDetailHeaderView(this);
        mReplyListView.addHeaderView(headerView);
		mReplyAdapter = new VideoReplayDetailAdapter(this,mReplyList);
		mReplyListView.setAdapter(mReplyAdapter);
        mReplyListView.setPullRefreshEnable(false);
		mReplyListView.setPullLoadEnable(false);
		mCircleProgressBar=(CircleProgressBar)findViewById(R.id.topic_detail_progressbar);
        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // Converts a 15 dp gap between photo pages into pixels using the screen density.
        mPhotoPager.setPageMargin((int)(getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);

		// Action sheet for deleting the whole comment; only index 0 exists, and it starts the
		// removal request.
		mAlertView = new AlertView(null, null, "取消", new String[]{"删除该评论"}, null, this,
				AlertView.Style.ActionSheet, new OnItemClickListener() {
			public void onItemClick(Object o, int position) { //position从0开始
			if (position != AlertView.CANCELPOSITION){
				switch (position){
					case 0:
						loadData(API.REMOVE_VIDEO_COMMENT,true);
						break;
				}

			}
		}
		});


		// Action sheet for deleting one reply; the request reads vodVideoCommentReplyId, which
		// onRemoveReply sets just before showing it.
		mAlertViewReplay = new AlertView(null, null, "取消", new String[]{"删除该回复"}, null, this,
				AlertView.Style.ActionSheet, new OnItemClickListener() {
			public void onItemClick(Object o, int position) {
				if (position != AlertView.CANCELPOSITION){
					switch (position){
						case 0:
							loadData(API.REMOVE_VIDEO_COMMENT_REPLAY,true);
							break;
					}
				}
			}
		});
	}

	private void setListener() {
		int[] listenerIds = {
				R.id.topic_detail_btn_back,
				R.id.topic_detail_btn_right_menu,
				R.id.topic_detail_btn_reply,
				R.id.reply_main_layout_ift_show_emoji,
				R.id.reply_main_layout_ift_show_soft_input,
				R.id.reply_main_layout_btn_cancel,
				R.id.reply_main_layout_btn_send
		};
		for (int listenerId : listenerIds) {
			findViewById(listenerId).setOnClickListener(this);
		}
		mReplyListView.setWaterDropListViewListener(this);
        // The listener is registered on the indicator, which browsePhotos later binds to the photo
        // pager, so page selections update currentPos.
        mIndicator.setOnPageChangeListener(this);
		keyboardListenerView.setKeyboardStateChangedListener(this);
		mReplyAdapter.setOnTopicDetailReplyActionListener(this);
		headerView.setOnTopicDetailActionListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reply_main_layout_btn_send:
				// The text must be captured before hideReplyLayout, which clears the input field.
				inputContent = etInput.getText().toString();
				if(TextUtils.isEmpty(inputContent)){
					showToast("请输入回复内容");
					return;
				}
				// Rejects messages with more than eight emoji as counted by EmojiUtil; exactly
				// eight is allowed.
				if (EmojiUtil.emojiCount(inputContent)>8){
					showToast("表情最多不能超过8个");
					return;
				}
				hideReplyLayout();
				loadData(API.REPLY_COMMENT, true);
				break;
			case R.id.reply_main_layout_btn_cancel:
				hideReplyLayout();
				break;
			case R.id.topic_detail_btn_reply:
				// Replying from the bottom button targets the comment itself, so the reply id is
				// reset to 0.
				isReplyTopic=true;
				vodVideoCommentReplyId=0;
				userName=commentUserName;
				showReplyLayout();
				break;
			case R.id.topic_detail_btn_back:
				onBackPressed();
				break;
			case R.id.reply_main_layout_ift_show_emoji:
				iftShowEmoji.setVisibility(View.GONE);
				iftShowSoftInput.setVisibility(View.VISIBLE);
				emojiContainer.setVisibility(View.VISIBLE);
				// Toggling rather than hiding, because the keyboard is assumed to be open when the
				// emoji button is visible.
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

	private void showShareMenuDialog() {
		final ShareMenuDialog dialog = new ShareMenuDialog(this);
		Display d = getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Stretches the share dialog to the full display width.
		params.width = d.getWidth();
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	@Override
	public void onRefresh() {
		// Clearing the cursor and list makes the next response rebuild the reply list from the
		// first page.
		takenId="";
		mReplyList.clear();
		mReplyAdapter.notifyDataSetChanged();
		loadData(API.GET_VODVIDEO_COMMENT_COMMENT_REPLYLIST,false);
	}

	@Override
	public void onLoadMore() {
		loadData(API.GET_VODVIDEO_COMMENT_COMMENT_REPLYLIST, false);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
			// Requests exactly one comment, by its id, within the clicked video.
			case GET_VOD_VIDEO_COMMENTS_FOR_ONE://获取点击评论及查询评论下回复
				param.addParam("vodVideoId", clickVodVideoId);
				param.addParam("takenId",null);
				param.addParam("takeCount", 1);
				param.addParam("vodVideoCommentId", vodVideoCommentId);
				break;
			case GET_VODVIDEO_COMMENT_COMMENT_REPLYLIST://查询评论回复
				param.addParam("takenId", takenId);
				param.addParam("takeCount", TAKE_COUNT);
				param.addParam("vodVideoCommentId", vodVideoCommentId);
				break;
			// Sends both ids; a reply id of 0 posts to the comment itself, while a non-zero id
			// answers that reply.
			case REPLY_COMMENT://回复评论
				param.addParam("vodVideoCommentId", vodVideoCommentId);
				param.addParam("vodVideoCommentReplyId", vodVideoCommentReplyId);
				param.addParam("content", inputContent);
				break;
			case REMOVE_VIDEO_COMMENT://删除评论
				param.addParam("vodVideoCommentId", vodVideoCommentId);
				break;
			case REMOVE_VIDEO_COMMENT_REPLAY://删除回复
				param.addParam("vodVideoCommentReplyId", vodVideoCommentReplyId);
				break;
		}
		// Every API, matched or not, is passed on to the loader after its fields are added.
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// A non-empty cursor means a page was already loaded, so this response may end a
		// load-more, and the footer spinner is stopped.
		if(!takenId.equals("")){
			mReplyListView.stopLoadMore();
		}
		if (result == null) {
			return;
		}
		switch (api) {
			case GET_VOD_VIDEO_COMMENTS_FOR_ONE:
				ResultGetVideoComments mResultCommentslist = fromJson(result,ResultGetVideoComments.class);
				if (!mResultCommentslist.isSuccess()) {
					return;
				}
                List<ResultGetVideoComments.Data.Items> list=mResultCommentslist.getData().getItems();
                int s=list.size();
                // With no items the method returns early, so the progress bar stays visible and no
                // replies are requested.
                if(s>0){
					topic = list.get(0);
					headerView.setContent(topic);
					commentUserName=topic.getUser().getName();
				} else {
					return;
				}
				mReplyAdapter.setTopicUserId(topic.getUser().getUserId());
				mCircleProgressBar.setVisibility(View.INVISIBLE);
				contentView.setVisibility(View.VISIBLE);
				// Reply loading is chained here so that topic is set before the reply-list branch
				// writes to it.
				loadData(API.GET_VODVIDEO_COMMENT_COMMENT_REPLYLIST, false);
				break;
			case GET_VODVIDEO_COMMENT_COMMENT_REPLYLIST://获取回复评论列表
				ResultVideoCommentReplyList mResultTopicReplyList = fromJson(result, ResultVideoCommentReplyList.class);
				if (!mResultTopicReplyList.isSuccess()) {
					return;
				}
				List<Replies> replyList = mResultTopicReplyList.getData().getItems();
				if (replyList.size() > 0) {
					mReplyList.addAll(replyList);
				} else if(!takenId.equals("")){
					showToast(R.string.no_more_data);
				}
				// Load-more stays enabled only when a full page came back; for example, with
				// TAKE_COUNT 10, a page of 7 disables it.
				mReplyListView.setPullLoadEnable(replyList.size() == TAKE_COUNT);
                mReplyAdapter.notifyDataSetChanged();
				takenId = mResultTopicReplyList.getData().getTakenId();
                // The header and any EventBus subscribers receive the whole accumulated list, not
                // only the new page.
                topic.setReplies(mReplyList);
                topic.setReplyCount(mReplyList.size());
                headerView.setContent(topic);
                EventBus.getDefault().post(topic);
				break;
			case REPLY_COMMENT://回复评论
				Result resultReplyTopic = fromJson(result,Result.class);
				if (!resultReplyTopic.isSuccess()) {
							showToast(resultReplyTopic.getFriendlyMessage());
					return;
				}
				// A successful reply reloads the reply list from the start so that the new reply
				// appears.
				onRefresh();
				break;

			case REMOVE_VIDEO_COMMENT://删除评论
				Result resultRemoveVideoComment = fromJson(result,Result.class);
				if (!resultRemoveVideoComment.isSuccess()) {
					showToast(resultRemoveVideoComment.getFriendlyMessage());
					return;
				}
				RemoverVideoCommentEvent event = new RemoverVideoCommentEvent();
				event.setVodVideoCommentId(vodVideoCommentId);
				// Tells other screens which comment was removed before this screen closes.
				EventBus.getDefault().post(event);
				finish();
				break;
			case REMOVE_VIDEO_COMMENT_REPLAY://删除回复
				Result resultRemoveVideoCommentReplay = fromJson(result,Result.class);
				if (!resultRemoveVideoCommentReplay.isSuccess()) {
					showToast(resultRemoveVideoCommentReplay.getFriendlyMessage());
					return;
				}
				// Clears the deleted reply id so that a later reply does not target it.
				vodVideoCommentReplyId = 0;
				onRefresh();
				break;
			case REMOVE_TOPIC:
				Result removeTopicResult = fromJson(result,Result.class);
				// The server message is shown whether the removal succeeded or failed.
				showToast(removeTopicResult.getFriendlyMessage());
				if (!removeTopicResult.isSuccess()) {
					return;
				}
				EventBus.getDefault().post(new TopicRefreshEvent());
				finish();
				break;
		}
	}

    @Override
    public void onBackPressed() {
		// Back closes layers in order: the photo viewer first, then the reply box, and only then
		// the activity.
		if (mParent.isShown()) {
			mBg.startAnimation(out);
            viewContainer.get(currentPos).animaTo(infoTo, new Runnable() {
				@Override
				public void run() {
                    mParent.setVisibility(View.GONE);
				}
			});
		} else if (replyContainer!=null&&replyContainer.isShown()) {
			replyContainer.setVisibility(View.GONE);
			etInput.setText("");
		} else {
			super.onBackPressed();
		}
	}

    /**
     * Builds one zoomable view per photo and opens the viewer at currentIndex, which must be a
     * valid index into photos. Tapping any photo fades the background and zooms back to infoF.
     */
    public void browsePhotos(final List<Photo> photos, int currentIndex, Info infoF){
        this.infoTo = infoF;
        this.currentPos = currentIndex;
        viewContainer.clear();
        for (Photo photo : photos) {
            final PhotoView view = new PhotoView(VideoReplayDetailActivity.this);
            view.enable();
			ImageLoaderUtil.display(VideoReplayDetailActivity.this, photo.getUrl(), view, options);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no source position there is nothing to animate back to, so the viewer
                    // just hides.
                    if (infoTo == null) {
                        mParent.setVisibility(View.GONE);
                        return;
                    }
                    mBg.startAnimation(out);
                    view.animaTo(infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                        }
                    });
                }
            });
            viewContainer.add(view);
        }
        // Zooms the selected photo out from its thumbnail position before the pager shows it.
        viewContainer.get(currentIndex).animaFrom(infoTo);
        mPhotoPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position){
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }
        });
        mPhotoPager.setCurrentItem(currentIndex);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        currentPos = position;
    }

	private void showReplyLayout() {
		// The reply and emoji views are bound on first use; later calls reuse them.
		if(!isInit){
			initEmojiData();
		}
		etInput.setHint("");
		replyContainer.setVisibility(View.VISIBLE);
		iftShowEmoji.setVisibility(View.GONE);
		iftShowSoftInput.setVisibility(View.VISIBLE);
		// Opens with the emoji panel showing rather than the keyboard.
		emojiContainer.setVisibility(View.VISIBLE);
	}

	private void hideReplyLayout() {
		replyContainer.setVisibility(View.GONE);
		etInput.setText("");
		// When the emoji panel is hidden the keyboard is taken to be open, so it is toggled
		// closed.
		if(emojiContainer.getVisibility()!=View.VISIBLE){
			toggleSoftInput();
		}
	}

	private void initEmojiData() {
		replyContainer=findViewById(R.id.reply_container);
		etInput = (EditText) findViewById(R.id.reply_main_layout_et_input);
		emojiContainer = findViewById(R.id.emoji_container);
		iftShowEmoji = (IconFontTextView) findViewById(R.id.reply_main_layout_ift_show_emoji);
		iftShowSoftInput = (IconFontTextView) findViewById(R.id.reply_main_layout_ift_show_soft_input);
		viewPager = (EmojiViewPager) findViewById(R.id.emoji_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.emoji_indicator);
		// Builds the emoji grids and their adapter; the pager and indicator below depend on the
		// adapter being set.
		getView();
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		isInit=true;
	}

	private void getView() {
		emojiList = EmojiJsonTool.parseEmojiData(this);
		// Copies the list's final entry into slot 20 of every 21-slot page; onItemClick treats
		// slot 20 as delete.
		Emoji mEmoji = emojiList.get(emojiList.size() - 1);
		for (int i = 1; i < emojiList.size(); i++) {
			// Inserting shifts later items, and the loop bound uses the growing size; for example,
			// i=21 inserts at 20, and then i=42 inserts at 41, the last slot of page 1.
			if (i % (LINE_EMOJI_COUNT * 3) == 0) {
				emojiList.add(i - 1, mEmoji);
			}
		}
		getGridView();
	}

	/**
	 * Slices emojiList into pages of 21. For example, with 50 entries the pages are [0,21),
	 * [21,42) and [42,50); the last has 8 items, and lastPageCount = (50 - 63) + 21 = 8.
	 */
	private void getGridView() {
		boolean hasEmpty = true;
		while (hasEmpty) {
			GridView view = new GridView(this);
			int end = next + LINE_EMOJI_COUNT * 3;
			if (emojiList.size() == 0 || end >= emojiList.size()) {
				// Stops without adding a page when the previous page already reached the end of
				// the list.
				if (end - emojiList.size() > LINE_EMOJI_COUNT * 3) {
					hasEmpty = false;
				} else {
					view.setNumColumns(LINE_EMOJI_COUNT);
					view.setAdapter(new EmojiAdapter(this, emojiList.subList(next, emojiList.size())));
					next = emojiList.size() - 1;
					// Remaining item count on the final page, computed as the overshoot of end
					// subtracted from a full page.
					lastPageCount = (emojiList.size() - end) + (LINE_EMOJI_COUNT * 3);
					gridViewList.add(view);
					hasEmpty = false;
				}
			} else {
				view.setNumColumns(LINE_EMOJI_COUNT);
				view.setAdapter(new EmojiAdapter(this, emojiList.subList(next,end)));
				next = end;
				gridViewList.add(view);
			}
			view.setOnItemClickListener(this);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(5);
			view.setVerticalSpacing(0);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(35, 35, 35, 35);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
		}
		adapter = new EmojiPageAdapter(gridViewList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Slot 20 on a full page holds the copied entry inserted by getView, so it deletes instead
		// of inserting.
		if (position == 20) {
			delete();
		}else if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
				&&  position == lastPageCount - 1) {
			delete();
		} else {
			// Maps the page and slot back to the list; for example, page 1 slot 3 gives 21 + 3 =
			// 24.
			int dataPosition = viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3;
			String name = emojiList.get(dataPosition + position).getCode();
			etInput.append(name);
		}
	}

	private void delete() {
		// Acts only when the cursor is past the start, and then removes the character before the
		// cursor.
		int start = etInput.getSelectionStart();
		if (start > 0) {
			String text = etInput.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				etInput.getEditableText().delete(start - 1, start);
			}
		}
	}

	private void toggleSoftInput() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard, so the result depends on whether it is currently shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onKeyboardStateChanged(int state) {
		switch (state) {
			// When the keyboard appears, the emoji panel hides and the emoji button returns, so
			// the two inputs never show together.
			case KeyboardListenerView.KEYBOARD_STATE_SHOW:
				// The null checks cover keyboard events that arrive before initEmojiData has bound
				// these views.
				if(iftShowEmoji!=null){
					iftShowEmoji.setVisibility(View.VISIBLE);
				}
				if(iftShowSoftInput!=null){
					iftShowSoftInput.setVisibility(View.GONE);
				}
				if(emojiContainer!=null){
					emojiContainer.setVisibility(View.GONE);
				}
				break;
			case KeyboardListenerView.KEYBOARD_STATE_HIDE:
				if(iftShowEmoji!=null){
					iftShowEmoji.setVisibility(View.GONE);
				}
				if(iftShowSoftInput!=null){
					iftShowSoftInput.setVisibility(View.VISIBLE);
				}
				if(emojiContainer!=null){
					emojiContainer.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public void onVoteTopic(boolean isVote) {
	}
	@Override
	public void onCancelVoteTopic(boolean isCancel) {
	}
	@Override
	public void onReplyTopic(String userName) {
		// Replies from the header target the comment, so the reply id is reset to 0.
		isReplyTopic=true;
		vodVideoCommentReplyId=0;
		this.userName=userName;
		showReplyLayout();
	}
	@Override
	public void onDeleteTopic() {
		mAlertView.show();
	}
	public void succeed2SupportForAdapter(int commentId,boolean isVote) {

	}
	@Override
	public void onRemoveReply(int pos,long replyId) {
		// Stores the reply to delete before the sheet opens; confirming it sends this id.
		vodVideoCommentReplyId = replyId;
		mAlertViewReplay.show();
	}


	@Override
	public void onReplyReply(long replyId, String userName) {
		// Answering a reply keeps its id so that REPLY_COMMENT sends it as vodVideoCommentReplyId.
		isReplyTopic = false;
		vodVideoCommentReplyId = replyId;
		this.userName = userName;
		showReplyLayout();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus delivers this on the main thread; it closes the top layer the same way the back key
	 * does.
	 */
	public void onEventMainThread(FinishCurrentInfo info){
		onBackPressed();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_video_replay_detail;
	}
}
