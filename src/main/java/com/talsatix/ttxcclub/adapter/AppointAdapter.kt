/*
 * Lists lesson days. Each row shows a date and a weekday cut from lessonStartTime, above a
 * three-column grid of that day's slots served by AppointDurationAdapter. The listener set on this
 * adapter is passed into every nested grid when its row binds, so a tap reports the day row's
 * index and the slot's index together. Rows bound before setOnAppointActionListener is called keep
 * the old listener until they are bound again.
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
import com.talsatix.ttxcclub.model.LessonPeriod

class AppointAdapter(context: Context, data: ArrayList<LessonPeriod>) :
    RecyclerView.Adapter<AppointAdapter.MyHolder>() {

    private var mContext = context
    private var mData = data
    /**
     * While this is null, the nested grids ignore slot taps.
     */
    private var mListener: OnAppointActionListener? = null

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvDate: TextView
        var tvWeek: TextView
        var rvDuration: RecyclerView
        var topDivider: View

        init {
            tvDate = itemView.findViewById(R.id.item_appoint_tv_date)
            tvWeek = itemView.findViewById(R.id.item_appoint_tv_week)
            rvDuration = itemView.findViewById(R.id.item_appoint_rv_duration)
            topDivider = itemView.findViewById(R.id.item_appoint_top_divider)
        }

        fun setContent(item: LessonPeriod, datePos: Int) {
            val lessonStartTime = item.lessonStartTime
            // Splits at the first "日": the date keeps that character and the weekday is the rest,
            // so "5月3日周六" gives "5月3日" and "周六". With no "日", indexOf returns -1, the date is
            // empty and the weekday is the whole string.
            val date = lessonStartTime?.substring(0, lessonStartTime.indexOf("日") + 1)
            val week = lessonStartTime?.substring(lessonStartTime.indexOf("日") + 1)
            tvDate.text = date.toString()
            tvWeek.text = week.toString()

            // A new layout manager and nested adapter are made on each bind, so a recycled row
            // never shows another day's slots.
            rvDuration.layoutManager = GridLayoutManager(mContext, 3)
            val mAdapter = AppointDurationAdapter(mContext, item.lessonList, datePos)
            mAdapter.setOnAppointActionListener(mListener)
            rvDuration.adapter = mAdapter

            // Only the first day row shows the top divider.
            topDivider.visibility = if (datePos == 0) View.VISIBLE else View.GONE
        }
    }

    interface OnAppointActionListener {
        fun onAppoint(datePos: Int, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_appoint, parent, false)
        )

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mData[position]
        holder.setContent(item, position)
    }

    fun setOnAppointActionListener(listener: OnAppointActionListener) {
        mListener = listener
    }
}
