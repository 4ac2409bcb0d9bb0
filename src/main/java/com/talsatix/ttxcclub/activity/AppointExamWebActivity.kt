/*
 * Screen for booking an exam on a website. The book button opens TbsWebActivity with a fixed title
 * and URL passed in a Bundle, and the back control closes this screen.
 */
package com.talsatix.ttxcclub.activity

import android.os.Bundle
import android.view.View

import com.talsatix.ttxcclub.R

class AppointExamWebActivity : DataLoadActivity(), View.OnClickListener {

    override fun init() {
        initView()
        setListener()
    }

    private fun setListener() {
        for (id in setOf(
                R.id.review_back,
                R.id.appoint_exam_web_btn_appoint)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //返回
            R.id.review_back -> finish()
            //跳转官方网址
            R.id.appoint_exam_web_btn_appoint -> {
                // Both values go under fixed string keys, and the receiving screen must read the
                // same keys.
                val mBundle = Bundle()
                mBundle.putString("TBS_TITLE", "交管12123")
                mBundle.putString("TBS_URL", "https://m.gs.122.gov.cn/")
                switchActivity(TbsWebActivity::class.java, mBundle)
            }

        }
    }

    private fun initView() {
    }

    override fun getLayoutResID(): Int = R.layout.activity_appoint_exam_web
}
