/*
 * Lets the user add or edit a vehicle for violation queries, choosing a plate prefix (province and
 * letter), a vehicle classification and an optional limit city, and typing the rest of the plate
 * plus VIN and engine number. init reads the intent extras, binds views and requests the option
 * data; disposeResult stores the prefix, classification and city lists, applies the first prefix's
 * query config and fills the prefix pickers. The pickers write the selection into shared fields,
 * and the config of the chosen prefix decides whether VIN and engine rows are shown and required.
 * The submit button validates those fields and starts the POST request, whose parameters
 * initParams builds from the same fields.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultPrefixLimite;
import com.talsatix.ttxcclub.view.ClassFicationPickerView;
import com.talsatix.ttxcclub.view.LimitCityView;
import com.vallazo.common.view.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * Acts as the click listener for its own buttons and as the pick callback for the classification
 * and limit-city pickers.
 */
public class AddViolationInquiryActivity extends DataLoadActivity implements View.OnClickListener,
		ClassFicationPickerView.OnPickListener, LimitCityView.OnPickListener {

	private Boolean usageScenario;
	private Boolean isAdd;

	/**
	 * Defaults to -1 when the extra is absent; it is only sent in edit mode.
	 */
	private int autoPlateNumId;
	private String vin;
	/**
	 * Taken from the selected prefix's violation query config; 0 hides the VIN row, skips the VIN
	 * check and sends an empty VIN. engineNumCount works the same way for the engine number.
	 */
	private int vinCount;
	private String engineNum;
	private int engineNumCount;
	/**
	 * Set to the first province and letter once option data arrives, then replaced by each picker
	 * selection.
	 */
	private String plateNumPrefixProvince;
	private String plateNumPrefixLetter;
	private String plateNumLeft;
	private String plateNumClassfication;

	private String limitCityName;

	private View isHindVIew;
	private LinearLayout isVinHind;
	private LinearLayout isEngingHind;
	private LinearLayout isLimitCity;

	private TextView titleName;
	private Button butName;
	private TextView numType;
	private TextView prefixProvince;
	private TextView prefixLetter;
	private TextView limitCity;

	private ClassFicationPickerView classFicationPickerView;
	private Classfication cItem;
	private ArrayList<Classfication> classfication;

	private ArrayList<PrefixItem> plateNumPrefixItems;

	private LimitCityView limitCityView;
	/**
	 * Starts empty so the limit-city tap check works before the server list arrives.
	 */
	private ArrayList<LimitCityItem> limitCities = new ArrayList<LimitCityItem>();

	private EditText carNum;
	private EditText vinNum;
	private EditText engNum;
	private CheckBox check_box_comfirm;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_add_violation_inquiry;
	}

	@Override
	protected void init() {
		loadExtraData();
		// 初始化View
		initView();
		// 设置监听
		setListener();
		// The response is handled in disposeResult under the same API value.
		loadData(API.GET_AUTO_AUTOPLATENUM_VIOLATION_PRENUM, true);

	}

	private void loadExtraData() {
		Intent i = getIntent();
		usageScenario = i.getBooleanExtra("usageScenario", false);
		autoPlateNumId = i.getIntExtra("autoPlateNumId", -1);
		vin = i.getStringExtra("vin");
		isAdd = i.getBooleanExtra("isAdd", false);
		engineNum = i.getStringExtra("engineNum");
	}

	private void initView() {
		titleName = (TextView) findViewById(R.id.title_name);
		butName = (Button) findViewById(R.id.add_limit);
		// isAdd only changes the title and button text here and decides below whether the fields
		// are prefilled; the same flag later decides whether autoPlateNumId is sent.
		if (isAdd) {
			titleName.setText("添加车辆");
			butName.setText("立即添加");
		} else {
			titleName.setText("编辑车辆");
			butName.setText("保存");
		}
		isHindVIew = findViewById(R.id.is_hind_view);
		isVinHind = (LinearLayout) findViewById(R.id.is_hind_vin);
		isEngingHind = (LinearLayout) findViewById(R.id.is_hind_eng);
		isLimitCity = (LinearLayout) findViewById(R.id.is_limit_city);
		// The VIN and engine rows stay hidden until a prefix config is known.
		isHindVIew.setVisibility(View.GONE);
		isVinHind.setVisibility(View.GONE);
		isEngingHind.setVisibility(View.GONE);
		numType = (TextView) findViewById(R.id.num_type);
		// Gives a default classification so the classification check passes even if the user never
		// opens that picker.
		plateNumClassfication = "小型车";
		prefixProvince = (TextView) findViewById(R.id.prefix_province);
		prefixLetter = (TextView) findViewById(R.id.prefix_letter);
		limitCity = (TextView) findViewById(R.id.limit_city);
		carNum = (EditText) findViewById(R.id.car_num);
		vinNum = (EditText) findViewById(R.id.vin_num);
		engNum = (EditText) findViewById(R.id.engine_num);
		// In edit mode only VIN and engine number are prefilled from the extras; plate fields come
		// from the option defaults and user input.
		if (!isAdd) {
			vinNum.setText(vin);
			engNum.setText(engineNum);
		}
		classFicationPickerView = new ClassFicationPickerView(this, this);
		limitCityView = new LimitCityView(this, this);

	}

	private void setListener() {
		int ids[] = new int[] { R.id.btn_back, R.id.select_num_type, R.id.add_limit, R.id.iv_prompt2,
				R.id.iv_prompt1, R.id.select_prefix, R.id.limit_city };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initParams(MParam param) {
		// Only the POST request gets extra parameters; any other API is passed on unchanged to
		// loadData.
		switch (param.getApi()) {
		case GET_AUTO_AUTOPLATENUM_POST:
			if (!isAdd) {
				param.addParam("autoPlateNumId", autoPlateNumId);
			}
			// The count, not the typed text, decides what is sent: with vinCount 0 an entered VIN
			// is replaced by an empty string.
			if (vinCount == 0) {
				param.addParam("vin", "");
			} else {
				param.addParam("vin", vin);
			}
			if (engineNumCount == 0) {
				param.addParam("engineNum", "");
			} else {
				param.addParam("engineNum", engineNum);
			}
			param.addParam("plateNumPrefixProvince", plateNumPrefixProvince);
			param.addParam("plateNumPrefixLetter", plateNumPrefixLetter);
			param.addParam("plateNumLeft", plateNumLeft);
			param.addParam("plateNumClassfication", plateNumClassfication);
			param.addParam("limitCityName", limitCityName);
			break;
		default:
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String resultStr) {
		super.disposeResult(api, resultStr);
		// The base class sees every response first; a null body stops here.
		if (resultStr == null)
			return;
		switch (api) {
		case GET_AUTO_AUTOPLATENUM_VIOLATION_PRENUM:
			ResultPrefixLimite limite=fromJson(resultStr, ResultPrefixLimite.class);
			if(!limite.isSuccess()){
				showToast(limite.getFriendlyMessage());
				return;
			}
			plateNumPrefixItems=limite.getData().getPlateNumPrefixItems();
			classfication=limite.getData().getPlateNumClassficationOptions();
			limitCities=limite.getData().getLimitCityItems();
			// Uses the first letter of the first province, matching the default selection made by
			// initOptionData, so both lists are expected to hold at least one entry.
			initHindView(plateNumPrefixItems.get(0).getPlateNumPrefixList().get(0));
			initOptionData(plateNumPrefixItems);
			break;
		case GET_AUTO_AUTOPLATENUM_POST:
			Result result=fromJson(resultStr, Result.class);
			if(!result.isSuccess()){
				showToast(result.getFriendlyMessage());return;
			}
			// On success the server message is shown and the screen stays open.
			showToast(result.getFriendlyMessage());
			break;
		default:
			break;
		}
	}

	/**
	 * Applies one prefix's query config: row visibility, the two counts used by validation and
	 * initParams, and the input hints.
	 */
	private void initHindView(PrefixItem.PlateNumPrefixList list) {
		vinCount = list.getViolationQueryConfig().getVinCount();
		engineNumCount = list.getViolationQueryConfig().getEngineNumCount();
		isVinHind.setVisibility(vinCount == 0 ? View.GONE : View.VISIBLE);
		isEngingHind.setVisibility(engineNumCount == 0 ? View.GONE : View.VISIBLE);
		isHindVIew.setVisibility(engineNumCount == 0 ? View.GONE : View.VISIBLE);
		vinNum.setHint(list.getViolationQueryConfig().getVinCountInputPrompt());
		engNum.setHint(list.getViolationQueryConfig().getEngineNumCountInputPrompt());
	}

	/**
	 * Parallel picker data: options1String[i] is the province of plateNumPrefixItems[i], and
	 * options2Items[i] holds its letters in the same order.
	 */
	private ArrayList<String> options1String = new ArrayList<>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();

	private OptionsPickerView pvOptions;

	/**
	 * Example: items [P1 with letters A, B] and [P2 with letter C] give options1String [P1, P2]
	 * and options2Items [[A, B], [C]], and the defaults become P1 and A.
	 */
	private void initOptionData(ArrayList<PrefixItem> plateNumPrefixItems) {
		for (int i = 0; plateNumPrefixItems.size() > i; i++) {
			ArrayList<String> plateLetters = new ArrayList<>();
			for (int j = 0; plateNumPrefixItems.get(i).getPlateNumPrefixList().size() > j; j++) {
				plateLetters
						.add(plateNumPrefixItems.get(i).getPlateNumPrefixList().get(j)
								.getPlateNumPrefixLetter());
			}
			options2Items.add(plateLetters);
			options1String.add(plateNumPrefixItems.get(i).getPlateNumPrefixProvince());
		}
		plateNumPrefixProvince = options1String.get(0);
		plateNumPrefixLetter = options2Items.get(0).get(0);
		prefixProvince.setText(plateNumPrefixProvince);
		prefixLetter.setText(plateNumPrefixLetter);
	}

	/**
	 * Built lazily on the first prefix tap and reused afterwards; it shows as soon as it is built.
	 */
	private void initOptionPicker() {
		pvOptions = new OptionsPickerView(this);
		pvOptions.setPicker(options1String, options2Items, true);
		pvOptions.setCyclic(false);
		pvOptions.setBtnSubmit("完成");
		pvOptions.show();
		// 监听确定选择按钮
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// The picker indices map straight back into plateNumPrefixItems because the option
				// lists were built in the same order.
				plateNumPrefixProvince = options1String.get(options1);
				plateNumPrefixLetter = options2Items.get(options1).get(option2);
				prefixProvince.setText(plateNumPrefixProvince);
				prefixLetter.setText(plateNumPrefixLetter);
				initHindView(plateNumPrefixItems.get(options1)
						.getPlateNumPrefixList().get(option2));
			}
		});
	}

	/**
	 * 校验车牌、车型、车架号和发动机号，通过后提交
	 */
	private void checkSubmitInfo() {
		// The typed text is read only at submit time, so the fields hold the last submitted values
		// for initParams.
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
		// VIN and engine number are required only when the current prefix config asks for them.
		if (TextUtils.isEmpty(vin) && vinCount != 0) {
			showToast("请输入车架号");
			return;
		}
		if (TextUtils.isEmpty(engineNum) && engineNumCount != 0) {
			showToast("请输入发动机号");
			return;
		}
		// Leads to initParams, which fills the POST parameters from the fields checked above.
		loadData(API.GET_AUTO_AUTOPLATENUM_POST, true);
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before any action so pickers and dialogs are not covered.
		if (getCurrentFocus() != null) {
			hideSoftInput();
		}
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.select_num_type:
			// Taps are ignored until the option data has been loaded.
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
			if (pvOptions == null) {
				initOptionPicker();
			} else {
				pvOptions.show();
			}
			break;
		case R.id.iv_prompt1:
		case R.id.iv_prompt2:
			showVinHintDialog();
			break;
		case R.id.add_limit:
			checkSubmitInfo();
			break;
		case R.id.limit_city:
			// No limit-city picker opens until cities exist; the city is never checked on submit.
			if (limitCities.size() == 0) {
			return;
				}
			limitCityView.setPickerAdapter(limitCities);
			limitCityView.show();
			break;
		default:
			break;
		}

	}

	private void showVinHintDialog() {
		new ImageDialog(this).show();
	}

	@Override
	public void onPicker(Classfication cItem) {
		this.cItem = cItem;
		plateNumClassfication = this.cItem.getOptionText();
		numType.setText(plateNumClassfication);
	}

	@Override
	public void onSelectCity(LimitCityItem item) {
		limitCityName = item.getCityName();
		limitCity.setText(limitCityName);

	}
}
