/*
 * Collects our side's details for an accident repair record: the responsible department, vehicle,
 * coach, responsibility and payment method. The form is prefilled from a MySides passed in the
 * extras. Typing a plate number or an employee number sends a server lookup that fills the related
 * fields. List rows use RepairSelectListActivity, with request codes 100 to 400 deciding which
 * field gets the choice, and the two date rows share one time picker. On commit every field is
 * checked for text, and a new MySides is returned with RESULT_OK together with the position the
 * screen was opened with.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MySides;
import com.talsatix.ttxcclub.model.RepairOptionType;
import com.talsatix.ttxcclub.result.ResultGetEmployeeByNum;
import com.talsatix.ttxcclub.result.ResultGetVehicleByNum;
import com.talsatix.ttxcclub.result.ResultOptionList;
import com.talsatix.ttxcclub.view.MyTimePickerView;
import com.vallazo.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the click and time-select callbacks itself, so one onClick switch handles every row
 * and one onTimeSelect serves both date fields.
 */
public class RepairOurPartInfoActivity  extends DataLoadActivity implements View.OnClickListener, MyTimePickerView.OnTimeSelectListener{
    private TextView tv_accident_Department;//事故责任部门
    private EditText tv_car_Plate_num;//车辆牌照号

    private EditText num_in_school;//车辆校内编号
    private EditText et_brand;//品牌
    private EditText et_vehicle_model;//型号
    private TextView tv_vehicle_model_date;//出厂日期
    private EditText et_vin;//车架号
    private TextView tv_gear_box_type;//变速箱类型
    private TextView  tv_inapwction_date;//年检日期
    private EditText et_insurance_type;//保险类型


    private EditText et_employee_num;//教练编号
    private EditText et_employee_name;//教练员姓名
    private EditText et_phone_num;// 联系方式
    private TextView  tv_responsibility;//事故责任
    private TextView  tv_pay_type;//付款方式


    /**
     * One picker serves both the made date and the annual inspection date; isModelDate and
     * isInapwcyionDate decide which field a selection is written to.
     */
    private MyTimePickerView pvTime;


    /**
     * Working copies of the form values. vehiclePlateNum and coachEmployeeNum are also read by
     * initParams as request parameters, and checkInfo overwrites all of them from the views before
     * validating.
     */
    private String accidentDepartment;
    private String vehiclePlateNum;
    private String vehicleSchoolNum;
    private String vehicleBrand;
    private String vehicleModel;
    private String vehicleMadeDate;
    private String vin;
    private String gearBoxType;
    private String annualInspectionDate;
    private String insuranceType;
    private String coachEmployeeNum;
    private String coachName;
   private String coachPhoneNum;
    private String duty;
    private String payMethod;



    /**
     * Set by onClick just before GET_OPTION_LIST is requested. It is sent as a request parameter
     * and read again in disposeResult to pick which select screen and request code to use.
     */
    private int optionType;
    /**
     * Record handed in by the caller; when present it prefills the form, but checkInfo returns a
     * newly built object instead of editing this one.
     */
    private MySides mySides;
    /**
     * Index received in the extras and sent back unchanged with the result; it stays 0 when no
     * extras are given.
     */
    private int position;


    /**
     * At most one of these is true after a date row is tapped, and onTimeSelect clears the one it
     * used.
     */
    private boolean isModelDate =false;
    private boolean isInapwcyionDate =false;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_our_part_info;
    }

    @Override
    protected void init() {

        loadExtraData();

        initView();
        setListener();
    }

    /*加载页面传递参数*/
    private void loadExtraData() {
        // Without extras the screen starts blank, mySides stays null and position stays 0.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // The keys "MySides" and "position" must match what the caller puts in; the returned
        // bundle uses "MYSIDES" instead.
        mySides = (MySides) bundle.getSerializable("MySides");
        position= bundle.getInt("position");
    }

    private void setListener() {
        findViewById(R.id.accident_btn_back).setOnClickListener(this);
        findViewById(R.id.layout_accident_department).setOnClickListener(this);
        findViewById(R.id.layout_gear_box_type).setOnClickListener(this);
        findViewById(R.id.layout_responsibility).setOnClickListener(this);
        findViewById(R.id.tv_pay_type).setOnClickListener(this);
        findViewById(R.id.select_model_date).setOnClickListener(this);
        findViewById(R.id.layout_inapwcyion_date).setOnClickListener(this);
        findViewById(R.id.our_part_commit).setOnClickListener(this);

        // pvTime is created in initView, so this line depends on initView having run first.
        pvTime.setOnTimeSelectListener(this);
        // Looks up the vehicle while the plate is being typed; a successful reply fills the other
        // vehicle fields through disposeResult and initVehacleInfo.
        tv_car_Plate_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or space-only text starts no request. Otherwise the trimmed plate is
                // stored first, because initParams reads vehiclePlateNum when it builds the
                // request.
                if (tv_car_Plate_num.getText().toString().trim().length()>=1){
                    vehiclePlateNum =tv_car_Plate_num.getText().toString().trim();
                    // Runs on every edit, so typing a three-character plate one key at a time
                    // sends three lookups, each with the text present at that moment.
                    loadData(API.GET_VEHICLE_BY_PLATE_NUM, false);
                }

            }
        });
        // Same pattern for the coach: a non-blank employee number is stored in coachEmployeeNum
        // and looked up, and a match fills the name and phone fields.
        et_employee_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_employee_num.getText().toString().trim().length()>=1){
                    coachEmployeeNum =et_employee_num.getText().toString().trim();
                    loadData(API.GET_COACHEMPLOYEE_NUM, false);
                }

            }
        });


    }

    /**
     * Binds every field view, builds the date picker, then prefills from mySides if one was
     * passed.
     */
    private void initView() {

        tv_car_Plate_num = (EditText)findViewById(R.id.tv_car_Plate_num);
        num_in_school = (EditText)findViewById(R.id.num_in_school);
        et_brand = (EditText)findViewById(R.id.et_brand);
        et_vehicle_model = (EditText)findViewById(R.id.et_vehicle_model);
        et_vin = (EditText)findViewById(R.id.et_vin);
        et_insurance_type = (EditText)findViewById(R.id.et_insurance_type);
        tv_vehicle_model_date = (TextView) findViewById(R.id.tv_vehicle_model_date);
        tv_gear_box_type = (TextView) findViewById(R.id.tv_gear_box_type);
        tv_accident_Department =(TextView) findViewById(R.id.tv_accident_Department);
        tv_inapwction_date = (TextView) findViewById(R.id.tv_inapwction_date);
        et_employee_num = (EditText)findViewById(R.id.et_employee_num);
        et_employee_name = (EditText)findViewById(R.id.et_employee_name);
        et_phone_num = (EditText)findViewById(R.id.et_phone_num);
        tv_responsibility = (TextView) findViewById(R.id.tv_responsibility);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);






        // 日期选择器，可选范围为最近60年
        pvTime = new MyTimePickerView(this, MyTimePickerView.Type.YEAR_MONTH_DAY);
        // A current year of Y gives a selectable span of Y - 60 through Y. The picker opens on
        // today's date and is set non-cyclic.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        pvTime.setRange(year - 60, year);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);

        // Prefilling runs before setListener attaches the text watchers, so these setText calls
        // start no plate or employee lookups.
        if (this.mySides != null) {
            initData();

        }

    }

    /**
     * Copies each stored value into its view. Picker and date rows are TextViews, and checkInfo
     * later reads them back the same way as the typed fields.
     */
    private void initData() {
        tv_accident_Department.setText(""+mySides.getAccidentDepartment());
        tv_car_Plate_num.setText(""+mySides.getVehiclePlateNum());

        num_in_school.setText(""+mySides.getVehicleSchoolNum());
        et_brand.setText(""+mySides.getVehicleBrand());
        et_vehicle_model.setText(""+mySides.getVehicleModel());
        tv_vehicle_model_date.setText(""+mySides.getVehicleMadeDate());
        et_vin.setText(""+mySides.getVin());
        tv_gear_box_type.setText(""+mySides.getGearBoxType());
        tv_inapwction_date.setText(""+mySides.getAnnualInspectionDate());
        et_insurance_type.setText(""+mySides.getInsuranceType());
        et_employee_num.setText(""+mySides.getCoachEmployeeNum());
        et_employee_name.setText(""+mySides.getCoachName());
        et_phone_num.setText(""+mySides.getCoachPhoneNum());
        tv_responsibility.setText(""+mySides.getDuty());
        tv_pay_type.setText(""+mySides.getPayMethod());
    }


    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {

            case GET_VEHICLE_BY_PLATE_NUM:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("vehiclePlateNum", vehiclePlateNum);
                break;
            case GET_COACHEMPLOYEE_NUM:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("employeeNum", coachEmployeeNum);
                break;
            case GET_OPTION_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("optionType", optionType);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_VEHICLE_BY_PLATE_NUM:
                ResultGetVehicleByNum vehicle = fromJson(result,
                        ResultGetVehicleByNum.class);
                if (!vehicle.isSuccess()) {
                    return;
                }
                if (vehicle.getData() == null) {
                    return;
                }
                // Only non-empty values overwrite the form, so fields the server leaves blank keep
                // what the user typed.
                initVehacleInfo(vehicle);


                break;
            case GET_OPTION_LIST:
                // The option texts become the list shown by RepairSelectListActivity. The request
                // code decides which field receives the pick: 300 for department, 400 for
                // responsibility and 200 for payment.
                ResultOptionList resultOptionList = fromJson(result, ResultOptionList.class);
                if (!resultOptionList.isSuccess()) {
                    return;
                }
                List<ResultOptionList.Data.Option> list = resultOptionList
                        .getData().getItems();
                // An empty list opens no select screen, so the tap has no visible effect.
                if (optionType== RepairOptionType.AccidentRelevantDepartment&& list.size() >0) {
                    ArrayList<String> datas = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        datas.add(list.get(i).getOptionText());

                    }
                    Bundle bundle = new Bundle();
                    // The title is blank, and the choices go under "STRINGS", the same key used
                    // for the local gear box list.
                    bundle.putString("TITLE", "");
                    bundle.putStringArrayList("STRINGS", datas);
                    switchActivityForResult(RepairSelectListActivity.class, 300, bundle);
                }else if (optionType== RepairOptionType.AccidentRelevantLevel&& list.size() >0) {
                    ArrayList<String> datas = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        datas.add(list.get(i).getOptionText());

                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "");
                    bundle.putStringArrayList("STRINGS", datas);
                    switchActivityForResult(RepairSelectListActivity.class, 400, bundle);
                }else if (optionType== RepairOptionType.AccidentRelevantPayType&& list.size() >0) {
                    ArrayList<String> datas = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        datas.add(list.get(i).getOptionText());

                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "");
                    bundle.putStringArrayList("STRINGS", datas);
                    switchActivityForResult(RepairSelectListActivity.class, 200, bundle);
                }

                break;
            case GET_COACHEMPLOYEE_NUM:
                ResultGetEmployeeByNum resultGetEmployeeByNum =fromJson(result,
                        ResultGetEmployeeByNum.class);
                if (!resultGetEmployeeByNum.isSuccess()) {
                    return;
                }
                if (resultGetEmployeeByNum.getData() == null) {
                    return;
                }
                // Name and phone are replaced only by non-empty values from the reply; the
                // employee number field is left as typed.
                if (resultGetEmployeeByNum.getData().getName()!=null&&!resultGetEmployeeByNum.getData().getName().isEmpty()){
                    et_employee_name.setText(resultGetEmployeeByNum.getData().getName());
                }
                if (resultGetEmployeeByNum.getData().getPhoneNum()!=null&&!resultGetEmployeeByNum.getData().getPhoneNum().isEmpty()){
                    et_phone_num.setText(resultGetEmployeeByNum.getData().getPhoneNum());
                }

                break;

        }
    }

    /**
     * Each of the eight vehicle fields is overwritten only by a non-null, non-empty server value.
     * The plate field itself is never set, so its watcher is not triggered again by this fill.
     */
    private void initVehacleInfo(ResultGetVehicleByNum vehicle) {
        if (vehicle.getData().getVehicleSchoolNum()!=null&&!vehicle.getData().getVehicleSchoolNum().isEmpty()){
            num_in_school.setText(vehicle.getData().getVehicleSchoolNum());
        }
        if (vehicle.getData().getVehicleBrand()!=null&&!vehicle.getData().getVehicleBrand().isEmpty()){
            et_brand.setText(vehicle.getData().getVehicleBrand());
        }
        if (vehicle.getData().getVehicleModel()!=null&&!vehicle.getData().getVehicleModel().isEmpty()){
            et_vehicle_model.setText(vehicle.getData().getVehicleModel());
        }
        if (vehicle.getData().getVehicleMadeDate()!=null&&!vehicle.getData().getVehicleMadeDate().isEmpty()){
            tv_vehicle_model_date.setText(vehicle.getData().getVehicleMadeDate());
        }
        if (vehicle.getData().getVin()!=null&&!vehicle.getData().getVin().isEmpty()){
            et_vin.setText(vehicle.getData().getVin());
        }
        if (vehicle.getData().getGearBoxType()!=null&&!vehicle.getData().getGearBoxType().isEmpty()){
            tv_gear_box_type.setText(vehicle.getData().getGearBoxType());
        }
        if (vehicle.getData().getAnnualInspectionDate()!=null&&!vehicle.getData().getAnnualInspectionDate().isEmpty()){
            tv_inapwction_date.setText(vehicle.getData().getAnnualInspectionDate());
        }
        if (vehicle.getData().getInsuranceType()!=null&&!vehicle.getData().getInsuranceType().isEmpty()){
            et_insurance_type.setText(vehicle.getData().getInsuranceType());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.layout_accident_department:
                // optionType must be set before loadData, because both initParams and
                // disposeResult read it for this request.
                optionType=RepairOptionType.AccidentRelevantDepartment;
                loadData(API.GET_OPTION_LIST, true);
                break;
            case R.id.layout_gear_box_type:
                ArrayList<String> sel = new ArrayList<>();
                sel.add("手动");
                sel.add("自动");
                sel.add("手自一体");
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "");
                bundle.putStringArrayList("STRINGS", sel);
                switchActivityForResult(RepairSelectListActivity.class, 100, bundle);
                break;
            case R.id.select_model_date:
                // Setting one flag and clearing the other makes onTimeSelect write only to the
                // made date field.
                isModelDate =true;
                isInapwcyionDate =false;
                pvTime.show();
                break;
            case R.id.layout_inapwcyion_date:
                // Mirror of the made date case, so the picker result goes only to the annual
                // inspection date field.
                isInapwcyionDate =true;
                isModelDate =false;
                pvTime.show();
                break;
            case R.id.layout_responsibility:
                // Responsibility options come back through request code 400.
                optionType=RepairOptionType.AccidentRelevantLevel;
                loadData(API.GET_OPTION_LIST, true);
                break;
            case R.id.tv_pay_type:
                // Payment options come back through request code 200.
                optionType=RepairOptionType.AccidentRelevantPayType;
                loadData(API.GET_OPTION_LIST, true);
                break;
            case R.id.our_part_commit:

                // Validates the form and, if every field has text, returns the record and closes
                // the screen.
                checkInfo();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode !=RESULT_OK){
            return;

        }
        switch (requestCode){
            case 100:
                tv_gear_box_type.setText(data.getExtras().getString("SEL"));
                break;
            case 200:
                tv_pay_type.setText(data.getExtras().getString("SEL"));

                break;
            case 300:
                tv_accident_Department.setText(data.getExtras().getString("SEL"));


                break;
            case 400:
                tv_responsibility.setText(data.getExtras().getString("SEL"));


                break;
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        if (isModelDate) {
            vehicleMadeDate = TimeUtil.getTimeByFormat(date,
                    TimeUtil.DATE_FORMAT_YMD_);
            tv_vehicle_model_date.setText(vehicleMadeDate);
            isModelDate =false;
        }
        if (isInapwcyionDate){
            annualInspectionDate =TimeUtil.getTimeByFormat(date,
                    TimeUtil.DATE_FORMAT_YMD_);
            tv_inapwction_date.setText(annualInspectionDate);
            isInapwcyionDate = false;
        }
    }

    /**
     * Reads every view again rather than the fields, because lookups, pickers and select results
     * write straight into the views. It then checks the fields in form order and stops at the
     * first empty one with a single toast. A form missing both brand and frame number reports only
     * the brand.
     */
    private void checkInfo() {
        accidentDepartment =tv_accident_Department.getText().toString().trim();
        vehiclePlateNum =tv_car_Plate_num.getText().toString().trim();
        vehicleSchoolNum =num_in_school.getText().toString().trim();
        vehicleBrand =et_brand.getText().toString().trim();
        vehicleModel =et_vehicle_model.getText().toString().trim();
        vehicleMadeDate =tv_vehicle_model_date.getText().toString().trim();
        vin =et_vin.getText().toString().trim();
        gearBoxType =tv_gear_box_type.getText().toString().trim();
        annualInspectionDate =tv_inapwction_date.getText().toString().trim();
        insuranceType =et_insurance_type.getText().toString().trim();
        coachEmployeeNum =et_employee_num.getText().toString().trim();
        coachName =et_employee_name.getText().toString().trim();
        coachPhoneNum =et_phone_num.getText().toString().trim();
        coachEmployeeNum =et_employee_num.getText().toString().trim();
        duty =tv_responsibility.getText().toString().trim();
        payMethod =tv_pay_type.getText().toString().trim();

        // Each toast names the one missing item, and nothing is returned while any field is empty.
        if (accidentDepartment.isEmpty()){
            showToast("请选择事故责任部门");
            return;
        }
        if (vehiclePlateNum.isEmpty()){
            showToast("请输入车辆号牌");
            return;
        }
        if (vehicleSchoolNum.isEmpty()){
            showToast("请输入校内编号");
            return;
        }
        if (vehicleBrand.isEmpty()){
            showToast("请输入品牌");
            return;
        }
        if (vehicleModel.isEmpty()){
            showToast("请输入型号");
            return;
        }
        if (vehicleMadeDate.isEmpty()){
            showToast("请选择出厂日期");
            return;
        }
        if (vin.isEmpty()){
            showToast("请输入车架号");
            return;
        }
        if (gearBoxType.isEmpty()){
            showToast("请选择手动/自动");
            return;
        }
        if (annualInspectionDate.isEmpty()){
            showToast("请选择年检日期");
            return;
        }
        if (insuranceType.isEmpty()){
            showToast("请输入保险类型");
            return;
        }
        if (coachEmployeeNum.isEmpty()){
            showToast("请输入教练员编号");
            return;
        }
        if (coachName.isEmpty()){
            showToast("请输入教练员姓名");
            return;
        }
        if (coachPhoneNum.isEmpty()){
            showToast("请输入联系方式");
            return;
        }
        if (duty.isEmpty()){
            showToast("请选择责任");
            return;
        }
        if (payMethod.isEmpty()){
            showToast("请选择付款方式");
            return;
        }


        // A fresh record is built from the validated values; the local name shadows the field, so
        // the passed-in record is not touched.
        MySides mySides =new MySides();
        mySides.setAccidentDepartment(accidentDepartment);
        mySides.setVehiclePlateNum(vehiclePlateNum);
        mySides.setVehicleSchoolNum(vehicleSchoolNum);
        mySides.setVehicleBrand(vehicleBrand);
        mySides.setVehicleModel(vehicleModel);
        mySides.setVehicleMadeDate(vehicleMadeDate);
        mySides.setVin(vin);
        mySides.setGearBoxType(gearBoxType);
        mySides.setAnnualInspectionDate(annualInspectionDate);
        mySides.setInsuranceType(insuranceType);
        mySides.setCoachEmployeeNum(coachEmployeeNum);
        mySides.setCoachName(coachName);
        mySides.setCoachPhoneNum(coachPhoneNum);
        mySides.setDuty(duty);
        mySides.setPayMethod(payMethod);


        Intent intent =new Intent();
        Bundle bundle =new Bundle();
        // The record goes under "MYSIDES", which differs in case from the "MySides" key read in
        // loadExtraData, so the caller must read this key.
        bundle.putSerializable("MYSIDES",mySides);
        bundle.putInt("position",position);
        intent.putExtras(bundle);
        // The record is returned with the position the screen was opened with, and finish runs
        // only after every check has passed.
        setResult(RESULT_OK,intent);
        finish();



    }





}
