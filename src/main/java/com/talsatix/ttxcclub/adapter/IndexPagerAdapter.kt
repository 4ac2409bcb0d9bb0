/*
 * Serves a fixed list of fragments, supplied by the caller, to a view pager, one page per entry in
 * list order.
 */
package com.talsatix.ttxcclub.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class IndexPagerAdapter(fm: FragmentManager, data: ArrayList<Fragment>): FragmentPagerAdapter(fm){

    private var mData = data

    override fun getItem(position: Int): Fragment {
        return mData[position]
    }

    override fun getCount(): Int {
        return mData.size
    }



}
