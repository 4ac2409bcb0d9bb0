/*
 * Binds eleven TextView fields of a DatingCarFragment to views in its layout through ButterKnife,
 * and clears them again. bind looks up each view in the source by its resource id, casts it to
 * TextView and stores it in the matching field of the target. unbind sets the same eleven fields
 * back to null. bind has to run before the fragment touches any of these fields, and unbind only
 * after it has stopped using them.
 */
package com.talsatix.ttxcclub.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

public class DatingCarFragment$$ViewBinder<T extends DatingCarFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each assignment uses the same pattern, so a new counter view takes one more line here and one
   * more null assignment in unbind, with the id and the field name kept in step.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with an error that includes the quoted field description if the id is
    // missing from the source, so a layout without any one of these ids stops binding.
    target.tvAdmissionsCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_admissions_count, "field 'tvAdmissionsCount'"), R.id.tv_admissions_count, "field 'tvAdmissionsCount'");
    target.tvDeptCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dept_count, "field 'tvDeptCount'"), R.id.tv_dept_count, "field 'tvDeptCount'");
    target.tvClientServiceCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_client_service_count, "field 'tvClientServiceCount'"), R.id.tv_client_service_count, "field 'tvClientServiceCount'");
    target.tvTrainingPlaceCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_training_place_count, "field 'tvTrainingPlaceCount'"), R.id.tv_training_place_count, "field 'tvTrainingPlaceCount'");
    target.tvLawOfficeCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_law_office_count, "field 'tvLawOfficeCount'"), R.id.tv_law_office_count, "field 'tvLawOfficeCount'");
    target.tvManagerOfficeCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_manager_office_count, "field 'tvManagerOfficeCount'"), R.id.tv_manager_office_count, "field 'tvManagerOfficeCount'");
    target.tvSimulationTrainingCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_simulation_training_count, "field 'tvSimulationTrainingCount'"), R.id.tv_simulation_training_count, "field 'tvSimulationTrainingCount'");
    target.tvShuttleBusCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shuttle_bus_count, "field 'tvShuttleBusCount'"), R.id.tv_shuttle_bus_count, "field 'tvShuttleBusCount'");
    target.tvRestaurantCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_restaurant_count, "field 'tvRestaurantCount'"), R.id.tv_restaurant_count, "field 'tvRestaurantCount'");
    target.tvOtherServiceCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_other_service_count, "field 'tvOtherServiceCount'"), R.id.tv_other_service_count, "field 'tvOtherServiceCount'");
    // The last of the eleven lookups; the order here matches the order in unbind.
    target.tvOverallEvaluationCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_overall_evaluation_count, "field 'tvOverallEvaluationCount'"), R.id.tv_overall_evaluation_count, "field 'tvOverallEvaluationCount'");
  }

  /**
   * Nulling the fields drops the target's references to the bound views, so they are not held
   * after unbind.
   */
  @Override
  public void unbind(T target) {
    target.tvAdmissionsCount = null;
    target.tvDeptCount = null;
    target.tvClientServiceCount = null;
    target.tvTrainingPlaceCount = null;
    target.tvLawOfficeCount = null;
    target.tvManagerOfficeCount = null;
    target.tvSimulationTrainingCount = null;
    target.tvShuttleBusCount = null;
    target.tvRestaurantCount = null;
    target.tvOtherServiceCount = null;
    target.tvOverallEvaluationCount = null;
  }
}
