/*
 * Supplies one pager page per Category. getItem builds an AfterItemPageFragment from the category
 * id, and getPageTitle returns the category name at the same index.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talsatix.ttxcclub.fragment.AfterItemPageFragment;
import com.talsatix.ttxcclub.model.Category;

import java.util.List;

public class MyAfterFragmentPagerAdapter extends FragmentStatePagerAdapter{
    private Context mContext;//上下文
    private List<Category> mCategories;//数据对象

    public MyAfterFragmentPagerAdapter(FragmentManager fm, Context context, List<Category> categoryList) {
        super(fm);
        mContext = context;
        mCategories = categoryList;
    }


    //返回每一个标题对应的Fragment
    @Override
    public Fragment getItem(int position) {

        // A new fragment is created on each call because FragmentStatePagerAdapter asks for a page
        // again after destroying it.
        return AfterItemPageFragment.newInstance(mCategories.get(position).getCategoryId());

    }

    //返回总页数
    @Override
    public int getCount() {
        // Read from the list on each call, so the list must not be null; its changes appear once
        // the adapter is notified.
        return mCategories.size();
    }
    //返回每一个标题
    @Override
    public CharSequence getPageTitle(int position) {

        return mCategories.get(position).getCategoryName();
    }
}
