/*
 * Lets the user write a short post with emoji, pick a club, and attach one video, either recorded
 * in-app or picked from local storage, then publishes it as a topic. Choosing a video sets a
 * thumbnail and checks size and duration, and uploads the first frame as a cover; the cover can be
 * replaced through VideoImageCoverActivity. Publishing runs a fixed chain: checkBeforePublish,
 * publishTopic, checkAndUp, then optional compressVideo, then upVideoFile, and finally the
 * ADD_TOPIC request built in initParams. The isClicked flag is shared across that chain to block
 * repeated taps. Club options and location values come from the shared F fields.
 */
package com.talsatix.ttxcclub.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.FV;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EmojiAdapter;
import com.talsatix.ttxcclub.adapter.EmojiPageAdapter;
import com.talsatix.ttxcclub.adapter.PublishTopicSelectPhotoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.model.Club;
import com.talsatix.ttxcclub.model.Emoji;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ResultAddTopic;
import com.talsatix.ttxcclub.model.TopicRefreshEvent;
import com.talsatix.ttxcclub.result.ResultGetInitData;
import com.talsatix.ttxcclub.result.ResultUpVideo;
import com.talsatix.ttxcclub.util.EmojiJsonTool;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.util.VideoUpUtil;
import com.talsatix.ttxcclub.view.ClubPickerView;
import com.talsatix.ttxcclub.view.EmojiViewPager;
import com.talsatix.ttxcclub.view.KeyboardListenerView;
import com.galdavo.smallvideorecord2.LocalMediaCompress;
import com.galdavo.smallvideorecord2.MediaRecorderForResultActivity;
import com.galdavo.smallvideorecord2.StringUtils;
import com.galdavo.smallvideorecord2.model.AutoVBRMode;
import com.galdavo.smallvideorecord2.model.BaseMediaBitrateConfig;
import com.galdavo.smallvideorecord2.model.LocalMediaConfig;
import com.galdavo.smallvideorecord2.model.MediaRecorderConfig;
import com.galdavo.smallvideorecord2.model.OnlyCompressOverBean;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.alertview.AlertViewFull;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.svprogresshud.SVProgressHUD;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.viewpagerindicator.CirclePageIndicator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

/**
 * Serves as the click handler for both the buttons and the emoji grids, and as the callback for
 * the keyboard listener, the location checkbox, the action sheet and the club picker.
 */
public class PublishTopicVideoActivity extends DataLoadActivity implements View.OnClickListener,
        KeyboardListenerView.KeyboardStateChangedListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, OnItemClickListener, ClubPickerView.OnClubPickListener {
    /**
     * Current cover image file, either the saved first frame or the image chosen in the cover
     * editor; it is uploaded to obtain videoThumailObjectKey.
     */
    private File fileImage;

    private TextView tvLbsCity;

    /**
     * Index into emojiList of the first emoji for the next page while getGridView builds the
     * pages.
     */
    private int next;

    private View replyContainer;

    private List<Emoji> emojiList;

    private EmojiViewPager viewPager;

    /**
     * Number of cells on the last emoji page, used by onItemClick to spot the delete cell there.
     */
    private int lastPageCount;

    private EmojiPageAdapter adapter;

    private CirclePageIndicator indicator;

    private NoScrollGridView photoGridView;

    private PublishTopicSelectPhotoAdapter photoAdapter;

    private String ss;

    private CheckBox cbShowLocation;

    /**
     * Mirrors the location checkbox; when false, ADD_TOPIC sends zero coordinates and empty place
     * strings.
     */
    private boolean isShowLocation = true;

    private List<String> imagePathList;

    private KeyboardListenerView keyboardListenerView;

    // 话题
    private EditText etInput;

    /**
     * Club the topic is posted to; it comes from the intent, from the first club option, or from
     * the picker.
     */
    private long snsClubId;

    private String inputContent;

    private TextView tvClubName;

    private AlertViewFull mAlertView;

    private ClubPickerView mClubPickerView;

    private boolean isFirstLoad = true;

    private ImageView iv_btn_video_up;

    private LinearLayout layout_video;

    private File file;

    private Bitmap bitmap;

    /**
     * Upload id returned for the video file, sent as videoObjectKey with ADD_TOPIC.
     */
    private String videoObjectKey;

    /**
     * File path of the chosen or recorded video; null means no video, and checkBeforePublish then
     * refuses to publish.
     */
    private String videoUri;

    private Integer videoDuration;

    /**
     * True when the video came from the local picker (request 10000), false when it was recorded
     * (20000); it decides whether checkAndUp compresses before uploading.
     */
    private boolean isSD;

    private String videoScreenshot;

    /**
     * Content Uri of the picked video, kept for the MediaStore query in compressVideo.
     */
    private Uri sdVideoUri;

    private ProgressDialog mProgressDialog;

    /**
     * Upload id of the cover image, set asynchronously by upImageFile's response.
     */
    private String videoThumailObjectKey;
    private boolean isClicked;//判断是否重复操作
    private String clubName;
    private int videoThumailWidth;
    private int videoThumailHeight;

    /**
     * True when the video duration in whole seconds does not exceed F.maxUploadDuration.
     */
    private boolean isNotLong;
    /**
     * True when the video file length does not exceed F.maxUploadSize.
     */
    private boolean isNotBig;


    /**
     * 每行显示emoji的个数
     */
    private static final int LINE_EMOJI_COUNT = 7;

    /**
     * Directory on external storage where the cover frame is written by saveFile.
     */
    private final String OutPutFileDirPath = Environment
            .getExternalStorageDirectory() + "/Extract";

    /**
     * The order matters: initView reads the clubName set by loadExtraData, and setListener uses
     * views that initView looks up.
     */
    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    /**
     * Without extras, snsClubId stays 0 and clubName stays null, so initView falls back to the
     * first club option.
     */
    private void loadExtraData() {
        Bundle data = getIntent().getExtras();
        if (data == null) {
            return;
        }
        snsClubId = data.getLong("club_id");
        clubName = data.getString("club_name");
    }

    private void initView() {
        layout_video = (LinearLayout) findViewById(R.id.layout_video);
        layout_video.setVisibility(View.GONE);
        iv_btn_video_up = (ImageView) findViewById(R.id.iv_btn_video_up);
        keyboardListenerView = (KeyboardListenerView)
                findViewById(R.id.publish_topic_keyboard_listener_view);
        etInput = (EditText) findViewById(R.id.publish_topic_et_input);
        tvClubName = (TextView) findViewById(R.id.publish_topic_tv_club_name);
        tvLbsCity = (TextView) findViewById(R.id.publish_topic_tv_lbs_city);
        tvLbsCity.setText(F.lbsCity);
        cbShowLocation = (CheckBox) findViewById(R.id.publish_topic_cb_show_location);

        // Action sheet entries; position 0 (record) and position 1 (local video) are handled in
        // onItemClick(Object, int).
        String[] datas = {"拍摄", "本地视频"};
        mAlertView = new AlertViewFull(null, null, "取消", null, datas,
                this, AlertViewFull.Style.ActionSheet, this);
        mClubPickerView = new ClubPickerView(this, this);

        // If init data isn't cached yet, it is fetched and disposeResult fills in the club. When a
        // club name came with the intent, the club is fixed and its selector disabled. Otherwise
        // the first club option is the default.
        if (F.initData == null) {
            loadData(API.GET_INIT_DATA, false);
        } else {
            if (clubName != null) {
                tvClubName.setText(clubName);
                findViewById(R.id.publish_topic_btn_select_club).setEnabled(false);

            } else {
                mClubPickerView.setClubs((ArrayList<Club>) F.initData.getClubOptions());
                tvClubName.setText(F.initData.getClubOptions().get(0).getName());
                snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
            }
        }

        initEmojiData();
        // Restores the location choice saved at the last publish, defaulting to true.
        cbShowLocation.setChecked(getBoolean("is_publish_show_location", true));
    }

    private void setListener() {
        int[] ids = {R.id.publish_topic_btn_cancel, R.id.publish_topic_btn_publish, R.id.iv_btn_video_up,
                R.id.publish_topic_btn_select_club, R.id.publish_topic_btn_show_emoji_reply, R.id.publish_topic_btn_select_video
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        keyboardListenerView.setKeyboardStateChangedListener(this);
        cbShowLocation.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any tap closes the emoji panel except the emoji toggle itself, so that the toggle can
        // still close the panel in its own case below.
        if (replyContainer != null && replyContainer.isShown()) {
            if (v.getId() != R.id.publish_topic_btn_show_emoji_reply) {
                replyContainer.setVisibility(View.GONE);
            }
        }
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }

        switch (v.getId()) {
            case R.id.iv_btn_video_up:
                Bundle bundle = new Bundle();
                bundle.putString("videoUri", videoUri);
                // Opens the cover editor for the current video; its result arrives under request
                // code 30000.
                switchActivityForResult(VideoImageCoverActivity.class, 30000, bundle);
                break;
            case R.id.publish_topic_btn_show_emoji_reply:
                if (replyContainer == null || !replyContainer.isShown()) {
                    showReplyLayout();
                } else {
                    hideReplyLayout();
                }
                break;

            case R.id.publish_topic_btn_cancel:
                onBackPressed();
                break;

            case R.id.publish_topic_btn_publish:
                // isClicked is set in publishTopic. It is cleared when ADD_TOPIC answers, when
                // the size and length check fails, or when the picked file or the upload fails.
                if (isClicked) {
                    showToast("请不要重复点击");
                    return;
                }
                checkBeforePublish();
                break;

            case R.id.publish_topic_btn_select_club:
                // If init data is still missing, it is fetched; the picker then opens from
                // disposeResult, because isFirstLoad is false by that time.
                if (F.initData == null) {
                    loadData(API.GET_INIT_DATA, false);
                } else {
                    mClubPickerView.show();
                }
                break;
            case R.id.publish_topic_btn_select_video:
                mAlertView.show();
                break;

        }
    }

    /**
     * Checks run in order: text non-empty, a video chosen, at most 8 emoji. The first failure
     * shows a toast and stops. The location choice is saved only once these checks pass.
     */
    private void checkBeforePublish() {
        inputContent = etInput.getText().toString();
        if (TextUtils.isEmpty(inputContent)) {
            showToast("亲，说点什么吧~");
            return;
        }
        if (videoUri == null) {
            showToast("亲，请上传视频~");
            return;
        }

        if (EmojiUtil.emojiCount(inputContent) > 8) {
            showToast("表情最多不能超过8个");
            return;
        }
        StatService.onEvent(this, "sns_add_video_topic", "社区添加视频话题", 1);
        publishTopic();
        putBoolean("is_publish_show_location", isShowLocation);
    }

    /**
     * Sets the duplicate-tap guard before any upload starts; later steps in the chain clear it on
     * their failure paths.
     */
    private void publishTopic() {
        isClicked = true;
        if (videoUri != null) {
            checkAndUp();
        } else {
            loadData(API.ADD_TOPIC, true);
        }

    }

    //文本上传参数
    @Override
    protected void initParams(MParam param) {
        // Only ADD_TOPIC adds parameters here; any other API passes straight to loadData with what
        // it already holds.
        switch (param.getApi()) {

            case ADD_TOPIC:
                param.addParam("snsClubId", snsClubId);
                param.addParam("content", inputContent);
                // Location fields are replaced by zero or empty values when the user hides the
                // location.
                param.addParam("longitude", isShowLocation ? F.longitude : 0.0d);
                param.addParam("latitude", isShowLocation ? F.latitude : 0.0d);
                param.addParam("lbsProvince", isShowLocation ? F.lbsProvince : "");
                param.addParam("lbsCity", isShowLocation ? F.lbsCity : "");
                param.addParam("location", isShowLocation ? F.location : "");

                // Video keys come from upVideoFile's response and the cover upload, and the
                // thumbnail size from the frame or cover bounds.
                if (videoUri != null) {
                    param.addParam("videoObjectKey", videoObjectKey);
                    param.addParam("videoThumailObjectKey", videoThumailObjectKey);
                    param.addParam("videoThumailWidth", videoThumailWidth);
                    param.addParam("videoThumailHeight", videoThumailHeight);
                }

                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result means the request gave no usable answer; for ADD_TOPIC the guard is
        // released so the user can try again.
        if (result == null) {
            if (api == API.ADD_TOPIC) isClicked = false;
            return;
        }
        switch (api) {
            case ADD_TOPIC:
                ResultAddTopic rAddTopic = fromJson(result, ResultAddTopic.class);
                // The guard is cleared before the success check, so a rejected topic can be
                // resent; the server's message is shown either way.
                isClicked = false;
                showToast(rAddTopic.getFriendlyMessage());
                if (!rAddTopic.isSuccess()) {
                    return;
                }
                // On success, other screens are told to refresh their topic lists through EventBus
                // before this screen closes.
                EventBus.getDefault().post(new TopicRefreshEvent());
                finish();
                break;

            case GET_INIT_DATA:
                ResultGetInitData resultGetInitData = fromJson(result, ResultGetInitData.class);
                if (!resultGetInitData.isSuccess()) {
                    return;
                }
                // Caches init data globally so later screens and taps skip the fetch.
                F.initData = resultGetInitData.getData();
                mClubPickerView.setClubs((ArrayList<Club>) F.initData.getClubOptions());
                // When a club name came with the intent, the preset club is kept and only the
                // picker's options are filled.
                if (clubName == null) {
                    tvClubName.setText(F.initData.getClubOptions().get(0).getName());
                    snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
                }
                // The first response comes from the fetch started in initView and must not pop the
                // picker up; later responses come from a tap on the club selector.
                if (!isFirstLoad) {
                    mClubPickerView.show();
                }
                isFirstLoad = false;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the emoji panel, then the action sheet, then the club picker, one per press,
        // before leaving the screen.
        if (replyContainer != null && replyContainer.isShown()) {
            hideReplyLayout();
        } else if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        } else if (mClubPickerView != null && mClubPickerView.isShowing()) {
            mClubPickerView.dismiss();
        } else{
            super.onBackPressed();
        }
    }

    /**
     * 显示或隐藏表情界面
     */
    private void showReplyLayout() {
        replyContainer.setVisibility(replyContainer.isShown() ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏表情界面
     */
    private void hideReplyLayout() {
        replyContainer.setVisibility(View.GONE);
    }


    private void initEmojiData() {
        replyContainer = findViewById(R.id.publish_topic_reply_container);
        viewPager = (EmojiViewPager) findViewById(R.id.publish_topic_emoji_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.publish_topic_emoji_indicator);

        getView();

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * 初始化表情的布局
     */
    private void getView() {
        // The parsed list's last entry is the delete key; it is copied into the last cell of every
        // 21-cell page (3 rows of 7). Example: at i = 21 it is inserted at index 20; the list
        // grows by one, and at i = 42 it goes in at index 41, the last cell of the second page.
        emojiList = EmojiJsonTool.parseEmojiData(this);
        Emoji delEmoji = emojiList.get(emojiList.size() - 1);
        for (int i = 1; i < emojiList.size(); i++) {
            if (i % (3 * LINE_EMOJI_COUNT) == 0) {
                emojiList.add(i - 1, delEmoji);
            }
        }
        getGridView();
    }

    /**
     * 根据表情数量以及GridView设置的行数和列数计算Pager数量
     */
    private void getGridView() {
        // Cuts emojiList into pages of 21. Example with 50 entries: pages 0–20 and 21–41 are full;
        // then next = 42 and 42 + 21 ≥ 50, so the last page is 42–49 and lastPageCount = 50 − 63 +
        // 21 = 8.
        boolean flag = true;
        while (flag) {
            GridView view = new GridView(this);
            if (emojiList.size() != 0 && (next + 3 * LINE_EMOJI_COUNT) < emojiList.size()) {
                view.setNumColumns(LINE_EMOJI_COUNT);
                view.setAdapter(new EmojiAdapter(this, emojiList.subList(next, next + 3 * LINE_EMOJI_COUNT)));
                next = next + 3 * LINE_EMOJI_COUNT;
                gridViewList.add(view);
            } else {
                // Holds whenever next ≤ size, so the remaining entries become the last page. The
                // loop ends here, and the view built in this pass is added only inside this
                // branch.
                if ((next + 3 * LINE_EMOJI_COUNT) - emojiList.size() <= 3 * LINE_EMOJI_COUNT) {
                    view.setNumColumns(LINE_EMOJI_COUNT);
                    view.setAdapter(new EmojiAdapter(this, emojiList.subList(next, emojiList.size())));
                    lastPageCount = emojiList.size() - (next + 3 * LINE_EMOJI_COUNT) + 3 * LINE_EMOJI_COUNT;
                    next = emojiList.size() - 1;
                    gridViewList.add(view);
                }
                flag = false;
            }
            view.setOnItemClickListener(this);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(5);
            view.setVerticalSpacing(0);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(35, 35, 35, 35);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
        }
        // The page adapter gets every grid built above, in order.
        adapter = new EmojiPageAdapter(gridViewList);
    }

    private List<View> gridViewList = new ArrayList<View>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell 20 on any full page holds the inserted delete key.
        if (position == 3 * LINE_EMOJI_COUNT - 1) {
            delete();
            return;
        }

        // On the last page the delete key is the original trailing entry, at cell lastPageCount −
        // 1.
        if (viewPager.getCurrentItem() == (viewPager.getAdapter().getCount() - 1)) {
            if (position == lastPageCount - 1) {
                delete();
                return;
            }
        }

        // Maps the page and cell back to the list index: page × 21 + position. For example, page
        // 1, cell 3 gives index 24, which already counts the delete key inserted on page 0.
        String code = emojiList.get(viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3 + position).getCode();
        etInput.append(code);
    }

    /**
     * 删除表情
     */
    private void delete() {
        // Removes the character before the cursor. It does nothing when the cursor sits at the
        // start.
        int selection = etInput.getSelectionStart();
        if (selection > 0) {
            String str = etInput.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                etInput.getEditableText().delete(selection - 1, selection);
            }
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case KeyboardListenerView.KEYBOARD_STATE_SHOW:
                replyContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isShowLocation = isChecked;
    }


    /**
     * 可用空间，单位MB
     */
    private Long getMemoryInfo(String path) {
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize(); // 每格多大
        long availaBlock = statFs.getAvailableBlocks();// 可用的格子

        return (availaBlock * blockSize / 1024 / 1024);
    }

    @Override
    public void onItemClick(Object o, int position) {
        switch (position) {
            case 0:
                Long availableMb;
                String folderPath = Environment.getDataDirectory().getAbsolutePath();
                String sdRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

                availableMb = getMemoryInfo(folderPath);

                // Recording needs more than 200 MB free in the data directory; below that, only
                // the low-space dialog is shown.
                if (availableMb > 200) {

                    MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                            .fullScreen(true)
                            .smallVideoWidth(0)
                            .smallVideoHeight(480)
                            .recordTimeMax(F.maxUploadDuration * 1000)
                            .recordTimeMin(0)
                            .maxFrameRate(20)
                            .videoBitrate(600 * 1000)
                            .captureThumbnailsTime(1)
                            .build();

                    // Camera and microphone permissions are requested together; one true value
                    // arrives only when both are granted.
                    new RxPermissions(this)
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        MediaRecorderForResultActivity.goSmallVideoRecorder(PublishTopicVideoActivity.this, config);
                                    } else {
                                        showToast("相机、录音权限授权失败，请到设置里开启权限");
                                    }
                                }
                            });

                } else {
                    showLowSpaceDialog();
                }
                break;
            case 1: {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Request code 10000 sends the picked video to onActivityResult.
                startActivityForResult(intent, 10000);

            }
            break;

        }
    }

    /**
     * Shows a one-line notice inside a ConfirmAlertDialog; the dismiss listener does nothing.
     */
    private void showLowSpaceDialog() {

        final ConfirmAlertDialog alertDialog = new ConfirmAlertDialog(this);

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("您的系统空间不足，请清理空间以保证正常拍摄！");
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        alertDialog.addContentView(textView);

        alertDialog.setTitle("提示");
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dia) {
            }
        });
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case 10000: {
                try {
                    if (resultCode == RESULT_OK) {
                        // Clears the globals left by an earlier cover edit, so the cover editor
                        // starts fresh for the new video.
                        if (F.lists != null) {
                            F.lists.clear();
                        }
                        if (F.videoEditInfo != null) {
                            F.videoEditInfo = null;
                        }
                        // The content Uri is also parked in F.videoUri, and initVideoData moves it
                        // into sdVideoUri.
                        F.videoUri = result.getData();
                        videoUri = VideoUpUtil.getPath(this, F.videoUri);
                        isSD = true;
                        initVideoData();
                    }

                } catch (Exception | OutOfMemoryError ex) {
                    videoUri = null;
                    layout_video.setVisibility(View.GONE);
                    showToast("视频读取失败，请重新选择");
                }
            }
            break;
            case 20000: {
                // 处理录制结果
                if (resultCode == RESULT_OK) {
                    try {
                        if (F.lists != null) {
                            F.lists.clear();
                        }
                        if (F.videoEditInfo != null) {
                            F.videoEditInfo = null;
                        }
                        isSD = false;
                        videoUri = result.getStringExtra("video_uri");
                        initVideoData();


                    } catch (Exception | OutOfMemoryError ex) {

                    }
                }
            }
            break;
            case 30000: {
                if (resultCode == RESULT_OK) {
                    if (F.videoEditInfo != null) {
                        // Result from the cover editor; the chosen image replaces the thumbnail
                        // and is uploaded as the new cover.
                        Glide.with(this).load("file://" + F.videoEditInfo.path).into(iv_btn_video_up);
                        fileImage = new File(F.videoEditInfo.path);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decoding bounds only fills outWidth and outHeight without loading
                        // pixels, so the returned bitmap is null and only the sizes are used.
                        options.inJustDecodeBounds = true;
                        Bitmap bitmap = BitmapFactory.decodeFile(F.videoEditInfo.path, options);
                        videoThumailHeight = options.outHeight;
                        videoThumailWidth = options.outWidth;
                        upImageFile(fileImage);

                    }
                }
            }
            break;
        }
    }

    private void initVideoData() {

        // For picked videos, the Uri moves out of the shared F field into this screen's own field.
        if (isSD) {
            sdVideoUri = F.videoUri;
            F.videoUri = null;
        }
        initImgList();
        initVideoFile();
    }

    /**
     * Grabs a frame of the video as its thumbnail and records its size, then saves it as JPEG and
     * starts the cover upload. The retriever is released even when setDataSource throws.
     */
    private void initImgList() {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoUri);
            bitmap = media.getFrameAtTime();
        } finally {
            releaseRetriever(media);
        }
        videoThumailHeight = bitmap.getHeight();
        videoThumailWidth = bitmap.getWidth();
        iv_btn_video_up.setImageBitmap(bitmap);
        layout_video.setVisibility(View.VISIBLE);
        try {
            fileImage = saveFile(bitmap, OutPutFileDirPath, "封面");
            upImageFile(fileImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the file as multipart field mFile to the upload endpoint with the app's headers.
     * Errors are ignored, and on success the first returned file id becomes videoThumailObjectKey.
     */
    private void upImageFile(File fileImage) {
        OkHttpUtils
                .post()
                .addFile("mFile", fileImage.getName(), fileImage)
                .url(F.AddVideoUrl + "/openapi/file/upload")
                .headers(FV.getVolleyHttpHeader())
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null) {
                            return;
                        }
                        ResultUpVideo resultUpVideo = fromJson(response, ResultUpVideo.class);

                        // An empty files list is treated as a bad response, and the cover key
                        // keeps its earlier value.
                        if (resultUpVideo.getData().getFiles().size() > 0) {
                            videoThumailObjectKey = resultUpVideo.getData().getFiles().get(0).getFileUploadId();
                        } else {
                            showToast("数据错误");
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {


                    }
                });

    }


    /**
     * Reads the duration and file size and sets the two limit flags. Any failure, such as a
     * missing duration or a bad path, sets both flags false and noVideo true.
     */
    private void initVideoFile() {
        try {
            file = new File(videoUri);
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            String durationText;
            try {
                media.setDataSource(file.getAbsolutePath());
                Bitmap frame = media.getFrameAtTime();
                durationText = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                releaseRetriever(media);
            }
            String fileName = file.getName();

            // Duration comes back in milliseconds as text; integer division drops the fraction, so
            // 61500 ms counts as 61 s against the limit.
            videoDuration = Integer.parseInt(durationText);// 时长(毫秒)
            if (videoDuration / 1000 > F.maxUploadDuration){
                isNotLong = false;
            }else{
                isNotLong = true;
            }

            if (file.length() > F.maxUploadSize){
                isNotBig = false;
            }else{
                isNotBig = true;
            }

            // noVideo is true when either the duration or the file length is zero.
            if (videoDuration != 0 && file.length() != 0) {
                noVideo = false;
            } else {
                noVideo = true;
            }
        } catch (Exception | OutOfMemoryError ex) {
            isNotLong = false;
            isNotBig = false;
            noVideo = true;
        }
    }

    /**
     * Exceptions from release are only logged, so cleanup in a finally block cannot replace the
     * original error.
     */
    private static void releaseRetriever(MediaMetadataRetriever media) {
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean noVideo = true;

    /**
     * 保存文件
     *
     * @param bm  图片
     * @param dir 图片存放位置
     * @throws IOException
     */
    public static File saveFile(Bitmap bm, String dir, String fileName) throws IOException {
        // mkdir creates only the last directory level; the parent must already exist.
        File dirFile = new File(dir);
        if (!dirFile.exists()) {              //如果不存在，那就建立这个文件夹
            dirFile.mkdir();
        }                      //文件夹有啦，就可以保存图片啦
        // The same file name is used every time, so each new cover overwrites the previous one.
        File myCaptureFile = new File(dir, fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            // JPEG at quality 80; the stream is closed in finally even if writing fails.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);           //把数据写入文件

            bos.flush();
        } finally {
            bos.close();
        }
        return myCaptureFile;
    }

    private void checkAndUp() {

        // The upload goes ahead when at least one of the two limit flags holds. Picked files are
        // compressed first; recorded files go straight to upload.
        if (isNotBig || isNotLong) {
            if (isSD) {
                compressVideo();
            } else {
                upVideoFile();
            }
        } else {
            isClicked = false;
            showToast("您选择的视频太大或者时间太长");
        }
    }

    private void compressVideo() {

        Uri mUri = sdVideoUri;

        String[] columns = {
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.MIME_TYPE};
        // Looks up the file path and MIME type of the picked Uri through the content resolver.
        Cursor cursor = getContentResolver().query(mUri, columns, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            String localPathIndex;
            int fileColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            int typeColIdx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE);

            String pathV = VideoUpUtil.getPath(this, mUri);
            localPathIndex = pathV;
            final String mVideoType = cursor.getString(typeColIdx);
            cursor.close();
            // Rejects anything whose MIME type lacks "video", and any Uri that yields no path; the
            // guard is released so the user can choose again.
            if (TextUtils.isEmpty(mVideoType) || !mVideoType.contains("video")
                    || TextUtils.isEmpty(localPathIndex)) {
                isClicked = false;
                Toast.makeText(this, "选择的不是视频或者地址错误,也可能是这种方式定制机取不到！", Toast.LENGTH_SHORT).show();
                return;
            }
            // H.264 compression settings: auto VBR with value 28 and the ultrafast speed preset.
            final BaseMediaBitrateConfig config = new AutoVBRMode(28);
            config.setVelocity("ultrafast");

            final LocalMediaConfig mediaConfig = new LocalMediaConfig.Buidler()
                    .setVideoPath(localPathIndex)
                    .captureThumbnailsTime(1)
                    .doH264Compress(config)
                    .setFramerate(0)
                    .setScale(0)
                    .build();

            // Compression blocks, so it runs on a new thread; the spinner is shown and hidden
            // through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress("", "压缩中...", -1);
                        }
                    });

                    // 同步执行压缩
                    final OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(mediaConfig).startCompress();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                    // The compressed output replaces videoUri and file, so upVideoFile sends the
                    // compressed copy.
                    videoUri = onlyCompressOverBean.getVideoPath();
                    file = new File(videoUri);
                    upVideoFile();
                }
            }).start();

        } else {
            if (cursor != null) {
                cursor.close();
            }
            isClicked = false;
            Toast.makeText(this, "选择的不是视频或者地址错误,也可能是这种方式定制机取不到！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the dialog once and reuses it. A theme of 0 or below uses the default constructor,
     * and a title is set only when non-empty. It cannot be cancelled by the user.
     */
    private void showProgress(String title, String message, int theme) {
        if (mProgressDialog == null) {
            if (theme > 0) {
                mProgressDialog = new ProgressDialog(this, theme);
            } else {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        if (!StringUtils.isEmpty(title)) {
            mProgressDialog.setTitle(title);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 上传视频
     */
    private void upVideoFile() {

        OkHttpUtils
                .post()
                .addFile("mFile", file.getName(), file)
                .url(F.AddVideoUrl + "/openapi/file/upload")
                .headers(FV.getVolleyHttpHeader())
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isClicked = false;
                        SVProgressHUD.dismiss(PublishTopicVideoActivity.this);
                        showToast("视频上传失败，请重试");
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress arrives as a fraction from 0 to 1 and is scaled to a percent;
                        // for example, 0.37 becomes 37.
                        updateProgress((int) (100 * progress));


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null) {
                            return;
                        }
                        ResultUpVideo resultUpVideo = fromJson(response, ResultUpVideo.class);

                        // ADD_TOPIC is sent only after the video id is stored, so initParams
                        // always has it.
                        if (resultUpVideo.getData().getFiles().size() > 0) {
                            videoObjectKey = resultUpVideo.getData().getFiles().get(0).getFileUploadId();
                            loadData(API.ADD_TOPIC, true);
                        } else {
                            showToast("数据错误");
                        }
                    }
                });
    }


    /**
     * 0 opens the progress HUD, 100 closes it and resets the bar for the next upload, and values
     * in between update the bar and its text.
     */
    private void updateProgress(int currentProgress) {
        if (currentProgress == 0) {
            SVProgressHUD.showWithProgress(this, "上传进度 0%", SVProgressHUD.SVProgressHUDMaskType.Black);
        } else if (currentProgress == 100) {
            SVProgressHUD.dismiss(this);
            SVProgressHUD.getProgressBar(this).setProgress(0);
        } else {
            SVProgressHUD.getProgressBar(this).setProgress(currentProgress);
            SVProgressHUD.setText(this, "上传进度 " + currentProgress + "%");
        }
    }

    @Override
    public void onClubPick(Club club) {
        snsClubId = club.getSnsClubId();
        tvClubName.setText(club.getName());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_publish_topic_video;
    }
}
