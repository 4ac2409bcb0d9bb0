/*
 * Runs a photo upload workflow for fragments: it takes a photo with the camera or picks photos,
 * compresses them into F.imagesFolder, then uploads them one at a time and records the returned
 * upload ids. compressPhoto fills tempImagePathList and fileUploads, and uploadNextPhoto walks
 * tempImagePathList using the shared uploadPhotoIndex. Each upload callback calls uploadNextPhoto
 * again, so the uploads run strictly one after another. When every path has been tried, the
 * temporary images are deleted, the progress HUD is closed and the subclass's onFinishUpload runs.
 */
package com.talsatix.ttxcclub.fragment;

import android.Manifest;
import android.app.Activity;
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
import com.talsatix.ttxcclub.activity.PhotoSelectNewActivity;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.FileUpload;
import com.talsatix.ttxcclub.model.UploadNotify;
import com.talsatix.ttxcclub.result.ResultUpload;
import com.vallazo.common.util.ImageTools;
import com.vallazo.common.util.L;
import com.vallazo.common.view.svprogresshud.SVProgressHUD;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

public abstract class UploadPhotoBaseFragment extends DataLoadFragment {

    /**
     * Absolute path of the file the camera app is asked to write, set just before the capture
     * intent starts.
     */
    protected String capturePhotoPath;

    /**
     * Server ids, added only for uploads that returned one, in the order they completed.
     */
    protected List<String> fileUploadIds = new ArrayList<>();
    protected List<String> tempImagePathList = new ArrayList<>();
    protected List<FileUpload> fileUploads = new ArrayList<>();
    protected List<UploadNotify> uploadNotifies;

    /**
     * Position in tempImagePathList of the next photo to upload; it goes back to 0 once the whole
     * list is done.
     */
    private int uploadPhotoIndex;

    /**
     * Called on the UI thread after the last photo is tried and the images folder is cleared.
     */
    protected abstract void onFinishUpload();

    protected abstract int getMaxPhotoNum();

    protected void clearTemp() {
        fileUploadIds.clear();
        tempImagePathList.clear();
    }

    /**
     * Removes entry index from both lists, so both must hold more than index items or
     * IndexOutOfBoundsException is thrown.
     */
    protected void removeTemp(int index) {
        fileUploadIds.remove(index);
        tempImagePathList.remove(index);
    }

    /**
     * Passes no id to the two-argument form, so this call never adds to fileUploadIds.
     */
    protected void uploadNextPhoto(boolean uploaded) {
        uploadNextPhoto(false, null);
    }

    /**
     * The first call with uploadPhotoIndex at 0 starts the chain, and every upload callback calls
     * this again. tempImagePathList must not be empty, because progress divides by its size.
     */
    protected void uploadNextPhoto(boolean uploaded, String fileUploadId) {
        // Progress is taken before the index moves on; for example, after the first of four
        // uploads this is 1*100/4 = 25.
        final int progress = uploadPhotoIndex * 100 / tempImagePathList.size();
        Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgress(progress);
            }
        });

        if (uploaded) {
            fileUploadIds.add(fileUploadId);
        }

        // The index equals the size only after every path has been sent, so this branch runs once
        // per batch.
        if (uploadPhotoIndex == tempImagePathList.size()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageTools.deleteAllPhoto(F.imagesFolder);
                    onFinishUpload();
                }
            });
            // The reset lets the next batch start again from the first path.
            uploadPhotoIndex = 0;
        } else {
            String imagePath = tempImagePathList.get(uploadPhotoIndex);
            uploadPhoto(imagePath);
            // The index moves on right after the request is started, so the callback's progress
            // counts this photo as done.
            uploadPhotoIndex++;
        }
    }

    /**
     * Picks the HUD action from the index: 0 shows it at 0%, the list size dismisses it and clears
     * the bar, and anything between updates the bar and its text.
     */
    private void updateProgress(int progress) {
        if (uploadPhotoIndex == 0) {
            SVProgressHUD.showWithProgress(mContext, "上传进度 0%", SVProgressHUD.SVProgressHUDMaskType.Black);
        } else if (uploadPhotoIndex == tempImagePathList.size()) {
            SVProgressHUD.dismiss(mContext);
            SVProgressHUD.getProgressBar(mContext).setProgress(0);
        } else {
            SVProgressHUD.getProgressBar(mContext).setProgress(progress);
            SVProgressHUD.setText(mContext, "上传进度 " + progress + "%");
        }
    }

    public void takePhoto() {
        // The camera is launched only after the runtime CAMERA permission is granted; if it is
        // denied, a toast is shown.
        new RxPermissions(getActivity()).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    ImageTools.getAlbumDir();
                    // A millisecond timestamp makes the file name unique for each capture.
                    File file = new File(F.imagesFolder, System.currentTimeMillis() + ".jpg");
                    capturePhotoPath = file.getAbsolutePath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // getUriForFile throws IllegalArgumentException unless this authority matches
                    // a FileProvider declared for the app.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.talsatix.ttxcclub.app.FileProvider", file));
                    startActivityForResult(intent, RequestCode.CAPTURE_PHOTO);
                } else {
                    showToast("相机权限授权失败，请到设置里开启权限");
                }
            }
        });
    }

    protected void selectPhoto() {
        Bundle bundle = new Bundle();
        // Limits how many photos the picker lets the user choose.
        bundle.putInt("max_number_selectable", getMaxPhotoNum());
        switchActivityForResult(PhotoSelectNewActivity.class, RequestCode.SELECT_PHOTO, bundle);
    }

    protected void compressPhoto(String srcPath) {
        // This marker value is not a real image path, so it is skipped.
        if (srcPath.equals("image_add_url")) {
            return;
        }
        String tempDir = F.imagesFolder;
        String newFileName = System.currentTimeMillis() + ".jpg";

        Bitmap bitmap = ImageTools.compressImageBySrc(srcPath);
        // If decoding fails, nothing is added, so tempImagePathList and fileUploads always gain
        // entries together.
        if (null != bitmap) {
            ImageTools.savePhotoToSDCard(bitmap, tempDir, newFileName);
            // Scanning makes the saved copy visible to the media store.
            MediaScannerConnection.scanFile(mContext.getApplicationContext(),
                    new String[]{tempDir + "/" + newFileName}, null, null);
            tempImagePathList.add(tempDir + "/" + newFileName);
            // Stores the compressed bitmap's size, not the size of the source image.
            fileUploads.add(new FileUpload(newFileName, false, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    private void uploadPhoto(final String tempImagePath) {
        upImageFile(new File(tempImagePath));
    }

    private void upImageFile(File file) {
        // Sends the file as a multipart form field named mPhoto, using the shared request headers.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .addFile("mPhoto", file.getName(), file)
                .url(F.domain + "api/v2/File/Upload?logFileUpload=true");
        postFormBuilder.headers(F.getVolleyHttpHeader()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request still moves on to the next photo, with no id recorded.
                uploadNextPhoto(false, null);
            }

            @Override
            public void onResponse(String s, int id) {
                if (s == null) return;
                // Each missing layer below (no parse, no data, no id) is treated like a failure
                // and moves on without an id.
                ResultUpload resultUpload = fromJson(s, ResultUpload.class);
                if (resultUpload == null) {
                    uploadNextPhoto(false, null);
                    return;
                }
                if (resultUpload.getData() == null) {
                    uploadNextPhoto(false, null);
                    return;
                }
                if (resultUpload.getData().getFileUploadId() == null) {
                    uploadNextPhoto(false, null);
                    return;
                }
                uploadNextPhoto(true, resultUpload.getData().getFileUploadId());
            }

            @Override
            public void inProgress(float progress, long total, int id) {
            }
        });
    }

    /**
     * Uploads a local file to an OSS bucket under objectKey and logs the transfer progress.
     */
    private void asyncPutObjectFromLocalFile(OSS oss, final String bucketName, final String objectKey, String uploadFilePath) {
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);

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
                // The one-argument form is used, so no id is recorded for this upload.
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
