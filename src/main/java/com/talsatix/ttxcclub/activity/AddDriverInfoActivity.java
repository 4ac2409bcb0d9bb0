/*
 * Form for adding a driver's license record or editing an existing one, chosen by the
 * autoDrivingLicenseId intent extra: -1 means add, and any other value means edit with the fields
 * prefilled from the other extras. On start it requests the province/city list. The picker built
 * from that list is created on the first tap on the city field and reused afterwards. Submitting
 * copies the typed values into fields, checks them in order and posts them. initParams fills the
 * post request from those fields, and a successful response closes the screen.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ScoreCity;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultScoreCity;
import com.vallazo.common.view.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class AddDriverInfoActivity extends DataLoadActivity implements View.OnClickListener{

    private Button btnAdd;
    private TextView titleName;
    private TextView dName,dLicenseNum,dDocumentNum,dCityName;
    private OptionsPickerView pvOptions;
    /**
     * -1 marks add mode, and in that case the id is also left out of the post parameters.
     */
    private int autoDrivingLicenseId;
    private String drivingLicenseNum;
    private String drivingDocumentNum;
    private String driverName;
    private String provinceName;
    private String provinceOrCityName;
    /**
     * Parallel picker lists: options1String holds province names, and options2Items holds, at the
     * same index, the city names of that province.
     */
    private  ArrayList<String> options1String = new ArrayList<>();
    private  ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private  ArrayList<ScoreCity.CityList> cityItems;
    private ArrayList<ScoreCity> provinceItems;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_driver;
    }
    @Override
    protected void init() {
        initView();
        setListener();

        loadData(API.GET_AUTO_AUTODRIVINGLICENSE_CITY,true);

    }

    private void initView() {
        Intent intent = getIntent();
        autoDrivingLicenseId = intent.getIntExtra("autoDrivingLicenseId",-1);

        drivingLicenseNum = intent.getStringExtra("drivingLicenseNum");
        drivingDocumentNum = intent.getStringExtra("drivingDocumentNum");
        driverName = intent.getStringExtra("driverName");

        provinceName = intent.getStringExtra("provinceName");
        provinceOrCityName = intent.getStringExtra("provinceOrCityName");

        btnAdd = (Button) findViewById(R.id.btn_add);
        titleName = (TextView) findViewById(R.id.school_shop_tv_title);

        dName = (TextView) findViewById(R.id.driver_name);
        dLicenseNum = (TextView) findViewById(R.id.driver_num);
        dDocumentNum = (TextView) findViewById(R.id.driver_archives_num);
        dCityName = (TextView) findViewById(R.id.driver_city);



        if(autoDrivingLicenseId!=-1){
            btnAdd.setText("保存");
            titleName.setText("编辑驾驶人");
            dName.setText(driverName);
            dLicenseNum.setText(drivingLicenseNum);
            dDocumentNum.setText(drivingDocumentNum);
            // A province whose entry has its own name shows once. For example, province A with
            // city A shows "A", and province A with city B shows "A B".
            if(provinceName.equals(provinceOrCityName)){
                dCityName.setText(provinceOrCityName);
            }else{
                dCityName.setText(provinceName+" "+provinceOrCityName);
            }
        }else{
            btnAdd.setText("立即添加");
            titleName.setText("添加驾驶人");
        }

    }
    private void setListener(){
        for(int resId:new int[]{R.id.btn_back,R.id.btn_add,R.id.driver_city}){
            findViewById(resId).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_AUTO_AUTODRVINGLICENCE_POST:
                // The id is sent only in edit mode, so an add request carries just the five form
                // values.
                if(autoDrivingLicenseId!=-1){
                    param.addParam("autoDrivingLicenseId", autoDrivingLicenseId);
                }
                param.addParam("drivingLicenseNum",drivingLicenseNum);
                param.addParam("drivingDocumentNum",drivingDocumentNum);
                param.addParam("driverName",driverName);
                param.addParam("provinceName",provinceName);
                param.addParam("provinceOrCityName",provinceOrCityName);
                break;
            default:
                break;
        }
        // Parameters for any other API pass through unchanged before the request goes out.
        loadData(param);
    }


    @Override
    protected void disposeResult(API api, String result) {
        // A null response is dropped silently, so neither a toast nor finish happens.
        if(result == null){
            return;
        }
        switch (api){
            case GET_AUTO_AUTODRVINGLICENCE_POST:
                Result r = fromJson(result,Result.class);
                if(r.isSuccess()){
                    finish();
                }else{
                    showToast(r.getFriendlyMessage());
                }
                break;
            case GET_AUTO_AUTODRIVINGLICENSE_CITY:
                ResultScoreCity resultScoreCity = fromJson(result,ResultScoreCity.class);
                if(resultScoreCity.isSuccess()){
                    // An empty list leaves provinceItems null, and tapping the city field then
                    // does nothing.
                    if(resultScoreCity.getData().getItems().size()>0){
                        provinceItems = resultScoreCity.getData().getItems();
                    }
                }else{
                    showToast(resultScoreCity.getFriendlyMessage());
                }
                break;
        }
    }
    private void checkSubmitInfo(){
        // The text views are read into fields first because initParams builds the post from these
        // fields, not from the views.
        drivingLicenseNum = dLicenseNum.getText().toString();
        driverName = dName.getText().toString();
        drivingDocumentNum = dDocumentNum.getText().toString();
        // Checks stop at the first empty value, in the order name, city, license number, document
        // number. The city comes from the picker or the edit extras, not from a text view.
        if(TextUtils.isEmpty(driverName)){
            showToast("请输入姓名");
        }else if(TextUtils.isEmpty(provinceOrCityName)){
            showToast("请选择驾驶证核发省市");
        }else if(TextUtils.isEmpty(drivingLicenseNum)){
            showToast("请输入驾驶证号码");
        }else if(TextUtils.isEmpty(drivingDocumentNum)){
            showToast("请输入驾驶证档案编号");
        }else{
            loadData(API.GET_AUTO_AUTODRVINGLICENCE_POST, true);
        }
    }

    private void initOptionData(ArrayList<ScoreCity> cityList) {
         ArrayList<String> options2Items_01;

        // Example: provinces [P0, P1] where P1 lists cities [C0, C1] give options1String [P0, P1]
        // and options2Items [[...], [C0, C1]], so picker indexes 1 and 1 map to P1 and C1.
        for (int i = 0; cityList.size() > i; i++) {// 遍历省份

            options2Items_01 = new ArrayList<>();//创建一个 仅有装省份下属城市的空集合 开始装 该省份下面包含的城市
            for (int j = 0; cityList.get(i).getProvinceOrCityList().size() > j; j++) {// 遍历该省份的所有城市

                options2Items_01.add(cityList.get(i).getProvinceOrCityList().get(j).getProvinceOrCityName());// 添加城市
            }
            options2Items.add(options2Items_01);// 每个省份的下属城市按省份的index存入options2Items

            options1String.add(cityList.get(i).getProvinceName());//将省份名添加在这里
        }
        // The lists are appended to, not cleared. This runs only while pvOptions is null, so they
        // are filled once.
        initOptionPicker();
    }

    private void initOptionPicker(){
        pvOptions = new OptionsPickerView(this);
        pvOptions.setPicker(options1String, options2Items,true);
        pvOptions.setCyclic(false);//是否循环
        pvOptions.setBtnSubmit("完成") ;
        pvOptions.show();
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                provinceName = options1String.get(options1);
                // options2 indexes the city list of the chosen province. For example, options1 1
                // and options2 0 give P1 and C0 in a list where P1's cities are [C0, C1].
                provinceOrCityName = options2Items.get(options1).get(options2);
                dCityName.setText(provinceOrCityName);
                // Same display rule as in edit mode, but with two spaces between province and
                // city.
                if(provinceName.equals(provinceOrCityName)){
                    dCityName.setText(provinceOrCityName);
                }else{
                    dCityName.setText(provinceName+"  "+provinceOrCityName);
                }

            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_add:
                checkSubmitInfo();
                break;
            case R.id.driver_city:
                // The picker is built from the loaded list on the first tap and only shown again
                // on later taps.
                if(pvOptions == null){
                    // 城市数据尚未加载完成时不弹出选择器
                    if(provinceItems != null){
                        initOptionData(provinceItems);
                    }
                }else{
                    pvOptions.show();
                }
                break;
        }
    }
}
