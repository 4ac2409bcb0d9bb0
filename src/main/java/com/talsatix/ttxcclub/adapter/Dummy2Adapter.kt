/*
 * Binds an ArrayList of Dummy items to rows inflated from item_dummy, one row per element;
 * onBindViewHolder looks up the item at the row position and passes it to MyHolder.setContent.
 */
package com.talsatix.ttxcclub.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.Dummy

class Dummy2Adapter(context: Context, dummyList: ArrayList<Dummy>) : RecyclerView.Adapter<Dummy2Adapter.MyHolder>() {

    private var mContext: Context = context
    private var mDummyList: ArrayList<Dummy> = dummyList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_dummy, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // The count reads the passed list directly, so changes to it appear only after a notify
        // call.
        return mDummyList.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mDummyList[position]
        holder.setContent(item)
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setContent(item: Dummy) {

        }

    }


}
