/*
 * Turns each Banner in the supplied list into one ViewPager page showing the banner image, loaded
 * through ImageLoaderUtil with one shared set of display options. A tap on any page does not open
 * a screen directly. It posts a GoToVideoEvent on the default EventBus, so whichever subscriber is
 * registered decides what happens.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.GoToVideoEvent;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 广告轮播适配器
 */
public class BannerVideoAdapter extends PagerAdapter {

    private Context context;
    private List<Banner> bannerList;

    private DisplayImageOptions options;

    public BannerVideoAdapter(Context context, List<Banner> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
        // The options are built once per adapter and reused for every page. The default mipmap
        // covers loading, empty-URI and failed loads, and RGB_565 stores two bytes per pixel
        // instead of four for ARGB_8888.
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
        Banner banner = bannerList.get(position);
        ImageView imageView = (ImageView)view.findViewById(R.id.flow_image);
        ImageLoaderUtil.display(context, banner.getImgUrl(), imageView, options);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GoToVideoEvent());
            }
        });
        container.addView(view, 0);
        // The inflated view itself is the page key, which is why isViewFromObject compares with
        // equals and destroyItem casts the object back to a View.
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
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every live page, so
        // changes to bannerList always show up, at the cost of re-inflating each page.
        return POSITION_NONE;
    }

    /**
     * No pager state is kept: restoreState ignores its input and saveState returns null, so pages
     * are always rebuilt from bannerList.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
