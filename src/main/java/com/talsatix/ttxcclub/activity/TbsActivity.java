package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.Key;
import com.talsatix.ttxcclub.view.X5WebView;

/**
 * An article page (agreements, company pages, exam guides) in an X5WebView: TbsWebActivity's
 * screen, with its title and address given as link_title and link_url.
 */
public class TbsActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tbs_web;
    }

    @Override
    protected void init() {
        TextView title = findViewById(R.id.tv_title);
        title.setSelected(true);
        title.setText(getIntent().getStringExtra(Key.LINK_TITLE));
        String url = getIntent().getStringExtra(Key.LINK_URL);
        if (url != null) {
            ((X5WebView) findViewById(R.id.tbs_web_webview)).loadUrl(url);
        }
        findViewById(R.id.review_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.review_back) {
            finish();
        }
    }
}
