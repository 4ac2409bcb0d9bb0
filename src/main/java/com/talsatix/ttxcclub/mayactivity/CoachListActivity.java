/*
 * Lists coaches page by page in a pull-to-refresh list, filtered either by a fixed driving school
 * or by a training base the user picks. The page, isAll and schoolId fields carry the current
 * query between the handlers and initParams, which turns them into request parameters.
 * disposeResult then replaces or extends listData and moves page to the value the server reports.
 * Picking a base first fetches the base list, shows it in a chooser with an added all-bases entry,
 * then restarts paging at page 1. Rows open the coach detail screen, and row buttons open the
 * avatar, a call dialog or the sign-up flow.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.DataLoadActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.adapter.CoachListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultCoachRank;
import com.talsatix.ttxcclub.result.ResultDoorShopList;
import com.talsatix.ttxcclub.view.ChoiceBoxView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

import net.mikaelzero.mojito.Mojito;
import net.mikaelzero.mojito.impl.CircleIndexIndicator;
import net.mikaelzero.mojito.impl.DefaultPercentProgress;

public class CoachListActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {


    /**
     * Current page of coach results, starting at 1. Load-more raises it before the request, and a
     * failed request lowers it again.
     */
    private int page = 1;
    private WaterDropListView mLvCoach;
    private CoachListAdapter mAdapter;
    private double longitude;
    private double latitude;
    private TextView tvChooseBase;
    private ChoiceBoxView ChoiceDriverBase;
    /**
     * Sent only when isAll is false; a picked base id is stored here as a string.
     */
    private String schoolId = "";
    /**
     * Backing list shared with the adapter: replaced on page 1 and extended on later pages.
     */
    private List<ResultCoachRank.DataBean.ItemsBean> listData = new ArrayList<>();
    private ResultDoorShopList resultDoorShopList;
    private AlertView mMapOptionView;
    private ResultDoorShopList.DataBean.ItemsBean driverBase;
    /**
     * Choices for the base picker, rebuilt on each base-list reply with the all-bases entry at
     * index 0.
     */
    private List<ResultDoorShopList.DataBean.ItemsBean> lsBaseData = new ArrayList<>();
    /**
     * Starts true, so the first fetch filters by driving school rather than by base.
     */
    private boolean isAll = true;

    @Override
    protected void init() {
        initView();
        setListener();
        initData();
    }

    private void initData() {
        // Initial fetch of page 1 with the default driving-school filter.
        loadData(API.POST_COACH_FETCH, true);
    }

    private void initView() {
        mLvCoach = (WaterDropListView) findViewById(R.id.list_coach);
        tvChooseBase = (TextView) findViewById(R.id.tv_choose_base);
        mAdapter = new CoachListAdapter(this, listData);
        mLvCoach.setAdapter(mAdapter);
        // Both pull gestures start enabled; load-more is turned off later once the last page is
        // reached.
        mLvCoach.setPullRefreshEnable(true);
        mLvCoach.setPullLoadEnable(true);
        mAdapter.setMyClickLisener(new CoachListAdapter.MyClickListener() {
            // Opens the tapped coach's avatar in a full-screen image viewer, showing just that one
            // image.
            @Override
            public void photoView(int pos) {
                //查看大图
                Mojito.with(CoachListActivity.this)
                        .urls(listData.get(pos).getAvatar())
                        .autoLoadTarget(false)
                        .setProgressLoader(() -> new DefaultPercentProgress())
                        .setIndicator(new CircleIndexIndicator())
                        .start();
            }

            // Sign-up from a row does not use pos, so every row's button starts the same login
            // check and orders request.
            @Override
            public void applyClick(int pos) {
                if (!F.isLogin()) {         //先判断用户是否登录
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
            }

            @Override
            public void phoneClick(int pos) {
                // Rows without a contact phone do nothing when the phone button is tapped.
                String phone = listData.get(pos).getContactPhone();
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                showPhoneDialog(phone);
            }
        });
        mLvCoach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 is not a coach row; coach rows start at 1, so list position 3 reads
                // listData index 2.
                if (pos == 0) {
                    return;
                }
                Log.e("aaa", "----------");
                Bundle bundle = new Bundle();
                // The user id is turned into a string because the detail screen reads "id" with
                // getString.
                bundle.putString("id", listData.get(pos - 1).getUserId() + "");
                switchActivity(CoachDetailWebViewActivity.class, bundle);
            }
        });
        // Action sheet with a cancel button and two map-navigation choices; choosing cancel
        // returns at once.
        mMapOptionView = new AlertView(null, null, "取消",
                null,
                new String[]{"使用百度地图导航", "使用高德地图导航"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) {
                    return;
                }
                if (o == mMapOptionView) {
                    switch (position) {
                        default:
                            break;
                    }
                }
            }
        });
        ChoiceDriverBase = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {

            @Override
            public void onDrivingSchoolPick(Object item) {
                driverBase = (ResultDoorShopList.DataBean.ItemsBean) item;
                tvChooseBase.setText(driverBase.getName());
                int id = driverBase.getId();
                // An id of 0 is the all-bases entry added in disposeResult and restores the
                // driving-school filter. Any other id filters by that base; for example, id 7
                // sends trainingBaseId "7".
                if (id == 0) {
                    isAll = true;
                    schoolId = 1 + "";
                } else {
                    isAll = false;
                    schoolId = id + "";
                }
                // Reset to page 1 so the reply replaces the current list instead of being
                // appended.
                page = 1;
                loadData(API.POST_COACH_FETCH, true);
            }
        });
    }

    private void setListener() {
        int[] ids = {R.id.btn_back, R.id.ll_choose_base};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Routes pull-to-refresh and load-more gestures to onRefresh and onLoadMore.
        mLvCoach.setWaterDropListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_btn:
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
                break;
            case R.id.ll_choose_base:
                // Opening the picker first fetches the base list; the chooser is shown only once
                // that reply arrives.
                loadData(API.GET_DOOR_SHOP_LIST, true);
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case POST_COACH_FETCH:
                // The default filter sends a fixed driving-school id of 1; otherwise only the
                // chosen base id is sent, never both.
                if (isAll) {
                    param.addParam("drivingSchoolId", 1);
                } else {
                    param.addParam("trainingBaseId", schoolId);
                }
                // 20 coaches per page; retTotalPage asks for the total page count that
                // disposeResult uses to stop load-more.
                param.addParam("page", page);
                param.addParam("countPerPage", 20);
                param.addParam("retTotalPage", true);
                break;
            case GET_DOOR_SHOP_LIST:
                param.addParam("modelType", 2);
                param.addParam("schoolID", 1);
                // Coordinates are read from F each time the request is built.
                param.addParam("longitude", F.longitude);
                param.addParam("latitude", F.latitude);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // The list's spinner is stopped for every reply, chosen by page: page 1 ends a refresh,
        // and any higher page ends a load-more.
        if (page == 1) {
            mLvCoach.stopRefresh();
        } else {
            mLvCoach.stopLoadMore();
        }
        if (result == null) {
            // Undoes onLoadMore's increment when a later page fails. For example, a failed request
            // for page 3 leaves page at 2, so the next pull asks for page 3 again.
            if (api == API.POST_COACH_FETCH && page > 1) {
                page--;
            }
            return;
        }
        switch (api) {
            case POST_COACH_FETCH:
                ResultCoachRank resultCoachRank = fromJson(result, ResultCoachRank.class);
                if (!resultCoachRank.isSuccess()) {
                    if (page > 1) {
                        page--;
                    }
                    showToast(resultCoachRank.getFriendlyMessage());
                    return;
                }
                // Page 1 replaces the list, so a refresh or a new base filter drops the old rows.
                if (page == 1) {
                    listData.clear();
                }
                List<ResultCoachRank.DataBean.ItemsBean> items = resultCoachRank.getData().getItems();
                if (items.size() > 0) {
                    listData.addAll(items);
                }
                mAdapter.notifyDataSetChanged();
                // page follows the server's value, and load-more stays enabled only while it is
                // below the total. At page 4 of 4 it is switched off until a later reply allows it
                // again.
                page = resultCoachRank.getData().getPage();
                mLvCoach.setPullRefreshEnable(true);
                mLvCoach.setPullLoadEnable(page >= resultCoachRank.getData().getTotalPage() ? false : true);
                break;
            case GET_DOOR_SHOP_LIST:
                resultDoorShopList = fromJson(result, ResultDoorShopList.class);
                if (!resultDoorShopList.isSuccess()) {
                    showToast(resultDoorShopList.getFriendlyMessage());
                    return;
                }
                // An empty base list only shows a toast; processing continues so the picker still
                // opens with the all-bases entry.
                if (resultDoorShopList.getData() == null || resultDoorShopList.getData().getItems() == null || resultDoorShopList.getData().getItems().size() == 0) {
                    showToast("暂无数据");

                }

                lsBaseData.clear();
                if (resultDoorShopList.getData() != null && resultDoorShopList.getData().getItems() != null) {
                    lsBaseData.addAll(resultDoorShopList.getData().getItems());
                }
                // Only the name is set on this entry; the pick handler treats an id of 0 as the
                // all-bases choice.
                ResultDoorShopList.DataBean.ItemsBean itemsBean = new ResultDoorShopList.DataBean.ItemsBean();
                itemsBean.setName("全部基地");
                lsBaseData.add(0, itemsBean);
                ChoiceDriverBase.setDrivingSchools(lsBaseData);
                ChoiceDriverBase.show();
                break;
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
                // An empty history sends the user to choose a car. Otherwise the orders screen
                // opens without the parsed orders attached.
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    switchActivity(EnrollmentOrdersActivity.class, null);
                }


                break;
        }
    }

    private void showPhoneDialog(final String phone) {
        CustomAlertDialog phoneDialog = new CustomAlertDialog(this);
        phoneDialog.setLeftButton(R.string.cancel);
        phoneDialog.setRightButton(R.string.ok);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("确认拨打" + phone + "？");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneDialog.addContentView(tv);
        phoneDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                // ACTION_CALL needs the call-phone permission. Without it a SecurityException is
                // thrown, and the dialer opens with the number prefilled.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + phone));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }


            @Override
            public void onLeftClick() {

            }
        });
        phoneDialog.show();
    }


    @Override
    public void onRefresh() {
        // Restarts paging at 1, so the reply replaces the list and re-evaluates load-more.
        page = 1;
        loadData(API.POST_COACH_FETCH, false);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; if that fails, disposeResult steps page back.
        page++;
        loadData(API.POST_COACH_FETCH, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coach_list_all;
    }
}
