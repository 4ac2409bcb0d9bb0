/*
 * Shows a paged list of coaches for the training base whose id comes in the fragment arguments,
 * and sends taps to a detail page, an avatar viewer, sign-up or a phone call. init builds the
 * views, then attaches listeners, then starts the first fetch. initParams adds the base id and
 * paging fields to each coach request, and disposeResult merges the reply into listData, which the
 * adapter renders. The page field is shared: onRefresh and onLoadMore set it before a fetch, and
 * disposeResult either rolls it back on failure or replaces it with the server's page number.
 */
package com.talsatix.ttxcclub.mayafragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.adapter.CoachListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.fragment.DataLoadFragment;
import com.talsatix.ttxcclub.mayactivity.CoachDetailWebViewActivity;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultCoachRank;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

import net.mikaelzero.mojito.Mojito;
import net.mikaelzero.mojito.impl.CircleIndexIndicator;
import net.mikaelzero.mojito.impl.DefaultPercentProgress;

/**
 * 教练团
 */

public class CoachListFragment extends DataLoadFragment implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener {
    private WaterDropListView mLvCoach;
    /**
     * 1-based number of the page last requested or loaded; starting at 1 makes the first fetch ask
     * for the first page and replace the list.
     */
    private int page = 1;
    /**
     * Sent as trainingBaseId; stays empty only when the fragment has no arguments, and then no
     * fetch is started.
     */
    private String schoolId = "";
    private CoachListAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in initView, so anything added here appears
     * once notifyDataSetChanged is called.
     */
    private List<ResultCoachRank.DataBean.ItemsBean> listData = new ArrayList<>();
    private double latitude;
    private double longitude;
    private com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar mCircleProgressBar;
    private AlertView mMapOptionView;


    /**
     * Order matters: views must exist before setListener attaches to mLvCoach and before a reply
     * to initData's fetch reaches disposeResult, which uses the list view and adapter.
     */
    @Override
    protected void init() {
        initView();
        setListener();
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Bundle.getString returns null when there is no "id" key, so schoolId can become null
        // here rather than empty.
        schoolId = bundle.getString("id");
        loadData(API.POST_COACH_FETCH, true);

    }

    private void initView() {
        mLvCoach = (WaterDropListView) findViewById(R.id.list_coach);
        mAdapter = new CoachListAdapter(getActivity(), listData);
        mLvCoach.setAdapter(mAdapter);
        // Both pull gestures stay off until the first successful coach reply turns them on in
        // disposeResult.
        mLvCoach.setPullRefreshEnable(false);
        mLvCoach.setPullLoadEnable(false);

        mCircleProgressBar = (com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar) findViewById(R.id.clubs_progressbar);

        // These callbacks index listData directly with the position they receive, unlike the item
        // click listener below, which shifts by one.
        mAdapter.setMyClickLisener(new CoachListAdapter.MyClickListener() {
            @Override
            public void photoView(int position) {
                Mojito.with(mContext)
                        .urls(listData.get(position).getAvatar())
                        .autoLoadTarget(false)
                        .setProgressLoader(() -> new DefaultPercentProgress())
                        .setIndicator(new CircleIndexIndicator())
                        .start();
            }

            @Override
            public void applyClick(int position) {
                // Logged-out users go straight to car choice; logged-in users first fetch their
                // enrollment orders, and disposeResult picks the next screen from that reply.
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
            }

            @Override
            public void phoneClick(int position) {
                final String phone = listData.get(position).getContactPhone();
                // Entries with no contact phone ignore the tap, so the dialog never shows an empty
                // number.
                if (TextUtils.isEmpty(phone)) {
                     return;
                }
                showPhoneDialog(phone);
            }
        });
        mLvCoach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 maps to no entry and row n maps to listData[n - 1]; for example, tapping
                // row 3 opens the detail page for index 2, passing its user id as the string extra
                // "id".
                if (position == 0) {
                    return;
                }
                Log.e("aaa", "----------");
                Bundle bundle = new Bundle();
                bundle.putString("id", listData.get(position - 1).getUserId() + "");
                switchActivity(CoachDetailWebViewActivity.class, bundle);
            }
        });

        mMapOptionView = new AlertView(null, null, "取消",
                null, new String[]{"使用百度地图导航", "使用高德地图导航"}, getActivity(), AlertView.Style.ActionSheet, new com.vallazo.common.view.alertview.OnItemClickListener() {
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
    }

    private void setListener() {
        mLvCoach.setWaterDropListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn:
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
                break;
        }

    }

    /**
     * Only coach fetches get extra fields: the base id, the current page, 10 items per page and a
     * request for the total page count. Every request, whatever its API, is then passed on to
     * loadData(MParam).
     */
    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case POST_COACH_FETCH:
                mParam.addParam("trainingBaseId", schoolId);
                mParam.addParam("page", page);
                mParam.addParam("countPerPage", 10);
                mParam.addParam("retTotalPage", true);
                break;

        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Picks the indicator to stop from the page value at reply time, before any rollback, so a
        // failed page 2 still ends the load-more indicator.
        if (page == 1) {
            mLvCoach.stopRefresh();
        } else {
            mLvCoach.stopLoadMore();
        }

        // When a coach fetch past page 1 fails, this undoes onLoadMore's increment so the next
        // pull asks for the same page again; for example, a failed page 3 leaves page at 2.
        if (result == null) {
            if (api == API.POST_COACH_FETCH && page > 1) {
                page = page - 1;
            }
            return;
        }

        switch (api) {
            case POST_COACH_FETCH:
                ResultCoachRank resultCoachRank = fromJson(result, ResultCoachRank.class);
                if (!resultCoachRank.isSuccess()) {
                    showToast(resultCoachRank.getFriendlyMessage());
                    if (page > 1) {
                        page = page - 1;
                    }
                    return;
                }
                // A page-1 reply (first load or refresh) replaces the list; any later page is
                // appended.
                if (page == 1) {
                    listData.clear();
                }
                List<ResultCoachRank.DataBean.ItemsBean> itemsBeans = resultCoachRank.getData().getItems();
                if (itemsBeans.size() > 0) {
                    listData.addAll(itemsBeans);
                }
                mAdapter.notifyDataSetChanged();
                // The page number is taken from the server. Load-more turns off once that number
                // equals the total: page 3 of 3 disables it, while page 2 of 3 keeps it on.
                page = resultCoachRank.getData().getPage();
                mLvCoach.setPullRefreshEnable(true);
                mLvCoach.setPullLoadEnable(page == resultCoachRank.getData().getTotalPage() ? false : true);
                break;
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
                // With no enrollment history the user goes to choose a car; with any history they
                // go to the orders list.
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    switchActivity(EnrollmentOrdersActivity.class, null);
                }
                break;
            default:
                break;
        }

    }

    private void showPhoneDialog(String phone) {
        // 查看当前电话号码
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("确认拨打" + phone + "？");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                // ACTION_CALL places the call directly and throws SecurityException when the
                // CALL_PHONE permission is missing. In that case the ACTION_DIAL fallback only
                // opens the dialer with the number filled in.
                Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                try {
                    startActivity(mIntent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }

            @Override
            public void onLeftClick() {

            }
        });

        dialog.show();
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes disposeResult clear the list and stop the refresh indicator when
        // the reply arrives.
        page = 1;
        loadData(API.POST_COACH_FETCH, false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the fetch; disposeResult decrements it again if the request fails or
        // the server reports failure.
        page = page + 1;
        loadData(API.POST_COACH_FETCH, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_coach_list;
    }
}
