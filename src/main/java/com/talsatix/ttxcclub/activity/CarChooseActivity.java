/*
 * Shows a driving school's training-price list for one vehicle type, with a banner carousel above
 * it. init reads the "from" extra, binds the views and listeners, and requests the banners. Each
 * onResume restarts the carousel and requests prices. A radio-button change sets vehicleType and
 * requests prices again. initParams adds the school id from F, plus vehicleType for price
 * requests, before each request is sent. disposeResult parses the replies and toggles between the
 * list and the no-data area. It then installs adapter and row handlers, which copy the chosen
 * price's fields into a Bundle for an introduction, introduction-video or video screen.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.BannerAdapter;
import com.talsatix.ttxcclub.adapter.TrainpriceAdapter;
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

public class CarChooseActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout layout_no_data; //无数据显示区域
    private ListView listview_car_type;//车型列表
    private RadioGroup rgTab;//车型切换

    private TextView mDrivingSchoolName;

    /**
     * Set to 0, 1 or 2 by the car_choose_rb_car, car_choose_rb_motuo and car_choose_rb_key_car
     * buttons, and sent as the vehicleType parameter on every price request.
     */
    private int vehicleType = 0;

    /**
     * Value of the "from" extra; when it contains 在线报名, back navigation goes to MainActivity
     * instead of popping back.
     */
    private String label;

    //滚动广告条
    private AutoFlowView mAutoFlowView;
    /**
     * The same list instance is handed to bannerAdapter, so banner updates must change its
     * contents, not replace the field.
     */
    private List<Banner> bannerList;
    private BannerAdapter bannerAdapter;


    /**
     * loadExtraData and initView must run before setListener, because rgTab is only assigned in
     * initView. Prices are not requested here; onResume does that.
     */
    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(this);
        loadExtraData();
        initView();
        setListener();
        loadData(API.BANNER_LIST, false); // 获取Banner列表

    }
    /**
     * Called from onResume, so the list is re-requested each time the screen comes back to the
     * foreground, using the current vehicleType.
     */
    private void getTrainPrice() {
        loadData(API.GET_ENROLLMENT_TRAINPRICE,true);
    }


    /**
     * Without extras, label stays null, and back handling then takes the ordinary onBackPressed
     * path.
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        label = bundle.getString("from"); //从哪儿跳转而来
    }


    /**
     * Adds the parameters for the API carried by param, then passes param on to loadData(param).
     * Any other API is sent without extra parameters. Because vehicleType is read here, its value
     * when the request is built decides which list comes back.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ENROLLMENT_TRAINPRICE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("vehicleType", vehicleType);//所选车型请求参数
                break;
            case BANNER_LIST: // banner列表
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("displayPosition", BannerDisplayPosition.CAR_CHOOSE.getPosition());
                break;
        }
        loadData(param);
    }



    /**
     * Carousel start and stop are paired between onResume and onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mAutoFlowView.startAutoScroll();
        //获取车型数据
        getTrainPrice();
    }



    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        mAutoFlowView.stopAutoScroll();
    }

    /**
     * The id array holds only btn_back, so the loop registers a single click target.
     */
    private void setListener() {
        for (int id : new int[]{R.id.btn_back,}) {
            findViewById(id).setOnClickListener(this);
        }
        rgTab.setOnCheckedChangeListener(this);
    }

    /**
     * The no-data area starts hidden, and disposeResult decides later which of it and the list is
     * visible.
     */
    private void initView() {
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        Utils.hideViewIfNeed(layout_no_data);//默认隐藏
        listview_car_type = (ListView) findViewById(R.id.listview_car_type);
        mDrivingSchoolName = (TextView) findViewById(R.id.driving_school_name);
        mDrivingSchoolName.setText(F.drivingSchoolName);

        bannerList = new ArrayList<>();
        //滚动广告条
        mAutoFlowView = findViewById(R.id.prepare_exam_view_flow);
        // The height is 25/72 of the screen width in integer arithmetic, for example 1080 * 25 /
        // 72 = 375, or 720 * 25 / 72 = 250.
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
                // Arrivals from the online-enrollment flow are sent to MainActivity and this
                // screen finishes. Other arrivals simply go back.
                if (!TextUtils.isEmpty(label) && label.contains("在线报名")) {
                    switchActivity(MainActivity.class,null);
                    finish();
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, so a held key does not trigger this
        // repeatedly. Returning true consumes it, with the same routing as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!TextUtils.isEmpty(label) && label.contains("在线报名")) {
                switchActivity(MainActivity.class,null);
                finish();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_choose;
    }

    /**
     * A null response is ignored and the screen is left unchanged. A failed price reply shows its
     * friendly message and also leaves the views as they were.
     */
    @Override
    protected void disposeResult(API api, String res) {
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

                // Three checks in turn send a null data object, a null price list and an empty
                // price list each to the no-data view.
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
                // Only enrollment templates 0 through 5 are accepted. For example, 6 shows the
                // toast and returns before any adapter or click handler is installed from this
                // reply.
                if(enrollmentTemplate == 0 || enrollmentTemplate == 1 || enrollmentTemplate == 2 || enrollmentTemplate == 3 || enrollmentTemplate ==4 || enrollmentTemplate == 5){

                }else{
                    showToast("您所处的校区暂未开通该服务或功能！");
                    return;
                }

                // The adapter receives the whole response, and both click paths below index
                // getTrainPrices() directly by the clicked position.
                final TrainpriceAdapter adapter = new TrainpriceAdapter(CarChooseActivity.this, enrollmentTrainPrice);
                listview_car_type.setAdapter(adapter);
                adapter.setMyClickLisener(new TrainpriceAdapter.MyClickLisener() {
                    @Override
                    public void imageClick(int position) {
                        String vodVideoId = enrollmentTrainPrice.getData().getTrainPrices().get(position).getVodVideoId();
                        // A non-empty vodVideoId opens VideoDetailActivity with only that id.
                        // Otherwise the price's details are bundled for
                        // CarChooseIntroduceActivity.
                        if(vodVideoId != null && !vodVideoId.isEmpty()){
                            Bundle bundle = new Bundle();
                            bundle.putString("vodVideoId", vodVideoId);
                            switchActivity(VideoDetailActivity.class, bundle);
                        }else{
                            int enrollmentTemplate = enrollmentTrainPrice.getData().getEnrollmentTemplate();


                            Bundle bundle = new Bundle();
                            bundle.putString("FchrCarTypePhotoPath", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrCarTypePhotoPath());//图片
                            bundle.putString("FchrCarTypeName", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrCarTypeName());//车型
                            bundle.putString("FchrTrainPriceName", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrTrainPriceName());
                            bundle.putString("FchrPerDriveTypeName", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrPerDriveTypeName());
                            // Prices and the description are turned into text by concatenation.
                            // The whole response and the position go along too, so the next screen
                            // can reach the selected entry.
                            bundle.putString("FlotPrice", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFlotPrice() + "");//价格
                            bundle.putString("FchrDescription", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrDescription() + "");
                            bundle.putString("FlotRealPrice", enrollmentTrainPrice.getData().getTrainPrices().get(position).getFlotRealPrice() + "");
                            bundle.putSerializable("enrollmentTrainPrice", enrollmentTrainPrice);
                            bundle.putInt("position",position);
                            //报名模板
                            bundle.putInt("enrollmentTemplate", enrollmentTemplate);

                            bundle.putString("contractTemplateUrl", enrollmentTrainPrice.getData().getTrainPrices().get(position).getContractTemplateUrl());
                            switchActivity(CarChooseIntroduceActivity.class, bundle);
                        }
                    }
                });
                // Installs the row click listener for this response, replacing any listener from
                // an earlier reply.
                itemClick(enrollmentTrainPrice);
                break;

            case BANNER_LIST:
                ResultBannerList resultBannerList = fromJson(res, ResultBannerList.class);
                if (!resultBannerList.isSuccess()) {
                    return;
                }
                // On success the banners are cleared and refilled in place, then the adapter is
                // told to redraw. A failed reply keeps the current banners.
                bannerList.clear();
                List<Banner> banners = resultBannerList.getData().getBanners();
                if (banners.size() > 0) {
                    bannerList.addAll(banners);
                }
                bannerAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * 列表项点击：有视频进入视频介绍页，否则进入普通介绍页
     */
    private void itemClick(final EnrollmentTrainPrice enrollmentTrainPrice) {
        final EnrollmentTrainPrice enrollmentTrainPrice1 = enrollmentTrainPrice;
        // Rows open CarChooseIntroduceActivity, or CarChooseIntroduceVideoActivity when the price
        // has a non-empty vodVideoId. Both get the same Bundle.
        listview_car_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // enrollmentTrainPrice and enrollmentTrainPrice1 refer to the same object, so
                // either one can be read here.
                int enrollmentTemplate = enrollmentTrainPrice.getData().getEnrollmentTemplate();

                Bundle bundle = new Bundle();
                bundle.putString("FchrCarTypePhotoPath", enrollmentTrainPrice1.getData().getTrainPrices().get(position).getFchrCarTypePhotoPath());//图片
                bundle.putString("FchrCarTypeName", enrollmentTrainPrice1.getData().getTrainPrices().get(position).getFchrCarTypeName());//车型
                bundle.putString("FchrTrainPriceName", enrollmentTrainPrice1.getData().getTrainPrices().get(position).getFchrTrainPriceName());
                bundle.putString("FchrPerDriveTypeName", enrollmentTrainPrice1.getData().getTrainPrices().get(position).getFchrPerDriveTypeName());

                bundle.putString("FlotPrice", enrollmentTrainPrice1.getData().getTrainPrices().get(position).getFlotPrice() + "");//价格
                bundle.putString("FchrDescription", enrollmentTrainPrice1.getData().getTrainPrices().get(position).getFchrDescription() + "");
                bundle.putString("FlotRealPrice", enrollmentTrainPrice1.getData().getTrainPrices().get(position).getFlotRealPrice() + "");
                bundle.putSerializable("enrollmentTrainPrice", enrollmentTrainPrice1);
                //报名模板
                bundle.putInt("enrollmentTemplate", enrollmentTemplate);
                bundle.putString("contractTemplateUrl", enrollmentTrainPrice1.getData().getTrainPrices().get(position).getContractTemplateUrl());
                bundle.putInt("position",position);


                String vodVideoId = enrollmentTrainPrice.getData().getTrainPrices().get(position).getVodVideoId();
                if (vodVideoId == null || vodVideoId.isEmpty()) {
                    switchActivity(CarChooseIntroduceActivity.class, bundle);

                } else {
                    switchActivity(CarChooseIntroduceVideoActivity.class, bundle);

                }
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.car_choose_rb_car:
                // vehicleType is set before loadData in each case so that initParams sends the
                // newly chosen type. An unmatched id changes nothing.
                vehicleType = 0;
                loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
                break;
            case R.id.car_choose_rb_motuo:
                vehicleType = 1;
                loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
                break;
            case R.id.car_choose_rb_key_car:
                vehicleType = 2;
                loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
                break;
        }
    }
}
