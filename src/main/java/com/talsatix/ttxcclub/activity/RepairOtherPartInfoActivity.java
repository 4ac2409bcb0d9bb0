/*
 * Lets the user enter the other party's vehicle details: plate number, phone, owner name and
 * insurance type. The four fields are prefilled from an optional "OppositeSides" extra. On commit,
 * a non-empty plate is required. The activity then returns a new OppositeSides under "OTHERSIDE",
 * together with the caller's "position", through setResult with RESULT_OK.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.OppositeSides;

/**
 * 输入对方车辆信息
 *
 */
public class RepairOtherPartInfoActivity extends DataLoadActivity implements View.OnClickListener {

    private EditText et_vehicle_PlateNum;//车牌号码
    private EditText et_phone_num;//联系电话
    private EditText et_name;//车主姓名
    private EditText et_insurance_type;//保险类别

    private OppositeSides oppositeSides;

    private String PlateNum;
    private String phoneNum;
    private String Name;
    private String insuranceType;

    //用于确定返回数据的位置
    private int position;

    @Override
    protected void init() {
        // loadExtraData must come first because initView reads oppositeSides to prefill the
        // fields.
        loadExtraData();
        initView();
        setListener();

    }
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, oppositeSides stays null, position stays 0 and the fields start empty.
        if(bundle == null)
            return;
        oppositeSides = (OppositeSides) bundle.getSerializable("OppositeSides");
        // getInt gives 0 when "position" is absent.
        position = bundle.getInt("position");
    }
    private void setListener() {
        int[] ids = {R.id.accident_btn_back,R.id.other_part_commit};
        for(int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    private void initView() {
        et_vehicle_PlateNum = (EditText) findViewById(R.id.et_vehicle_PlateNum);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_name = (EditText) findViewById(R.id.et_name);
        et_insurance_type = (EditText) findViewById(R.id.et_insurance_type);
        if (oppositeSides != null){
            initData();
        }
    }

    /**
     * 显示信息
     */
    private void initData() {
        // Null fields are skipped so they stay empty; the "" + turns each value into text.
        if (oppositeSides.getVehiclePlateNum() != null)
            et_vehicle_PlateNum.setText("" + oppositeSides.getVehiclePlateNum());
        if (oppositeSides.getOppositeSidePhoneNum() != null)
            et_phone_num.setText("" + oppositeSides.getOppositeSidePhoneNum());
        if (oppositeSides.getOppositeSideName() != null)
            et_name.setText("" + oppositeSides.getOppositeSideName());
        if (oppositeSides.getOppositeSideInsuranceType() != null)
            et_insurance_type.setText("" + oppositeSides.getOppositeSideInsuranceType());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_other_part_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.other_part_commit:
                checkInfo();
                break;
        }
    }

    /**
     * Values are trimmed, so input of only spaces counts as empty.
     */
    private void checkInfo() {
        PlateNum = et_vehicle_PlateNum.getText().toString().trim();
        phoneNum = et_phone_num.getText().toString().trim();
        Name = et_name.getText().toString().trim();
        insuranceType = et_insurance_type.getText().toString().trim();
        // Only the plate is required; the phone, name and insurance type may be empty strings.
        if (!PlateNum.isEmpty()){
            // A new object is built rather than the one passed in being changed, so the caller
            // gets its data only through the result Intent.
            OppositeSides oppositeSides = new OppositeSides();
            oppositeSides.setVehiclePlateNum(PlateNum);
            oppositeSides.setOppositeSidePhoneNum(phoneNum);
            oppositeSides.setOppositeSideName(Name);
            oppositeSides.setOppositeSideInsuranceType(insuranceType);

            Intent data=new Intent();
            Bundle bundle = new Bundle();
            // The received position is sent back unchanged so the caller can tell which entry the
            // result belongs to.
            bundle.putInt("position",position);
            bundle.putSerializable("OTHERSIDE",oppositeSides);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            finish() ;
        }else{
            showToast("请输入对方车辆号牌");
        }
    }
}
