/*
 * Collects photos the same way as the multipart base, but uploads each one to Alibaba OSS. Before
 * the chain starts, uploadNotifies must hold one target per entry of tempImagePathList, in the
 * same order. uploadNextPhoto reads the endpoint, bucket and object key at uploadPhotoIndex,
 * uploads that path, and on success copies that entry's fileUploadId. Every upload builds its own
 * OSSClient, whose signer asks the server for a signature through getAliOssSign and blocks until
 * the reply comes. After the last callback, the folder's photos are deleted, onFinishUpload runs
 * on the UI thread and the index returns to zero.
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
import com.vallazo.common.util.ImageTools;
import com.vallazo.common.util.L;
import com.vallazo.common.view.svprogresshud.SVProgressHUD;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import rx.functions.Action1;

public abstract class UploadPhotoBaseAliActivity extends DataLoadActivity {
    /**
     * Upload targets from the server, index-aligned with tempImagePathList; each gives an
     * endpoint, bucket, object key and fileUploadId.
     */
    protected List<UploadNotify> uploadNotifies = new ArrayList<>();
    /**
     * Ids of photos that uploaded successfully, copied from their uploadNotifies entries.
     */
    protected List<String> fileUploadIds = new ArrayList<>();
    protected List<String> tempImagePathList = new ArrayList<>();
    protected List<FileUpload> fileUploads = new ArrayList<>();
    protected String capturePhotoPath;
    /**
     * Count of uploads started in the current run; zero between runs.
     */
    private int uploadPhotoIndex;

    protected abstract void onFinishUpload();

    protected void clearTemp() {
        uploadNotifies.clear();
        fileUploadIds.clear();
        tempImagePathList.clear();
        fileUploads.clear();
    }

    /**
     * uploadNotifies, tempImagePathList and fileUploads lose the same position. fileUploadIds is
     * trimmed only when it is long enough, since it grows only on successful uploads.
     */
    protected void removeTemp(int position) {
        uploadNotifies.remove(position);
        if (position < fileUploadIds.size())
            fileUploadIds.remove(position);
        tempImagePathList.remove(position);
        fileUploads.remove(position);
    }

    protected void uploadNextPhoto(boolean isSuccess) {
        // The path list must not be empty here, because progress divides by its size.
        final int progress = uploadPhotoIndex * 100 / tempImagePathList.size();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // index - 1 is the photo whose callback just arrived, because the index is advanced right
        // after its upload starts.
        if (isSuccess)
            fileUploadIds.add(uploadNotifies.get(uploadPhotoIndex - 1).getFileUploadId());
        if (uploadPhotoIndex == tempImagePathList.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageTools.deleteAllPhoto(F.imagesFolder);
                    onFinishUpload();
                }
            });
            uploadPhotoIndex = 0;
        } else {
            // Needs an uploadNotifies entry at this index; the target and the file are taken from
            // the same position.
            UploadNotify uploadNotify = uploadNotifies.get(uploadPhotoIndex);
            uploadPhoto(
                    uploadNotify.getEndPoint(),
                    uploadNotify.getBucketName(),
                    uploadNotify.getObjectKey(),
                    tempImagePathList.get(uploadPhotoIndex));
            // Advanced after starting, so callbacks see the index past their own photo.
            ++uploadPhotoIndex;
        }
    }

    private void updateProgress(final int progress) {
        if (uploadPhotoIndex == 0)
            SVProgressHUD.showWithProgress(this,
                    "上传进度 0%",
                    SVProgressHUD.SVProgressHUDMaskType.Black);
        else if (uploadPhotoIndex == tempImagePathList.size()) {
            SVProgressHUD.dismiss(this);
            SVProgressHUD.getProgressBar(this).setProgress(0);
        } else {
            SVProgressHUD.getProgressBar(this).setProgress(progress);
            SVProgressHUD.setText(UploadPhotoBaseAliActivity.this, "上传进度 " + progress + "%");
        }
    }

    protected abstract int getMaxPhotoNum();

    public void takePhoto() {
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    ImageTools.getAlbumDir();
                    // The camera writes to a new millisecond-named file in F.imagesFolder through
                    // the app's FileProvider; capturePhotoPath keeps that path.
                    File file = new File(F.imagesFolder, System.currentTimeMillis() + ".jpg");
                    capturePhotoPath = file.getAbsolutePath();
                    // 调用系统相机
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(UploadPhotoBaseAliActivity.this, "com.talsatix.ttxcclub.app.FileProvider", file));
                    startActivityForResult(intentFromCapture, RequestCode.CAPTURE_PHOTO);
                } else
                    showToast("相机权限授权失败，请到设置里开启权限");
            }
        });
    }

    protected void selectPhoto() {
        Bundle bundle = new Bundle();
        bundle.putInt("max_number_selectable", getMaxPhotoNum());
        switchActivityForResult(PhotoSelectNewActivity.class, RequestCode.SELECT_PHOTO, bundle);
    }

    protected void compressPhoto(String photoPath) {
        // A path equal to "image_add_url" is skipped, and a null bitmap below also adds nothing.
        if (photoPath.equals("image_add_url"))
            return;

        String photoName = System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = ImageTools.compressImageBySrc(photoPath);
        if (bitmap != null) {
            ImageTools.savePhotoToSDCard(bitmap, F.imagesFolder, photoName);
            MediaScannerConnection.scanFile(getApplication(), new String[]{F.imagesFolder + "/" + photoName}, null, null);
            tempImagePathList.add(F.imagesFolder + "/" + photoName);
            fileUploads.add(new FileUpload(photoName, false, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    private void uploadPhoto(String endPoint, String bucketName, String objectKey, String imagePath) {
        // The OSS SDK passes the string to sign here, and the server's signature from
        // getAliOssSign is returned as it is.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return getAliOssSign(content);
            }
        };
        // Builds a new client for each photo, from that photo's endpoint.
        OSS oss = new OSSClient(getApplicationContext(), endPoint, credentialProvider);
        asyncPutObjectFromLocalFile(oss, bucketName, objectKey, imagePath);
    }

    private void asyncPutObjectFromLocalFile(OSS oss, String bucketName, String objectKey, String filePath) {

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
                // A success records the id and starts the next photo.
                uploadNextPhoto(true);
            }

            // A failure still moves the chain on before the errors are logged, so one bad photo
            // does not stop the rest.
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

    /**
     * Blocks the calling thread until the Volley request answers. RequestFuture serves as both the
     * success and the error listener, so get() returns the JSON or throws ExecutionException on
     * failure. Volley delivers replies on the main thread, so this must not be called there.
     */
    protected String getAliOssSign(String content) {
        Map<String, String> param = new HashMap<>();
        param.put("content", content);
        RequestFuture<JSONObject> requestFuture = RequestFuture.newFuture();
        // Posts the content as a JSON body under the key "content", with the app's headers, to the
        // ALI_OSS_SIGN URL.
        JsonObjectRequest aliOSSSignRequest = new JsonObjectRequest(API.ALI_OSS_SIGN.getUrl(), new JSONObject(param), requestFuture, requestFuture) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.getVolleyHttpHeader();
            }
        };
        F.addRequest(aliOSSSignRequest);

        try {
            JSONObject response = requestFuture.get();
            // Returns the signature from the parsed reply; an interruption or a failed request
            // ends in null below.
            ResultGetAliOssSign result = fromJson(response.toString(), ResultGetAliOssSign.class);
            return result.getData().getSignature();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
}
