/*
 * Binds the views of the pending-fault accident detail screen to the activity's fields and later
 * clears them. bind looks up each view by its resource ID in the given source through the Finder,
 * casts it to the field's declared type and assigns it to the matching field on target. unbind
 * sets each of those same nineteen fields back to null. Both methods must stay in step with the
 * activity's @Bind fields: a field present in one list but not the other is either never set or
 * left holding a view after unbinding.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

public class RepairAccidentDetailForCoachPendingFaultActivity$$ViewBinder<T extends com.talsatix.ttxcclub.activity.RepairAccidentDetailForCoachPendingFaultActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so a layout missing any of these IDs makes
     * binding fail with an exception rather than leave a null field. The quoted string names the
     * field in that failure message. castView then converts the found View to the field's type;
     * for example, R.id.tv_price becomes the EditText tvPrice.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local View is reused for every lookup. Each value is consumed by the castView call
        // right after it, so each find must stay directly next to its cast.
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
        // Both list views are cast to MyExpandListView, the type the activity declares, so the
        // layout must hold that view class at these IDs or the cast fails.
        view = finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
        target.lvWeSideInfo = finder.castView(view, R.id.lv_we_side_info, "field 'lvWeSideInfo'");
        view = finder.findRequiredView(source, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
        target.lvOtherSideInfo = finder.castView(view, R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
        view = finder.findRequiredView(source, R.id.layout_other_side, "field 'layoutOtherSide'");
        target.layoutOtherSide = finder.castView(view, R.id.layout_other_side, "field 'layoutOtherSide'");
        // The scroll container is cast to MyScrollView, so the layout must use that class at
        // sv_scrollview.
        view = finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'");
        target.svScrollview = finder.castView(view, R.id.sv_scrollview, "field 'svScrollview'");
        view = finder.findRequiredView(source, R.id.tv_last_result, "field 'tvLastResult'");
        target.tvLastResult = finder.castView(view, R.id.tv_last_result, "field 'tvLastResult'");
        view = finder.findRequiredView(source, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'");
        target.layoutNoReconsideration = finder.castView(view, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'");
        view = finder.findRequiredView(source, R.id.linear_show, "field 'linearShow'");
        target.linearShow = finder.castView(view, R.id.linear_show, "field 'linearShow'");
        view = finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
        target.tvAccidentCreateTime = finder.castView(view, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
    }

    /**
     * Releases the references that bind set, so the target stops holding its views. Only the
     * fields are cleared; the views themselves are left untouched.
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
        target.linearShow = null;
        target.tvAccidentCreateTime = null;
    }
}
