/*
 * Shows a list of evaluation questions, each row holding the question name and a nested
 * four-column grid of its options. The outer adapter inflates one row layout per question. On
 * bind, the holder reuses the option adapter cached for that position in mOptionAdapters, or
 * creates one. The listener set through setOnEvaluationActionListener is handed to each option
 * adapter, and onEvaluate reports a pick as a question position and an option position.
 */
package com.talsatix.ttxcclub.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.EvaluationQuestion

class EvaluationQuestionAdapter(context: Context, data: ArrayList<EvaluationQuestion>) : RecyclerView.Adapter<EvaluationQuestionAdapter.MyHolder>() {

    private var mContext: Context = context
    private var mData: ArrayList<EvaluationQuestion> = data


    /**
     * Stays null until setOnEvaluationActionListener is called, and whatever value it holds is
     * passed to the option adapters on each bind.
     */
    private var mListener: OnEvaluationActionListener? = null//点击事件接口

    /**
     * The option adapter of each question, kept so that a rebound row still shows the option picked.
     */
    private val mOptionAdapters = HashMap<Int, EvaluationOptionAdapter>()

    fun setOnEvaluationActionListener(listener: OnEvaluationActionListener?) {
        this.mListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation_question, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = mData.get(position)
        holder.setContent(data, position)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvName: TextView
        var rvOption: RecyclerView

        init {
            tvName = itemView.findViewById(R.id.item_evaluation_question_tv_name)
            rvOption = itemView.findViewById(R.id.item_evaluation_question_rv_option)
        }

        fun setContent(item: EvaluationQuestion, questionPos: Int) {



            tvName.setText(item.questionName)

            // A new layout manager is made on every bind and each question keeps its own option
            // adapter, so a recycled row never keeps the previous question's options.
            rvOption.layoutManager = GridLayoutManager(mContext, 4)
            // getOrPut creates the option adapter only on the first bind of a position. For
            // example, binding position 3 twice returns the same adapter, still holding the
            // item.options and questionPos captured the first time.
            var optionAdapter = mOptionAdapters.getOrPut(questionPos) { EvaluationOptionAdapter(mContext, item.options, questionPos) }
            // Assigned again on every bind, so a listener registered after the option adapter was
            // cached still reaches it.
            optionAdapter.setOnEvaluationActionListener(mListener)
            rvOption.adapter = optionAdapter
        }

    }

    interface OnEvaluationActionListener {

        fun onEvaluate(questionPos: Int, optionPos: Int)

    }
}
