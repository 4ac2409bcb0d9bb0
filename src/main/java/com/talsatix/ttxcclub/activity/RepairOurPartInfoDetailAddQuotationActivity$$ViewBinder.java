/*
 * Binds the 23 annotated view fields of RepairOurPartInfoDetailAddQuotationActivity to views in
 * the add-quotation layout, and clears them again. For each field, bind first looks the id up in
 * source with findRequiredView, then casts the view to the field's declared type with castView. A
 * missing id or a wrong view type raises an exception carrying the quoted field description.
 * unbind nulls the same fields, so a field added to the activity must be added to both methods.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

/**
 * T may be the activity or a subclass of it. Assignments go straight to the package-private
 * fields, which is why this class shares the activity's package.
 */
public class RepairOurPartInfoDetailAddQuotationActivity$$ViewBinder<T extends com.talsatix.ttxcclub.activity.RepairOurPartInfoDetailAddQuotationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The ids and field names are the same ones the detail screen's binder uses, so the
   * add-quotation layout must also define all of them, including textView5 and the layout_
   * container rows.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The caller's finder decides how source is searched for each id.
    view = finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'");
    target.accidentTvTitle = finder.castView(view, R.id.accident_tv_title, "field 'accidentTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_accident_Department, "field 'tvAccidentDepartment'");
    target.tvAccidentDepartment = finder.castView(view, R.id.tv_accident_Department, "field 'tvAccidentDepartment'");
    // This id maps to a LinearLayout field, so castView must return a LinearLayout; a TextView
    // here would make the cast fail.
    view = finder.findRequiredView(source, R.id.layout_accident_department, "field 'layoutAccidentDepartment'");
    target.layoutAccidentDepartment = finder.castView(view, R.id.layout_accident_department, "field 'layoutAccidentDepartment'");
    view = finder.findRequiredView(source, R.id.tv_car_Plate_num, "field 'tvCarPlateNum'");
    target.tvCarPlateNum = finder.castView(view, R.id.tv_car_Plate_num, "field 'tvCarPlateNum'");
    view = finder.findRequiredView(source, R.id.num_in_school, "field 'numInSchool'");
    target.numInSchool = finder.castView(view, R.id.num_in_school, "field 'numInSchool'");
    view = finder.findRequiredView(source, R.id.et_brand, "field 'etBrand'");
    target.etBrand = finder.castView(view, R.id.et_brand, "field 'etBrand'");
    view = finder.findRequiredView(source, R.id.et_vehicle_model, "field 'etVehicleModel'");
    target.etVehicleModel = finder.castView(view, R.id.et_vehicle_model, "field 'etVehicleModel'");
    view = finder.findRequiredView(source, R.id.tv_vehicle_model_date, "field 'tvVehicleModelDate'");
    target.tvVehicleModelDate = finder.castView(view, R.id.tv_vehicle_model_date, "field 'tvVehicleModelDate'");
    // select_model_date is another LinearLayout; because the views are of mixed types, each line's
    // castView result type follows the field on its left.
    view = finder.findRequiredView(source, R.id.select_model_date, "field 'selectModelDate'");
    target.selectModelDate = finder.castView(view, R.id.select_model_date, "field 'selectModelDate'");
    view = finder.findRequiredView(source, R.id.et_vin, "field 'etVin'");
    target.etVin = finder.castView(view, R.id.et_vin, "field 'etVin'");
    view = finder.findRequiredView(source, R.id.tv_gear_box_type, "field 'tvGearBoxType'");
    target.tvGearBoxType = finder.castView(view, R.id.tv_gear_box_type, "field 'tvGearBoxType'");
    view = finder.findRequiredView(source, R.id.layout_gear_box_type, "field 'layoutGearBoxType'");
    target.layoutGearBoxType = finder.castView(view, R.id.layout_gear_box_type, "field 'layoutGearBoxType'");
    view = finder.findRequiredView(source, R.id.textView5, "field 'textView5'");
    target.textView5 = finder.castView(view, R.id.textView5, "field 'textView5'");
    view = finder.findRequiredView(source, R.id.tv_inapwction_date, "field 'tvInapwctionDate'");
    target.tvInapwctionDate = finder.castView(view, R.id.tv_inapwction_date, "field 'tvInapwctionDate'");
    view = finder.findRequiredView(source, R.id.layout_inapwcyion_date, "field 'layoutInapwcyionDate'");
    target.layoutInapwcyionDate = finder.castView(view, R.id.layout_inapwcyion_date, "field 'layoutInapwcyionDate'");
    view = finder.findRequiredView(source, R.id.et_insurance_type, "field 'etInsuranceType'");
    target.etInsuranceType = finder.castView(view, R.id.et_insurance_type, "field 'etInsuranceType'");
    view = finder.findRequiredView(source, R.id.et_employee_num, "field 'etEmployeeNum'");
    target.etEmployeeNum = finder.castView(view, R.id.et_employee_num, "field 'etEmployeeNum'");
    view = finder.findRequiredView(source, R.id.et_employee_name, "field 'etEmployeeName'");
    target.etEmployeeName = finder.castView(view, R.id.et_employee_name, "field 'etEmployeeName'");
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, R.id.et_phone_num, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_responsibility, "field 'tvResponsibility'");
    target.tvResponsibility = finder.castView(view, R.id.tv_responsibility, "field 'tvResponsibility'");
    view = finder.findRequiredView(source, R.id.layout_responsibility, "field 'layoutResponsibility'");
    target.layoutResponsibility = finder.castView(view, R.id.layout_responsibility, "field 'layoutResponsibility'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    // Final lookup; if it fails, all fields above are already set while this one stays unassigned.
    view = finder.findRequiredView(source, R.id.layout_pay_type, "field 'layoutPayType'");
    target.layoutPayType = finder.castView(view, R.id.layout_pay_type, "field 'layoutPayType'");
  }

  /**
   * Only drops references held by the activity; the views stay in their hierarchy and no listeners
   * are removed.
   */
  @Override public void unbind(T target) {
    target.accidentTvTitle = null;
    target.tvAccidentDepartment = null;
    target.layoutAccidentDepartment = null;
    target.tvCarPlateNum = null;
    target.numInSchool = null;
    target.etBrand = null;
    target.etVehicleModel = null;
    target.tvVehicleModelDate = null;
    target.selectModelDate = null;
    target.etVin = null;
    target.tvGearBoxType = null;
    target.layoutGearBoxType = null;
    target.textView5 = null;
    target.tvInapwctionDate = null;
    target.layoutInapwcyionDate = null;
    target.etInsuranceType = null;
    target.etEmployeeNum = null;
    target.etEmployeeName = null;
    target.etPhoneNum = null;
    target.tvResponsibility = null;
    target.layoutResponsibility = null;
    target.tvPayType = null;
    // Last of the 23 nulls, matching the final assignment in bind.
    target.layoutPayType = null;
  }
}
