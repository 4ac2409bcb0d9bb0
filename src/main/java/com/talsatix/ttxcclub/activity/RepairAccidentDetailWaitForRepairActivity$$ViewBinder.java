/*
 * Binds the repair-accident detail activity's view fields to views in its inflated layout and
 * clears them again. In bind, each field is handled in two steps: find the view by resource id in
 * the source, then cast it to the field's declared type and assign it on the target. unbind sets
 * the same fields back to null. The two method bodies must list the same fields, so a field added
 * to one needs a matching line in the other.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

/**
 * T is bounded by the activity class so that bind and unbind can assign its fields directly. Those
 * fields have package access and live in the same package as this binder.
 */
public class RepairAccidentDetailWaitForRepairActivity$$ViewBinder<T extends RepairAccidentDetailWaitForRepairActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how a view is looked up in source. When the activity calls
   * ButterKnife.bind(this), the activity serves as both target and source.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout has no view with this id, and the quoted
    // field name appears in the error message. A missing id therefore stops the screen here
    // instead of leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'");
    // castView checks that the found view fits the field's type and reports the field name if it
    // does not. Each find is always followed by its cast.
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
    // Unlike the other tv_ fields, tv_price is cast to EditText, so the layout must declare an
    // EditText or a subclass under this id.
    target.tvPrice = (EditText) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.layoutPrice = (LinearLayout) finder.castView(view, R.id.layout_price, "field 'layoutPrice'");
    view = finder.findRequiredView(source, R.id.layout_changwai, "field 'layoutChangwai'");
    target.layoutChangwai = (LinearLayout) finder.castView(view, R.id.layout_changwai, "field 'layoutChangwai'");
    view = finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    // Both expandable list ids must hold the project's MyExpandListView type, because the activity
    // sets its own adapters on them.
    target.lvWeSideInfo = (MyExpandListView) finder.castView(view, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    view = finder.findRequiredView(source, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    target.lvOtherSideInfo = (MyExpandListView) finder.castView(view, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    view = finder.findRequiredView(source, R.id.layout_other_side, "field 'layoutOtherSide'");
    target.layoutOtherSide = (LinearLayout) finder.castView(view, R.id.layout_other_side, "field 'layoutOtherSide'");
    view = finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'");
    // The scroll container must be MyScrollView or a subclass for this cast to succeed.
    target.svScrollview = (MyScrollView) finder.castView(view, R.id.sv_scrollview, "field 'svScrollview'");
    view = finder.findRequiredView(source, R.id.tv_last_result, "field 'tvLastResult'");
    target.tvLastResult = (TextView) finder.castView(view, R.id.tv_last_result, "field 'tvLastResult'");
    view = finder.findRequiredView(source, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'");
    target.layoutNoReconsideration = (LinearLayout) finder.castView(view, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'");
    view = finder.findRequiredView(source, R.id.et_accident_appt_num, "field 'etAccidentApptNum'");
    target.etAccidentApptNum = (TextView) finder.castView(view, R.id.et_accident_appt_num, "field 'etAccidentApptNum'");
    view = finder.findRequiredView(source, R.id.tv_accident_appt_time, "field 'tvAccidentApptTime'");
    target.tvAccidentApptTime = (TextView) finder.castView(view, R.id.tv_accident_appt_time, "field 'tvAccidentApptTime'");
    view = finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    target.tvAccidentCreateTime = (TextView) finder.castView(view, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    target.tvAccidentResultTime = (TextView) finder.castView(view, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    view = finder.findRequiredView(source, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
    target.layoutAccidentResultTime = (LinearLayout) finder.castView(view, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
  }

  /**
   * Nulling every field that bind assigned drops the activity's references to the views. Any use
   * of these fields after unbind will throw a NullPointerException.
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
    target.tvLastResult = null;
    target.layoutNoReconsideration = null;
    target.etAccidentApptNum = null;
    target.tvAccidentApptTime = null;
    target.tvAccidentCreateTime = null;
    target.tvAccidentResultTime = null;
    target.layoutAccidentResultTime = null;
  }
}
