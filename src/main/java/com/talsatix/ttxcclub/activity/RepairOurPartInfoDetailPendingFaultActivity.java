/*
 * Shows a vehicle record passed in as a MySides extra, lets the user pick a fault level and a
 * responsibility from server option lists, enter a deduction amount, a clause and a remark, and
 * returns the edited values to the caller as a MySidesCommit. init binds the views, reads the
 * extras, fills the screen, wires clicks and requests the quotation list for the record. Option
 * picks share optionType: onClick sets it and starts GET_OPTION_LIST, initParams sends it,
 * disposeResult uses it to open a picker with request code 300 or 400, and onActivityResult writes
 * the choice back.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.FaultAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MySides;
import com.talsatix.ttxcclub.model.MySidesCommit;
import com.talsatix.ttxcclub.model.RepairOptionType;
import com.talsatix.ttxcclub.result.ResultGetQuotationList;
import com.talsatix.ttxcclub.result.ResultOptionList;
import com.talsatix.ttxcclub.view.IconFontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修管理－－待定责－－维修信息
 */
public class RepairOurPartInfoDetailPendingFaultActivity extends DataLoadActivity implements View.OnClickListener {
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
    @Bind(R.id.tv_add_quotation)
    TextView tvAddQuotation;
    @Bind(R.id.et_real_pay_prive)
    EditText etRealPayPrive;
    @Bind(R.id.tv_fault_level)
    TextView tvFaultLevel;
    @Bind(R.id.layout_fault_level)
    LinearLayout layoutFaultLevel;
    @Bind(R.id.tv_fault_terms)
    EditText tvFaultTerms;
    @Bind(R.id.et_repair_remark)
    EditText etRepairRemark;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.layout_btn)
    RelativeLayout layoutBtn;
    /**
     * Passed unchanged to the quotation viewer; 0 when the extra is missing.
     */
    private int accidentId;
    /**
     * Echoed back unchanged in the result under "position"; 0 when the extra is missing.
     */
    private int position;
    private int quotationId;
    /**
     * Source of every read-only value and of the mySideId sent to the server; it must be present
     * in the extras, since initView and initParams dereference it.
     */
    private MySides mySides;
    /**
     * Earlier edits handed in by the caller; may be null, in which case only MySides values are
     * shown.
     */
    private MySidesCommit mySidesCommit;
    /**
     * Selects which option list is requested; set in onClick, then read in initParams and
     * disposeResult, so it must keep its value until that response is handled.
     */
    private int optionType;
    private FaultAdapter adapter;
    @Bind(R.id.layout_quotelation_show)
    LinearLayout layoutQuotelationShow;

    /**
     * Quotations from each successful list response are appended here and never cleared.
     */
    private List<ResultGetQuotationList.Data.Quotations> list1 = new ArrayList<>();

    /**
     * Views must be bound before initView and setListener use them, and extras read before
     * initView uses mySides; the quotation request comes last because its parameter needs mySides.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID,true);
    }

    /**
     * With no extras every field keeps its default; with extras, missing int keys give 0 and
     * missing serializables null.
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mySides = (MySides) bundle.getSerializable("MySides");
        mySidesCommit = (MySidesCommit) bundle.getSerializable("MYSIDESCOMMIT");
        accidentId = bundle.getInt("accidentId");
        position = bundle.getInt("position");
    }

    /**
     * Back, commit, responsibility and fault-level taps all go to onClick; each id must exist in
     * the current layout because findViewById is used on it directly.
     */
    private void setListener() {
        int res[] = {R.id.accident_btn_back,
                R.id.btn_commit,
                R.id.layout_responsibility,
                R.id.layout_fault_level};

        for (int i = 0; i < res.length; i++)
            findViewById(res[i]).setOnClickListener(this);

        // The add row bypasses onClick and opens the quotation viewer with this record's mySideId
        // and the accident id.
        accidentTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("mySideId", mySides.getMySideId());
                bundle.putInt("accidentId", accidentId);
                switchActivity(RepairQuotationForLookActivity.class, bundle);
            }
        });
    }

    /**
     * Appending "" turns each value into text, so numbers show in decimal form and a null getter
     * result shows as the word null.
     */
    private void initView() {
        tvAccidentDepartment.setText(mySides.getAccidentDepartment() + "");
        tvCarPlateNum.setText(mySides.getVehiclePlateNum() + "");
        numInSchool.setText(mySides.getVehicleSchoolNum() + "");
        etBrand.setText(mySides.getVehicleBrand() + "");
        etVehicleModel.setText(mySides.getVehicleModel() + "");
        tvVehicleModelDate.setText(mySides.getVehicleMadeDate() + "");
        etVin.setText(mySides.getVin() + "");
        tvGearBoxType.setText(mySides.getGearBoxType() + "");
        tvInapwctionDate.setText(mySides.getAnnualInspectionDate() + "");
        etInsuranceType.setText(mySides.getInsuranceType() + "");
        etEmployeeNum.setText(mySides.getCoachEmployeeNum() + "");
        etEmployeeName.setText(mySides.getCoachName() + "");
        etPhoneNum.setText(mySides.getCoachPhoneNum() + "");
        tvResponsibility.setText(mySides.getDuty()+"");
        tvPayType.setText(mySides.getPayMethod() + "");

        // Earlier edits replace the MySides values only when non-empty, so a blank saved duty
        // keeps the MySides duty. A real pay amount of 0 counts as unset and leaves the field
        // empty; 150.5 would show as "150.5".
        if (mySidesCommit != null) {
            if (mySidesCommit.getDuty() != null && !mySidesCommit.getDuty().isEmpty()) {
                tvResponsibility.setText(mySidesCommit.getDuty());
            }
            if (mySidesCommit.getFaultLevel() != null && !mySidesCommit.getFaultLevel().isEmpty()) {
                tvFaultLevel.setText(mySidesCommit.getFaultLevel());
            }

            if (mySidesCommit.getFaultTerms() != null && !mySidesCommit.getFaultTerms().isEmpty()) {
                tvFaultTerms.setText(mySidesCommit.getFaultTerms());
            }

            if (mySidesCommit.getFaultRemark() != null && !mySidesCommit.getFaultRemark().isEmpty()) {
                etRepairRemark.setText(mySidesCommit.getFaultRemark());
            }
            if (mySidesCommit.getRealPayAmount() != 0) {
                etRealPayPrive.setText(mySidesCommit.getRealPayAmount() + "");
            }
        }
        // The quotation section starts hidden; disposeResult shows it only once a non-empty
        // quotation list arrives.
        layoutQuotelationShow.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        // Both option rows start the same request; only optionType tells the response handler
        // which picker title and request code to use.
        switch (view.getId()) {
            // 返回
            case R.id.accident_btn_back:
                RepairOurPartInfoDetailPendingFaultActivity.this.onBackPressed();
                break;
            // commit
            case R.id.btn_commit:
                checkInfo();
                break;
            // 过失情况
            case R.id.layout_fault_level:
                optionType = RepairOptionType.AccidentRelevantNegligence;
                loadData(API.GET_OPTION_LIST,true);
                break;
            // 责任
            case R.id.layout_responsibility:
                optionType = RepairOptionType.AccidentRelevantLevel;
                loadData(API.GET_OPTION_LIST,true);
                break;
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast: amount present,
     * fault level present, clause present, then amount numeric. Remark and duty may be empty.
     * Example: "abc" passes the empty check, fails parsing and shows the amount toast again;
     * "12.50" becomes 12.5.
     */
    private void checkInfo() {
        String realPayAmount = etRealPayPrive.getText().toString().trim();
        String faultLevel = tvFaultLevel.getText().toString().trim();
        String faultTerms = tvFaultTerms.getText().toString().trim();
        String faultRemark = etRepairRemark.getText().toString().trim();
        String duty = tvResponsibility.getText().toString().trim();

        if (realPayAmount == null || realPayAmount.isEmpty()) {
            showToast("请输入实际扣款金额");
            return;
        }
        if (faultLevel == null || faultLevel.isEmpty()) {
            showToast("请选择过失情况");
            return;
        }


        if (faultTerms == null || faultTerms.isEmpty()) {
            showToast("请填写根据条款");
            return;
        }
        double aDouble;
        try {
            aDouble = Double.parseDouble(realPayAmount);
        } catch (NumberFormatException e) {
            showToast("请输入实际扣款金额");
            return;
        }

        // A fresh object built from the current screen values, separate from the field of the same
        // name, so the values reach the caller only through the result intent.
        MySidesCommit mySidesCommit = new MySidesCommit();
        mySidesCommit.setMySideId(mySides.getMySideId());
        mySidesCommit.setFaultLevel(faultLevel);
        mySidesCommit.setFaultTerms(faultTerms);
        mySidesCommit.setFaultRemark(faultRemark);
        mySidesCommit.setRealPayAmount(aDouble);
        mySidesCommit.setDuty(duty);

        // The result uses the same keys this screen reads its extras under, "MYSIDESCOMMIT" and
        // "position", and the screen then closes.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MYSIDESCOMMIT", mySidesCommit);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * Anything but RESULT_OK returns early and leaves the text unchanged. Code 300 fills the fault
     * level and 400 the responsibility, matching the codes disposeResult used to open the picker;
     * the chosen text comes back under "SEL".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // 过失情况
            case 300:
                tvFaultLevel.setText(data.getExtras().getString("SEL"));
                break;
            // 责任
            case 400:
                tvResponsibility.setText(data.getExtras().getString("SEL"));
                break;
        }
    }

    /**
     * Adds what each API needs, then hands the param on to loadData: the quotation list takes
     * mySideId, the option list drivingSchoolId and the current optionType.
     */
    @Override
    protected void initParams(MParam param) {
        API api = param.getApi();
        switch (api) {
            case GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID:
                param.addParam("mySideId",mySides.getMySideId());
                break;
            case GET_OPTION_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("optionType", optionType);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response is ignored for both APIs.
        if (response == null)
            return;

        switch (api) {
            case GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID:
                ResultGetQuotationList list = fromJson(response, ResultGetQuotationList.class);
                // On failure the server's message is shown and the section keeps the visibility it
                // already had.
                if(!list.isSuccess()){
                    showToast(list.getFriendlyMessage());
                    break;
                }

                // A null or empty list hides the section; otherwise the items are appended to
                // list1 and the section is shown.
                List<ResultGetQuotationList.Data.Quotations> quotions = list.getData().getQuotations();
                if (quotions != null && quotions.size() > 0) {
                    list1.addAll(quotions);
                    layoutQuotelationShow.setVisibility(View.VISIBLE);
                } else {
                    layoutQuotelationShow.setVisibility(View.GONE);
                }

                break;


            case GET_OPTION_LIST:
                ResultOptionList resultOptionList = fromJson(response, ResultOptionList.class);
                // A failed option request is dropped without a message, and an empty item list
                // opens no picker.
                if (!resultOptionList.isSuccess())
                    break;
                List<ResultOptionList.Data.Option> items = resultOptionList.getData().getItems();
                // 过失情况
                if (optionType == RepairOptionType.AccidentRelevantNegligence && items.size() > 0) {
                    // Option texts are copied in server order; the fault-level picker gets an
                    // empty title and code 300, while the responsibility picker below gets the
                    // title 责任 and code 400.
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    for (int i = 0; items.size() > i; i++) {
                        stringArrayList.add(items.get(i).getOptionText());
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "");
                    bundle.putStringArrayList("STRINGS", stringArrayList);
                    switchActivityForResult(RepairSelectListActivity.class, 300, bundle);
                } else if (optionType == RepairOptionType.AccidentRelevantLevel && items.size() > 0) {
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    for (int i = 0; items.size() > i; i++) {
                        stringArrayList.add(items.get(i).getOptionText());
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "责任");
                    bundle.putStringArrayList("STRINGS", stringArrayList);
                    switchActivityForResult(RepairSelectListActivity.class, 400, bundle);
                }
                break;
        }
    }

    /**
     * Binds the view fields once the superclass's onCreate has returned, in addition to the
     * binding done in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_our_part_info_detail_pending_fault;
    }
}
