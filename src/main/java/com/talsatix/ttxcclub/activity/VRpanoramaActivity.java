/*
 * Adds an HTML5WebView, built in code, to the layout's container so that it fills it, and loads
 * the stepUrl page when that extra is present. The web view is destroyed in onDestroy before the
 * activity's own teardown.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.util.HTML5WebView;

/** The school's VR panorama tour: the page at stepUrl, full screen in a web view. */
public class VRpanoramaActivity extends DataLoadActivity implements View.OnClickListener {

    private HTML5WebView webView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vr_panorama;
    }

    @Override
    protected void init() {
        webView = new HTML5WebView(this);
        ((LinearLayout) findViewById(R.id.vr_webview)).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("stepUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
        findViewById(R.id.vr_btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so any click closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the activity it was built with
        // still exists.
        webView.destroy();
        super.onDestroy();
    }
}
