/*
 * Supplies ViewPager pages, one per image entry, each loading the entry's url into an ImageView
 * through ImageLoaderUtil with shared display options. A tap on a page is reported through
 * OnSelectPhotoListener with that page's position. Pages are added to the container in
 * instantiateItem and removed in destroyItem, and the page view itself is the key that
 * isViewFromObject compares.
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
import com.talsatix.ttxcclub.result.ResultTenancyDetailList;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TenancyDetailAdapter extends PagerAdapter {
    private Context context;
    private OnSelectPhotoListener listener;
    private DisplayImageOptions options;
    private List<ResultTenancyDetailList.Data.Skus.Imgs>  mImgs;

    public TenancyDetailAdapter(Context context, List<ResultTenancyDetailList.Data.Skus.Imgs>  imgs) {
        super();
        this.context = context;
        this.mImgs = imgs;
        // Built once and shared by every page: one placeholder covers loading, an empty url and
        // failure. Caching is on in memory and on disk, and RGB_565 uses 2 bytes per pixel instead
        // of ARGB_8888's 4.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods) //加载图片时的图片
                .showImageForEmptyUri(R.mipmap.default_goods)  //没有图片资源时的图片
                .showImageOnFail(R.mipmap.default_goods)  //加载失败时的图片
                .cacheInMemory(true) //启用内存缓存
                .cacheOnDisc(true) //启用外存缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setOnSelectPhotoListener(OnSelectPhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so mImgs must be non-null from construction on.
        return mImgs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager_image, container, false);
        ResultTenancyDetailList.Data.Skus.Imgs photo = mImgs.get(position);
        ImageView flowImage = (ImageView) view.findViewById(R.id.flow_image);
        ImageLoaderUtil.display(context, photo.url, flowImage, options);
        // position is captured as final, so each page reports the index it was built for. A
        // listener must be registered before the first tap, since it is called directly.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectPhoto(position);
            }
        });
        // The page is inserted at child index 0 and the view itself is returned as the page key.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view as its key, so a page matches only its own view.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, so restoreState has nothing to read back.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public interface OnSelectPhotoListener {
        void onSelectPhoto(int position);
    }
}
