package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talsatix.ttxcclub.util.HTML5WebView;

/** The H5 web view as a layout element (agreement and privacy pages). */
public class Html5Webview extends HTML5WebView {

    public Html5Webview(Context context) {
        super(context);
    }

    public Html5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
