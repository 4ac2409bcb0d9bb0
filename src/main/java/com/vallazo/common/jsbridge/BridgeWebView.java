/*
 * A plain WebView subclass; the three constructors only pass their arguments to WebView, covering
 * creation in code and from a layout, with or without a default style.
 */
package com.vallazo.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 与网页 JS 交互用的 WebView（交互由调用方的 JavascriptBridge 接上）
 */
public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
