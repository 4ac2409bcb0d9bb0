/*
 * Hosts the club list and the club search as two child fragments in one frame, starting with the
 * list. A search click from the list swaps in the search fragment, and a cancel from the search
 * swaps the list back. Both fragments stay added once shown and are only hidden or shown, so each
 * keeps its views while out of sight.
 */
package com.talsatix.ttxcclub.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.ClubsHeaderView;

/*俱乐部界面*/
public class ClubsFragment extends DataLoadFragment implements View.OnClickListener, ClubsHeaderView.OnSearchClickListener,
        ClubSearchFragment.OnCancelClickListener {
    private ClubListFragment clubListFragment; /*俱乐部列表界面*/
    private ClubSearchFragment clubSearchFragment;/*社团搜索界面*/

    private Fragment currentFragment;/*当前的Fragment*/

    @Override
    protected void init() {
        initView();
        setListener();
    }

    /*初始化ClubListFragment和ClubSearchFragment*/
    private void initView() {
        clubListFragment = new ClubListFragment();
        clubSearchFragment = new ClubSearchFragment();

        // Only the list is added at first; the search fragment is added the first time
        // switchContent shows it.
        getChildFragmentManager().beginTransaction().add(R.id.clubs_content_frame, clubListFragment).commit();
        currentFragment = clubListFragment;
    }

    /*设置监听*/
    private void setListener() {
        clubListFragment.setOnSearchClickListener(this);
        // Both listeners are set right after the fragments are created, before either can be
        // clicked.
        clubSearchFragment.setOnCancelClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_clubs;
    }

    /*Fragment的切换和隐藏*/
    private void switchContent(Fragment fragment) {
        // Does nothing when either fragment is null or the target is already showing.
        if(this.currentFragment != null && fragment != null && currentFragment != fragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The first switch to a fragment adds it to the frame; later switches only show it, so
            // its views and list state are kept.
            if(!fragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.clubs_content_frame, fragment).commit();
            } else {
                transaction.hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }

    /*处理点击搜索的事件*/
    @Override
    public void onSearchClick() {
        switchContent(clubSearchFragment);
    }

    /*处理点击取消的事件*/
    @Override
    public void onCancelSearch() {
        switchContent(clubListFragment);
    }
}
