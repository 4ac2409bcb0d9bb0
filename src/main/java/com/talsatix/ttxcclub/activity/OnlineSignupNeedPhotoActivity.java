package com.talsatix.ttxcclub.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.dialog.PaymentPointDialogSingleBtn;
import com.talsatix.ttxcclub.model.Admission;
import com.talsatix.ttxcclub.model.CerType;
import com.talsatix.ttxcclub.model.EnrollmentApplicationTypeOptions;
import com.talsatix.ttxcclub.model.EnrollmentMiscOptions;
import com.talsatix.ttxcclub.model.EnrollmentTrainPrice;
import com.talsatix.ttxcclub.model.FinishTime;
import com.talsatix.ttxcclub.model.Lines;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.NativeNamedt;
import com.talsatix.ttxcclub.model.ResultCreateOrder;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusLines;
import com.talsatix.ttxcclub.model.TrainTime;
import com.talsatix.ttxcclub.result.AdmissionResult;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultDiscountAmount;
import com.talsatix.ttxcclub.result.ResultGetDfssEmployee;
import com.talsatix.ttxcclub.result.ResultGetPointPayment;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.util.ActivityUtils;
import com.talsatix.ttxcclub.view.ChoiceBoxView;
import com.talsatix.ttxcclub.view.cropperCamera.CropperCameraActivity;
import com.talsatix.ttxcclub.view.faceView.FaceCameraActivity;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.crop.Crop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 在线报名需要拍照
 */
public class OnlineSignupNeedPhotoActivity extends UploadPhotoBaseActivity implements View.OnClickListener, OnItemClickListener, TextWatcher {

    /**
     * btnGetCaptcha is the verification_code view whose text and enabled state TimeCount drives;
     * tv_from is the caption of the referral-info row, which the source picker relabels, and
     * tv_from_name shows an employee name looked up from the typed key.
     */
    private TextView btnGetCaptcha, text_price, text_realprice, text_preferential_amount, text_accountType, text_train_time, text_finish_time, text_idType, text_busLinename, zhaoSheng, sendAdress, toPerson, tel, text_motor_Type, textFrom, tv_from, tv_from_name, tv_1_photo_text,tv_juzhuka_text;

    /**
     * Each tick is a pair of images where exactly one is visible; onClick swaps the pair and
     * mirrors the state into boolNotice, boolAgree or boolCheck. iv_id_card through iv_id_card7
     * show the uploaded photos for imageType 1 through 7 in that order.
     */
    private ImageView notice_tick_disagree, notice_tick_agree, image_tick_disagree, image_tick_agree, image_not_checking, image_checking, iv_id_card, iv_id_card2, iv_id_card3, iv_id_card4, iv_id_card5, iv_id_card6, iv_id_card7;

    private Spinner spinner_Account, spinner_Account1, spinner_papers;
    private CheckBox cb_point_avail;
    /**
     * Optional rows that initView starts hidden and that are later revealed by enrollmentTemplate,
     * isMotorbike, the picked household type, the picked application type or the picked referral
     * source.
     */
    private LinearLayout layout_train_time, layout_finish_time, layout_from, layout_residence,
            layout_payment_point, layout_motor_class_photo, layout_motor_class, layout_all_photo;

    /**
     * edit_captcha, edit_name and edit_address are looked up only in checkBeforeGoNext; tv_phone
     * is the referral-info entry, and this activity is its TextWatcher.
     */
    private EditText edit_name, edit_phone, edit_card, edit_address, edit_captcha, tv_phone;
    private TextView tv_payment_point;

    /**
     * photoOptions is used for the document slots and avaPhotoOptions for the avatar slot
     * (imageType 3); both cache in memory and on disk and decode as RGB_565.
     */
    private DisplayImageOptions photoOptions, avaPhotoOptions;
    /**
     * Rebuilt on each click of the avatar slot; onItemClick compares the clicked view against it
     * by identity, so only this menu's items start the camera or gallery.
     */
    private AlertView mPhotoMenuView;

    /**
     * Most of these are copied from the views in checkBeforeGoNext just before the order is sent,
     * or from the order reply in switchNextActivity, and then forwarded to ConfirmSignupActivity.
     */
    private String noBack, usePointStr, name, phone, captcha, card, address, idType, accountType, carTypeChoose, price, realprice, preferential_amount, busRoute, bdPromotion, effectiveHour, expireTime, orderId, orderInfo, referrerMobile, jdBaiTiaoRealPrice, finishTime, trainingTimeId, finishTimeId;
    private String busLineID, admissionDepartmentId, admissionDepartmentName, trainPriceID, goodsAmount, nativeID, cerTypeID;
    /**
     * Starts empty rather than null so the equals calls in afterTextChanged work before any source
     * is picked.
     */
    private String comeFromStr = "";
    private String comeFromInfo = "";
    private String employeeName = "";
    /**
     * Employee number or name typed into tv_phone; sent as employeeNumOrName in the
     * GET_DFSSEMPLOYEE request.
     */
    private String searchKey = "";
    /**
     * boolNotice and boolAgree must both be true before checkBeforeGoNext gets past its early
     * checks; needFaceAiIdCheck routes submission through FaceCameraActivity.
     */
    private boolean boolCheck, boolNotice, boolAgree, needFaceAiIdCheck,past;
    private ScrollView mRootScrollView;
    private ArrayAdapter<String> arr_adapterAccount;
    private ArrayAdapter<String> arr_adapterAccount1;
    private ArrayAdapter<String> arr_adapterAccount2;
    private ArrayList<String> data_listAccount;
    private ArrayList<String> data_listAccountId;
    private ArrayAdapter<String> arr_adapterPapers;
    private ArrayList<String> data_listPapers;
    private ArrayList<String> data_listPapersId;
    /**
     * Rotation in degrees read from the EXIF data of the last captured photo; only 90, 180 and 270
     * lead to a rewrite of the file.
     */
    int degree;
    private ArrayList<String> data_listAccount1;
    private ArrayList<String> data_listAccount2;

    private ArrayList<String> data_listAccount1Id;
    private ArrayList<String> data_listAccount2Id;
    private PaymentPointDialogSingleBtn dialogZengJia;

    /**
     * Price list handed over by the previous screen; mPosition selects the entry this signup is
     * for.
     */
    private EnrollmentTrainPrice enrollmentTrainPrice;
    /**
     * Stays null until GET_ENROLLMENT_MISCOPTIONS returns data, and is reset to null when the
     * reply has no data, so the picker clicks in onClick return early.
     */
    private EnrollmentMiscOptions miscOptions;
    /**
     * Raw bus-line reply; the bus-line picker opens only when it holds at least one line.
     */
    private ResultGetSchoolBusLines BusLines;

    /**
     * mPosition indexes enrollmentTrainPrice's price list; isMotorbike equal to 1 turns on the
     * application-type row, the residence-permit rules and the discount lookup.
     */
    private int mPosition, isMotorbike;
    private Admission admission;
    /**
     * Service stores from GET_ADMISSION; the store picker opens only when this holds at least one
     * entry.
     */
    private ArrayList<Admission> items;
    private Lines lines;

    private NativeNamedt nativeNamedt;
    private TrainTime trainTime;
    private CerType cerType;
    private FinishTime finishTimeObj;
    private EnrollmentApplicationTypeOptions ApplicationTypelist;
    private ChoiceBoxView ChoiceBoxActAccountType, ChoicetrainTime, ChoiceFinishTime, ChoiceBoxActIdType, ChoiceBoxActBusLinename, ChoiceDepartment, ChoiceBoxFrom, ChoiceMotorClass;
    private PaymentPointDialogSingleBtn dialogSingleBtn;

    /**
     * The image fields hold the URLs returned by the upload and stay null until their slot's
     * upload finishes; checkBeforeGoNext tests them with TextUtils.isEmpty.
     */
    private String fchrTrainPriceID, contractTemplateUrl, idFrontImg, idBackImg, avatarImg, residencePermitFrontImg, residencePermitBackImg, motorbikeLicenseImg, motorbikeViceLicenseImg;
    /**
     * ApplicationTypeId starts as an empty string so every equals("2") check reads false until a
     * type is picked; fchrIntroduce is the link opened by the post_information row.
     */
    private String fchrIntroduce, ApplicationType, ApplicationTypeId = "";
    private int imageType; // 1:身份证正面 2：身份证反面 3:一寸白底照片 4: 居住证正面 5：居住证反面 6：驾驶证正本 7：驾驶证反本

    /**
     * realPrice is the list price after the online discount, motorDiscountPrice the extra discount
     * from GET_DISCOUNT_AMOUNT, and availPointEqualMoney the money value of the usable points;
     * updatePrice combines them.
     */
    private float realPrice, motorDiscountPrice, availPoint, availPointEqualMoney, jdBaiTiaoRealPriceFloat;
    private boolean usePoint;
    /**
     * enrollmentTemplate picks the form variant: the code treats 1 (training and finish times are
     * sent), 3 (no photos needed) and 4 (avatar and residence permit optional) differently.
     */
    private int gender, enrollmentTemplate;
    private String trainingTime;

    /**
     * One photo per upload round, which is why onFinishUpload reads only the first returned URL.
     */
    @Override
    protected int getMaxPhotoNum() {
        return 1;
    }

    /**
     * [页面功能]初始化操作
     */
    @Override
    protected void init() {
        // Defaults that loadExtraData may overwrite; trainingTime and finishTime start as the
        // placeholder text so they have a value if template 1 is sent without a pick.
        usePoint = false;
        enrollmentTemplate = 1;
        trainingTime = "请选择";
        finishTime = "请选择";
        needFaceAiIdCheck = false;
        past = false;

        ActivityUtils.getInstance().pushActivity(this);
        // Must run before initView, because initView and extraDataShow read enrollmentTemplate,
        // isMotorbike, mPosition and enrollmentTrainPrice set here.
        loadExtraData();
        // Keeps the soft keyboard hidden when the screen opens, even though the form starts with
        // text fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        setListener();

    }

    /**
     * [页面功能]加载上一个界面传来的数据
     */
    private void loadExtraData() {
        // Looked up here, before the extras check, so the posted scroll below has the view to act
        // on.
        mRootScrollView = (ScrollView) findViewById(R.id.scroll_view);
        Bundle extras = getIntent().getExtras();
        // Without extras the defaults from init remain, but extraDataShow still reads
        // enrollmentTrainPrice and mPosition, so the launching screen has to supply the
        // "enrollmentTrainPrice" and "position" extras.
        if (extras == null)
            return;
        enrollmentTrainPrice = (EnrollmentTrainPrice) extras.getSerializable("enrollmentTrainPrice");
        enrollmentTemplate = enrollmentTrainPrice.getData().getEnrollmentTemplate();
        needFaceAiIdCheck = enrollmentTrainPrice.getData().isNeedFaceAiIdCheck();
        mPosition = extras.getInt("position");
        contractTemplateUrl = extras.getString("contractTemplateUrl");
        noBack = extras.getString("noBack");
        if (noBack != null && noBack.equals("true")) {

            // Posting defers the scroll until after the current message, when the layout has been
            // measured; a direct call would scroll a view that has no height yet.
            new Handler().post(new Runnable() {
                public void run() {
                    mRootScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        // goodsAmount is the list price of the chosen entry and is sent in the point-balance
        // request, so the usable points depend on this entry.
        goodsAmount = enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFlotPrice();
        isMotorbike = enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getIsMotorbike();
        // fchrTrainPriceID is sent with the typed ID number in the motorbike discount request.
        fchrTrainPriceID = enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFchrTrainPriceID();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the point balance and the displayed price are refreshed
        // after returning from another screen.
        loadData(API.GET_POINTSHOP_AVAIL_PAYMENT_POINT, false);
    }

    /**
     * [页面功能]初始化视图
     */
    private void initView() {
        // Starts the bus-line, misc-option and store requests; only the bus-line request passes
        // true as the second loadData argument.
        getApi();
        edit_card = (EditText) findViewById(R.id.edit_card);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        notice_tick_disagree = (ImageView) findViewById(R.id.notice_tick_disagree);
        notice_tick_agree = (ImageView) findViewById(R.id.notice_tick_agree);
        image_tick_disagree = (ImageView) findViewById(R.id.image_tick_disagree);
        image_tick_agree = (ImageView) findViewById(R.id.image_tick_agree);
        image_not_checking = (ImageView) findViewById(R.id.image_not_checking);
        image_checking = (ImageView) findViewById(R.id.image_checking);
        btnGetCaptcha = (TextView) findViewById(R.id.verification_code);
        text_price = (TextView) findViewById(R.id.text_price);
        text_realprice = (TextView) findViewById(R.id.text_realprice);
        text_preferential_amount = (TextView) findViewById(R.id.text_preferential_amount);
        text_accountType = (TextView) findViewById(R.id.text_accountType);
        text_train_time = (TextView) findViewById(R.id.text_train_time);
        text_finish_time = (TextView) findViewById(R.id.text_finish_time);
        text_idType = (TextView) findViewById(R.id.text_idType);
        text_busLinename = (TextView) findViewById(R.id.text_busLinename);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        zhaoSheng = (TextView) findViewById(R.id.text_department);
        sendAdress = (TextView) findViewById(R.id.edit_address_ji);
        toPerson = (TextView) findViewById(R.id.edit_connet_per);
        text_motor_Type = (TextView) findViewById(R.id.text_motor_Type);
        tel = (TextView) findViewById(R.id.edit_phoneNum);
        textFrom = (TextView) findViewById(R.id.text_from);
        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_from_name = (TextView) findViewById(R.id.tv_from_name);
        layout_from = (LinearLayout) findViewById(R.id.layout_from);
        layout_payment_point = (LinearLayout) findViewById(R.id.layout_payment_point);
        layout_residence = (LinearLayout) findViewById(R.id.layout_residence);
        layout_motor_class = (LinearLayout) findViewById(R.id.layout_motor_class);
        layout_motor_class_photo = (LinearLayout) findViewById(R.id.layout_motor_class_photo);
        layout_all_photo = (LinearLayout) findViewById(R.id.layout_all_photo);
        layout_train_time = (LinearLayout) findViewById(R.id.layout_train_time);
        layout_finish_time = (LinearLayout) findViewById(R.id.layout_finish_time);
        // Every optional row starts hidden; the checks below and the picker callbacks reveal what
        // the chosen entry needs.
        layout_finish_time.setVisibility(View.GONE);
        layout_train_time.setVisibility(View.GONE);
        layout_all_photo.setVisibility(View.GONE);
        layout_motor_class_photo.setVisibility(View.GONE);
        layout_motor_class.setVisibility(View.GONE);
        layout_from.setVisibility(View.GONE);
        layout_residence.setVisibility(View.GONE);
        tv_1_photo_text=((TextView)findViewById(R.id.tv_1_photo_text));
        tv_juzhuka_text=((TextView)findViewById(R.id.tv_juzhuka_text));
        // Template 4 relabels the avatar and residence-permit captions as optional, matching
        // checkBeforeGoNext, which skips both checks for template 4.
        if (enrollmentTemplate == 4) {
            tv_1_photo_text.setText("上传一寸白底彩色照片模板（选填）");
            tv_juzhuka_text.setText("上传居住卡/居住证照片模板（选填）");
        }
        if (isMotorbike == 1) {
            layout_motor_class.setVisibility(View.VISIBLE);
        } else {
            layout_motor_class.setVisibility(View.GONE);
        }
        // At this point ApplicationTypeId is still the empty string, so the licence photo row
        // starts hidden; only ChoiceMotorClass can reveal it.
        if (ApplicationTypeId.equals("2")) {
            layout_motor_class_photo.setVisibility(View.VISIBLE);
        } else {
            layout_motor_class_photo.setVisibility(View.GONE);
        }
        // Template 3 hides every photo slot, matching checkBeforeGoNext, which skips the ID and
        // avatar checks for template 3.
        if (enrollmentTemplate == 3) {
            layout_all_photo.setVisibility(View.GONE);
        } else {
            layout_all_photo.setVisibility(View.VISIBLE);
        }
        tv_payment_point = (TextView) findViewById(R.id.tv_payment_point);
        cb_point_avail = (CheckBox) findViewById(R.id.cb_point_avail);

        // Household-type picker; besides filling the text it sets nativeID and fchrIntroduce,
        // which the order request and the post_information row use.
        ChoiceBoxActAccountType = new ChoiceBoxView(this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object drivingSchool) {
                        nativeNamedt = (NativeNamedt) drivingSchool;
                        text_accountType.setText(nativeNamedt
                                .getFchrNativeName());
                        accountType = nativeNamedt.getFchrNativeName();
                        nativeID = nativeNamedt.getFintNativeID();
                        fchrIntroduce = nativeNamedt.getFchrIntroduce();
                        accountType = nativeNamedt.getFchrNativeName();

                        //居住证模板
                        if (enrollmentTemplate == 4) {
                            if (accountType.equals("外省市")) {
                                layout_residence.setVisibility(View.VISIBLE);
                            } else {
                                layout_residence.setVisibility(View.GONE);
                            }
                        }

                        //普通居住证模板
                        else {
                            if (accountType.equals("外省市") && isMotorbike == 1) {
                                layout_residence.setVisibility(View.VISIBLE);
                            } else {
                                layout_residence.setVisibility(View.GONE);
                            }
                        }


                    }
                });

        // Training-time picker; the picked name and id are sent only when enrollmentTemplate is 1,
        // although the row itself stays hidden in the code shown.
        ChoicetrainTime = new ChoiceBoxView(this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object drivingSchool) {
                        trainTime = (TrainTime) drivingSchool;
                        text_train_time.setText(trainTime.getTrainingTime());
                        trainingTime = trainTime.getTrainingTime();
                        trainingTimeId = trainTime.getTrainingTimeId();

                    }
                });
        ChoiceFinishTime = new ChoiceBoxView(this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object drivingSchool) {
                        finishTimeObj = (FinishTime) drivingSchool;
                        text_finish_time.setText(finishTimeObj.getFinishTime());
                        finishTime = finishTimeObj.getFinishTime();
                        finishTimeId = finishTimeObj.getFinishTimeId();

                    }
                });

        // ID-type picker; the name goes into cerTypeName and the id into cerTypeID of the order.
        ChoiceBoxActIdType = new ChoiceBoxView(this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object drivingSchool) {
                        cerType = (CerType) drivingSchool;
                        text_idType.setText(cerType.getFchrCerTypeName());
                        idType = cerType.getFchrCerTypeName();
                        cerTypeID = cerType.getFchrCerTypeID();
                    }
                });
        // Bus-line picker; busLineID and busRoute stay null when nothing is picked, and are sent
        // that way.
        ChoiceBoxActBusLinename = new ChoiceBoxView(this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object drivingSchool) {
                        lines = (Lines) drivingSchool;
                        text_busLinename.setText(lines.getLineName());
                        busLineID = lines.getSchoolBusId();
                        busRoute = lines.getLineName();

                    }
                });

        // Store picker; besides the store name it fills the mailing address, recipient and phone
        // views from the picked entry, and keeps the id and name for the order.
        ChoiceDepartment = new ChoiceBoxView(this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object drivingSchool) {
                        admission = (Admission) drivingSchool;
                        zhaoSheng.setText(admission.getAdmissionDepartmentName());
                        sendAdress.setText(admission.getAddress());
                        toPerson.setText(admission.getRecipient());
                        tel.setText(admission.getPhoneNum());
                        admissionDepartmentId = admission.getAdmissionDepartmentId();
                        admissionDepartmentName = admission.getAdmissionDepartmentName();
                    }
                });
        // Referral-source picker. Each pick clears comeFromInfo, employeeName and both entry
        // views, so info typed for one source never carries over to another; the caption of the
        // info row depends on the source.
        ChoiceBoxFrom = new ChoiceBoxView(this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object drivingSchool) {
                        comeFromStr = (String) drivingSchool;
                        textFrom.setText(comeFromStr);
                        comeFromInfo = "";
                        employeeName = "";
                        tv_phone.setText(comeFromInfo);
                        tv_from_name.setText(employeeName);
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
                        // Picking the placeholder entry that onClick inserts at the top of the
                        // list hides the info row again.
                        if (comeFromStr.equals("请选择") || comeFromStr == "" || comeFromStr == null) {
                            layout_from.setVisibility(View.GONE);
                        }

                    }
                });

        // Application-type picker for motorbike entries; type id "2" reveals the two licence photo
        // slots, which then become required, and shows the requirements dialog.
        ChoiceMotorClass = new ChoiceBoxView(this,
                new ChoiceBoxView.OnDrivingSchoolPickListener() {
                    @Override
                    public void onDrivingSchoolPick(Object drivingSchool) {
                        ApplicationTypelist = (EnrollmentApplicationTypeOptions) drivingSchool;
                        text_motor_Type.setText(ApplicationTypelist
                                .getApplicationType());
                        ApplicationTypeId = ApplicationTypelist.getApplicationTypeId();
                        ApplicationType = ApplicationTypelist.getApplicationType();
                        if (ApplicationTypeId.equals("2")) {
                            layout_motor_class_photo.setVisibility(View.VISIBLE);
                            showZengJiaDialog();
                        } else {
                            layout_motor_class_photo.setVisibility(View.GONE);
                        }

                    }
                });

        // Runs after the pickers exist, and fills the price views from the chosen entry before the
        // photo views and display options are prepared.
        extraDataShow();
        initImageView();
    }

    private void initImageView() {
        iv_id_card = (ImageView) findViewById(R.id.iv_id_card);
        iv_id_card2 = (ImageView) findViewById(R.id.iv_id_card2);
        iv_id_card3 = (ImageView) findViewById(R.id.iv_id_card3);
        iv_id_card4 = (ImageView) findViewById(R.id.iv_id_card4);
        iv_id_card5 = (ImageView) findViewById(R.id.iv_id_card5);
        iv_id_card6 = (ImageView) findViewById(R.id.iv_id_card6);
        iv_id_card7 = (ImageView) findViewById(R.id.iv_id_card7);
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.car_banner_default)
                .showImageForEmptyUri(R.mipmap.car_banner_default)
                .showImageOnFail(R.mipmap.car_banner_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        avaPhotoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Builds parallel name and id lists from every price entry and then takes position mPosition
     * from both, so carTypeChoose and trainPriceID always come from the same entry.
     */
    private void extraDataShow() {
        data_listAccount2 = new ArrayList<String>();
        data_listAccount2Id = new ArrayList<String>();
        int y = 0;
        while (y < enrollmentTrainPrice.getData().getTrainPrices().size()) {
            data_listAccount2.add(enrollmentTrainPrice.getData().getTrainPrices().get(y).getFchrTrainPriceName());
            data_listAccount2Id.add(enrollmentTrainPrice.getData()
                    .getTrainPrices().get(y).getFchrTrainPriceID());
            y++;
        }
        carTypeChoose = data_listAccount2.get(mPosition);
        trainPriceID = data_listAccount2Id.get(mPosition);
        // Float.parseFloat throws on a non-numeric price string, and this runs during initView, so
        // the entry's real price must be numeric.
        realPrice=Float.parseFloat( enrollmentTrainPrice.getData()
                .getTrainPrices().get(mPosition).getFlotRealPrice());
        text_price.setText("￥"+enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFlotPrice()) ;
        // The cast drops the fraction: a real price of 3999.5 is shown as "￥3999"; updatePrice
        // rewrites this text later using the same truncation.
        text_realprice.setText("￥"+(int)realPrice);
        text_preferential_amount.setText("在线支付优惠￥"+enrollmentTrainPrice.getData()
                .getTrainPrices().get(mPosition).getFchrPreferentialAmount());
        // Unlike the displayed real price, this string keeps the float form, e.g. 3999.5 becomes
        // "￥3999.5", and it is what ConfirmSignupActivity receives.
        jdBaiTiaoRealPriceFloat=Float.valueOf(enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getJdBaiTiaoRealPrice());
        jdBaiTiaoRealPrice="￥"+jdBaiTiaoRealPriceFloat;
        text_realprice.setText("￥"+(int)realPrice);
    }

    /**
     * [页面功能]设置监听器
     */
    private void setListener() {
        // Every id here gets this activity as its click listener; each view must exist in the
        // layout, or findViewById returns null and the loop throws.
        int arr[] = {R.id.student_notice, R.id.notice_tick_disagree,
                R.id.notice_tick_agree, R.id.image_tick_disagree,
                R.id.image_tick_agree, R.id.image_checking,
                R.id.image_not_checking, R.id.registration_process,
                R.id.student_learnership, R.id.post_information, R.id.btn_next,
                R.id.login_btn_back, R.id.verification_code,
                R.id.text_accountType, R.id.text_idType,
                R.id.text_busLinename, R.id.text_department,
                R.id.text_motor_Type, R.id.rl_add_photo_container,
                R.id.iv_id_card, R.id.rl_add_photo_container2,
                R.id.iv_id_card2, R.id.rl_add_photo_container3,
                R.id.iv_id_card3, R.id.rl_add_photo_container4,
                R.id.iv_id_card4, R.id.rl_add_photo_container5,
                R.id.iv_id_card5, R.id.rl_add_photo_container6,
                R.id.iv_id_card6, R.id.rl_add_photo_container7,
                R.id.iv_id_card7, R.id.text_from,R.id.text_train_time,R.id.text_finish_time,
                R.id.btn_point_use};
        for (int id : arr) {
            findViewById(id).setOnClickListener(this);
        }
        // The activity's own afterTextChanged runs on every edit of the referral-info field,
        // driving the employee lookup.
        tv_phone.addTextChangedListener(this);
        // updatePrice receives the new state directly, so it does not matter that usePoint is
        // updated after it.
        cb_point_avail
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        updatePrice(isChecked);
                        usePoint = isChecked;
                    }
                });
        // The listener is already attached, so this recomputes the price only if the box was
        // checked; an unchecked box does not fire.
        cb_point_avail.setChecked(false);
        // For motorbike entries every edit of the ID number drops the previous discount and
        // recomputes the price, then asks for a new discount once the trimmed length is 15 or 18;
        // typing one more character after that removes the discount again.
        edit_card.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable edt) {
                if (isMotorbike == 1) {
                    motorDiscountPrice = 0;
                    updatePrice(usePoint);
                    if (edt.toString().trim().length() == 15 || edt.toString().trim().length() == 18) {
                        // card keeps the untrimmed text, which is what the discount request sends
                        // as cerNum.
                        card = edt.toString();

                        loadData(API.GET_DISCOUNT_AMOUNT, false);

                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    /**
     * [页面功能]单击事件
     *
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        // One intent and bundle serve every branch; most branches use only the bundle through
        // switchActivity, registration_process fills and starts the intent itself.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.text_motor_Type:
                // Each picker branch returns without showing anything when its options have not
                // loaded or are empty.
                if (miscOptions == null || miscOptions.getData().getEnrollmentApplicationTypeOptions() == null
                        || miscOptions.getData().getEnrollmentApplicationTypeOptions().size() == 0)
                    return;

                ArrayList<EnrollmentApplicationTypeOptions> enrollmentApplicationTypeOptions = miscOptions.getData().getEnrollmentApplicationTypeOptions();
                ChoiceMotorClass.setDrivingSchools(enrollmentApplicationTypeOptions);
                ChoiceMotorClass.show();
                break;
            case R.id.text_busLinename:
                if (BusLines == null || BusLines.getData().getLines().size() == 0)
                    return;
                ArrayList<Lines> lines = BusLines.getData().getLines();
                ChoiceBoxActBusLinename.setDrivingSchools(lines);
                ChoiceBoxActBusLinename.show();
                break;
            case R.id.text_idType:
                if (miscOptions == null || miscOptions.getData().getCerTypes().size() == 0)
                    return;
                ArrayList<CerType> cerTypes = miscOptions.getData().getCerTypes();
                ChoiceBoxActIdType.setDrivingSchools(cerTypes);
                ChoiceBoxActIdType.show();
                break;
            case R.id.text_accountType:
                if (miscOptions == null || miscOptions.getData().getNativeNamedts().size() == 0)
                    return;
                ArrayList<NativeNamedt> nativeNamedts = miscOptions.getData().getNativeNamedts();
                ChoiceBoxActAccountType.setDrivingSchools(nativeNamedts);
                ChoiceBoxActAccountType.show();
                break;
            case R.id.text_train_time:
                if (miscOptions == null || miscOptions.getData().getTrainTimeList().size() == 0)
                    return;
                ArrayList<TrainTime> trainTimeList = miscOptions.getData().getTrainTimeList();
                ChoicetrainTime.setDrivingSchools(trainTimeList);
                ChoicetrainTime.show();
                break;
            case R.id.text_finish_time:
                if (miscOptions == null || miscOptions.getData().getFinishTimeList().size() == 0)
                    return;
                ArrayList<FinishTime> finishTimeList = miscOptions.getData().getFinishTimeList();
                ChoiceFinishTime.setDrivingSchools(finishTimeList);
                ChoiceFinishTime.show();
                break;
            case R.id.text_from:
                if (miscOptions == null || miscOptions.getData().getComeFromOptions().size() == 0)
                    return;
                ArrayList<String> comeFromOptions = miscOptions.getData().getComeFromOptions();
                // The placeholder is inserted into the list held by miscOptions itself, so the
                // check against the first item prevents adding it again on later opens.
                if (!comeFromOptions.get(0).equals("请选择")) {
                    comeFromOptions.add(0, "请选择");
                }
                ChoiceBoxFrom.setDrivingSchools(comeFromOptions);
                ChoiceBoxFrom.show();
                break;
            case R.id.text_department:

                if (items == null || items.size() == 0)
                    return;
                ChoiceDepartment.setDrivingSchools(items);
                ChoiceDepartment.show();
                break;
            case R.id.student_notice:
                // The drivingSchoolId value is cast to int before it is put in the bundle;
                // articleType selects the article for the local web page.
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putString("title", "报名须知");
                bundle.putInt("articleType", 69);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(NewsWebViewActivity.class, bundle);
                break;
            case R.id.student_learnership:
                // A non-empty contract template URL opens in WebViewUploadPdfActivity; otherwise
                // the built-in agreement article opens in NewsWebViewActivity.
                if (contractTemplateUrl != null && !contractTemplateUrl.equals("")) {
                    bundle.putString("title", "学员培训协议");
                    bundle.putString("stepUrl", contractTemplateUrl);
                    switchActivity(WebViewUploadPdfActivity.class, bundle);
                    return;
                }
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putString("title", "学员培训协议");
                bundle.putInt("articleType", 13);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(NewsWebViewActivity.class, bundle);
                break;
            case R.id.registration_process:
                bundle.putString("title", "报名流程");
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                bundle.putInt("articleType", 12);
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                intent.putExtras(bundle);
                intent.setClass(OnlineSignupNeedPhotoActivity.this, CheckPublicityActivity.class);
                startActivity(intent);
                break;
            case R.id.post_information:
                bundle.putString("title", "寄送资料");
                // Only when the picked household type has an introduction link is the screen
                // opened; without one the click does nothing.
                if (!TextUtils.isEmpty(fchrIntroduce)) {
                    bundle.putString("stepUrl", fchrIntroduce);
                    intent.putExtras(bundle);
                    intent.setClass(OnlineSignupNeedPhotoActivity.this, CommonActivity.class);
                    startActivity(intent);
                    break;
                }
                return;
            case R.id.image_tick_disagree:
                image_tick_disagree.setVisibility(View.GONE);
                image_tick_agree.setVisibility(View.VISIBLE);
                boolAgree = true;
                break;
            case R.id.image_tick_agree:
                image_tick_agree.setVisibility(View.GONE);
                image_tick_disagree.setVisibility(View.VISIBLE);
                boolAgree = false;
                break;
            case R.id.image_not_checking:
                image_not_checking.setVisibility(View.GONE);
                image_checking.setVisibility(View.VISIBLE);
                boolCheck = true;
                break;
            case R.id.image_checking:
                image_checking.setVisibility(View.GONE);
                image_not_checking.setVisibility(View.VISIBLE);
                boolCheck = false;
                break;
            // The ids name the image currently shown, so clicking the visible agree tick withdraws
            // agreement and clicking the disagree tick gives it.
            case R.id.notice_tick_agree:
                notice_tick_agree.setVisibility(View.GONE);
                notice_tick_disagree.setVisibility(View.VISIBLE);
                boolNotice = false;
                break;
            case R.id.notice_tick_disagree:
                notice_tick_disagree.setVisibility(View.GONE);
                notice_tick_agree.setVisibility(View.VISIBLE);
                boolNotice = true;
                break;
            case R.id.iv_id_card:
            case R.id.rl_add_photo_container:
                // imageType is shared state: it must still name this slot when the upload
                // finishes, because onFinishUpload routes the returned URL by it.
                imageType = 1;
                showPhotoDialog();
                break;
            case R.id.iv_id_card2:
            case R.id.rl_add_photo_container2:
                imageType = 2;
                showPhotoDialog();
                break;
            case R.id.iv_id_card3:
            case R.id.rl_add_photo_container3:

                // The avatar slot uses an action sheet with camera and gallery choices, shown only
                // after the hint dialog is confirmed, instead of the sized camera used by the
                // other slots.
                mPhotoMenuView=  new AlertView(null, null, "取消", null,
                        new String[]{"拍照", "从手机选择"},
                        this, AlertView.Style.ActionSheet, this);
                imageType = 3;
                showPhotoDialog3();
                break;
            case R.id.iv_id_card4:
            case R.id.rl_add_photo_container4:
                imageType = 4;
                showPhotoDialog();
                break;
            case R.id.iv_id_card5:
            case R.id.rl_add_photo_container5:
                imageType = 5;
                showPhotoDialog();
                break;
            case R.id.iv_id_card6:
            case R.id.rl_add_photo_container6:
                imageType = 6;
                showPhotoDialog();
                break;
            case R.id.iv_id_card7:
            case R.id.rl_add_photo_container7:
                imageType = 7;
                showPhotoDialog();
                break;
            case R.id.verification_code:
                break;
            case R.id.login_btn_back:
                // When opened with noBack "true" the screen closes and opens CarChooseActivity
                // instead of the normal back step; onKeyDown repeats this rule for the hardware
                // key.
                if (noBack != null && noBack.equals("true")) {
                    this.finish();
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.btn_next:
                checkBeforeGoNext();
                break;
            case R.id.btn_point_use:
                showPointUseDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 下一步之前先进行用户输入验证
     */
    private void checkBeforeGoNext() {
        // These three views are looked up here on each submit rather than in initView.
        edit_captcha = (EditText) findViewById(R.id.edit_captcha);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_address = (EditText) findViewById(R.id.edit_address);
        referrerMobile = tv_phone.getText().toString();
        captcha = edit_captcha.getText().toString();
        name = edit_name.getText().toString();
        phone = edit_phone.getText().toString();
        card = edit_card.getText().toString();
        address = edit_address.getText().toString();
        price = text_price.getText().toString();
        realprice = text_realprice.getText().toString();
        preferential_amount = text_preferential_amount.getText().toString();
        // comeFromInfo and referrerMobile both copy the referral-info field; only comeFromInfo is
        // sent with the order.
        comeFromInfo = tv_phone.getText().toString();
        employeeName = tv_from_name.getText().toString();
        // Checks run in a fixed order and the first failure shows its toast and stops; only when
        // all pass does the face check or the order request start.
        if (text_motor_Type.getText().equals("请选择") && isMotorbike == 1) {
            showToast("请选择业务申请类型");
            return;
        }
        if (!boolNotice) {
            showToast("请同意报名须知");
            return;
        }
        if (!boolAgree) {
            showToast("请同意学员培训协议");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // Only the length is checked, so any 11 characters pass; the confirm field must then match
        // exactly.
        if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            showToast("请输入确认手机号");
            return;
        }
        // edit_captcha holds a second entry of the phone number; its toast asks for the confirm
        // number and it must equal the first entry character for character.
        if (!phone.equals(captcha)) {
            showToast("您两次输入的手机号不一致");
            return;
        }
        // The placeholder text counts as not chosen; disposeResult normally replaces it with the
        // first household and ID types when the options load.
        if (text_accountType.getText().equals("请选择")) {
            showToast("请选择户口类型");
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
        // Template 3 needs no ID photos; every other template needs both sides.
        if (TextUtils.isEmpty(idFrontImg) && enrollmentTemplate != 3) {
            showToast("请上传身份证正面照片");
            return;
        }
        if (TextUtils.isEmpty(idBackImg) && enrollmentTemplate != 3) {
            showToast("请上传身份证反面照片");
            return;
        }
        // Residence-permit photos are required only for an out-of-province household type on a
        // motorbike entry, and never for template 4, where they are optional.
        if (accountType.equals("外省市") && isMotorbike == 1 && TextUtils.isEmpty(residencePermitFrontImg) && enrollmentTemplate != 4) {
            showToast("请上传居住卡正面照片");
            return;
        }
        if (accountType.equals("外省市") && isMotorbike == 1 && TextUtils.isEmpty(residencePermitBackImg) && enrollmentTemplate != 4) {
            showToast("请上传居住卡反面照片");
            return;
        }
        // The white-background avatar is required except for templates 3 and 4.
        if (TextUtils.isEmpty(avatarImg) && enrollmentTemplate != 3 && enrollmentTemplate != 4) {
            showToast("请上传一寸白底彩色照片");
            return;
        }
        // The two licence photos are required only when application type "2" was picked, which
        // only a motorbike entry can do.
        if (TextUtils.isEmpty(motorbikeLicenseImg) && ApplicationTypeId.equals("2")) {
            showToast("请上传驾驶证正本");
            return;
        }
        if (TextUtils.isEmpty(motorbikeViceLicenseImg) && ApplicationTypeId.equals("2")) {
            showToast("请上传驾驶证反本");
            return;
        }
        if (zhaoSheng.getText().equals("请选择")) {
            showToast("请选择服务门店");
            return;
        }
        // With face checking on, FaceCameraActivity gets the name and ID number, and the order is
        // sent from onActivityResult only if it reports "past" as true.
        if (needFaceAiIdCheck) {
            Bundle bundle=new Bundle();
            bundle.putString("name",name);
            bundle.putString("idNum",card);
            switchActivityForResult(FaceCameraActivity.class,RequestCode.FACE_PHOTO,bundle);
        } else {
            postApi();
        }

    }


    private void postApi() {
        // The true flag is passed for the order request, as for the bus-line request, unlike the
        // other loads.
        loadData(API.GET_ENROLLMENT_CREATEORDER, true);
    }

    private void getApi() {
        loadData(API.GET_SCHOOL_BUS_LINES, true);
        loadData(API.GET_ENROLLMENT_MISCOPTIONS, false);
        loadData(API.GET_ADMISSION, false);

    }

    /**
     * [业务逻辑]初始化接口参数
     *
     * @param param API
     */
    @Override
    protected void initParams(MParam param) {
        // Fills the parameters for whichever request is being made and then passes them on with
        // loadData(param); a request type not listed here is sent with no extra parameters.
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
                param.addParam("phoneNum", phone);
                param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                param.addParam("authpwd", F.authpwd);
                break;
            // Most values come from fields set by the pickers and from the copies made in
            // checkBeforeGoNext; fields never set are sent as null.
            case GET_ENROLLMENT_CREATEORDER:
                param.addParam("name", name);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("phoneNum", phone);
                param.addParam("nativeNamedt", accountType);
                param.addParam("nativeID", nativeID);
                param.addParam("cerTypeID", cerTypeID);
                param.addParam("cerTypeName", idType);
                param.addParam("cerNumber", card);
                param.addParam("cerAddress", address);
                param.addParam("busLineID", busLineID);
                param.addParam("busLineName", busRoute);
                param.addParam("trainPriceID", trainPriceID);
                param.addParam("trainPriceName", carTypeChoose);
                param.addParam("admissionDepartmentId", admissionDepartmentId);
                param.addParam("admissionDepartmentName", admissionDepartmentName);
                param.addParam("comeFrom", comeFromStr);
                param.addParam("comeFromInfo", comeFromInfo);
                param.addParam("employeeName", employeeName);
                param.addParam("idFrontImg", idFrontImg);
                param.addParam("idBackImg", idBackImg);
                param.addParam("avatarImg", avatarImg);
                param.addParam("isMotorbike", isMotorbike);
                param.addParam("enrollmentTemplate", enrollmentTemplate);
                // Training and finish times, including the placeholder when nothing was picked,
                // are sent only for template 1.
                if (enrollmentTemplate == 1) {
                    param.addParam("trainingTime", trainingTime);
                    param.addParam("trainingTimeId", trainingTimeId);
                    param.addParam("finishTime", finishTime);
                    param.addParam("finishTimeId", finishTimeId);
                }
                // The whole usable balance is sent when the box is checked; there is no partial
                // use.
                if (usePoint) {
                    param.addParam("paymentPoint", availPoint);
                }
                // Residence-permit URLs follow the same rule as the residence row: out-of-province
                // with a motorbike entry, or out-of-province with template 4.
                if (accountType.equals("外省市") && isMotorbike == 1) {
                    param.addParam("residencePermitFrontImg", residencePermitFrontImg);
                    param.addParam("residencePermitBackImg", residencePermitBackImg);
                } else {
                    //居住证模板
                    if (accountType.equals("外省市") && enrollmentTemplate == 4) {
                        param.addParam("residencePermitFrontImg", residencePermitFrontImg);
                        param.addParam("residencePermitBackImg", residencePermitBackImg);
                    }
                }
                // Application type and id go only with motorbike entries; for those the id may
                // still be the empty string if none was picked.
                if (isMotorbike == 1) {
                    param.addParam("ApplicationTypeId", ApplicationTypeId);
                    param.addParam("ApplicationType", ApplicationType);
                }
                if (ApplicationTypeId.equals("2") && isMotorbike == 1) {
                    param.addParam("motorbikeLicenseImg", motorbikeLicenseImg);
                    param.addParam("motorbikeViceLicenseImg", motorbikeViceLicenseImg);
                }

                break;
            case UPLOAD_NOTIFY:
                // fileUploads comes from the shared upload base class and describes the photos of
                // the current upload round.
                param.addParam("fileUploads", fileUploads);
                break;
            case GET_DFSSEMPLOYEE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("employeeNumOrName", searchKey);
                break;

            case GET_POINTSHOP_AVAIL_PAYMENT_POINT:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                // usageScenario 1 together with goodsAmount asks how many points this purchase may
                // use.
                param.addParam("usageScenario", 1);
                param.addParam("goodsAmount", goodsAmount);

                break;
            case GET_DISCOUNT_AMOUNT:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("fchrTrainPriceID", fchrTrainPriceID);
                // Sent with the price id of the chosen entry; the reply sets motorDiscountPrice.
                param.addParam("cerNum", card);

                break;
            default:
                break;
        }
        loadData(param);
    }

    /**
     * [业务逻辑]处理接口请求的结果
     *
     * @param api        API
     * @param jsonString 结果
     */
    @Override
    protected void disposeResult(API api, String jsonString) {
        // A null reply is ignored for every request type, leaving earlier values in place.
        if (jsonString == null)
            return;
        switch (api) {
            case GET_SCHOOL_BUS_LINES:
                // Stored without checking success; the bus-line click checks only for a non-empty
                // line list.
                BusLines = fromJson(jsonString,
                        ResultGetSchoolBusLines.class);
                break;
            case GET_ADMISSION:
                AdmissionResult admissionResult = fromJson(jsonString,
                        AdmissionResult.class);
                if (!admissionResult.isSuccess()) {
                    showToast(admissionResult.getFriendlyMessage());
                    return;
                }
                // The early return on an empty list ends the case the same way the break does;
                // either way the store picker then refuses to open.
                items = admissionResult.getData().getItems();
                if (items.size() == 0)
                    return;

                break;
            case GET_ENROLLMENT_MISCOPTIONS:
                miscOptions = fromJson(jsonString, EnrollmentMiscOptions.class);
                // Clearing miscOptions on missing data makes every picker click that needs it
                // return early.
                if (miscOptions.getData() == null) {
                    miscOptions = null;
                    return;
                }
                // Preselects the first household type and first ID type, so both lists must hold
                // at least one entry whenever data is present.
                text_accountType.setText(miscOptions.getData()
                        .getNativeNamedts().get((0)).getFchrNativeName());
                accountType = miscOptions.getData().getNativeNamedts().get((0))
                        .getFchrNativeName();
                nativeID = miscOptions.getData().getNativeNamedts().get((0))
                        .getFintNativeID();
                fchrIntroduce = miscOptions.getData().getNativeNamedts().get((0))
                        .getFchrIntroduce();
                text_idType.setText(miscOptions.getData().getCerTypes()
                        .get((0)).getFchrCerTypeName());
                idType = miscOptions.getData().getCerTypes().get((0))
                        .getFchrCerTypeName();
                cerTypeID = miscOptions.getData().getCerTypes().get((0))
                        .getFchrCerTypeID();
                break;
            case GET_SHORT_MSG_CODE:
                Result result = fromJson(jsonString, Result.class);
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess())
                    return;
                // The countdown starts only after a successful send, so a failed request leaves
                // the button usable.
                startCountDownForNextSend();
                break;
            case GET_ENROLLMENT_CREATEORDER:
                ResultCreateOrder resultCreateOrder = fromJson(jsonString, ResultCreateOrder.class);
                // Status 0 means the order was created; any other status shows the server's
                // message and stays on this screen.
                if (resultCreateOrder.getStatus() != 0) {
                    showToast(resultCreateOrder.getFriendlyMessage());
                    return;
                }
                switchNextActivity(resultCreateOrder);
                break;
            case UPLOAD_NOTIFY:
                ResultGetUploadNotify resultGetUploadNotify = fromJson(jsonString, ResultGetUploadNotify.class);
                if (!resultGetUploadNotify.isSuccess()) {
                    showToast(resultGetUploadNotify.getFriendlyMessage());
                    return;
                }
                // The upload targets from the server are stored and uploadNextPhoto continues the
                // upload that processPhotosAndUpload began.
                uploadNotifies = resultGetUploadNotify.getData().getFiles();
                uploadNextPhoto(false);
                break;
            case GET_DFSSEMPLOYEE:
                ResultGetDfssEmployee resultGetDfssEmployee = fromJson(jsonString, ResultGetDfssEmployee.class);
                if (!resultGetDfssEmployee.isSuccess()) {
                    showToast(resultGetDfssEmployee.getFriendlyMessage());
                    return;
                }
                // Only a successful lookup fills the name; afterTextChanged clears it on each
                // edit, so a failed lookup leaves it blank.
                tv_from_name.setText(resultGetDfssEmployee.getData().getEmployeeName());
                break;
            case GET_POINTSHOP_AVAIL_PAYMENT_POINT:
                ResultGetPointPayment resultGetPointPayment = fromJson(jsonString, ResultGetPointPayment.class);
                if (!resultGetPointPayment.isSuccess()) {
                    return;
                }
                // Both values are floats; the displayed texts cast to int, so 1234.0 points worth
                // 12.34 read "本次可用1234积分   可抵￥12".
                availPoint = resultGetPointPayment.getData().getAvailPoint();
                availPointEqualMoney = resultGetPointPayment.getData().getAvailPointEqualMoney();
                // 积分数（整数值）
                tv_payment_point.setText("本次可用" + (int) availPoint + "积分   可抵￥" + (int) availPointEqualMoney);
                usePointStr = (int) availPoint + "积分   抵￥" + (int) availPointEqualMoney;
                // Recomputes the price with the fresh point value, keeping the current checkbox
                // state.
                updatePrice(usePoint);
                // The point row hides when the truncated balance is 0, so a balance of 0.5 also
                // hides it.
                if( (int) availPoint ==0){
                    layout_payment_point.setVisibility(View.GONE);
                }
                break;

            case GET_DISCOUNT_AMOUNT:
                ResultDiscountAmount resultDiscountAmount = fromJson(jsonString, ResultDiscountAmount.class);
                if (resultDiscountAmount.isSuccess()) {
                    // A failed lookup resets the discount to 0 rather than keeping the last value.
                    motorDiscountPrice = resultDiscountAmount.getData().getDiscountAmount();
                } else {
                    motorDiscountPrice = 0;
                }
                updatePrice(usePoint);
                break;
            default:
                break;
        }

    }

    /**
     * Derives the displayed price from realPrice minus the motorbike discount (motorbike entries
     * only) minus the point value when points are used. Example: realPrice 3000,
     * motorDiscountPrice 200, availPointEqualMoney 50, checked gives "￥2750"; the cast truncates,
     * so 2999.9 shows as "￥2999". jdBaiTiaoRealPrice subtracts only the point value and keeps the
     * float form, e.g. "￥2950.0".
     */
    private void updatePrice(boolean isChecked) {

        if (isMotorbike == 1) {
            if (isChecked) {
                text_realprice.setText("￥" + (int) (realPrice - motorDiscountPrice - availPointEqualMoney));
                jdBaiTiaoRealPrice = "￥" + (jdBaiTiaoRealPriceFloat - availPointEqualMoney);
            } else {
                text_realprice.setText("￥" + (int) (realPrice - motorDiscountPrice));
                jdBaiTiaoRealPrice = "￥" + jdBaiTiaoRealPriceFloat;
            }
        } else {
            if (isChecked) {
                text_realprice.setText("￥" + (int) (realPrice - availPointEqualMoney));
                jdBaiTiaoRealPrice = "￥" + (jdBaiTiaoRealPriceFloat - availPointEqualMoney);
            } else {
                text_realprice.setText("￥" + (int) (realPrice));
                jdBaiTiaoRealPrice = "￥" + jdBaiTiaoRealPriceFloat;
            }
        }

    }

    /**
     * Requirements notice shown when application type "2" is picked; it is rebuilt on each pick.
     */
    private void showZengJiaDialog() {
        dialogZengJia = new PaymentPointDialogSingleBtn(this);
        dialogZengJia.setTitle("提示");
        View view2= new TextView(OnlineSignupNeedPhotoActivity.this);
        ((TextView)view2).setGravity(Gravity.CENTER);
        ((TextView)view2).setTextSize(16);
        ((TextView)view2).setText("a.原驾照需满一年驾龄，近一个记分周期无满分记录。\nb.身体条件：双手拇指健全，每只手其他手指必须有三指健全，肢体和手指运动功能正常。\nc.驾照地址与身份证地址一致。\nd.如您原驾照为外省市驾照，需到车管所做外转京手续。");
        view2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogZengJia.addContentView(view2);
        //弹框按钮
        dialogZengJia.setButton("确认(ok)");
        dialogZengJia.show();
    }

    /**
     * Shows the point rules laid out in view_point in a one-button dialog.
     */
    private void showPointUseDialog() {
        dialogSingleBtn = new PaymentPointDialogSingleBtn(this);
        dialogSingleBtn.setTitle("积分使用规则");
        dialogSingleBtn.setButton("我知道了");
        View view2 = LayoutInflater.from(this).inflate(R.layout.view_point, null);
        dialogSingleBtn.addContentView(view2);
        dialogSingleBtn.show();

    }

    /**
     * Keeps the order id, order info, expiry and promotion from the reply and forwards them with
     * the form values; the optional keys follow the same template, household and application-type
     * rules as the order request.
     */
    private void switchNextActivity(ResultCreateOrder resultCreateOrder) {
        bdPromotion = resultCreateOrder.getData().getBdPromotion();
        effectiveHour = resultCreateOrder.getData().getEffectiveHour();
        expireTime = resultCreateOrder.getData().getExpireTime();
        orderId = resultCreateOrder.getData().getOrderId();
        orderInfo = resultCreateOrder.getData().getOrderInfo();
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
        bundle.putString("bdPromotion", bdPromotion);
        bundle.putString("effectiveHour", effectiveHour);
        bundle.putString("expireTime", expireTime);
        bundle.putString("orderId", orderId);
        bundle.putString("orderInfo", orderInfo);
        bundle.putString("accountType", accountType);
        bundle.putString("admissionDepartmentName", admissionDepartmentName);
        bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
        bundle.putString("comeFromStr", comeFromStr);
        bundle.putString("comeFromInfo", comeFromInfo);
        bundle.putString("employeeName", employeeName);
        bundle.putString("idFrontImg", idFrontImg);
        bundle.putString("idBackImg", idBackImg);
        bundle.putString("avatarImg", avatarImg);
        bundle.putBoolean("usePoint", usePoint);
        bundle.putString("usePointStr", usePointStr);
        // ConfirmSignupActivity receives the time keys only for template 1; for other templates
        // they are absent from the bundle.
        if (enrollmentTemplate == 1) {
            bundle.putString("trainingTime", trainingTime);
            bundle.putString("trainingTimeId", trainingTimeId);
            bundle.putString("finishTime", finishTime);
            bundle.putString("finishTimeId", finishTimeId);
        }
        if (accountType.equals("外省市") && isMotorbike == 1) {
            bundle.putString("residencePermitFrontImg", residencePermitFrontImg);
            bundle.putString("residencePermitBackImg", residencePermitBackImg);
        } else {
            //居住证模板
            if (accountType.equals("外省市") && enrollmentTemplate == 4) {
                bundle.putString("residencePermitFrontImg", residencePermitFrontImg);
                bundle.putString("residencePermitBackImg", residencePermitBackImg);
            }
        }
        bundle.putInt("isMotorbike", isMotorbike);
        bundle.putString("ApplicationType", ApplicationType);

        if (ApplicationTypeId.equals("2") && isMotorbike == 1) {
            bundle.putString("motorbikeLicenseImg", motorbikeLicenseImg);
            bundle.putString("motorbikeViceLicenseImg", motorbikeViceLicenseImg);
        }
        bundle.putInt("enrollmentTemplate", enrollmentTemplate);

        switchActivity(ConfirmSignupActivity.class, bundle);

    }

    /**
     * 获取验证码之前先进行输入验证
     */
    private void checkBeforeGetCaptcha() {
        // Requires only a non-empty phone number before requesting the SMS code; success starts
        // the countdown.
        phone = edit_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        loadData(API.GET_SHORT_MSG_CODE, true);
    }


    /**
     * [页面功能]启动倒计时
     */
    protected void startCountDownForNextSend() {
        // 60 seconds in one-second ticks: TimeCount gets 60000 ms total and a 1000 ms interval.
        int totalSeconds = 60;
        TimeCount timer = new TimeCount(totalSeconds * 1000, 1000);//构造CountDownTimer对象
        timer.start();
    }

    /**
     * Countdown for the SMS button: the button is disabled and shows the remaining seconds until
     * onFinish restores it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCaptcha.setEnabled(false);//设置不能点击
            // Integer division drops the remainder, so 59400 ms remaining shows "59秒" and the
            // button reads "59秒后重试".
            String str = millisUntilFinished / 1000 + "秒";//设置倒计时时间
            btnGetCaptcha.setText(str + "后重试");//显示剩余秒数

        }

        @Override
        public void onFinish() {
            btnGetCaptcha.setEnabled(true);//重新获得点击
            btnGetCaptcha.setText("获取验证码");//还原按钮文字

        }
    }

    /**
     * Asks for camera permission first; doTakePhoto then asks separately for storage permission
     * before the cropping camera opens.
     */
    public void takePhoto2() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    doTakePhoto();
                } else {
                    showToast("相机权限授权失败，请到设置里开启权限");
                }
            }
        });
    }

    private void doTakePhoto() {
        // Width and height of the capture frame, chosen by imageType: 43×27 for ID sides, 5×7 for
        // the avatar, 74×47 for residence-permit sides, and the initial 71×50 kept for licence
        // slots 6 and 7; any other type gets 1×1.
        int mlw = 71;
        int mlh = 50;

        if (imageType == 1 || imageType == 2) {
            mlw = 43;
            mlh = 27;
        } else if (imageType == 3) {
            mlw = 5;
            mlh = 7;
        } else if (imageType == 4 || imageType == 5) {
            mlw = 74;
            mlh = 47;
        } else if (imageType != 6 && imageType != 7) {
            mlw = 1;
            mlh = 1;
        }
        Bundle bundle = new Bundle();
        // The bundle keys "myheitht" and "mywidth" are the names CropperCameraActivity is sent;
        // the result comes back as RequestCode.H_W_PHOTO.
        bundle.putInt("myheitht", mlh);
        bundle.putInt("mywidth", mlw);
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    switchActivityForResult(CropperCameraActivity.class, RequestCode.H_W_PHOTO, bundle);
                } else {
                    showToast("读写权限授权失败，请到设置里开启权限");
                }
            }
        });
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The cancel entry is ignored; index 0 opens the camera and index 1 the gallery, both
        // through the upload base class.
        if (position == AlertView.CANCELPOSITION) {
            return;
        }
        if (o == mPhotoMenuView) {
            switch (position) {
                case 0:
                    takePhoto();
                    break;
                case 1:
                    selectPhoto();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, so a dismissed face
        // check never sends the order.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case RequestCode.SELECT_PHOTO:
                    addSelectPhoto(data);
                    break;
                case RequestCode.CAPTURE_PHOTO:
                    // Camera photos can carry an EXIF rotation; the file is rewritten upright
                    // before cropping so the crop frame matches what the user saw.
                    degree = readPictureDegree(capturePhotoPath);
                    if (degree == 90) {
                        adjustPhotoRotation(capturePhotoPath, 90);
                    }
                    if (degree == 180) {
                        adjustPhotoRotation(capturePhotoPath, 180);
                    }
                    if (degree == 270) {
                        adjustPhotoRotation(capturePhotoPath, 270);
                    }
                    // Only the avatar path comes through here, via the action sheet; the crop then
                    // returns as Crop.REQUEST_CROP.
                    beginCrop(Uri.fromFile(new File(capturePhotoPath)));
                    break;
                case Crop.REQUEST_CROP:
                    // The crop result is the fixed cache file chosen in beginCrop.
                    String path = Crop.getOutput(data).getPath();
                    processPhotosAndUpload(path);
                    break;
                case RequestCode.H_W_PHOTO:
                    // The cropping camera returns the saved image path under the "path" extra.
                    String imgPath = data.getExtras().getString("path");
                    processPhotosAndUpload(imgPath);
                    break;
                case RequestCode.FACE_PHOTO:
                    Bundle bundle1=data.getExtras();
                    // The order is sent only when the face screen reports "past" as true;
                    // otherwise nothing happens.
                    if(bundle1.getBoolean("past")){
                        postApi();
                    }
                    break;
                default:
                    break;
            }


        }
    }


    /**
     * 调用Crop库开始裁剪照片
     *
     * @param source
     */
    private void beginCrop(Uri source) {
        // Every crop writes to the same "cropped" file in the cache directory, overwriting the
        // previous one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));

        // The crop ratio matches the capture frame used in doTakePhoto for the same imageType; a
        // type outside 1 to 7 starts no crop.
        if (imageType == 1) {
            Crop.of(source, destination).withAspect(43, 27).start(this);
        } else if (imageType == 2) {
            Crop.of(source, destination).withAspect(43, 27).start(this);
        } else if (imageType == 3) {
            Crop.of(source, destination).withAspect(5, 7).start(this);
        } else if (imageType == 4) {
            Crop.of(source, destination).withAspect(74, 47).start(this);
        } else if (imageType == 5) {
            Crop.of(source, destination).withAspect(74, 47).start(this);
        } else if (imageType == 6) {
            Crop.of(source, destination).withAspect(71, 50).start(this);
        } else if (imageType == 7) {
            Crop.of(source, destination).withAspect(71, 50).start(this);
        }
    }

    /**
     * [页面功能]处理选择的照片并开始裁剪
     *
     * @param data 数据
     */
    private void addSelectPhoto(Intent data) {
        // The gallery result counts only when its code is 100; only the first selected path is
        // cropped.
        int code = data.getIntExtra("code", -1);
        if (code != 100)
            return;
        ArrayList<String> paths = data.getStringArrayListExtra("path");
        String string = paths.get(0);
        beginCrop(Uri.fromFile(new File(string)));
    }


    /**
     * Compresses the files off the main thread with a progress indicator, then starts the upload
     * on the main thread.
     */
    private void processPhotosAndUpload(String... paths) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(String... p) {
                // An exception ends the loop and is dropped; onPostExecute still dismisses the
                // indicator and starts the upload.
                try {
                    for (String path : p) {
                         compressPhoto(path);
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();
                uploadNextPhoto(false);
            }

        }.execute(paths);
    }

    /**
     * [页面功能]上传完成后回调
     */
    @Override
    protected void onFinishUpload() {
        // No uploaded ids means nothing to show; otherwise the first URL is shown in the slot that
        // imageType names and stored in that slot's field.
        if (fileUploadIds.size() == 0)
            return;
        if (imageType == 1) {
            ImageLoaderUtil.display(OnlineSignupNeedPhotoActivity.this, ImageUrls.get(0), iv_id_card, photoOptions);
            idFrontImg = ImageUrls.get(0);
        } else if (imageType == 2) {
            ImageLoaderUtil.display(OnlineSignupNeedPhotoActivity.this, ImageUrls.get(0), iv_id_card2, photoOptions);
            idBackImg = ImageUrls.get(0);
        } else if (imageType == 3) {
            ImageLoaderUtil.display(OnlineSignupNeedPhotoActivity.this, ImageUrls.get(0), iv_id_card3, avaPhotoOptions);
            avatarImg = ImageUrls.get(0);
        } else if (imageType == 4) {
            ImageLoaderUtil.display(OnlineSignupNeedPhotoActivity.this, ImageUrls.get(0), iv_id_card4, photoOptions);
            residencePermitFrontImg = ImageUrls.get(0);
        } else if (imageType == 5) {
            ImageLoaderUtil.display(OnlineSignupNeedPhotoActivity.this, ImageUrls.get(0), iv_id_card5, photoOptions);
            residencePermitBackImg = ImageUrls.get(0);
        } else if (imageType == 6) {
            ImageLoaderUtil.display(OnlineSignupNeedPhotoActivity.this, ImageUrls.get(0), iv_id_card6, photoOptions);
            motorbikeLicenseImg = ImageUrls.get(0);
        } else if (imageType == 7) {
            ImageLoaderUtil.display(OnlineSignupNeedPhotoActivity.this, ImageUrls.get(0), iv_id_card7, photoOptions);
            motorbikeViceLicenseImg = ImageUrls.get(0);
        }
        // Clears the upload base class's temporary state after the URL has been stored, ready for
        // the next slot.
        clearTemp();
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
        // Lookups run only for the employee-referral source; each edit clears the shown name, and
        // a key of at least 5 characters starts GET_DFSSEMPLOYEE.
        if(comeFromStr.equals("员工介绍")) {
            searchKey = s.toString();
            tv_from_name.setText("");
            if (searchKey.length() >= 5) {
                loadData(API.GET_DFSSEMPLOYEE, false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // Same rule as the on-screen back button: with noBack "true" the screen closes and
            // CarChooseActivity opens.
            System.out.println("按下了back键   onKeyDown()");

            if (noBack != null && noBack.equals("true")) {
                this.finish();
                switchActivity(CarChooseActivity.class, null);
            } else {
                onBackPressed();
            }
            // The back key returns false after handling it here, while every other key goes to the
            // superclass.
            return false;
        } else {
            return super.onKeyDown(keycode, event);
        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_signup_need_photo;
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    private int readPictureDegree(String path) {
        // Maps the EXIF orientation tag to degrees; any other orientation value, or a file that
        // cannot be read, gives 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转，并写回拍照文件
     *
     * @param path   图片绝对路径
     * @param degree 旋转角度
     */
    public void adjustPhotoRotation(String path, int degree) {
        // Rotates the bitmap about its centre and writes it back as a JPEG at quality 100 to
        // capturePhotoPath, the same path its only caller passes; the original bitmap is recycled
        // once the rotated copy exists.
        Bitmap bm = BitmapFactory.decodeFile(path);
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.setRotate(degree,
                bm.getWidth() / 2, bm.getHeight() / 2);
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bm, 0, 0,
                bm.getWidth(), bm.getHeight(), matrix, true);
        if (bm != null) {
            bm.recycle();
            bm = null;
        }
        File photo = new File(capturePhotoPath);
        try {
            BufferedOutputStream bos;
            bos = new BufferedOutputStream(new FileOutputStream(photo));
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

        } catch (Exception e) {
        }

    }


    /**
     * Shows the photo-taking hint for document slots; only the confirm button continues, to
     * takePhoto2.
     */
    private void showPhotoDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        View view2 = new TextView(OnlineSignupNeedPhotoActivity.this);
        ((TextView) view2).setGravity(Gravity.CENTER);
        ((TextView) view2).setTextSize(16);
        ((TextView) view2).setText("请将证件放置在纯色平整桌面上拍照，不要手持证件，不要放置在花色背景。");
        view2.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(view2);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                takePhoto2();
            }
        });
        dialog.show();
    }

    /**
     * Shows the avatar hint; confirming opens the action sheet that onClick built just before this
     * call.
     */
    private void showPhotoDialog3() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        View view2 = new TextView(OnlineSignupNeedPhotoActivity.this);
        ((TextView) view2).setGravity(Gravity.CENTER);
        ((TextView) view2).setTextSize(16);
        ((TextView) view2).setText("您上传的照片将作为驾驶本照片，建议您上传标准的电子版一寸白底彩色照片。");
        view2.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(view2);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                mPhotoMenuView.show();
            }
        });
        dialog.show();
    }

}
