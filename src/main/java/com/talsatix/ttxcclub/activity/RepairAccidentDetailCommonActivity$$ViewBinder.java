/*
 * Connects nine view fields of the accident detail screen to their layout views, and clears them
 * again. bind looks up each id in source with findRequiredView, which fails with the quoted field
 * description when the view is absent. It then casts the view to the field's declared type. unbind
 * sets the same nine fields back to null.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

public class RepairAccidentDetailCommonActivity$$ViewBinder<T extends com.talsatix.ttxcclub.activity.RepairAccidentDetailCommonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each found view is stored in its field before the
    // next lookup replaces it.
    View view;
    // If accident_tv_title is missing from the inflated layout, binding stops here and no later
    // field is assigned.
    view = finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'");
    target.accidentTvTitle = finder.castView(view, R.id.accident_tv_title, "field 'accidentTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_recorded, "field 'tvRecorded'");
    target.tvRecorded = finder.castView(view, R.id.tv_recorded, "field 'tvRecorded'");
    view = finder.findRequiredView(source, R.id.et_repair_accident_detail, "field 'etRepairAccidentDetail'");
    target.etRepairAccidentDetail = finder.castView(view, R.id.et_repair_accident_detail, "field 'etRepairAccidentDetail'");
    view = finder.findRequiredView(source, R.id.et_repair_loss, "field 'etRepairLoss'");
    target.etRepairLoss = finder.castView(view, R.id.et_repair_loss, "field 'etRepairLoss'");
    view = finder.findRequiredView(source, R.id.horizontal_scrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.horizontal_scrollView, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.et_repair_remark, "field 'etRepairRemark'");
    target.etRepairRemark = finder.castView(view, R.id.et_repair_remark, "field 'etRepairRemark'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'");
    target.svScrollview = finder.castView(view, R.id.sv_scrollview, "field 'svScrollview'");
    view = finder.findRequiredView(source, R.id.tv_accident_type, "field 'tvAccidentType'");
    target.tvAccidentType = finder.castView(view, R.id.tv_accident_type, "field 'tvAccidentType'");
  }

  /**
   * Must null exactly the fields bind assigns, or a field left out keeps its view referenced by
   * the activity after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.accidentTvTitle = null;
    target.tvRecorded = null;
    target.etRepairAccidentDetail = null;
    target.etRepairLoss = null;
    target.horizontalScrollView = null;
    target.etRepairRemark = null;
    target.etName = null;
    target.svScrollview = null;
    target.tvAccidentType = null;
  }
}
