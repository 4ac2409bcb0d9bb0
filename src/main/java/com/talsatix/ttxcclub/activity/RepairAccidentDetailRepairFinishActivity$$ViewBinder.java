/*
 * Binds every view field of the repair-finished accident detail screen to its view by resource id,
 * and clears those fields again. bind looks up each id in the given source, casts the view to the
 * field's declared type and stores it on the target. unbind sets the same 29 fields back to null.
 * Both methods handle the fields in one fixed order. A bound field added to or removed from the
 * activity needs a matching change in both methods.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

/**
 * The type bound lets the binder write the activity's package-private fields directly. The class
 * name ends in $$ViewBinder, the suffix ButterKnife uses to find the binder for an activity class
 * by name.
 */
public class RepairAccidentDetailRepairFinishActivity$$ViewBinder<T extends com.talsatix.ttxcclub.activity.RepairAccidentDetailRepairFinishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, which is the activity itself when
   * ButterKnife.bind(this) is called. Each pair of lines reuses the local view. findRequiredView
   * throws an exception naming the field description when the id is absent. A layout missing any
   * of these ids therefore stops binding at that field, leaving earlier fields set and later ones
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'");
    // castView infers its result type from the field it is assigned to, so the same call yields a
    // TextView here and a LinearLayout two lines below. A view whose class does not fit the field
    // type fails here, with the field's description in the message.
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
    // tvPrice is declared as an EditText in the activity, so the view with id tv_price must be an
    // EditText or a subclass of it.
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.layoutPrice = finder.castView(view, R.id.layout_price, "field 'layoutPrice'");
    view = finder.findRequiredView(source, R.id.layout_changwai, "field 'layoutChangwai'");
    target.layoutChangwai = finder.castView(view, R.id.layout_changwai, "field 'layoutChangwai'");
    view = finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    // lvWeSideInfo and lvOtherSideInfo are cast to the MyExpandListView type the activity
    // declares, so the layout must use that class for both ids.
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
    view = finder.findRequiredView(source, R.id.layout_accident_reason, "field 'layoutAccidentReason'");
    target.layoutAccidentReason = finder.castView(view, R.id.layout_accident_reason, "field 'layoutAccidentReason'");
    view = finder.findRequiredView(source, R.id.layout_last_result, "field 'layoutLastResult'");
    target.layoutLastResult = finder.castView(view, R.id.layout_last_result, "field 'layoutLastResult'");
    view = finder.findRequiredView(source, R.id.layout_accident_detail, "field 'layoutAccidentDetail'");
    // layout_accident_detail, layout_accident_reason and layout_last_result are bound here and are
    // also fetched by findViewById in the activity's setListener to attach click handlers. Both
    // lookups search the same hierarchy for the same id.
    target.layoutAccidentDetail = finder.castView(view, R.id.layout_accident_detail, "field 'layoutAccidentDetail'");
    view = finder.findRequiredView(source, R.id.tv_is_Outside, "field 'tvIsOutside'");
    // The id tv_is_Outside keeps its mixed-case spelling and must match the layout's id exactly.
    target.tvIsOutside = finder.castView(view, R.id.tv_is_Outside, "field 'tvIsOutside'");
    view = finder.findRequiredView(source, R.id.tv_outside_address, "field 'tvOutsideAddress'");
    target.tvOutsideAddress = finder.castView(view, R.id.tv_outside_address, "field 'tvOutsideAddress'");
    view = finder.findRequiredView(source, R.id.tv_outside_price, "field 'tvOutsidePrice'");
    target.tvOutsidePrice = finder.castView(view, R.id.tv_outside_price, "field 'tvOutsidePrice'");
    view = finder.findRequiredView(source, R.id.layout_repair_outside, "field 'layoutRepairOutside'");
    target.layoutRepairOutside = finder.castView(view, R.id.layout_repair_outside, "field 'layoutRepairOutside'");
    view = finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    target.tvAccidentCreateTime = finder.castView(view, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    target.tvAccidentResultTime = finder.castView(view, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    view = finder.findRequiredView(source, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
    target.layoutAccidentResultTime = finder.castView(view, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
  }

  /**
   * Nulls the fields in the same order bind assigned them, dropping the activity's references to
   * its views. After this, any use of those fields in the activity throws NullPointerException
   * until bind runs again.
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
