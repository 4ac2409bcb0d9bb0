/*
 * Shows the privacy page by asking the server for the URL of a fixed category and loading that URL
 * into a web view. init starts the request, initParams adds the category id, and disposeResult
 * opens the returned h5Url.
 */
package com.talsatix.ttxcclub.activity

import android.view.View
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.result.ResultGetUrlByCategory
import com.talsatix.ttxcclub.view.Html5Webview

/**
 * 隐私保密
 */
class PrivacyActivity : DataLoadActivity(), View.OnClickListener {
    private lateinit var mWebView: Html5Webview

    override fun getLayoutResID(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        initView()
        setListener()
        loadData(API.GET_URL_BY_CATEGORY_ID, true)
    }

    private fun initView() {
        mWebView = findViewById(R.id.privacy_webview)
    }

    private fun setListener() {
        intArrayOf(
            R.id.btn_back
        ).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
        }
    }

    /**
     * Other apis pass through unchanged, but every param is still handed to loadData.
     */
    override fun initParams(param: MParam) {
        when (param.api) {
            API.GET_URL_BY_CATEGORY_ID -> {
                // The category key selects which page URL the server returns.
                param.addParam("categoryId", "yinsibaomi")
            }
        }
        loadData(param)
    }

    /**
     * A null response shows the failure toast. An unsuccessful result or missing data leaves the
     * web view blank with no message.
     */
    override fun disposeResult(api: API, response: String?) {
        if (response == null) {
            showToast(R.string.request_failed)
            return
        }
        when (api) {
            API.GET_URL_BY_CATEGORY_ID -> {
                val result = fromJson(response, ResultGetUrlByCategory::class.java)
                if (!result.isSuccess) {
                    return
                }
                result.data?.apply {
                    mWebView.loadUrl(h5Url)
                }
            }
        }
    }
}
