/*
 * Builds one ViewPager page per home-page video slide item, showing the item's cover image with a
 * shared set of display options. Tapping a page opens VideoDetailActivity, passing the item's
 * vodVideoId in the extras bundle. Pages use their own view as the key, and every data change
 * rebuilds all pages.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.VideoDetailActivity;
import com.talsatix.ttxcclub.result.ResultGetVideoSlides;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 首页广告轮播管理器
 */
public class BannerVideoHomeAdapter extends PagerAdapter {

    private Context context;
    private List<ResultGetVideoSlides.Data.Items> bannerList;
    private DisplayImageOptions options;

    public BannerVideoHomeAdapter(Context context, List<ResultGetVideoSlides.Data.Items> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
        // One options object serves every page. The default mipmap stands in while loading, for an
        // empty URI and on failure, and RGB_565 halves memory per pixel compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_banner_default)
                .showImageForEmptyUri(R.mipmap.ic_banner_default)
                .showImageOnFail(R.mipmap.ic_banner_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager_image, container, false);
        ResultGetVideoSlides.Data.Items banner = bannerList.get(position);
        ImageView imageView = (ImageView)view.findViewById(R.id.flow_image);
        ImageLoaderUtil.display(context, banner.getCoverImg(), imageView, options);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is read at tap time from bannerList at the captured position, not from
                // the banner local, so it reflects whatever the list holds at that index when the
                // user taps.
                bundle.putString("vodVideoId", bannerList.get(position).getVodVideoId());
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The returned view is the object that isViewFromObject and destroyItem later receive, so
        // both rely on it being a View.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object tells ViewPager to drop and re-instantiate all
        // pages on notifyDataSetChanged, so a replaced slide list is always redrawn.
        return POSITION_NONE;
    }

    /**
     * Saved state is ignored here, and saveState is inherited from PagerAdapter, which returns
     * null, so nothing about the pages is persisted.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }
}
