/*
 * Shows the read-only details of one side of an accident repair order and checks whether that side
 * has quotations. init binds the views and reads a MySides object and an accident id from the
 * launching intent. It then copies the MySides values into the views, wires the back and add
 * handlers, and starts the quotation list load. initParams attaches mySideId to that request, and
 * disposeResult reveals the quotation section only when at least one quotation returns.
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

/**
 *  基本信息和已完成维修工单详情界面
 */
public class RepairOurPartInfoDetailfinishActivity extends DataLoadActivity implements View.OnClickListener {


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
    @Bind(R.id.tv_real_pay_prive)
    TextView tvRealPayPrive;
    @Bind(R.id.tv_fault_level)
    TextView tvFaultLevel;
    @Bind(R.id.tv_fault_terms)
    TextView tvFaultTerms;
    @Bind(R.id.tv_repair_remark)
    TextView tvRepairRemark;
    @Bind(R.id.layout_is_siliao)
    LinearLayout layoutIsSiliao;
    @Bind(R.id.layout_quotelation_show)
    LinearLayout layoutQuotelationShow;

    /**
     * Read from the "MySides" extra. It supplies every displayed value and the mySideId sent in
     * the request and to the quotation screen, so it must be non-null before initView runs.
     */
    private MySides mySides;
    private int optionType;
    private MySidesCommit mySidesCommit;
    /**
     * Collects the returned quotations. Responses are appended without clearing, so loading twice
     * holds each quotation twice.
     */
    private List<ResultGetQuotationList.Data.Quotations> list1=new ArrayList<>();
    private FaultAdapter adapter;
    private int quotationId;
    private int position;
    /**
     * Read from the "accidentId" extra, which yields 0 when absent; it is only forwarded to the
     * quotation screen.
     */
    private int accidentId;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // Must run before initView, which reads mySides; without extras this returns early and
        // mySides stays null.
        loadExtraData();
        initView();
        setListener();
        // Issued last because initParams takes the mySideId parameter from mySides.
        loadData(API.GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID,true);
    }
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        mySides = (MySides) bundle.getSerializable("MySides");

        accidentId = bundle.getInt("accidentId");
        }
    private void setListener() {
        // The array holds only the back button id; ids added here are dispatched through onClick
        // below.
        for (int viewId : new int[]{R.id.accident_btn_back,
        }){
            findViewById(viewId).setOnClickListener(this);
        }
        // The add view has its own listener, which passes mySideId and accidentId so the quotation
        // screen shows the same side.
        accidentTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();

                bundle.putInt("mySideId", mySides.getMySideId());
                bundle.putInt("accidentId", accidentId);
                switchActivity(RepairQuotationForLookActivity.class,bundle);

            }
        });
    }

    private void initView() {
        // Concatenating onto an empty string lets non-String values be set; a getter returning
        // null shows the text "null".
        tvAccidentDepartment.setText(""+mySides.getAccidentDepartment());
        tvCarPlateNum.setText(""+mySides.getVehiclePlateNum());
        numInSchool.setText(""+mySides.getVehicleSchoolNum());
        etBrand.setText(""+mySides.getVehicleBrand());
        etVehicleModel.setText(""+mySides.getVehicleModel());
        tvVehicleModelDate.setText(""+ mySides.getVehicleMadeDate());
        etVin.setText(""+mySides.getVin());
        tvGearBoxType.setText(""+mySides.getGearBoxType());
        tvInapwctionDate.setText(""+mySides.getAnnualInspectionDate());
        etInsuranceType.setText(""+mySides.getInsuranceType());
        etEmployeeNum.setText(""+mySides.getCoachEmployeeNum());
        etEmployeeName.setText(""+mySides.getCoachName());
        etPhoneNum.setText(""+mySides.getCoachPhoneNum());
        tvResponsibility.setText(""+mySides.getDuty());
        tvPayType.setText(""+mySides.getPayMethod());
        // Prefixed with "￥", so a value rendered as 1200 appears as "￥1200".
        tvRealPayPrive.setText("￥"+mySides.getRealPayAmount());
        tvFaultLevel.setText(""+mySides.getFaultLevel());
        tvFaultTerms.setText(""+mySides.getFaultTerms());
        tvRepairRemark.setText(""+mySides.getFaultRemark());
        // Shown only when fault level and fault terms are both non-null and non-empty; a level of
        // "A" with empty terms hides it.
        if (mySides.getFaultLevel()!=null&&!"".equals(mySides.getFaultLevel())&&mySides.getFaultTerms()!=null&&!"".equals(mySides.getFaultTerms())){
            layoutIsSiliao.setVisibility(View.VISIBLE);
        } else {
            layoutIsSiliao.setVisibility(View.GONE);
        }

        // Stays hidden until disposeResult decides from the quotation response.
        layoutQuotelationShow.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back: // 关闭
                onBackPressed();
                break;
        }

    }
    @Override
    protected void initParams(MParam param) {
        // Only the quotation list request gets an added parameter.
        switch (param.getApi()) {
            case GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID:
                param.addParam("mySideId", mySides.getMySideId());
                break;
        }
        // Runs for every API after the switch, so the request is sent whether or not a parameter
        // was added.
        loadData(param);
    }
    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }

        switch (api) {
          case GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID:
                ResultGetQuotationList resultGetQuotationList = fromJson(result, ResultGetQuotationList.class);
                // On failure the server's friendly message is shown as a toast, and the section
                // stays hidden.
                if (!resultGetQuotationList.isSuccess()) {
                    showToast(resultGetQuotationList.getFriendlyMessage());
                    break;
                } else {
                    List<ResultGetQuotationList.Data.Quotations> quotationList= resultGetQuotationList.getData().getQuotations();
                    // A null or empty list hides the section; one or more quotations are appended
                    // to list1 and reveal it.
                    if (quotationList!=null&&quotationList.size()>0){
                        list1.addAll(quotationList);
                        layoutQuotelationShow.setVisibility(View.VISIBLE);
                    }else {
                        layoutQuotelationShow.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_our_part_info_detail_finish;
    }
}
