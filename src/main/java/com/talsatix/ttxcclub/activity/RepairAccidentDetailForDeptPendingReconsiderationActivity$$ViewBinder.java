/*
 * Connects the reconsideration detail activity's view fields to its layout. bind looks up each id
 * in source through the Finder, casts the view to the field's declared type and stores it on
 * target. unbind sets those same 21 fields back to null so the activity stops holding the views.
 * bind can only succeed once the layout exists, because every lookup is required.
 */
package com.talsatix.ttxcclub.activity;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

public class RepairAccidentDetailForDeptPendingReconsiderationActivity$$ViewBinder<T extends RepairAccidentDetailForDeptPendingReconsiderationActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when an id is missing from source,
     * so a layout lacking one of these ids stops binding at that line. castView then checks the
     * view against the field type and reuses the same description in its error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every line follows the same three steps: find by id, cast to the target field's type,
        // assign. The order between lines only decides which error surfaces first when several ids
        // are missing.
        target.accidentTvTitle = finder.castView(finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'"), R.id.accident_tv_title, "field 'accidentTvTitle'");
        target.etAccidentNum = finder.castView(finder.findRequiredView(source, R.id.et_accident_num, "field 'etAccidentNum'"), R.id.et_accident_num, "field 'etAccidentNum'");
        target.tvAccidentTime = finder.castView(finder.findRequiredView(source, R.id.tv_accident_time, "field 'tvAccidentTime'"), R.id.tv_accident_time, "field 'tvAccidentTime'");
        target.layoutAccidentTime = finder.castView(finder.findRequiredView(source, R.id.layout_accident_time, "field 'layoutAccidentTime'"), R.id.layout_accident_time, "field 'layoutAccidentTime'");
        target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
        target.layoutAddress = finder.castView(finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress'"), R.id.layout_address, "field 'layoutAddress'");
        target.tvSettleInPrivate = finder.castView(finder.findRequiredView(source, R.id.tv_settle_in_private, "field 'tvSettleInPrivate'"), R.id.tv_settle_in_private, "field 'tvSettleInPrivate'");
        target.layoutSelect = finder.castView(finder.findRequiredView(source, R.id.layout_select, "field 'layoutSelect'"), R.id.layout_select, "field 'layoutSelect'");
        target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
        target.layoutPrice = finder.castView(finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'"), R.id.layout_price, "field 'layoutPrice'");
        target.layoutChangwai = finder.castView(finder.findRequiredView(source, R.id.layout_changwai, "field 'layoutChangwai'"), R.id.layout_changwai, "field 'layoutChangwai'");
        // Both party lists are assigned here, and the activity attaches adapters to them right
        // after binding, so these lookups must succeed before that setup runs.
        target.lvWeSideInfo = finder.castView(finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'"), R.id.lv_we_side_info, "field 'lvWeSideInfo'");
        target.lvOtherSideInfo = finder.castView(finder.findRequiredView(source, R.id.lv_other_side_info, "field 'lvOtherSideInfo'"), R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
        target.layoutOtherSide = finder.castView(finder.findRequiredView(source, R.id.layout_other_side, "field 'layoutOtherSide'"), R.id.layout_other_side, "field 'layoutOtherSide'");
        target.svScrollview = finder.castView(finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'"), R.id.sv_scrollview, "field 'svScrollview'");
        target.tvLastResult = finder.castView(finder.findRequiredView(source, R.id.tv_last_result, "field 'tvLastResult'"), R.id.tv_last_result, "field 'tvLastResult'");
        target.etRepairReasonReconsideration = finder.castView(finder.findRequiredView(source, R.id.et_repair_reason_reconsideration, "field 'etRepairReasonReconsideration'"), R.id.et_repair_reason_reconsideration, "field 'etRepairReasonReconsideration'");
        // castView requires the view with id horizontal_scrollView to be assignable to the field's
        // grid view type. The activity also looks up this same id again by hand.
        target.horizontalScrollView = finder.castView(finder.findRequiredView(source, R.id.horizontal_scrollView, "field 'horizontalScrollView'"), R.id.horizontal_scrollView, "field 'horizontalScrollView'");
        target.addBtnRepair = finder.castView(finder.findRequiredView(source, R.id.add_btn_repair, "field 'addBtnRepair'"), R.id.add_btn_repair, "field 'addBtnRepair'");
        target.layoutAccidentReason = finder.castView(finder.findRequiredView(source, R.id.layout_accident_reason, "field 'layoutAccidentReason'"), R.id.layout_accident_reason, "field 'layoutAccidentReason'");
        target.tvAccidentCreateTime = finder.castView(finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'"), R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    }

    /**
     * Clears exactly the fields assigned in bind, in the same order. A field added to bind without
     * a matching line here would keep its view reachable after unbinding.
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
        target.etRepairReasonReconsideration = null;
        target.horizontalScrollView = null;
        target.addBtnRepair = null;
        target.layoutAccidentReason = null;
        target.tvAccidentCreateTime = null;
    }
}
