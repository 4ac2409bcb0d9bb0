/*
 * Collects an address as free text in a dialog and hands it to a registered listener when the user
 * confirms. setPickAddress pre-fills the field, but it only has an effect once initView has found
 * the EditText; before that the safe call does nothing. Confirming with an empty field shows a
 * toast and keeps the dialog open, while close and cancel just dismiss it.
 */
package com.talsatix.ttxcclub.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.talsatix.ttxcclub.R
import com.vallazo.common.dialog.BaseDialog
import com.vallazo.common.effects.EffectsType
import com.vallazo.common.util.MToast

class InputPickAddressDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    private var mEtAddress: EditText? = null
    private var mListener: OnInputPickAddressListener? = null

    init {
        init()
    }

    override fun initEffectsType(): EffectsType? {
        return null
    }

    override fun getLayoutResID(): Int = R.layout.input_pick_address_dialog

    override fun initView() {
        mainView = findViewById(R.id.main)
        mEtAddress = findViewById(R.id.input_pick_address_et_address)
    }

    override fun setListener() {
        super.setListener()
        intArrayOf(
            R.id.input_pick_address_btn_close,
            R.id.input_pick_address_btn_cancel,
            R.id.input_pick_address_btn_ok
        ).forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.input_pick_address_btn_close || id == R.id.input_pick_address_btn_cancel) {
            dismiss()
        } else if (id == R.id.input_pick_address_btn_ok) {
            // The editable text is turned into a String here, so any later edits to the field do
            // not change the value passed on.
            val address = String.format("%s", mEtAddress?.text)
            // When the input is empty the method returns early, so the listener is not called and
            // the dialog stays open for another try.
            if (TextUtils.isEmpty(address)) {
                MToast.showText(mContext, "请输入地址")
                return
            }
            // The listener is notified before dismissing; with no listener registered the dialog
            // still closes and the address is dropped.
            mListener?.onInputPickAddress(address)
            dismiss()
        }
    }

    fun setPickAddress(address: String) {
        mEtAddress?.setText(address)
    }

    fun setOnInputPickAddressListener(listener: OnInputPickAddressListener) {
        mListener = listener
    }

    interface OnInputPickAddressListener {
        fun onInputPickAddress(address: String)
    }
}
