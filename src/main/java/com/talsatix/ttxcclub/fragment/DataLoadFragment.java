/*
 * Base fragment that sends HTTP calls through Volley and hands each reply to a subclass hook. A
 * subclass starts a call with loadData(API, boolean). That method checks connectivity, optionally
 * shows the progress HUD and builds an MParam for the initParams(MParam) hook. loadData(MParam)
 * then picks a GET, form POST or JSON POST request from the API's HTTP method. Success, error and
 * offline cases all funnel through the private disposeResult, which dismisses the HUD, handles
 * invalid-token replies by logging out and otherwise calls the protected disposeResult(api,
 * result) hook. The no-network dialog and its show flag are static fields on F, so all fragments
 * share them.
 */
package com.talsatix.ttxcclub.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialogForLogin;
import com.talsatix.ttxcclub.dialog.PromptBoxListener;
import com.talsatix.ttxcclub.model.AuthTokenInvalidEvent;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;

import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.fragment.BaseFragment;
import com.vallazo.common.util.L;
import com.vallazo.common.util.NetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data loading fragment
 */
public abstract class DataLoadFragment extends BaseFragment {

    /**
     * Log tag shared by the request, response and error logs of the three request builders.
     */
    private static final String TAG = "ServerApi";
    protected static final int TAKE_COUNT = 10;


    /**
     * These static helpers only forward to F, so subclasses can call the JSON and preference
     * helpers without qualifying them.
     */
    public static String toJson(Object obj) {
        return F.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> c) {
        return F.fromJson(json, c);
    }

    public static void putString(String key, String value) {
        F.putString(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return F.getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        F.putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return F.getBoolean(key, defaultValue);
    }

    public static <T> T fromJson(String json, Type type) {
        return F.fromJson(json, type);
    }

    /**
     * Always returns false. F.mIsNeedShowNNH makes the hint appear once per outage: confirming the
     * dialog clears it, and only a later report of a live connection sets it again. Any offline
     * reports in between show nothing.
     */
    @Override
    protected boolean showNetworkConnection(boolean status) {
        /**
         * No network, let users set up network, set up network alert dialog only show once
         */
        if (!status) {
            if (F.mIsNeedShowNNH) {//网络未连接，让用户去设置网络
                showNoNetworkHintDialog();
            }
        } else {
            F.mIsNeedShowNNH = true;
        }
        return false;
    }

    private void showNoNetworkHintDialog() {
        // F.mNNHDialog is static, so a hint dialog already open from any fragment stops a second
        // one from being stacked on top.
        if (F.mNNHDialog != null && F.mNNHDialog.isShowing())
            return;
        F.mNNHDialog = new ConfirmAlertDialog(mContext);
        F.mNNHDialog.setTitle("提示（Tips）");
        F.mNNHDialog.setButton("确定（OK）");
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#cc000000"));
        textView.setText("您目前处于无网络环境，\n请正确设置网络环境！\nYou are currently in an environment without network," +
                " please set up your network environment correctly!");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        F.mNNHDialog.addContentView(textView);
        F.mNNHDialog.setPromptBoxListener(new PromptBoxListener() {
            @Override
            public void promptConfirm() {
                F.mIsNeedShowNNH = false;
            }
        });
        F.mNNHDialog.show();
    }

    /**
     * Unlike loadData(API, boolean), this does no connectivity check, HUD or statistics event of
     * its own; it only chooses the request builder.
     */
    protected void loadData(MParam param) {
        switch (param.getApi().getHttpMethod()) {
            case GET:
                volleyGet(param);
                break;
            case POST:
                volleyPost(param);
                break;
            case POST_JSON:
                volleyPostJson(param);
                break;
        }
    }

    protected void loadData(API api, boolean loadHint) {
        // Offline calls still reach the hook with a null result, so a subclass handles them like a
        // failed request. Passing false here changes nothing, because the HUD is dismissed either
        // way.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            disposeResult(api, null, false);
            return;
        }
        if (loadHint) {
            showProgressHUD();
        }
        // Records one "newCallApi" statistics event, labelled with the API URL, for each call that
        // gets past the network check.
        StatService.onEvent(getActivity(), "newCallApi", api.getUrl(), 1);
        // Nothing in this class sends a request from here. initParams(MParam) is empty, so a
        // subclass override must fill the param and call loadData(MParam); otherwise no request
        // goes out and a HUD shown above stays up.
        initParams(api, loadHint);
    }

    private void initParams(API api, boolean loadHint) {
        MParam param = new MParam(api, loadHint);
        initParams(param);
    }

    /**
     * Hook that receives the fresh MParam built from the API and loadHint; the default does
     * nothing.
     */
    protected void initParams(MParam param) {
    }

    private void volleyGet(final MParam param) {
        L.d(TAG, "Get-Request:" + param.getRequestUrl());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                param.getRequestUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.d(TAG, "Api:" + param.getApi() + ",Response: " + response.toString());
                disposeResult(param.getApi(), response, param.isLoadHint());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.d(TAG, "onErrorResponse: " + param.getApi() + "," + error.toString());
                showToast(R.string.request_failed);
                disposeResult(param.getApi(), null, param.isLoadHint());
            }
        }) {
            // Decodes the body as UTF-8 whatever charset the response headers declare, instead of
            // StringRequest's header-based decoding. Cache headers are still parsed from the
            // response.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request takes its headers from F, so the common headers are set in one
                // place.
                return F.getVolleyHttpHeader();
            }
        };
        F.addRequest(stringRequest);
    }

    /**
     * Mirrors volleyGet except that it uses POST and logs the error before showing the toast.
     */
    private void volleyPost(final MParam param) {
        L.d(TAG, "Post-Request:" + param.getRequestUrl());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                param.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        L.d(TAG, "Api:" + param.getApi() + ",Response: " + response.toString());
                        disposeResult(param.getApi(), response, param.isLoadHint());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.request_failed);
                L.d(TAG, "onErrorResponse: " + param.getApi() + "," + error.toString());
                disposeResult(param.getApi(), null, param.isLoadHint());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.getVolleyHttpHeader();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        F.addRequest(stringRequest);
    }

    private void volleyPostJson(final MParam param) {
        L.d(TAG, "Post-JSON-Request:" + param.getRequestUrl()
                + ",params:" + param.getParams().toString());
        JsonObjectRequest request = null;
        try {
            // With a non-null JSON body this Volley constructor sends a POST. The params are
            // serialized with toJson and re-parsed into a JSONObject; if that throws, request
            // stays null and nothing is queued.
            request = new JsonObjectRequest(param.getRequestUrl(),
                    new JSONObject(toJson(param.getParams())),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            L.d(TAG, "Api:" + param.getApi() + ",Response: " + response.toString());
                            // The JSONObject reply is turned back into a string, so it goes
                            // through the same Result parsing as the string requests.
                            disposeResult(param.getApi(), response.toString(), param.isLoadHint());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showToast(R.string.request_failed);
                    L.d(TAG, "onErrorResponse: " + param.getApi() + "," + error.toString());
                    disposeResult(param.getApi(), null, param.isLoadHint());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return F.getVolleyHttpHeader();
                }
            };
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (request != null)
            F.addRequest(request);
    }

    /**
     * Hides the progress HUD, logs out when the auth token is invalid,
     * otherwise passes the result on to disposeResult(api, result)
     */
    private void disposeResult(API api, String result, boolean loadHint) {
        // Runs first on every path into this method, whatever loadHint was, so a HUD shown by
        // loadData(API, true) closes as soon as a reply, error or offline case arrives.
        dismissProgressHUD();
        if (result == null) {
            disposeResult(api, result);
            return;
        }
        // hookCalled keeps the hook from running twice. Malformed JSON fails in fromJson while
        // hookCalled is still false, so the catch calls the hook with null. If parsing succeeds
        // but the subclass hook throws, hookCalled is already true, so only the toast and crash
        // report follow.
        boolean hookCalled = false;
        try {
            Result mResult = fromJson(result, Result.class);
            // An invalid-token reply is handled here: the user is toasted and logged out, and the
            // hook is not called for it.
            if (mResult.isAuthTokenInvalid()) {
                showToast(R.string.auth_token_invalid);
                F.logout();
            } else {
                hookCalled = true;
                disposeResult(api, result);
            }
        } catch (Exception e) {
            showToast(R.string.process_data_error);
            // Sends the caught exception to Bugly as a handled report, so the app keeps running.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            if (!hookCalled)
                disposeResult(api, null);
        }
    }

    /**
     * Builds a two-button login-expired dialog. The left button posts an AuthTokenInvalidEvent on
     * the default EventBus for any subscriber, and the right one opens LoginActivity for a result
     * under RequestCode.AUTH_TOKEN_VALID_LOGIN.
     */
    private void showAuthTokenInvalidDialog() {
        CustomAlertDialogForLogin dialog = new CustomAlertDialogForLogin(mContext);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.re_login);
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("登录失效或在其他设备登录，\\n请重新登录！");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                EventBus.getDefault().post(new AuthTokenInvalidEvent());
            }

            @Override
            public void onRightClick() {
                switchActivityForResult(LoginActivity.class, RequestCode.AUTH_TOKEN_VALID_LOGIN, null);
            }
        });
        dialog.show();
    }

    /**
     * Subclass hook for every finished call except an invalid token. result is null when offline,
     * after a request error or when the reply cannot be parsed.
     */
    protected void disposeResult(API api, String result) {
    }
}
