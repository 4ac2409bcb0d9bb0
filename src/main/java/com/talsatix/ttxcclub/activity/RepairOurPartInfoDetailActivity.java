/*
 * Shows one MySides record, received through the intent extras, as read-only text in the detail
 * layout. init binds the view fields, reads the record, copies each value into its TextView and
 * then wires the back button. The order matters because initView reads both the bound fields and
 * mySides.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.MySides;

public class RepairOurPartInfoDetailActivity extends DataLoadActivity implements View.OnClickListener {
    @Bind(R.id.accident_tv_title)
    TextView accidentTvTitle;
    @Bind(R.id.tv_accident_Department)
    TextView tvAccidentDepartment;
    @Bind(R.id.layout_accident_department)
    LinearLayout layoutAccidentDepartment;
    @Bind(R.id.tv_car_Plate_num)
    TextView tvCarPlateNum;
    @Bind(R.id.num_in_school)
    TextView numInSchool;
    @Bind(R.id.et_brand)
    TextView etBrand;
    @Bind(R.id.et_vehicle_model)
    TextView etVehicleModel;
    @Bind(R.id.tv_vehicle_model_date)
    TextView tvVehicleModelDate;
    @Bind(R.id.select_model_date)
    LinearLayout selectModelDate;
    @Bind(R.id.et_vin)
    TextView etVin;
    @Bind(R.id.tv_gear_box_type)
    TextView tvGearBoxType;
    @Bind(R.id.layout_gear_box_type)
    LinearLayout layoutGearBoxType;
    @Bind(R.id.textView5)
    TextView textView5;
    @Bind(R.id.tv_inapwction_date)
    TextView tvInapwctionDate;
    @Bind(R.id.layout_inapwcyion_date)
    LinearLayout layoutInapwcyionDate;
    @Bind(R.id.et_insurance_type)
    TextView etInsuranceType;
    @Bind(R.id.et_employee_num)
    TextView etEmployeeNum;
    @Bind(R.id.et_employee_name)
    TextView etEmployeeName;
    @Bind(R.id.et_phone_num)
    TextView etPhoneNum;
    @Bind(R.id.tv_responsibility)
    TextView tvResponsibility;
    @Bind(R.id.layout_responsibility)
    LinearLayout layoutResponsibility;
    @Bind(R.id.tv_pay_type)
    TextView tvPayType;
    @Bind(R.id.layout_pay_type)
    LinearLayout layoutPayType;
    /**
     * Record shown on screen; it is set only by loadExtraData and read by initView.
     */
    private MySides mySides;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        // The record arrives as a Serializable under the key "MySides"; the cast throws
        // ClassCastException if that key holds any other type.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        mySides = (MySides) bundle.getSerializable("MySides");

    }

    private void setListener() {
        // Ids that get this activity as click listener. The back button is not a bound field, so
        // it is found here and must exist in the layout.
        int[] viewIDs = {R.id.accident_btn_back,};
        for (int viewID : viewIDs) {
            findViewById(viewID).setOnClickListener(this);
        }
    }

    private void initView() {
        // Appending "" turns every getter result into a String, so setText receives text rather
        // than an int that TextView would treat as a resource id. A value of 12 shows as "12", and
        // a null shows as "null".
        this.tvAccidentDepartment.setText(mySides.getAccidentDepartment() + "");
        this.tvCarPlateNum.setText(mySides.getVehiclePlateNum() + "");
        this.numInSchool.setText(mySides.getVehicleSchoolNum() + "");
        this.etBrand.setText(mySides.getVehicleBrand() + "");
        this.etVehicleModel.setText(mySides.getVehicleModel()+"");
        this.tvVehicleModelDate.setText(mySides.getVehicleMadeDate()+"");
        this.etVin.setText(mySides.getVin()+"");
        this.tvGearBoxType.setText(mySides.getGearBoxType()+"");
        this.tvInapwctionDate.setText(mySides.getAnnualInspectionDate()+"");
        this.etInsuranceType.setText(mySides.getInsuranceType()+"");
        this.etEmployeeNum.setText(mySides.getCoachEmployeeNum()+"");
        this.etEmployeeName.setText(mySides.getCoachName()+"");
        this.etPhoneNum.setText(mySides.getCoachPhoneNum()+"");
        this.tvResponsibility.setText(mySides.getDuty()+"");
        this.tvPayType.setText(mySides.getPayMethod()+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                // Goes through onBackPressed, the same path the system back key takes.
                onBackPressed();
                break;
        }
    }

    /**
     * Layout id handed to DataLoadActivity; it must contain every id the binder looks up, or
     * binding throws.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_our_part_info_detail;
    }
}
