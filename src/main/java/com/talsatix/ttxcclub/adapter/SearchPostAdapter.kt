/*
 * Shows search results as rows of title, publish date and cover image, and marks video posts with
 * a play icon. One row layout serves every item. getItemViewType still returns postType, so
 * RecyclerView keeps holders for different post types in separate recycling pools. Bind copies the
 * title, formats publishAt, loads coverImg with the shared options and toggles the play icon.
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
import com.vallazo.common.util.ImageLoaderUtil
import com.nostra13.universalimageloader.core.DisplayImageOptions

/**
 * DES: 搜索结果适配器
 */
class SearchPostAdapter(context: Context, data: List<Material>) : RecyclerView.Adapter<SearchPostAdapter.MyHolder>() {

    private var mContext: Context = context
    private var mData: List<Material> = data

    /* 图片加载配置 */
    private var options: DisplayImageOptions = DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_driving_school_default)
            .showImageForEmptyUri(R.mipmap.ic_driving_school_default)
            .showImageOnFail(R.mipmap.ic_driving_school_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_post, parent, false)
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
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvTitle: TextView
        var tvDate: TextView
        var imgCover: ImageView
        var imgPlay: ImageView//视频播放按钮

        init {
            tvTitle = itemView.findViewById(R.id.item_search_post_tv_title)
            tvDate = itemView.findViewById(R.id.item_search_post_tv_date)
            imgCover = itemView.findViewById(R.id.item_search_post_img_cover)
            imgPlay = itemView.findViewById(R.id.item_search_post_img_play)
        }

        fun setContent(item: Material) {
            tvTitle.text = item.title
            tvDate.text = DateUtil.longToString(item.publishAt, "yyyy.MM.dd")
            // The cover falls back to the default driving-school image while loading, when the URI
            // is empty, or when loading fails. Images are cached in memory and on disc.
            ImageLoaderUtil.display(item.coverImg, imgCover, options)

            //当前item为视频类型，播放标志显示
            imgPlay.run { visibility = if (item.postType == 2) View.VISIBLE else View.INVISIBLE }
        }

    }

}
