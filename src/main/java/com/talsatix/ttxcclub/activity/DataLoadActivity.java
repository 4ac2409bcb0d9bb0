/*
 * Base activity that sends HTTP requests through Volley and routes every reply back to subclasses
 * as raw JSON. A subclass calls loadData(API, boolean). If there is no network, that call reports
 * a null result at once. Otherwise the API and hint flag are wrapped in an MParam and handed to
 * the initParams(MParam) hook. The request only goes out if an override calls loadData(MParam),
 * which picks GET, form POST or JSON POST. Every success and error path converges on the private
 * disposeResult. That method hides the progress HUD, screens for an invalid auth token and
 * forwards to the protected disposeResult(API, String).
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.dialog.PromptBoxListener;
import com.talsatix.ttxcclub.model.AuthTokenInvalidEvent;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;

import com.vallazo.common.activity.BaseActivity;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.L;
import com.vallazo.common.util.NetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataLoadActivity extends BaseActivity {
    private static final String TAG = "ServerApi";
    /**
     * Passed as the second argument of F.addRequest, but only for the DEVICE_ENVIRONMENT_GET
     * request in volleyGet.
     */
    protected static final int TAKE_COUNT = 10;


    /**
     * Static pass-throughs to F, so subclasses can serialize JSON and read or write stored strings
     * and booleans without naming F.
     */
    public static String toJson(Object object) {
        return F.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return F.fromJson(json, clazz);
    }

    public static void putString(String key, String value) {
        F.putString(key, value);
    }

    public static String getString(String key, String defValue) {
        return F.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        F.putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return F.getBoolean(key, defValue);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return F.fromJson(json, typeOfT);
    }

    @Override
    protected boolean showNetworkConnection(boolean isConnected) {
        // The flag F.mIsNeedShowNNH lives in F, so all activities share it. Confirming the hint
        // dialog clears it, which suppresses further hints until a connected state is reported and
        // sets it back to true.
        if (!isConnected) {
            if (F.mIsNeedShowNNH) {
                showNoNetworkHintDialog();
            }
        } else {
            F.mIsNeedShowNNH = true;
        }

        return false;
    }

    private void showNoNetworkHintDialog() {
        // F holds a single dialog for all activities, so a hint that is still visible is dismissed
        // before the new one replaces it. A dialog that exists but is not showing is simply
        // overwritten.
        if (null != F.mNNHDialog && F.mNNHDialog.isShowing()) {
            F.mNNHDialog.dismiss();
            F.mNNHDialog = null;
        }
        F.mNNHDialog = new ConfirmAlertDialog(this);
        F.mNNHDialog.setTitle("提示（Tips）");
        F.mNNHDialog.setButton("确定（OK）");
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#cc000000"));
        tv.setText("您目前处于无网络环境，\n请正确设置网络环境！\nYou are currently in an environment without network, please set up your network environment correctly!");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        F.mNNHDialog.addContentView(tv);
        F.mNNHDialog.setPromptBoxListener(new PromptBoxListener() {

            @Override
            public void promptConfirm() {
                // Pressing OK stops further no-network hints until showNetworkConnection sees the
                // connection come back.
                F.mIsNeedShowNNH = false;

            }
        });
        F.mNNHDialog.show();
    }

    /**
     * With no connection, no request is built. The null result still passes through disposeResult,
     * so the HUD is dismissed and the subclass sees a failure just as it would after a network
     * error.
     */
    protected void loadData(API api, boolean isLoadHint) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            disposeResult(api, null, false);
        } else {
            if (isLoadHint) {
                showProgressHUD();
            }
            // 所有请求添加统计
            StatService.onEvent(getApplicationContext(), "newCallApi", api.getUrl(), 1);
            // Builds the MParam and passes it to the overridable initParams(MParam). Sending is
            // left to that override.
            initParams(api, isLoadHint);
        }
    }

    private void initParams(API api, boolean isLoadHint) {
        MParam param = new MParam(api, isLoadHint);
        initParams(param);
    }

    /**
     * Chooses the Volley request type from the API's declared HTTP method. A method not listed
     * here sends nothing and never produces a callback.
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

    /**
     * Hook with no default behaviour. A subclass fills in the MParam's parameters here and then
     * calls loadData(MParam); without an override, loadData(API, boolean) shows the HUD but sends
     * nothing.
     */
    protected void initParams(MParam param) {}

    /**
     * Sends a GET to the URL that MParam builds, with headers from F.getVolleyHttpHeader(). A
     * Volley error shows a toast and then reports a null result, so the subclass still gets
     * exactly one callback.
     */
    private void volleyGet(final MParam param) {
        L.d(TAG, "Get-Request:" + param.getRequestUrl());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, param.getRequestUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        L.d(TAG, "Api:" + param.getApi() + ",Response: " + response.toString());
                        disposeResult(param.getApi(), response, param.isLoadHint());
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(R.string.request_failed);
                        L.d(TAG, "onErrorResponse: " + param.getApi() + "," + error.toString());
                        disposeResult(param.getApi(), null, param.isLoadHint());
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Decodes the body as UTF-8 whatever charset the response headers declare.
                    // Volley's plain StringRequest would otherwise take the charset from the
                    // headers.
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.getVolleyHttpHeader();
            }
        };

        // Only the device-environment request goes through the two-argument addRequest, with
        // TAKE_COUNT. Every other GET uses the default overload.
        if (param.getApi() == API.DEVICE_ENVIRONMENT_GET) {
            F.addRequest(stringRequest, TAKE_COUNT);
        } else {
            F.addRequest(stringRequest);
        }
    }

    /**
     * Same flow as volleyGet but with the POST method. There is no getParams override, so no form
     * body is attached and the request carries whatever getRequestUrl() contains.
     */
    private void volleyPost(final MParam param) {
        L.d(TAG, "Post-Request:" + param.getRequestUrl());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, param.getRequestUrl(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        L.d(TAG, "Api:" + param.getApi() + ",Response: " + response.toString());
                        disposeResult(param.getApi(), response, param.isLoadHint());
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(R.string.request_failed);
                        L.d(TAG, "onErrorResponse: " + param.getApi() + "," + error.toString());
                        disposeResult(param.getApi(), null, param.isLoadHint());
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.getVolleyHttpHeader();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        F.addRequest(stringRequest);
    }

    /**
     * Serializes the MParam's parameters with toJson and re-parses them into a JSONObject, which
     * becomes the body of the request.
     */
    private void volleyPostJson(final MParam param) {
        L.d(TAG, "Post-JSON-Request:" + param.getRequestUrl() + ",params:" + param.getParams().toString());
        JsonObjectRequest jsonObjectRequest = null;
        try {
            // This JsonObjectRequest constructor has no method argument. Volley uses POST because
            // the body is non-null.
            jsonObjectRequest = new JsonObjectRequest(
                    param.getRequestUrl(),
                    new JSONObject(toJson(param.getParams())),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            L.d(TAG, "Api:" + param.getApi() + ",Response: " + response.toString());
                            // Turns the parsed JSONObject back into a string, so JSON POST replies
                            // reach subclasses in the same String form as GET and form POST
                            // replies.
                            disposeResult(param.getApi(), response.toString(), param.isLoadHint());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast(R.string.request_failed);
                            L.d(TAG, "onErrorResponse: " + param.getApi() + "," + error.toString());
                            disposeResult(param.getApi(), null, param.isLoadHint());
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return F.getVolleyHttpHeader();
                }
            };
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If building the body threw a JSONException, nothing is queued and none of the listeners
        // above run.
        if (null != jsonObjectRequest) {
            F.addRequest(jsonObjectRequest);
        }
    }

    /**
     * Single funnel for all replies. A null json, meaning offline or a Volley error, goes straight
     * to the subclass. Any other reply is first parsed as a Result to check the auth token.
     */
    private void disposeResult(API api, String json, boolean isLoadHint) {
        dismissProgressHUD();
        if (null == json) {
            disposeResult(api, json);
        } else {
            try {
                Result result = fromJson(json, Result.class);
                // On an invalid token the user is logged out and sent to LoginActivity, and the
                // subclass's disposeResult is not called for this reply.
                if (result.isAuthTokenInvalid()) {
                    F.logout();
                    switchActivity(LoginActivity.class, null);
                } else {
                    disposeResult(api, json);
                }
            } catch (Exception e) {
                showToast(R.string.process_data_error);
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }

        }
    }

    /**
     * Override point for subclasses. json is null after a network failure or when offline, and
     * otherwise holds the raw response text.
     */
    protected void disposeResult(API api, String json) {}

    /**
     * Two-button prompt for an expired token. Cancel closes this activity and posts
     * AuthTokenInvalidEvent on EventBus. Re-login opens LoginActivity for a result, which
     * onActivityResult handles.
     */
    private void showReLoginDialog() {
        CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setLeftButton(R.string.cancel);
        alertDialog.setRightButton(R.string.re_login);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText(R.string.auth_token_invalid);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        alertDialog.addContentView(tv);
        alertDialog.setOnNewClickListener(new OnNewClickListener() {

            @Override
            public void onLeftClick() {
                DataLoadActivity.this.finish();
                EventBus.getDefault().post(new AuthTokenInvalidEvent());
            }

            @Override
            public void onRightClick() {
                switchActivityForResult(LoginActivity.class, RequestCode.AUTH_TOKEN_VALID_LOGIN, null);
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode.AUTH_TOKEN_VALID_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    onReLoginSucceed();
                } else {
                    onReLoginCanceled();
                }
                break;
        }
    }

    /**
     * Default reaction to a successful re-login: onRefreshContent() reloads the screen's data.
     * Subclasses may override it.
     */
    protected void onReLoginSucceed() {
        onRefreshContent();
    }

    /**
     * Default reaction when the user backs out of re-login: the activity closes.
     */
    protected void onReLoginCanceled() {
        finish();
    }

}
