/*
 * Shows a read-only rule text in a dialog whose only control is a close button. setRuleTxt
 * replaces the text, and initView must have run first for the TextView to be set.
 */
package com.talsatix.ttxcclub.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.talsatix.ttxcclub.R
import com.vallazo.common.dialog.BaseDialog
import com.vallazo.common.effects.EffectsType

class RecommendRuleDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    private var mTvRule: TextView? = null

    init {
        init()
    }

    override fun initEffectsType(): EffectsType? {
        return null
    }

    override fun getLayoutResID(): Int = R.layout.recommend_rule_dialog

    override fun initView() {
        mainView = findViewById(R.id.main)
        mTvRule = findViewById(R.id.recommend_rule_tv_rule)
    }

    override fun setListener() {
        super.setListener()
        intArrayOf(R.id.recommend_rule_btn_close).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.recommend_rule_btn_close) {
            dismiss()
        }
    }

    /**
     * A null or empty rule is ignored, so the TextView keeps whatever text it already had, such as
     * the layout default or an earlier rule.
     */
    fun setRuleTxt(rule: String?) {
        if (!TextUtils.isEmpty(rule)) {
            mTvRule?.text = rule
        }
    }
}
