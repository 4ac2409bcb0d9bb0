/*
 * Shows the recommendation rewards list, one row per Recommendation. Each row holds the linked
 * user's phone number, the reward time text and the reward amount. The holder looks up its three
 * text views once, when the row is inflated. Each bind then copies the three fields into those
 * views unchanged, with no formatting done here.
 */
package com.talsatix.ttxcclub.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.Recommendation

/**
 * DES: 推荐奖励列表 adapter
 */
class RecommendationAdapter(context: Context, data: ArrayList<Recommendation>) : RecyclerView.Adapter<RecommendationAdapter.MyHolder>() {

    private var mContext: Context = context
    private var mData: ArrayList<Recommendation> = data


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_recommendation, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = mData.get(position)
        holder.setContent(data)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvPhone: TextView
        var tvDate: TextView
        var tvScore: TextView

        /**
         * The views are looked up once per inflated row rather than on every bind, so a recycled
         * holder reuses them.
         */
        init {
            tvPhone = itemView.findViewById(R.id.item_recommendation_tv_phone)
            tvDate = itemView.findViewById(R.id.item_recommendation_tv_date)
            tvScore = itemView.findViewById(R.id.item_recommendation_tv_score)
        }

        fun setContent(item: Recommendation) {
            tvPhone.text = item.linkUserPhoneNum
            tvDate.text = item.rewardAtTxt
            tvScore.text = item.rewardAmount
        }

    }

}
