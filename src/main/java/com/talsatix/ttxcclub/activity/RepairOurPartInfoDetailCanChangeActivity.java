/*
 * Shows the vehicle, coach and accident fields of a MySides object passed in the intent and lets
 * the user pick a new responsibility value. init binds the views, reads MySides and position from
 * the extras, fills the text views and registers click handlers. Tapping the responsibility row
 * requests the option list, and disposeResult opens RepairSelectListActivity with the option
 * texts. The choice comes back through onActivityResult into tvResponsibility. The back button
 * returns position and that text as the result.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MySides;
import com.talsatix.ttxcclub.model.RepairOptionType;
import com.talsatix.ttxcclub.result.ResultOptionList;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the DataLoadActivity hooks getLayoutResID, init, initParams and disposeResult, and
 * acts as click listener for its own views.
 */
public class RepairOurPartInfoDetailCanChangeActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Set in loadExtraData and read only by initView. It stays null when the intent has no extras.
     */
    private MySides mySides;
    private int position;//车位置 ：第几条
    /**
     * Holds the option list last requested and starts at 0. initParams sends it and disposeResult
     * checks it when the reply arrives.
     */
    private int optionType;

    /**
     * Fields are package-private so the binder class in this package can assign them directly.
     */
    @Bind(R.id.accident_tv_title)
    TextView accidentTvTitle;
    @Bind(R.id.layout_accident_department)
    LinearLayout layoutAccidentDepartment;
    @Bind(R.id.layout_gear_box_type)
    LinearLayout layoutGearBoxType;
    @Bind(R.id.select_model_date)
    LinearLayout selectModelDate;
    @Bind(R.id.layout_inapwcyion_date)
    LinearLayout layoutInapwcyionDate;
    @Bind(R.id.layout_responsibility)
    LinearLayout layoutResponsibility;
    @Bind(R.id.layout_pay_type)
    LinearLayout layoutPayType;
    @Bind(R.id.tv_responsibility)
    TextView tvResponsibility;
    @Bind(R.id.tv_pay_type)
    TextView tvPayType;
    @Bind(R.id.et_vehicle_model)
    TextView etVehicleModel;
    @Bind(R.id.tv_vehicle_model_date)
    TextView tvVehicleModelDate;
    @Bind(R.id.et_vin)
    TextView etVin;
    @Bind(R.id.tv_gear_box_type)
    TextView tvGearBoxType;
    @Bind(R.id.tv_inapwction_date)
    TextView tvInapwctionDate;
    @Bind(R.id.et_insurance_type)
    TextView etInsuranceType;
    @Bind(R.id.et_employee_num)
    TextView etEmployeeNum;
    @Bind(R.id.et_employee_name)
    TextView etEmployeeName;
    @Bind(R.id.et_phone_num)
    TextView etPhoneNum;
    @Bind(R.id.tv_accident_Department)
    TextView tvAccidentDepartment;
    @Bind(R.id.tv_car_Plate_num)
    TextView tvCarPlateNum;
    @Bind(R.id.num_in_school)
    TextView numInSchool;
    @Bind(R.id.et_brand)
    TextView etBrand;
    @Bind(R.id.textView5)
    TextView textView5;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_our_part_info_detail_can_change;
    }

    @Override
    protected void init() {
        // Binding comes first and loadExtraData second, because initView writes into these fields
        // using mySides.
        ButterKnife.bind(this);

        loadExtraData();
        initView();
        setListener();

    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, mySides stays null and position stays 0.
        if (bundle == null)
            return;
        mySides = (MySides) bundle.getSerializable("MySides");
        position =  bundle.getInt("position");
    }

    private void setListener() {
        // Only the back button and the responsibility row react to taps. Other rows, such as pay
        // type, get no listener here.
        int[] ids = {R.id.accident_btn_back, R.id.layout_responsibility};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initView() {
        // Concatenation turns each getter result into text, so a number prints as digits and a
        // null value prints as the word null.
        tvAccidentDepartment.setText(""+mySides.getAccidentDepartment());
        tvCarPlateNum.setText(""+mySides.getVehiclePlateNum());
        numInSchool.setText(""+mySides.getVehicleSchoolNum());
        etBrand.setText(""+mySides.getVehicleBrand());
        etVehicleModel.setText(""+mySides.getVehicleModel());
        tvVehicleModelDate.setText(""+mySides.getVehicleMadeDate());
        etVin.setText(""+mySides.getVin());
        tvGearBoxType.setText(""+mySides.getGearBoxType());
        tvInapwctionDate.setText(""+mySides.getAnnualInspectionDate());
        etInsuranceType.setText(""+mySides.getInsuranceType());
        etEmployeeNum.setText(""+mySides.getCoachEmployeeNum());
        etEmployeeName.setText(""+mySides.getCoachName());
        etPhoneNum.setText(""+mySides.getCoachPhoneNum());
        tvResponsibility.setText(""+mySides.getDuty());
        tvPayType.setText(""+mySides.getPayMethod());
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_OPTION_LIST:
                // Only GET_OPTION_LIST gets extra parameters: the school ID from F and the
                // optionType chosen in onClick. Any other API is loaded with its params unchanged.
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("optionType", this.optionType);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Null replies and unsuccessful results end here with no feedback to the user.
        if (result == null) return;
        switch (api) {
            case GET_OPTION_LIST:
                ResultOptionList resultEcoList = fromJson(result, ResultOptionList.class);
                if (!resultEcoList.isSuccess()) return;
                List<ResultOptionList.Data.Option> options = resultEcoList.getData().getItems();
                //记录事故责任
                if (optionType == RepairOptionType.AccidentRelevantLevel) {
                    // An empty list opens nothing. Otherwise the texts are copied in order, so
                    // options A and B become STRINGS [A, B]. The picker then starts with request
                    // code 400, which onActivityResult matches.
                    if (options.size() > 0) {
                        ArrayList<String> strings = new ArrayList<String>();
                        for (int i = 0; options.size() > i; i++) {
                            ResultOptionList.Data.Option option = options.get(i);
                            String s = option.getOptionText();
                            strings.add(s);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", "责任");
                        bundle.putStringArrayList("STRINGS",strings);
                        switchActivityForResult(RepairSelectListActivity.class, 400, bundle);
                    }

                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 400://选择责任
                // The picker's SEL extra replaces the shown text, which the back button later
                // returns as duty.
                tvResponsibility.setText(data.getExtras().getString("SEL"));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back://返回按钮
                // Returns the unchanged position with the trimmed responsibility text so the
                // caller can tell which entry the duty belongs to.
                String duty = tvResponsibility.getText().toString().trim();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("duty", duty);
                intent.putExtras(bundle);
                // 设置结果，并进行传送
                setResult(RESULT_OK,intent);
                finish();
                onBackPressed();
                break;
            case R.id.layout_responsibility:
                // Must be set before loadData, since initParams and disposeResult both read it.
                optionType = RepairOptionType.AccidentRelevantLevel;
                loadData(API.GET_OPTION_LIST, true);
                break;
        }
    }
}
