/*
 * Connects each view field of RepairOurPartInfoDetailPendingFaultActivity to the widget with the
 * matching resource id, and clears those fields again. bind walks the 34 fields in a fixed
 * sequence, looking each id up under the given source and casting the found view to the field's
 * declared type; unbind sets the same 34 fields to null. The activity's ButterKnife.bind calls
 * reach this class, so any @Bind field added to, renamed in or removed from the activity must be
 * mirrored in both methods.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

/**
 * Generic over T so the same binder serves subclasses of the activity; the fields it writes have
 * package access, which is why it sits in the activity's package.
 */
public class RepairOurPartInfoDetailPendingFaultActivity$$ViewBinder<T extends RepairOurPartInfoDetailPendingFaultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by the same two-step pair: findRequiredView locates the id inside source
   * and throws, quoting the field description, if it is absent; then castView converts it to the
   * field's type. A layout widget of a different class therefore fails here rather than later. The
   * sequence only decides which missing id is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the looked-up view for the cast that follows it.
    View view;
    // Example: the activity declares accidentBtnBack as IconFontTextView, so the view under
    // accident_btn_back must be that class or a subclass for the cast to succeed.
    view = finder.findRequiredView(source, R.id.accident_btn_back, "field 'accidentBtnBack'");
    target.accidentBtnBack = finder.castView(view, R.id.accident_btn_back, "field 'accidentBtnBack'");
    view = finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'");
    target.accidentTvTitle = finder.castView(view, R.id.accident_tv_title, "field 'accidentTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_accident_Department, "field 'tvAccidentDepartment'");
    target.tvAccidentDepartment = finder.castView(view, R.id.tv_accident_Department, "field 'tvAccidentDepartment'");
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
    view = finder.findRequiredView(source, R.id.select_model_date, "field 'selectModelDate'");
    target.selectModelDate = finder.castView(view, R.id.select_model_date, "field 'selectModelDate'");
    // etVin and the other et-prefixed fields from etBrand to etPhoneNum are declared as TextView
    // in the activity, so their layout views only need to be TextViews.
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
    view = finder.findRequiredView(source, R.id.layout_pay_type, "field 'layoutPayType'");
    target.layoutPayType = finder.castView(view, R.id.layout_pay_type, "field 'layoutPayType'");
    view = finder.findRequiredView(source, R.id.accident_tv_add, "field 'accidentTvAdd'");
    target.accidentTvAdd = finder.castView(view, R.id.accident_tv_add, "field 'accidentTvAdd'");
    view = finder.findRequiredView(source, R.id.tv_add_quotation, "field 'tvAddQuotation'");
    target.tvAddQuotation = finder.castView(view, R.id.tv_add_quotation, "field 'tvAddQuotation'");
    // etRealPayPrive, tvFaultTerms and etRepairRemark are declared as EditText, so their views
    // must be EditTexts; tvFaultTerms is one despite its tv prefix.
    view = finder.findRequiredView(source, R.id.et_real_pay_prive, "field 'etRealPayPrive'");
    target.etRealPayPrive = finder.castView(view, R.id.et_real_pay_prive, "field 'etRealPayPrive'");
    view = finder.findRequiredView(source, R.id.tv_fault_level, "field 'tvFaultLevel'");
    target.tvFaultLevel = finder.castView(view, R.id.tv_fault_level, "field 'tvFaultLevel'");
    view = finder.findRequiredView(source, R.id.layout_fault_level, "field 'layoutFaultLevel'");
    target.layoutFaultLevel = finder.castView(view, R.id.layout_fault_level, "field 'layoutFaultLevel'");
    view = finder.findRequiredView(source, R.id.tv_fault_terms, "field 'tvFaultTerms'");
    target.tvFaultTerms = finder.castView(view, R.id.tv_fault_terms, "field 'tvFaultTerms'");
    view = finder.findRequiredView(source, R.id.et_repair_remark, "field 'etRepairRemark'");
    target.etRepairRemark = finder.castView(view, R.id.et_repair_remark, "field 'etRepairRemark'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view = finder.findRequiredView(source, R.id.layout_btn, "field 'layoutBtn'");
    target.layoutBtn = finder.castView(view, R.id.layout_btn, "field 'layoutBtn'");
    // layoutQuotelationShow is bound last, matching its place among the activity's fields; the
    // activity changes its visibility only after this has run.
    view = finder.findRequiredView(source, R.id.layout_quotelation_show, "field 'layoutQuotelationShow'");
    target.layoutQuotelationShow = finder.castView(view, R.id.layout_quotelation_show, "field 'layoutQuotelationShow'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity stops holding the widgets;
   * code must not touch these fields after unbind until bind runs again.
   */
  @Override public void unbind(T target) {
    target.accidentBtnBack = null;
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
    target.layoutPayType = null;
    target.accidentTvAdd = null;
    target.tvAddQuotation = null;
    target.etRealPayPrive = null;
    target.tvFaultLevel = null;
    target.layoutFaultLevel = null;
    target.tvFaultTerms = null;
    target.etRepairRemark = null;
    target.btnCommit = null;
    target.layoutBtn = null;
    target.layoutQuotelationShow = null;
  }
}
