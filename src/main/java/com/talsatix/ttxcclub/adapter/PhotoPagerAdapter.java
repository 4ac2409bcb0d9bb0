/*
 * Pages through a list of Photo objects as zoomable PhotoView pages. instantiateItem creates a new
 * PhotoView for each page, starts loading the photo's URL into it with the shared options, and
 * adds it to the container. The view itself is the page key: isViewFromObject compares it by
 * identity and destroyItem removes it from the container.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Photo;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 查看大图的适配器，使用{@link PhotoView}，可缩放的图片，ImageLoader负责加载图片
 * 
 */
public class PhotoPagerAdapter extends PagerAdapter {

	private Context context;
	private List<Photo> photos;
	private DisplayImageOptions options;

	public PhotoPagerAdapter(Context context, List<Photo> pathList) {
		this.context = context;
		photos = pathList;
		// The default image covers loading, an empty URI and a failed load. Results are cached in
		// memory and on disk as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.bg_default_image)
				.showImageForEmptyUri(R.mipmap.bg_default_image)
				.showImageOnFail(R.mipmap.bg_default_image)
				.cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		photoView.enable();
		ImageLoaderUtil.display(context, photos.get(position).getUrl(), photoView, options);
		container.addView(photoView);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
