/*
 * Hosts a web view that is built in code inside the layout container, with a title, a share menu
 * and an address taken from intent extras. init runs view setup (which creates the web view), then
 * the listeners, then initData, which loads the page; initData needs the view that initView
 * created. Phone links go to the system, PDF links to a separate screen, and other links load back
 * into the same view, except on "微课堂" pages, which keep the web view's own link handling. The
 * share callbacks from the dialog send fixed text, a fixed logo and the "url" extra.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.dialog.ShareMenuForWebViewDialog;
import com.talsatix.ttxcclub.util.HTML5WebView;
import com.talsatix.ttxcclub.util.JavascriptBridge;

/**
 * 通用带有Javascript桥接的WebView
 */

public class CommonJsWebViewActivity extends ShareBaseActivity implements View.OnClickListener, ShareMenuForWebViewDialog.OnShareMenuItemClickListener
{


    private TextView title;
    private String titleString;
    private HTML5WebView mWebView;
    private String content;

    private String url;
    private JavascriptBridge jsb;
    /**
     * Fixed logo address, passed as the image for every share target on this screen.
     */
    private String imageUrl = "http://cdn.example/logo_72_72.png";

    @Override
    protected void init() {

        initView();

        setListener();

        initData();
    }

    private void initView()
    {
        this.title = (TextView) this.findViewById(R.id.view_title);

        Bundle mBundle = CommonJsWebViewActivity.this.getIntent().getExtras();
        this.titleString = mBundle.getString("title");
        this.content = mBundle.getString("content");
        this.url = mBundle.getString("url");
        this.title.setText(titleString);

        this.initWebView();
    }

    private void initData() {

        // A "股票信息" title loads the "content" extra as the address; every other title loads the
        // "url" extra.
        if(this.titleString.equals("股票信息")) {
            this.mWebView.loadUrl(content);
        }else {
            this.mWebView.loadUrl(url);
        }
    }

    private void initWebView()
    {
        mWebView = new HTML5WebView(CommonJsWebViewActivity.this);
        LinearLayout f = (LinearLayout) findViewById(R.id.common_js_webview);
        // Added with MATCH_PARENT in both directions so the web view fills the container.
        f.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setDisplayZoomControls(false);
        jsb = new JavascriptBridge(mWebView);

        // For "微课堂" pages the client below is never installed, so links behave as the web view was
        // built.
        if (!titleString.equals("微课堂")) //不是微课堂
        {
            mWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // Lower-casing makes the scheme and extension checks case-insensitive, so
                    // "TEL:123" and "File.PDF" both match.
                    if (url.toLowerCase().startsWith("tel:"))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
                        startActivity(intent);
                    }
                    else if (url.toLowerCase().endsWith(".pdf"))
                    {
                        // PDF links are not loaded here. They open WebViewUploadPdfActivity, with
                        // the link under "stepUrl" and a fixed title.
                        Intent intent = new Intent();
                        Bundle mBundle1 = new Bundle();
                        intent.setClass(CommonJsWebViewActivity.this, WebViewUploadPdfActivity.class);
                        mBundle1.putString("stepUrl", url);
                        mBundle1.putString("title", "详情");
                        intent.putExtras(mBundle1);
                        startActivity(intent);
                    }
                    else
                    {
                        view.loadUrl(url);
                    }
                // Returning true for every URL means the web view never navigates by itself. The
                // else branch loads ordinary links into the same view explicitly.
                return true;
                }
            });
        }
    }

    private void setListener()
    {
        findViewById(R.id.back_to).setOnClickListener(this);
        findViewById(R.id.share_tv).setOnClickListener(this);
        findViewById(R.id.web_btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_to:
                onBackPressed();
                break;
            case R.id.share_tv:
                showShareMenuDialog(); //分享
                break;
            case R.id.web_btn_finish:
                finish();
                break;
            default:
                break;
        }
    }

    private void showShareMenuDialog()
    {
        ShareMenuForWebViewDialog dialog = new ShareMenuForWebViewDialog(CommonJsWebViewActivity.this);
        dialog.setOnShareMenuItemClickListener(CommonJsWebViewActivity.this);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // 宽度全屏
        params.width = defaultDisplay.getWidth();

        // Writing the changed attributes back before show is what makes the full-width setting
        // take effect.
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    @Override
    public void onWeChatShare()
    {
        // Every share target uses the same fixed title and text together with the "url" extra,
        // even when the page was loaded from "content".
        shareViaWeChat("示例会员中心", "示例微课堂", imageUrl, url);
    }

    @Override
    public void onWeChatMomentsShare()
    {
        shareViaWeChatMoments("示例会员中心", "示例微课堂", imageUrl, url);
    }

    @Override
    public void onSinaWeiboShare()
    {
        shareViaSinaWeibo("示例会员中心", "示例微课堂", imageUrl, url);
    }

    @Override
    public void onQqShare()
    {
        shareViaQq("示例会员中心", "示例微课堂", imageUrl, url);
    }

    @Override
    public void onEmailShare()
    {
        shareViaEmail("示例会员中心", "示例微课堂", imageUrl, url);
    }

    @Override
    public void onQZoneShare()
    {
        shareViQZone("示例会员中心", "示例微课堂", imageUrl, url);
    }

    @Override
    public void onRefresh()
    {
        // Re-requests the page that is currently shown in the embedded view.
        mWebView.reload();
    }

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_common_js;
    }

}
