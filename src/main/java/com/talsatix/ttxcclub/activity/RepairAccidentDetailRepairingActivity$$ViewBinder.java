/*
 * Connects the view fields of RepairAccidentDetailRepairingActivity to the views in its layout,
 * and later releases them. bind runs once per target. For each field it finds the view in source
 * by resource ID through the ButterKnife Finder, casts it to the field's declared type and stores
 * it on target. unbind sets the same twenty-seven fields back to null. The two methods must stay
 * in step with the activity's @Bind fields: a field missing from bind stays unset, and one missing
 * from unbind keeps holding its view.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

/**
 * The binder is generic over the activity type, so it also serves subclasses. It writes the fields
 * directly, so those fields cannot be private in the activity.
 */
public class RepairAccidentDetailRepairingActivity$$ViewBinder<T extends com.talsatix.ttxcclub.activity.RepairAccidentDetailRepairingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only holds the found view between its find and its cast.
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
    // These two list views get their adapters in the activity's initView, which calls setAdapter
    // on them and so needs these assignments done first.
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
    // ivOff and ivOn form the outside-repair toggle; the activity's click handler swaps their
    // visibility.
    view = finder.findRequiredView(source, R.id.iv_off, "field 'ivOff'");
    target.ivOff = finder.castView(view, R.id.iv_off, "field 'ivOff'");
    view = finder.findRequiredView(source, R.id.iv_on, "field 'ivOn'");
    target.ivOn = finder.castView(view, R.id.iv_on, "field 'ivOn'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    // These are the address and amount inputs that the activity reads only when outside repair is
    // chosen.
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.layout_repair_outside, "field 'layoutRepairOutside'");
    target.layoutRepairOutside = finder.castView(view, R.id.layout_repair_outside, "field 'layoutRepairOutside'");
    // The report time, the result time and the result time's wrapping layout are filled from the
    // detail response; the wrapping layout is hidden when there is no result time.
    view = finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    target.tvAccidentCreateTime = finder.castView(view, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    target.tvAccidentResultTime = finder.castView(view, R.id.tv_accident_result_time, "field 'tvAccidentResultTime'");
    view = finder.findRequiredView(source, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
    target.layoutAccidentResultTime = finder.castView(view, R.id.layout_accident_result_time, "field 'layoutAccidentResultTime'");
  }

  /**
   * Clears every field set in bind, in the same order, so the target keeps no reference to the
   * views after unbinding; the views themselves are not touched.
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
    target.etAccidentApptNum = null;
    target.tvAccidentApptTime = null;
    target.ivOff = null;
    target.ivOn = null;
    target.etAddress = null;
    target.etPrice = null;
    target.layoutRepairOutside = null;
    target.tvAccidentCreateTime = null;
    target.tvAccidentResultTime = null;
    target.layoutAccidentResultTime = null;
  }
}
