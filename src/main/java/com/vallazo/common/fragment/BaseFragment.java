/*
 * A fragment base that inflates its layout in onCreateView and hands it to init(), so subclasses
 * find views through findViewById. While started it listens for connectivity broadcasts and, on a
 * change, shows a toast, calling onRefreshContent() on reconnecting. It also holds one waiting
 * dialog at a time and offers dialogs, screen switches and keyboard hiding, all built on the
 * context saved in onAttach.
 */
package com.vallazo.common.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.vallazo.common.R;
import com.vallazo.common.dialog.CustomProgressDialog;
import com.vallazo.common.dialog.HintDialog;
import com.vallazo.common.dialog.NewAlertDialog;
import com.vallazo.common.dialog.OnHintListener;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.NetworkUtil;
import com.vallazo.common.view.CenterToast;

/**
 * Fragment基类: inflates the layout of getLayoutResID() into mContentView, then calls init().
 * Mirrors BaseActivity's helpers (toasts, waiting dialog, hint dialogs, switching screens).
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    /** The fragment's view (inflated from getLayoutResID()). */
    protected View mContentView;

    private CustomProgressDialog customProgressDialog;

    /**
     * Last known state; starting at true means a first report of no network shows the interrupt
     * toast, while a first report of a connection shows nothing.
     */
    private boolean currentNetworkConnected = true;

    /** Reports a change of the network state (as BaseActivity does) while the fragment is started. */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = isNetworkConnected();
            if (currentNetworkConnected != isConnected) {
                // Only a change from the last known state is shown, so repeated broadcasts with
                // the same state stay silent.
                showNetworkConnection(isConnected);
                if (isConnected) {
                    onRefreshContent();
                }
            }
            currentNetworkConnected = isConnected;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // mContext is set in onAttach, which comes before onStart; the receiver is removed again
        // in onStop, so each registration is paired.
        mContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        super.onStop();
        mContext.unregisterReceiver(networkReceiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutResID(), container, false);
        // init() runs after mContentView is set, so subclasses can look up views there.
        init();
        return mContentView;
    }

    /** 返回当前Fragment的布局文件ID */
    protected abstract int getLayoutResID();

    /** 初始化操作 (mContentView exists). */
    protected abstract void init();

    /**
     * Valid only once onCreateView has inflated mContentView; called earlier it throws a
     * NullPointerException.
     */
    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * 网络断开/连接提示信息; subclasses may show more.
     * @return always false here
     */
    protected boolean showNetworkConnection(boolean isConnected) {
        showToast(isConnected ? R.string.network_connect : R.string.network_interupt);
        return false;
    }

    /** 刷新页面内容; empty here. */
    protected void onRefreshContent() {
    }

    protected boolean isNetworkConnected() {
        return NetworkUtil.isNetworkConnected(mContext);
    }

    protected void showToast(int text) {
        // mContext is null before onAttach, so a toast asked for then is dropped.
        if (mContext != null) {
            CenterToast.showTextToast(mContext, text);
        }
    }

    protected void showToast(String text) {
        if (mContext != null) {
            CenterToast.showTextToast(mContext, text);
        }
    }

    protected void showProgressHUD() {
        // A dialog already showing is kept, so nested requests show one spinner; one that is not
        // showing is replaced.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            return;
        }
        customProgressDialog = new CustomProgressDialog(mContext);
        customProgressDialog.show();
    }

    protected void dismissProgressHUD() {
        if (customProgressDialog != null) {
            if (customProgressDialog.isShowing()) {
                Activity activity = getActivity();
                // Dismissing once the activity is finishing or destroyed can throw because its
                // window is gone, so then the dialog is only forgotten.
                if (activity == null || (!activity.isFinishing() && !activity.isDestroyed())) {
                    customProgressDialog.dismiss();
                }
            }
            // Cleared in every case, so the next showProgressHUD() creates a new dialog.
            customProgressDialog = null;
        }
    }

    /**
     * Each call shows a new dialog; the listener is told when its button is pressed.
     */
    protected void showHintDialog(int resId, OnHintListener listener) {
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setMessage(resId);
        hintDialog.setOnHintListener(listener);
        hintDialog.show();
    }

    protected void showNewAlertDialog(String message, String left, String right, OnNewClickListener listener) {
        NewAlertDialog dialog = new NewAlertDialog(mContext);
        dialog.setMessage(message);
        dialog.setLeftButton(left);
        dialog.setRightButton(right);
        dialog.setOnNewClickListener(listener);
        dialog.show();
    }

    protected void switchActivity(Class<?> targetActivityClass, Bundle extras) {
        Intent intent = new Intent(mContext, targetActivityClass);
        // Null extras start the activity with none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected void switchActivityForResult(Class<?> targetActivityClass, int requestCode, Bundle extras) {
        Intent intent = new Intent(mContext, targetActivityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Uses the fragment's startActivityForResult, so the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    protected void hideSoftInput() {
        Activity activity = getActivity();
        // Needs a focused view in the activity, whose window token the keyboard is hidden from;
        // without one nothing happens.
        if (activity != null && activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
