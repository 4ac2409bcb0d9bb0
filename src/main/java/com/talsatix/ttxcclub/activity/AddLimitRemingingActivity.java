/*
 * Lets the user add a vehicle plate or edit an existing one. At start it reads intent extras to
 * pick add or edit mode and the limit or violation scenario, fills the form, and requests the
 * option lists for plate prefixes, vehicle types and reminder cities. The picker callbacks and
 * checkSubmitInfo write the chosen values into shared string fields, and initParams copies those
 * fields into the post request. disposeResult stores the option lists from the first response and
 * closes the screen when the post succeeds.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Classfication;
import com.talsatix.ttxcclub.model.LimitCityItem;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.PrefixItem;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultPrefixLimite;
import com.talsatix.ttxcclub.view.ClassFicationPickerView;
import com.talsatix.ttxcclub.view.LimitCityView;
import com.vallazo.common.view.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 添加车辆
 */
public class AddLimitRemingingActivity extends DataLoadActivity implements View.OnClickListener, ClassFicationPickerView.OnPickListener,LimitCityView.OnPickListener{
    /**
     * The value -1 means a new vehicle. Any other value is the id of the vehicle being edited, and
     * it decides the title, the button text and whether an id is posted.
     */
    private int autoPlateNumId;
    private OptionsPickerView pvOptions;
    private ClassFicationPickerView classFicationPickerView;
    private LimitCityView limitCityView;
    private TextView limitCity,titleName,prefixProvince,prefixLetter,numType;
    private EditText carNum,engNum,vinNum;
    /**
     * options1String and options2Items are parallel lists: province i in options1String owns the
     * letter list at options2Items index i. Both are filled once, in initOptionData.
     */
    private ArrayList<String> options1String = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Read from the intent with a default of false, so a missing extra means the violation
     * scenario, which shows the VIN and engine-number rows.
     */
    private Boolean usageScenario;
    /**
     * These strings are what gets posted. They are set from the intent, from the pickers, and from
     * the text fields in checkSubmitInfo.
     */
    private String vin,engineNum,plateNumPrefixProvince,plateNumPrefixLetter,plateNumLeft,plateNumClassfication,limitCityName;
    private Button submitBut;
    private Classfication cItem;
    private ArrayList<PrefixItem> plateNumPrefixItems;
    private ArrayList<Classfication> classfication;
    /**
     * Starts as an empty list so the city picker has a list before the option response arrives.
     * The response then replaces it.
     */
    private ArrayList<LimitCityItem> limitCities=new ArrayList<>();
    private LinearLayout isVinHind,isEngingHind,isLimitCity;
    private View isHindVIew;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_limit;
    }
    @Override
    protected void init() {
        initView();
        setListener();
        // The prefix, type and city lists stay unset until this response is handled in
        // disposeResult.
        loadData(API.GET_AUTO_AUTOPLATENUM_PRENUM,true);
    }

    private void initView() {
        isHindVIew = findViewById(R.id.is_hind_view);
        isVinHind = (LinearLayout) findViewById(R.id.is_hind_vin);
        isEngingHind = (LinearLayout) findViewById(R.id.is_hind_eng);
        isLimitCity = (LinearLayout) findViewById(R.id.is_limit_city);
        submitBut = (Button) findViewById(R.id.add_limit);
        titleName = (TextView) findViewById(R.id.head_name);
        numType = (TextView) findViewById(R.id.num_type);
        prefixProvince = (TextView) findViewById(R.id.prefix_province);
        prefixLetter = (TextView) findViewById(R.id.prefix_letter);
        limitCity = (TextView) findViewById(R.id.limit_city);
        carNum = (EditText) findViewById(R.id.car_num);
        vinNum = (EditText) findViewById(R.id.vin_num);
        engNum = (EditText) findViewById(R.id.engine_num);
        Intent intent = getIntent();
        autoPlateNumId = intent.getIntExtra("autoPlateNumId",-1);
        usageScenario = intent.getBooleanExtra("usageScenario",false);
        vin = intent.getStringExtra("vin");
        engineNum = intent.getStringExtra("engineNum");
        plateNumPrefixProvince =  intent.getStringExtra("prefixProvinceStr");
        plateNumPrefixLetter =  intent.getStringExtra("prefixLetterStr");
        plateNumLeft =  intent.getStringExtra("carNumStr");
        plateNumClassfication = intent.getStringExtra("numTypeStr");
        limitCityName = intent.getStringExtra("limitCityStr");
        if (usageScenario){//  TRUE 车辆限行 FALSE 车辆违章
            isVinHind.setVisibility(View.GONE);
            isEngingHind.setVisibility(View.GONE);
            isHindVIew.setVisibility(View.GONE);
            isLimitCity.setVisibility(View.VISIBLE);
        }else {
            isVinHind.setVisibility(View.VISIBLE);
            isEngingHind.setVisibility(View.VISIBLE);
            isHindVIew.setVisibility(View.VISIBLE);
            isLimitCity.setVisibility(View.GONE);
        }
        // In edit mode every field is filled from the extras the caller passed.
        if (autoPlateNumId!=-1){//编辑
            prefixProvince.setText(plateNumPrefixProvince);
            prefixLetter.setText(plateNumPrefixLetter);
            carNum.setText(plateNumLeft);
            vinNum.setText(vin);
            engNum.setText(engineNum);
            numType.setText(plateNumClassfication);
            limitCity.setText(limitCityName);
            titleName.setText("编辑车辆");
            submitBut.setText("保存");
        }else {
            // A new vehicle starts with a preset province, letter and type label, so validation
            // passes even if the user never opens those pickers. checkSubmitInfo reads the type
            // label back as the classification.
            plateNumPrefixProvince="京";
            plateNumPrefixLetter="A";
            prefixProvince.setText(plateNumPrefixProvince);
            prefixLetter.setText(plateNumPrefixLetter);
            numType.setText("小型车");
            titleName.setText("添加车辆");
            submitBut.setText("立即添加");
        }
        // Both pickers report back through onPicker and onSelectCity on this activity.
        classFicationPickerView=new ClassFicationPickerView(this,this);
        limitCityView= new LimitCityView(this,this);
    }
    private void setListener() {
        // Every id here is handled by onClick.
        int[] ids = new int[]{
                R.id.btn_back,
                R.id.select_num_type,
                R.id.add_limit,
                R.id.select_prefix,
                R.id.limit_city
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        // Only the post request gets extra parameters. Any other API is passed on to loadData
        // unchanged.
        switch (mParam.getApi()){
            case GET_AUTO_AUTOPLATENUM_POST://添加车辆
                // Only an edit sends the id. The vin and engine number are sent for an edit and
                // for a new vehicle in the violation scenario.
                if (autoPlateNumId!=-1){//编辑
                    mParam.addParam("autoPlateNumId",autoPlateNumId);
                }
                if (autoPlateNumId!=-1 || !usageScenario){
                    mParam.addParam("vin",vin);
                    mParam.addParam("engineNum",engineNum);
                }
                // limitCityName is sent in both scenarios. When no city was picked, it holds the
                // value from the intent.
                mParam.addParam("plateNumPrefixProvince",plateNumPrefixProvince);
                mParam.addParam("plateNumPrefixLetter",plateNumPrefixLetter);
                mParam.addParam("plateNumLeft",plateNumLeft);
                mParam.addParam("plateNumClassfication",plateNumClassfication);
                mParam.addParam("limitCityName",limitCityName);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String json) {
        super.disposeResult(api, json);
        // A null response leaves nothing to parse, so neither branch runs.
        if (json == null) return;
        switch (api){
            case GET_AUTO_AUTOPLATENUM_PRENUM://车辆违章下拉数据
                ResultPrefixLimite prefixLimite = fromJson(json,ResultPrefixLimite.class);
                if (!prefixLimite.isSuccess()) {
                    showToast(prefixLimite.getFriendlyMessage());
                    return;
                }
                // The three lists are only stored here. The prefix picker is built later, on the
                // first tap of the prefix row.
                plateNumPrefixItems = prefixLimite.getData().getPlateNumPrefixItems();
                classfication = prefixLimite.getData().getPlateNumClassficationOptions();
                limitCities = prefixLimite.getData().getLimitCityItems();
                break;
            case GET_AUTO_AUTOPLATENUM_POST://添加车辆
                Result result = fromJson(json,Result.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // On success the screen closes. On failure a toast is shown and the form stays
                // open, so the user can submit again.
                finish();
                 break;
        }
    }
    /**
     * For example, two provinces with letters [A,B] and [C] produce options1String [p1,p2] and
     * options2Items [[A,B],[C]]. Calling this again would append duplicates, which is why onClick
     * only calls it while pvOptions is null.
     */
    private void initOptionData(ArrayList<PrefixItem> prefixItems){
        for (int i=0;prefixItems.size()>i;i++){
            ArrayList<String> options2String = new ArrayList<>();
            for (int j=0;prefixItems.get(i).getPlateNumPrefixList().size()>j;j++){
                options2String.add(prefixItems.get(i).getPlateNumPrefixList().get(j).getPlateNumPrefixLetter());
            }
            options2Items.add(options2String);
            options1String.add(prefixItems.get(i).getPlateNumPrefixProvince());
        }
        initOptionPicker();
    }
    private void initOptionPicker(){
        // The picker is shown as soon as it is built, because it is built in response to a tap on
        // the prefix row.
        pvOptions = new OptionsPickerView<>(this);
        pvOptions.setPicker(options1String, options2Items,true);
        pvOptions.setCyclic(false);
        pvOptions.setBtnSubmit("完成");
        pvOptions.show();
        // 选择后更新车牌省份和字母
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // options1 selects the province, and options2 indexes into that province's own
                // letter list.
                plateNumPrefixProvince = options1String.get(options1);
                plateNumPrefixLetter = options2Items.get(options1).get(options2);
                prefixProvince.setText(plateNumPrefixProvince);
                prefixLetter.setText(plateNumPrefixLetter);
            }
        });
    }

    private void checkSubmitInfo(){
        // The type comes from the label text, which holds either the preset text, the edit extra,
        // or the last picked option.
        plateNumLeft = carNum.getText().toString();
        plateNumClassfication=numType.getText().toString();
        // In the limit scenario the VIN and engine rows are hidden, so the values from the intent
        // are kept.
        if (!usageScenario){
            vin = vinNum.getText().toString();
            engineNum = engNum.getText().toString();
        }
        // The checks run in order, and the first empty value shows its toast and stops without
        // sending a request.
        if (TextUtils.isEmpty(plateNumPrefixProvince)){
            showToast("请选择该车户口所在的省级行政区");
            return;
        }
        if (TextUtils.isEmpty(plateNumPrefixLetter)){
            showToast("请选择该车户口所在的地级行政区");
            return;
        }
        if (TextUtils.isEmpty(plateNumLeft)){
            showToast("请输入车牌号");
            return;
        }
        if (TextUtils.isEmpty(plateNumClassfication)){
            showToast("请选择车牌号所对应车型");
            return;
        }
        // The reminder city is required only in the limit scenario, where its row is shown.
        if (usageScenario && TextUtils.isEmpty(limitCityName)){
            showToast("请选择提醒城市");
            return;
        }

        // The result of this post is handled by the GET_AUTO_AUTOPLATENUM_POST case in
        // disposeResult.
        loadData(API.GET_AUTO_AUTOPLATENUM_POST,true);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before a picker or the next screen is shown, but only when a view has
        // focus.
        if (getCurrentFocus() != null)
            hideSoftInput();
        switch (v.getId()){
            case R.id.add_limit://添加车辆
                checkSubmitInfo();
                break;
            case R.id.btn_back://返回
                onBackPressed();
                break;
            case R.id.select_num_type://选择车型
                // The list passed here is still null if the option response has not arrived yet.
                classFicationPickerView.setPickerAdapter(classfication);
                classFicationPickerView.show();
                break;
            case R.id.select_prefix://选择车牌省市
                // The first tap builds the picker from the loaded data, and later taps show the
                // same instance again.
                if (pvOptions==null){
                    // 前缀数据尚未加载时不创建选择器
                    if (plateNumPrefixItems != null) {
                        initOptionData(plateNumPrefixItems);
                    }
                }else {
                    pvOptions.show();
                }
                break;
            case R.id.limit_city://选择提醒城市
                // Until the option response arrives, the city picker is given the initial empty
                // list.
                limitCityView.setPickerAdapter(limitCities);
                limitCityView.show();
                break;
        }
    }
    @Override
    public void onPicker(Classfication classfication) {
        // The picked option's text becomes both the value to post and the label shown, and
        // checkSubmitInfo reads that label back.
        cItem = classfication;
        plateNumClassfication = cItem.getOptionText();
        numType.setText(plateNumClassfication);
    }

    @Override
    public void onSelectCity(LimitCityItem limitCityItem) {
        // The city name is stored for the post and also shown in the city row.
        limitCityName= limitCityItem.getCityName();
        limitCity.setText(limitCityName);
    }
}
