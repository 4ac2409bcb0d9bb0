/*
 * Lets the user add up to two ID photos to an enrollment order and upload them. Both the take and
 * pick buttons, and their results, go through the base class (takePhoto, selectPhoto,
 * compressPhoto), which keeps the chosen paths in tempImagePathList. Submit starts the base
 * upload, and onFinishUpload decides from fileUploadIds whether it worked.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.RequestCode;

import java.util.ArrayList;

/**
 * Uploads the ID photos an enrollment order still needs (from EnrollmentOrdersActivity, request
 * 37; extras orderId, isMotorbike, applicationTypeId, nativeNamedt). The photos are taken or
 * picked, then uploaded; the list screen reloads on RESULT_OK. When it was opened to continue a
 * payment (the payment extras, realprice among them, are passed) it goes on to
 * ConfirmPaymentActivity with them.
 */
public class AddPhotoActivity extends UploadPhotoBaseActivity implements View.OnClickListener {

    private TextView tvPhotoCount;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_photo;
    }

    @Override
    protected void init() {
        tvPhotoCount = (TextView) findViewById(R.id.tv_photo_count);
        int[] ids = {R.id.btn_back, R.id.btn_take_photo, R.id.btn_select_photo, R.id.btn_submit};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        showCount();
    }

    @Override
    protected int getMaxPhotoNum() {
        // Room left within the two-photo limit: none chosen gives 2, one gives 1, two give 0, and
        // then the take and pick buttons do nothing.
        return 2 - tempImagePathList.size();
    }

    private void showCount() {
        tvPhotoCount.setText("已选 " + tempImagePathList.size() + " 张（身份证正反面）");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_take_photo:
                if (getMaxPhotoNum() > 0) {
                    takePhoto();
                }
                break;
            case R.id.btn_select_photo:
                if (getMaxPhotoNum() > 0) {
                    selectPhoto();
                }
                break;
            case R.id.btn_submit:
                // At least one photo must be chosen before anything is uploaded.
                if (tempImagePathList.isEmpty()) {
                    showToast("请上传身份证照片");
                    return;
                }
                // Starts the base class's upload; its outcome comes back through onFinishUpload.
                uploadNextPhoto(false, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves the chosen photos as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RequestCode.CAPTURE_PHOTO:
                compressPhoto(capturePhotoPath);
                break;
            case RequestCode.SELECT_PHOTO:
                // A picker result is used only when its "code" extra is 100; the chosen paths come
                // under "path".
                if (data == null || data.getIntExtra("code", -1) != 100) {
                    return;
                }
                ArrayList<String> paths = data.getStringArrayListExtra("path");
                // A missing path list ends the loop at once through the null test in its
                // condition.
                for (int i = 0; paths != null && i < paths.size(); i++) {
                    compressPhoto(paths.get(i));
                }
                break;
            default:
                // Other request codes return here, before the count is redrawn.
                return;
        }
        showCount();
    }

    @Override
    protected void onFinishUpload() {
        // An empty fileUploadIds counts as failure; the screen stays open so the user can submit
        // again.
        if (fileUploadIds.isEmpty()) {
            showToast("照片上传失败，请重试");
            return;
        }
        showToast("照片上传成功");
        // RESULT_OK is set before finish() so the calling list gets it.
        setResult(RESULT_OK);
        Bundle extras = getIntent().getExtras();
        // The presence of "realprice" marks a screen opened to continue a payment; every extra
        // received is passed on to the payment screen.
        if (extras != null && extras.containsKey("realprice")) {
            switchActivity(ConfirmPaymentActivity.class, extras);
        }
        finish();
    }
}
