/*
 * Shows the payment QR layout and loads no data. init only wires the back button, and tapping it
 * finishes the activity; nothing else on the layout gets a click listener here.
 */
package com.talsatix.ttxcclub.mayactivity

import android.view.View

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.activity.DataLoadActivity

class PaymentQrActivity : DataLoadActivity(), View.OnClickListener {

    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
    }

    private fun setListener() {
        intArrayOf(
            R.id.btn_back
        ).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_payment_qr
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
        }
    }

}
