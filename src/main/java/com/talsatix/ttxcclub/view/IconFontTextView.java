/*
 * A TextView that, in each constructor, swaps its typeface for one built from the asset
 * iconfont.ttf, so all its text draws in that font.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义字体图标的TextView
 */

public class IconFontTextView extends TextView {

    private Context mContext;

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        init();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init();
    }

    public IconFontTextView(Context context) {
        super(context);

        mContext = context;

        init();
    }

    /**
     * Runs after the superclass constructor has applied any XML attributes, so this typeface
     * overrides a font set there; the asset is loaded anew for each view.
     */
    private void init() {
    /*
    * 初始化相关数据
    */
        Typeface face = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");
        setTypeface(face);
    }
}
