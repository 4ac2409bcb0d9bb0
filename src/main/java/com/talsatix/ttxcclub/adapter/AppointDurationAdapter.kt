/*
 * Shows one day's time slots as tappable labels and turns a tap into onAppoint(datePos, slot
 * index). Each label's tag holds its position, and the adapter itself is the click listener that
 * reads the tag back. Label size and margins are set in code on every bind, with the width worked
 * out from the display width.
 */
package com.talsatix.ttxcclub.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.ttxcclub.F
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.LessonDuration

class AppointDurationAdapter(context: Context, data: ArrayList<LessonDuration>, datePos: Int) :
    RecyclerView.Adapter<AppointDurationAdapter.MyHolder>(), View.OnClickListener {

    private var mContext = context
    private var mData = data
    /**
     * This is the day row's index in the outer list, fixed when the adapter is built and sent back
     * with every tap.
     */
    private var mDatePos = datePos
    private var mListener: AppointAdapter.OnAppointActionListener? = null

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvDuration: TextView

        init {
            tvDuration = itemView.findViewById(R.id.item_appoint_duration_tv_duration)
        }

        fun setContent(item: LessonDuration) {
            tvDuration.text = item.duration
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_appoint_duration, parent, false)
        )

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mData[position]
        holder.setContent(item)

        // The tag is reset on every bind because holders are recycled, and onClick relies on it
        // matching the current position.
        holder.tvDuration.tag = position
        holder.tvDuration.setOnClickListener(this)

        val lp: LinearLayout.LayoutParams
        // A display 1080 px wide with x112 at 112 px gives (1080 - 112) / 4 = 242 px; integer
        // division drops any remainder.
        val layoutWidth = (F.mDisplayWidth -
                mContext.resources.getDimensionPixelSize(R.dimen.x112)) / 4
        val layoutHeight = mContext.resources.getDimensionPixelSize(R.dimen.y52)
        val layoutMarginLR = mContext.resources.getDimensionPixelSize(R.dimen.x10)
        val layoutMarginTB = mContext.resources.getDimensionPixelSize(R.dimen.y8)
        lp = LinearLayout.LayoutParams(layoutWidth, layoutHeight)
        lp.setMargins(layoutMarginLR, layoutMarginTB, layoutMarginLR, layoutMarginTB)

        holder.tvDuration.layoutParams = lp
    }

    override fun onClick(v: View?) {
        // The position comes from the tag set in onBindViewHolder, not from the holder.
        val position = v?.tag as Int

        when (v?.id) {
            R.id.item_appoint_duration_tv_duration -> {
                mListener?.onAppoint(mDatePos, position)
            }
        }
    }

    fun setOnAppointActionListener(listener: AppointAdapter.OnAppointActionListener?) {
        mListener = listener
    }
}
