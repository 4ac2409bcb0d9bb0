/*
 * Fills the view fields of QuotationAdapter.ViewHolder from a row view by id, and clears them
 * again. bind runs once per holder through ButterKnife.bind in the holder's constructor; unbind
 * resets all six fields to null.
 */
package com.talsatix.ttxcclub.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

 public class QuotationAdapter$ViewHolder$$ViewBinder<T extends QuotationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is missing from the
    // row, so the row layout must contain all six ids.
    view = finder.findRequiredView(source, R.id.layout_first_show, "field 'layoutFirstShow'");
    target.layoutFirstShow = finder.castView(view, R.id.layout_first_show, "field 'layoutFirstShow'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price_all, "field 'tvPriceAll'");
    target.tvPriceAll = finder.castView(view, R.id.tv_price_all, "field 'tvPriceAll'");
    view = finder.findRequiredView(source, R.id.btn_change, "field 'btnChange'");
    target.btnChange = finder.castView(view, R.id.btn_change, "field 'btnChange'");
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btnDel'");
    target.btnDel = finder.castView(view, R.id.btn_del, "field 'btnDel'");
  }

  /**
   * Drops the references so the holder no longer holds on to the row's views.
   */
  @Override public void unbind(T target) {
    target.layoutFirstShow = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvPriceAll = null;
    target.btnChange = null;
    target.btnDel = null;
  }
}
