/*
 * Base activity for screens that react to connectivity changes. onCreate registers a
 * CONNECTIVITY_ACTION receiver, inflates the layout the subclass names and then calls init. The
 * receiver keeps the last known state in currentNetworkConnected; on a change seen while the app
 * is in the foreground, it shows a toast, and after a reconnect it calls onRefreshContent. One
 * progress dialog is tracked in customProgressDialog, while hint and alert dialogs are built fresh
 * on each call and not kept. Navigation helpers wrap intents and fragment transactions, and
 * onResume and onPause report to StatService in pairs.
 */
package com.vallazo.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.baidu.mobstat.StatService;
import com.vallazo.common.R;
import com.vallazo.common.dialog.CustomProgressDialog;
import com.vallazo.common.dialog.HintDialog;
import com.vallazo.common.dialog.NewAlertDialog;
import com.vallazo.common.dialog.NewAlertDialogWithTitle;
import com.vallazo.common.dialog.OnHintListener;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ActivityUtil;
import com.vallazo.common.util.NetworkUtil;
import com.vallazo.common.view.CenterToast;
import com.vallazo.common.view.MyToast;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogInterface.OnCancelListener {

    /**
     * 自定义的ProgressDialog
     */
    private CustomProgressDialog customProgressDialog;

    /**
     * 当前网络
     */
    private boolean currentNetworkConnected = true;

    /**
     * The network receiver is registered before setContentView and init, so it is already active
     * while subclasses initialise. It is unregistered in onDestroy, which keeps one registration
     * per activity instance. Fragments are not restored when the system recreates the screen:
     * init adds them again as at the first start, so none stand twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // 注册网络监听广播接收器
        registerReceiver();
        // setContentView runs before init so that subclasses can look up their views inside init.
        setContentView(getLayoutResID());
        init();
    }

    /**
     * 返回当前Activity的布局文件ID
     * @return Resource ID
     */
    protected abstract int getLayoutResID();

    /**
     * 初始化操作
     */
    protected abstract void init();

    /**
     * 网络断开/连接提示信息
     * 这里显示的断开/连接提示信息显示时间短，低调；
     * 如果需要显示长的“蓝条”等高调的提示框，请在子类中
     * 实现该方法
     * @param isConnected 网络是否连上
     * @return 这里总是返回false
     */
    protected boolean showNetworkConnection(boolean isConnected) {
        // The receiver ignores the returned value, so overriding this changes how a change is
        // shown but does not stop onRefreshContent from being called.
        showToast(isConnected ? R.string.network_connect : R.string.network_interupt);
        return false;
    }

    /**
     * 刷新页面内容，网络断开重连之后调用，这里是空实现，子类根据需求选择实现该方法
     */
    protected void onRefreshContent() {
    }

    /**
     * 显示提示信息，使用{@link #showTextToast(String)}替代
     *
     * @param text 提示信息Res ID
     */
    protected void showToast(int text) {
        showTextToast(text);
    }

    /**
     * 显示提示信息，使用{@link #showTextToast(String)}替代
     *
     * @param text 提示信息
     */
    protected void showToast(String text) {
        showTextToast(text);
    }

    /**
     * 显示图片和文字提示
     *
     * @param imgResID 图片res Id
     * @param text     提示文字
     */
    protected void showImageAndTextToast(int imgResID, String text) {
        MyToast.showImgAndTextToast(this, imgResID, text);
    }
    /**
     * 显示图片和文字提示
     *
     * @param imgResID 图片res Id
     * @param text     提示文字
     */
    protected void showImageAndTextToast(int imgResID, int text) {
        MyToast.showImgAndTextToast(this, imgResID, text);
    }

    /**
     * 先取消然后显示新的文本提示
     *
     * @param text 文本提示
     */
    protected void showTextToast(int text) {
        CenterToast.showTextToast(this, text);
    }

    /**
     * 先取消然后显示新的文本提示
     *
     * @param text 文本提示
     */
    protected void showTextToast(String text) {
        CenterToast.showTextToast(this, text);
    }

    /**
     * 网络监听
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Tracks transitions, not states. With currentNetworkConnected true, a broadcast reporting
        // no connection shows the disconnect toast and sets the field to false; a later broadcast
        // reporting a connection shows the connect toast and calls onRefreshContent. Repeated
        // broadcasts with an unchanged state do nothing. Since the field starts as true, a first
        // broadcast that finds no connection shows the disconnect toast.
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = isNetworkConnected();
            // Changes that happen while the app runs in the background show nothing and trigger no
            // refresh, yet the state below is still updated, so returning to the foreground does
            // not replay them.
            if (!ActivityUtil.isBackgroundRunning(context, getPackageName())) {
                if (currentNetworkConnected) {
                    if (!isConnected) {
                        showNetworkConnection(false);
                    }
                } else {
                    if (isConnected) {
                        showNetworkConnection(true);
                        onRefreshContent();
                    }
                }
            }
            currentNetworkConnected = isConnected;
        }
    };

    /**
     * 注册网络监听
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (receiver != null) {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 取消注册网络监听
     */
    private void unregisterReceiver() {
        // Called only from onDestroy, matching the one registration in onCreate; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered, so this
        // must not run twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 判断当前网络是否连接
     *
     * @return true表示网络连接，false表示网络断开
     */
    protected boolean isNetworkConnected() {
        return NetworkUtil.isNetworkConnected(this);
    }

    /**
     * 显示等待对话框
     */
    protected void showProgressHUD() {
        // Each call closes any earlier dialog before creating a new one. Only the most recent
        // dialog is tracked and closed by dismissProgressHUD.
        dismissProgressHUD();
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling any dialog that has this activity as its cancel listener also closes and
        // forgets the tracked progress dialog.
        dismissProgressHUD();
    }

    @SuppressLint("NewApi")
    protected void dismissProgressHUD() {
        if(null != customProgressDialog) {
            if(customProgressDialog.isShowing()) {
                // The dialog's context is cast to ContextWrapper and unwrapped one level to reach
                // the context it was built with; if that is an activity that is finishing or
                // destroyed, dismiss is skipped.
                Context context = ((ContextWrapper) customProgressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if(!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                        customProgressDialog.dismiss();
                } else {
                    customProgressDialog.dismiss();
                }
            }
            // The reference is cleared even when the dialog was not showing or dismiss was
            // skipped, so the next showProgressHUD starts from a new dialog.
            customProgressDialog = null;
        }
    }

    protected void showHintDialog(int resId, OnHintListener listener) {
        // Passes an empty button name, which HintDialog.setBtnConfirm ignores, so the button keeps
        // the text from its layout.
        showHintDialog(getString(resId), "", listener);
    }

    protected void showHintDialog(String message, String btnName, OnHintListener listener) {
        // The dialog is local and not tracked, so neither dismissProgressHUD nor onDestroy closes
        // it; a null listener is allowed because HintDialog checks for it.
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setMessage(message);
        hintDialog.setBtnConfirm(btnName);
        hintDialog.setOnHintListener(listener);
        hintDialog.show();
    }

    protected void showNewAlertDialog(String message, String left, String right, OnNewClickListener listener) {
        // Builds a new dialog on each call; the int overload below does the same with string
        // resource IDs.
        NewAlertDialog newAlertDialog = new NewAlertDialog(this);
        newAlertDialog.setMessage(message);
        newAlertDialog.setLeftButton(left);
        newAlertDialog.setRightButton(right);
        newAlertDialog.setOnNewClickListener(listener);
        newAlertDialog.show();
    }

    protected void showNewAlertDialog(int message, int left, int right, OnNewClickListener listener) {
        NewAlertDialog newAlertDialog = new NewAlertDialog(this);
        newAlertDialog.setMessage(message);
        newAlertDialog.setLeftButton(left);
        newAlertDialog.setRightButton(right);
        newAlertDialog.setOnNewClickListener(listener);
        newAlertDialog.show();
    }

    protected void showNewAlertDialogWithTitle(String title, String message, String left, String right, OnNewClickListener listener) {
        NewAlertDialogWithTitle newAlertDialogWithTitle = new NewAlertDialogWithTitle(this);
        newAlertDialogWithTitle.setTitle(title);
        newAlertDialogWithTitle.setMessage(message);
        newAlertDialogWithTitle.setLeftButton(left);
        newAlertDialogWithTitle.setRightButton(right);
        newAlertDialogWithTitle.setOnNewClickListener(listener);
        newAlertDialogWithTitle.show();
    }

    protected void showNewAlertDialogWithTitle(int title, int content, int left, int right, OnNewClickListener listener) {
        NewAlertDialogWithTitle newAlertDialogWithTitle = new NewAlertDialogWithTitle(this);
        newAlertDialogWithTitle.setTitle(title);
        newAlertDialogWithTitle.setMessage(content);
        newAlertDialogWithTitle.setLeftButton(left);
        newAlertDialogWithTitle.setRightButton(right);
        newAlertDialogWithTitle.setOnNewClickListener(listener);
        newAlertDialogWithTitle.show();
    }

    protected void switchActivity(Class<?> targetActivityClass, Bundle extras) {
        Intent intent = new Intent(this, targetActivityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected void switchActivity(Class<?> targetActivityClass, Bundle extras, int flags) {
        Intent intent = new Intent(this, targetActivityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setFlags replaces all flags on the intent, unlike addFlags in
        // switchActivityReorder2Front.
        intent.setFlags(flags);
        startActivity(intent);
    }

    protected void switchActivityAndFinish(Class<?> targetActivityClass, Bundle extras) {
        // finish runs after startActivity, so the target is started and this activity then closes.
        switchActivity(targetActivityClass, extras);
        finish();
    }

    protected void switchActivityAndFinish(Class<?> targetActivityClass, Bundle extras, int flags) {
        switchActivity(targetActivityClass, extras, flags);
        finish();
    }

    protected void switchActivityForResult(Class<?> targetActivityClass, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, targetActivityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void switchActivityForResult(Class<?> targetActivityClass, int requestCode, Bundle extras, int flags) {
        Intent intent = new Intent(this, targetActivityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setFlags(flags);
        startActivityForResult(intent, requestCode);
    }

    protected void finishActivityForResult() {
        Intent intent = new Intent();
        // Reports RESULT_OK with an empty intent to the activity that started this one for a
        // result.
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void finishActivityWithExtra(Bundle bundle) {
        Intent intent = new Intent();
        // A null bundle still finishes with RESULT_OK, just without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void switchActivityReorder2Front(Class<?> targetActivityClass) {
        Intent intent = new Intent(this, targetActivityClass);
        // REORDER_TO_FRONT brings an existing instance of the target in this task to the front
        // instead of creating another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
    protected void switchActivityReorder2Front(Class<?> targetActivityClass, int requestCode) {
        Intent intent = new Intent(this, targetActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, requestCode);
    }

    protected void switchFragment(Fragment fragment, int res, Bundle extras) {
        if (extras != null) {
            // With null extras, the fragment keeps any arguments it already has.
            fragment.setArguments(extras);
        }
        // replace removes whatever fragment sits in container res; commit throws
        // IllegalStateException if called after the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(res, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面或应用程序在前台显示
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面或应用程序对用户不再可见
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    protected void hideSoftInput() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token and nothing is hidden; HIDE_NOT_ALWAYS
        // leaves open a keyboard that was shown with SHOW_FORCED.
        if (focus != null) {
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
