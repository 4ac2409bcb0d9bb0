/*
 * Shows a page from the intent extras in a WebView with JavaScript enabled, and keeps the share
 * fields for the share menu. Back first steps through the page history. Only when there is no
 * history left does it close the screen, and before closing it starts GuideActivity if the screen
 * was opened from the launch ad. The share callbacks turn missing share extras into empty strings
 * before passing them to ShareBaseActivity.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.Key;
import com.talsatix.ttxcclub.dialog.ShareMenuDialog;

/**
 * A web page opened from a banner or an ad: title and address from the extras (link_title,
 * link_url); when Can_Share is set, a share menu sends the Share_* title, text, cover and link.
 * Opened from the launch ad (from = "start"), leaving it goes on with the start to the guide.
 */
public class WebActivity extends ShareBaseActivity implements View.OnClickListener,
        ShareMenuDialog.OnShareMenuItemClickListener {

    private WebView webView;
    private String shareTitle;
    private String shareContent;
    private String shareCoverImg;
    private String shareLink;
    /**
     * True only when the "from" extra equals "start"; a missing extra gives false, because equals
     * is called on the constant.
     */
    private boolean fromStart;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web;
    }

    @Override
    protected void init() {
        String title = getIntent().getStringExtra(Key.LINK_TITLE);
        String url = getIntent().getStringExtra(Key.LINK_URL);
        boolean canShare = getIntent().getBooleanExtra(Key.CAN_SHARE, false);
        shareTitle = getIntent().getStringExtra(Key.Share_TITLE);
        shareContent = getIntent().getStringExtra(Key.Share_CONTEN);
        shareCoverImg = getIntent().getStringExtra(Key.Share_COVERIMG);
        shareLink = getIntent().getStringExtra(Key.Share_LINK);
        fromStart = "start".equals(getIntent().getStringExtra("from"));

        ((TextView) findViewById(R.id.web_tv_title)).setText(title);
        // The share button stays hidden unless Can_Share is true, so the share menu can be opened
        // only for pages that allow sharing.
        findViewById(R.id.web_btn_share).setVisibility(canShare ? View.VISIBLE : View.GONE);
        findViewById(R.id.web_btn_back).setOnClickListener(this);
        findViewById(R.id.web_btn_share).setOnClickListener(this);

        webView = findViewById(R.id.web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps links tapped in the page inside this view rather than
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // With no address, the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_btn_back:
                // The on-screen back button uses the same history-first logic as the system back
                // key.
                onBackPressed();
                break;
            case R.id.web_btn_share:
                ShareMenuDialog dialog = new ShareMenuDialog(this);
                dialog.setOnShareMenuItemClickListener(this);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // For example, after the user follows two links, two back presses return to the first page
        // and the third press closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (fromStart) {
            // The start goes on where the countdown would have led (StartActivity -> GuideActivity).
            startActivity(new Intent().setClassName(this, "com.talsatix.ttxcclub.mayactivity.GuideActivity"));
        }
        finish();
    }

    /**
     * Maps null to "", so a share started without Share_* extras sends empty fields instead of
     * null; a missing title, for example, becomes "".
     */
    private String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onWeChatShare() {
        // Each share callback passes the four share fields through text before calling the share
        // method.
        shareViaWeChat(text(shareTitle), text(shareContent), text(shareCoverImg), text(shareLink));
    }

    @Override
    public void onWeChatMomentsShare() {
        shareViaWeChatMoments(text(shareTitle), text(shareContent), text(shareCoverImg), text(shareLink));
    }

    @Override
    public void onQZoneShare() {
        shareViQZone(text(shareTitle), text(shareContent), text(shareCoverImg), text(shareLink));
    }

    @Override
    public void onSinaWeiboShare() {
        shareViaSinaWeibo(text(shareTitle), text(shareContent), text(shareCoverImg), text(shareLink));
    }

    @Override
    public void onEmailShare() {
        shareViaEmail(text(shareTitle), text(shareContent), text(shareCoverImg), text(shareLink));
    }

    @Override
    public void onQqShare() {
        shareViaQq(text(shareTitle), text(shareContent), text(shareCoverImg), text(shareLink));
    }
}
