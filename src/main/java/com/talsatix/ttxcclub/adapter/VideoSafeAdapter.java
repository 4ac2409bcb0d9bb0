/*
 * Shows safe-driving videos in item_video_safe rows, each with its title and a cover image loaded
 * from the item's getTitleImg address. One set of image-loading options is built in the
 * constructor and passed with every cover request, so every row loads its cover with the same
 * default image and caching settings.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.News;
import com.vallazo.common.util.ImageLoaderUtil;

import java.util.List;

/** Rows of the safe-driving video list: cover image and title. */
public class VideoSafeAdapter extends ArrayAdapter<News> {
    private final Context context;
    /**
     * Built once per adapter instead of once per row, since every row uses the same settings.
     */
    private final DisplayImageOptions options;

    public VideoSafeAdapter(Context context, List<News> list) {
        super(context, 0, list);
        this.context = context;
        // The default banner is shown while loading, for an empty address and when loading fails;
        // covers are cached in memory and on disc and decoded as RGB_565, which takes 2 bytes a
        // pixel instead of ARGB_8888's 4 and has no transparency.
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_banner_default)
                .showImageForEmptyUri(R.mipmap.ic_banner_default).showImageOnFail(R.mipmap.ic_banner_default)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_safe, parent, false);
        }
        News news = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_video_safe_tv_title)).setText(news.getTitle());
        // The cover is requested on every bind, including for recycled rows, with the shared
        // options passed along.
        ImageLoaderUtil.display(context, news.getTitleImg(),
                (ImageView) convertView.findViewById(R.id.item_video_safe_img), options);
        return convertView;
    }
}
