/*
 * ButterKnife view binder for MyIntegralIncomeActivity: when ButterKnife.bind runs in init, bind
 * looks up the two point labels by id and assigns them to the activity's fields, and unbind sets
 * both fields back to null.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

public class MyIntegralIncomeActivity$$ViewBinder<T extends MyIntegralIncomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_my_point, "field 'tvMyPoint'");
    target.tvMyPoint = finder.castView(view, R.id.tv_my_point, "field 'tvMyPoint'");
    view = finder.findRequiredView(source, R.id.tv_expire_point, "field 'tvExpirePoint'");
    target.tvExpirePoint = finder.castView(view, R.id.tv_expire_point, "field 'tvExpirePoint'");
  }

  @Override public void unbind(T target) {
    target.tvMyPoint = null;
    target.tvExpirePoint = null;
  }
}
