/*
 * Shows a read-only detail screen for one party's vehicle, coach and responsibility data, and
 * checks whether that party has quotations. init reads the MySides object and the accident id from
 * the launching intent, fills the text views, wires the back and add controls, and then starts a
 * quotation-list request. initParams adds mySideId before the request is sent, and disposeResult
 * parses the reply and shows the quotation section only when the list is non-empty.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.FaultAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MySides;
import com.talsatix.ttxcclub.model.MySidesCommit;
import com.talsatix.ttxcclub.result.ResultGetQuotationList;
import com.talsatix.ttxcclub.view.IconFontTextView;

import java.util.ArrayList;
import java.util.List;

public class RepairOurPartInfoDetailPendingFaultLookActivity extends DataLoadActivity implements View.OnClickListener {
    @Bind(R.id.accident_btn_back)
    IconFontTextView accidentBtnBack;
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
    @Bind(R.id.accident_tv_add)
    LinearLayout accidentTvAdd;
    @Bind(R.id.layout_quotelation_show)
    LinearLayout layoutQuotelationShow;

    /*传递过来的参数*/
    private MySides mySides;
    private MySidesCommit mySidesCommit;
    private int accidentId;
    private int quotationId;

    private FaultAdapter adapter;
    private int optionType;
    /**
     * Collects quotations from each successful response; it is only appended to, so a second
     * successful load would add its entries after the first ones.
     */
    private List<ResultGetQuotationList.Data.Quotations> list1=new ArrayList<>();

    private int position;

    /**
     * Order matters here: loadExtraData must set mySides before initView and initParams read it,
     * and the request starts last so the section it toggles is already bound.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID, true);
    }

    /**
     * 加载传递数据
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras mySides stays null, and initView dereferences it right afterwards, so the
        // screen needs the MySides extra to open.
        if (bundle == null) {
            return;
        }
        mySides = (MySides) bundle.getSerializable("MySides");
        // getInt returns 0 when the accidentId key is absent, and that 0 is forwarded unchanged to
        // the next screen.
        accidentId = bundle.getInt("accidentId");

    }

    /***
     * 监听
     */
    private void setListener() {
        // Loops over an id array so more plain click targets can share onClick; the view is looked
        // up again by id instead of through the bound field.
        for (int id : new int[]{R.id.accident_btn_back}) {
            findViewById(id).setOnClickListener(this);
        }
        accidentTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The next screen receives this party's mySideId together with the accidentId read
                // in loadExtraData.
                bundle.putInt("mySideId", mySides.getMySideId());
                bundle.putInt("accidentId", accidentId);
                switchActivity(RepairQuotationForLookActivity.class, bundle);
            }
        });
    }

    /**
     * 初始化参数
     */
    private void initView() {
        // Concatenating with an empty string turns numeric getters into text and a null value into
        // the literal text null, so every field shows something even when data is missing.
        tvAccidentDepartment.setText(""+mySides.getAccidentDepartment());
        tvCarPlateNum.setText(""+mySides.getVehiclePlateNum());
        numInSchool.setText(""+mySides.getVehicleSchoolNum());
        etBrand.setText(""+mySides.getVehicleBrand());
        etVehicleModel.setText(""+mySides.getVehicleModel());
        tvVehicleModelDate.setText(""+mySides.getVehicleMadeDate());
        etVin.setText(""+mySides.getVin());
        tvGearBoxType.setText(""+mySides.getGearBoxType());
        tvInapwctionDate.setText(""+mySides.getAnnualInspectionDate());
        etInsuranceType.setText(""+ mySides.getInsuranceType());
        etEmployeeNum.setText(""+mySides.getCoachEmployeeNum());
        etEmployeeName.setText(""+mySides.getCoachName());
        etPhoneNum.setText(""+mySides.getCoachPhoneNum());
        tvResponsibility.setText(""+mySides.getDuty());
        tvPayType.setText(""+mySides.getPayMethod());
        // Stays hidden until disposeResult finds at least one quotation.
        layoutQuotelationShow.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();

                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_our_part_info_detail_pending_fault_look;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initParams(MParam param) {
        // Only the quotation-list call gets the mySideId parameter; any other API goes on to
        // loadData with the parameters it already has.
        switch (param.getApi()) {
            case GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID:
                param.addParam("mySideId", mySides.getMySideId());
                break;

            default:
                break;
        }
        loadData(param);
    }

    /**
     * 解析
     *
     * @param api
     * @param json
     */
    @Override
    protected void disposeResult(API api, String json) {

        // A null response is ignored, leaving the quotation section in its current state.
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID:
                ResultGetQuotationList resultCheck = fromJson(json, ResultGetQuotationList.class);
                // On a failed result the server's friendly message is shown as a toast, and
                // neither list1 nor the section's visibility changes.
                if (!resultCheck.isSuccess()) {
                    showToast(resultCheck.getFriendlyMessage());
                    return;
                }
                List<ResultGetQuotationList.Data.Quotations> quotations = resultCheck.getData().getQuotations();
                // For example, a reply with three quotations appends three entries to list1 and
                // shows the section, while a null or empty list hides it.
                if (quotations != null && quotations.size() > 0) {
                    list1.addAll(quotations);
                    layoutQuotelationShow.setVisibility(View.VISIBLE);

                } else {
                    layoutQuotelationShow.setVisibility(View.GONE);
                }


                break;
            default:
                break;
        }
    }

}
