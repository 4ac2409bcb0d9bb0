/*
 * Shows the same MySides details as the read-only detail screen and adds a way to start a new
 * quotation for that record. init binds views, reads the record and an accidentId from the extras,
 * fills the text views and registers the back and add buttons. The add button forwards the
 * record's mySideId and the accidentId to RepairNewQuotationActivity. initParams attaches the
 * parameters a request needs before handing it to loadData.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.QuotationAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MySides;

public class RepairOurPartInfoDetailAddQuotationActivity extends DataLoadActivity implements View.OnClickListener {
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
     * accidentId comes from the extras; quotationId is what the removal request sends.
     */
    private int accidentId, quotationId;
    private QuotationAdapter adapter;
    private MySides mySides;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        mySides = (MySides) bundle.getSerializable("MySides");
        // getInt yields 0 when the key is absent, so a missing accidentId is forwarded as 0
        // instead of failing.
        accidentId = bundle.getInt("accidentId");
    }

    private void setListener() {
        // Both buttons are looked up by id rather than bound, so the layout must contain
        // accident_btn_back and accident_tv_add.
        int[] viewIDs = {R.id.accident_btn_back,
                R.id.accident_tv_add,
        };
        for (int viewID : viewIDs) {
            findViewById(viewID).setOnClickListener(this);
        }
    }

    private void initView() {
        // Each value is concatenated with "" so every field, numeric or not, reaches setText as a
        // String.
        this.tvAccidentDepartment.setText(mySides.getAccidentDepartment() + "");
        this.tvCarPlateNum.setText(mySides.getVehiclePlateNum() + "");
        this.numInSchool.setText(mySides.getVehicleSchoolNum() + "");
        this.etBrand.setText(mySides.getVehicleBrand() + "");
        this.etVehicleModel.setText(mySides.getVehicleModel() + "");
        this.tvVehicleModelDate.setText(mySides.getVehicleMadeDate() + "");
        this.etVin.setText(mySides.getVin() + "");
        this.tvGearBoxType.setText(mySides.getGearBoxType() + "");
        this.tvInapwctionDate.setText(mySides.getAnnualInspectionDate() + "");
        this.etInsuranceType.setText(mySides.getInsuranceType() + "");
        this.etEmployeeNum.setText(mySides.getCoachEmployeeNum() + "");
        this.etEmployeeName.setText(mySides.getCoachName() + "");
        this.etPhoneNum.setText(mySides.getCoachPhoneNum() + "");
        this.tvResponsibility.setText(mySides.getDuty() + "");
        this.tvPayType.setText(mySides.getPayMethod() + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.accident_tv_add:
                // A fresh Bundle carries only the two ids. The destination gets the record's
                // mySideId, not the record itself, and an accidentId of 7 received here arrives
                // there as 7.
                Bundle bundle = new Bundle();
                bundle.putInt("mySideId", mySides.getMySideId());
                bundle.putInt("accidentId", accidentId);
                switchActivity(RepairNewQuotationActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initParams(MParam mParam) {
        // getApi selects which parameters to add; an API not listed here goes to loadData with no
        // extra parameters.
        switch (mParam.getApi()) {
            case GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID:
                // The list request is keyed by the mySideId of the record shown on this screen.
                mParam.addParam("mySideId", mySides.getMySideId());
                break;
            case POST_ACCIDENT_QUOTATION_REMOVE:
                mParam.addParam("quotationId", quotationId);
                break;
        }
        // loadData runs after the switch for every API, so parameters must be added before it.
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result stops here before any API is examined.
        if (result == null) return;
        switch (api) {

        }

    }

    /**
     * Binds the view fields once super.onCreate has returned, so the lookup sees the views present
     * after the base class's setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResID() {
        // Layout for this screen; it must define every id the binder looks up.
        return R.layout.activity_repair_our_part_info_detail_add_quotation;
    }
}
