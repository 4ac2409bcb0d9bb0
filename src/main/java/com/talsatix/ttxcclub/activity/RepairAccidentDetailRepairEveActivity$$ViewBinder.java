/*
 * Connects the accident detail activity to its layout. bind looks up thirty view ids in the given
 * source and stores each view, cast to the declared type of its field, into the matching
 * package-visible field of the activity. unbind sets those same thirty fields back to null.
 * Binding must happen before any code touches those fields. After unbind they hold no views, so
 * any later use of them fails with a NullPointerException.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

/**
 * T is generic, so the binder also serves subclasses of the activity. It only writes fields on the
 * target and keeps no state of its own between calls.
 */
public class RepairAccidentDetailRepairEveActivity$$ViewBinder<T extends RepairAccidentDetailRepairEveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each statement asks finder for a view id in source, which throws if the id is absent, and then
   * casts the view to the type of the target field. The quoted string names the field, so a
   * failure message points at it. Every lookup is required, so a layout missing any one of these
   * ids stops binding at that statement and leaves the later fields unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.accidentTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'"), R.id.accident_tv_title, "field 'accidentTvTitle'");
    target.etAccidentNum = finder.castView((View) finder.findRequiredView(source, R.id.et_accident_num, "field 'etAccidentNum'"), R.id.et_accident_num, "field 'etAccidentNum'");
    target.tvAccidentTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_accident_time, "field 'tvAccidentTime'"), R.id.tv_accident_time, "field 'tvAccidentTime'");
    target.layoutAccidentTime = finder.castView((View) finder.findRequiredView(source, R.id.layout_accident_time, "field 'layoutAccidentTime'"), R.id.layout_accident_time, "field 'layoutAccidentTime'");
    target.tvAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    target.layoutAddress = finder.castView((View) finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress'"), R.id.layout_address, "field 'layoutAddress'");
    target.tvSettleInPrivate = finder.castView((View) finder.findRequiredView(source, R.id.tv_settle_in_private, "field 'tvSettleInPrivate'"), R.id.tv_settle_in_private, "field 'tvSettleInPrivate'");
    target.layoutSelect = finder.castView((View) finder.findRequiredView(source, R.id.layout_select, "field 'layoutSelect'"), R.id.layout_select, "field 'layoutSelect'");
    // tvPrice is declared as an EditText, so the view with this id must be an EditText or a
    // subclass for the cast to succeed.
    target.tvPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.layoutPrice = finder.castView((View) finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'"), R.id.layout_price, "field 'layoutPrice'");
    target.layoutChangwai = finder.castView((View) finder.findRequiredView(source, R.id.layout_changwai, "field 'layoutChangwai'"), R.id.layout_changwai, "field 'layoutChangwai'");
    // Both side lists are MyExpandListView fields. The activity attaches adapters to them later,
    // so they must be bound before its initView runs.
    target.lvWeSideInfo = finder.castView((View) finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'"), R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    target.lvOtherSideInfo = finder.castView((View) finder.findRequiredView(source, R.id.lv_other_side_info, "field 'lvOtherSideInfo'"), R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    target.layoutOtherSide = finder.castView((View) finder.findRequiredView(source, R.id.layout_other_side, "field 'layoutOtherSide'"), R.id.layout_other_side, "field 'layoutOtherSide'");
    // svScrollview is cast to MyScrollView, so the layout must use that view class at this id.
    target.svScrollview = finder.castView((View) finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'"), R.id.sv_scrollview, "field 'svScrollview'");
    target.tvLastResult = finder.castView((View) finder.findRequiredView(source, R.id.tv_last_result, "field 'tvLastResult'"), R.id.tv_last_result, "field 'tvLastResult'");
    target.layoutNoReconsideration = finder.castView((View) finder.findRequiredView(source, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'"), R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'");
    target.etAccidentApptNum = finder.castView((View) finder.findRequiredView(source, R.id.et_accident_appt_num, "field 'etAccidentApptNum'"), R.id.et_accident_appt_num, "field 'etAccidentApptNum'");
    target.tvAccidentApptTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_accident_appt_time, "field 'tvAccidentApptTime'"), R.id.tv_accident_appt_time, "field 'tvAccidentApptTime'");
    target.linearShow = finder.castView((View) finder.findRequiredView(source, R.id.linear_show, "field 'linearShow'"), R.id.linear_show, "field 'linearShow'");
    target.layoutAccidentReason = finder.castView((View) finder.findRequiredView(source, R.id.layout_accident_reason, "field 'layoutAccidentReason'"), R.id.layout_accident_reason, "field 'layoutAccidentReason'");
    target.layoutLastResult = finder.castView((View) finder.findRequiredView(source, R.id.layout_last_result, "field 'layoutLastResult'"), R.id.layout_last_result, "field 'layoutLastResult'");
    target.layoutAccidentDetail = finder.castView((View) finder.findRequiredView(source, R.id.layout_accident_detail, "field 'layoutAccidentDetail'"), R.id.layout_accident_detail, "field 'layoutAccidentDetail'");
    // This id is spelled with a capital O, unlike the field name. The id constant and the layout
    // must keep that exact spelling.
    target.tvIsOutside = finder.castView((View) finder.findRequiredView(source, R.id.tv_is_Outside, "field 'tvIsOutside'"), R.id.tv_is_Outside, "field 'tvIsOutside'");
    target.tvOutsideAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_outside_address, "field 'tvOutsideAddress'"), R.id.tv_outside_address, "field 'tvOutsideAddress'");
    target.tvOutsidePrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_outside_price, "field 'tvOutsidePrice'"), R.id.tv_outside_price, "field 'tvOutsidePrice'");
    target.layoutRepairOutside = finder.castView((View) finder.findRequiredView(source, R.id.layout_repair_outside, "field 'layoutRepairOutside'"), R.id.layout_repair_outside, "field 'layoutRepairOutside'");
    target.tvAccidentCreateTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'"), R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    target.tvAccidentResultTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'"), R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    // This is the last required lookup. Reaching the end of bind means all thirty fields hold
    // views.
    target.layoutAccidentResultTime = finder.castView((View) finder.findRequiredView(source, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'"), R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity stops referring to the
   * views. It does not remove the click listeners the activity attached to them.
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
    target.layoutAccidentReason = null;
    target.layoutLastResult = null;
    target.layoutAccidentDetail = null;
    target.tvIsOutside = null;
    target.tvOutsideAddress = null;
    target.tvOutsidePrice = null;
    target.layoutRepairOutside = null;
    target.tvAccidentCreateTime = null;
    target.tvAccidentResultTime = null;
    target.layoutAccidentResultTime = null;
  }
}
