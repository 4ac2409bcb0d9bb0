/*
 * Fills RepairOtherPartInfoDetailActivity's five @Bind fields with views looked up by id in the
 * given source, and sets them back to null on unbind.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

public class RepairOtherPartInfoDetailActivity$$ViewBinder<T extends RepairOtherPartInfoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the field when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'");
    // castView converts the found View to the field's declared type, here TextView.
    target.accidentTvTitle = finder.castView(view, R.id.accident_tv_title, "field 'accidentTvTitle'");
    view = finder.findRequiredView(source, R.id.et_vehicle_PlateNum, "field 'etVehiclePlateNum'");
    target.etVehiclePlateNum = finder.castView(view, R.id.et_vehicle_PlateNum, "field 'etVehiclePlateNum'");
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, R.id.et_phone_num, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_insurance_type, "field 'etInsuranceType'");
    target.etInsuranceType = finder.castView(view, R.id.et_insurance_type, "field 'etInsuranceType'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields means the target no longer holds the views after unbind.
    target.accidentTvTitle = null;
    target.etVehiclePlateNum = null;
    target.etPhoneNum = null;
    target.etName = null;
    target.etInsuranceType = null;
  }
}
