/*
 * Shows, without editing, the other party's vehicle details passed in the "OppositeSides" extra.
 * ButterKnife.bind fills the @Bind text fields, and initView then writes the four values into
 * them. The only click handled is the back button.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.OppositeSides;

/**
 * 显示对方车辆信息
 *
 */
public class RepairOtherPartInfoDetailActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Left package-visible because the binder class assigns these fields directly.
     */
    @Bind(R.id.et_vehicle_PlateNum)
    TextView etVehiclePlateNum;//车牌号码
    @Bind(R.id.et_phone_num)
    TextView etPhoneNum;//联系电话
    @Bind(R.id.et_name)
    TextView etName;//车主姓名
    @Bind(R.id.et_insurance_type)
    TextView etInsuranceType;//保险类别
    @Bind(R.id.accident_tv_title)
    TextView accidentTvTitle;

    private OppositeSides oppositeSides;

    @Override
    protected void init() {
        // Binding must happen before initView, which writes into the bound fields.
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();

    }
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)
            return;
        // The key matches the extra read by RepairOtherPartInfoActivity, so the same OppositeSides
        // object can be passed to either screen.
        oppositeSides = (OppositeSides) bundle.getSerializable("OppositeSides");
    }
    /**
     * Only the back button gets a listener; this screen has no commit action.
     */
    private void setListener() {
        int[] ids = {R.id.accident_btn_back};
        for(int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    private void initView() {
        // Needs the "OppositeSides" extra. A null plate shows as an empty text; for the other
        // fields the "" + concatenation shows a null field as the text "null".
        etVehiclePlateNum.setText(oppositeSides.getVehiclePlateNum() == null ? "" : oppositeSides.getVehiclePlateNum());
        etPhoneNum.setText("" + oppositeSides.getOppositeSidePhoneNum());
        etName.setText("" + oppositeSides.getOppositeSideName());
        etInsuranceType.setText("" + oppositeSides.getOppositeSideInsuranceType());
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_other_part_info_detail;
    }

    @Override
    public void onClick(View v) {
        // Any other click id is ignored.
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
        }
    }
}
