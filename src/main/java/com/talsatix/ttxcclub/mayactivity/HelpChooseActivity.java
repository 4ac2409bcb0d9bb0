/*
 * Lets a user ask for help choosing a driving school: a header form collects name, sex, phone,
 * licence type, training district and agreement, above a list of nearby schools. init fills the
 * city label, wires listeners and requests the school list at once. Requests are named by an API
 * constant; initParams adds that request's fields before passing it on to loadData, and
 * disposeResult parses the JSON reply for the same constant. The form values, chosen licence type
 * and agreement flag are shared state that commit checks and initParams then reads for the
 * submission. Each list row can apply, call the school, or navigate to it in an external map app.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.DataLoadActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.activity.RegionSelectActivity;
import com.talsatix.ttxcclub.activity.TbsActivity;
import com.talsatix.ttxcclub.adapter.HomeListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.DrivingSchool;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultDriverType;
import com.talsatix.ttxcclub.result.ResultGetDrivingSchools;
import com.talsatix.ttxcclub.result.ResultHomeList;
import com.talsatix.ttxcclub.result.ResultUrlNewArticle;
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

/**
 * 帮助选择
 */
public class HelpChooseActivity extends DataLoadActivity implements View.OnClickListener {

    private EditText mTvName;
    private EditText mTvPhone;
    private TextView tvDriverType;
    private TextView tvDriverAddress;

    private ImageView ivDisagree;
    private ImageView ivAgree;
    private TextView tvAgreement;
    private RadioGroup radioGroup;
    private ListView listViewAll;
    private TextView tvCity;

    /**
     * Null until a type is picked in ChoiceDriverType. commit refuses to submit while it is null,
     * and initParams reads its name and value.
     */
    private ResultDriverType.DataBean driverType; //驾照类型
    /**
     * Set from the region picker result in onActivityResult and read again from the label in
     * commit, so the label text is what gets sent.
     */
    private String drivingAddress;//驾照培训地点
    private String mName;
    private String mPhone;
    private String mCity;
    /**
     * Backing list shared with homeListAdapter. It is cleared and refilled in place so the adapter
     * keeps the same reference, and row callbacks index it by position.
     */
    private List<ResultHomeList.DataBean.ItemsBean> lsHomeData = new ArrayList<>();
    private ChoiceBoxView ChoiceDriverType;   //驾照类型
    private HomeListAdapter homeListAdapter;
    private AlertView mMapOptionView;
    /**
     * Destination of the row last tapped for navigation. It is kept in fields because the
     * action-sheet callback receives only the chosen option, and both launch methods read it.
     */
    private double longitude;
    private double latitude;
    private ResultHomeList resultHomeList;
    /**
     * 0 for man and 1 for woman, set by the radio group and sent as "sex".
     */
    private int sex = 0;   //默认性别男
    private TextView tvVersionName;
    /**
     * True only while the "agree" tick image is showing; it starts false, so commit blocks until
     * the user taps the unticked image.
     */
    private boolean boolNotice;
    /**
     * Set just before the GET_POST_URL_BY_CATEGORY request. It is sent as the category and also
     * picks the page title when the reply arrives.
     */
    private String categoryId = "";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_help_choose;
    }

    @Override
    protected void init() {
        // Order matters: initView looks up tvCity, which initData writes, and the header views
        // that setListener registers, before the school list is requested.
        initView();
        initData();
        setListener();
        loadData(API.GET_DRIVINGSCHOOL, true);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mCity = extras.getString("city");
        }
        // With no "city" extra, or an empty one, the label falls back to F.lbsCity.
        if (TextUtils.isEmpty(mCity)) {
            tvCity.setText(F.lbsCity);
        } else {
            tvCity.setText(mCity);
        }
    }

    private void initView() {
        listViewAll = (ListView) findViewById(R.id.list_home_all);
        homeListAdapter = new HomeListAdapter(this, lsHomeData);
        listViewAll.setAdapter(homeListAdapter);

        // The form lives in a list header inflated without a parent, so its views are looked up on
        // headView rather than the activity, and it scrolls together with the school rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_help_choose, null);
        mTvName = headView.findViewById(R.id.et_help_choose_name);
        radioGroup = headView.findViewById(R.id.radioGroup);
        mTvPhone = headView.findViewById(R.id.et_help_choose_phone);
        ivDisagree = headView.findViewById(R.id.image_tick_disagree);
        ivAgree = headView.findViewById(R.id.image_tick_agree);
        tvDriverType = headView.findViewById(R.id.et_help_choose_driver_type);
        tvDriverAddress = headView.findViewById(R.id.et_help_choose_driver_address);
        tvAgreement = headView.findViewById(R.id.tv_help_choose_agreement);
        listViewAll.addHeaderView(headView);

        // The picker passes back an untyped Object, cast here to the licence-type bean. The picker
        // is filled with types only when a GET_DRIVERTYPE reply arrives.
        ChoiceDriverType = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object drivingSchool) {
                driverType = (ResultDriverType.DataBean) drivingSchool;
                tvDriverType.setText(driverType.getName());
            }
        });

        // Unlike the form fields, the city label belongs to the activity layout, not the header.
        tvCity = (TextView) findViewById(R.id.tv_city);

        homeListAdapter.setMyClickLisener(new HomeListAdapter.MyClickLisener() {
            @Override
            public void applyClick(int pos) {
                // Users who are not logged in go straight to CarChooseActivity. Otherwise
                // enrollment orders are fetched, and the GET_ENROLLMENTORDERS reply decides the
                // next screen.
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
            }

            @Override
            public void phoneClick(int pos) {
                String telphone = lsHomeData.get(pos).getContactPhone();
                // Schools without a contact phone do nothing on tap.
                if (TextUtils.isEmpty(telphone)) {
                    return;
                }
                showPhoneDialog(telphone);
            }

            @Override
            public void navigationClick(int pos) {
                latitude = lsHomeData.get(pos).getLatitude();
                longitude = lsHomeData.get(pos).getLongitude();
                mMapOptionView.show();
            }
        });

        // Options are listed in array order, so position 0 is Baidu Maps and 1 is Gaode. The o ==
        // mMapOptionView check ties the callback to this sheet.
        mMapOptionView = new AlertView(null, null, "取消", null, new String[]{"使用百度地图导航", "使用高德地图导航"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) return;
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

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves sex unchanged.
                if (checkedId == R.id.btnMan) {
                    sex = 0;
                } else if (checkedId == R.id.btnWoman) {
                    sex = 1;
                }
            }
        });
    }

    private void setListener() {
        int[] btnIDs = {R.id.btn_back, R.id.btn_commit, R.id.change_city, R.id.ll_contact_me, R.id.image_tick_disagree, R.id.image_tick_agree};
        for (int btnID : btnIDs) {
            findViewById(btnID).setOnClickListener(this);
        }
        // These three views come from the header, so they use the references kept by initView.
        tvDriverType.setOnClickListener(this);
        tvDriverAddress.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.change_city:
                // The reply carries the school options, and disposeResult opens the city picker
                // with them.
                loadData(API.DRIVING_SCHOOL_OPTIONS_AOTO, true);
                break;
            case R.id.et_help_choose_driver_address:
                // Asks the region picker to offer districts as well. The choice returns through
                // onActivityResult under SELECT_CITY.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowDistrict", true);
                switchActivityForResult(RegionSelectActivity.class, RequestCode.SELECT_CITY, bundle);
                break;
            case R.id.et_help_choose_driver_type:
                // Types are fetched again on every tap; the reply fills ChoiceDriverType and shows
                // it.
                loadData(API.GET_DRIVERTYPE, true);
                break;
            case R.id.image_tick_agree:
                // The two tick images act as one toggle: exactly one is visible, and boolNotice
                // follows the "agree" image.
                ivAgree.setVisibility(View.GONE);
                ivDisagree.setVisibility(View.VISIBLE);
                boolNotice = false;
                break;
            case R.id.image_tick_disagree:
                ivDisagree.setVisibility(View.GONE);
                ivAgree.setVisibility(View.VISIBLE);
                boolNotice = true;
                break;
            case R.id.ll_contact_me:
                // Opens the same confirm-and-dial dialog used for a school's phone.
                showPhoneDialog("01012345678");
                break;
            case R.id.tv_help_choose_agreement:
                // Set before the request so initParams sends it and disposeResult titles the
                // opened page.
                categoryId = "FuWuXieYi";
                loadData(API.GET_POST_URL_BY_CATEGORY, true);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns, so only fully valid
     * input reaches the submission. For example, a 10-digit phone fails the pattern check and
     * shows 请输入正确的手机号.
     */
    private void commit() {
        mName = mTvName.getText().toString().trim();
        mPhone = mTvPhone.getText().toString().trim();
        drivingAddress = tvDriverAddress.getText().toString().trim();

        if (TextUtils.isEmpty(mName)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(mPhone)) {
            showToast("请输入手机号");
            return;
        }
        if (!isChinaPhoneLegal(mPhone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (mPhone.toCharArray().length != 11) {
            showToast("请输入11位手机号码");
            return;
        }
        if (driverType == null) {
            showToast("请选择驾照类型");
            return;
        }
        // The label still reading 请选择 means no district has been picked yet.
        if (drivingAddress.equals("请选择")) {
            showToast("请选择城市区县");
            return;
        }
        if (!boolNotice) {
            showToast("请阅读并同意天天学车服务协议");
            return;
        }
        // The trimmed values stored in the fields above are what initParams sends.
        loadData(API.POST_CHOOSE_DRIVER_SCHOOL, true);
    }

    /**
     * 效验手机号
     *
     * @param mobile 手机号码
     * @return 是否合法
     */
    public static boolean isChinaPhoneLegal(String mobile) throws PatternSyntaxException {
        // Requires the whole string to be one allowed three-digit prefix followed by exactly 8
        // digits, so any match is 11 digits. For example, 15000000000 matches, while 15400000000
        // fails because 15[^4] excludes a third digit of 4. The pattern is compiled on each call.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    @Override
    protected void initParams(MParam param) {
        // Only the three listed APIs add fields; every request, listed or not, is then passed to
        // loadData.
        switch (param.getApi()) {
            case GET_POST_URL_BY_CATEGORY:
                param.addParam("categoryId", categoryId);
                break;
            case GET_DRIVINGSCHOOL:
                // The school list is requested with a fixed schoolID plus the current coordinates
                // held in F.
                param.addParam("schoolID",2);
                param.addParam("lbsLongitude", F.longitude);
                param.addParam("lbsLatitude", F.latitude);
                break;
            case POST_CHOOSE_DRIVER_SCHOOL:
                // commit guarantees driverType is non-null here. isAgree is sent as true because
                // commit only gets this far when boolNotice is set.
                param.addParam("name", mName);
                param.addParam("sex", sex);
                param.addParam("phoneNumber", mPhone);
                param.addParam("driverCategory", driverType.getName());
                param.addParam("driverCategoryID", driverType.getValue());
                param.addParam("leaveAddress", drivingAddress);
                param.addParam("isAgree", true);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null reply is ignored for every API.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_POST_URL_BY_CATEGORY:
                if (result == null) {
                    return;
                }
                // A failed reply returns silently. On success its H5 url opens in TbsActivity with
                // sharing turned off.
                ResultUrlNewArticle resultUrlNewArticle = fromJson(result, ResultUrlNewArticle.class);
                if (!resultUrlNewArticle.isSuccess()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The title follows which document was requested: the service agreement category
                // gets 服务协议 and any other gets 隐私政策.
                if (categoryId == "FuWuXieYi") {
                    bundle.putString("link_title", "服务协议");
                }else {
                    bundle.putString("link_title", "隐私政策");
                }
                bundle.putBoolean("Can_Share", false);
                bundle.putString("link_url", resultUrlNewArticle.getData().getH5Url());
                switchActivity(TbsActivity.class, bundle);
                break;
            case GET_DRIVINGSCHOOL:
                resultHomeList = fromJson(result, ResultHomeList.class);
                if (!resultHomeList.isSuccess()) {
                    showToast(resultHomeList.getFriendlyMessage());
                    return;
                }
                // An empty or missing list still falls through to the clearing below, so old rows
                // disappear while the 暂无数据 toast shows.
                if (resultHomeList.getData() == null || resultHomeList.getData().getItems() == null || resultHomeList.getData().getItems().size() == 0) {
                    showToast("暂无数据");
                }

                lsHomeData.clear();
                if (resultHomeList.getData() != null && resultHomeList.getData().getItems() != null) {
                    lsHomeData.addAll(resultHomeList.getData().getItems());
                }
                homeListAdapter.notifyDataSetChanged();
                break;
            case GET_DRIVERTYPE:
                ResultDriverType resultDriverType = fromJson(result, ResultDriverType.class);
                if (!resultDriverType.isSuccess()) {
                    showToast(resultDriverType.getFriendlyMessage());
                    return;
                }
                // The fetched types replace the picker's choices before it is shown; the selection
                // comes back through the ChoiceBoxView callback set in initView.
                ArrayList<ResultDriverType.DataBean> driverTypes = (ArrayList<ResultDriverType.DataBean>) resultDriverType.getData();
                ChoiceDriverType.setDrivingSchools(driverTypes);
                ChoiceDriverType.show();
                break;
            case DRIVING_SCHOOL_OPTIONS_AOTO:
                ResultGetDrivingSchools resultGetDrivingSchools = fromJson(result, ResultGetDrivingSchools.class);
                if (!resultGetDrivingSchools.isSuccess()) {
                    showToast(resultGetDrivingSchools.getFriendlyMessage());
                    return;
                }
                // The picker is seeded with F.lbsCity as the located city and with the returned
                // schools. A pick only changes the city label.
                CityPicker.from(HelpChooseActivity.this)
                        .setLocatedCity(new LocatedCity(F.lbsCity, F.lbsCity, F.lbsCity))
                        .setAllCities(resultGetDrivingSchools.getData().getDrivingSchools())
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, DrivingSchool city) {
                                Log.e("123", position + "");
                                tvCity.setText(city.getCity());
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onLocate() {
                            }
                        })
                        .show();
                break;
            case POST_CHOOSE_DRIVER_SCHOOL:
                // On success the server message is shown and the screen closes; on failure the
                // message is shown and the form stays open.
                Result returnResult = fromJson(result, Result.class);
                if (!returnResult.isSuccess()) {
                    showToast(returnResult.getFriendlyMessage());
                    return;
                }
                showToast(returnResult.getFriendlyMessage());
                finish();
                break;
            case GET_ENROLLMENTORDERS:
                // The success flag is not checked. An empty history sends the user to
                // CarChooseActivity; otherwise the whole orders object is passed as a Serializable
                // to EnrollmentOrdersActivity.
                EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("enrollmentOrders", enrollmentOrders);
                    switchActivity(EnrollmentOrdersActivity.class, bundle1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. City and district are joined with no separator, so
        // 上海市 and 浦东新区 become 上海市浦东新区.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.SELECT_CITY:
                    Bundle bundle2 = data.getExtras();
                    if (bundle2 == null) {
                        return;
                    }
                    String districtNmae = bundle2.getString("district_name");
                    String cityNmae = bundle2.getString("city_name");
                    drivingAddress = cityNmae + districtNmae;
                    tvDriverAddress.setText(drivingAddress);
                    break;
            }
        }
    }

    /**
     * Builds a picker with no located city that toasts the picked school's name and id, or 取消选择 on
     * cancel. A locate request waits 3000 ms and then reports a fixed located city back to the
     * picker.
     */
    private void showCityPick() {
        CityPicker.from(HelpChooseActivity.this)
                .setLocatedCity(null)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, DrivingSchool data) {
                        Toast.makeText(getApplicationContext(), String.format("点击的数据：%s，%s", data.getSchoolName(), data.getDrivingSchoolId()), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLocate() {
                        //开始定位
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //定位完成之后更新数据
                                CityPicker.from(HelpChooseActivity.this).locateComplete(new LocatedCity("深圳", "广东", "101280601"), 132);
                            }
                        }, 3000);
                    }
                }).show();

    }

    // 显示CustomAlertDialog对话框(拨号对话框)
    private void showPhoneDialog(final String phone) {
        // The left button only closes the dialog; the right one places the call.
        CustomAlertDialog alertDialog = new CustomAlertDialog(HelpChooseActivity.this);
        alertDialog.setLeftButton(R.string.cancel);
        alertDialog.setRightButton(R.string.ok);
        TextView textView = new TextView(HelpChooseActivity.this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("确认拨打" + phone + "？");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        alertDialog.addContentView(textView);
        alertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // ACTION_CALL dials immediately without the system dialer's confirmation and needs
                // the CALL_PHONE permission. Without that permission the system dialer opens instead.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }
        });
        alertDialog.show();
    }

    //启动百度地图导航(Native)
    private void launchBaiduMap() {
        // If the app is missing, a toast appears and a download page opens in the browser.
        // Otherwise a bdapp intent URI requests driving directions, and a malformed URI is only
        // logged.
        if (!isAvilible(this, "com.baidu.BaiduMap")) {
            showToast("请安装百度地图后查看！");

            Uri mUri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            startActivity(mIntent);
        } else {
            try {
                // Both points use the "lat,lng" order: the origin comes from F, and the
                // destination from the tapped row.
                String startStr = F.latitude + "," + F.longitude;
                String endStr = latitude + "," + longitude;
                Intent intent = Intent.parseUri(
                        "intent://map/direction?origin=latlng:" + startStr + "|name:我的位置"
                                + "&destination=latlng:" + endStr + "|name:终点" + "&mode=driving"
                                + "&region=上海" + "&src=com.talsatix.dfssclub"
                                + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        }
    }

    //启动高德地图导航(Native)
    private void launchGaoDeMap() {
        // The LatLng only carries the tapped row's coordinates into the URI.
        LatLng latLng = new LatLng(latitude, longitude);
        if (!isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            showToast("请安装高德地图后查看！");

            Uri mUri = Uri.parse("http://mobile.amap.com/");
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            startActivity(mIntent);
        } else {
            try {
                // Builds an androidamap navi URI with the destination's lat and lon. If Gaode is
                // missing, the app store branch above runs instead, and a malformed URI is only
                // printed.
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "示例应用"
                        + "&poiname=我的目的地&lat=" + latLng.latitude
                        + "&lon=" + latLng.longitude + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    //判断是否安装百度地图或者高德地图
    private boolean isAvilible(Context context, String packageName) {
        // Lists every installed package and checks for an exact name match. A null list gives
        // false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String packName = packageInfo.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }


}
