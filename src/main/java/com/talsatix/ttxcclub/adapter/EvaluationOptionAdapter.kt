/*
 * Shows the answer options of one evaluation question as a single-choice list. Each option gets an
 * icon chosen by its score and a selected state from mSelectedPos; tapping a row reports the
 * question index and option index to the listener type shared with EvaluationQuestionAdapter, then
 * moves the selection and redraws all rows.
 */
package com.talsatix.ttxcclub.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.QuestionOption

class EvaluationOptionAdapter(context: Context, data: ArrayList<QuestionOption>, questionPos: Int) :
        RecyclerView.Adapter<EvaluationOptionAdapter.MyHolder>(), View.OnClickListener {

    private var mContext: Context = context
    private var mData: ArrayList<QuestionOption> = data
    /**
     * Index of the owning question, passed back with every click so the listener can tell which
     * question was answered.
     */
    private var mQuestionPos: Int = questionPos
    private var mListener: EvaluationQuestionAdapter.OnEvaluationActionListener? = null
    /**
     * Starts at 0, so the first option shows as selected before any tap.
     */
    private var mSelectedPos: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation_option, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mData[position]
        holder.setContent(item)
        holder.itemView.isSelected = position == mSelectedPos
        // The score picks the left-hand icon: 1, 0 and -1 each have their own drawable, and any
        // other score falls back to sel_img_option_1.
        holder.tvName.setCompoundDrawablesWithIntrinsicBounds(when (item.score) {
            1 -> R.drawable.sel_img_option_2
            0 -> R.drawable.sel_img_option_3
            -1 -> R.drawable.sel_img_option_4
            else -> R.drawable.sel_img_option_1
        }, 0, 0, 0)
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.item_evaluation_option_tv_name)

        fun setContent(item: QuestionOption) {
            tvName.text = item.optionName
        }

    }

    override fun onClick(v: View?) {
        val position = v?.tag as Int
        // The listener hears of the choice before the selection moves; tapping option 2 of
        // question 3 calls onEvaluate(3, 2), then sets mSelectedPos to 2.
        mListener?.onEvaluate(mQuestionPos, position)
        mSelectedPos = position
        // A full refresh rebinds every row so the previously selected row loses its selected
        // state.
        notifyDataSetChanged()
    }

    fun setOnEvaluationActionListener(listener: EvaluationQuestionAdapter.OnEvaluationActionListener?) {
        mListener = listener
    }

}
