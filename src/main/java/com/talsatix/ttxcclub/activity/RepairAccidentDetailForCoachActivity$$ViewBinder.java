/*
 * Connects the coach accident-detail screen's view fields to its layout. bind looks up each view
 * by resource id in the given source, casts it to the field's declared type and stores it on the
 * target. unbind sets those same fields back to null. Both methods cover the same 23 fields, so a
 * field added to one must also be added to the other.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

/**
 * T lets the binder write straight to the package-visible fields of the activity or any subclass
 * of it, so those fields cannot be private.
 */
public class RepairAccidentDetailForCoachActivity$$ViewBinder<T extends com.talsatix.ttxcclub.activity.RepairAccidentDetailForCoachActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides where views are looked up, and source is the root it searches. Each pair first
   * calls findRequiredView, which fails rather than returning null when the id is missing from the
   * layout. It then calls castView to convert the view to the field's type. The quoted text names
   * the field in the failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // Both list fields are declared as MyExpandListView, so a layout that puts a different view
    // type under these ids fails the cast here rather than later in the activity.
    view = finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    target.lvWeSideInfo = finder.castView(view, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    view = finder.findRequiredView(source, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    target.lvOtherSideInfo = finder.castView(view, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    view = finder.findRequiredView(source, R.id.layout_other_side, "field 'layoutOtherSide'");
    target.layoutOtherSide = finder.castView(view, R.id.layout_other_side, "field 'layoutOtherSide'");
    view = finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'");
    target.svScrollview = finder.castView(view, R.id.sv_scrollview, "field 'svScrollview'");
    view = finder.findRequiredView(source, R.id.layout_tpye_1, "field 'layoutTpye1'");
    target.layoutTpye1 = finder.castView(view, R.id.layout_tpye_1, "field 'layoutTpye1'");
    view = finder.findRequiredView(source, R.id.rb_agree, "field 'rbAgree'");
    target.rbAgree = finder.castView(view, R.id.rb_agree, "field 'rbAgree'");
    view = finder.findRequiredView(source, R.id.rb_no_agree, "field 'rbNoAgree'");
    target.rbNoAgree = finder.castView(view, R.id.rb_no_agree, "field 'rbNoAgree'");
    view = finder.findRequiredView(source, R.id.rg_agree_or_no, "field 'rgAgreeOrNo'");
    target.rgAgreeOrNo = finder.castView(view, R.id.rg_agree_or_no, "field 'rgAgreeOrNo'");
    view = finder.findRequiredView(source, R.id.et_no_agree_reason, "field 'etNoAgreeReason'");
    target.etNoAgreeReason = finder.castView(view, R.id.et_no_agree_reason, "field 'etNoAgreeReason'");
    view = finder.findRequiredView(source, R.id.layout_type_2, "field 'layoutType2'");
    target.layoutType2 = finder.castView(view, R.id.layout_type_2, "field 'layoutType2'");
    // The description string keeps the field's capitalised name exactly as it is declared.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'BtnCommit'");
    target.BtnCommit = finder.castView(view, R.id.btn_commit, "field 'BtnCommit'");
    // This is the last binding. The activity fills this text view from the detail response.
    view = finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    target.tvAccidentCreateTime = finder.castView(view, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
  }

  /**
   * Clears every field that bind set, in the same order, so the target no longer holds view
   * references. Reading any of these fields after this call gives null.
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
    target.layoutTpye1 = null;
    target.rbAgree = null;
    target.rbNoAgree = null;
    target.rgAgreeOrNo = null;
    target.etNoAgreeReason = null;
    target.layoutType2 = null;
    target.BtnCommit = null;
    target.tvAccidentCreateTime = null;
  }
}
