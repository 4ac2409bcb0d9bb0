/*
 * ButterKnife binder for IntegralMallShoppingAdapter.ViewHolder. bind finds each of the four
 * annotated views in the row and casts it to its field type. unbind sets the same four fields to
 * null so the holder stops referencing the views.
 */
package com.talsatix.ttxcclub.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

public class IntegralMallShoppingAdapter$ViewHolder$$ViewBinder<T extends IntegralMallShoppingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if an id is missing from the row
    // layout, so a layout has to contain all four ids to bind.
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_need_integral, "field 'tvNeedIntegral'");
    target.tvNeedIntegral = finder.castView(view, R.id.tv_need_integral, "field 'tvNeedIntegral'");
    view = finder.findRequiredView(source, R.id.item_lesson_video_container, "field 'itemLessonVideoContainer'");
    target.itemLessonVideoContainer = finder.castView(view, R.id.item_lesson_video_container, "field 'itemLessonVideoContainer'");
  }

  @Override public void unbind(T target) {
    target.imageView1 = null;
    target.title = null;
    target.tvNeedIntegral = null;
    target.itemLessonVideoContainer = null;
  }
}
