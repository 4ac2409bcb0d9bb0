/*
 * Shows a web page in an embedded HTML5WebView; the URL, title and article type come from the
 * intent extras, and device and school query parameters are appended. Link taps are intercepted:
 * tel: links go to an external handler, PDF links open in WebViewUploadPdfActivity with the same
 * title, and any other link loads in place and marks that the start page was left. Back, from the
 * key or the on-screen button, reloads the start page once after such a link and otherwise leaves
 * the screen. Page script can also close the screen through a JavaScript bridge call.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.util.HTML5WebView;
import com.talsatix.ttxcclub.util.JavascriptBridge;

import org.json.JSONObject;

public class CheckPublicityActivity extends DataLoadActivity implements View.OnClickListener {

    private TextView title;
    private HTML5WebView mWebView;
    private String title_str;
    private String urlLink;
    private int articleType;
    private JavascriptBridge jsb;
    /**
     * True once an in-page link has replaced the start page; back then reloads the start page
     * instead of leaving.
     */
    private boolean stayThisPage = false;

    private int drivingSchoolId;
    @Override
    protected void init() {
        // The web view is created first because initView loads the URL into it.
        initWebView();
        setListener();
        initView();
    }

    // 监听事件
    public void setListener() {
        int[] ids = {R.id.share_tv, R.id.back_to, R.id.web_btn_finish};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.View_title);
        Bundle bundle = this.getIntent().getExtras();
        // The intent must carry extras, since bundle is used without a null check.
        articleType = bundle.getInt("articleType");
        drivingSchoolId = bundle.getInt("drivingSchoolId");
        title.setText(bundle.getString("title"));
        title_str = bundle.getString("title");
        urlLink = bundle.getString("stepUrl");

        mWebView.loadUrl(urlLink + initFileParams());
    }

    /**
     * Builds the query string appended to the URL from the extras, used both on first load and
     * whenever back returns to the start page.
     */
    private String initFileParams() {
        String param = "?articleType=" + articleType;
        param += "&DeviceId=" + F.deviceId;
        param += "&drivingSchoolId=" + F.drivingSchoolId;

        // 去除域名开头的“http://”和末尾的‘/’
        String domain = F.domain.substring(7,
                (F.domain.length() - 1));
        param += "&domain=" + domain;
        return param;
    }

    private void initWebView() {
        mWebView = new HTML5WebView(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.new_webview);
        layout.addView(mWebView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setDisplayZoomControls(false);
        /**
         * 通过JavascriptBridge与内置浏览器通信
         */
        jsb = new JavascriptBridge(mWebView);

        // Lets page script close the activity; the returned string is passed back to the page.
        jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {

            @Override
            public Object execute(JSONObject params) {
                exitUIWebView();
                return "{\"ret\":123}";
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Scheme and extension checks ignore case because the URL is lower-cased first.
                if (url.toLowerCase().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        // No app on this device can handle the link.
                    }
                } else if (url.toLowerCase().endsWith(".pdf")) {
                    // PDF links open in another activity, which receives the link and this
                    // screen's title.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(CheckPublicityActivity.this,
                            WebViewUploadPdfActivity.class);
                    bundle.putString("stepUrl", url);
                    bundle.putString("title", title_str);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // The link is loaded here explicitly. Every branch returns true, so the
                    // WebView never follows a link on its own.
                    stayThisPage = true;
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * 退出内置浏览器
     */
    private void exitUIWebView() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_tv:
                break;
            case R.id.back_to:
                // Same rule as the back key in onKeyDown.
                if (stayThisPage) {
                    mWebView.loadUrl(urlLink + initFileParams());
                    stayThisPage = false;
                } else {
                    this.onBackPressed();
                }
                break;
            case R.id.web_btn_finish:
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key acts, and returning true stops the default
        // back handling; repeats fall through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (stayThisPage) {
                mWebView.loadUrl(urlLink + initFileParams());
                stayThisPage = false;
            } else {
                this.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_news_webview;
    }

}
