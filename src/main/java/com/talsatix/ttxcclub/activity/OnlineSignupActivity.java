/*
 * Collects an online enrollment form and turns it into a created order. init reads the intent
 * extras first, because initView uses enrollmentTemplate and extraDataShow indexes
 * enrollmentTrainPrice with mPosition. It then fires three loads for bus lines, miscellaneous
 * options and admission departments. Each loadData(API, …) request has its parameters filled in
 * initParams and its response string parsed in disposeResult, which stores the lists that the
 * ChoiceBoxView pickers show on click. The "next" button validates a snapshot of the form and
 * posts the create-order call, and a successful reply forwards the snapshot plus order data to
 * ConfirmSignupActivity.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.model.Admission;
import com.talsatix.ttxcclub.model.CerType;
import com.talsatix.ttxcclub.model.EnrollmentMiscOptions;
import com.talsatix.ttxcclub.model.EnrollmentTrainPrice;
import com.talsatix.ttxcclub.model.Lines;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.NativeNamedt;
import com.talsatix.ttxcclub.model.ResultCreateOrder;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusLines;
import com.talsatix.ttxcclub.result.AdmissionResult;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetDfssEmployee;
import com.talsatix.ttxcclub.util.ActivityUtils;
import com.talsatix.ttxcclub.view.ChoiceBoxView;

import java.util.ArrayList;

// 在线报名
public class OnlineSignupActivity extends DataLoadActivity implements
		View.OnClickListener, TextWatcher {

	/**
	 * The other four fields are looked up in checkBeforeGoNext, not initView, so they are only
	 * bound once the user taps next.
	 */
	private EditText edit_phone, edit_captcha, edit_name, edit_card,
			edit_address;
	/**
	 * Department display fields, filled from the Admission the user picks in the department
	 * picker.
	 */
	private TextView tel, toPerson, sendAdress, zhaoSheng, tv_from_name;

	/**
	 * The price views hold display strings that include the currency sign; checkBeforeGoNext reads
	 * them back as they are, and the placeholder check compares the type views against the literal
	 * placeholder text.
	 */
	private TextView btnGetCaptcha, text_accountType, text_idType,
			text_price, text_realprice, text_busLinename; // 报名金额、户口类型、证件类型、班车路线
	private ScrollView mRootScrollView;
	private EditText tv_phone; // 介绍人手机号
	private TextView tv_from, textFrom, tv_phone_1, text_preferential_amount; // 信息来源
	/**
	 * Picker results that initParams sends with the create-order request; each stays null until
	 * its picker is used or the options response preselects a value.
	 */
	private String nativeID, fchrIntroduce, cerTypeID, carTypeChoose,
			trainPriceID, accountType, idType, admissionDepartmentId,
			admissionDepartmentName;
	private LinearLayout layout_from;// 信息来源
	private String busLineID, busRoute;
	/**
	 * Form snapshot written by checkBeforeGoNext and read by initParams and switchNextActivity, so
	 * it must be taken before postApi runs.
	 */
	private String phone, captcha, name, card, price, realprice,
			jdBaiTiaoRealPrice, preferential_amount, address, referrerMobile,
			noBack, contractTemplateUrl;
	/**
	 * Toggled by the tick icons in onClick; both must be true before checkBeforeGoNext will
	 * submit.
	 */
	private boolean boolCheck, boolAgree;
	private EnrollmentTrainPrice enrollmentTrainPrice;
	private EnrollmentMiscOptions miscOptions;
	private ResultGetSchoolBusLines BusLines;
	private NativeNamedt nativeNamedt;
	private Lines lines;
	private CerType cerType;
	/**
	 * Index into the train price list from the extras; extraDataShow uses it directly with get(),
	 * so it must be within that list's bounds.
	 */
	private int mPosition; // 接收数据的位置
	private int gender; // 性别 数字
	/**
	 * Stays 0 when the extra is absent, because Bundle.getInt returns 0 for a missing key.
	 */
	private int enrollmentTemplate = 0; // 报名模板
	/**
	 * Starts as an empty string rather than null, so the equals call in afterTextChanged works
	 * before any source is picked.
	 */
	private String comeFromStr = ""; // 信息来源
	private String comeFromInfo = ""; // 信息来源信息

	private ArrayList<String> data_listAccount; // 账号下拉框数组
	private ArrayAdapter<String> arr_adapterAccount; // 适配器
	private ArrayList<String> data_listPapers; // 证件下拉框
	private ArrayList<String> data_listPapersId; // 证件下拉框
	private ArrayAdapter<String> arr_adapterPapers; // 适配器
	private ArrayList<String> data_listAccount1;
	private ArrayList<String> data_listAccount1Id;
	private ArrayAdapter<String> arr_adapterAccount1; // 适配器
	private ArrayList<String> data_listAccount2; // 练车类型名称
	private ArrayList<String> data_listAccountId;
	private ArrayList<String> data_listAccount2Id; // 练车类型ID
	private ArrayAdapter<String> arr_adapterAccount2; // 适配器
	private Spinner spinner_papers, spinner_Account, spinner_Account1;

	private ChoiceBoxView ChoiceBoxActAccountType, ChoiceBoxActIdType,
			ChoiceBoxActBusLinename, ChoiceBoxFrom; // 户口类型、证件类型、班车路线、信息来源
	private ImageView image_tick_disagree, image_tick_agree, image_checking,
			image_not_checking;
	private ChoiceBoxView ChoiceDepartment;
	/**
	 * Cleared whenever the info source changes and refilled only by a GET_DFSSEMPLOYEE response.
	 */
	private String employeeName = "";
	private String searchKey = "";

	/**
	 * Shown and hidden as opposites: mLlFrom is visible only when drivingSchoolId is 2 or
	 * enrollmentTemplate is 5, and mLlPhone is visible otherwise.
	 */
	private View mLlFrom;
	private View mLlPhone;
	/**
	 * items stays null until GET_ADMISSION succeeds, and until then the department click does
	 * nothing.
	 */
	private Admission admission;
	private ArrayList<Admission> items;

	@Override
	protected void init() {
		ActivityUtils.getInstance().pushActivity(this);
		// Must run before initView, which reads enrollmentTemplate for visibility and, through
		// extraDataShow, enrollmentTrainPrice and mPosition.
		loadExtraData();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 默认键盘不弹出
		initView();
		setListener();
		getApi();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_online_signup;
	}

	private void loadExtraData() {
		// Bound here, before the bundle check, because the posted Runnable below scrolls it.
		mRootScrollView = (ScrollView) findViewById(R.id.scroll_view);
		Bundle bundle = getIntent().getExtras();
		// With no extras, every extra-derived field keeps its default and enrollmentTrainPrice
		// stays null.
		if (bundle == null) {
			return;
		}
		enrollmentTrainPrice = (EnrollmentTrainPrice) bundle
				.getSerializable("enrollmentTrainPrice");
		mPosition = bundle.getInt("position");
		noBack = bundle.getString("noBack");

		// 加载数据
		contractTemplateUrl = bundle.getString("contractTemplateUrl"); // 协议模板
		enrollmentTemplate = bundle.getInt("enrollmentTemplate"); // 报名模板
		// A noBack value of "true" has two effects: it scrolls the form to the bottom here, and it
		// makes both back paths finish and open CarChooseActivity instead of a plain back.
		if (noBack != null && noBack.equals("true")) {
			// Posting to the main looper defers the scroll until after the current work, so the
			// content has been laid out when fullScroll runs.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mRootScrollView.fullScroll(ScrollView.FOCUS_DOWN); // 滚动到底部
				}
			});
		}
	}

	private void initView() {
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		image_tick_disagree = (ImageView) findViewById(R.id.image_tick_disagree);
		image_tick_agree = (ImageView) findViewById(R.id.image_tick_agree);
		image_not_checking = (ImageView) findViewById(R.id.image_not_checking);
		image_checking = (ImageView) findViewById(R.id.image_checking);

		btnGetCaptcha = (TextView) findViewById(R.id.verification_code);
		text_price = (TextView) findViewById(R.id.text_price);
		text_realprice = (TextView) findViewById(R.id.text_realprice);
		text_preferential_amount = (TextView) findViewById(R.id.text_preferential_amount);
		text_accountType = (TextView) findViewById(R.id.text_accountType);
		text_idType = (TextView) findViewById(R.id.text_idType);
		text_busLinename = (TextView) findViewById(R.id.text_busLinename);
		tv_phone = (EditText) findViewById(R.id.tv_phone);

		zhaoSheng = (TextView) findViewById(R.id.text_department);
		sendAdress = (TextView) findViewById(R.id.edit_address_ji);
		toPerson = (TextView) findViewById(R.id.edit_connet_per);
		tel = (TextView) findViewById(R.id.edit_phoneNum);

		// 初始化各个下拉框
		ChoiceBoxActAccountType = new ChoiceBoxView(this,
				new ChoiceBoxView.OnDrivingSchoolPickListener() {

					@Override
					public void onDrivingSchoolPick(Object object) {
						// Picking a household type also replaces fchrIntroduce, which is the URL
						// that the post-information click opens.
						nativeNamedt = (NativeNamedt) object;
						text_accountType.setText(nativeNamedt
								.getFchrNativeName());
						accountType = nativeNamedt.getFchrNativeName();
						nativeID = nativeNamedt.getFintNativeID();
						fchrIntroduce = nativeNamedt.getFchrIntroduce();
						accountType = nativeNamedt.getFchrNativeName();
					}

				});

		ChoiceBoxActIdType = new ChoiceBoxView(this,
				new ChoiceBoxView.OnDrivingSchoolPickListener() {

					@Override
					public void onDrivingSchoolPick(Object object) {
						// Both the display name and the ID of the certificate type are kept,
						// because the order request sends both.
						cerType = (CerType) object;
						text_idType.setText(cerType.getFchrCerTypeName());
						idType = cerType.getFchrCerTypeName();
						cerTypeID = cerType.getFchrCerTypeID();
					}

				});

		ChoiceBoxActBusLinename = new ChoiceBoxView(this,
				new ChoiceBoxView.OnDrivingSchoolPickListener() {

					@Override
					public void onDrivingSchoolPick(Object object) {
						// The line name is kept as busRoute for the order request and for the
						// confirmation screen.
						lines = (Lines) object;
						text_busLinename.setText(lines.getLineName());
						busLineID = lines.getSchoolBusId();
						busRoute = lines.getLineName();
					}

				});

		ChoiceDepartment = new ChoiceBoxView(this,
				new ChoiceBoxView.OnDrivingSchoolPickListener() {

					@Override
					public void onDrivingSchoolPick(Object object) {
						// One pick fills four display fields and the ID and name that the order
						// request sends.
						admission = (Admission) object;
						zhaoSheng.setText(admission.getAdmissionDepartmentName());
						sendAdress.setText(admission.getAddress());
						toPerson.setText(admission.getRecipient());
						tel.setText(admission.getPhoneNum());
						admissionDepartmentId = admission
								.getAdmissionDepartmentId();
						admissionDepartmentName = admission
								.getAdmissionDepartmentName();
					}

				});

		mLlFrom = findViewById(R.id.online_sign_up_ll_from);
		// The same condition, drivingSchoolId 2 or enrollmentTemplate 5, also decides whether
		// initParams and switchNextActivity include the info-source fields.
		mLlFrom.setVisibility(F.drivingSchoolId == 2
				|| enrollmentTemplate == 5 ? View.VISIBLE : View.GONE);
		mLlPhone = findViewById(R.id.online_sign_up_ll_phone);
		mLlPhone.setVisibility(F.drivingSchoolId == 2
				|| enrollmentTemplate == 5 ? View.GONE : View.VISIBLE);
		// 信息来源昵称
		layout_from = (LinearLayout) findViewById(R.id.layout_from);
		// Hidden until a source is picked; the source picker shows it again.
		layout_from.setVisibility(View.GONE);
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_from_name = (TextView) findViewById(R.id.tv_from_name);
		tv_phone_1 = (TextView) findViewById(R.id.tv_phone_1);
		textFrom = (TextView) findViewById(R.id.text_from);
		// Each pick clears the typed info and the looked-up employee name, so text entered for one
		// source is never submitted under another.
		ChoiceBoxFrom = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {

			@Override
			public void onDrivingSchoolPick(Object object) {
				comeFromStr = (String) object;
				textFrom.setText(comeFromStr);
				comeFromInfo = "";
				employeeName = "";
				tv_phone_1.setText(comeFromInfo);
				tv_from_name.setText(employeeName);

				// 信息来源
				if (comeFromStr.equals("员工介绍")) {
					tv_from.setText("员工编号：");
					layout_from.setVisibility(View.VISIBLE);
				} else if (comeFromStr.equals("学员介绍")) {
					tv_from.setText("介绍人手机号：");
					layout_from.setVisibility(View.VISIBLE);
				} else if (comeFromStr.equals("媒体了解")) {
					tv_from.setText("媒体名称：");
					layout_from.setVisibility(View.VISIBLE);
				} else if (comeFromStr.equals("就近报名")) {
					tv_from.setText("就近报名点：");
					layout_from.setVisibility(View.VISIBLE);
				} else if (comeFromStr.equals("其他")) {
					tv_from.setText("来源备注：");
					layout_from.setVisibility(View.VISIBLE);
				} else {
					tv_from.setText("备注：");
					layout_from.setVisibility(View.VISIBLE);
				}

				// This runs after the label chain, so picking the placeholder hides the row that
				// the final else had just shown.
				if (comeFromStr.equals("请选择") || comeFromStr == ""
						|| comeFromStr == null) {
					layout_from.setVisibility(View.GONE);
				}

			}

		});
		extraDataShow();
	}

	private void extraDataShow() {
		// 练车类型来自上一个界面传进来的参数
		data_listAccount2 = new ArrayList<String>();
		data_listAccount2Id = new ArrayList<String>();
		for (int i = 0; i < enrollmentTrainPrice.getData().getTrainPrices()
				.size(); i++) {
			data_listAccount2.add(enrollmentTrainPrice.getData()
					.getTrainPrices().get(i).getFchrTrainPriceName());
			data_listAccount2Id.add(enrollmentTrainPrice.getData()
					.getTrainPrices().get(i).getFchrTrainPriceID());
		}
		carTypeChoose = data_listAccount2.get(mPosition);
		trainPriceID = data_listAccount2Id.get(mPosition);
		// 价格显示
		text_price.setText("￥"
				+ enrollmentTrainPrice.getData().getTrainPrices()
						.get(mPosition).getFlotPrice());
		text_realprice.setText("￥"
				+ enrollmentTrainPrice.getData().getTrainPrices()
						.get(mPosition).getFlotRealPrice());
		text_preferential_amount.setText("在线支付优惠￥"
				+ enrollmentTrainPrice.getData().getTrainPrices()
						.get(mPosition).getFchrPreferentialAmount());
		// Never displayed; it is only kept so it can be forwarded to ConfirmSignupActivity.
		jdBaiTiaoRealPrice = "￥"
				+ enrollmentTrainPrice.getData().getTrainPrices()
						.get(mPosition).getJdBaiTiaoRealPrice();

	}

	private void setListener() {
		// Every ID in this array is routed to onClick, so a new clickable view needs an ID here
		// and a case in the switch.
		int[] ids = new int[] { R.id.image_tick_disagree,
				R.id.image_tick_agree, R.id.image_checking,
				R.id.image_not_checking, R.id.registration_process,
				R.id.student_learnership, R.id.post_information,
				R.id.text_from, R.id.btn_next, R.id.login_btn_back,
				R.id.verification_code, R.id.text_accountType,
				R.id.text_idType, R.id.text_busLinename, R.id.text_department };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// Typing in the source-info field drives afterTextChanged and its employee lookup.
		tv_phone_1.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built for every click but used only by the cases that open another screen.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.login_btn_back:
			// Does the same as the hardware back key in onKeyDown.
			if (noBack != null && noBack.equals("true")) {
				finish();
				switchActivity(CarChooseActivity.class, null);
			} else {
				onBackPressed();
			}
			break;
		case R.id.text_department:
			// Each picker case does nothing while its data is missing or empty, which is the state
			// before its load response arrives.
			if (items == null || items.size() == 0) {
				break;
			}
			ChoiceDepartment.setDrivingSchools(items);
			ChoiceDepartment.show();
			break;
		case R.id.text_accountType: // 户口类型
			if (miscOptions == null
					|| miscOptions.getData().getNativeNamedts().size() == 0) {
				break;
			}

			ArrayList<NativeNamedt> list = (miscOptions.getData()
					.getNativeNamedts());
			ChoiceBoxActAccountType.setDrivingSchools(list);
			ChoiceBoxActAccountType.show();
			break;
		case R.id.text_idType:
			if (miscOptions == null
					|| miscOptions.getData().getCerTypes().size() == 0) {
				break;
			}
			ArrayList<CerType> cerTypeList = (miscOptions.getData()
					.getCerTypes());
			ChoiceBoxActIdType.setDrivingSchools(cerTypeList);
			ChoiceBoxActIdType.show();
			break;
		case R.id.text_busLinename:
			if (BusLines == null
					|| BusLines.getData().getLines().size() == 0) {
				break;
			}
			ArrayList<Lines> BusLineslist = (BusLines.getData().getLines());
			ChoiceBoxActBusLinename.setDrivingSchools(BusLineslist);
			ChoiceBoxActBusLinename.show();
			break;
		case R.id.text_from: // 信息来源
			if (miscOptions == null
					|| miscOptions.getData().getComeFromOptions().size() == 0) {
				break;
			}

			ArrayList<String> comeFromList = (miscOptions.getData()
					.getComeFromOptions());
			ChoiceBoxFrom.setDrivingSchools(comeFromList);
			ChoiceBoxFrom.show();
			break;
		// The two agreement icons swap visibility: tapping the disagree icon shows the agree icon
		// and sets boolAgree to true, and tapping the agree icon reverses it.
		case R.id.image_tick_disagree: // 图标选中--不同意
			image_tick_disagree.setVisibility(View.GONE);
			image_tick_agree.setVisibility(View.VISIBLE);
			boolAgree = true;
			break;
		case R.id.image_tick_agree: // 图标选中--同意
			image_tick_agree.setVisibility(View.GONE);
			image_tick_disagree.setVisibility(View.VISIBLE);
			boolAgree = false;
			break;
		// The second pair of icons works the same way for boolCheck.
		case R.id.image_not_checking: // 图标 勾选 - 未勾选
			image_not_checking.setVisibility(View.GONE);
			image_checking.setVisibility(View.VISIBLE);
			boolCheck = true;
			break;
		case R.id.image_checking: // 图标 未勾选 - 勾选
			image_checking.setVisibility(View.GONE);
			image_not_checking.setVisibility(View.VISIBLE);
			boolCheck = false;
			break;
		case R.id.btn_next: // 下一步
			checkBeforeGoNext();
			break;
		case R.id.registration_process: // 报名流程
			bundle.putString("title", "报名流程");
			bundle.putString("stepUrl",
					"file:///android_asset/webApp/index.html#/newsDetail");
			bundle.putInt("articleType", 12);
			bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
			intent.putExtras(bundle);
			intent.setClass(this, CheckPublicityActivity.class);
			startActivity(intent);
			break;
		case R.id.student_learnership: // 学员培训协议
			// A contract template URL from the extras takes priority and returns early; otherwise
			// the built-in article page with articleType 13 is opened.
			if (contractTemplateUrl != null && !contractTemplateUrl.equals("")) {
				bundle.putString("title", "学员培训协议");
				bundle.putString("stepUrl", contractTemplateUrl);
				switchActivity(WebViewUploadPdfActivity.class, bundle);
				return;
			}
			bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
			bundle.putString("title", "学员培训协议");
			bundle.putInt("articleType", 13);
			bundle.putString("stepUrl",
					"file:///android_asset/webApp/index.html#/newsDetail");
			switchActivity(NewsWebViewActivity.class, bundle);
			break;
		case R.id.post_information: // 寄送资料
			bundle.putString("title", "寄送资料");
			// Nothing opens until fchrIntroduce is set, either by the options response
			// preselecting the first household type or by a household type pick.
			if (TextUtils.isEmpty(fchrIntroduce)) {
				return;
			}
			bundle.putString("stepUrl", fchrIntroduce);
			intent.putExtras(bundle);
			intent.setClass(this, CommonActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void checkBeforeGoNext() {
		edit_captcha = (EditText) findViewById(R.id.edit_captcha);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_card = (EditText) findViewById(R.id.edit_card);
		edit_address = (EditText) findViewById(R.id.edit_address);

		// The snapshot is read from the views before any checks, so the fields keep these values
		// even when validation stops early.
		referrerMobile = tv_phone.getText().toString(); // 介绍人手机号
		captcha = edit_captcha.getText().toString();
		name = edit_name.getText().toString();
		phone = edit_phone.getText().toString();
		card = edit_card.getText().toString();
		address = edit_address.getText().toString();
		price = text_price.getText().toString();
		realprice = text_realprice.getText().toString();
		preferential_amount = text_preferential_amount.getText().toString();
		comeFromInfo = tv_phone_1.getText().toString(); // 信息来源
		employeeName = tv_from_name.getText().toString();

		// The checks run in order and the first failure shows a toast and returns; for example, a
		// 10-digit phone passes the empty check and then stops at the length check.
		if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		if (phone.length() != 11) {
			showToast("请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(captcha)) {
			showToast("请输入确认手机号");
			return;
		}
		// The second field is a confirmation of the phone number, and it must match exactly,
		// character for character.
		if (!phone.equals(captcha)) {
			showToast("您两次输入的手机号不一致");
			return;
		}
		// The three pickers are treated as unchosen while their text still equals the placeholder;
		// the options response replaces that text by preselecting the first entries.
		if (text_accountType.getText().equals("请选择")) {
			showToast("请选择户口类型");
			return;
		}
		if (zhaoSheng.getText().equals("请选择")) {
			showToast("请选择招生分部");
			return;
		}
		if (text_idType.getText().equals("请选择")) {
			showToast("请选择证件类型");
			return;
		}
		if (TextUtils.isEmpty(card)) {
			showToast("请输入证件号码");
			return;
		}
		if (TextUtils.isEmpty(address)) {
			showToast("请输入证件地址");
			return;
		}
		if (text_busLinename.getText().equals("请选择")) {
			showToast("请选择班车路线");
			return;
		}
		// 同意学员培训协议
		if (!boolAgree) {
			showToast("请同意学员培训协议");
			return;
		}
		// 勾选 是否查看寄送资料内容
		if (!boolCheck) {
			showToast("请查看寄送资料内容");
			return;
		}

		postApi();

	}

	private void postApi() {
		loadData(API.GET_ENROLLMENT_CREATEORDER, true);
	}

	/**
	 * Bus lines, miscellaneous options and departments are requested together, and their responses
	 * fill BusLines, miscOptions and items independently.
	 */
	private void getApi() {
		loadData(API.GET_SCHOOL_BUS_LINES, true); // 班车路线
		loadData(API.GET_ENROLLMENT_MISCOPTIONS, false); // 户口类型/证件类型/信息来源
		loadData(API.GET_ADMISSION, false);
	}

	@Override
	protected void initParams(MParam param) {
		// The switch adds only the parameters for the API that is being requested, and the default
		// case adds nothing.
		switch (param.getApi()) {
		case GET_SCHOOL_BUS_LINES:
			param.addParam("apiVersion", 2);
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
		case GET_ADMISSION:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
		case GET_ENROLLMENT_MISCOPTIONS:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
		case GET_SHORT_MSG_CODE:
			// Reads the phone field as it is at request time, as set by checkBeforeGetCaptcha.
			param.addParam("phoneNum", phone);
			param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP
					.getValue());
			param.addParam("authpwd", F.authpwd);
			break;
		case GET_ENROLLMENT_CREATEORDER: // 在线报名
			param.addParam("name", name);
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			param.addParam("phoneNum", phone);
			param.addParam("nativeNamedt", accountType);
			param.addParam("nativeID", nativeID);
			param.addParam("cerTypeID", cerTypeID);
			param.addParam("cerTypeName", idType);
			param.addParam("cerNumber", card);
			param.addParam("cerAddress", address);
			param.addParam("busLineID", busLineID); // 班车路线
			param.addParam("busLineName", busRoute);
			param.addParam("trainPriceID", trainPriceID);
			param.addParam("trainPriceName", carTypeChoose);
			param.addParam("referrerMobile", referrerMobile);
			param.addParam("admissionDepartmentId", admissionDepartmentId);
			param.addParam("admissionDepartmentName", admissionDepartmentName);
			param.addParam("enrollmentTemplate", enrollmentTemplate);
			// Info-source fields are sent only under the same condition that shows mLlFrom.
			if(F.drivingSchoolId == 2 || enrollmentTemplate == 5){
				param.addParam("comeFrom", comeFromStr);
				param.addParam("comeFromInfo", comeFromInfo);
				param.addParam("employeeName", employeeName);
			}
			break;
		case GET_DFSSEMPLOYEE:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			param.addParam("employeeNumOrName", searchKey);
			break;
		default:
			break;
		}
		// Every API, including those that hit the default case, ends by handing the filled param
		// on to loadData.
		this.loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// A null response is ignored for every API, leaving the earlier state as it was.
		if (result == null) {
			return;
		}
		switch (api) {
		case GET_SCHOOL_BUS_LINES:
			// Stored as parsed, and the bus line click checks only whether its line list is empty.
			BusLines = fromJson(result, ResultGetSchoolBusLines.class);
			break;
		case GET_ADMISSION:
			AdmissionResult adResult = fromJson(result, AdmissionResult.class);
			if (!adResult.isSuccess()) {
				showToast(adResult.getFriendlyMessage());
				return;
			}
			items = adResult.getData().getItems();
			// An empty list is kept, so the department click treats it the same as not loaded.
			if (items.size() == 0) {
				return;
			}
			break;
		case GET_ENROLLMENT_MISCOPTIONS:
			miscOptions = fromJson(result, EnrollmentMiscOptions.class);
			// A response without data is cleared to null so that the picker clicks treat it as not
			// loaded.
			if (miscOptions.getData() == null) {
				miscOptions = null;
				return;
			}
			// 初始化下拉框数据
			text_accountType.setText(miscOptions.getData().getNativeNamedts()
					.get(0).getFchrNativeName());
			accountType = miscOptions.getData().getNativeNamedts().get(0)
					.getFchrNativeName(); // 户口名
			nativeID = miscOptions.getData().getNativeNamedts().get(0)
					.getFintNativeID(); // id
			fchrIntroduce = miscOptions.getData().getNativeNamedts().get(0)
					.getFchrIntroduce(); // 寄送资料
			text_idType.setText(miscOptions.getData().getCerTypes().get(0)
					.getFchrCerTypeName());
			idType = miscOptions.getData().getCerTypes().get(0)
					.getFchrCerTypeName(); // 证件类型
			cerTypeID = miscOptions.getData().getCerTypes().get(0)
					.getFchrCerTypeID();
			break;
		case GET_SHORT_MSG_CODE:
			Result smsReuslt = fromJson(result, Result.class);
			showToast(smsReuslt.getFriendlyMessage());
			if (!smsReuslt.isSuccess()) {
				return;
			}
			// The countdown starts only after a successful send, so a failed request leaves the
			// button enabled.
			startCountDownForNextSend();
			break;
		case GET_ENROLLMENT_CREATEORDER:
			ResultCreateOrder resultCreateOrder = fromJson(result,
					ResultCreateOrder.class);
			// Only status 0 moves on to the confirmation screen; any other value shows the
			// server's message and stays on the form.
			if (resultCreateOrder.getStatus() != 0) {
				showToast(resultCreateOrder.getFriendlyMessage());
				return;
			}
			switchNextActivity(resultCreateOrder);
			break;
		case GET_DFSSEMPLOYEE:
			ResultGetDfssEmployee resultGetDfssEmployee = fromJson(result, ResultGetDfssEmployee.class);
			if (!resultGetDfssEmployee.isSuccess()){
				showToast(resultGetDfssEmployee.getFriendlyMessage());
				return;
			}
			tv_from_name.setText(resultGetDfssEmployee.getData().getEmployeeName());
			break;
		default:
			break;
		}
	}

	private void switchNextActivity(ResultCreateOrder resultCreateOrder) {
		// Fields from the created order are forwarded alongside the form snapshot.
		String bdPromotion = resultCreateOrder.getData().getBdPromotion(); // 赠送金额
		String effectiveHour = resultCreateOrder.getData().getEffectiveHour(); // 有效时间段
		String expireTime = resultCreateOrder.getData().getExpireTime(); // 过期时间
		String orderId = resultCreateOrder.getData().getOrderId();
		String orderInfo = resultCreateOrder.getData().getOrderInfo(); // 描述字段

		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("phone", phone);
		bundle.putString("card", card);
		bundle.putString("address", address);
		bundle.putString("idType", idType);
		bundle.putString("carTypeChoose", carTypeChoose);
		bundle.putString("price", price);
		bundle.putString("realprice", realprice);
		bundle.putString("jdBaiTiaoRealPrice", jdBaiTiaoRealPrice);
		bundle.putString("busRoute", busRoute);
		bundle.putString("referrerMobile", referrerMobile);
		bundle.putString("bdPromotion", bdPromotion);
		bundle.putString("effectiveHour", effectiveHour);
		bundle.putString("expireTime", expireTime);
		bundle.putString("orderId", orderId);
		bundle.putString("orderInfo", orderInfo);
		bundle.putString("accountType", accountType);
		bundle.putString("admissionDepartmentName", admissionDepartmentName);
		bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
		bundle.putInt("enrollmentTemplate", 0);
		// The info-source extras are added only under the same school and template condition used
		// for the request.
		if(F.drivingSchoolId == 2 || enrollmentTemplate == 5){
			bundle.putString("comeFromStr", comeFromStr);
			bundle.putString("comeFromInfo", comeFromInfo);
			bundle.putString("employeeName", employeeName);
		}
		switchActivity(ConfirmSignupActivity.class, bundle);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the employee-introduction source triggers a lookup: each edit clears the shown
		// name, and a request is sent once the text reaches 5 characters, so typing "1234" sends
		// nothing and "12345" sends a lookup with that key.
		if (comeFromStr.equals("员工介绍")){
			searchKey = s.toString();
			tv_from_name.setText("");
			if(searchKey.length() >= 5){
				loadData(API.GET_DFSSEMPLOYEE,false);
			}
		}
	}

	/**
	 * Keeps the code button disabled during the countdown and restores its label when the
	 * countdown ends.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCaptcha.setEnabled(false);
			// Integer division gives whole seconds; 59500 ms left shows as 59 seconds.
			String lessSecond = millisUntilFinished / 1000 + "秒";
			btnGetCaptcha.setText(lessSecond + "后重试");
		}

		@Override
		public void onFinish() {
			btnGetCaptcha.setEnabled(true);
			btnGetCaptcha.setText("获取验证码");
		}

	}

	/**
	 * Requires a non-empty phone before sending the request, and initParams reads that phone value
	 * for GET_SHORT_MSG_CODE.
	 */
	private void checkBeforeGetCaptcha() {
		phone = edit_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		loadData(API.GET_SHORT_MSG_CODE, true);
	}

	protected void startCountDownForNextSend() {
		// Runs for 60000 ms with a tick every 1000 ms.
		TimeCount time = new TimeCount(60000, 1000); // 60秒倒计时
		time.start();
	}

	// 返回键设定
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 按下的如果是BACK
		// The back key follows the same noBack rule as the back button, and it returns false after
		// handling the event itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()");
			if (noBack != null && noBack.equals("true")) {
				finish();
				switchActivity(CarChooseActivity.class, null);
			} else {
				onBackPressed();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
