/*
 * Shows Material items as rows with a cover image and a title, and reports taps to a registered
 * listener by position. Binding stores the position in each row's tag and makes the adapter that
 * row's click listener, and onClick reads the tag back. One fixed title value gets a bundled image
 * instead of a loaded cover.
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

class Skill2Adapter(
    private var  mContext: Context,
    private var  mData: List<Material>
) : RecyclerView.Adapter<Skill2Adapter.MyHolder>(), View.OnClickListener {

    private var mListener: OnSkillItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_skill_2, parent, false)
        return MyHolder(v)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The tag is rewritten on each bind because recycled holders still carry their previous item's
     * position; if the list changes without the rows being re-bound, taps report stale positions.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.setContent(mData.get(position))
        holder.itemView.setTag(position)
        holder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The item position is stored as the view's tag in onBindViewHolder
        val pos = v?.tag as Int
        // With no listener set, the tap is silently dropped.
        mListener?.onSkillItemClick(pos)
    }


    inner class MyHolder : RecyclerView.ViewHolder {
        var img: ImageView = itemView.findViewById(R.id.item_skill_2_img)
        var tvName: TextView = itemView.findViewById(R.id.item_skill_2_tv_name)

        constructor(itemView: View) : super(itemView) {

        }

        fun setContent(item: Material) {
            // This exact title skips the image loader and shows the bundled mipmap img_skill_more;
            // any other title loads coverImg.
            if (item.title.equals("更多")) {
                img.setImageResource(R.mipmap.img_skill_more)
            } else {
                // One placeholder covers loading, an empty URI and a failed load. RGB_565 uses two
                // bytes per pixel instead of four and drops alpha, halving bitmap memory, and
                // memory plus disc caching avoids refetching when rows scroll back into view.
                ImageLoaderUtil.display(
                    item.coverImg, img,
                    DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.bg_default_head11)
                        .showImageForEmptyUri(R.mipmap.bg_default_head11)
                        .showImageOnFail(R.mipmap.bg_default_head11).cacheInMemory(true)
                        .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build()
                )
            }
            tvName.setText(item.title)
        }
    }
    fun setOnSkillItemClickListener(listener: OnSkillItemClickListener) {
        this.mListener = listener
    }

}
