/*
 * Lets the user set a start and end date for a search, but does not pick the dates itself. Tapping
 * either date field asks the listener to pick one, and the caller is expected to push the chosen
 * value back through setDateStart or setDateEnd. OK passes both stored dates to the listener,
 * while cancel and close dismiss the dialog. The parsed dates and their labels are this dialog's
 * only state.
 */
package com.talsatix.ttxcclub.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.util.DateUtil
import com.vallazo.common.dialog.BaseDialog
import com.vallazo.common.effects.EffectsType
import java.util.Date

class RecommendSearchDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    private var mTvStart: TextView? = null
    private var mTvEnd: TextView? = null
    /**
     * This field stays null until setDateStart receives a non-null string, so the search callback
     * can get null bounds.
     */
    private var mDateStart: Date? = null
    private var mDateEnd: Date? = null
    private var mListener: OnRecommendSearchListener? = null

    init {
        init()
    }

    override fun initEffectsType(): EffectsType? {
        return null
    }

    override fun getLayoutResID(): Int = R.layout.recommend_search_dialog

    override fun initView() {
        mainView = findViewById(R.id.main)
        mTvStart = findViewById(R.id.recommend_search_tv_start)
        mTvEnd = findViewById(R.id.recommend_search_tv_end)
    }

    override fun setListener() {
        super.setListener()
        intArrayOf(
            R.id.recommend_search_tv_start,
            R.id.recommend_search_tv_end,
            R.id.recommend_search_btn_cancel,
            R.id.recommend_search_btn_ok,
            R.id.recommend_search_btn_close
        ).forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.recommend_search_tv_start -> mListener?.onSelectStart()
            R.id.recommend_search_tv_end -> mListener?.onSelectEnd()

            R.id.recommend_search_btn_cancel,
            R.id.recommend_search_btn_close -> dismiss()

            // The dialog does not dismiss itself here, so the listener decides whether to close
            // it, for example after checking the range.
            R.id.recommend_search_btn_ok -> {
                mListener?.onRecommendSearch(mDateStart, mDateEnd)
            }
        }
    }

    /**
     * The input is parsed with the pattern "yyyy-MM-dd HH:mm" into the stored Date. The label
     * shows only the text before the first space, which is the day part without the time. A null
     * argument leaves both the stored date and the label unchanged.
     */
    fun setDateStart(time: String?) {
        if (time != null) {
            mDateStart = DateUtil.stringToDate(time, "yyyy-MM-dd HH:mm")
            mTvStart?.text = time.split(" ")[0]
        }
    }

    /**
     * This mirrors setDateStart for the end bound, with the same pattern, the same day-only label
     * and the same handling of null.
     */
    fun setDateEnd(time: String?) {
        if (time != null) {
            mDateEnd = DateUtil.stringToDate(time, "yyyy-MM-dd HH:mm")
            mTvEnd?.text = time.split(" ")[0]
        }
    }

    fun setOnRecommendSearchListener(listener: OnRecommendSearchListener) {
        mListener = listener
    }

    /**
     * onSelectStart and onSelectEnd only announce which field was tapped. onRecommendSearch
     * receives the stored bounds, and either of them may be null.
     */
    interface OnRecommendSearchListener {
        fun onSelectStart()
        fun onSelectEnd()
        fun onRecommendSearch(start: Date?, end: Date?)
    }
}
