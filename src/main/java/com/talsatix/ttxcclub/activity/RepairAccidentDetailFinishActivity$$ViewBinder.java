/*
 * Wires the accident detail screen's views into its activity fields in the style of ButterKnife's
 * generated binders. bind looks up each view by resource id in the given source, casts it to the
 * field's declared type and stores it on the target. unbind clears the same twenty fields. Because
 * the binder writes the fields directly, it must stay in the activity's package and the fields
 * must stay non-private.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

/**
 * Typed on the activity or any subclass of it, so the same binder fills the inherited fields of a
 * subclass instance.
 */
public class RepairAccidentDetailFinishActivity$$ViewBinder<T extends RepairAccidentDetailFinishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if the id is absent from the source, and castView throws if the
   * found view is not of the field's type. The quoted description names the field in that error.
   * Either failure stops binding partway and leaves the later fields unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of statements finds and then casts one
    // view.
    View view;
    // The bindings follow the field declaration order. No binding reads another field, so their
    // order has no effect beyond which field is left unset first when a lookup fails.
    view = (View) finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'");
    target.accidentTvTitle = (TextView) finder.castView(view, R.id.accident_tv_title, "field 'accidentTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.et_accident_num, "field 'etAccidentNum'");
    target.etAccidentNum = (TextView) finder.castView(view, R.id.et_accident_num, "field 'etAccidentNum'");
    view = (View) finder.findRequiredView(source, R.id.tv_accident_time, "field 'tvAccidentTime'");
    target.tvAccidentTime = (TextView) finder.castView(view, R.id.tv_accident_time, "field 'tvAccidentTime'");
    view = (View) finder.findRequiredView(source, R.id.layout_accident_time, "field 'layoutAccidentTime'");
    target.layoutAccidentTime = (LinearLayout) finder.castView(view, R.id.layout_accident_time, "field 'layoutAccidentTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = (View) finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress'");
    target.layoutAddress = (LinearLayout) finder.castView(view, R.id.layout_address, "field 'layoutAddress'");
    view = (View) finder.findRequiredView(source, R.id.tv_settle_in_private, "field 'tvSettleInPrivate'");
    target.tvSettleInPrivate = (TextView) finder.castView(view, R.id.tv_settle_in_private, "field 'tvSettleInPrivate'");
    view = (View) finder.findRequiredView(source, R.id.layout_select, "field 'layoutSelect'");
    target.layoutSelect = (LinearLayout) finder.castView(view, R.id.layout_select, "field 'layoutSelect'");
    view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = (View) finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.layoutPrice = (LinearLayout) finder.castView(view, R.id.layout_price, "field 'layoutPrice'");
    view = (View) finder.findRequiredView(source, R.id.layout_changwai, "field 'layoutChangwai'");
    target.layoutChangwai = (LinearLayout) finder.castView(view, R.id.layout_changwai, "field 'layoutChangwai'");
    view = (View) finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    // The two list fields take the custom MyExpandListView type, so the views behind these ids in
    // the layout must be that type or a subclass of it, or castView fails.
    target.lvWeSideInfo = (MyExpandListView) finder.castView(view, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    view = (View) finder.findRequiredView(source, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    target.lvOtherSideInfo = (MyExpandListView) finder.castView(view, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    view = (View) finder.findRequiredView(source, R.id.layout_other_side, "field 'layoutOtherSide'");
    target.layoutOtherSide = (LinearLayout) finder.castView(view, R.id.layout_other_side, "field 'layoutOtherSide'");
    view = (View) finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'");
    // The scroll container is likewise cast to the custom MyScrollView type, with the same
    // requirement on the layout.
    target.svScrollview = (MyScrollView) finder.castView(view, R.id.sv_scrollview, "field 'svScrollview'");
    view = (View) finder.findRequiredView(source, R.id.tv_last_result, "field 'tvLastResult'");
    target.tvLastResult = (TextView) finder.castView(view, R.id.tv_last_result, "field 'tvLastResult'");
    view = (View) finder.findRequiredView(source, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'");
    target.layoutNoReconsideration = (LinearLayout) finder.castView(view, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'");
    view = (View) finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    target.tvAccidentCreateTime = (TextView) finder.castView(view, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    target.tvAccidentResultTime = (TextView) finder.castView(view, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    view = (View) finder.findRequiredView(source, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
    target.layoutAccidentResultTime = (LinearLayout) finder.castView(view, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
  }

  /**
   * Nulls exactly the fields that bind sets, so the activity keeps no view references afterwards.
   * accidentId, the adapters, the lists and data are not view bindings, so they are left
   * untouched.
   */
  @Override
  public void unbind(T target) {
    target.accidentTvTitle = null;
    target.etAccidentNum = null;
    target.tvAccidentTime = null;
    target.layoutAccidentTime = null;
    target.tvAddress = null;
    target.layoutAddress = null;
    target.tvSettleInPrivate = null;
    target.layoutSelect = null;
    target.tvPrice = null;
    target.layoutPrice = null;
    target.layoutChangwai = null;
    target.lvWeSideInfo = null;
    target.lvOtherSideInfo = null;
    target.layoutOtherSide = null;
    target.svScrollview = null;
    target.tvLastResult = null;
    target.layoutNoReconsideration = null;
    target.tvAccidentCreateTime = null;
    target.tvAccidentResultTime = null;
    target.layoutAccidentResultTime = null;
  }
}
