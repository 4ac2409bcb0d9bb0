/*
 * Shows an online enrollment form for one training price chosen on an earlier screen, checks what
 * the user enters, submits an order and then opens ConfirmSignupForGaoAnActivity. The intent
 * extras are read first, because extraDataShow takes the price at the given position from them.
 * After that, getApi starts three requests: bus lines, household and certificate options, and
 * enrollment departments. initParams adds each request's parameters by API, and disposeResult
 * parses each reply by API. Fields are shared across the activity: the ChoiceBoxView callbacks,
 * the options reply and checkBeforeGoNext write the form values, and both the create-order
 * parameters and the bundle for the confirmation screen read them.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.model.Admission;
import com.talsatix.ttxcclub.model.CerType;
import com.talsatix.ttxcclub.model.EnrollmentApplicationTypeOptions;
import com.talsatix.ttxcclub.model.EnrollmentMiscOptions;
import com.talsatix.ttxcclub.model.EnrollmentTrainPrice;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.NativeNamedt;
import com.talsatix.ttxcclub.model.ResultCreateOrder;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusLines;
import com.talsatix.ttxcclub.result.AdmissionResult;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.util.ActivityUtils;
import com.talsatix.ttxcclub.view.ChoiceBoxView;

import java.util.ArrayList;

/**
 * 在线报名
 */
public class OnlineSignupForGaoAnActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Department name label. Validation compares its text with the placeholder, and
     * checkBeforeGoNext copies it into addressee for the confirmation screen.
     */
    private TextView zhaoSheng;
    private TextView sendAdress;
    private TextView edit_postal_code;
    private TextView tel;
    private ArrayAdapter<String> arr_adapterAccount;
    private ArrayList<String> data_listAccount;
    private ArrayAdapter<String> arr_adapterAccount1;
    private ArrayList<String> data_listAccount1;
    private ArrayAdapter<String> arr_adapterAccount2;
    /**
     * data_listAccount2 and data_listAccount2Id are parallel lists built in extraDataShow, so the
     * same index gives a training price name and its id.
     */
    private ArrayList<String> data_listAccount2;
    private ArrayList<String> data_listAccount1Id;
    private ArrayList<String> data_listAccountId;
    private ArrayList<String> data_listAccount2Id;
    private ArrayAdapter<String> arr_adapterPapers;
    private ArrayList<String> data_listPapers;
    private ArrayList<String> data_listPapersId;
    private Spinner spinner_Account;
    private Spinner spinner_Account1;
    private Spinner spinner_papers;
    /**
     * Household type name, sent under the key nativeNamedt when the order is created. It is set by
     * the options reply or by the household picker.
     */
    private String accountType;
    private String idType;
    private String cerTypeID;
    /**
     * fchrIntroduce holds the page address opened by post_information. It comes from the chosen
     * household type, and when it is empty that button does nothing.
     */
    private String nativeID, fchrIntroduce;
    /**
     * Index into the training price list, taken from the "position" extra. It must be between 0
     * and size minus one, or ArrayList.get throws in extraDataShow.
     */
    private int mPosition;
    private String carTypeChoose, jsAddress;
    private String trainPriceID;
    private EnrollmentTrainPrice enrollmentTrainPrice;
    /**
     * When this is exactly "true", both the back button and the back key close this screen and
     * open CarChooseActivity instead of going back.
     */
    private String noBack;
    /**
     * Null until the options reply arrives, and set back to null if that reply has no data. The
     * picker cases in onClick test for null before calling getData.
     */
    private EnrollmentMiscOptions miscOptions;
    private Admission admission; //招生
    private NativeNamedt nativeNamedt;
    private ResultGetSchoolBusLines BusLines;
    private EnrollmentApplicationTypeOptions lines;
    private CerType cerType;
    private String name;
    private EditText edit_name;
    private EditText edit_phone;
    private EditText edit_captcha;
    private EditText edit_card;
    private EditText edit_address;
    private String ApplicationType;
    private String ApplicationTypeId;
    private String admissionDepartmentName;
    private String admissionDepartmentId;
    private String postCode;

    /**
     * Keeps 2 only when the intent has no extras bundle. Otherwise Bundle.getInt replaces it,
     * giving 0 if the key is absent.
     */
    private int enrollmentTemplate = 2;
    /**
     * Enrollment departments from the GET_ADMISSION reply. The department picker will not open
     * while this is null or empty.
     */
    private ArrayList<Admission> items;
    private TextView btnGetCaptcha;
    private EditText tv_phone;
    private EditText tv_referrer_name;
    private ScrollView mRootScrollView;
    private TextView text_idType;
    private TextView text_accountType;
    private ChoiceBoxView ChoiceBoxActAccountType;
    private TextView text_busLinename;
    private ChoiceBoxView ChoiceBoxActIdType;
    private ChoiceBoxView ChoiceBoxActBusLinename;
    private ChoiceBoxView ChoiceDepartment;
    private TextView text_preferential_amount;
    private TextView text_realprice;
    private TextView text_price;
    private String jdBaiTiaoRealPrice, addressee;

    private String phone;
    private String captcha;
    private String card;
    private String address;
    private String titleImg;
    private String title;
    private String shareTitle;
    private String content;
    private String coverImg;
    private String link;
    private int articleId;
    /**
     * Becomes true only after the user taps image_not_checking. checkBeforeGoNext refuses to go on
     * while it is false.
     */
    private boolean boolCheck;
    /**
     * Set just before each GET_ARTICLE request. initParams reads it to build the request, and the
     * reply handler puts it in the article page's bundle.
     */
    private int articleType;
    private int gender;

    private ImageView image_tick_disagree;
    private ImageView image_tick_agree;
    private ImageView image_not_checking;
    private ImageView image_checking;
    private String referrerName;
    private String referrerMobile;
    /**
     * Becomes true when the application-conditions tick is set. It is the last check in
     * checkBeforeGoNext.
     */
    private boolean boolReaded;
    private String phoneNum;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_signup_for_gaoan;
    }

    @Override
    protected void init() {
        // Pushes this activity onto ActivityUtils' stack. The order of steps matters:
        // loadExtraData must run before initView, because extraDataShow reads enrollmentTrainPrice
        // and mPosition.
        ActivityUtils.getInstance().pushActivity(this);
        loadExtraData();
        //进入时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initView();
        setListener();

    }

    private void loadExtraData() {
        // The scroll view is looked up before the bundle check, so the field is set even when
        // there are no extras. Without extras, enrollmentTrainPrice stays null.
        mRootScrollView = (ScrollView) findViewById(R.id.scroll_view);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 for a missing key, so a bundle without "enrollmentTemplate"
        // overwrites the default of 2 with 0.
        enrollmentTemplate = bundle.getInt("enrollmentTemplate");
        enrollmentTrainPrice = (EnrollmentTrainPrice) bundle.getSerializable("enrollmentTrainPrice");
        mPosition = bundle.getInt("position");
        noBack = bundle.getString("noBack");

        if (noBack != null && noBack.equals("true")) {
            // Posting to a new main-thread Handler runs the scroll after init has returned, so the
            // layout exists before the view is scrolled to the bottom.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mRootScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    private void initView() {
        // The requests are started before the views are looked up. The replies then pre-fill the
        // household and certificate labels and fill the lists that the pickers show.
        getApi();
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        image_tick_disagree = (ImageView) findViewById(R.id.image_tick_disagree);
        image_tick_agree = (ImageView) findViewById(R.id.image_tick_agree);
        image_not_checking = (ImageView) findViewById(R.id.image_not_checking);
        image_checking = (ImageView) findViewById(R.id.image_checking);
        btnGetCaptcha = (TextView) findViewById(R.id.verification_code);//获取验证码
        text_preferential_amount = (TextView) findViewById(R.id.text_preferential_amount);
        text_accountType = (TextView) findViewById(R.id.text_accountType);
        text_idType = (TextView) findViewById(R.id.text_idType);
        text_busLinename = (TextView) findViewById(R.id.text_busLinename);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_referrer_name = (EditText) findViewById(R.id.tv_referrer_name);
        zhaoSheng = (TextView) findViewById(R.id.text_department);
        sendAdress = (TextView) findViewById(R.id.edit_address_ji);
        edit_postal_code = (TextView) findViewById(R.id.edit_postal_code);
        tel = (TextView) findViewById(R.id.edit_phoneNum);
        //初始化户籍
        ChoiceBoxActAccountType = new ChoiceBoxView(
                OnlineSignupForGaoAnActivity.this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object object) {
                        // The cast needs this picker's list to hold NativeNamedt items, which is
                        // what the text_accountType case in onClick gives it.
                        nativeNamedt = (NativeNamedt) object;
                        text_accountType.setText(nativeNamedt.getFchrNativeName());
                        accountType = nativeNamedt.getFchrNativeName();
                        nativeID = nativeNamedt.getFintNativeID();
                        // Updating fchrIntroduce here means post_information opens the page for
                        // the household type that is now chosen, not the first one.
                        fchrIntroduce = nativeNamedt.getFchrIntroduce();
                    }
                });
        //初始化证件类型
        ChoiceBoxActIdType = new ChoiceBoxView(
                OnlineSignupForGaoAnActivity.this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object object) {
                        cerType = (CerType) object;
                        text_idType.setText(cerType.getFchrCerTypeName());
                        idType = cerType.getFchrCerTypeName();
                        cerTypeID = cerType.getFchrCerTypeID();
                    }
                });
        //初始化申请业务类型
        ChoiceBoxActBusLinename = new ChoiceBoxView(
                OnlineSignupForGaoAnActivity.this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object object) {
                        lines = (EnrollmentApplicationTypeOptions) object;
                        text_busLinename.setText(lines.getApplicationType());
                        ApplicationTypeId = lines.getApplicationTypeId();
                        ApplicationType = lines.getApplicationType();
                    }
                });
        //招生
        ChoiceDepartment = new ChoiceBoxView(
                OnlineSignupForGaoAnActivity.this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object object) {
                        // Picking a department fills in the recipient name, mailing address, phone
                        // and postal code. checkBeforeGoNext reads those labels back into
                        // addressee, jsAddress and phoneNum.
                        admission = (Admission) object;
                        postCode = admission.getPostCode();
                        admissionDepartmentName = admission.getAdmissionDepartmentName();
                        admissionDepartmentId = admission.getAdmissionDepartmentId();
                        zhaoSheng.setText(admission.getAdmissionDepartmentName());
                        sendAdress.setText(admission.getAddress());
                        tel.setText(admission.getPhoneNum());
                        edit_postal_code.setText(postCode);
                    }
                });
        // extraDataShow relies on enrollmentTrainPrice already being loaded from the extras.
        extraDataShow();
    }

    private void extraDataShow() {
        // Copies every training price's name and id into the parallel lists, then takes the entry
        // at mPosition. For example, with three prices and position 1, carTypeChoose and
        // trainPriceID are the second name and the second id.
        data_listAccount2 = new ArrayList<String>();
        data_listAccount2Id = new ArrayList<String>();
        for (int i = 0; i < enrollmentTrainPrice.getData().getTrainPrices().size(); i++) {
            data_listAccount2.add(enrollmentTrainPrice.getData().getTrainPrices().get(i).getFchrTrainPriceName());
            data_listAccount2Id.add(enrollmentTrainPrice.getData().getTrainPrices().get(i).getFchrTrainPriceID());
        }

        carTypeChoose = data_listAccount2.get(mPosition);
        trainPriceID = data_listAccount2Id.get(mPosition);
        // The price's preferential amount is shown after a ￥ sign; an amount of 200 shows as
        // "在线支付优惠￥200". The real price string gets the same prefix.
        text_preferential_amount.setText("在线支付优惠￥" + enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFchrPreferentialAmount());
        jdBaiTiaoRealPrice = "￥" + enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getJdBaiTiaoRealPrice();
    }

    private void setListener() {
        // Every id here must exist in the layout, or findViewById returns null and
        // setOnClickListener throws. All clicks go to onClick, which dispatches by view id.
        int[] ids = {R.id.image_tick_disagree, R.id.image_tick_agree, R.id.look_application_conditions
                , R.id.image_checking, R.id.image_not_checking, R.id.registration_process,
                R.id.student_learnership, R.id.post_information,
                R.id.btn_next, R.id.login_btn_back, R.id.verification_code
                , R.id.text_accountType, R.id.text_idType, R.id.text_busLinename, R.id.text_department};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // A new Intent and Bundle are made on every click, but only the registration_process and
        // post_information cases use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.login_btn_back:
                // Behaves the same as the back-key handling in onKeyDown.
                if (noBack != null && noBack.equals("true")) {
                    finish();
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.text_department: //招生部门
                // The department picker opens only after GET_ADMISSION has delivered a non-empty
                // list.
                if (items == null || items.size() == 0) {
                    return;
                }
                ChoiceDepartment.setDrivingSchools(items);
                ChoiceDepartment.show();
                break;
            case R.id.text_idType: //证件类型
                // When miscOptions is non-null, getData is also non-null, because disposeResult
                // sets miscOptions to null whenever the reply has no data.
                if (miscOptions == null || miscOptions.getData().getCerTypes().size() == 0) {
                    return;
                }
                ArrayList<CerType> cerTypes = miscOptions.getData().getCerTypes();
                ChoiceBoxActIdType.setDrivingSchools(cerTypes);
                ChoiceBoxActIdType.show();
                break;
            case R.id.text_busLinename: //业务类形
                // The application-type list is also checked for null before its size is read.
                if (miscOptions == null || miscOptions.getData().getEnrollmentApplicationTypeOptions() == null
                        || miscOptions.getData().getEnrollmentApplicationTypeOptions().size() == 0) {
                    return;
                }
                ArrayList<EnrollmentApplicationTypeOptions> enrollmentApplicationTypeOptions = miscOptions.getData().getEnrollmentApplicationTypeOptions();
                ChoiceBoxActBusLinename.setDrivingSchools(enrollmentApplicationTypeOptions);
                ChoiceBoxActBusLinename.show();

                break;
            case R.id.text_accountType: //户口
                if (miscOptions == null || miscOptions.getData().getNativeNamedts().size() == 0) {
                    return;
                }
                ArrayList<NativeNamedt> nativeNamedts = miscOptions.getData().getNativeNamedts();
                ChoiceBoxActAccountType.setDrivingSchools(nativeNamedts);
                ChoiceBoxActAccountType.show();
                break;
            case R.id.btn_next:
                checkBeforeGoNext();
                break;

            case R.id.look_application_conditions:
                // articleType is assigned before loadData because initParams reads this field to
                // build the GET_ARTICLE request. A reply with data then opens the article page.
                articleType = 69;
                loadData(API.GET_ARTICLE, false);
                break;
            case R.id.image_tick_disagree:
                // Each tick is a pair of images, and the visible one shows the state. Tapping
                // swaps which image is visible and sets boolReaded to match.
                image_tick_disagree.setVisibility(View.GONE);
                image_tick_agree.setVisibility(View.VISIBLE);
                boolReaded = true;
                break;
            case R.id.image_tick_agree:
                image_tick_agree.setVisibility(View.GONE);
                image_tick_disagree.setVisibility(View.VISIBLE);
                boolReaded = false;
                break;
            case R.id.image_checking:
                // The same swap pattern for the post-information check, kept in boolCheck.
                image_checking.setVisibility(View.GONE);
                image_not_checking.setVisibility(View.VISIBLE);
                boolCheck = false;
                break;
            case R.id.image_not_checking:
                image_not_checking.setVisibility(View.GONE);
                image_checking.setVisibility(View.VISIBLE);
                boolCheck = true;
                break;
            case R.id.registration_process:
                bundle.putString("title", "报名流程");
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                bundle.putInt("articleType", 12);
                // F.drivingSchoolId is cast to int for the bundle, while initParams passes it to
                // requests uncast.
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                intent.putExtras(bundle);
                intent.setClass(this, CheckPublicityActivity.class);
                startActivity(intent);
                break;
            case R.id.student_learnership:
                articleType = 68;
                loadData(API.GET_ARTICLE, false);
                break;
            case R.id.post_information:
                bundle.putString("title", "寄送资料");
                // The title is put in the bundle before this check, but when fchrIntroduce is
                // empty the method returns and no screen opens.
                if (TextUtils.isEmpty(fchrIntroduce)) {
                    return;
                }
                bundle.putString("stepUrl", fchrIntroduce);
                intent.putExtras(bundle);
                intent.setClass(this, CommonActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 检测合法性On Go Next
     */
    private void checkBeforeGoNext() {
        // All inputs and labels are copied into fields before any check, so initParams and
        // switchNextActivity use the values that were checked. The checks run in a fixed order,
        // and the first failure shows one toast and stops.
        edit_captcha = (EditText) findViewById(R.id.edit_captcha);
        edit_name = (EditText) findViewById(R.id.edit_name);
        phone = edit_phone.getText().toString();
        addressee = zhaoSheng.getText().toString();
        phoneNum = tel.getText().toString();
        jsAddress = sendAdress.getText().toString();
        edit_card = (EditText) findViewById(R.id.edit_card);
        edit_address = (EditText) findViewById(R.id.edit_address);
        referrerMobile = tv_phone.getText().toString();
        referrerName = tv_referrer_name.getText().toString();
        captcha = edit_captcha.getText().toString();
        name = edit_name.getText().toString();
        card = edit_card.getText().toString();
        address = edit_address.getText().toString();

        if (TextUtils.isEmpty(name)) {//姓名
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {//手机号
            showToast("请输入手机号");
            return;
        }
        // Only the length is checked, and it must be exactly 11 characters. For example,
        // "1380013800" has 10 and is rejected; the characters themselves are not checked.
        if (phone.length() != 11) {//手机号
            showToast("请输入正确的手机号");
            return;
        }

        // In this form edit_captcha holds the phone number typed a second time, and it must match
        // phone exactly.
        if (TextUtils.isEmpty(captcha)) {//确认手机号
            showToast("请输入确认手机号");
            return;
        }
        if (!phone.equals(captcha)) {
            showToast("您两次输入的手机号不一致");
            return;
        }

        // The options reply sets this label and the certificate label to their first entries, so
        // these placeholder checks fail only if that reply never arrived.
        if (text_accountType.getText().equals("请选择")) {//户口类型
            showToast("请选择户口类型");
            return;
        }

        if (zhaoSheng.getText().equals("请选择")) {//收件人
            showToast("请选择收件人");
            return;
        }

        // Goes on only after the post-information check image has been tapped.
        if (!boolCheck) {
            showToast("请查看寄送资料内容");
            return;
        }


        if (text_idType.getText().equals("请选择")) {//证件类型
            showToast("请选择证件类型");
            return;
        }

        if (TextUtils.isEmpty(card)) {//证件号码
            showToast("请输入证件号码");
            return;
        }

        if (TextUtils.isEmpty(address)) {//证件地址
            showToast("请输入证件地址");
            return;
        }

        if (text_busLinename.getText().equals("请选择")) {//申请业务类型
            showToast("请选择申请业务类型");
            return;
        }
        if (!boolReaded) {
            showToast("请查看申请条件");
            return;
        }
        // Every field the create-order request needs has now been set.
        postApi();
    }

    private void postApi() {
        // initParams fills this request from the fields that checkBeforeGoNext, the pickers and
        // extraDataShow set.
        loadData(API.GET_ENROLLMENT_CREATEORDER, true);
    }

    private void getApi() {
        // Starts three requests; only this first one passes true. The options and department
        // replies then feed the pickers.
        loadData(API.GET_SCHOOL_BUS_LINES, true);   //班车线路
        loadData(API.GET_ENROLLMENT_MISCOPTIONS, false);//户口 证件类型
        loadData(API.GET_ADMISSION, false);//招生部门
    }

    @Override
    protected void initParams(MParam mParam) {
        // Each API gets its own parameters, then loadData(mParam) sends the request. An API not
        // listed here is still sent, with no parameters added.
        switch (mParam.getApi()) {
            case GET_SCHOOL_BUS_LINES:
                mParam.addParam("apiVersion", 2);
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ADMISSION:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ENROLLMENT_MISCOPTIONS:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_SHORT_MSG_CODE:
                // Uses the phone field, which checkBeforeGetCaptcha sets just before it starts
                // this request.
                mParam.addParam("phoneNum", phone);
                mParam.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                mParam.addParam("authpwd", F.authpwd);
                break;
            case GET_ARTICLE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("articleType", articleType);
                break;
            case GET_ENROLLMENT_CREATEORDER:
                // Names and ids come from the picker or options fields. The referrer values are
                // not validated, so they may be empty strings.
                mParam.addParam("name", name);//名字
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("phoneNum", phone);
                mParam.addParam("nativeNamedt", accountType); //户籍名称
                mParam.addParam("nativeID", nativeID);  //户籍
                mParam.addParam("cerTypeID", cerTypeID);//证件类型号码
                mParam.addParam("cerTypeName", idType);  //证件类型
                mParam.addParam("cerNumber", card); //证件号码
                mParam.addParam("cerAddress", address);  //证件地址
                mParam.addParam("ApplicationTypeId", ApplicationTypeId); //申请业务类型号码
                mParam.addParam("ApplicationType", ApplicationType); //申请业务类型
                mParam.addParam("trainPriceID", trainPriceID); //车型选择号码
                mParam.addParam("trainPriceName", carTypeChoose);  //车型选择
                mParam.addParam("referrerMobile", referrerMobile);// 介绍人电话
                mParam.addParam("admissionDepartmentId", admissionDepartmentId);// 招生部门id
                mParam.addParam("admissionDepartmentName", admissionDepartmentName);// 招生部门名字
                mParam.addParam("enrollmentTemplate", enrollmentTemplate);// 招生模板
                mParam.addParam("referrerName", referrerName);// 介绍人姓名
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result is ignored, and the fields keep their earlier values.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_SCHOOL_BUS_LINES: //班车线路
                // The reply is only parsed and stored in BusLines.
                BusLines = fromJson(result, ResultGetSchoolBusLines.class);
                break;
            case GET_ADMISSION: //部门
                AdmissionResult tempData = fromJson(result, AdmissionResult.class);
                // On failure the server's message is shown and items keeps its earlier value.
                if (!tempData.isSuccess()) {
                    showToast(tempData.getFriendlyMessage());
                    return;
                }
                items = tempData.getData().getItems();
                if (items.size() == 0) {
                    return;
                }
                break;
            case GET_ENROLLMENT_MISCOPTIONS:
                miscOptions = fromJson(result, EnrollmentMiscOptions.class);
                // A reply without data sets miscOptions back to null, so the picker guards in
                // onClick treat the options as not loaded.
                if (miscOptions.getData() == null) {
                    miscOptions = null;
                    return;
                }
                // Picks the first household type and the first certificate type by default, so the
                // "请选择" checks pass even if the user never opens those pickers. Each list must
                // have at least one entry, or get(0) throws.
                text_accountType.setText(miscOptions.getData().getNativeNamedts().get(0).getFchrNativeName());
                accountType = miscOptions.getData().getNativeNamedts().get(0).getFchrNativeName();//获取户籍名称
                nativeID = miscOptions.getData().getNativeNamedts().get(0).getFintNativeID();
                fchrIntroduce = miscOptions.getData().getNativeNamedts().get(0).getFchrIntroduce();

                text_idType.setText(miscOptions.getData().getCerTypes().get(0).getFchrCerTypeName());
                idType = miscOptions.getData().getCerTypes().get(0).getFchrCerTypeName();//获取证件类型名称
                cerTypeID = miscOptions.getData().getCerTypes().get(0).getFchrCerTypeID();//获取证件类型id
                break;
            case GET_SHORT_MSG_CODE:
                Result codeResult = fromJson(result, Result.class);
                // The toast shows on both success and failure. The 60-second countdown starts only
                // on success.
                showToast(codeResult.getFriendlyMessage());
                if (!codeResult.isSuccess()) {
                    return;
                }
                startCountDownForNextSend();
                break;
            case GET_ARTICLE:
                ResultArticle tempData1 = fromJson(result, ResultArticle.class);
                // A failed reply shows its message but does not return. When data is present, the
                // article page still opens.
                if (!tempData1.isSuccess()) {
                    showToast(tempData1.getFriendlyMessage());
                }
                if (tempData1.getData() == null){
                    showToast("暂无数据");
                    return;
                }
                titleImg = tempData1.getData().getTitleImg();
                title = tempData1.getData().getTitle();
                // getSharedData must not be null here, since its fields are read directly.
                shareTitle = tempData1.getData().getSharedData().getTitle();
                content = tempData1.getData().getSharedData().getContent();
                coverImg = tempData1.getData().getSharedData().getCoverImg();
                link = tempData1.getData().getSharedData().getLink();
                articleId = tempData1.getData().getArticleId();


                // The article page gets the article's content, title and share data, with
                // not_show_share set to true.
                Intent intent = new Intent();
                intent.setClass(OnlineSignupForGaoAnActivity.this, NewsWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", articleId);
                bundle.putString("content", content);
                bundle.putString("title", title);
                bundle.putString("shareTitle", shareTitle);
                bundle.putString("linkUrl", link);
                bundle.putString("imgUrl", coverImg);
                bundle.putInt("articleType", articleType);
                bundle.putBoolean("not_show_share", true);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case GET_ENROLLMENT_CREATEORDER:
                ResultCreateOrder resultCreateOrder = fromJson(result, ResultCreateOrder.class);
                // A status of 0 counts as success here. Any other status shows the server message
                // and leaves the user on the form.
                if (resultCreateOrder.getStatus() != 0) {
                    showToast(resultCreateOrder.getFriendlyMessage());
                    return;
                }
                switchNextActivity(resultCreateOrder);
                break;
        }
    }

    private void switchNextActivity(ResultCreateOrder resultCreateOrder) {
        // The confirmation screen gets the values gathered in checkBeforeGoNext, the picker fields
        // and the training price name from extraDataShow.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);  //姓名
        bundle.putString("phone", phone);
        bundle.putString("accountType", accountType);
        // These three come from the department labels: recipient name, department phone and
        // mailing address.
        bundle.putString("addressee", addressee);//招生部门 收件人
        bundle.putString("phoneNum", phoneNum);  //招生部门 电话
        bundle.putString("jsAddress", jsAddress);//招生部门 邮寄

        bundle.putString("idType", idType);//证件类型
        bundle.putString("card", card); //证件号码
        bundle.putString("address", address);//证件地址

        bundle.putString("referrerName", referrerName);//介绍人姓名
        bundle.putString("referrerMobile", referrerMobile);//介绍人电话
        bundle.putString("carTypeChoose", carTypeChoose);
        bundle.putString("ApplicationType", ApplicationType);
        switchActivity(ConfirmSignupForGaoAnActivity.class, bundle);
    }

    /**
     * On Check Before Get Mobile Captcha
     */
    private void checkBeforeGetCaptcha() {
        //检测合法性
        phone = edit_phone.getText().toString();
        // Checks only that phone is not empty, unlike the 11-character rule in checkBeforeGoNext.
        // The value is kept in phone for initParams.
        if (TextUtils.isEmpty(phone)) {//手机号
            showToast("请输入手机号");
            return;
        }
        loadData(API.GET_SHORT_MSG_CODE, true);
    }

    protected void startCountDownForNextSend() {
        // Counts down 60000 ms in steps of 1000 ms, so the button stays disabled for about 60
        // seconds.
        new TimeCount(60000, 1000).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same noBack rule as login_btn_back. It returns false without
        // passing the event to super.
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

    /**
     * Disables btnGetCaptcha on each tick and shows the seconds left. onFinish enables it again
     * and restores its label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { //计时完毕时触发
            btnGetCaptcha.setEnabled(true);
            btnGetCaptcha.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程显示
            btnGetCaptcha.setEnabled(false);
            // Integer division drops the remainder. For example, 45500 ms left shows "45秒后重试".
            String txt = millisUntilFinished / 1000 + "秒";
            btnGetCaptcha.setText(txt + "后重试");
        }
    }
}
