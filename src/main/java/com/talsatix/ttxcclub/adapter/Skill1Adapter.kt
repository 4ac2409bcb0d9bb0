/*
 * Shows a list of Material items as rows holding only their title, and turns a tap on any row into
 * a callback carrying that row's position. The adapter is the single click listener for every row,
 * so binding must tag each row with its position before onClick can read it back. Taps are dropped
 * until a listener has been registered, and only the most recently registered listener is called.
 */
package com.talsatix.ttxcclub.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.Material

class Skill1Adapter(private var  mContext:Context,private var  mData:ArrayList<Material>) :
    RecyclerView.Adapter<Skill1Adapter.MyHolder>(), View.OnClickListener {

    private var mListener: OnSkillItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v =
            LayoutInflater.from(mContext).inflate(R.layout.item_skill_1, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The tag and listener are reset on every bind because RecyclerView recycles holders, so a
     * reused row would otherwise report the position of the item it showed before.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.setContent(mData[position])
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The item position is stored as the view's tag in onBindViewHolder
        val pos = v?.tag as Int
        mListener?.onSkillItemClick(pos)
    }
    inner class MyHolder : RecyclerView.ViewHolder {
        var tvName: TextView = itemView.findViewById(R.id.item_skill_1_tv_name)

        constructor(itemView: View) : super(itemView)

        fun setContent(item: Material) {
            tvName.setText(item.title)
        }
    }

    fun setOnSkillItemClickListener(listener: OnSkillItemClickListener) {
        this.mListener = listener
    }

}
