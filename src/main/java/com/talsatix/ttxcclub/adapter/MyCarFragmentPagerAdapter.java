/*
 * Maps each ResultOptionList option to one pager page. getItem builds a CarHomePageFragment from
 * the option value, and getPageTitle shows the option text for that same index.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talsatix.ttxcclub.fragment.CarHomePageFragment;
import com.talsatix.ttxcclub.result.ResultOptionList;

import java.util.List;

public class MyCarFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;//上下文
    private List<ResultOptionList.Data.Option> mCategories;//数据对象

    public MyCarFragmentPagerAdapter(FragmentManager fm, Context context, List<ResultOptionList.Data.Option> categoryList) {
        super(fm);

        mContext = context;
        mCategories = categoryList;
    }


    //返回每一个标题对应的Fragment
    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on each request because FragmentStatePagerAdapter can destroy
        // pages and ask for them again.
        return CarHomePageFragment.newInstance(mCategories.get(position).getOptionValue());

    }

    //返回总页数
    @Override
    public int getCount() {
        // Taken from the list on every call; the list passed to the constructor must not be null.
        return mCategories.size();
    }

    //返回每一个标题
    @Override
    public CharSequence getPageTitle(int position) {

        return mCategories.get(position).getOptionText();
    }
}
