/*
 * Lets the user fill in a complaint form (name, phone, WeChat, city, text and up to 9 photos) and
 * posts it as POST_COMPLAINT_CENTER. commit validates the inputs and copies them into fields. With
 * no photos it posts at once. With photos, processPhotosAndUpload first compresses them off the
 * main thread and starts the base class's upload chain, and onFinishUpload then posts. initParams
 * builds the request from the fields commit set, and disposeResult closes the screen on success.
 * imagePathList is shared with the grid adapter and holds a placeholder entry, image_add_url, as
 * the add slot while below the photo limit.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.RegionSelectActivity;
import com.talsatix.ttxcclub.activity.UploadPhotoBaseActivity;
import com.talsatix.ttxcclub.adapter.PublishTopicSelectPhotoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 投诉中心
 */
public class TScenterActivity extends UploadPhotoBaseActivity implements View.OnClickListener,
        PublishTopicSelectPhotoAdapter.OnSelectPhotoActionListener, OnItemClickListener {
    /**
     * Form inputs read by commit; mTvCity is a tappable TextView filled only from the region
     * picker's result, not typed into.
     */
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtWechat;
    private TextView mTvCity;
    private EditText mEtContent;

    private NoScrollGridView photoGridView;
    private PublishTopicSelectPhotoAdapter photoAdapter;
    private AlertView mAlertView;
    /**
     * Same list instance the grid adapter displays, so every change here must be followed by
     * notifyDataSetChanged; an untouched form holds just [image_add_url].
     */
    private List<String> imagePathList;
    /**
     * Trimmed input values captured by commit and read later by initParams, so they must be set
     * before loadData builds the request.
     */
    private String name;
    private String phone;
    private String wechat;
    private String city;
    private String content;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        mEtName = (EditText) findViewById(R.id.et_free_learn_name);
        mEtPhone = (EditText) findViewById(R.id.et_free_learn_phone);
        mEtWechat = (EditText) findViewById(R.id.et_free_learn_wechat);
        mTvCity = (TextView) findViewById(R.id.et_feedback_city);
        mEtContent = (EditText) findViewById(R.id.et_feedback_content);

        imagePathList = new ArrayList<>();
        photoGridView = (NoScrollGridView) findViewById(R.id.publish_topic_photo_gridview);
        // The adapter receives the list itself, not a copy, so edits below show up after a notify.
        photoAdapter = new PublishTopicSelectPhotoAdapter(this, imagePathList);
        photoGridView.setAdapter(photoAdapter);
        // Item order matters: index 0 is take photo and index 1 is choose from the phone, matching
        // the switch in onItemClick; this activity is both context and listener.
        mAlertView = new AlertView(null, null, "取消",
                null, new String[]{"拍照", "从手机选择"},
                this, AlertView.Style.ActionSheet, this);
        // Seeds the grid with only the add slot.
        imagePathList.add("image_add_url");
        photoAdapter.notifyDataSetChanged();
    }

    private void setListener() {
        int[] ids = {R.id.btn_back, R.id.btn_commit, R.id.et_feedback_city, R.id.ll_feedback_call_phone};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        photoAdapter.setOnSelectPhotoActionListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_commit:
                commit();
                break;

            case R.id.et_feedback_city:
                // The chosen city comes back through onActivityResult under
                // RequestCode.SELECT_CITY.
                switchActivityForResult(RegionSelectActivity.class, RequestCode.SELECT_CITY, null);
                break;

            case R.id.ll_feedback_call_phone:
                showPhoneDialog("8000000000");
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failing one shows its toast and returns, so each
     * tap gives at most one message.
     */
    private void commit() {
        name = mEtName.getText().toString().trim();
        phone = mEtPhone.getText().toString().trim();
        wechat = mEtWechat.getText().toString().trim();
        city = mTvCity.getText().toString().trim();
        content = mEtContent.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        if (!isChinaPhoneLegal(phone)) {
            showToast("请输入正确的手机号");
            return;
        }

        if (phone.toCharArray().length != 11) {
            showToast("请输入11位手机号码");
            return;
        }

        // Only the exact text 请选择 is treated as no city chosen.
        if ("请选择".equals(city)) {
            showToast("请选择城市");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            showToast("请输入投诉内容");
            return;
        }

        // Because of the placeholder, a size above 1 means at least one real photo: [a.jpg,
        // image_add_url] has size 2 and uploads first, while the untouched [image_add_url] posts
        // directly.
        if (imagePathList.size() > 1) {
            processPhotosAndUpload();
        } else {
            loadData(API.POST_COMPLAINT_CENTER,true);
        }
    }

    /**
     * Asks for confirmation before calling; cancelling does nothing.
     */
    private void showPhoneDialog(final String phone) {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView dialogText = new TextView(this);
        dialogText.setGravity(Gravity.CENTER);
        dialogText.setTextSize(16);
        dialogText.setText("确认拨打" + phone + "？");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogText.setLayoutParams(layoutParams);
        dialog.addContentView(dialogText);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                // ACTION_CALL places the call directly and needs the call permission; when that is
                // refused a SecurityException is thrown, and ACTION_DIAL opens the dialer with the
                // number filled in instead.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + phone));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show();
    }

    /**
     * 校验大陆手机号
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // A fixed prefix group then exactly eight digits, 11 characters in all: 13912345678
        // passes, while 15412345678 fails because 154 is excluded.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        // The pattern is compiled anew on every call.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * The progress HUD is shown and dismissed on the main thread around the background
     * compression, then uploadNextPhoto(false) starts the upload; onFinishUpload below then posts
     * the complaint.
     */
    private void processPhotosAndUpload() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Each entry is passed to compressPhoto, the placeholder string included.
                for (String path : imagePathList) {
                    compressPhoto(path);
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
    protected void initParams(MParam param) {
        // Only the complaint API gets parameters here; any other API is sent with whatever param
        // already holds.
        switch (param.getApi()) {
            case POST_COMPLAINT_CENTER:
                param.addParam("name", name);
                param.addParam("phone", phone);
                param.addParam("wxNum", wechat);
                param.addParam("contents", content);
                // Strips square brackets from ImageUrls' string form, so a collection printed as
                // [u1, u2] is sent as u1, u2.
                param.addParam("pics", ImageUrls.toString().replace("[", "").replace("]", ""));
                param.addParam("dirverSchoolId", F.drivingSchoolId);
                param.addParam("driverSchoolName", F.drivingSchoolName);
                // F.mUser is dereferenced here, so a user object must exist when a complaint is
                // sent.
                param.addParam("fromUserName", F.mUser.getName());
                param.addParam("fromUserId", F.mUser.getUserId());
                param.addParam("cityAddress", city);
                break;
        }
        super.loadData(param);
    }

    @Override
    protected void disposeResult(API api, String mess) {
        // A null response is ignored and the form stays open.
        if (mess == null) return;
        switch (api) {
            case POST_COMPLAINT_CENTER:
                Result result = fromJson(mess, Result.class);
                // On failure the form stays so the user can retry; on success the server message
                // is shown and the screen closes.
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                showToast(result.getFriendlyMessage());
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results, such as a cancelled camera, picker or city choice, change nothing.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 5:
                addCapturePhoto();
                break;

            case 6:
                addSelectPhoto(data);
                break;

            case RequestCode.SELECT_CITY:
                Bundle bundle = data.getExtras();
                // Missing extras leave the shown city unchanged.
                if (bundle == null) return;
                city = bundle.getString("city_name");
                mTvCity.setText(city);
                break;
        }
    }

    private void addCapturePhoto() {
        // The placeholder is removed first so the new photo lands before it, then re-appended
        // while below the limit: [a, add] becomes [a, new, add].
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        imagePathList.add(capturePhotoPath);
        if (imagePathList.size() < getMaxPhotoNum()) {
            if (!imagePathList.contains("image_add_url")) {
                imagePathList.add("image_add_url");
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void addSelectPhoto(Intent data) {
        // Picker results without code 100 are ignored.
        if (data.getIntExtra("code", -1) != 100) return;

        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        boolean isNeedRefresh = false;
        List<String> selectPhotoPaths = data.getStringArrayListExtra("path");
        // Paths already present are skipped, and adding stops with a toast at the limit; e.g. [a,
        // b, add] with picks [b, c] becomes [a, b, c, add].
        for (String path : selectPhotoPaths) {
            if (imagePathList.contains(path)) continue;

            // The placeholder was removed above, so this counts real photos only, capping them at
            // getMaxPhotoNum().
            if (imagePathList.size() == getMaxPhotoNum()) {
                showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                break;
            }

            imagePathList.add(path);
            isNeedRefresh = true;
        }
        if (imagePathList.size() < getMaxPhotoNum()) {
            if (!imagePathList.contains("image_add_url")) {
                imagePathList.add("image_add_url");
            }
        }
        // The grid is refreshed only when a new path went in.
        if (isNeedRefresh)
            photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectPhotoDelete(int position) {
        imagePathList.remove(position);
        // Deleting from a full list of 9 leaves 8, so the add slot is appended again.
        if (imagePathList.size() < getMaxPhotoNum()) {
            if (!imagePathList.contains("image_add_url")) {
                imagePathList.add("image_add_url");
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPhoto() {
        // Opens the action sheet whose choices go to onItemClick.
        mAlertView.show();
    }

    @Override
    protected void onFinishUpload() {
        // Posts the complaint once the uploads report finished, so initParams can read the
        // uploaded image URLs.
        loadData(API.POST_COMPLAINT_CENTER, true);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // -1 为取消
        if (position != AlertView.CANCELPOSITION) {
            switch (position) {
                case 0:
                    takePhoto();
                    break;

                case 1:
                    selectPhoto();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open action sheet first and only leaves the screen when none is showing.
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_ts_center;
    }

    @Override
    protected int getMaxPhotoNum() {
        // Limit used by every add and delete path above.
        return 9;
    }
}
