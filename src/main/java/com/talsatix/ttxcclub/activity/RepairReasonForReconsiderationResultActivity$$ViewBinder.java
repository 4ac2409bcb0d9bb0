/*
 * Binds the three views of the reconsideration result screen onto the target's fields: bind looks
 * each one up by id in source and casts it to the field's type, and unbind clears the same fields
 * so the screen no longer holds those views.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.view.NoScrollGridView;

public class RepairReasonForReconsiderationResultActivity$$ViewBinder<T extends com.talsatix.ttxcclub.activity.RepairReasonForReconsiderationResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is the description ButterKnife reports if the id is missing or the
        // cast fails.
        view = (View) finder.findRequiredView(source, R.id.tv_recorded, "field 'tvRecorded'");
        target.tvRecorded = (TextView) finder.castView(view, R.id.tv_recorded, "field 'tvRecorded'");
        view = (View) finder.findRequiredView(source, R.id.et_repair_accident_detail, "field 'etRepairAccidentDetail'");
        target.etRepairAccidentDetail = (TextView) finder.castView(view, R.id.et_repair_accident_detail, "field 'etRepairAccidentDetail'");
        view = (View) finder.findRequiredView(source, R.id.horizontal_scrollView, "field 'horizontalScrollView'");
        target.horizontalScrollView = (NoScrollGridView) finder.castView(view, R.id.horizontal_scrollView, "field 'horizontalScrollView'");
    }

    @Override
    public void unbind(T target) {
        target.tvRecorded = null;
        target.etRepairAccidentDetail = null;
        target.horizontalScrollView = null;
    }
}
