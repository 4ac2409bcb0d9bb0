/*
 * Sets up the WebView the same way from both constructors, so pages can run JavaScript, keep DOM
 * storage, lay out at their own viewport width scaled to fit the view, and zoom.
 */
package com.talsatix.ttxcclub.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A WebView set up for the app's H5 pages: JavaScript, DOM storage, pages kept inside the view. */
public class HTML5WebView extends WebView {

    public HTML5WebView(Context context) {
        super(context);
        setUp();
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUp() {
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setBuiltInZoomControls(true);
        // A plain WebViewClient keeps links loading in this view; with no client set, the platform
        // would hand the URL to another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }
}
