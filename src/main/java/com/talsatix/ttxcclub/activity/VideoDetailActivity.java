/*
 * Shows one on-demand video with its header details, a horizontal list of related videos, a paged
 * comment list and a reply panel with emoji pages. Every server call goes through loadData(API,
 * ...), initParams fills the request from fields set beforehand, and disposeResult applies each
 * response. A detail response fills the header, builds the media source and requests the first
 * comment page; that first comment response is what starts playback, guarded by isfirst. When
 * playback ends, the next related video is loaded the same way. Reply, delete and favourite
 * actions store their ids in fields before the request that reads them.
 */
package com.talsatix.ttxcclub.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EmojiAdapter;
import com.talsatix.ttxcclub.adapter.EmojiPageAdapter;
import com.talsatix.ttxcclub.adapter.VideoDetailTopicIncludeAdapter;
import com.talsatix.ttxcclub.adapter.VideoRelatedAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.dialog.ShareMenuForVideoDetailDialog;
import com.talsatix.ttxcclub.model.Emoji;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.RelatedVideos;
import com.talsatix.ttxcclub.model.RemoverVideoCommentEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetInitData;
import com.talsatix.ttxcclub.result.ResultGetVideoComments;
import com.talsatix.ttxcclub.result.ResultGetVideoDetail;
import com.talsatix.ttxcclub.util.EmojiJsonTool;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.videoUtil.DeviceUtils;
import com.talsatix.ttxcclub.view.ContainsEmojiEdiText;
import com.talsatix.ttxcclub.view.EmojiViewPager;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.talsatix.ttxcclub.view.KeyboardListenerView;
import com.google.android.exoplayer2.util.Util;
import com.jarvanmo.exoplayerview.ui.Assets;
import com.jarvanmo.exoplayerview.ui.ExoVideoPlaybackControlViewCommon;
import com.jarvanmo.exoplayerview.ui.ExoVideoViewCommon;
import com.jarvanmo.exoplayerview.ui.SimpleMediaSource;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频点播详情
 */

public class VideoDetailActivity extends ShareBaseActivity implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener, ShareMenuForVideoDetailDialog.OnShareMenuItemClickListener,
        AdapterView.OnItemClickListener, KeyboardListenerView.KeyboardStateChangedListener,
        VideoDetailTopicIncludeAdapter.OnTopicActionListener {

    /**
     * Id of the video whose detail, comments, praise and favourite requests are sent; it is
     * changed by related-item clicks and auto-advance before reloading.
     */
    private String vodVideoId;
    private WaterDropListView mReplyListView;
    private List<ResultGetVideoComments.Data.Items> mReplyList;
    private VideoDetailTopicIncludeAdapter mAdapter;
    private ResultGetVideoDetail.Data video;
    private AlertView mAlertView;
    private DisplayImageOptions options;
    private TextView tv_title, tv_relayed_video_count, tv_video_title, tv_praise, tv_look_count, tv_video_content, tv_video_content_2, tv_comment_count;
    private IconFontTextView bt_open, bt_close;
    private View title;
    private long snsClubId;
    /**
     * True until the first detail response that has a play URL, so the related list is appended
     * once and later detail loads only re-mark the playing item.
     */
    private boolean isAddReplayVideo = true;
    private RecyclerView mRecyclerView;
    private VideoRelatedAdapter videoEditAdapter;
    /**
     * Paging cursor for comments: "" asks for the first page, and each comment response replaces
     * it with the cursor the server returns.
     */
    private String takenId = "";
    private boolean islong = true;
    /**
     * Set before each detail load so the next first-page comment response starts playback and sets
     * pull-load, instead of only updating the more-data flag.
     */
    private boolean isfirst = true;
    private boolean isVertical = false;
    private ArrayList<Assets> assetList;
    /**
     * Related videos shown in the horizontal list, shared by reference with videoEditAdapter, so
     * changes here need notifyDataSetChanged.
     */
    private List<RelatedVideos> list = new ArrayList<RelatedVideos>();
    /**
     * Index in list of the video now playing, found by matching vodVideoId; notifyEnd advances it.
     */
    private int playingPosition;
    private LinearLayout layout_content, layout_fount;
    private String videoUrl, coverImgStr, summaryStr, titleStr, extension;

    /**
     * Comment targeted by delete, reply and single-comment refresh requests; set by the adapter
     * callbacks.
     */
    private long vodVideoCommentId;
    /**
     * Reply being answered inside a comment; onReplyTopic sets it to 0 when the comment itself is
     * answered.
     */
    private long vodVideoCommentReplyId;

    private boolean isVoteTopic;
    private boolean isSupportTopic;
    /**
     * Chooses REPLY_COMMENT instead of POST_VOD_VIDEO_ADD_COMMENT when the send button is pressed.
     */
    private boolean isReplyTopic;
    private boolean isFull = false;

    /**
     * Row in mReplyList to replace when the single-comment refresh comes back.
     */
    private int commentPosition;
    private SimpleMediaSource mediaSource;
    /**
     * Video id captured with a reply; the single-comment result is applied only if it still equals
     * vodVideoId.
     */
    private String clickVodVideoId;

    private LinearLayout layout_comment_count;

    private int praiseCount;

    private String editTextContent;
    private String inputContent;

    private boolean isPraised;

    private IconFontTextView image_praise;

    private ContainsEmojiEdiText containsEmojiEdiText;

    private TextView tv_user_name, tv_date;

    private CustomShapeImageView video_img_avatar;

    private int commentCount;

    private ExoVideoViewCommon videoView;
    private String strTitle;
    private String userName;
    private String dialogContent;
    private String defaultSharedLogo = "http://cdn.videoclub.example/logo_72_72.png";
    private KeyboardListenerView keyboardListenerView;
    private View replyContainer;
    private View emojiContainer;
    private EditText etInput;
    private IconFontTextView iftShowEmoji;
    private IconFontTextView iftShowSoftInput;
    private EmojiViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Seven columns per emoji grid; with three rows this gives the 21 cells per page used by
     * getGridView and onItemClick.
     */
    private static final int LINE_EMOJI_COUNT = 7;
    private List<Emoji> emojiList;
    private List<View> gridViewList = new ArrayList<View>();
    private EmojiPageAdapter adapter;
    /**
     * Start index of the next emoji page while getGridView builds pages.
     */
    private int next = 0;
    /**
     * Number of cells on the last emoji page, so onItemClick can find its final cell.
     */
    private int lastPageCount;
    private ImageView iv_play_again;

    /**
     * Set once initEmojiData has looked up the reply panel views and built the emoji pages; those
     * fields stay null until then.
     */
    private boolean isInit;
    /**
     * Returned by the list's touch listener; true consumes touches so the comment list cannot be
     * scrolled while the player is full screen.
     */
    private boolean isCanScroll;

    @Override
    protected void init() {
        // The detail request is issued from the intent extra before the views are looked up in
        // initView.
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no video id is known and no detail request is made.
        if (bundle == null) {
            return;
        }
        vodVideoId = bundle.getString("vodVideoId");
        loadData(API.GET_VOD_VIDEO_DETAIL, true);
    }

    private void initView() {
        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.topic_keyboard_listener_view);
        // Avatar options: the default avatar while loading, on empty URI and on failure, cached in
        // memory and on disc, decoded as RGB_565.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_avatar_default).showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        View view = LayoutInflater.from(this).inflate(R.layout.video_head_view, null, false);

        mReplyListView = (WaterDropListView) findViewById(R.id.video_detail_reply_listview);
        // The video header layout scrolls as the first row of the comment list.
        mReplyListView.addHeaderView(view);
        // Pull refresh and pull load stay off until the first comment response turns them on.
        mReplyListView.setPullRefreshEnable(false);
        mReplyListView.setPullLoadEnable(false);
        mReplyListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isCanScroll;
            }
        });

        title = findViewById(R.id.layout_title);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_relayed_video_count = (TextView) findViewById(R.id.tv_relayed_video_count);
        iv_play_again = (ImageView) findViewById(R.id.iv_play_again);
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);
        tv_look_count = (TextView) findViewById(R.id.tv_look_count);
        tv_video_content = (TextView) findViewById(R.id.tv_video_content);
        tv_video_content_2 = (TextView) findViewById(R.id.tv_video_content_2);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        layout_fount = (LinearLayout) findViewById(R.id.layout_fount);

        layout_comment_count = (LinearLayout) findViewById(R.id.layout_comment_count);

        layout_comment_count.setVisibility(View.GONE);

        layout_content.setVisibility(View.GONE);

        video_img_avatar = (CustomShapeImageView) findViewById(R.id.video_img_avatar);

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        tv_date = (TextView) findViewById(R.id.tv_date);

        tv_praise = (TextView) findViewById(R.id.tv_praise);

        image_praise = (IconFontTextView) findViewById(R.id.image_praise);

        containsEmojiEdiText = (ContainsEmojiEdiText) findViewById(R.id.containsEmojiEdiText);

        bt_open = (IconFontTextView) findViewById(R.id.bt_open);

        bt_close = (IconFontTextView) findViewById(R.id.bt_close);

        bt_close.setVisibility(View.GONE);
        bt_open.setVisibility(View.GONE);

        assetList = new ArrayList<>();

        mReplyList = new ArrayList<>();
        mAdapter = new VideoDetailTopicIncludeAdapter(this, mReplyList);
        mReplyListView.setAdapter(mAdapter);

        videoView = (ExoVideoViewCommon) findViewById(R.id.videoView);
        videoView.setSeekBarEnable(true);
        videoView.setLoginState(F.isLogin());

        // 16:9 player height using integer division: a 1080 px width gives 1080 / 16 = 67, times 9
        // = 603 px.
        videoView.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenWidth, (F.mScreenWidth / 16) * 9));

        videoView.setResizeMode(0);

        videoView.setBackListener(new ExoVideoPlaybackControlViewCommon.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean isBackClick) {
                // The player's back control closes the screen only when it is not in
                // vertical-screen mode; returning false in both cases.
                if (isBackClick) {
                    if (!videoView.isVerticalScreen()) {
                        finish();
                    }
                }
                return false;
            }
        });

        videoView.setOrientationListener(new ExoVideoPlaybackControlViewCommon.OrientationListener() {
            @Override
            public void onOrientationChange(int orientation) {
                // Maps the player's three orientation codes onto the three layout methods below.
                if (orientation == 0) {
                    changeToPortrait();
                } else if (orientation == 1) {
                    changeToLandscape();
                } else if (orientation == 2) {
                    changeToPortrait2();
                }
            }
        });

        videoView.setFullScreenListener(new ExoVideoPlaybackControlViewCommon.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean isBackClick) {
                return false;
            }
        });

        videoView.setShareListenr(new ExoVideoPlaybackControlViewCommon.MyVideoListenr() {
            @Override
            public void share() {
                showShareMenuDialog();
            }

            @Override
            public void checkAsset(int number, String videoUrl) {
                // Switching to another asset keeps the extension from the detail response and
                // rebuilds the source from the chosen URL, then hides the replay button.
                mediaSource = new SimpleMediaSource(videoUrl, extension);
                videoView.setAssetList(assetList, number);
                videoView.ChangeVideo(mediaSource);
                videoView.setDisplayName(strTitle);
                iv_play_again.setVisibility(View.GONE);
            }

            @Override
            public void collection() {
                // Favouriting needs a login; request code 100 makes onActivityResult refresh
                // comments after a successful login.
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 100, null);
                } else {
                    StatService.onEvent(VideoDetailActivity.this, "click_add_to_favourite", "点击视频收藏", 1);
                    loadData(API.POST_VOD_VIDEO_ADD_TO_FAVOURITE, true);
                }
            }

        });


        videoView.setMyListener(new ExoVideoViewCommon.MyListener() {

            @Override
            public void notifyStart() {
            }

            @Override
            public void notifyEnd() {
                // Auto-advance: if another related video follows, it becomes the current one and
                // its detail is loaded with paging reset; after the last one the replay button is
                // shown. Example: with 5 related videos and playingPosition 3, video 4 is loaded;
                // at 4, replay is shown.
                if (playingPosition < list.size() - 1) {
                    playingPosition += 1;
                    vodVideoId = list.get(playingPosition).getVodVideoId();
                    takenId = "";
                    isfirst = true;
                    loadData(API.GET_VOD_VIDEO_DETAIL, true);
                } else if (playingPosition == list.size() - 1) {
                    iv_play_again.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void isPlaying(Boolean isPlaying) {
            }

        });

        mRecyclerView = (RecyclerView) findViewById(R.id.id_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Each related item is sized from a third of the screen width.
        videoEditAdapter = new VideoRelatedAdapter(this, DeviceUtils.getScreenWidth(this) / 3, list);

        mRecyclerView.setAdapter(videoEditAdapter);
    }

    private void setListener() {
        // All these ids are routed to onClick below; the reply panel ids must exist in this layout
        // even though their fields are looked up lazily.
        int[] childViews = {R.id.video_detail_btn_back, R.id.image_praise, R.id.video_btn_share, R.id.bt_open, R.id.bt_close, R.id.iv_play_again,
                R.id.layout_fount, R.id.reply_main_layout_ift_show_emoji, R.id.reply_main_layout_ift_show_soft_input,
                R.id.reply_main_layout_btn_cancel, R.id.reply_main_layout_btn_send};
        for (int childView : childViews) {
            findViewById(childView).setOnClickListener(this);
        }

        mReplyListView.setWaterDropListViewListener(this);
        mAdapter.setOnTopicActionListener(this);
        keyboardListenerView.setKeyboardStateChangedListener(this);
        videoEditAdapter.setOnItemClickListener(new VideoRelatedAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selecting a related video resets paging and isfirst so the new detail response
                // starts playback again.
                vodVideoId = list.get(position).getVodVideoId();
                takenId = "";
                isfirst = true;
                loadData(API.GET_VOD_VIDEO_DETAIL, true);
            }
        });

        // 操作Item弹窗
        mAlertView = new AlertView(null, null, "取消", new String[]{"删除该评论"}, null, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != AlertView.CANCELPOSITION) {
                    switch (position) {
                        case 0:
                            loadData(API.REMOVE_VIDEO_COMMENT, true);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Any click first closes the soft keyboard if some view has focus.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (view.getId()) { // 返回具体的视图ID进行判断
            case R.id.video_detail_btn_back:
                if (videoView == null) {
                    onBackPressed();
                }

                if (videoView.isPortrait()) {
                    onBackPressed();
                } else {
                    videoView.toggleControllerOrientation();
                }

                break;
            case R.id.bt_open:
                // The expand and collapse buttons swap between the short and the full summary
                // views.
                bt_close.setVisibility(View.VISIBLE);
                bt_open.setVisibility(View.GONE);
                tv_video_content.setVisibility(View.GONE);
                tv_video_content_2.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_close:
                bt_close.setVisibility(View.GONE);
                bt_open.setVisibility(View.VISIBLE);
                tv_video_content.setVisibility(View.VISIBLE);
                tv_video_content_2.setVisibility(View.GONE);
                break;
            case R.id.image_praise:
                // A video can be praised once per detail load; isPraised comes from the detail
                // response and is set after a successful praise.
                if (isPraised) {
                    showToast("您已经点赞过了");
                } else {
                    loadData(API.POST_VOD_VIDEO_PRAISE, true);
                }
                break;
            case R.id.iv_play_again:
                // Replays the last prepared media source after the final related video has ended.
                videoView.play(mediaSource);
                videoView.setDisplayName(strTitle);
                iv_play_again.setVisibility(View.GONE);
                break;
            case R.id.video_btn_share:
                showShareMenuDialog();
                break;
            case R.id.layout_fount:
                // Writing a top-level comment, so send will use POST_VOD_VIDEO_ADD_COMMENT.
                isReplyTopic = false;
                showReplyLayout();
                break;
            case R.id.reply_main_layout_ift_show_emoji:
                iftShowEmoji.setVisibility(View.GONE);
                iftShowSoftInput.setVisibility(View.VISIBLE);
                emojiContainer.setVisibility(View.VISIBLE);
                hideSoftInput();
                break;
            case R.id.reply_main_layout_ift_show_soft_input:
                iftShowEmoji.setVisibility(View.VISIBLE);
                iftShowSoftInput.setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);
                toggleSoftInput();
                break;
            case R.id.reply_main_layout_btn_cancel:
                hideReplyLayout();
                break;
            case R.id.reply_main_layout_btn_send:
                // inputContent must be stored before loadData because initParams reads it for both
                // the add-comment and reply requests.
                inputContent = etInput.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    showToast("请输入回复内容");
                    return;
                }
                // More than 8 emoji codes in the text is rejected, as counted by EmojiUtil.
                if (EmojiUtil.emojiCount(inputContent) > 8) {
                    showToast("表情最多不能超过8个");
                    return;
                }
                // The panel is closed right after the request is issued; the result arrives in
                // disposeResult.
                loadData(isReplyTopic ? API.REPLY_COMMENT : API.POST_VOD_VIDEO_ADD_COMMENT, true);
                hideReplyLayout();
                break;
            default:
                break;
        }
    }


    /**
     * 评论前预处理
     */

    private void checkBeforeComment() {
        // Rejects an empty comment with a toast before requesting POST_VOD_VIDEO_ADD_COMMENT.
        editTextContent = containsEmojiEdiText.getText().toString();
        if (TextUtils.isEmpty(editTextContent)) {
            showToast("评论内容不能为空");
            return;
        }

        loadData(API.POST_VOD_VIDEO_ADD_COMMENT, true);

    }

    /**
     * 显示分享菜单对话框
     */
    private void showShareMenuDialog() {
        ShareMenuForVideoDetailDialog dialog = new ShareMenuForVideoDetailDialog(this);
        dialog.setOnShareMenuItemClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        // Stretches the share dialog to the full display width before showing it.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_detail;
    }


    @Override
    protected void initParams(MParam param) {
        // Copies the fields for the request's API into param, then sends it; the fields must be
        // set before the matching loadData call. Example: REPLY_COMMENT sends vodVideoCommentId,
        // vodVideoCommentReplyId (0 when replying to the comment itself) and inputContent.
        switch (param.getApi()) {
            case REMOVE_VIDEO_COMMENT:
                param.addParam("vodVideoCommentId", vodVideoCommentId);
                break;
            case GET_VOD_VIDEO_DETAIL:
                param.addParam("vodVideoId", vodVideoId);
                break;
            case POST_VOD_VIDEO_PRAISE:
                param.addParam("vodVideoId", vodVideoId);
                break;
            case POST_VOD_VIDEO_ADD_COMMENT:
                param.addParam("vodVideoId", vodVideoId);
                param.addParam("content", inputContent);
                break;
            case GET_VOD_VIDEO_COMMENTS:
                param.addParam("vodVideoId", vodVideoId);
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
            case GET_VOD_VIDEO_COMMENTS_FOR_ONE:
                // The single-comment refresh uses the video id captured with the reply, no cursor
                // and a take count of 1.
                param.addParam("vodVideoId", clickVodVideoId);
                param.addParam("takenId", null);
                param.addParam("takeCount", 1);
                param.addParam("vodVideoCommentId", vodVideoCommentId);
                break;
            case POST_VOD_VIDEO_ADD_TO_FAVOURITE:
                param.addParam("vodVideoId", vodVideoId);
                param.addParam("title", titleStr);
                param.addParam("summary", summaryStr);
                param.addParam("coverImg", coverImgStr);
                break;
            case REPLY_COMMENT:
                param.addParam("vodVideoCommentId", vodVideoCommentId);
                param.addParam("vodVideoCommentReplyId", vodVideoCommentReplyId);
                param.addParam("content", inputContent);
                break;
        }
        loadData(param);
    }

    private void showEvaluationDialog() {
        // Shows the server's message from dialogContent in a one-button dialog; used when the
        // detail request fails.
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText(dialogContent);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setTitle("提示");
        dialog.setButton("确定");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    @Override
    protected void disposeResult(API api, String json) {
        // An empty cursor means the request was a first page, so the refresh indicator is stopped;
        // otherwise the load-more indicator is.
        if (takenId.equals("")) {
            mReplyListView.stopRefresh();
        } else {
            mReplyListView.stopLoadMore();
        }
        if (json == null) {
            return;
        }

        switch (api) {
            case REMOVE_VIDEO_COMMENT:
                Result result1 = fromJson(json, Result.class);
                if (!result1.isSuccess()) {
                    showToast(result1.getFriendlyMessage());
                    return;
                }

                // Removes each row with the deleted comment id, lowering the count once per
                // removed row and updating the header text.
                for (int i = 0; mReplyList.size() > i; i++) {
                    if (mReplyList.get(i).getVodVideoCommentId() == vodVideoCommentId) {
                        mReplyList.remove(i);
                        commentCount -= 1;
                        tv_comment_count.setText("(" + commentCount + ")");
                    }
                }

                mAdapter.notifyDataSetChanged();

                break;
            case GET_VOD_VIDEO_DETAIL:
                ResultGetVideoDetail getVideoDetail = fromJson(json, ResultGetVideoDetail.class);
                if (!getVideoDetail.isSuccess()) {
                    dialogContent = getVideoDetail.getFriendlyMessage();
                    showEvaluationDialog();
                    return;
                }

                // Title, cover and summary are kept for the favourite request, and video is kept
                // for the share callbacks.
                titleStr = getVideoDetail.getData().getTitle();
                coverImgStr = getVideoDetail.getData().getCoverImg();
                summaryStr = getVideoDetail.getData().getSummary();

                video = getVideoDetail.getData();

                videoUrl = getVideoDetail.getData().getPlayUrl();
                extension = getVideoDetail.getData().getExtension();
                praiseCount = getVideoDetail.getData().getPraisedCount();
                tv_title.setText(getVideoDetail.getData().getTitle());

                tv_video_title.setText(getVideoDetail.getData().getTitle());

                tv_look_count.setText(getVideoDetail.getData().getVisitCount() + "");

                // The header count is shown only when the comment response arrives, so it stays
                // hidden until then.
                commentCount = getVideoDetail.getData().getCommentCount();

                tv_user_name.setText(getVideoDetail.getData().getUser().getName());

                tv_date.setText(getVideoDetail.getData().getPublishTime());

                tv_praise.setText(praiseCount + "");

                isPraised = getVideoDetail.getData().isIsPraised();

                String content = getVideoDetail.getData().getSummary();

                tv_video_content.setText(content);

                tv_video_content_2.setText(content);

                // Summaries of 70 characters or more get the expand button.
                if (content.length() >= 70) {
                    bt_open.setVisibility(View.VISIBLE);
                } else {
                    bt_open.setVisibility(View.GONE);
                }

                ImageLoaderUtil.display(this, getVideoDetail.getData().getUser().getAvatar(), video_img_avatar, options);

                image_praise.setText(isPraised ? R.string.solid_support : R.string.hollow_support);

                layout_content.setVisibility(View.VISIBLE);

                // With no play URL, the header is filled but no media, comments or related list is
                // loaded.
                if (TextUtils.isEmpty(videoUrl)) {

                } else {
                    // The asset list is replaced, not merged, so quality choices belong only to
                    // the current video.
                    assetList.clear();

                    assetList.addAll(getVideoDetail.getData().getAssets());

                    isVertical = getVideoDetail.getData().isIsVertical();

                    videoView.setNeedVerticalScreen(isVertical);

                    videoView.setLoginState(F.isLogin());

                    videoView.setCanAddFavourite(getVideoDetail.getData().isCanAddToFavourite());

                    mediaSource = new SimpleMediaSource(videoUrl, extension);
                    // The player starts on asset 0; the media source is built here but played only
                    // in the first comment response.
                    videoView.setAssetList(assetList, 0);

                    strTitle = getVideoDetail.getData().getTitle();

                    // Old comments are dropped before the first page of the new video is
                    // requested.
                    mReplyList.clear();

                    loadData(API.GET_VOD_VIDEO_COMMENTS, false);

                    if (isAddReplayVideo) {
                        if (getVideoDetail.getData().getRelatedVideos() != null && getVideoDetail.getData().getRelatedVideos().size() > 0) {
                            list.addAll(getVideoDetail.getData().getRelatedVideos());
                            // Marks only the entry whose id equals vodVideoId as playing and
                            // stores its index. Example: opening the video at index 2 of 6 sets
                            // playingPosition 2 and scrolls the list to it.
                            for (int i = 0; list.size() > i; i++) {
                                if (list.get(i).getVodVideoId().equals(vodVideoId)) {
                                    list.get(i).setPlaying(true);
                                    playingPosition = i;
                                } else {
                                    list.get(i).setPlaying(false);
                                }
                            }
                            videoEditAdapter.notifyDataSetChanged();
                            tv_relayed_video_count.setText("(" + list.size() + ")");
                            mRecyclerView.scrollToPosition(playingPosition);
                        }
                        isAddReplayVideo = false;
                    } else {

                        // Later detail loads keep the same related list and only move the playing
                        // mark and the scroll position.
                        for (int i = 0; list.size() > i; i++) {
                            if (list.get(i).getVodVideoId().equals(vodVideoId)) {
                                list.get(i).setPlaying(true);
                                playingPosition = i;
                            } else {
                                list.get(i).setPlaying(false);
                            }
                        }
                        videoEditAdapter.notifyDataSetChanged();
                        tv_relayed_video_count.setText("(" + list.size() + ")");
                        mRecyclerView.scrollToPosition(playingPosition);
                    }
                }
                break;
            case POST_VOD_VIDEO_PRAISE:
                Result postVideoPraiseResult = fromJson(json, Result.class);
                if (!postVideoPraiseResult.isSuccess()) {
                    return;
                } else {
                    isPraised = true;
                    image_praise.setText(isPraised ? R.string.solid_support : R.string.hollow_support);
                    // The shown count is the detail count plus one; praiseCount itself is left
                    // unchanged.
                    tv_praise.setText((praiseCount + 1) + "");
                }
                break;
            case POST_VOD_VIDEO_ADD_COMMENT:
                Result postVideoAddCommentResult = fromJson(json, Result.class);
                if (!postVideoAddCommentResult.isSuccess()) {
                    return;
                } else {
                    showToast(postVideoAddCommentResult.getFriendlyMessage());
                    // The local count is raised before onRefresh reloads the first page, whose
                    // response writes it to the header.
                    commentCount += 1;
                    onRefresh();
                }
                break;
            case GET_VOD_VIDEO_COMMENTS:
                ResultGetVideoComments getVideoComments = fromJson(json, ResultGetVideoComments.class);
                if (!getVideoComments.isSuccess()) {
                    return;
                } else {
                    List<ResultGetVideoComments.Data.Items> items = getVideoComments.getData().getItems();

                    // Each page is appended to the list, so onRefresh and the detail response
                    // clear it first for a new first page.
                    if (items.size() > 0) {
                        mReplyList.addAll(items);
                    } else {
                        if (takenId.equals("")) {

                        }
                    }

                    layout_comment_count.setVisibility(View.VISIBLE);

                    tv_comment_count.setText("(" + commentCount + ")");

                    // The returned cursor replaces takenId, so the next onLoadMore continues after
                    // this page.
                    takenId = getVideoComments.getData().getTakenId();

                    mAdapter.notifyDataSetChanged();

                    // Only the first page after a detail load starts playback; the title is set on
                    // the player again if it is full screen.
                    if (isfirst) {
                        isfirst = false;
                        videoView.play(mediaSource);
                        if (isFull) {
                            videoView.setDisplayName(strTitle);
                        }
                        // A full page (at least TAKE_COUNT items) enables pull-load; a shorter
                        // first page leaves it off.
                        mReplyListView.setPullLoadEnable(items.size() >= TAKE_COUNT);
                    } else {
                        mReplyListView.setpullHaveMoreData(items.size() >= TAKE_COUNT);
                    }

                    mReplyListView.setPullRefreshEnable(true);
                }
                break;
            case GET_VOD_VIDEO_COMMENTS_FOR_ONE:
                ResultGetVideoComments getVideoCommentsForOne = fromJson(json, ResultGetVideoComments.class);
                if (!getVideoCommentsForOne.isSuccess()) {
                    return;
                } else {
                    List<ResultGetVideoComments.Data.Items> commentItems = getVideoCommentsForOne.getData().getItems();
                    if (commentItems.size() > 0) {
                        // The refreshed comment replaces the row at commentPosition only if the
                        // user is still on the video the reply was made for.
                        if (clickVodVideoId.equals(vodVideoId)) {
                            mReplyList.remove(commentPosition);
                            mReplyList.add(commentPosition, commentItems.get(0));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case POST_VOD_VIDEO_ADD_TO_FAVOURITE:
                Result favouriteResult = fromJson(json, Result.class);
                // The server message is shown for both success and failure.
                showToast(favouriteResult.getFriendlyMessage());

                if (!favouriteResult.isSuccess()) {
                    return;
                }
                break;
            case GET_INIT_DATA:
                ResultGetInitData resultGetInitData = fromJson(json, ResultGetInitData.class);

                if (!resultGetInitData.isSuccess()) {
                    return;
                }
                // Stores the init data globally, takes the club id of the first club option, and
                // opens the publish screen with the current video's share title and content.
                F.initData = resultGetInitData.getData();
                snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
                Bundle bundle = new Bundle();
                bundle.putString("title", video.getSharedData().getTitle());
                bundle.putString("content", video.getSharedData().getContent());
                bundle.putString("vodVideoId", video.getVodVideoId());
                bundle.putLong("snsClubId", snsClubId);
                switchActivity(PublishVideoShareActivity.class, bundle);
                break;
            case REPLY_COMMENT:
                Result result = fromJson(json, Result.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // After a successful reply, only the replied comment is fetched again rather than
                // the whole list.
                loadData(API.GET_VOD_VIDEO_COMMENTS_FOR_ONE, false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        takenId = "";
        mReplyList.clear();
        loadData(API.GET_VOD_VIDEO_COMMENTS, false);
    }

    @Override
    public void onLoadMore() {
        loadData(API.GET_VOD_VIDEO_COMMENTS, false);
        // Pull-load is turned off right after the next page is requested.
        mReplyListView.setPullLoadEnable(false);
    }

    private void changeToPortrait() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears the full-screen flag bit and the no-limits layout flag, restores the 16:9 player
        // height, shows the header and bottom bar, and lets the list scroll again.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        videoView.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenWidth, (F.mScreenWidth / 16) * 9));

        layout_content.setVisibility(View.VISIBLE);
        layout_fount.setVisibility(View.VISIBLE);
        isCanScroll = false;
        isFull = false;
    }

    private void changeToPortrait2() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Tall full-screen player: a 1080 px width gives 1080 * 16 / 9 = 1920 px height.
        videoView.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenWidth, F.mScreenWidth * 16 / 9));

        layout_content.setVisibility(View.GONE);
        layout_fount.setVisibility(View.GONE);
        // The list is scrolled to the top and then locked by isCanScroll, so the player row stays
        // in view.
        mReplyListView.smoothScrollToPosition(0);
        isCanScroll = true;
        videoView.setDisplayName(strTitle);
        isFull = true;
    }

    private void changeToLandscape() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Full screen with the player height set to the screen width value and the page content
        // below it hidden.
        videoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, F.mScreenWidth));

        layout_content.setVisibility(View.GONE);
        layout_fount.setVisibility(View.GONE);
        mReplyListView.smoothScrollToPosition(0);
        isCanScroll = true;
        videoView.setDisplayName(strTitle);
        isFull = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the two onEventMainThread handlers at the end of this class; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Above API 23 the player resumes in onStart, at 23 and below in onResume, so each start
        // resumes it once.
        if (Util.SDK_INT > 23) {
            videoView.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // The login state is passed to the player again on every resume, since a login screen
            // may have been shown.
            videoView.setLoginState(F.isLogin());
            if ((Util.SDK_INT <= 23)) {
                videoView.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The player is released after unregistering from the event bus.
        videoView.releaseSelfPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back in portrait first leaves vertical-screen mode if the player is in it, else closes
        // the screen; back in landscape rotates the player instead of leaving.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (videoView.isPortrait()) {
                if (videoView.isVerticalScreen()) {
                    videoView.setVertical();
                    return true;
                }
                finish();
                return false;
            } else {
                videoView.toggleControllerOrientation();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWeChatShare() {
        // All share targets read the share data of the current detail response stored in video.
        shareViaWeChat(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onWeChatMomentsShare() {
        shareViaWeChatMoments(video.getSharedData().getContent(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onSinaWeiboShare() {
        shareViaSinaWeibo(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onQqShare() {
        shareViaQq(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onEmailShare() {
        shareViaEmail(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onQZoneShare() {
        shareViQZone(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }


    @Override
    public void onDfssShare() {
        // This share target needs a login; once logged in it loads init data, and the
        // GET_INIT_DATA result opens the publish screen.
        if (!F.isLogin()) {
            switchActivityForResult(LoginActivity.class, 100, null);
        } else {
            loadData(API.GET_INIT_DATA, true);
        }
    }

    private void showReplyLayout() {
        // The reply panel views are looked up and the emoji pages built on the first use only.
        if (!isInit) initEmojiData();
        if (isReplyTopic) {
            etInput.setHint("回复" + userName + ":");
            etInput.setHint("");
        } else {
            etInput.setHint("请输入回复内容");
            etInput.setHint("");
        }
        // The panel opens with the emoji grid shown and the keyboard toggle visible, and the video
        // is paused while writing.
        replyContainer.setVisibility(View.VISIBLE);
        iftShowEmoji.setVisibility(View.GONE);
        iftShowSoftInput.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.VISIBLE);
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void hideReplyLayout() {
        replyContainer.setVisibility(View.GONE);
        etInput.setText("");
        // The keyboard is hidden only when the emoji grid is not showing; the text is cleared so
        // the next reply starts empty.
        if (emojiContainer.getVisibility() != View.VISIBLE) {
            hideSoftInput();
        }
        if (videoView != null) {
            videoView.palyorPause();
        }
    }

    private void initEmojiData() {
        replyContainer = findViewById(R.id.reply_container);
        etInput = (EditText) findViewById(R.id.reply_main_layout_et_input);
        emojiContainer = findViewById(R.id.emoji_container);
        iftShowEmoji = (IconFontTextView) findViewById(R.id.reply_main_layout_ift_show_emoji);
        iftShowSoftInput = (IconFontTextView) findViewById(R.id.reply_main_layout_ift_show_soft_input);
        viewPager = (EmojiViewPager) findViewById(R.id.emoji_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.emoji_indicator);
        // Builds the emoji pages and adapter before they are attached to the pager and indicator.
        getView();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        isInit = true;
    }

    private void getView() {
        // Puts the list's last entry at index 20 of each 21-cell page. Inserting at i - 1 when i
        // is 21, 42, 63 and so on shifts later items, so index 20, 41, 62 hold that entry,
        // matching position 20 in onItemClick.
        emojiList = EmojiJsonTool.parseEmojiData(this);
        Emoji chatEmoji = emojiList.get(emojiList.size() - 1);
        for (int i = 1; i < emojiList.size(); i++) {
            if (i % 21 == 0) {
                emojiList.add(i - 1, chatEmoji);
            }
        }
        getGridView();
    }

    private void getGridView() {
        boolean hasNext = true;
        // Cuts the emoji list into pages of 21 cells. Example with 50 entries: pages 0 to 21 and
        // 21 to 42 are full; then end is 63, the last page holds 42 to 50 and lastPageCount is 50
        // - 63 + 21 = 8.
        while (hasNext) {
            GridView gridView = new GridView(this);
            int end = next + 21;
            if (emojiList.size() != 0 && end < emojiList.size()) {
                gridView.setNumColumns(LINE_EMOJI_COUNT);
                gridView.setAdapter(new EmojiAdapter(this, emojiList.subList(next, end)));
                next = end;
                gridViewList.add(gridView);
            } else {
                // The remaining items always form the last page, and lastPageCount equals the
                // number of items on it.
                if (end - emojiList.size() <= 21) {
                    gridView.setNumColumns(LINE_EMOJI_COUNT);
                    gridView.setAdapter(new EmojiAdapter(this, emojiList.subList(next, emojiList.size())));
                    next = emojiList.size() - 1;
                    lastPageCount = emojiList.size() - end + 21;
                    gridViewList.add(gridView);
                }
                hasNext = false;
            }
            // Each page shares this activity as its item listener, so onItemClick sees positions
            // within one page.
            gridView.setOnItemClickListener(this);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(5);
            gridView.setVerticalSpacing(0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(35, 35, 35, 35);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
        }
        adapter = new EmojiPageAdapter(gridViewList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell 20 of a full page, or the final cell of the last page, is the list's last entry and
        // deletes text; any other cell appends its code. Example: page 1, position 3 maps to index
        // 1 * 21 + 3 = 24.
        if (position == 20) {
            delete();
        } else if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && position == lastPageCount - 1) {
            delete();
        } else {
            int index = viewPager.getCurrentItem() * (LINE_EMOJI_COUNT * 3) + position;
            String code = emojiList.get(index).getCode();
            etInput.append(code);
        }
    }

    private void delete() {
        // Deletes before the cursor: the longest emoji code that ends there is removed whole, else
        // one character. Example: if a 4-character code ends at the cursor, those 4 characters are
        // deleted.
        if (etInput.getSelectionStart() > 0) {
            String allStr = etInput.getText().toString();
            if (!TextUtils.isEmpty(allStr)) {
                int start = etInput.getSelectionStart();
                String before = allStr.substring(0, start);
                int length = 1;
                for (Emoji emoji : emojiList) {
                    String code = emoji.getCode();
                    if (!TextUtils.isEmpty(code) && code.length() > length && before.endsWith(code)) {
                        length = code.length();
                    }
                }
                etInput.getEditableText().delete(start - length, start);
            }
        }
    }

    private void toggleSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard without targeting a view; HIDE_NOT_ALWAYS lets an explicitly
        // shown keyboard stay.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // The emoji grid and the keyboard swap places; the null checks cover keyboard changes
        // before the reply panel views are looked up.
        switch (state) {
            case KeyboardListenerView.KEYBOARD_STATE_SHOW:
                if (iftShowEmoji != null) {
                    iftShowEmoji.setVisibility(View.VISIBLE);
                }
                if (iftShowSoftInput != null) {
                    iftShowSoftInput.setVisibility(View.GONE);
                }
                if (emojiContainer != null) {
                    emojiContainer.setVisibility(View.GONE);
                }
                break;
            case KeyboardListenerView.KEYBOARD_STATE_HIDE:
                if (iftShowEmoji != null) {
                    iftShowEmoji.setVisibility(View.GONE);
                }
                if (iftShowSoftInput != null) {
                    iftShowSoftInput.setVisibility(View.VISIBLE);
                }
                if (emojiContainer != null) {
                    emojiContainer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onVoteTopic(int position, long optionId, boolean isVoteTopic) {
        // 投票
    }

    @Override
    public void onCancelVoteTopic(int position, long optionId, boolean isVoteTopic) {
        // 取消投票
    }

    @Override
    public void onReplyTopic(int position, String vodVideoId, long commentId, String nickName) {
        // 回复评论
        this.isReplyTopic = true;
        this.commentPosition = position;
        this.clickVodVideoId = vodVideoId;
        this.vodVideoCommentId = commentId;
        this.vodVideoCommentReplyId = 0;
        this.userName = nickName;
        if (F.isLogin()) {
            showReplyLayout();
        } else {
            switchActivityForResult(LoginActivity.class, 100, null);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screens started with code 100 reloads the
        // comments.
        if (resultCode == RESULT_OK && requestCode == 100) {
            onRefresh();
        }
    }

    @Override
    public void onDeleteTopic(int position, String vodVideoId, long commentId) {
        // 删除评论
        this.commentPosition = position;
        this.clickVodVideoId = vodVideoId;
        this.vodVideoCommentId = commentId;
        mAlertView.show();
    }

    @Override
    public void onReplyReply(int position, String vodVideoId, long replyId, String nickName, long commentId) {
        // Answering a reply stores both the reply id and its comment id, so REPLY_COMMENT sends
        // both and the comment is refreshed afterwards.
        this.commentPosition = position;
        this.isReplyTopic = true;
        this.clickVodVideoId = vodVideoId;
        this.vodVideoCommentReplyId = replyId;
        this.vodVideoCommentId = commentId;
        this.userName = nickName;
        showReplyLayout();
    }

    /**
     * Event bus handler run on the main thread: drops each row with the event's comment id and
     * lowers the count once per removed row.
     */
    public void onEventMainThread(RemoverVideoCommentEvent event) {
        if (event == null) {
            return;
        }
        for (int i = 0; mReplyList.size() > i; i++) {
            if (mReplyList.get(i).getVodVideoCommentId() == event.getVodVideoCommentId()) {
                mReplyList.remove(i);
                commentCount -= 1;
                tv_comment_count.setText("(" + commentCount + ")");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Event bus handler run on the main thread: replaces each row that has the event's comment id
     * with the event's item.
     */
    public void onEventMainThread(ResultGetVideoComments.Data.Items event) {
        if (event == null) {
            return;
        }
        for (int i = 0; mReplyList.size() > i; i++) {
            if (mReplyList.get(i).getVodVideoCommentId() == event.getVodVideoCommentId()) {
                mReplyList.remove(i);
                mReplyList.add(i, event);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

}
