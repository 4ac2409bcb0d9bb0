/*
 * Shows Material items as rows with a cover image, a title and a summary, and reports a tap as the
 * tapped row's position to a registered listener. Every row shares the adapter as its click
 * listener. The row that was hit is known only from the position stored in its tag during binding,
 * so onClick relies on onBindViewHolder having run for that view.
 */
package com.talsatix.ttxcclub.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.Material
import com.vallazo.common.util.ImageLoaderUtil
import com.nostra13.universalimageloader.core.DisplayImageOptions

class Skill3Adapter(
    private var mContext: Context,
    private var mData: List<Material>
) : RecyclerView.Adapter<Skill3Adapter.MyHolder>(), View.OnClickListener {

    private var mListener: OnSkillItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v =
            LayoutInflater.from(mContext).inflate(R.layout.item_skill_3, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Rebinding overwrites the tag of a recycled holder; if the list changes without a rebind,
     * taps would report outdated positions.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.setContent(mData.get(position))
        holder.itemView.setTag(position)
        holder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The item position is stored as the view's tag in onBindViewHolder
        val pos = v?.tag as Int
        mListener?.onSkillItemClick(pos)
    }

     inner class MyHolder : RecyclerView.ViewHolder {

        var img: ImageView = itemView.findViewById(R.id.item_skill_3_img)
        var tvName: TextView = itemView.findViewById(R.id.item_skill_3_tv_name)
        var tvSummary: TextView = itemView.findViewById(R.id.item_skill_3_tv_summary)

        constructor(itemView: View) : super(itemView)

        fun setContent(item: Material) {
            // Each bind builds a fresh options object. One placeholder stands for loading, an
            // empty URI and failure, and RGB_565 halves bitmap memory by dropping alpha.
            ImageLoaderUtil.display(
                item.coverImg, img,
                DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.bg_default_head11)
                    .showImageForEmptyUri(R.mipmap.bg_default_head11)
                    .showImageOnFail(R.mipmap.bg_default_head11).cacheInMemory(true)
                    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build()
            )
            tvName.setText(item.title)
            // The summary is set on every bind so a recycled row never keeps the previous item's
            // text.
            tvSummary.setText(item.summary)
        }
    }

    fun setOnSkillItemClickListener(listener: OnSkillItemClickListener) {
        this.mListener = listener
    }

}
