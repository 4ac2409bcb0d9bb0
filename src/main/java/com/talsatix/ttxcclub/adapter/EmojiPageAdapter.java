/*
 * Pages through a fixed, non-null list of prebuilt views. instantiateItem adds the view for a
 * position to the container and returns that same view as the page key. destroyItem removes that
 * view from the container. isViewFromObject compares by identity, which matches because the key is
 * the view itself.
 */
package com.talsatix.ttxcclub.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 表情页的适配器
 */
public class EmojiPageAdapter extends PagerAdapter{
	private List<View> views = null;

	public EmojiPageAdapter(List<View> views){
		this.views = views;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View views, Object o) {
		// Identity comparison works here because instantiateItem returns the view itself as the
		// page key.
		return views == o;
	}
	
}
