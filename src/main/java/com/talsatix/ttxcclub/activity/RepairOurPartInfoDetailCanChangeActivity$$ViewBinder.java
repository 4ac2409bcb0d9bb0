/*
 * Connects each annotated view field of the activity to its view in a layout and later clears
 * those references. bind looks up every view ID in the source through the ButterKnife finder,
 * casts it to the field's declared type and stores it straight into the target's package-private
 * field. unbind sets the same fields back to null. Both methods must stay in step with the @Bind
 * fields on the activity: a field added there needs a lookup here and a matching null assignment.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

/**
 * The type parameter lets one binder serve the activity or any subclass of it, since every
 * assignment only needs fields declared on the activity.
 */
public class RepairOurPartInfoDetailCanChangeActivity$$ViewBinder<T extends RepairOurPartInfoDetailCanChangeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Source is the object whose views are searched. Every lookup is required, so a layout lacking
     * any of these 23 IDs makes ButterKnife stop with an error carrying the quoted field
     * description, and no later field is assigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line looks the ID up once and then passes the same ID and description to castView.
        // That way a view of the wrong class is reported against the right field instead of
        // failing with a bare cast error.
        target.accidentTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'"), R.id.accident_tv_title, "field 'accidentTvTitle'");
        target.tvAccidentDepartment = finder.castView((View) finder.findRequiredView(source, R.id.tv_accident_Department, "field 'tvAccidentDepartment'"), R.id.tv_accident_Department, "field 'tvAccidentDepartment'");
        target.layoutAccidentDepartment = finder.castView((View) finder.findRequiredView(source, R.id.layout_accident_department, "field 'layoutAccidentDepartment'"), R.id.layout_accident_department, "field 'layoutAccidentDepartment'");
        target.tvCarPlateNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_car_Plate_num, "field 'tvCarPlateNum'"), R.id.tv_car_Plate_num, "field 'tvCarPlateNum'");
        target.numInSchool = finder.castView((View) finder.findRequiredView(source, R.id.num_in_school, "field 'numInSchool'"), R.id.num_in_school, "field 'numInSchool'");
        target.etBrand = finder.castView((View) finder.findRequiredView(source, R.id.et_brand, "field 'etBrand'"), R.id.et_brand, "field 'etBrand'");
        target.etVehicleModel = finder.castView((View) finder.findRequiredView(source, R.id.et_vehicle_model, "field 'etVehicleModel'"), R.id.et_vehicle_model, "field 'etVehicleModel'");
        target.tvVehicleModelDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_vehicle_model_date, "field 'tvVehicleModelDate'"), R.id.tv_vehicle_model_date, "field 'tvVehicleModelDate'");
        target.selectModelDate = finder.castView((View) finder.findRequiredView(source, R.id.select_model_date, "field 'selectModelDate'"), R.id.select_model_date, "field 'selectModelDate'");
        target.etVin = finder.castView((View) finder.findRequiredView(source, R.id.et_vin, "field 'etVin'"), R.id.et_vin, "field 'etVin'");
        target.tvGearBoxType = finder.castView((View) finder.findRequiredView(source, R.id.tv_gear_box_type, "field 'tvGearBoxType'"), R.id.tv_gear_box_type, "field 'tvGearBoxType'");
        target.layoutGearBoxType = finder.castView((View) finder.findRequiredView(source, R.id.layout_gear_box_type, "field 'layoutGearBoxType'"), R.id.layout_gear_box_type, "field 'layoutGearBoxType'");
        // textView5 is required like every other entry, so removing that view from the layout
        // breaks binding of the whole screen, not just this field.
        target.textView5 = finder.castView((View) finder.findRequiredView(source, R.id.textView5, "field 'textView5'"), R.id.textView5, "field 'textView5'");
        target.tvInapwctionDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_inapwction_date, "field 'tvInapwctionDate'"), R.id.tv_inapwction_date, "field 'tvInapwctionDate'");
        target.layoutInapwcyionDate = finder.castView((View) finder.findRequiredView(source, R.id.layout_inapwcyion_date, "field 'layoutInapwcyionDate'"), R.id.layout_inapwcyion_date, "field 'layoutInapwcyionDate'");
        target.etInsuranceType = finder.castView((View) finder.findRequiredView(source, R.id.et_insurance_type, "field 'etInsuranceType'"), R.id.et_insurance_type, "field 'etInsuranceType'");
        target.etEmployeeNum = finder.castView((View) finder.findRequiredView(source, R.id.et_employee_num, "field 'etEmployeeNum'"), R.id.et_employee_num, "field 'etEmployeeNum'");
        target.etEmployeeName = finder.castView((View) finder.findRequiredView(source, R.id.et_employee_name, "field 'etEmployeeName'"), R.id.et_employee_name, "field 'etEmployeeName'");
        target.etPhoneNum = finder.castView((View) finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'"), R.id.et_phone_num, "field 'etPhoneNum'");
        target.tvResponsibility = finder.castView((View) finder.findRequiredView(source, R.id.tv_responsibility, "field 'tvResponsibility'"), R.id.tv_responsibility, "field 'tvResponsibility'");
        target.layoutResponsibility = finder.castView((View) finder.findRequiredView(source, R.id.layout_responsibility, "field 'layoutResponsibility'"), R.id.layout_responsibility, "field 'layoutResponsibility'");
        target.tvPayType = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'"), R.id.tv_pay_type, "field 'tvPayType'");
        target.layoutPayType = finder.castView((View) finder.findRequiredView(source, R.id.layout_pay_type, "field 'layoutPayType'"), R.id.layout_pay_type, "field 'layoutPayType'");
    }

    /**
     * Clears exactly the fields set in bind so the activity drops its references to the old view
     * hierarchy. After it runs, any access to these fields in the activity finds null.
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
        target.layoutPayType = null;
    }
}
