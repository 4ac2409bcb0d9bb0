/*
 * Looks up each of the sixteen views the accident detail activity uses, by resource id, in the
 * given source and stores it on the matching field of the activity. bind fills all the fields and
 * unbind sets the same fields back to null. Each lookup is a pair of calls: findRequiredView
 * fetches the view, and castView converts it to the field's declared type.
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
 * The type parameter lets the binder fill fields of RepairAccidentDetailForDeptActivity or of any
 * subclass of it, since every assignment goes through T.
 */
public class RepairAccidentDetailForDeptActivity$$ViewBinder<T extends RepairAccidentDetailForDeptActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the fields one at a time, in declaration order. ButterKnife's findRequiredView throws if
   * an id is absent from the source, so the layout must contain every id named here. The quoted
   * text in each call names the field and appears in the error message when a lookup or cast
   * fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. It only carries the found view from the find call
    // to the cast call.
    View view;
    view = finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'");
    target.accidentTvTitle = (TextView) finder.castView(view, R.id.accident_tv_title, "field 'accidentTvTitle'");
    view = finder.findRequiredView(source, R.id.et_accident_num, "field 'etAccidentNum'");
    target.etAccidentNum = (TextView) finder.castView(view, R.id.et_accident_num, "field 'etAccidentNum'");
    view = finder.findRequiredView(source, R.id.tv_accident_time, "field 'tvAccidentTime'");
    target.tvAccidentTime = (TextView) finder.castView(view, R.id.tv_accident_time, "field 'tvAccidentTime'");
    view = finder.findRequiredView(source, R.id.layout_accident_time, "field 'layoutAccidentTime'");
    target.layoutAccidentTime = (LinearLayout) finder.castView(view, R.id.layout_accident_time, "field 'layoutAccidentTime'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress'");
    target.layoutAddress = (LinearLayout) finder.castView(view, R.id.layout_address, "field 'layoutAddress'");
    view = finder.findRequiredView(source, R.id.tv_settle_in_private, "field 'tvSettleInPrivate'");
    target.tvSettleInPrivate = (TextView) finder.castView(view, R.id.tv_settle_in_private, "field 'tvSettleInPrivate'");
    view = finder.findRequiredView(source, R.id.layout_select, "field 'layoutSelect'");
    target.layoutSelect = (LinearLayout) finder.castView(view, R.id.layout_select, "field 'layoutSelect'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.layoutPrice = (LinearLayout) finder.castView(view, R.id.layout_price, "field 'layoutPrice'");
    view = finder.findRequiredView(source, R.id.layout_changwai, "field 'layoutChangwai'");
    target.layoutChangwai = (LinearLayout) finder.castView(view, R.id.layout_changwai, "field 'layoutChangwai'");
    // Both side lists are the project's MyExpandListView type, so the view under each of these ids
    // must be that class or a subclass of it for the cast to succeed.
    view = finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    target.lvWeSideInfo = (MyExpandListView) finder.castView(view, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    view = finder.findRequiredView(source, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    target.lvOtherSideInfo = (MyExpandListView) finder.castView(view, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    view = finder.findRequiredView(source, R.id.layout_other_side, "field 'layoutOtherSide'");
    target.layoutOtherSide = (LinearLayout) finder.castView(view, R.id.layout_other_side, "field 'layoutOtherSide'");
    // The scroll container is cast to the custom MyScrollView, not a platform ScrollView, so its
    // id must point at that type in the layout.
    view = finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'");
    target.svScrollview = (MyScrollView) finder.castView(view, R.id.sv_scrollview, "field 'svScrollview'");
    view = finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    target.tvAccidentCreateTime = (TextView) finder.castView(view, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer keeps references to the
   * views after unbinding.
   */
  @Override public void unbind(T target) {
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
    target.tvAccidentCreateTime = null;
  }
}
