/*
 * Lets the user share a video to a club's feed as a post whose text is pre-filled from the intent
 * extras, with up to nine optional photos, emoji and an optional location. Club options come from
 * a GET_INIT_DATA request, whose reply fills the club picker and a default club. Publishing first
 * validates the text. It then either sends POST_VODVIDEO_SHARETOSNS at once, or compresses the
 * photos on a background thread, uploads them through the base class and sends the share from
 * onFinishUpload. The text box, the photo list with its "image_add_url" placeholder, and the
 * isClicked guard are shared by the click, picker and result callbacks.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EmojiAdapter;
import com.talsatix.ttxcclub.adapter.EmojiPageAdapter;
import com.talsatix.ttxcclub.adapter.PublishTopicSelectPhotoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.Club;
import com.talsatix.ttxcclub.model.Emoji;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.TopicRefreshEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetInitData;
import com.talsatix.ttxcclub.util.EmojiJsonTool;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.view.ClubPickerView;
import com.talsatix.ttxcclub.view.EmojiViewPager;
import com.talsatix.ttxcclub.view.KeyboardListenerView;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布视频分享Activity
 *
 */
public class PublishVideoShareActivity extends UploadPhotoBaseActivity implements View.OnClickListener,
        KeyboardListenerView.KeyboardStateChangedListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, PublishTopicSelectPhotoAdapter.OnSelectPhotoActionListener,
        OnItemClickListener, ClubPickerView.OnClubPickListener {

    /**
     * 每一行放7个表情
     */
    private static final int LINE_EMOJI_COUNT = 7;
    /**
     * Grid of the chosen photos; photoAdapter reads imagePathList directly, so every change to
     * that list is followed by notifyDataSetChanged.
     */
    private NoScrollGridView photoGridView;
    private AlertView mAlertView; // 弹出框控件

    private ClubPickerView mClubPickerView;

    private EmojiViewPager viewPager;
    private CirclePageIndicator indicator;
    private View replyContainer;

    /**
     * 显示位置
     */
    private TextView tvLbsCity;

    /**
     * 是否显示位置
     */
    private CheckBox cbShowLocation;

    /**
     * Filled from the intent extras in loadExtraData. snsClubId can later be replaced by a club
     * pick or by the first club option from the init data.
     */
    private String videoTitle;
    private String videoContent;
    private String vodVideoId;
    private long snsClubId;
    /**
     * 社团名称
     */
    private TextView tvClubName;
    /**
     * 选中的社团名称
     */
    private String clubName;

    /**
     * true表示显示位置，false则相反
     */
    private boolean isShowLocation = true;
    /**
     * 第一次加载界面，如果是第一次，则获取初始化数据之后不自动显示弹出框 不是第一次，则获取初始化数据后自动显示弹出框
     */
    private boolean isFirstLoad = true;

    private EmojiPageAdapter adapter;
    private PublishTopicSelectPhotoAdapter photoAdapter;
    /**
     * Photo paths in the order added, followed by the single "image_add_url" placeholder entry
     * while the list holds fewer than getMaxPhotoNum() entries. Each add or delete path removes
     * the placeholder and appends it again, so it stays last.
     */
    private List<String> imagePathList;
    /**
     * 表情列表
     */
    private List<Emoji> emojiList;
    /**
     * 每个页面显示表情gridview
     */
    private List<View> gridViewList = new ArrayList<View>();
    /**
     * lastPageCount 最后一页显示的表情数量
     */
    private int next = 0, lastPageCount;

    /**
     * 文本输入框
     */
    private EditText etInput;

    /**
     * 监听键盘状态变化的view
     */
    private KeyboardListenerView keyboardListenerView;

    /**
     * 发表内容
     */
    private String inputContent;
    /**
     * Set by publishTopic and cleared only when the share reply arrives, whether it is null, a
     * failure or a success, so a second publish tap in between only shows a toast.
     */
    private boolean isClicked;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_publish_video_share;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        // Without extras the video fields stay null and snsClubId stays 0, so the init-data reply
        // falls back to the first club.
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return;

        videoTitle = extras.getString("title");
        videoContent = extras.getString("content");
        vodVideoId = extras.getString("vodVideoId");
        snsClubId = extras.getLong("snsClubId");
    }

    private void initView() {
        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.publish_topic_keyboard_listener_view);
        etInput = (EditText) findViewById(R.id.publish_topic_et_input);
        etInput.setText("分享视频#"+videoTitle+"#"+videoContent);
        imagePathList = new ArrayList<String>();
        photoGridView = (NoScrollGridView) findViewById(R.id.publish_topic_photo_gridview);
        photoAdapter = new PublishTopicSelectPhotoAdapter(this, imagePathList);
        photoGridView.setAdapter(photoAdapter);

        tvClubName = (TextView) findViewById(R.id.publish_topic_tv_club_name);
        tvLbsCity = (TextView) findViewById(R.id.publish_topic_tv_lbs_city);
        tvLbsCity.setText(F.lbsCity);
        cbShowLocation = (CheckBox) findViewById(R.id.publish_topic_cb_show_location);

        // The order of the two item labels sets the indexes 0 (take photo) and 1 (pick from phone)
        // that onItemClick(Object, int) switches on.
        mAlertView = new AlertView(null, null, "取消", null, new String[]{"拍照",
                "从手机选择"}, this, AlertView.Style.ActionSheet, this);
        mClubPickerView = new ClubPickerView(this, this);

        // This first load runs while isFirstLoad is true, so its reply sets a default club without
        // opening the picker.
        loadData(API.GET_INIT_DATA, false);

        initEmojiData();

        // Restores the choice that checkBeforePublish stores under the same key, defaulting to
        // showing the location.
        isShowLocation = getBoolean("is_publish_show_location", true);
        cbShowLocation.setChecked(isShowLocation);
    }

    private void setListener() {
        int[] noDoubleClickviewId = { R.id.publish_topic_btn_cancel, R.id.publish_topic_btn_publish,
                R.id.publish_topic_btn_select_club, R.id.publish_topic_btn_show_emoji_reply,
                R.id.publish_topic_btn_select_photo };

        for (int viewId : noDoubleClickviewId) {
            // One listener, this activity, handles all five buttons, and onClick tells them apart
            // by view id.
            findViewById(viewId).setOnClickListener(this);
        }

        keyboardListenerView.setKeyboardStateChangedListener(this);
        cbShowLocation.setOnCheckedChangeListener(this);
        photoAdapter.setOnSelectPhotoActionListener(this);
    }

    @Override
    public void onClick(View v) {
        /**
         * 如果表情页面显示，点击其他界面，则隐藏掉表情页面
         */
        if (replyContainer != null && replyContainer.isShown()
                && v.getId() != R.id.publish_topic_btn_show_emoji_reply) {
            replyContainer.setVisibility(View.GONE);
        }
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.publish_topic_btn_cancel:
                onBackPressed();
                break;
            case R.id.publish_topic_btn_publish:
                if (isClicked) {
                    showToast("请不要重复点击");
                    break;
                } else {
                    checkBeforePublish();
                }
                break;
            case R.id.publish_topic_btn_select_club:
                // 如果初始化数据为空，尝试重新加载
                if (F.initData == null) {
                    // The picker is not shown now. When the reload succeeds, isFirstLoad is
                    // already false, so disposeResult opens the picker itself.
                    loadData(API.GET_INIT_DATA, false);
                    break;
                }

                mClubPickerView.show();

                break;
            case R.id.publish_topic_btn_select_photo:
                onAddPhoto();
                break;
            case R.id.publish_topic_btn_show_emoji_reply:
                if (replyContainer != null && replyContainer.isShown()) {
                    hideReplyLayout();
                } else {
                    showReplyLayout();
                }
                break;
        }
    }

    /** 发布话题之前需要验证 */
    private void checkBeforePublish() {
        // A post needs text or at least one entry in imagePathList. Text-only and photo-only posts
        // both pass.
        inputContent = etInput.getText().toString();
        if (TextUtils.isEmpty(inputContent) && imagePathList.size() == 0) {
            showToast("亲，说点什么吧~");
            return;
        }
        /** 表情数量不能超过8个 */
        if (EmojiUtil.emojiCount(inputContent) > 8) {
            showToast("表情最多不能超过8个");
            return;
        }

        // 发表话题
        publishTopic();

        // Saved as soon as publishing starts, whatever the server later replies, so the next visit
        // restores the same choice.
        putBoolean("is_publish_show_location", isShowLocation);
    }

    /** 发布话题的接口 */
    private void publishTopic() {
        // Set before any slow work, so taps during compression and upload are rejected too.
        isClicked = true;
        if (imagePathList.size() > 0) {
            // Photos are compressed off the main thread, then uploaded; onFinishUpload sends the
            // share with their fileUploadIds.
            clearTemp();
            showProgressHUD();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    for (String imagePath : imagePathList) {
                        compressPhoto(imagePath);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    dismissProgressHUD();
                    // Runs on the main thread after every path has been compressed. The upload
                    // chain ends in onFinishUpload, which sends the share.
                    uploadNextPhoto(false);
                }
            }.execute();
        } else {
            loadData(API.POST_VODVIDEO_SHARETOSNS, true);
        }
    }

    @Override
    protected void initParams(MParam param) {
        // When location display is off, the coordinates are sent as 0.0 and the province, city and
        // location as empty strings, instead of leaving the fields out.
        switch (param.getApi()) {
            case POST_VODVIDEO_SHARETOSNS:
                param.addParam("snsClubId", snsClubId);
                param.addParam("content", inputContent);
                param.addParam("longitude", isShowLocation ? F.longitude : 0.0);
                param.addParam("latitude", isShowLocation ? F.latitude : 0.0);
                param.addParam("lbsProvince", isShowLocation ? F.lbsProvince : "");
                param.addParam("lbsCity", isShowLocation ? F.lbsCity : "");
                param.addParam("location", isShowLocation ? F.location : "");
                param.addParam("vodVideoId", vodVideoId);
                // fileUploadIds is inherited from the base class and holds the ids collected by
                // the photo uploads. For a post without photos nothing in this class fills it.
                param.addParam("fileUploadIds", fileUploadIds);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String responseStr) {
        if (responseStr == null) {
            if (api == API.POST_VODVIDEO_SHARETOSNS) isClicked = false;
            return;
        }
        Result result = null;
        switch (api) {
            case POST_VODVIDEO_SHARETOSNS:
                result = fromJson(responseStr, Result.class);
                // Cleared before the success check, so a failed share can be retried, while the
                // toast shows the server's message in both cases.
                isClicked = false;
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                // Other screens listening for TopicRefreshEvent are told to refresh before this
                // screen closes.
                EventBus.getDefault().post(new TopicRefreshEvent());
                this.finish();
                break;
            case GET_INIT_DATA:
                ResultGetInitData initResult = fromJson(responseStr, ResultGetInitData.class);
                if (!initResult.isSuccess()) {
                    return;
                }

                // Kept in the shared F.initData, so the select-club button skips the reload on
                // later taps.
                F.initData = initResult.getData();
                mClubPickerView.setClubs((ArrayList<Club>) F.initData.getClubOptions());

                // While no club is chosen, the club read from the extras is matched first. If it
                // is not among the options, the first club option is set as the label and
                // replaces snsClubId.
                if (clubName == null) {
                    for (Club club : F.initData.getClubOptions()) {
                        if (club.getSnsClubId() == snsClubId) {
                            onClubPick(club);
                            break;
                        }
                    }
                }
                if (clubName == null) {// 未选择社团时，默认显示第一个社团
                    tvClubName.setText(F.initData.getClubOptions().get(0).getName());
                    snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
                }

                // Only loads triggered by the select-club button reach this point with isFirstLoad
                // false. The load from initView just sets the default.
                if (!isFirstLoad) {// 不是第一次加载界面
                    // 显示弹出框
                    mClubPickerView.show();
                }

                isFirstLoad = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        if (replyContainer != null && replyContainer.isShown()) {
            hideReplyLayout();
        } else if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        } else if (mClubPickerView != null && mClubPickerView.isShowing()) {
            mClubPickerView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /** 显示回复的布局 */
    private void showReplyLayout() {
        // onClick calls this only while the panel is hidden, so in practice it sets VISIBLE.
        replyContainer.setVisibility(replyContainer.isShown() ? View.GONE : View.VISIBLE);
    }

    private void hideReplyLayout() {
        replyContainer.setVisibility(View.GONE);

    }

    /**
     * 初始化表情数据
     */
    private void initEmojiData() {
        // replyContainer is null until this runs, which is why onClick and onBackPressed check it
        // for null.
        replyContainer = findViewById(R.id.publish_topic_reply_container);
        viewPager = (EmojiViewPager) findViewById(R.id.publish_topic_emoji_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.publish_topic_emoji_indicator);
        getView();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    private void getView() {
        // The last parsed entry is used as the delete key.
        emojiList = EmojiJsonTool.parseEmojiData(this);

        Emoji delete=emojiList.get(emojiList.size()-1);
        // Inserts the delete entry at index i-1 for every i that is a multiple of 21, so slot 20
        // of each full page is a delete key. With 50 parsed entries: i=21 inserts at 20 (size 51),
        // i=42 inserts at 41 (size 52), and the original last entry ends the final page.
        for(int i=1;i<emojiList.size();i++){
            if(i%21==0){
                emojiList.add(i-1,delete);
            }
        }
        getGridView();
    }

    /**
     * 判断表情gridview显示几个
     */
    private void getGridView() {

        boolean flag = true;
        while (flag) {
            GridView gridView = new GridView(this);// 表情GridView
            int nextIndex = next + LINE_EMOJI_COUNT * 3;
            // 如果当前表情数组是空或者下一个索引超出表情数组个数
            if (emojiList.size() == 0 || nextIndex >= emojiList.size()) {
                // next(上一次显示表情的索引值);
                // 剩余表情数不足一页21个时也显示在最后一页
                if ((nextIndex - emojiList.size()) <= LINE_EMOJI_COUNT * 3) {
                    // 到这里这种情况说明整个表情列表可以排完
                    gridView.setNumColumns(LINE_EMOJI_COUNT);// 设置列数
                    gridView.setAdapter(new EmojiAdapter(this, emojiList.subList(next, emojiList.size())));// 把对应的表情集合传进去
                    next = emojiList.size() - 1;// next就是当前表情已经显示到了值
                    // For the 52-entry example, 52 - 63 + 21 = 10 entries on the last page. The
                    // delete key sits at position lastPageCount - 1 = 9.
                    lastPageCount = emojiList.size()-nextIndex+3 * LINE_EMOJI_COUNT;
                    gridViewList.add(gridView);
                }
                flag = false;
            } else {
                // 这种情况说明表情可以排满至少一页
                gridView.setNumColumns(LINE_EMOJI_COUNT);
                gridView.setAdapter(new EmojiAdapter(this, emojiList.subList(next, nextIndex)));
                next = nextIndex;// 表情显示到了下一页的某位置
                gridViewList.add(gridView);
            }

            // Applied to every page grid, including the last one. All pages send item clicks to
            // this activity.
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

        adapter = new EmojiPageAdapter(gridViewList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 每页最后一个位置是删除按钮
        if (position == LINE_EMOJI_COUNT * 3 - 1) {
            delete();
        } else {
            if (viewPager.getCurrentItem() == viewPager.getAdapter()
                    .getCount() - 1) {
                if (position == lastPageCount-1) {
                    delete();
                } else {
                    // Page index times 21 plus the position maps back into emojiList. For example,
                    // page 1, position 5 is index 26.
                    String code = emojiList.get(
                            viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3 + position).getCode();
                    etInput.append(code);
                }
            } else {
                String code = emojiList.get(viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3 + position).getCode();
                etInput.append(code);
            }
        }
    }

    /**
     * 删除表情
     */
    private void delete() {

        // Removes the emoji code or character before the cursor. It does nothing when the cursor
        // is at the start.
        int start = etInput.getSelectionStart();
        if(start>0) {
            String text = etInput.getText().toString().substring(0, start);
            if (!TextUtils.isEmpty(text)) {
                // Picks the longest emoji code that the text before the cursor ends with, and
                // falls back to one character. If that text ends with a 4-character code, four
                // characters are removed instead of one.
                int length = 1;
                for (Emoji emoji : emojiList) {
                    String code = emoji.getCode();
                    if (!TextUtils.isEmpty(code) && code.length() > length && text.endsWith(code)) {
                        length = code.length();
                    }
                }
                // start - length is never negative, because the text ends with any code that is
                // chosen and text holds exactly start characters.
                etInput.getEditableText().delete(start - length, start);
            }
        }
    }

    // 监听软键盘状态变化的回调
    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            // Hides the emoji panel when the soft keyboard appears, so the two are never both on
            // screen. Other states leave the panel as it is.
            case KeyboardListenerView.KEYBOARD_STATE_SHOW:
                replyContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Read by initParams when the share is sent and saved by checkBeforePublish.
        this.isShowLocation = isChecked;
    }

    @Override
    public void onSelectPhotoDelete(int position) {
        // With 9 photos and no placeholder, deleting one leaves 8 entries and appends the
        // placeholder. If only the placeholder is left, it is removed as well, so the grid becomes
        // empty.
        imagePathList.remove(position);
        if (imagePathList.size() == 1 && imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        } else if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
            imagePathList.add("image_add_url");
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPhoto() {
        mAlertView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a cancelled capture or pick, leave the list
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CAPTURE_PHOTO:
                    addCapturePhoto();
                    break;
                case RequestCode.SELECT_PHOTO:
                    addSelectPhoto(data);
                    break;
            }
        }
    }

    /** 添加拍照的图片到列表中 */
    private void addCapturePhoto() {
        // The placeholder is removed first, so the new photo goes in before it and the placeholder
        // can be appended again at the end.
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        // capturePhotoPath comes from the base class, which sets it when takePhoto starts the
        // camera.
        imagePathList.add(capturePhotoPath);
        if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
            imagePathList.add("image_add_url");
        }
        photoAdapter.notifyDataSetChanged();
    }

    /** 添加选择的图片到列表中 */
    private void addSelectPhoto(Intent data) {
        int code = data.getIntExtra("code", -1);
        // Only a result carrying the "code" extra 100 is taken. Anything else, including a missing
        // extra (-1), is ignored before the placeholder is touched.
        if (code != 100)
            return;

        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }

        List<String> pathList = data.getStringArrayListExtra("path");
        boolean flag = false;
        for (String path : pathList) {
            // Paths already in the list are skipped, so picking the same photo twice adds it once.
            if (imagePathList.contains(path)) {
                continue;
            }

            // Stops at the limit with a toast. Paths after that point are dropped.
            if (imagePathList.size() == getMaxPhotoNum()) {
                showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                break;
            }

            flag = true;
            imagePathList.add(path);
        }

        if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
            imagePathList.add("image_add_url");
        }

        // The adapter is refreshed only when a new path was added. Removing and re-appending the
        // placeholder leaves it in the same last position.
        if (flag) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Cancel sends AlertView.CANCELPOSITION, and 0 and 1 follow the order of the labels given
        // to the AlertView.
        if (position == AlertView.CANCELPOSITION)
            return;

        switch (position) {
            case 0:
                takePhoto();
                break;
            case 1:
                selectPhoto();
                break;
        }
    }

    @Override
    public void onClubPick(Club club) {
        // Setting clubName makes later init-data replies keep this choice instead of picking a
        // default club.
        clubName = club.getName();
        snsClubId = club.getSnsClubId();
        tvClubName.setText(club.getName());
    }

    @Override
    protected int getMaxPhotoNum() {
        // Limits both the photo count in addSelectPhoto and whether the placeholder is shown.
        return 9;
    }

    @Override
    protected void onFinishUpload() {
        // Sends the share request, with the uploaded photos' ids, once the uploads finish.
        loadData(API.POST_VODVIDEO_SHARETOSNS, true);
    }
}
