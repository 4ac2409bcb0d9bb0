/*
 * Lists materials for the driving school explanation screen, choosing each row's layout from the
 * item's postType and passing row clicks to an optional listener. getItemViewType returns
 * postType, and onCreateViewHolder turns type 2 into the video layout and any other value into the
 * default one. MyHolder fills in the title, visit count, date and cover, plus the duration for
 * video rows. Every bound row carries its position as the view tag and uses the adapter itself as
 * its click listener, so onClick reads that tag back to report the row.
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
import com.talsatix.ttxcclub.util.DateUtil
import com.talsatix.ttxcclub.util.Utils
import com.vallazo.common.util.ImageLoaderUtil
import com.nostra13.universalimageloader.core.DisplayImageOptions

/**
 * DES: 驾校说明adapter
 */
class ExplainAdapter(context: Context, data: List<Material>) : RecyclerView.Adapter<ExplainAdapter.MyHolder>(), View.OnClickListener {

    private var mContext: Context = context
    private var mData: List<Material> = data

    private var mListener: OnExplainActionListener? = null //点击事件接口


    /* 图片加载配置 */
    private var options: DisplayImageOptions = DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_driving_school_default)
            .showImageForEmptyUri(R.mipmap.ic_driving_school_default)
            .showImageOnFail(R.mipmap.ic_driving_school_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build()


    fun setOnMaterialActionListener(listener: OnExplainActionListener?) {
        this.mListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var layoutResId: Int = R.layout.item_explain //默认布局
        when (viewType) {
            2 -> layoutResId = R.layout.item_explain_video //类型2
        }
        val view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return mData[position].postType
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.setContent(mData[position])

        // The position is stored again on every bind because a recycled view comes back at a
        // different position, and onClick depends on this tag.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }


    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvTitle: TextView = itemView.findViewById(R.id.item_explain_tv_title)
        var tvViewCnt: TextView = itemView.findViewById(R.id.item_explain_tv_view_cnt)
        var tvDate: TextView = itemView.findViewById(R.id.item_explain_tv_date)
        var imgCover: ImageView = itemView.findViewById(R.id.item_explain_img_cover)
        var tvDuration: TextView? = itemView.findViewById(R.id.item_explain_tv_duration) //视频时长（视频的布局才会有）

        fun setContent(item: Material) {
            tvTitle.text = item.title
            // String concatenation turns the numeric count into text for the label.
            tvViewCnt.text = "" + item.visitCount
            tvDate.text = DateUtil.longToString(item.publishAt, "yyyy.MM.dd")

            // Shows the default driving-school image while loading, when coverImg is empty, or
            // when loading fails. RGB_565 decoding uses two bytes per pixel and drops alpha.
            ImageLoaderUtil.display(item.coverImg, imgCover, options)

            // The safe call skips this in the default layout, where the duration view is null, so
            // only postType 2 rows get a duration.
            tvDuration?.run { text = Utils.secToTime(item.duration) }
        }

    }

    interface OnExplainActionListener {
        fun onExplainItemClick(position: Int)
    }


    override fun onClick(v: View?) {
        // A click is dropped when no listener has been set.
        val position = v?.tag as Int
        if (null != mListener) {
            mListener!!.onExplainItemClick(position)
        }
    }
}
