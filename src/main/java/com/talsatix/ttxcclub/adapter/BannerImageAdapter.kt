/*
 * Shows RewardRecSharingInfo items as rounded carousel pages; onCreateHolder builds a full-size
 * ImageView in code and onBindView passes each item's poster URL, with the holder's view, to
 * ImageLoaderUtil.
 */
package com.talsatix.ttxcclub.adapter

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.model.RewardRecSharingInfo
import com.vallazo.common.util.ImageLoaderUtil
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class BannerImageAdapter(imageUrls: List<RewardRecSharingInfo>) :
        BannerAdapter<RewardRecSharingInfo, BannerImageAdapter.ImageHolder>(imageUrls) {
    override fun onBindView(holder: ImageHolder?, data: RewardRecSharingInfo?, position: Int, size: Int) {
        // data and holder are nullable here, so a missing item or holder passes null along instead
        // of throwing at this line.
        ImageLoaderUtil.display(data?.poster, holder?.imageView)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // FIT_CENTER keeps the whole poster visible at its own aspect ratio, leaving empty bands
        // when the ratios differ.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) BannerUtils.setBannerRound(imageView, 20f)
        return ImageHolder(imageView)
    }


    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view as ImageView

    }

}
