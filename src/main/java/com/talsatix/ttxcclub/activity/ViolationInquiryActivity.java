/*
 * Collects a licence plate, a vehicle classification and, where the chosen region asks for them,
 * frame and engine numbers, then requests a violation query and opens a detail screen with the
 * returned data. On start it requests prefix data. That response fills the province and letter
 * picker lists, the classification choices and the limit-city choices, and applies the first
 * prefix's query config. Picking a prefix applies that entry's config again. The config sets
 * vinCount and engineNumCount, which decide which inputs are shown, which checkSubmitInfo requires
 * and whether initParams sends typed values or empty strings.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ImageDialog;
import com.talsatix.ttxcclub.model.Classfication;
import com.talsatix.ttxcclub.model.LimitCityItem;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.PrefixItem;
import com.talsatix.ttxcclub.result.ResultAutoViolationQuery;
import com.talsatix.ttxcclub.result.ResultPrefixLimite;
import com.talsatix.ttxcclub.view.ClassFicationPickerView;
import com.talsatix.ttxcclub.view.LimitCityView;
import com.vallazo.common.view.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 违章查询
 */
public class ViolationInquiryActivity extends DataLoadActivity implements View.OnClickListener, ClassFicationPickerView.OnPickListener, LimitCityView.OnPickListener {
    private TextView numType;
    private TextView prefixLetter;//地级行政前缀
    private TextView prefixProvince;//省级行政前缀
    private TextView limitCity;//限行城市

    private EditText carNum;
    private EditText vinNum;
    private EditText engNum;
    private LinearLayout isEngingHind;
    private LinearLayout isVinHind;
    private LinearLayout isLimitCity;
    private View isHindVIew;

    private CheckBox check_box_comfirm;

    private ClassFicationPickerView classFicationPickerView;

    private LimitCityView limitCityView;

    private Classfication cItem;

    private int autoPlateNumId;

    private OptionsPickerView pvOptions;

    /**
     * Zero hides the frame input, skips its required check and makes initParams send an empty vin.
     * Any other value shows the input, requires it and sends its text; engineNumCount below works
     * the same way for the engine number.
     */
    private int vinCount;//车架显示状态 0 不显示
    private int engineNumCount;//发动机号显示状态 0 不显示

    private String plateNumPrefixProvince;
    private String plateNumPrefixLetter;
    private String plateNumLeft;
    private String plateNumClassfication;
    private String vin;//车架号码
    private String engineNum;//发动机号码
    private String limitCityName;

    private ArrayList<PrefixItem> plateNumPrefixItems;
    private ArrayList<Classfication> classfication;
    /**
     * Starts empty rather than null so the size() check in onClick's limit_city branch can ignore
     * taps before the prefix response arrives.
     */
    private ArrayList<LimitCityItem> limitCities = new ArrayList<>();

    /**
     * Both lists start empty so onClick can ignore prefix taps until initOptionData fills them.
     */
    private ArrayList<String> options1String = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * Starts true, so addPlateNum is sent as true unless the checkbox listener in setListener has
     * set it otherwise.
     */
    private boolean checkAdd = true;
    private Boolean usageScenario;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_violation_inquiry;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        // 查询车牌前缀
        loadData(API.GET_AUTO_AUTOPLATENUM_VIOLATION_PRENUM, true);
    }

    private void initView() {
        isHindVIew = findViewById(R.id.is_hind_view);
        isVinHind = (LinearLayout) findViewById(R.id.is_hind_vin);
        isEngingHind = (LinearLayout) findViewById(R.id.is_hind_eng);
        isLimitCity = (LinearLayout) findViewById(R.id.is_limit_city);

        // The frame and engine inputs stay hidden until a prefix config arrives and initHindView
        // decides their visibility.
        isHindVIew.setVisibility(View.GONE);
        isVinHind.setVisibility(View.GONE);
        isEngingHind.setVisibility(View.GONE);

        numType = (TextView) findViewById(R.id.num_type);
        // A default classification lets the form pass the classification check without opening the
        // picker; onPicker replaces it.
        plateNumClassfication = "小型车";
        prefixProvince = (TextView) findViewById(R.id.prefix_province);
        prefixLetter = (TextView) findViewById(R.id.prefix_letter);
        limitCity = (TextView) findViewById(R.id.limit_city);

        carNum = (EditText) findViewById(R.id.car_num);
        vinNum = (EditText) findViewById(R.id.vin_num);
        engNum = (EditText) findViewById(R.id.engine_num);
        check_box_comfirm = (CheckBox) findViewById(R.id.check_box_comfirm);

        classFicationPickerView = new ClassFicationPickerView(this, this);

        limitCityView = new LimitCityView(this, this);
    }

    private void setListener() {
        // Each id gets this activity as its listener, and onClick dispatches on the id.
        int[] res = new int[]{
                R.id.btn_back,
                R.id.select_num_type,
                R.id.add_limit,
                R.id.iv_prompt2,
                R.id.iv_prompt1,
                R.id.select_prefix,
                R.id.limit_city,
                R.id.bt_car_list
        };
        for (int id : res) {
            findViewById(id).setOnClickListener(this);
        }
        check_box_comfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkAdd = b;
            }
        });
    }

    @Override
    protected void initParams(MParam mParam) {
        // Only the violation query gets extra parameters; any other API is passed to loadData
        // unchanged. The fields read here are the ones checkSubmitInfo copied from the inputs
        // before it requested this API. If vinCount is 0, vin is sent as an empty string even when
        // the hidden input still holds text from an earlier prefix.
        switch (mParam.getApi()) {
            case POST_AUTO_VIOLATION_QUERY:
                if (vinCount == 0) {
                    mParam.addParam("vin", "");
                } else mParam.addParam("vin", vin);
                if (engineNumCount == 0) {
                    mParam.addParam("engineNum", "");
                } else mParam.addParam("engineNum", engineNum);
                mParam.addParam("plateNumPrefixProvince", plateNumPrefixProvince);
                mParam.addParam("plateNumPrefixLetter", plateNumPrefixLetter);
                mParam.addParam("plateNumLeft", plateNumLeft);
                mParam.addParam("plateNumClassfication", plateNumClassfication);
                mParam.addParam("addPlateNum", checkAdd);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        super.disposeResult(api, result);
        // A null result is skipped only after the base class has had it.
        if (result == null) return;
        switch (api) {
            case GET_AUTO_AUTOPLATENUM_VIOLATION_PRENUM:
                ResultPrefixLimite resultPrefixLimite = fromJson(result, ResultPrefixLimite.class);
                if (!resultPrefixLimite.isSuccess()) {
                    showToast(resultPrefixLimite.getFriendlyMessage());
                } else {
                    plateNumPrefixItems = resultPrefixLimite.getData().getPlateNumPrefixItems();
                    classfication = resultPrefixLimite.getData().getPlateNumClassficationOptions();
                    limitCities = resultPrefixLimite.getData().getLimitCityItems();
                    // The first letter of the first province sets the initial input visibility,
                    // matching the 0/0 default that initOptionData selects next.
                    initHindView(plateNumPrefixItems.get(0).getPlateNumPrefixList().get(0));
                    initOptionData(plateNumPrefixItems);
                }
                break;
            case POST_AUTO_VIOLATION_QUERY:
                ResultAutoViolationQuery resultAutoViolationQuery = fromJson(result, ResultAutoViolationQuery.class);
                if (!resultAutoViolationQuery.isSuccess()) {
                    showToast(resultAutoViolationQuery.getFriendlyMessage());
                } else {
                    Bundle bundle = new Bundle();
                    // The query data travels to the detail screen under the key VIOLATION.
                    bundle.putSerializable("VIOLATION", resultAutoViolationQuery.getData());
                    switchActivity(TheCarViolationInquiryDetailActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 根据车牌前缀的查询配置显示或隐藏车架号、发动机号输入区域
     */
    private void initHindView(PrefixItem.PlateNumPrefixList plateNumPrefixList) {
        // Changing the prefix changes these counts, and with them both checkSubmitInfo's required
        // fields and the values initParams sends.
        vinCount = plateNumPrefixList.getViolationQueryConfig().getVinCount();
        engineNumCount = plateNumPrefixList.getViolationQueryConfig().getEngineNumCount();
        isVinHind.setVisibility(vinCount == 0 ? View.GONE : View.VISIBLE);
        isEngingHind.setVisibility(engineNumCount == 0 ? View.GONE : View.VISIBLE);
        isHindVIew.setVisibility(engineNumCount == 0 ? View.GONE : View.VISIBLE);
        vinNum.setHint(plateNumPrefixList.getViolationQueryConfig().getVinCountInputPrompt());
        engNum.setHint(plateNumPrefixList.getViolationQueryConfig().getEngineNumCountInputPrompt());
    }

    /**
     * 初始化选择省级、地级行政前缀数据
     */
    private void initOptionData(ArrayList<PrefixItem> plateNumPrefixItems) {
        // Builds parallel lists for the two-level picker. Index i of options1String is the
        // province of plateNumPrefixItems.get(i), and options2Items.get(i) holds that province's
        // letters in list order. For example, a province at index 1 with letters A, B and C yields
        // options2Items.get(1) = [A, B, C], so picker indices map straight back into
        // plateNumPrefixItems.
        for (int i = 0; plateNumPrefixItems.size() > i; i++) {
            ArrayList<String> strings = new ArrayList<>();
            for (int j = 0; plateNumPrefixItems.get(i).getPlateNumPrefixList().size() > j; j++) {
                strings.add(plateNumPrefixItems.get(i).getPlateNumPrefixList().get(j).getPlateNumPrefixLetter());
            }
            options2Items.add(strings);
            options1String.add(plateNumPrefixItems.get(i).getPlateNumPrefixProvince());
        }
        // Defaults to the first province and its first letter, the same entry whose config
        // initHindView just applied.
        plateNumPrefixProvince = options1String.get(0);
        plateNumPrefixLetter = options2Items.get(0).get(0);
        prefixProvince.setText(plateNumPrefixProvince);
        prefixLetter.setText(plateNumPrefixLetter);
    }

    /**
     * 初始化选择省级、地级行政前缀
     */
    private void initOptionPicker() {
        // Built lazily on the first prefix tap; later taps reuse it through show() in onClick,
        // which keeps the last selection.
        pvOptions = new OptionsPickerView(this);
        pvOptions.setPicker(options1String, options2Items, true);
        pvOptions.setCyclic(false);
        pvOptions.setBtnSubmit("完成");
        pvOptions.show();
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The indices address the parallel lists built by initOptionData. Picking options1
                // = 2 and option2 = 1 takes province options1String.get(2), letter
                // options2Items.get(2).get(1), and the config of
                // plateNumPrefixItems.get(2).getPlateNumPrefixList().get(1).
                plateNumPrefixProvince = options1String.get(options1);
                plateNumPrefixLetter = options2Items.get(options1).get(option2);
                prefixProvince.setText(plateNumPrefixProvince);
                prefixLetter.setText(plateNumPrefixLetter);
                initHindView(plateNumPrefixItems.get(options1).getPlateNumPrefixList().get(option2));
            }
        });
    }

    /**
     * 检测填写信息
     */
    private void checkSubmitInfo() {
        // The inputs are copied first so initParams sends the current text. The checks run in
        // order, and the first empty value shows its toast and stops the submit. Frame and engine
        // numbers are required only when their counts are nonzero.
        plateNumLeft = carNum.getText().toString();
        vin = vinNum.getText().toString();
        engineNum = engNum.getText().toString();
        if (TextUtils.isEmpty(plateNumPrefixProvince)) {
            showToast("请选择该车户口所在的省级行政区");
            return;
        }
        if (TextUtils.isEmpty(plateNumPrefixLetter)) {
            showToast("请选择该车户口所在的地级行政区");
            return;
        }
        if (TextUtils.isEmpty(plateNumLeft)) {
            showToast("请输入车牌号");
            return;
        }
        if (TextUtils.isEmpty(plateNumClassfication)) {
            showToast("请选择车牌号所对应车型");
            return;
        }
        if (TextUtils.isEmpty(vin) && vinCount != 0) {
            showToast("请输入车架号");
            return;
        }
        if (TextUtils.isEmpty(engineNum) && engineNumCount != 0) {
            showToast("请输入发动机号");
            return;
        }
        // Reached only when every check above passed.
        loadData(API.POST_AUTO_VIOLATION_QUERY, true);
    }

    @Override
    public void onClick(View view) {
        // The soft keyboard is hidden before any click is handled, so pickers and dialogs are not
        // covered by it.
        if (getCurrentFocus() != null) hideSoftInput();
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.select_num_type:
                // 车型数据尚未加载
                if (classfication == null || classfication.size() == 0) {
                    return;
                }
                classFicationPickerView.setPickerAdapter(classfication);
                classFicationPickerView.show();
                break;
            case R.id.select_prefix:
                // Prefixes arrive with the option data. Taps are ignored until then.
                if (options1String.size() == 0) {
                    return;
                }
                if (null == pvOptions) {
                    initOptionPicker();
                } else pvOptions.show();
                break;
            case R.id.limit_city:
                // Ignores taps until the prefix response has supplied limit cities.
                if (limitCities.size() == 0) {
                    return;
                }
                limitCityView.setPickerAdapter(limitCities);
                limitCityView.show();
                break;
            case R.id.add_limit:
                checkSubmitInfo();
                break;
            case R.id.bt_car_list:
                switchActivity(TheCarListForViolationInquiryActivity.class, null);
                break;
            case R.id.iv_prompt1:
            // Both prompt icons open the same image dialog.
            case R.id.iv_prompt2:
                showVinHintDialog();
                break;
        }
    }

    private void showVinHintDialog() {
        ImageDialog dialog = new ImageDialog(this);
        dialog.show();
    }

    @Override
    public void onPicker(Classfication classfication) {
        // The option text of the picked item becomes both the shown type and the
        // plateNumClassfication value sent with the query.
        cItem = classfication;
        plateNumClassfication = cItem.getOptionText();
        numType.setText(plateNumClassfication);
    }

    @Override
    public void onSelectCity(LimitCityItem limitCityItem) {
        // The picked city's name is kept in limitCityName and shown in the limit-city field.
        limitCityName = limitCityItem.getCityName();
        limitCity.setText(limitCityName);
    }
}
