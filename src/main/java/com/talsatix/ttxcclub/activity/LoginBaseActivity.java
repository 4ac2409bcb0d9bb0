/*
 * Runs WeChat authorization through ShareSDK and reports the platform user id to subclasses
 * through authorizeSuccess(String). ShareSDK callbacks are turned into UIHandler messages with
 * this class as the callback, and handleMessage dispatches them. Completed authorization and an
 * already-valid login with a stored user id both end in authorizeSuccess. Cancel and error
 * messages are received but trigger nothing, and the login message code is handled but never sent
 * here.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.vallazo.common.util.L;

import java.util.HashMap;

public abstract class LoginBaseActivity extends DataLoadActivity implements Handler.Callback, PlatformActionListener {
    private static final int MSG_LOGIN = 2;
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_CANCEL = 3;

    private static final int MSG_AUTH_COMPLETE = 5;

    private static final String TAG = LoginBaseActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 通过微信授权
     */
    protected void authorizeViaWechat() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        authorize(platform);
    }
    private void authorize(Platform plat) {
        showToast("跳转第三方登录授权页面...");
        // If a valid authorization with a stored user id already exists, it goes straight to the
        // found-user message without asking WeChat again.
        if (plat.isAuthValid() && !TextUtils.isEmpty(plat.getDb().getUserId())) {
            //  已经授权过的
            UIHandler.sendMessage(initMessage(MSG_USERID_FOUND, plat), this);
            return;
        }
        plat.SSOSetting(false);
        // The listener must be set before authorize so that onComplete, onError and onCancel reach
        // this activity.
        plat.setPlatformActionListener(this);
        plat.authorize();
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        // Only authorization results are forwarded; other platform actions are ignored.
        if (action == Platform.ACTION_AUTHORIZING) {
            UIHandler.sendMessage(initMessage(MSG_AUTH_COMPLETE, platform), this);
        }
    }

    private Message initMessage(int what, Platform platform) {
        Message msg = new Message();
        msg.what = what;
        Bundle bundle = new Bundle();
        // The user id is read from the platform's stored data at send time and carried under
        // PLATFORM_USER_ID, the key read back in authorizeSuccess(Bundle).
        bundle.putString("PLATFORM_USER_ID", platform.getDb().getUserId());
        msg.setData(bundle);
        return msg;
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Errors are only logged and then signalled without data.
        L.d(TAG, t.getMessage());
        if (action == Platform.ACTION_AUTHORIZING) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_AUTHORIZING) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_COMPLETE:
                authorizeSuccess(msg.getData());
                break;
            case MSG_AUTH_CANCEL:
                break;
            case MSG_AUTH_ERROR:
                break;
            case MSG_LOGIN:
                break;
            case MSG_USERID_FOUND:
                authorizeSuccess(msg.getData());
                break;
        }
        // Returning false reports the message as unhandled to the caller, even after it was
        // dispatched.
        return false;
    }

    private void authorizeSuccess(Bundle data) {
        authorizeSuccess(data.getString("PLATFORM_USER_ID"));
    }

    /**
     * Empty by default. Subclasses override it to act on the user id; LoginActivity uses it as the
     * WeChat openId.
     */
    protected void authorizeSuccess(String uid) {
    }
}
