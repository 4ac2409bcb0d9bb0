/*
 * Shows one topic's photos as square thumbnail tiles and reports a tile tap with the full photo
 * list and the tapped index. Each tile's side is worked out on every bind from F.mDisplayWidth
 * less the R.dimen.x34 size, split into three, to match the three-column grid the parent card
 * sets. The tile position is kept in the image view's tag and read back in onClick.
 */
package com.talsatix.ttxcclub.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.F
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.Photo
import com.vallazo.common.util.ImageLoaderUtil
import com.nostra13.universalimageloader.core.DisplayImageOptions

class TopicPhoto2Adapter(context: Context, data: MutableList<Photo>) : RecyclerView.Adapter<TopicPhoto2Adapter.MyHolder>(), View.OnClickListener {

    private var mContext = context
    private var mData = data

    /**
     * Thumbnail options: one placeholder image is used while loading, for an empty URI and on
     * failure, with memory and disk caching.
     */
    private var options: DisplayImageOptions = DisplayImageOptions.Builder()
        .showImageOnLoading(R.mipmap.ic_driving_school_default)
        .showImageForEmptyUri(R.mipmap.ic_driving_school_default)
        .showImageOnFail(R.mipmap.ic_driving_school_default)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build()

    private var mListener: OnTopicPhotoClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_photo_2, parent, false))
    }

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.setContent(mData[position])
        // Example: if F.mDisplayWidth is 1080 and x34 resolves to 60 px, photoWith is 1020 and
        // each tile is 340×340.
        val photoWith = (F.mDisplayWidth - mContext.resources.getDimensionPixelSize(R.dimen.x34)).toDouble()
        val w = (photoWith / 3).toInt();
        // Width and height are both w, so every tile is square.
        val llp = RelativeLayout.LayoutParams(w, w)
        holder.itemView.layoutParams = llp
        holder.imgPhoto.tag = position
        holder.imgPhoto.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val pos = v?.tag as Int
        when (v?.id) {
            R.id.item_topic_img_photo -> {
                // The whole list is passed, not only the tapped photo, so the receiver can page
                // through every image starting at pos.
                mListener?.onTopicPhotoClick(mData, pos)
            }
        }
    }

    fun setOnTopicPhotoClickListener(listener: OnTopicPhotoClickListener) {
        mListener = listener
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgPhoto = itemView.findViewById<View>(R.id.item_topic_img_photo) as ImageView
        fun setContent(item: Photo) {
            // Tiles load the thumbnail. The full-size url is used only by the viewer that
            // Topic2Adapter opens.
            ImageLoaderUtil.display(item.thumbnail, imgPhoto, options)
        }
    }

    interface OnTopicPhotoClickListener {
        fun onTopicPhotoClick(data: MutableList<Photo>, position: Int)
    }
}
