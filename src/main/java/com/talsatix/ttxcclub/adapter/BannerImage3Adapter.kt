/*
 * Shows a list of Banner items as carousel pages: the banner library calls onCreateHolder to build
 * a bare full-size ImageView holder, then onBindView hands each item's imgUrl and that view to
 * ImageLoaderUtil.
 */
package com.talsatix.ttxcclub.adapter

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.model.Banner
import com.vallazo.common.util.ImageLoaderUtil
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class BannerImage3Adapter(imageUrls: List<Banner>) :
        BannerAdapter<Banner, BannerImage3Adapter.ImageHolder>(imageUrls) {
    override fun onBindView(holder: ImageHolder?, data: Banner?, position: Int, size: Int) {
        ImageLoaderUtil.display(data?.imgUrl, holder?.imageView)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        // parent!! throws if the library passes a null parent; the view is built in code, so no
        // layout is inflated.
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) BannerUtils.setBannerRound(imageView, 20f)
        return ImageHolder(imageView)
    }


    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast succeeds because onCreateHolder only ever creates holders around an ImageView.
         */
        var imageView: ImageView = view as ImageView

    }

}
