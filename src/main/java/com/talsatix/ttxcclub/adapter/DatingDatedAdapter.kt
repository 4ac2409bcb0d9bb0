/*
 * Lists DatingDated records as rows with a period, status, failure reason and two action buttons.
 * onBindViewHolder fills each row through MyHolder.setContent, stores the row position in each
 * button's tag and registers the adapter itself as click listener; onClick reads the tag back and
 * forwards it to the OnDatingDatedActionListener set through setOnDatingDatedActionListener. Until
 * a listener is set, taps do nothing.
 */
package com.talsatix.ttxcclub.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.DatingDated

class DatingDatedAdapter(context: Context, data: ArrayList<DatingDated>) :
        RecyclerView.Adapter<DatingDatedAdapter.MyHolder>(), View.OnClickListener {

    private var mContext: Context = context
    private var mData: ArrayList<DatingDated> = data
    private var mListener: OnDatingDatedActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_dating_dated, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mData[position]
        holder.setContent(item)
        // The tag is how onClick learns the row, since one listener instance serves every button
        // in the list.
        holder.btnCancel.tag = position
        holder.btnCancel.setOnClickListener(this)
        holder.btnEvaluate.tag = position
        holder.btnEvaluate.setOnClickListener(this)
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPeriod: TextView = itemView.findViewById(R.id.item_dating_dated_tv_period)
        var tvStatus: TextView = itemView.findViewById(R.id.item_dating_dated_tv_status)
        var tvReason: TextView = itemView.findViewById(R.id.item_dating_dated_tv_reason)
        var btnCancel: TextView = itemView.findViewById(R.id.item_dating_dated_btn_cancel)
        var btnEvaluate: TextView = itemView.findViewById(R.id.item_dating_dated_btn_evaluate)

        fun setContent(item: DatingDated) {
            tvPeriod.text = item.trainTimeStr.toString()
            tvStatus.text = item.stateStrForStudent.toString()
            // State 4 marks a failed entry: state 4 greys the period to #999999 and reveals the
            // reason line, while any other state keeps black text and hides the reason.
            tvPeriod.setTextColor(Color.parseColor(if (item.state == 4) "#999999" else "#000000"))
            // INVISIBLE keeps the reason's space in the layout, whereas the buttons below use GONE
            // and collapse.
            tvReason.visibility = if (item.state == 4) View.VISIBLE else View.INVISIBLE
            tvReason.text = "失败原因：${item.refuseReason}"
            btnCancel.visibility = if (item.showCancelButton) View.VISIBLE else View.GONE
            btnEvaluate.visibility = if (item.showCommentButton) View.VISIBLE else View.GONE
        }

    }

    override fun onClick(v: View?) {
        // The cast relies on the click coming from a button bound in onBindViewHolder, which
        // always sets an Int tag.
        val position = v?.tag as Int
        // Dispatch goes by view id because both buttons share this one listener; clicks from any
        // other id are ignored.
        when (v?.id) {
            R.id.item_dating_dated_btn_cancel -> {
                mListener?.onDatingDatedCancel(position)
            }
            R.id.item_dating_dated_btn_evaluate -> {
                mListener?.onDatingDatedEvaluate(position)
            }
            else -> {

            }
        }
    }

    fun setOnDatingDatedActionListener(listener: OnDatingDatedActionListener) {
        mListener = listener
    }

    /**
     * Implemented by the host; each call receives the adapter position of the row whose button was
     * tapped.
     */
    interface OnDatingDatedActionListener {
        fun onDatingDatedCancel(position: Int)
        fun onDatingDatedEvaluate(position: Int)
    }


}
