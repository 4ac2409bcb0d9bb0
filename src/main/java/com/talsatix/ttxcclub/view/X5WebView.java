package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talsatix.ttxcclub.util.HTML5WebView;

/** The page view of the Tbs screens (an X5 browser view in the original build; here the system one). */
public class X5WebView extends HTML5WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
