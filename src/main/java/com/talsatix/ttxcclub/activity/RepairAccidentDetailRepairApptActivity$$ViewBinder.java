/*
 * Connects the accident appointment screen's fields to views in an inflated layout, and later
 * drops those references. bind looks up each view id in source through the finder, casts the view
 * to the field's declared type and stores it on the target. unbind sets the same fields back to
 * null. The two methods cover the same set of fields, so a field added to bind needs a matching
 * line in unbind, or its view stays referenced after unbinding.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

// Generated code from Butter Knife. Do not modify!
public class RepairAccidentDetailRepairApptActivity$$ViewBinder<T extends com.talsatix.ttxcclub.activity.RepairAccidentDetailRepairApptActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the same two steps for each field. findRequiredView locates the view by id inside source,
   * and castView converts it to the field's type. Both calls take the field description, so a
   * failure names the field in its message. Every lookup is required, so a layout missing any of
   * these ids makes binding fail rather than leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for each id. Only the cast result reaches the target, so the
    // pairs could run in any order, as long as each lookup comes before its own cast.
    view = finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'");
    target.accidentTvTitle = finder.castView(view, R.id.accident_tv_title, "field 'accidentTvTitle'");
    view = finder.findRequiredView(source, R.id.et_accident_num, "field 'etAccidentNum'");
    target.etAccidentNum = finder.castView(view, R.id.et_accident_num, "field 'etAccidentNum'");
    view = finder.findRequiredView(source, R.id.tv_accident_time, "field 'tvAccidentTime'");
    target.tvAccidentTime = finder.castView(view, R.id.tv_accident_time, "field 'tvAccidentTime'");
    view = finder.findRequiredView(source, R.id.layout_accident_time, "field 'layoutAccidentTime'");
    target.layoutAccidentTime = finder.castView(view, R.id.layout_accident_time, "field 'layoutAccidentTime'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress'");
    target.layoutAddress = finder.castView(view, R.id.layout_address, "field 'layoutAddress'");
    view = finder.findRequiredView(source, R.id.tv_settle_in_private, "field 'tvSettleInPrivate'");
    target.tvSettleInPrivate = finder.castView(view, R.id.tv_settle_in_private, "field 'tvSettleInPrivate'");
    view = finder.findRequiredView(source, R.id.layout_select, "field 'layoutSelect'");
    target.layoutSelect = finder.castView(view, R.id.layout_select, "field 'layoutSelect'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.layoutPrice = finder.castView(view, R.id.layout_price, "field 'layoutPrice'");
    view = finder.findRequiredView(source, R.id.layout_changwai, "field 'layoutChangwai'");
    target.layoutChangwai = finder.castView(view, R.id.layout_changwai, "field 'layoutChangwai'");
    // The target declares these two fields with a custom expandable list type, so the view found
    // under each id must be of that class or the assignment fails.
    view = finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    target.lvWeSideInfo = finder.castView(view, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    view = finder.findRequiredView(source, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    target.lvOtherSideInfo = finder.castView(view, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    view = finder.findRequiredView(source, R.id.layout_other_side, "field 'layoutOtherSide'");
    target.layoutOtherSide = finder.castView(view, R.id.layout_other_side, "field 'layoutOtherSide'");
    view = finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'");
    target.svScrollview = finder.castView(view, R.id.sv_scrollview, "field 'svScrollview'");
    view = finder.findRequiredView(source, R.id.tv_last_result, "field 'tvLastResult'");
    target.tvLastResult = finder.castView(view, R.id.tv_last_result, "field 'tvLastResult'");
    view = finder.findRequiredView(source, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'");
    target.layoutNoReconsideration = finder.castView(view, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'");
    view = finder.findRequiredView(source, R.id.et_accident_appt_num, "field 'etAccidentApptNum'");
    target.etAccidentApptNum = finder.castView(view, R.id.et_accident_appt_num, "field 'etAccidentApptNum'");
    view = finder.findRequiredView(source, R.id.tv_accident_appt_time, "field 'tvAccidentApptTime'");
    target.tvAccidentApptTime = finder.castView(view, R.id.tv_accident_appt_time, "field 'tvAccidentApptTime'");
    view = finder.findRequiredView(source, R.id.linear_show, "field 'linearShow'");
    target.linearShow = finder.castView(view, R.id.linear_show, "field 'linearShow'");
    // The appointment, creation and result time rows are bound alongside their text views. The
    // activity shows or hides each whole row depending on whether the server supplied that time.
    view = finder.findRequiredView(source, R.id.layout_accident_appt_time, "field 'layoutAccidentApptTime'");
    target.layoutAccidentApptTime = finder.castView(view, R.id.layout_accident_appt_time, "field 'layoutAccidentApptTime'");
    view = finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    target.tvAccidentCreateTime = finder.castView(view, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    view = finder.findRequiredView(source, R.id.layout_accident_create_time, "field 'layoutAccidentCreateTime'");
    target.layoutAccidentCreateTime = finder.castView(view, R.id.layout_accident_create_time, "field 'layoutAccidentCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    target.tvAccidentResultTime = finder.castView(view, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    view = finder.findRequiredView(source, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
    target.layoutAccidentResultTime = finder.castView(view, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
  }

  /**
   * Clears each reference set in bind, so the target no longer holds views once unbound. Nothing
   * here changes the views themselves, and a later bind call fills the fields again.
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
    target.linearShow = null;
    target.layoutAccidentApptTime = null;
    target.tvAccidentCreateTime = null;
    target.layoutAccidentCreateTime = null;
    target.tvAccidentResultTime = null;
    target.layoutAccidentResultTime = null;
  }
}
