/*
 * Shows a web page in an X5WebView under a title bar, taking the title and URL from the intent
 * extras TBS_TITLE and TBS_URL. loadExtraData runs before initView because the view setup reads
 * mTitle and mUrl. If the extras are missing, both stay as empty strings.
 */
package com.talsatix.ttxcclub.activity

import android.view.View
import android.widget.TextView
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.view.X5WebView

class TbsWebActivity : DataLoadActivity(), View.OnClickListener {

    private lateinit var mTvTitle: TextView
    private lateinit var mTbsWebView: X5WebView

    private var mTitle: String = ""
    private var mUrl: String = ""

    override fun getLayoutResID(): Int = R.layout.activity_tbs_web

    override fun init() {
        loadExtraData()
        initView()
        setListener()
    }

    private fun loadExtraData() {
        intent.extras?.let { data ->
            mTitle = data.getString("TBS_TITLE", "")
            mUrl = data.getString("TBS_URL", "")
        }
    }

    private fun initView() {
        mTvTitle = findViewById(R.id.tv_title)
        // Marking the title selected lets it scroll if the layout ellipsizes it as a marquee.
        mTvTitle.isSelected = true
        mTvTitle.text = mTitle

        mTbsWebView = findViewById(R.id.tbs_web_webview)
        mTbsWebView.loadUrl(mUrl)
    }

    private fun setListener() {
        for (id in intArrayOf(R.id.review_back)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.review_back -> finish()
        }
    }
}
