/*
 * Value object holding a PhotoView's screen bounds, image bounds and scale type, as captured by
 * getInfo and read by animaFrom.
 */
package com.vallazo.common.view.photoview;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * PhotoView 在屏幕上的位置信息，用于从缩略图放大/缩回缩略图
 */
public class Info {

    /** 视图在屏幕上的矩形 */
    final RectF mRect = new RectF();
    /** 图片在屏幕上的矩形 */
    final RectF mImgRect = new RectF();
    final ImageView.ScaleType mScaleType;

    public Info(RectF rect, RectF imgRect, ImageView.ScaleType scaleType) {
        // Copies the values, so later changes to the caller's rectangles don't alter this
        // snapshot.
        mRect.set(rect);
        mImgRect.set(imgRect);
        mScaleType = scaleType;
    }
}
