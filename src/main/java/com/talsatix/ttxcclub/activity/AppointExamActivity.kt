/*
 * Menu screen for booking an exam. One click opens the web booking screen, another opens the app
 * booking screen, and the back control closes it. No data is loaded; init only sets up click
 * listeners.
 */
package com.talsatix.ttxcclub.activity

import android.view.View

import com.talsatix.ttxcclub.R

class AppointExamActivity  : DataLoadActivity(), View.OnClickListener {

    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
    }

    private fun setListener() {
        // Each id in the set gets this activity as its click listener, and onClick tells them
        // apart by id.
        for (id in setOf(
                R.id.review_back,
                R.id.appoint_exam_ll_website,
                R.id.appoint_exam_ll_app)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //返回
            R.id.review_back -> finish()
            //网页预约
            R.id.appoint_exam_ll_website -> switchActivity(AppointExamWebActivity::class.java, null)
            //APP预约
            R.id.appoint_exam_ll_app -> switchActivity(AppointExamAppActivity::class.java, null)
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_appoint_exam
}
