/*
 * Collects photos from the camera or the picker, compresses each into F.imagesFolder, then posts
 * them to the server one at a time as multipart uploads. compressPhoto fills tempImagePathList and
 * fileUploads. Uploading runs as a chain: each response handler calls uploadNextPhoto, which
 * records a success, starts the next path and advances uploadPhotoIndex. After the last response
 * it deletes the folder's photos, calls the subclass's onFinishUpload on the UI thread and resets
 * the index. Because every run shares that index, a new run must not start while another is in
 * progress.
 */
package com.talsatix.ttxcclub.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.FileUpload;
import com.talsatix.ttxcclub.model.UploadNotify;
import com.talsatix.ttxcclub.result.ResultUpload;
import com.vallazo.common.util.ImageTools;
import com.vallazo.common.util.L;
import com.vallazo.common.view.svprogresshud.SVProgressHUD;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

public abstract class UploadPhotoBaseActivity extends DataLoadActivity {
    /**
     * removeTemp removes the position from tempImagePathList, and the matching entries from
     * fileUploadIds and ImageUrls when that path was uploaded.
     */
    protected List<UploadNotify> uploadNotifies = new ArrayList<>();
    /**
     * Server ids of successful uploads only, in upload order; a failed photo adds nothing, so this
     * list can be shorter than tempImagePathList.
     */
    protected List<String> fileUploadIds = new ArrayList<>();
    /**
     * Compressed file paths in the order they were added; uploads follow this order.
     */
    protected List<String> tempImagePathList = new ArrayList<>();
    /**
     * Name and compressed size of each photo, appended together with tempImagePathList but not
     * trimmed by removeTemp.
     */
    protected List<FileUpload> fileUploads = new ArrayList<>();
    /**
     * Filled in onResponse just before the matching id is recorded, which keeps it index-aligned
     * with fileUploadIds.
     */
    protected List<String> ImageUrls = new ArrayList<>();
    protected String capturePhotoPath;
    /**
     * Paths whose upload succeeded, index-aligned with fileUploadIds and ImageUrls.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * Count of uploads started in the current run, and zero between runs; the path at index - 1 is
     * the one whose response is awaited.
     */
    private int uploadPhotoIndex;

    protected abstract void onFinishUpload();

    protected void clearTemp() {
        fileUploadIds.clear();
        tempImagePathList.clear();
        fileUploads.clear();
        ImageUrls.clear();
        uploadedPaths.clear();
    }

    protected void removeTemp(int position) {
        // remove returns the dropped path, and indexOf finds its upload slot, or -1 if it was
        // never uploaded. With paths [a, b, c] and uploads [a, c], removeTemp(2) drops c and then
        // slot 1 of the three aligned lists.
        int uploaded = uploadedPaths.indexOf(tempImagePathList.remove(position));
        if (uploaded >= 0) {
            uploadedPaths.remove(uploaded);
            fileUploadIds.remove(uploaded);
            ImageUrls.remove(uploaded);
        }
    }

    protected void uploadNextPhoto(boolean isSuccess) {
        uploadNextPhoto(false, null);
    }

    protected void uploadNextPhoto(boolean isSuccess, final String fileUploadId) {
        // Integer percentage of photos started before this call; with three photos and the second
        // response in, 2 * 100 / 3 gives 66. The list must not be empty, or this divides by zero.
        final int progress = uploadPhotoIndex * 100 / tempImagePathList.size();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgress(progress);
            }
        });
        if (isSuccess) {
            fileUploadIds.add(fileUploadId);
            // The index was advanced right after this photo's upload began, so index - 1 points at
            // the photo just answered.
            uploadedPaths.add(tempImagePathList.get(uploadPhotoIndex - 1));
        }
        // Every photo has been started and this is the last response, so the run ends here.
        if (uploadPhotoIndex == tempImagePathList.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageTools.deleteAllPhoto(F.imagesFolder);
                    onFinishUpload();
                }
            });
            // Lets the next run begin at the first path and show the progress dialog again.
            uploadPhotoIndex = 0;
        } else {
            // Starts the upload before advancing, so the response handler sees the index already
            // past this photo.
            uploadPhoto(tempImagePathList.get(uploadPhotoIndex));
            ++uploadPhotoIndex;
        }
    }

    private void updateProgress(final int progress) {
        // Picks the dialog step from uploadPhotoIndex as it reads when this runs. Zero opens the
        // dialog at 0%, a value equal to the path count closes it and resets the bar, and anything
        // else shows the given progress.
        if (uploadPhotoIndex == 0)
            SVProgressHUD.showWithProgress(this,
                    "上传进度 0%",
                    SVProgressHUD.SVProgressHUDMaskType.Black);
        else if (uploadPhotoIndex == tempImagePathList.size()) {
            SVProgressHUD.dismiss(this);
            SVProgressHUD.getProgressBar(this).setProgress(0);
        } else {
            SVProgressHUD.getProgressBar(this).setProgress(progress);
            SVProgressHUD.setText(UploadPhotoBaseActivity.this, "上传进度 " + progress + "%");
        }
    }

    protected abstract int getMaxPhotoNum();

    public void takePhoto() {
        // The camera writes to a new millisecond-named file in F.imagesFolder, shared through the
        // app's FileProvider; capturePhotoPath keeps that path for the result that comes back
        // under CAPTURE_PHOTO.
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    ImageTools.getAlbumDir();
                    File file = new File(F.imagesFolder, System.currentTimeMillis() + ".jpg");
                    capturePhotoPath = file.getAbsolutePath();
                    // 调用系统相机
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(UploadPhotoBaseActivity.this, "com.talsatix.ttxcclub.app.FileProvider", file));
                    startActivityForResult(intentFromCapture, RequestCode.CAPTURE_PHOTO);
                } else
                    showToast("相机权限授权失败，请到设置里开启权限");
            }
        });
    }

    protected void selectPhoto() {
        Bundle bundle = new Bundle();
        // Limits the picker to the subclass's getMaxPhotoNum.
        bundle.putInt("max_number_selectable", getMaxPhotoNum());
        switchActivityForResult(PhotoSelectNewActivity.class, RequestCode.SELECT_PHOTO, bundle);
    }

    protected void compressPhoto(String photoPath) {
        // A path equal to "image_add_url" adds nothing to the lists.
        if (photoPath.equals("image_add_url"))
            return;

        String photoName = System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = ImageTools.compressImageBySrc(photoPath);
        // If compression yields no bitmap, the photo is dropped and no list changes.
        if (bitmap != null) {
            ImageTools.savePhotoToSDCard(bitmap, F.imagesFolder, photoName);
            // Scans the saved copy so the media store sees it.
            MediaScannerConnection.scanFile(getApplication(), new String[]{F.imagesFolder + "/" + photoName}, null, null);
            tempImagePathList.add(F.imagesFolder + "/" + photoName);
            fileUploads.add(new FileUpload(photoName, false, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    private void uploadPhoto(String imagePath) {
        upImageFile(new File(imagePath));
    }

    private void upImageFile(File file) {
        // Sends the file as the mPhoto form field with the app's request headers.
        OkHttpUtils.post()
                .addFile("mPhoto", file.getName(), file)
                .url(F.domain + "api/v2/File/Upload?logFileUpload=true")
                .headers(F.getVolleyHttpHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request counts as a failure but still moves on, so one bad
                        // photo does not stop the rest.
                        uploadNextPhoto(false, null);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null) return;
                        ResultUpload mResultUpload = fromJson(response, ResultUpload.class);
                        // A missing result, data or id each count as a failure, and the chain
                        // moves on.
                        if (mResultUpload == null) {
                            uploadNextPhoto(false, null);
                            return;
                        }
                        if (mResultUpload.getData() == null) {
                            uploadNextPhoto(false, null);
                            return;
                        }
                        if (mResultUpload.getData().getFileUploadId() == null) {
                            uploadNextPhoto(false, null);
                            return;
                        }
                        // Adds the URL before recording the id so that both lists grow together.
                        ImageUrls.add(mResultUpload.getData().getUrl());
                        uploadNextPhoto(true, mResultUpload.getData().getFileUploadId());
                    }
                });
    }




    private void asyncPutObjectFromLocalFile(final OSS oss, final String bucketName, final String objectKey, final String filePath) {

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                L.d("PutObject", "UploadSuccess");
                L.d("ETag", result.getETag());
                L.d("RequestId", result.getRequestId());
                uploadNextPhoto(true);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                uploadNextPhoto(false);
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    L.e("ErrorCode", serviceException.getErrorCode());
                    L.e("RequestId", serviceException.getRequestId());
                    L.e("HostId", serviceException.getHostId());
                    L.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

}
