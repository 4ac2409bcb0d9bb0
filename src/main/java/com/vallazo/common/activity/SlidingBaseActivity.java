/*
 * Base for screens with a left sliding menu. onCreate places menu_frame behind and content_frame
 * in front, and sets the menu's shadow, offset, fade and touch modes; subclasses then fill the two
 * frames with fragments through setMenu and setContent. It extends SlidingFragmentActivity rather
 * than BaseActivity, so it has no network receiver and no StatService calls, and it shows toasts
 * through MToast.
 */
package com.vallazo.common.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vallazo.common.R;
import com.vallazo.common.util.MToast;
import com.vallazo.common.view.slidingmenu.SlidingFragmentActivity;
import com.vallazo.common.view.slidingmenu.SlidingMenu;

/**
 * 该类作为带有侧边栏页面的基类
 */
public class SlidingBaseActivity extends SlidingFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置侧边栏的视图
        setBehindContentView(R.layout.menu_frame);
        SlidingMenu sm = getSlidingMenu();
        //设置阴影的宽度
        sm.setShadowWidthRes(R.dimen.shadow_width);
        //设置阴影的图片
        sm.setShadowDrawable(R.drawable.shadow);
        //设置侧边栏展开后的偏移量
        sm.setBehindOffsetRes(R.dimen.x128);
        //设置渐入渐变度
        sm.setFadeDegree(0.35f);
        //设置上层视图的touch模式
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        //设置侧边栏视图的touch模式
        sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setMode(SlidingMenu.LEFT);
        setContentView(R.layout.content_frame);
        //设置动感栏不可用
        setSlidingActionBarEnabled(false);
    }

    /**
     * 设置侧边栏，有一个Fragment的视图填充
     * @param f
     */
    protected void setMenu(Fragment f) {
        setFragment(R.id.menu_frame, f);
    }

    /**
     * 设置内容视图，有一个Fragment的视图填充
     * @param f
     */
    protected void setContent(Fragment f) {
        setFragment(R.id.content_frame, f);
    }

    public void setFragment(int res, Fragment f) {
        // commitAllowingStateLoss does not throw after the state is saved, but such a change can
        // be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(res, f).commitAllowingStateLoss();
    }

    public void showToast(int id) {
        MToast.showText(this, id);
    }

    public void showToast(String msg) {
        MToast.showText(this, msg);
    }
}
