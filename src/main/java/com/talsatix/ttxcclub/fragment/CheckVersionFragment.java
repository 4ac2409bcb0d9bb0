/*
 * Abstract base fragment that asks the server for the latest app version, the device environment
 * and whether an enrollment deal is pending, then acts on each answer in disposeResult. A version
 * answer leads either to a forced-update dialog or to an optional update dialog; both open the
 * download dialog. The download dialog starts DownloadFileThread, which writes the APK into
 * F.downloadFolder. The thread shares the progress and cancelUpdate fields with the UI and posts
 * DOWNLOAD and DOWNLOAD_FINISH messages to mHandler, which moves the progress bar and then
 * installs the APK. A pending deal shows a confirm dialog whose confirm button fetches enrollment
 * orders and switches activity according to them.
 */
package com.talsatix.ttxcclub.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.DeviceType;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialogSingleBtn;
import com.talsatix.ttxcclub.dialog.PromptBoxListener;
import com.talsatix.ttxcclub.model.AppVersion;
import com.talsatix.ttxcclub.model.DeviceEnvironment;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetAppVersion;
import com.talsatix.ttxcclub.result.ResultGetDeviceEnvironment;
import com.talsatix.ttxcclub.result.ResultGetHavePendingDeal;
import com.talsatix.ttxcclub.view.NumberProgressBar;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ApkUtil;
import com.vallazo.common.util.ResourceUtil;
import com.vallazo.common.util.ZIPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class CheckVersionFragment extends DataLoadFragment {

    private AppVersion appVersion;
    private boolean ishowCancel = true;
    private String serviceUrl;
    private DeviceEnvironment deviceEnvironment;


    /**
     * 检查更新
     */
    protected void checkVersion() {
        loadData(API.APP_VERSION_LATEST, false);
    }

    /**
     * 检查是否有未完成订单
     */
    protected void checkHavePendingDeal() {
        loadData(API.GET_ENROLLMENT_HAVE_PENDING_DEAL, false);
    }

    /**
     * 获取device env
     */
    protected void checkDeviceEnv() {
        loadData(API.DEVICE_ENVIRONMENT_GET, false);
    }

    /**
     * Adds the extra parameters that only the version and device-environment requests need, then
     * passes the request to loadData(param); every other API, the pending-deal and
     * enrollment-orders requests included, is sent with no extra parameters.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case APP_VERSION_LATEST:
                param.addParam("deviceType", DeviceType.ANDROID.getValue());
                break;
            case DEVICE_ENVIRONMENT_GET:
                param.addParam("deviceId", F.deviceId);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result is dropped before any parsing, for every API.
        if (result == null)
            return;
        switch (api) {
            case APP_VERSION_LATEST:/** App最新版本 */
                ResultGetAppVersion resultGetAppVersion = fromJson(result, ResultGetAppVersion.class);
                if (!resultGetAppVersion.isSuccess())
                    return;
                appVersion = resultGetAppVersion.getData();
                // A forced update wins over an optional one, and ishowCancel is recorded so that
                // the download dialog later hides its cancel button. Example with F.VERSION_CODE
                // 10: minVersionCode 12 forces the update, while minVersionCode 9 with versionCode
                // 11 shows the optional dialog and keeps cancel visible.
                if (appForceUpdate()) {
                    ishowCancel = false;
                    showForceUpdate();//强制更新
                } else {
                    ishowCancel = true;
                    if (isAppUpdate()) {
                        showNewVersionDialog();
                    }
                }
                break;
            case DEVICE_ENVIRONMENT_GET:/** 获取device env */
                ResultGetDeviceEnvironment getDeviceEnvironment = fromJson(result, ResultGetDeviceEnvironment.class);
                if (!getDeviceEnvironment.isSuccess())
                    return;
                if (getDeviceEnvironment.getData() == null)
                    return;
                deviceEnvironment = getDeviceEnvironment.getData();
                // The service URL from the device environment is pushed into F through
                // setServiceUrl, so code outside this fragment can read it after this response
                // arrives.
                serviceUrl = deviceEnvironment.getServiceUrl();
                F.setServiceUrl(serviceUrl);

                break;
            case GET_ENROLLMENT_HAVE_PENDING_DEAL: /**检查是否有未完成订单*/
                ResultGetHavePendingDeal havePendingDeal = fromJson(result, ResultGetHavePendingDeal.class);
                if (!havePendingDeal.isSuccess())
                    return;
                if (havePendingDeal.getData() == null)
                    return;
                // The dialog appears only when the server reports a pending deal, and it shows the
                // server's own prompt text.
                if (havePendingDeal.getData().isHavePendingDeal())
                    showHavePendingDealDialog(havePendingDeal.getData().getPromptMsg());
                break;
            case GET_ENROLLMENTORDERS: /**获取报名信息*/
                EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
                // An empty enrollment history sends the user to car selection; otherwise the whole
                // parsed EnrollmentOrders object goes to EnrollmentOrdersActivity as the
                // serializable extra "enrollmentOrders".
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    //跳转选择车型页面
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentOrders", enrollmentOrders);
                    switchActivity(EnrollmentOrdersActivity.class, bundle);
                }
                break;

            default:
                break;
        }
    }

    /***
     * 强制更新
     */
    private boolean appForceUpdate() {
        // Forced when the server's minimum supported code is above the running code, e.g. a
        // minimum of 12 against a running code of 10; a version that was never loaded never
        // forces.
        if (appVersion == null)
            return false;
        return appVersion.getMinVersionCode() > F.VERSION_CODE;
    }


    /**
     * App是否有更新
     */
    private boolean isAppUpdate() {
        // Compares the latest published version code with the running one, e.g. 11 > 10 gives
        // true; this check also gates the download and decides between install and HTML extraction
        // in mHandler.
        if (appVersion == null)
            return false;
        return appVersion.getVersionCode() > F.VERSION_CODE;
    }

    /**
     * HTML文件是否有更新
     */
    private boolean isHtmlUpdate() {
        if (appVersion == null)
            return false;
        return false;
    }

    /**
     * 有待完成的订单dialog提示
     */
    private void showHavePendingDealDialog(String hint) {
        // The cancel handler does nothing; confirm requests GET_ENROLLMENTORDERS, whose result
        // disposeResult turns into an activity switch.
        CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(mContext);
        mCustomAlertDialog.setTitle("提示");
        mCustomAlertDialog.setLeftButton("取消");
        mCustomAlertDialog.setRightButton("确认");
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#cc000000"));
        tv.setText(hint);
        tv.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mCustomAlertDialog.addContentView(tv);
        mCustomAlertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                loadData(API.GET_ENROLLMENTORDERS, true);
            }
        });
        mCustomAlertDialog.show();
    }

    /**
     * 弹出版本更新提示对话框
     */
    private void showNewVersionDialog() {
        CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(mContext);
        mCustomAlertDialog.setTitle("发现新版本");
        mCustomAlertDialog.setLeftButton(R.string.update_cancel);
        mCustomAlertDialog.setRightButton(R.string.update);
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#cc000000"));
        // appVersion is non-null here, because this dialog is only opened after isAppUpdate has
        // returned true.
        tv.setText("当前版本：" + F.VERSION_NAME + "\n更新内容：" + appVersion.getVersionComments());
        tv.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mCustomAlertDialog.addContentView(tv);
        mCustomAlertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                showDownloadDialog();
            }
        });
        mCustomAlertDialog.show();
    }

    /**
     * 强制更新
     */
    private void showForceUpdate() {
        // The dialog has a single button and no cancel choice; confirming opens the download
        // dialog with ishowCancel already set to false.
        ConfirmAlertDialog mUpdateVesionTipDialog = new ConfirmAlertDialog(mContext);
        mUpdateVesionTipDialog.setTitle("发现新版本");
        mUpdateVesionTipDialog.setButton("立即更新");
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#cc000000"));
        String updateCurrnt = "当前版本：" + F.VERSION_NAME + "\n更新内容：" + appVersion.getVersionComments();
        tv.setText(updateCurrnt);
        tv.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mUpdateVesionTipDialog.addContentView(tv);
        mUpdateVesionTipDialog.setPromptBoxListener(new PromptBoxListener() {
            @Override
            public void promptConfirm() {
                showDownloadDialog();
            }
        });
        mUpdateVesionTipDialog.show();
    }

    /**
     * DOWNLOAD and DOWNLOAD_FINISH are the msg.what codes that DownloadFileThread posts to
     * mHandler.
     */
    private static final int DOWNLOAD = 1; // 正在下载中 进度条
    private static final int DOWNLOAD_FINISH = 2; // 下载结束
    private static final String HTML_ZIP_FILE_NAME = "html.zip";  // 保存的html压缩文件名称
    private static final String APK_FILE_NAME = "DfssClub.apk"; // 保存的apk文件名称
    private static final File localVersionFile = new File(F.downloadFolder, "localVersion.txt"); //本地版本信息
    /**
     * cancelUpdate is set by the dialog's button on the UI side and is read by the download loop
     * after each written chunk.
     */
    private boolean cancelUpdate;// 下载过程取消标志
    /**
     * progress is a percentage written by the download thread and read by mHandler when a DOWNLOAD
     * message arrives.
     */
    private int progress;
    private NumberProgressBar bnp;// 下载进度条
    private CustomAlertDialogSingleBtn mDownloadDialog;

    /**
     * Streams downloadUrl into F.downloadFolder/fileName in 1024-byte chunks and reports progress
     * through mHandler.
     */
    private class DownloadFileThread extends Thread {

        private String downloadUrl;
        private String fileName;

        public DownloadFileThread(String downloadUrl, String fileName) {
            this.downloadUrl = downloadUrl;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            try {
                // Nothing is downloaded unless external storage is mounted; in that case the
                // thread goes straight to dismissing the dialog.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {// 判断是否挂载了SD卡
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                    conn.connect();
                    int length = conn.getContentLength();
                    is = conn.getInputStream();

                    // 判断文件目录是否存在
                    File folder = new File(F.downloadFolder);
                    // Creates the download folder, along with any missing parents, before the
                    // output file is opened.
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    File apkFile = new File(F.downloadFolder, fileName);
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    // Progress is recomputed after each read, before the end-of-stream check. For
                    // a 2048-byte body, two full 1024-byte reads give 50 and then 100.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 该值为当前下载进度值
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度条
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A read of zero or fewer bytes ends the download and posts
                        // DOWNLOAD_FINISH; leaving the loop through cancelUpdate posts no finish
                        // message, so no install follows a cancel.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }

                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载
                    } finally {
                        // Both streams are closed and the connection disconnected whether the loop
                        // ends by completion or cancel, or an IOException is thrown. A close
                        // failure is only printed.
                        if (fos != null) {
                            try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
                        }
                        if (is != null) {
                            try { is.close(); } catch (IOException e) { e.printStackTrace(); }
                        }
                        conn.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after a completed, cancelled or unmounted-storage run and after the caught
            // URL and I/O errors, so the progress dialog is closed in each of those cases.
            mDownloadDialog.dismiss();
        }
    }

    /**
     * Builds the progress dialog; its cancel button is shown only when the update is not forced,
     * and pressing it sets cancelUpdate.
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        mDownloadDialog = new CustomAlertDialogSingleBtn(
                mContext);
        mDownloadDialog.setTitle("新版本下载中...");
        mDownloadDialog.setButton(R.string.cancel);
        mDownloadDialog.setVisibleBtn(ishowCancel);
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View v = mLayoutInflater
                .inflate(R.layout.softupdate_progress, null);
        bnp = (NumberProgressBar) v.findViewById(R.id.numberbar);
        mDownloadDialog.addContentView(v);
        mDownloadDialog
                .setOnSingleBtnClickListenerr(new CustomAlertDialogSingleBtn.OnSingleBtnClickListener() {

                    @Override
                    public void onSingleBtnClick() {
                        // 设置取消状态
                        cancelUpdate = true;
                    }
                });
        // cancelUpdate is reset before each new dialog, so a cancel from an earlier download
        // cannot stop this one straight away.
        cancelUpdate = false;
        mDownloadDialog.show();
        // The download thread starts only when the published version is newer; otherwise the
        // dialog is shown with nothing downloading.
        if (isAppUpdate()) {
            // 开启线程，开始下载
            downloadFile(appVersion.getDownloadUrl(), APK_FILE_NAME);
        }
    }

    private void downloadFile(String downloadUrl, String fileName) {
        DownloadFileThread downloadFileThread = new DownloadFileThread(downloadUrl, fileName);
        downloadFileThread.start();
    }

    /**
     * Deletes html.zip from the download folder; the result of delete is ignored.
     */
    private void deleteHtmlZip() {
        File htmlFile = new File(F.downloadFolder, HTML_ZIP_FILE_NAME);
        htmlFile.delete();
    }

    /**
     * Returns quietly when the APK is absent; otherwise hands it to ApkUtil and finishes the host
     * activity.
     */
    private void installApk() {
        File apkFile = new File(F.downloadFolder, APK_FILE_NAME);
        if (!apkFile.exists())
            return;
        ApkUtil.installApk(mContext, apkFile);
        getActivity().finish();
    }

    /**
     * Copies the bundled html.zip asset into the download folder and unzips it into
     * F.webappFolder; the path literal "/html.zip" must stay in step with HTML_ZIP_FILE_NAME. Any
     * exception is printed and swallowed.
     */
    @SuppressWarnings("deprecation")
    protected void initHTMLFiles() {
        try {
            ResourceUtil.copyFromAsset2SDCard(mContext,
                    HTML_ZIP_FILE_NAME, F.downloadFolder); // 复制压缩文件到SD卡中
            ZIPUtil.UnZipFolder(F.downloadFolder + "/html.zip",
                    F.webappFolder); // 解压文件
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Handles the download thread's messages on the looper of the thread that built the fragment,
     * so the progress bar, the install and the dialogs are driven from there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:// 下载
                    bnp.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // After a finished download the APK is installed when the version is newer.
                    // Otherwise the webapp folder is emptied, refilled from the bundled zip, and a
                    // success hint is shown.
                    if (isAppUpdate()) {
                        installApk(); //安装apk文件
                    } else {
                        // 解压zip压缩文件
                        ResourceUtil.delAllFile(F.webappFolder);
                        initHTMLFiles();
                        showHintDialog(R.string.update_html_success, null);
                    }
                    break;
            }
        }
    };

}
