/*
 * Lets the user compose a topic for a club, with text and emoji codes, up to nine photos, a club
 * choice and optional location, and then publish it. init reads the club from the Intent, builds
 * the views and attaches listeners. The publish button validates input and sets isClicked. Photos
 * are compressed on a background thread, uploaded through the base class, and onFinishUpload then
 * sends ADD_TOPIC; without photos ADD_TOPIC is sent at once. initParams fills that request from
 * fields and the shared static values on F, and disposeResult handles both the club-list and
 * publish responses.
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
import com.talsatix.ttxcclub.model.ResultAddTopic;
import com.talsatix.ttxcclub.model.TopicRefreshEvent;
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
 * 发表话题
 */
public class PublishTopicActivity extends UploadPhotoBaseActivity implements View.OnClickListener,
        KeyboardListenerView.KeyboardStateChangedListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        PublishTopicSelectPhotoAdapter.OnSelectPhotoActionListener, OnItemClickListener,
        ClubPickerView.OnClubPickListener {

    private EditText etInput;
    private List<String> imagePathList;
    private NoScrollGridView photoGridView;
    private PublishTopicSelectPhotoAdapter photoAdapter;

    private TextView tvClubName, tvLbsCity;
    private CheckBox cbShowLocation;

    private AlertView mAlertView;
    private ClubPickerView mClubPickerView;

    /**
     * Club the topic is posted to; it comes from the Intent, the first club option, or onClubPick,
     * and is sent as snsClubId in ADD_TOPIC.
     */
    private long snsClubId;
    private String clubName;
    /**
     * Captured by checkBeforePublish and read later by initParams, so text typed after tapping
     * publish is not sent.
     */
    private String inputContent;

    private boolean isShowLocation = true;
    private boolean isFirstLoad = true;
    /**
     * Guards against double publishing; it is set in publishTopic and cleared only when an
     * ADD_TOPIC response, or a null result for it, arrives.
     */
    private boolean isClicked;

    private static final int LINE_EMOJI_COUNT = 7; //每行显示的表情个数

    private CirclePageIndicator indicator;
    private KeyboardListenerView keyboardListenerView;
    private EmojiViewPager viewPager;
    private View replyContainer;

    private List<Emoji> emojiList;
    private List<View> gridViewList = new ArrayList<>();

    private EmojiPageAdapter adapter;

    /**
     * Paging cursor for getGridView: the emojiList index where the next page starts.
     */
    private int next = 0;
    /**
     * Number of items on the final emoji page; onItemClick uses it to find that page's trailing
     * delete entry.
     */
    private int lastPageCount;

    @Override
    protected void init() {
        // 加载参数数据
        loadExtraData();
        // 初始化视图
        initView();
        // 设置事监听器
        setListener();
    }

    /**
     * Without extras, snsClubId stays 0 and clubName stays null, so the club is taken from
     * F.initData instead.
     */
    private void loadExtraData() {
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras == null) return;
        snsClubId = intentExtras.getLong("club_id");
        clubName = intentExtras.getString("club_name");
    }

    private void initView() {
        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.publish_topic_keyboard_listener_view);
        etInput = (EditText) findViewById(R.id.publish_topic_et_input);

        imagePathList = new ArrayList<>();
        photoGridView = (NoScrollGridView) findViewById(R.id.publish_topic_photo_gridview);
        photoAdapter = new PublishTopicSelectPhotoAdapter(this, imagePathList);
        photoGridView.setAdapter(photoAdapter);

        tvClubName = (TextView) findViewById(R.id.publish_topic_tv_club_name);
        tvLbsCity = (TextView) findViewById(R.id.publish_topic_tv_lbs_city);
        tvLbsCity.setText(F.lbsCity);
        cbShowLocation = (CheckBox) findViewById(R.id.publish_topic_cb_show_location);
        mAlertView = new AlertView(null, null,
                "取消", null, new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
        mClubPickerView = new ClubPickerView(this, this);

        // A clubName passed in locks the club by disabling the select button. Otherwise the first
        // club option becomes the default, which needs getClubOptions() to be non-empty. When the
        // shared init data is not cached yet, it is requested and the default is applied in
        // disposeResult.
        if (F.initData == null) {
            if (clubName != null) {
                tvClubName.setText(clubName);
                findViewById(R.id.publish_topic_btn_select_club).setEnabled(false);
            }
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

        // Restores the saved location preference, defaulting to true. The field is assigned inline
        // because the checked-change listener is only attached later, in setListener, so
        // onCheckedChanged does not run for this call.
        cbShowLocation.setChecked(isShowLocation = getBoolean("is_publish_show_location", true));
    }

    private void setListener() {
        int[] viewIds = new int[]{R.id.publish_topic_btn_cancel, R.id.publish_topic_btn_publish,
                R.id.publish_topic_btn_select_club, R.id.publish_topic_btn_show_emoji_reply,
                R.id.publish_topic_btn_select_photo};
        for (int id : viewIds) {
            findViewById(id).setOnClickListener(this);
        }
        keyboardListenerView.setKeyboardStateChangedListener(this);
        cbShowLocation.setOnCheckedChangeListener(this);
        photoAdapter.setOnSelectPhotoActionListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click except the emoji toggle closes the emoji panel, and any click hides the soft
        // keyboard when a view has focus.
        if (replyContainer != null && replyContainer.isShown() && v.getId() != R.id.publish_topic_btn_show_emoji_reply) {
            replyContainer.setVisibility(View.GONE);
        }
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.publish_topic_btn_cancel: // 取消
                onBackPressed();
                break;
            case R.id.publish_topic_btn_publish: // 发表
                // isClicked is set in publishTopic and cleared only when an ADD_TOPIC request
                // finishes, which blocks a second publish while the first is pending.
                if (isClicked) {
                    showToast("请不要重复点击");
                } else {
                    checkBeforePublish();
                }
                break;
            case R.id.publish_topic_btn_select_club: // 选择俱乐部
                // If the club list was never loaded, tapping loads it, and disposeResult opens the
                // picker when the response arrives.
                if (F.initData == null) {
                    loadData(API.GET_INIT_DATA, false);
                } else {
                    mClubPickerView.show();
                }
                break;
            case R.id.publish_topic_btn_select_photo: // 添加图片
                onAddPhoto();
                break;
            case R.id.publish_topic_btn_show_emoji_reply:// 表情
                if (replyContainer != null && replyContainer.isShown()) {
                    hideReplyLayout();
                } else {
                    showReplyLayout();
                }
                break;
        }
    }

    private void checkBeforePublish() {
        inputContent = etInput.getText().toString();
        // Text may be empty when at least one photo is attached. More than eight emoji codes is
        // rejected. The location choice is saved only on an accepted publish.
        if (TextUtils.isEmpty(inputContent) && imagePathList.size() == 0) {
            showToast("亲，说点什么吧~");
        } else if (EmojiUtil.emojiCount(inputContent) > 8) {
            showToast("表情最多不能超过8个");
        } else {
            publishTopic();
            putBoolean("is_publish_show_location", isShowLocation);
        }
    }

    private void publishTopic() {
        isClicked = true;
        // imagePathList may also hold the "image_add_url" entry, which is iterated like any other
        // path here.
        if (imagePathList.size() > 0) {
            clearTemp();
            processPhotosAndUpload();
        } else {
            loadData(API.ADD_TOPIC, true);
        }
    }

    private void processPhotosAndUpload() {
        // onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it, so
        // compression never blocks the screen. Uploading starts only after every path has been
        // compressed.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(Void... params) {
                for (String imagePath : imagePathList) {
                    compressPhoto(imagePath);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();
                uploadNextPhoto(false);
            }
        }.execute();
    }

    @Override
    protected void initParams(MParam params) {
        switch (params.getApi()) {
            case ADD_TOPIC:
                params.addParam("snsClubId", snsClubId);
                params.addParam("content", inputContent);
                // When location is turned off, coordinates go out as 0.0 and the place strings as
                // empty, rather than being omitted.
                params.addParam("longitude", isShowLocation ? F.longitude : 0.0);
                params.addParam("latitude", isShowLocation ? F.latitude : 0.0);
                params.addParam("lbsProvince", isShowLocation ? F.lbsProvince : "");
                params.addParam("lbsCity", isShowLocation ? F.lbsCity : "");
                params.addParam("location", isShowLocation ? F.location : "");
                // fileUploadIds is filled by the base class during the photo uploads that come
                // before onFinishUpload.
                params.addParam("fileUploadIds", fileUploadIds);
                break;
        }
        loadData(params);
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    protected void disposeResult(API api, String result) {
        // A null result clears isClicked for ADD_TOPIC, so the user can tap publish again after a
        // failed request.
        if (result == null) {
            if (api == API.ADD_TOPIC) isClicked = false;
            return;
        }
        switch (api) {
            case GET_INIT_DATA:
                ResultGetInitData resultGetInitData = fromJson(result, ResultGetInitData.class);
                if (!resultGetInitData.isSuccess()) return;
                // Cached on the shared F class, so later screens reuse it instead of requesting
                // GET_INIT_DATA again.
                F.initData = resultGetInitData.getData();
                mClubPickerView.setClubs((ArrayList<Club>) F.initData.getClubOptions());
                if (clubName == null) {
                    tvClubName.setText(F.initData.getClubOptions().get(0).getName());
                    snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
                }
                // The response to the request made in initView only fills in data. A later
                // response, requested from the club button after isFirstLoad was cleared, also
                // opens the picker. An unsuccessful response returns before the flag changes.
                if (!isFirstLoad) mClubPickerView.show();
                isFirstLoad = false;
                break;
            case ADD_TOPIC:
                ResultAddTopic resultAddTopic = fromJson(result, ResultAddTopic.class);
                isClicked = false;
                // The server's message is shown for both success and failure. Only success posts
                // TopicRefreshEvent on the default EventBus, for subscribers to reload topics, and
                // closes the screen.
                showToast(resultAddTopic.getFriendlyMessage());
                if (!resultAddTopic.isSuccess()) return;
                EventBus.getDefault().post(new TopicRefreshEvent());
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one overlay per press, in order: emoji panel, photo action sheet, then club
        // picker. Only when none is open does it leave the screen. The cancel button takes this
        // same path.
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

    private void showReplyLayout() {
        // Toggles on isShown, which is false while any ancestor is hidden. From onClick it is
        // reached only when the panel is not shown, so it makes it visible.
        replyContainer.setVisibility(replyContainer.isShown() ? View.GONE : View.VISIBLE);
    }

    private void hideReplyLayout() {
        replyContainer.setVisibility(View.GONE);
    }

    //初始化表情选择内容
    private void initEmojiData() {
        //表情界面
        replyContainer = findViewById(R.id.publish_topic_reply_container);
        viewPager = (EmojiViewPager) findViewById(R.id.publish_topic_emoji_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.publish_topic_emoji_indicator);

        //获取表情container
        getView();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    //使用页数存放表情
    private void getView() {
        // The parsed list's last entry is taken as the delete item. The loop then inserts it at
        // index i-1 whenever i is a multiple of 21, and the bound grows with each insert. For
        // example, i=21 puts it at index 20 and i=42 puts it at 41, so each full page of 21 holds
        // 20 emojis with the delete item in slot 20.
        emojiList = EmojiJsonTool.parseEmojiData(this);
        //在每页GridView中添加一个删除按钮
        Emoji del = emojiList.get(emojiList.size() - 1);
        //每隔20个表情添加一个表情删除按钮
        for (int i = 1; i < emojiList.size(); i++) {
            if (i % 21 == 0) {
                emojiList.add(i - 1, del);
            }
        }
        getGridView();
    }

    /**
     * Splits emojiList into pages of 21, which is seven columns by three rows. For a size of 50,
     * the pages are 0–20 and 21–41, and then next1=63≥50 gives a last page of 42–49 with
     * lastPageCount=8. For a size of 42, the last page is 21–41, a full page with
     * lastPageCount=21.
     */
    private void getGridView() {
        boolean flag = true;
        while (flag) {
            GridView view = new GridView(this);
            int next1 = next + 21;
            if (emojiList.size() == 0 || next1 >= emojiList.size()) {
                // The last page is built only while next ≤ size. If not, the loop ends without
                // adding a view, and the property setup below only touches the discarded GridView.
                if (next1 - emojiList.size() <= 21) {
                    view.setNumColumns(LINE_EMOJI_COUNT);
                    view.setAdapter(new EmojiAdapter(this, emojiList.subList(next, emojiList.size())));
                    next = emojiList.size() - 1;
                    lastPageCount = emojiList.size() - next1 + 21;
                    gridViewList.add(view);
                }
                // 最后一页，结束循环
                flag = false;
            } else {
                view.setNumColumns(LINE_EMOJI_COUNT);
                view.setAdapter(new EmojiAdapter(this, emojiList.subList(next, next1)));
                next = next1;
                gridViewList.add(view);
            }

            view.setOnItemClickListener(this);
            // 给GridView设置属性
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
        adapter = new EmojiPageAdapter(gridViewList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Slot 20 is the inserted delete item on any full page. On the final page the delete item
        // is its last cell, the list's original last entry.
        if (position == 20) {
            delete();
        } else if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
                && position == lastPageCount - 1) {
            delete();
        } else {
            // Maps page and cell to the flat list; for example, page 1, position 5 gives index
            // 1×7×3+5=26.
            String code = emojiList.get(viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3 + position).getCode();
            etInput.append(code);
        }
    }

    /**
     * 删除表情
     */
    private void delete() {
        // Deletion is based on the selection start, so with a selection it removes the character
        // just before the selection, not the selected text.
        int selection = etInput.getSelectionStart();
        if (selection > 0) {
            String text = etInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // Removes the character before the cursor, and only when the cursor is past the
                // start.
                etInput.getEditableText().delete(selection - 1, selection);
            }
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            // The soft keyboard and the emoji panel never show together: a keyboard appearing
            // closes the panel.
            case KeyboardListenerView.KEYBOARD_STATE_SHOW: // 键盘弹出
                replyContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isShowLocation = isChecked;
    }

    @Override
    public void onSelectPhotoDelete(int index) {
        // "image_add_url" is kept last while the list has room. Deleting the only photo from [a,
        // "image_add_url"] leaves just the entry, which is then removed so the list is empty.
        // Deleting from nine photos gives eight, so the entry is added back.
        imagePathList.remove(index);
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
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CAPTURE_PHOTO: // 拍照完成
                    addCapturePhoto();
                    break;
                case RequestCode.SELECT_PHOTO: // 选择图片完成
                    addSelectPhoto(data);
                    break;
            }
        }
    }

    /**
     * capturePhotoPath is set by the base class's takePhoto. The entry is removed first so the new
     * photo lands before it, and it is re-added only while fewer than nine items are held.
     */
    private void addCapturePhoto() {
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        imagePathList.add(capturePhotoPath);
        if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
            imagePathList.add("image_add_url");
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void addSelectPhoto(Intent data) {
        // Results are ignored unless the picker reports code 100. Paths already listed are
        // skipped. Once nine real photos are held, the rest are dropped with a toast, so the
        // "image_add_url" entry is absent at the limit.
        if (data.getIntExtra("code", -1) != 100) return;
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        boolean isLoadAdapter = false;
        List<String> path = data.getStringArrayListExtra("path");
        for (String imagePath : path) {
            if (imagePathList.contains(imagePath)) continue; // 去重
            if (imagePathList.size() == getMaxPhotoNum()) {
                showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                break;
            }
            imagePathList.add(imagePath);
            isLoadAdapter = true;
        }
        if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
            imagePathList.add("image_add_url");
        }
        // The adapter is refreshed only when a photo was added. Otherwise the entry is removed and
        // re-added at the same end position, leaving the list unchanged.
        if (isLoadAdapter) photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Object oContext, int position) {
        // Positions follow the action sheet's item array built in initView: 0 is take photo and 1
        // is choose from phone.
        switch (position) {
            case 0: // 拍照
                takePhoto();
                break;
            case 1: // 选择图片
                selectPhoto();
                break;
        }
    }

    @Override
    public void onClubPick(Club club) {
        snsClubId = club.getSnsClubId();
        tvClubName.setText(club.getName());
    }

    @Override
    protected void onFinishUpload() {
        loadData(API.ADD_TOPIC, true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_publish_topic;
    }

    @Override
    protected int getMaxPhotoNum() {
        // The limit counts real photos; the "image_add_url" entry is added only below it, so the
        // list never exceeds nine entries.
        return 9;
    }
}
