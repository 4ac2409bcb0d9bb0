/*
 * Wires the views of the pending-fault look screen into the activity's fields and releases them
 * again. bind looks up each layout id in the given source, casts the view to the field's declared
 * type and stores it on the target. unbind nulls the same twenty-six fields. The activity's
 * ButterKnife.bind call dispatches here, so the fields can be used only after bind has run and
 * must not be read after unbind.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.IconFontTextView;

/**
 * Generic over T so the same binder also serves subclasses of the activity; it keeps no state of
 * its own and works only on the target passed in.
 */
public class RepairOurPartInfoDetailPendingFaultLookActivity$$ViewBinder<T extends RepairOurPartInfoDetailPendingFaultLookActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: findRequiredView raises an exception naming the field, taken from
     * the quoted description string, when the id is absent from the source. A layout missing any
     * of these ids therefore fails at bind time rather than later with a null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The back control is cast to IconFontTextView rather than a plain TextView, so the layout
        // must declare that view class under this id or the cast fails during bind.
        target.accidentBtnBack = (IconFontTextView) finder.castView((View) finder.findRequiredView(source, R.id.accident_btn_back, "field 'accidentBtnBack'"), R.id.accident_btn_back, "field 'accidentBtnBack'");
        target.accidentTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'"), R.id.accident_tv_title, "field 'accidentTvTitle'");
        target.tvAccidentDepartment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_accident_Department, "field 'tvAccidentDepartment'"), R.id.tv_accident_Department, "field 'tvAccidentDepartment'");
        target.layoutAccidentDepartment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_accident_department, "field 'layoutAccidentDepartment'"), R.id.layout_accident_department, "field 'layoutAccidentDepartment'");
        target.tvCarPlateNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_car_Plate_num, "field 'tvCarPlateNum'"), R.id.tv_car_Plate_num, "field 'tvCarPlateNum'");
        target.numInSchool = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.num_in_school, "field 'numInSchool'"), R.id.num_in_school, "field 'numInSchool'");
        target.etBrand = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_brand, "field 'etBrand'"), R.id.et_brand, "field 'etBrand'");
        target.etVehicleModel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_vehicle_model, "field 'etVehicleModel'"), R.id.et_vehicle_model, "field 'etVehicleModel'");
        target.tvVehicleModelDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_vehicle_model_date, "field 'tvVehicleModelDate'"), R.id.tv_vehicle_model_date, "field 'tvVehicleModelDate'");
        // Each date appears as a pair: the TextView holding the value and the LinearLayout row
        // around it, bound next to each other in the same way as the inspection date below.
        target.selectModelDate = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_model_date, "field 'selectModelDate'"), R.id.select_model_date, "field 'selectModelDate'");
        target.etVin = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_vin, "field 'etVin'"), R.id.et_vin, "field 'etVin'");
        target.tvGearBoxType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_gear_box_type, "field 'tvGearBoxType'"), R.id.tv_gear_box_type, "field 'tvGearBoxType'");
        target.layoutGearBoxType = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_gear_box_type, "field 'layoutGearBoxType'"), R.id.layout_gear_box_type, "field 'layoutGearBoxType'");
        target.textView5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView5, "field 'textView5'"), R.id.textView5, "field 'textView5'");
        target.tvInapwctionDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_inapwction_date, "field 'tvInapwctionDate'"), R.id.tv_inapwction_date, "field 'tvInapwctionDate'");
        target.layoutInapwcyionDate = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_inapwcyion_date, "field 'layoutInapwcyionDate'"), R.id.layout_inapwcyion_date, "field 'layoutInapwcyionDate'");
        target.etInsuranceType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_insurance_type, "field 'etInsuranceType'"), R.id.et_insurance_type, "field 'etInsuranceType'");
        target.etEmployeeNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_employee_num, "field 'etEmployeeNum'"), R.id.et_employee_num, "field 'etEmployeeNum'");
        target.etEmployeeName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_employee_name, "field 'etEmployeeName'"), R.id.et_employee_name, "field 'etEmployeeName'");
        target.etPhoneNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'"), R.id.et_phone_num, "field 'etPhoneNum'");
        target.tvResponsibility = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_responsibility, "field 'tvResponsibility'"), R.id.tv_responsibility, "field 'tvResponsibility'");
        target.layoutResponsibility = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_responsibility, "field 'layoutResponsibility'"), R.id.layout_responsibility, "field 'layoutResponsibility'");
        target.tvPayType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'"), R.id.tv_pay_type, "field 'tvPayType'");
        target.layoutPayType = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_pay_type, "field 'layoutPayType'"), R.id.layout_pay_type, "field 'layoutPayType'");
        // Bound as a LinearLayout container; the activity attaches its add click listener to this
        // whole row.
        target.accidentTvAdd = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.accident_tv_add, "field 'accidentTvAdd'"), R.id.accident_tv_add, "field 'accidentTvAdd'");
        // The activity hides this container at start and shows it once a quotation request returns
        // at least one entry.
        target.layoutQuotelationShow = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_quotelation_show, "field 'layoutQuotelationShow'"), R.id.layout_quotelation_show, "field 'layoutQuotelationShow'");
    }

    /**
     * Clears each field that bind set, so the target no longer references the view hierarchy; any
     * later read of these fields from the activity sees null.
     */
    @Override
    public void unbind(T target) {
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
        target.layoutQuotelationShow = null;
    }
}
