/*
 * Shows the service agreement in a web view. On start it requests a page URL for a fixed category:
 * init names the API, initParams adds the category and hands the MParam to loadData, and
 * disposeResult parses the reply for that API and loads its h5Url into the web view. The back
 * button simply closes the screen.
 */
package com.talsatix.ttxcclub.activity

import android.view.View

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.result.ResultGetUrlByCategory
import com.talsatix.ttxcclub.view.Html5Webview

/**
 * 服务与协议
 */
class AgreementActivity : DataLoadActivity(), View.OnClickListener {

    override fun init() {
        initView()
        setListener()
        loadData(API.GET_URL_BY_CATEGORY_ID, true)
    }

    private fun initView() {
        mWebView = findViewById(R.id.agreement_webview)
    }

    private fun setListener() {
        for (id in setOf(
                R.id.btn_back)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
        }
    }

    override fun initParams(param: MParam) {
        when (param.api) {
            API.GET_URL_BY_CATEGORY_ID -> param.addParam("categoryId", "fuwuxieyi")
        }
        loadData(param)
    }

    override fun disposeResult(api: API, response: String?) {
        if (response == null) {
            showToast(R.string.request_failed)
            return
        }
        when (api) {
            API.GET_URL_BY_CATEGORY_ID -> {
                val result: ResultGetUrlByCategory = fromJson(response, ResultGetUrlByCategory::class.java)
                // A failed result is dropped silently, while a null response shows a toast. A
                // successful result without data also leaves the page blank.
                if (!result.isSuccess) {
                    return
                }
                if (result.data != null) {
                    mWebView.loadUrl(result.data!!.h5Url)
                }
            }
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_agreement

    private lateinit var mWebView: Html5Webview

}
