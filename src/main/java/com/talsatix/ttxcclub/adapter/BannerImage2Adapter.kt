/*
 * Supplies pages to a banner carousel. Each page is a full-size, center-cropped ImageView built in
 * code, and onBindView loads that Banner's imgUrl into it through ImageLoaderUtil. The same
 * default image is shown while loading, for an empty URL and when loading fails. The holder casts
 * its root view to ImageView, so onCreateHolder must keep returning a bare ImageView.
 */
package com.talsatix.ttxcclub.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.model.Banner
import com.vallazo.common.util.ImageLoaderUtil
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.youth.banner.adapter.BannerAdapter

class BannerImage2Adapter(imageUrls: List<Banner>) :
    BannerAdapter<Banner, BannerImage2Adapter.ImageHolder>(imageUrls) {

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView
        init {
            // The root view is the ImageView itself, with no wrapping layout.
            imageView = view as ImageView
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder?, data: Banner?, position: Int, size: Int) {
        // The options are rebuilt on each bind and cache images in memory and on disk. RGB_565
        // uses 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory but drops
        // transparency.
        ImageLoaderUtil.display(
            data?.imgUrl, holder?.imageView, DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.car_banner_default)
                .showImageForEmptyUri(R.mipmap.car_banner_default)
                .showImageOnFail(R.mipmap.car_banner_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build()
        )
    }
}
