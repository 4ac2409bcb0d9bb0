/*
 * Collects a student's details for a group-purchase enrollment and creates the contract on the
 * server. On start it fetches the driving school's certificate types and preselects the first one;
 * the user can pick another from a choice box. Pressing next copies the form into fields, checks
 * that each is filled, and requests contract creation. Each request's parameters are filled in
 * initParams, keyed on the API, from those fields. Responses arrive in disposeResult as raw JSON.
 * A successful creation opens GroupBuyUploadPdfActivity with the new contract's URL and id. Fields
 * set before a request must still hold when initParams runs.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.CerType;
import com.talsatix.ttxcclub.model.EnrollmentMiscOptions;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetGroupCreate;
import com.talsatix.ttxcclub.view.ChoiceBoxView;

import java.util.ArrayList;

/**
 * 填写信息
 * 
 */

public class GroupStudentInformationActivity extends DataLoadActivity
		implements View.OnClickListener {

	private EditText edit_name;
	private EditText edit_phone;
	private EditText edit_card;
	private EditText edit_address;
	private TextView text_idType;
	/**
	 * Snapshots of the form taken when next is pressed; initParams reads these, not the EditTexts.
	 */
	private String name;
	private String phone;
	private String card;
	private String address;
	/**
	 * idType and cerTypeID hold the name and id of the selected certificate type. They are set
	 * from the first loaded type and overwritten when the user picks one.
	 */
	private CerType cerType;
	private String contractTemplateUrl;
	private String FchrTrainPriceName;
	private String fchrTrainPriceID;  
	private String qrCodeType;
	private String drivingSchoolId;
	private String grouponName;
	private String idType;
	private String cerTypeID;
	/**
	 * Stays null until an options response with at least one certificate type arrives.
	 */
	private EnrollmentMiscOptions miscOptions;
	private ChoiceBoxView ChoiceBoxActIdType;
	private ChoiceBoxView ChoiceBoxActAccountType;

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
		loadData(API.GET_ENROLLMENT_MISCOPTIONS, false);
	}

	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, every extra stays null and is sent as such in the create request.
		if (bundle == null) {
			return;
		}

		contractTemplateUrl = bundle.getString("contractTemplateUrl");
		FchrTrainPriceName = bundle.getString("FchrTrainPriceName");
		fchrTrainPriceID = bundle.getString("fchrTrainPriceID");
		qrCodeType = bundle.getString("qr_code_type");
		drivingSchoolId = bundle.getString("driving_school_id");
		grouponName = bundle.getString("group_on_name");
	}

	private void initView() {

		text_idType = (TextView) findViewById(R.id.text_idType);
		// The picker hands back the chosen item as an Object. Here it is always a CerType, because
		// only certificate types are ever given to this box.
		this.ChoiceBoxActIdType = new ChoiceBoxView(this,
				new ChoiceBoxView.OnDrivingSchoolPickListener() {

					@Override
					public void onDrivingSchoolPick(Object t) {
						cerType = (CerType) t;
						text_idType.setText(cerType.getFchrCerTypeName());
						idType = cerType.getFchrCerTypeName();
						cerTypeID = cerType.getFchrCerTypeID();
					}
				});
	}

	private void setListener() {
		int[] needClickIds = { R.id.login_btn_back, R.id.text_idType,
				R.id.btn_next };
		for (int id : needClickIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.login_btn_back:
			onBackPressed();
			break;

		case R.id.text_idType:
			// Taps before the options have loaded, or when the list is empty, do nothing.
			if (miscOptions == null
					|| miscOptions.getData().getCerTypes().size() == 0) {
				return;
			}
			ArrayList<CerType> cerTypes = miscOptions.getData().getCerTypes();
			this.ChoiceBoxActIdType.setDrivingSchools(cerTypes);
			this.ChoiceBoxActIdType.show();
			break;

		case R.id.btn_next:
			checkBeforeGoNext();
			break;
		}
	}

	private void checkBeforeGoNext() {
		// Views are looked up on every press. Reading their text into fields is what makes the
		// values visible to initParams.
		edit_card = (EditText) findViewById(R.id.edit_card);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_address = (EditText) findViewById(R.id.edit_address);
		name = edit_name.getText().toString();
		phone = edit_phone.getText().toString();
		card = edit_card.getText().toString();
		address = edit_address.getText().toString();

		if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		// Blocks submission while the label still shows the placeholder text. Loading options or
		// picking a type replaces that text.
		if (text_idType.getText().equals("请选择")) {
			showToast("请选择证件类型");
			return;
		}
		if (TextUtils.isEmpty(card)) {
			showToast("请输入证件号码");
			return;
		}
		if (TextUtils.isEmpty(address)) {
			showToast("请输入住址");
			return;
		}
		postApi();
	}

	private void postApi() {
		loadData(API.GET_ENROLLMENT_GROUPCONTRACT_CREATE, true);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {

		case GET_ENROLLMENT_MISCOPTIONS:
			// Both requests use the driving school id from the launching extras.
			param.addParam("drivingSchoolId", drivingSchoolId);
			break;

		case GET_ENROLLMENT_GROUPCONTRACT_CREATE:
			param.addParam("drivingSchoolId", drivingSchoolId);
			param.addParam("name", name);//姓名
			param.addParam("contactPhone", phone);//手机号
			// The certificate id and name sent always come from the same CerType, either the
			// default or the picked one.
			param.addParam("cerTypeId", cerTypeID);//证件类型id
			param.addParam("cerTypeName", idType);//证件类型名字
			param.addParam("cerNum", card);//证件号码
			param.addParam("address", address);//住址
			param.addParam("trainPriceId", fchrTrainPriceID);
			param.addParam("trainPriceName", FchrTrainPriceName);
			param.addParam("grouponName", grouponName);//拼团名字
			param.addParam("contractTemplateUrl", contractTemplateUrl);
			break;

		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String code) {
		if (code == null) {
			return;
		}

		switch (api) {

		case GET_ENROLLMENT_MISCOPTIONS:
			EnrollmentMiscOptions options = fromJson(code, EnrollmentMiscOptions.class);
			// An empty or malformed options response is ignored. miscOptions stays as before, so
			// the type picker stays inert if nothing has loaded yet.
			if (options == null || options.getData() == null
					|| options.getData().getCerTypes() == null
					|| options.getData().getCerTypes().isEmpty()) {
				return;
			}
			miscOptions = options;
			// Defaults to the first type. For example, with types [A, B], A is shown and sent
			// unless the user picks B.
			text_idType.setText(miscOptions.getData().getCerTypes().get(0)
					.getFchrCerTypeName());
			idType = miscOptions.getData().getCerTypes().get(0)
					.getFchrCerTypeName();
			cerTypeID = miscOptions.getData().getCerTypes().get(0)
					.getFchrCerTypeID();
			break;

		case GET_ENROLLMENT_GROUPCONTRACT_CREATE:

			ResultGetGroupCreate result = fromJson(code,
					ResultGetGroupCreate.class);

			// On a server-side failure the server's message is shown and the form stays for
			// correction.
			if (!result.isSuccess()) {
				showToast(result.getFriendlyMessage());
				return;
			}

			String contracturl = result.getData().getContractUrl();

			Bundle bundle = new Bundle();

			bundle.putString("contractUrl", contracturl);
			bundle.putInt("contractId", result.getData().getContractId());
			// The next screen receives the created contract's URL and id under the same keys
			// GroupSignNameActivity returns.
			switchActivity(GroupBuyUploadPdfActivity.class, bundle);

			break;

		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_group_student_information;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
