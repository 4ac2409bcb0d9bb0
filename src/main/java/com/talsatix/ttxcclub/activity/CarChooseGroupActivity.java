/*
 * Group-enrollment version of the vehicle and price chooser. Its school id, QR-code type and group
 * name come from intent extras, and price requests carry isGroupon = 1. init requests the prices
 * once and the banners once. A later request happens only when the vehicle tab changes between the
 * two types. Replies toggle the list and the no-data area. Picking a price forwards the price id,
 * name, contract URL and the three extras to GroupStudentInformationActivity, while a price's
 * image opens its video when it has one.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.BannerAdapter;
import com.talsatix.ttxcclub.adapter.TrainPriceGroupeAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.BannerDisplayPosition;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.EnrollmentTrainPrice;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.util.ActivityUtils;
import com.talsatix.ttxcclub.util.Utils;
import com.talsatix.ttxcclub.view.AutoFlowView;

import java.util.ArrayList;
import java.util.List;

public class CarChooseGroupActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout layout_no_data; //无数据显示区域
    private ListView listview_car_type;//车型列表
    private RadioGroup rgTab;//车型切换

    /**
     * Only 0 or 1 here, set by the two radio buttons handled in onCheckedChanged.
     */
    private int vehicleType = 0;

    //滚动广告条
    private AutoFlowView mAutoFlowView;
    private List<Banner> bannerList;
    private BannerAdapter bannerAdapter;
    private TextView mDrivingSchoolName;
    /**
     * The QR-code type, school id and group name are read once from extras and passed on unchanged
     * to GroupStudentInformationActivity.
     */
    private String  qrCodeType;
    private String  drivingSchoolId;//驾校id
    private String grouponName;

    /**
     * loadExtraData runs first because initParams needs drivingSchoolId. initView must also
     * precede both the price request and setListener.
     */
    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(this);
        loadExtraData();
        initView();
        getTrainPrice();
        setListener();
        loadData(API.BANNER_LIST, false); // 获取Banner列表

    }

    private void getTrainPrice() {
        loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
    }

    /**
     * With no extras, all three fields stay null, and later requests and bundles carry those
     * nulls.
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        qrCodeType = bundle.getString("qr_code_type");//二维码类型
        drivingSchoolId = bundle.getString("driving_school_id");
        grouponName = bundle.getString("group_on_name");
    }


    /**
     * Both requests use the extra-supplied drivingSchoolId rather than F.drivingSchoolId. The
     * price request also adds isGroupon = 1.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ENROLLMENT_TRAINPRICE:
                param.addParam("drivingSchoolId", drivingSchoolId);
                param.addParam("vehicleType", vehicleType);//所选车型请求参数
                param.addParam("isGroupon", 1); //查询团报报名
                break;
            case BANNER_LIST: // banner列表
                param.addParam("drivingSchoolId", drivingSchoolId);
                param.addParam("displayPosition", BannerDisplayPosition.CAR_CHOOSE.getPosition());
                break;
        }
        loadData(param);
    }


    /**
     * Unlike the single-enrollment screen, resuming only restarts the carousel and does not
     * request prices again.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mAutoFlowView.startAutoScroll();
    }



    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        mAutoFlowView.stopAutoScroll();
    }

    private void setListener() {
        for (int id : new int[]{R.id.btn_back,}) {
            findViewById(id).setOnClickListener(this);
        }
        rgTab.setOnCheckedChangeListener(this);
    }

    private void initView() {
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        Utils.hideViewIfNeed(layout_no_data);//默认隐藏
        listview_car_type = (ListView) findViewById(R.id.listview_car_type);
        mDrivingSchoolName = (TextView) findViewById(R.id.driving_school_name);
        // The header still shows F.drivingSchoolName, even though requests use the id from the
        // extras.
        mDrivingSchoolName.setText(F.drivingSchoolName);

        bannerList = new ArrayList<>();
        //滚动广告条
        mAutoFlowView = findViewById(R.id.prepare_exam_view_flow);
        // Same banner sizing, 25/72 of the screen width with integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, F.mDisplayWidth * 25 / 72);
        mAutoFlowView.setLayoutParams(params);
        bannerAdapter = new BannerAdapter(this, bannerList);
        mAutoFlowView.setAdapter(bannerAdapter);

        //车型选择
        rgTab = (RadioGroup) findViewById(R.id.car_choose_rg_tab);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Only the first back-key event is handled, and it is consumed after a plain onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_group_choose;
    }

    @Override
    protected void disposeResult(API api, String res) {
        // A null response is ignored. A failed price reply shows its friendly message without
        // changing the views.
        if (res == null) {
            return;
        }
        switch (api) {

            case GET_ENROLLMENT_TRAINPRICE:
                final EnrollmentTrainPrice enrollmentTrainPrice = fromJson(res, EnrollmentTrainPrice.class);
                if (!enrollmentTrainPrice.isSuccess()) {
                    showToast(enrollmentTrainPrice.getFriendlyMessage());
                    return;
                }

                // A null data object, a null price list and an empty price list all lead to the
                // no-data view.
                if (enrollmentTrainPrice.getData() == null) { // 没有数据
                    Utils.showViewIfNeed(layout_no_data);
                    Utils.hideViewIfNeed(listview_car_type);
                    return;
                }

                if (enrollmentTrainPrice.getData().getTrainPrices() == null) { // 没有数据
                    Utils.showViewIfNeed(layout_no_data);
                    Utils.hideViewIfNeed(listview_car_type);
                    return;
                }

                if (enrollmentTrainPrice.getData().getTrainPrices().size() == 0) { // 没有数据
                    Utils.showViewIfNeed(layout_no_data);
                    Utils.hideViewIfNeed(listview_car_type);
                    return;
                }
                Utils.showViewIfNeed(listview_car_type);
                Utils.hideViewIfNeed(layout_no_data);


                //只支持报名模板0到5
                int enrollmentTemplate = enrollmentTrainPrice.getData().getEnrollmentTemplate();
                // The template is checked after the list is made visible, so an unsupported value
                // hides the list again, shows the no-data area and shows the toast.
                if (enrollmentTemplate == 0 || enrollmentTemplate == 1 || enrollmentTemplate == 2 || enrollmentTemplate == 3 || enrollmentTemplate == 4 || enrollmentTemplate == 5) {

                } else {
                    Utils.showViewIfNeed(layout_no_data);
                    Utils.hideViewIfNeed(listview_car_type);
                    showToast("您所处的校区暂未开通该服务或功能！");
                    return;
                }

                // Row and image clicks both arrive through the adapter's listener, which indexes
                // getTrainPrices() by position.
                final TrainPriceGroupeAdapter adapter = new TrainPriceGroupeAdapter(CarChooseGroupActivity.this, enrollmentTrainPrice);
                listview_car_type.setAdapter(adapter);
                adapter.setMyClickLisener(new TrainPriceGroupeAdapter.MyClickLisener() {
                    @Override
                    public void imageClick(int position) {
                        String vodVideoId = enrollmentTrainPrice.getData().getTrainPrices().get(position).getVodVideoId();
                        // A non-empty vodVideoId opens VideoDetailActivity with that id. Otherwise
                        // the image acts like a row click.
                        if (vodVideoId != null && !vodVideoId.isEmpty()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("vodVideoId", vodVideoId);
                            switchActivity(VideoDetailActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("contractTemplateUrl", enrollmentTrainPrice.getData().getTrainPrices().get(position).getContractTemplateUrl());
                            bundle.putString("fchrTrainPriceID", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrTrainPriceID());//价格表id
                            bundle.putString("FchrTrainPriceName", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrTrainPriceName());
                            bundle.putString("qr_code_type", qrCodeType);
                            bundle.putString("driving_school_id", drivingSchoolId);
                            bundle.putString("group_on_name", grouponName);

                            switchActivity(GroupStudentInformationActivity.class, bundle);
                        }
                    }

                    @Override
                    public void itemClick(int position) {
                        Bundle bundle = new Bundle();
                        bundle.putString("contractTemplateUrl", enrollmentTrainPrice.getData().getTrainPrices().get(position).getContractTemplateUrl());
                        bundle.putString("fchrTrainPriceID", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrTrainPriceID());//价格表id
                        bundle.putString("FchrTrainPriceName", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrTrainPriceName());
                        bundle.putString("qr_code_type", qrCodeType);
                        bundle.putString("driving_school_id", drivingSchoolId);
                        bundle.putString("group_on_name", grouponName);

                        switchActivity(GroupStudentInformationActivity.class, bundle);
                    }


                });
                break;

            case BANNER_LIST:
                ResultBannerList resultBannerList = fromJson(res, ResultBannerList.class);
                if (!resultBannerList.isSuccess()) {
                    return;
                }
                // Banners are cleared and refilled in the list that bannerAdapter holds, then
                // redrawn. A failed reply keeps the current ones.
                bannerList.clear();
                List<Banner> banners = resultBannerList.getData().getBanners();
                if (banners.size() > 0) {
                    bannerList.addAll(banners);
                }
                bannerAdapter.notifyDataSetChanged();
                break;

        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Sets vehicleType before loadData so the new request carries the chosen type. There is no
        // case for a third type.
        switch (checkedId) {
            case R.id.car_choose_rb_car:
                vehicleType = 0;
                loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
                break;
            case R.id.car_choose_rb_motuo:
                vehicleType = 1;
                loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
                break;

        }
    }
}
