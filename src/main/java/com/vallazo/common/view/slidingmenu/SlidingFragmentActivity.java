/*
 * Routes an activity's views into a SlidingMenu built in onCreate: setContentView places them
 * above, setBehindContentView places them behind, and the other methods forward to the menu. Every
 * setter uses the menu, so each one works only after onCreate has run.
 */
package com.vallazo.common.view.slidingmenu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity with a SlidingMenu: setContentView fills the content (above), setBehindContentView
 * fills the menu (behind).
 */
public class SlidingFragmentActivity extends AppCompatActivity {
    private SlidingMenu mSlidingMenu;
    private boolean slidingActionBarEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        // The super call is needed because this class's own setContentView would try to put the
        // menu inside itself.
        super.setContentView(mSlidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Goes through the single-view overload, so the inflated layout is given full-size
        // parameters in the above frame whatever its root declared.
        setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        mSlidingMenu.setContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mSlidingMenu.setContent(view, params);
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    public void setBehindContentView(View view) {
        mSlidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /** Whether the action bar slides with the content (this app keeps it off). */
    public void setSlidingActionBarEnabled(boolean enabled) {
        slidingActionBarEnabled = enabled;
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; only with the content shown does it reach the normal
        // back handling.
        if (mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }
}
