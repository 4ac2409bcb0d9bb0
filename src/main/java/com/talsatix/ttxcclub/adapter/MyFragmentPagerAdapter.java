/*
 * Supplies one VideoHomePageFragment per VideoCategory to a ViewPager, uses the category name as
 * the page title, and takes the page count from the list size.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talsatix.ttxcclub.fragment.VideoHomePageFragment;
import com.talsatix.ttxcclub.model.VideoCategory;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private List<VideoCategory> list;

	public MyFragmentPagerAdapter(FragmentManager fm, Context context,
			List<VideoCategory> list) {
		super(fm);
		this.context = context;
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built only when the pager needs this page, from the category's id and
		// live flag. As a state adapter, it may destroy off-screen pages and save their state.
		return VideoHomePageFragment.newInstance(list.get(position).getCategoryId(),
				list.get(position).isLive());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getCategoryName();
	}
}
