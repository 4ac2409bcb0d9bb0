/*
 * Shows local drawable resources as carousel pages: each Int in the list is a resource id that
 * onBindView sets straight onto the ImageView built in onCreateHolder, with no URL loading.
 */
package com.talsatix.ttxcclub.adapter

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class BannerImage4Adapter(imageUrls: List<Int>) :
        BannerAdapter<Int, BannerImage4Adapter.ImageHolder>(imageUrls) {
    override fun onBindView(holder: ImageHolder?, data: Int, position: Int, size: Int) {
        holder?.imageView?.setImageResource(data)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Rounded corners with radius 20 are applied only on Lollipop and later; older devices get
        // square-cornered pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) BannerUtils.setBannerRound(imageView, 20f)
        return ImageHolder(imageView)
    }


    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast succeeds because onCreateHolder only ever wraps an ImageView.
         */
        var imageView: ImageView = view as ImageView

    }

}
