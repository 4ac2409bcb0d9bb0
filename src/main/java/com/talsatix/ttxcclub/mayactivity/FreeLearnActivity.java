/*
 * Runs the sign-up form for a free trial driving lesson: a form in a list header collects name,
 * phone, SMS code, vehicle type, base and pickup address, above a list of shops whose rows offer
 * apply, call and navigate actions. Requests start with loadData and an API constant; the
 * initParams override adds that constant's parameters from fields such as phone, code, driverType
 * and driverBase, and the disposeResult override parses the reply by the same constant. commit and
 * checkBeforeGetCaptcha copy the form text into fields before their requests, and navigationClick
 * stores the coordinates that both map launchers later read.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.DataLoadActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.adapter.HomeMayaListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.DrivingSchool;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultDoorShopList;
import com.talsatix.ttxcclub.result.ResultDriverType;
import com.talsatix.ttxcclub.result.ResultFreeTryLearnTime;
import com.talsatix.ttxcclub.result.ResultGetDrivingSchools;
import com.talsatix.ttxcclub.view.ChoiceBoxView;
import com.talsatix.ttxcclub.view.citypicker.CityPicker;
import com.talsatix.ttxcclub.view.citypicker.adapter.OnPickListener;
import com.talsatix.ttxcclub.view.citypicker.model.LocatedCity;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FreeLearnActivity extends DataLoadActivity implements View.OnClickListener {
    //首页商家列表相关
    private ListView listViewAll;
    /**
     * Backs the shop list adapter and also serves as the base picker's choices. It is refilled in
     * place with clear and addAll, so the instance handed to the adapter at construction keeps
     * receiving the data.
     */
    private List<ResultDoorShopList.DataBean.ItemsBean> lsHomeMayaData = new ArrayList<>();
    private HomeMayaListAdapter homeMayaListAdapter;
    private ResultDoorShopList resultDoorShopList;
    private ChoiceBoxView ChoiceDriverType;
    private ChoiceBoxView ChoiceDriverBase;
    /**
     * Stays null until the vehicle-type picker callback sets it; commit will not send while it is
     * null, and initParams depends on that when it reads it.
     */
    private ResultDriverType.DataBean driverType;
    /**
     * Stays null until the base picker callback sets it; initParams reads its id, address and name
     * for the trial request.
     */
    private ResultDoorShopList.DataBean.ItemsBean driverBase;
    private TextView tvCity;
    private TextView tvVersionName;
    /**
     * Holds the SMS code as last read by commit, for initParams to send.
     */
    private String code;
    private EditText mEvPhone;
    private TextView mTvTenancyGetCaptcha;
    private EditText mEtCode;
    private EditText mEtName;
    private EditText mEtPlace;
    private String name;
    /**
     * Set both by checkBeforeGetCaptcha (untrimmed) and by commit (trimmed); initParams sends
     * whichever ran last.
     */
    private String phone;
    private String address;
    private TextView tvDriverType;
    private TextView tvDriverBase;
    private TextView mTvFreeLearnTime;
    private AlertView mMapOptionView;
    /**
     * Destination of the row whose navigation button was tapped; both map launchers read this and
     * longitude.
     */
    private double latitude;
    private double longitude;
    private String mCity;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private TimeCount mTimeCount;

    /**
     * Disables the captcha button while counting and shows the whole seconds left, then re-enables
     * it with its label restored. For example, with 45500 ms left, integer division gives 45 and
     * the button reads 45秒后重试.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { //计时完毕时触发
            mTvTenancyGetCaptcha.setEnabled(true); //重新给Button设置文字
            mTvTenancyGetCaptcha.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) { //计时过程显示
            mTvTenancyGetCaptcha.setEnabled(false);
            String timeLeft = (millisUntilFinished / 1000) + "秒";

            mTvTenancyGetCaptcha.setText(timeLeft + "后重试");
        }
    }

    /**
     * Views are built before setListener, which needs tvDriverType and tvDriverBase to be
     * non-null; after that, the shop list and the trial-time text are requested.
     */
    @Override
    protected void init() {
        initView();
        initData();
        setListener();
        loadData(API.GET_DOOR_SHOP_LIST, true);
        loadData(API.FREE_TRY_LEARN_TIME, false);

    }

    private void initView() {
        listViewAll = (ListView) findViewById(R.id.list_home_all);
        homeMayaListAdapter = new HomeMayaListAdapter(this, lsHomeMayaData);
        listViewAll.setAdapter(homeMayaListAdapter);
        //添加头布局
        final View view = LayoutInflater.from(this).inflate(R.layout.head_free_learn, null);
        mEvPhone = (EditText) view.findViewById(R.id.et_free_learn_phone);
        tvDriverType = (TextView) view.findViewById(R.id.et_help_choose_driver_type);
        tvDriverBase = (TextView) view.findViewById(R.id.et_help_choose_driver_base);
        mEtName = (EditText) view.findViewById(R.id.et_free_learn_name);
        mEtCode = (EditText) view.findViewById(R.id.et_tenancy_phone);
        mEtPlace = (EditText) view.findViewById(R.id.et_help_choose_place);
        mTvFreeLearnTime = (TextView) view.findViewById(R.id.head_free_learn_tv_time);

        listViewAll.addHeaderView(view);
        // Prefills name and phone from F.mUser when F.isLogin() is true; the user can still edit
        // both.
        if (F.isLogin()){
            mEtName.setText(F.mUser.getName());
            mEvPhone.setText(F.mUser.getPhoneNum());
        }
        // Both pickers share a callback that passes an Object, and each callback casts it to its
        // own element type. This picker must therefore be fed ResultDriverType.DataBean items and
        // the base picker shop items, or the cast throws ClassCastException.
        ChoiceDriverType = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object drivingSchool) {
                driverType= (ResultDriverType.DataBean) drivingSchool;
                tvDriverType.setText(driverType.getName());
            }
        });
        ChoiceDriverBase = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object drivingSchool){
                driverBase = (ResultDoorShopList.DataBean.ItemsBean)drivingSchool;
               tvDriverBase.setText(driverBase.getName());
            }
        });

        // Unlike the form widgets, the city text and the back and commit buttons come from the
        // activity layout itself.
        tvCity = (TextView) findViewById(R.id.tv_city);
        mTvTenancyGetCaptcha = (TextView) view.findViewById(R.id.tv_tenancy_get_captcha);
        mTvTenancyGetCaptcha.setOnClickListener(this);
        homeMayaListAdapter.setMyClickLisener(new HomeMayaListAdapter.MyClickLisener() {
            // Ignores the row position. Without a login it opens CarChooseActivity; otherwise it
            // requests the enrollment orders, and disposeResult picks the next screen from that
            // reply.
            @Override
            public void applyClick(int position) {
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS,true);
                }
            }

            @Override
            public void phoneClick(int position) {
                String phone = lsHomeMayaData.get(position).getPhone();
                // Rows without a phone number ignore the tap.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                showPhoneDialog(phone);
            }

            @Override
            public void navigationClick(int position) {
                // The coordinates are stored before the sheet opens, because the launchers read
                // these fields and not the row.
                latitude = lsHomeMayaData.get(position).getLatitude();
                longitude = lsHomeMayaData.get(position).getLongitude();
                mMapOptionView.show();
            }
        });
        // Action sheet with a cancel button and two items: index 0 launches Baidu Map and index 1
        // Amap, while the cancel index returns early.
        mMapOptionView = new AlertView(null, null, "取消", null, new String[]{"使用百度地图导航", "使用高德地图导航"}, this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) {
                    return;
                }
                if (o == mMapOptionView) {
                    switch (position) {
                        case 0:
                            launchBaiduMap();
                            break;
                        case 1:
                            launchGaoDeMap();
                            break;
                    }

                }

            }
        });
    }


    private void setListener() {
        for (int id : new int[]{R.id.btn_back, R.id.btn_commit}) {
            findViewById(id).setOnClickListener(this);
        }
        tvDriverType.setOnClickListener(this);
        tvDriverBase.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.tv_tenancy_get_captcha:
                checkBeforeGetCaptcha();
                break;
            // Vehicle types are fetched on every tap, and their picker opens only when the reply
            // reaches disposeResult. The base picker, by contrast, shows the already-loaded shop
            // list at once.
            case R.id.et_help_choose_driver_type:
                loadData(API.GET_DRIVERTYPE,true);
                break;
            case R.id.et_help_choose_driver_base:
                ChoiceDriverBase.setDrivingSchools(lsHomeMayaData);
                ChoiceDriverBase.show();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first missing one with its own toast, so
     * each tap shows at most one message. The trial request is sent only when all six are present.
     */
    private void commit() {
        name = mEtName.getText().toString().trim();
        phone = mEvPhone.getText().toString().trim();
        code = mEtCode.getText().toString().trim();
        address = mEtPlace.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (driverType == null) {
            showToast("请选择试学车型");
            return;
        }
        if (driverBase == null) {
            showToast("请选择学车基地");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请输入接送地点");
            return;
        }
        loadData(API.POST_FREE_TRY_LEARN, true);

    }

    /**
     * Checks the phone text before asking for an SMS code. A blank field, a failed pattern or a
     * length other than 11 each show their own toast and send nothing.
     */
    private void checkBeforeGetCaptcha() {
        phone = mEvPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!isChinaPhoneLegal(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (phone.toCharArray().length != 11) {
            showToast("请输入11位手机号码");
            return;
        }

        loadData(API.GET_SHORT_MSG_CODE, false);
    }

    /**
     * Matches the whole string: a three-digit prefix from the listed ranges followed by exactly
     * eight digits. For example, 13812345678 passes, while 12012345678 fails on its prefix.
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }


    /**
     * Adds the parameters for the requested API and then always forwards to loadData(mParam),
     * including for APIs with no case here, such as the driver-type and enrollment-order requests.
     */
    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_DOOR_SHOP_LIST:
                mParam.addParam("modelType", 2);
                mParam.addParam("schoolID", 1);
                mParam.addParam("longitude", F.longitude);
                mParam.addParam("latitude", F.latitude);
                break;
            case GET_SHORT_MSG_CODE:
                mParam.addParam("phoneNum", phone);
                mParam.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                mParam.addParam("authpwd", F.authpwd);
                break;
            case POST_FREE_TRY_LEARN:
                mParam.addParam("name", name);
                mParam.addParam("phone", phone);
                mParam.addParam("shortMsgCode", code);
                mParam.addParam("address",address);
                mParam.addParam("doorShopID", driverBase.getId());
                mParam.addParam("doorShopAddress", driverBase.getAddress());
                // The trial length is sent as fixed text rather than taken from the form.
                mParam.addParam("tryLearnTime", "3小时");
                mParam.addParam("tryDriverCarType", driverType.getValue());
                mParam.addParam("tryDriverCarTypeStr",driverType.getName());
                mParam.addParam("driverSchoolName",driverBase.getName());
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    /**
     * A null reply is dropped silently. Most cases parse the JSON into their result type and show
     * the friendly message on failure; the trial-time case returns silently instead, and the
     * enrollment case does not check success.
     */
    @Override
    protected void disposeResult(API api, String data) {
        if (data == null) {
            return;
        }
        switch (api) {
            case GET_DOOR_SHOP_LIST:
                resultDoorShopList = fromJson(data, ResultDoorShopList.class);
                if (!resultDoorShopList.isSuccess()) {
                    showToast(resultDoorShopList.getFriendlyMessage());
                    return;
                }
                // An empty or missing item list only shows a toast, and processing continues, so
                // the old rows are still cleared and the list ends up empty.
                if (resultDoorShopList.getData() == null || resultDoorShopList.getData().getItems() == null || resultDoorShopList.getData().getItems().size() == 0) {
                    showToast("暂无数据");
                }
                lsHomeMayaData.clear();
                if (resultDoorShopList.getData() != null && resultDoorShopList.getData().getItems() != null) {
                    lsHomeMayaData.addAll(resultDoorShopList.getData().getItems());
                }
                homeMayaListAdapter.notifyDataSetChanged();
                break;
            case GET_DRIVERTYPE:
                ResultDriverType result = fromJson(data,ResultDriverType.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                ArrayList<ResultDriverType.DataBean> driverTypes = (ArrayList<ResultDriverType.DataBean>) result.getData();
                ChoiceDriverType.setDrivingSchools(driverTypes);
                ChoiceDriverType.show();
                break;
            case DRIVING_SCHOOL_OPTIONS_AOTO:
                final ResultGetDrivingSchools drivingSchools = fromJson(data, ResultGetDrivingSchools.class);
                if (!drivingSchools.isSuccess()) {
                    showToast(drivingSchools.getFriendlyMessage());
                    return;
                }
                // Uses F.lbsCity for all three LocatedCity arguments and the returned driving
                // schools as the city list. Picking one writes its city into tvCity; cancel and
                // locate do nothing.
                CityPicker.from(this).setLocatedCity(new LocatedCity(F.lbsCity, F.lbsCity, F.lbsCity)).setAllCities(drivingSchools.getData().getDrivingSchools())
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, DrivingSchool data) {
                                Log.e("123", position + "");
                                tvCity.setText(data.getCity());
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onLocate() {

                            }
                        }).show();
                break;
            case GET_SHORT_MSG_CODE:
                Result result1 = fromJson(data, Result.class);
                if (!result1.isSuccess()) {
                    showToast(result1.getFriendlyMessage());
                    return;
                }
                // The countdown starts only after the server accepts the code request, so a failed
                // send leaves the button enabled for another try.
                startCountDownForNextSend();
                break;
            case POST_FREE_TRY_LEARN:
                Result result2 = fromJson(data, Result.class);
                if (!result2.isSuccess()) {
                    showToast(result2.getFriendlyMessage());
                    return;
                }
                // On success the same friendly message is shown and the screen closes.
                showToast(result2.getFriendlyMessage());
                finish();
                break;
            case FREE_TRY_LEARN_TIME:
                ResultFreeTryLearnTime result3 = fromJson(data,ResultFreeTryLearnTime.class);
                if (!result3.isSuccess()){
                    return;
                }
                mTvFreeLearnTime.setText(result3.getData());
                break;
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders response = fromJson(data,EnrollmentOrders.class);
                // With no enrollment history the user goes to CarChooseActivity; otherwise the
                // whole parsed reply is passed under the key enrollmentOrders to
                // EnrollmentOrdersActivity.
                if (response.getData().getEnrollmentHistorys().size()==0){
                    switchActivity(CarChooseActivity.class,null);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentOrders",response);
                    switchActivity(EnrollmentOrdersActivity.class,bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The right button places the call directly with ACTION_CALL. If that throws
     * SecurityException, as when call permission is missing, it opens the dialer with the same
     * number instead; the left button runs no code.
     */
    private void showPhoneDialog(final String phone) {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        final TextView tvContent = new TextView(this);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(16);
        tvContent.setText("确认拨打" + phone + "？");
        tvContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tvContent);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + phone));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }
        });
        dialog.show();
    }

    /**
     * The origin is F.latitude,F.longitude and the destination the stored row coordinates, each
     * joined as latitude,longitude, so latitude 31.2 and longitude 121.5 give 31.2,121.5. If the
     * package is absent, a toast appears and a web page opens in the browser instead.
     */
    private void launchBaiduMap() {
        if (isAvilible(this, "com.baidu.BaiduMap")) {
            try {
                String start = F.latitude + "," + F.longitude;
                String end = latitude + "," + longitude;
                Intent intent = Intent.parseUri(
                        "intent://map/direction?" +
                                "origin=latlng:" + start + "|name:我的位置" +
                                "&destination=latlng:" + end + "|name:终点" +
                                "&mode=driving" +
                                "&region=上海" +
                                "&src=com.talsatix.dfssclub#Intent;" +
                                "scheme=bdapp;package=com.baidu.BaiduMap;end"
                        , 0);
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {//未安装
            showToast("请安装百度地图后查看！");
            Uri uriBaidu = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");

            Intent intent = new Intent(Intent.ACTION_VIEW, uriBaidu);

            startActivity(intent);
        }
    }

    /**
     * Builds an androidamap navi URI with the stored destination; a URISyntaxException only prints
     * its stack trace, and a missing app leads to a toast and a web page instead.
     */
    private void launchGaoDeMap() {
        LatLng endPoint = new LatLng(latitude, longitude);
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "示例应用" + "&poiname=" + "我的目的地"
                        + "&lat=" + endPoint.latitude + "&lon=" + endPoint.longitude + "&dev=" + 0);
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            showToast("请安装高德地图后查看！");
            Uri uriGaoDe = Uri.parse("http://mobile.amap.com/");

            Intent intent = new Intent(Intent.ACTION_VIEW, uriGaoDe);

            startActivity(intent);
        }
    }

    /**
     * Collects the name of every installed package and checks for an exact match; a null package
     * list counts as not installed.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Each call builds a new 60-second timer ticking once a second and replaces the stored
     * reference.
     */
    protected void startCountDownForNextSend() {
        mTimeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
        mTimeCount.start();
    }

    /**
     * Cancels any running countdown so that no tick or finish callback touches the captcha button
     * after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    private void initData() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_free_learn;
    }
}
