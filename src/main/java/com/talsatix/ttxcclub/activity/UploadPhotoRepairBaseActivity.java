/*
 * Compresses picked or captured photos into a local image folder and uploads them one at a time to
 * Alibaba Cloud OSS, with a progress dialog. compressPhoto fills tempImagePathList and fileUploads
 * in step, and the subclass supplies uploadNotifies with the same indexes. uploadNextPhoto walks
 * these lists through uploadPhotoIndex: it starts one upload, and the upload callback calls it
 * again. Each request is signed by asking the server for a signature through a blocking Volley
 * call. When the last photo finishes, the folder is emptied and onFinishUpload runs on the UI
 * thread, where the subclass can read fileUploadIds.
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
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.FileUpload;
import com.talsatix.ttxcclub.model.UploadNotify;
import com.talsatix.ttxcclub.result.ResultGetAliOssSign;
import com.vallazo.common.dialog.CustomLoadingDialog;
import com.vallazo.common.util.ImageTools;
import com.vallazo.common.util.L;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * description : 上传照片功能
 */
public abstract class UploadPhotoRepairBaseActivity extends DataLoadActivity {

    /**
     * 图片Id数组
     */
    protected List<String> fileUploadIds = new ArrayList<>();

    /**
     * 压缩后的临时照片的地址
     */
    protected List<String> tempImagePathList = new ArrayList<>();
    /**
     * 相机捕获照片后 相片的本地地址
     */
    protected String capturePhotoPath;

    /**
     * 对应上面 本地照片地址s 的FileUpload
     */
    protected List<FileUpload> fileUploads = new ArrayList<>();

    /**
     * 上传文件时要用的上传信息
     */
    protected List<UploadNotify> uploadNotifies;

    /**
     * Position of the next photo to upload, shared by uploadNextPhoto and the upload callbacks; it
     * is set back to 0 after the last photo so the next round starts from the beginning.
     */
    private int uploadPhotoIndex;

    /**
     * Empties all four lists before a new round; uploadNotifies must already be assigned, since it
     * is the only one of them not created in this class.
     */
    protected void clearTemp() {
        uploadNotifies.clear();
        fileUploadIds.clear();
        tempImagePathList.clear();
        fileUploads.clear();
    }

    /**
     * Called once to start a round and then once from each upload callback. The first call of a
     * round must pass false, because at index 0 a true value would read uploadNotifies entry -1.
     * With 3 photos the progress values are 0, 33, 66 and 100.
     */
    protected void uploadNextPhoto(boolean uploadSucc) {
        // Integer share of finished photos; the value 0 is what creates the dialog, so a round has
        // to begin here with the index at 0.
        final int progress = uploadPhotoIndex * 100 / tempImagePathList.size();
        // Dialog work is posted to the UI thread because this method is also reached from the
        // upload callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgress(progress);
            }
        });
        if (uploadSucc) {
            // Only successful uploads record their id, so fileUploadIds can be shorter than
            // tempImagePathList and holds just the photos that went through.
            fileUploadIds.add(uploadNotifies.get(uploadPhotoIndex - 1).getFileUploadId());
        }
        // True after the callback of the last photo: the dialog was already closed at 100, so only
        // cleanup, the subclass hook and the index reset remain.
        if (uploadPhotoIndex == tempImagePathList.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes every photo in the image folder, which holds both the compressed
                    // copies and camera captures, before the subclass is told the round is over.
                    ImageTools.deleteAllPhoto(F.imagesFolder);
                    onFinishUpload();
                }
            });
            uploadPhotoIndex = 0;
            return;
        }

        // uploadNotifies and tempImagePathList are read at the same index, so entry i of each must
        // describe the same photo.
        UploadNotify uploadNotify = uploadNotifies.get(uploadPhotoIndex);
        String uploadFilePath = tempImagePathList.get(uploadPhotoIndex);
        // The index moves forward before the request is handed off. The callback then reads
        // index - 1 as the photo that just finished.
        uploadPhotoIndex++;
        uploadPhoto(uploadNotify.getEndPoint(), uploadNotify.getBucketName(),uploadNotify.getObjectKey(), uploadFilePath);
    }

    protected abstract void onFinishUpload();

    private CustomLoadingDialog progressDialog;

    /**
     * A value of 0 builds and shows a new dialog; every later value updates that same dialog, and
     * 100 closes it.
     */
    private void updateProgress(int per) {
        if (per == 0) {
            progressDialog = new CustomLoadingDialog(UploadPhotoRepairBaseActivity.this);
            progressDialog.setHintText("上传进度 0%");
            progressDialog.show();
        } else if (per == 100) {
            progressDialog.setHintText("上传进度 100%");
            progressDialog.dismiss();
        } else {
            progressDialog.setHintText("上传进度 " + per + "%");
        }

    }

    /**
     * Asks for camera permission, then starts the camera writing into a new timestamped file in
     * the image folder; the path is kept in capturePhotoPath so the photo can be found once the
     * camera returns with RequestCode.CAPTURE_PHOTO.
     */
    public void takePhoto() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            ImageTools.getAlbumDir();
                            File file = new File(F.imagesFolder,
                                    System.currentTimeMillis() + ".jpg");
                            capturePhotoPath = file.getAbsolutePath();
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The file is shared as a FileProvider content URI; the authority
                            // string has to match the provider declared for the app, or
                            // getUriForFile throws.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(UploadPhotoRepairBaseActivity.this,
                                            "com.talsatix.ttxcclub.app.FileProvider", file));
                            startActivityForResult(intent, RequestCode.CAPTURE_PHOTO);
                        } else {
                            showToast("相机权限授权失败，请到设置里开启权限");
                        }
                    }
                });

    }

    /**
     * 到相册选择
     */
    protected void selectPhoto() {
        // The selector is told the maximum count and the count already chosen, both supplied by
        // the subclass.
        Bundle bundle = new Bundle();
        bundle.putInt("max_number_selectable", getMaxPhotoNum());
        bundle.putInt("select_photo_count", getSelPhotoNum());
        switchActivityForResult(PhotoSelectNewActivity.class, RequestCode.SELECT_PHOTO, bundle);

    }

    protected abstract int getMaxPhotoNum();

    protected abstract int getSelPhotoNum();

    /**
     * 压缩照片
     */
    protected void compressPhoto(String photoPath) {
        // The "image_add_url" entry is skipped, so it never reaches the upload lists.
        if (photoPath.equals("image_add_url")) return;
        String photoName = System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = ImageTools.compressImageBySrc(photoPath);
        // Only a decoded bitmap adds entries, and both lists grow together, keeping
        // tempImagePathList and fileUploads aligned by index; the saved file and its FileUpload
        // share the timestamp name.
        if (bitmap != null) {
            ImageTools.savePhotoToSDCard(bitmap, F.imagesFolder, photoName);
            // The media scan makes the saved file visible to other apps.
            MediaScannerConnection.scanFile(getApplication(), new String[]{F.imagesFolder + "/" + photoName}, null, null);
            tempImagePathList.add(F.imagesFolder + "/" + photoName);
            fileUploads.add(new FileUpload(photoName, false, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    /**
     * description : 上传照片 循环使用
     */
    private void uploadPhoto(String endPoint, String bucketName, String objectKey, String uploadFilePath) {
        // A new OSS client is built for each photo; its custom signer hands each string to be
        // signed to getAliOssSign.
        OSSCustomSignerCredentialProvider credentialProvider;

// 自签名
        credentialProvider = new OSSCustomSignerCredentialProvider() {

            @Override
            public String signContent(String content) {
                return getAliOssSign(content);
            }
        };


        OSS oss = new OSSClient(getApplicationContext(), endPoint, credentialProvider);
        asyncPutObjectFromLocalFile(oss, bucketName, objectKey, uploadFilePath);

    }


    private void asyncPutObjectFromLocalFile(OSS oss, String bucket, String key, String uploadFilePath) {
// 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, key, uploadFilePath);


// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });


        // Both callbacks call uploadNextPhoto, so a failed photo is skipped and the chain still
        // moves on to the next one.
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
                // The next upload is started before the errors below are logged.
                uploadNextPhoto(false);
// 请求异常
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

    /**
     * Posts the content to the signing API and blocks on the future until Volley delivers the
     * response, so it must not run on the main thread, where Volley delivers. Returns the
     * signature from the parsed result, or null when the wait is interrupted or the request fails.
     */
    protected String getAliOssSign(String content) {
        Map<String, String> parmList = new HashMap<>();
        parmList.put("content", content);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(F.domain + API.ALI_OSS_SIGN.getUrl(), new JSONObject(parmList), future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.getVolleyHttpHeader();
            }
        };
        F.addRequest(request);
        try {
            JSONObject response = future.get();
            ResultGetAliOssSign resultGetAliOssSign = fromJson(response.toString(), ResultGetAliOssSign.class);
            return resultGetAliOssSign.getData().getSignature();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the interrupted wait cleared, so callers further up
            // can still see it.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }


}
