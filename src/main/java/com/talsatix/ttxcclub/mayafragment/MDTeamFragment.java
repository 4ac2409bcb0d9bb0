/*
 * Shows a paged list of users for the training base whose id comes in the fragment arguments, with
 * taps leading to a team detail page, an avatar viewer, sign-up or a phone call. init builds the
 * views, registers listeners, then starts the first user-list fetch. initParams adds the base id
 * and paging fields, and disposeResult merges each reply into listData, which the adapter renders.
 * onRefresh, onLoadMore and disposeResult all share the page counter: it moves before each fetch
 * and is rolled back or replaced by the server's page once the reply arrives.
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
import com.talsatix.ttxcclub.adapter.MDTeamListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.fragment.DataLoadFragment;
import com.talsatix.ttxcclub.mayactivity.TeamDetailWebViewActivity;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultMDTeamList;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

import net.mikaelzero.mojito.Mojito;
import net.mikaelzero.mojito.impl.CircleIndexIndicator;
import net.mikaelzero.mojito.impl.DefaultPercentProgress;

/**
 * 门店团
 */

public class MDTeamFragment extends DataLoadFragment implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener {
    private WaterDropListView mLvCoach;
    /**
     * 1-based number of the page last requested or loaded; page 1 replies replace the list, while
     * later pages are appended.
     */
    private int page = 1;
    /**
     * Sent as trainingBaseId; stays empty only when no arguments were supplied, in which case
     * nothing is fetched.
     */
    private String schoolId = "";
    private MDTeamListAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<ResultMDTeamList.DataBean.ItemsBean> listData = new ArrayList<>();
    private double latitude;
    private double longitude;
    private TextView tvTitle;


    /**
     * Views are created first because setListener and the reply to initData's fetch both touch
     * mLvCoach and the adapter.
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
        // Bundle.getString returns null when the "id" key is absent, so schoolId may be null here
        // rather than empty.
        schoolId = bundle.getString("id");
        loadData(API.POST_FETCH_USER_LIST, true);

    }

    private void initView() {
        mLvCoach = (WaterDropListView) findViewById(R.id.list_coach);
        tvTitle = (TextView) findViewById(R.id.school_shop_tv_title);
        mAdapter = new MDTeamListAdapter(getActivity(), listData);
        mLvCoach.setAdapter(mAdapter);
        // Both pull gestures are on from the start; disposeResult turns load-more off once the
        // last page arrives.
        mLvCoach.setPullRefreshEnable(true);
        mLvCoach.setPullLoadEnable(true);

        // Positions passed to these callbacks index listData directly, with no header offset.
        mAdapter.setMyClickLisener(new MDTeamListAdapter.MyClickListener() {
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
                // Without a login the user goes to car choice. Otherwise enrollment orders are
                // fetched first, and disposeResult picks the next screen from that reply.
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
            }

            @Override
            public void phoneClick(int position) {
                final String phone = listData.get(position).getContactPhone();
                // A tap on an entry with no phone number does nothing.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                showPhoneDialog(phone);
            }
        });
        mLvCoach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 maps to no entry and row n maps to listData[n - 1]; for example, row 2
                // opens the team detail page for index 1, with its user id passed as the string
                // extra "id".
                if (position == 0) {
                    return;
                }
                Log.e("aaa", "----------");
                Bundle bundle = new Bundle();
                bundle.putString("id", listData.get(position - 1).getUserId() + "");
                switchActivity(TeamDetailWebViewActivity.class, bundle);
            }
        });
    }

    private void setListener() {
        // Each id in this array gets the fragment as its click listener, so taps on those views
        // reach onClick.
        int[] ids = {R.id.btn_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mLvCoach.setWaterDropListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        // The iv_btn case follows the same login-then-orders route as applyClick.
        switch (v.getId()) {
            case R.id.btn_back://返回
                break;
            case R.id.ll_choose_base:
                loadData(API.GET_DOOR_SHOP_LIST, true);
                break;
            case R.id.iv_btn:
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
                break;
        }

    }

    @Override
    protected void initParams(MParam mParam) {
        // Only user-list requests get the base id, the current page, 20 items per page and a
        // total-page flag; any request is then forwarded to loadData(MParam).
        switch (mParam.getApi()) {
            case POST_FETCH_USER_LIST:
                mParam.addParam("trainingBaseId", schoolId);
                mParam.addParam("page", page);
                mParam.addParam("countPerPage", 20);
                mParam.addParam("retTotalPage", true);
                break;

        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // The indicator to stop is chosen from page before any rollback below, so a failed page 2
        // still stops load-more.
        if (page == 1) {
            mLvCoach.stopRefresh();
        } else {
            mLvCoach.stopLoadMore();
        }

        // A failed user-list fetch past page 1 undoes the increment from onLoadMore; for example,
        // a failed page 4 sets page back to 3, so the next pull retries page 4.
        if (result == null) {
            if (api == API.POST_FETCH_USER_LIST && page > 1) {
                page = page - 1;
            }
            return;
        }

        switch (api) {
            case POST_FETCH_USER_LIST:
                ResultMDTeamList resultCoachRank = fromJson(result, ResultMDTeamList.class);
                if (!resultCoachRank.isSuccess()) {
                    showToast(resultCoachRank.getFriendlyMessage());
                    if (page > 1) {
                        page = page - 1;
                    }
                    return;
                }
                // A page-1 reply (first load or refresh) clears the old entries before the new
                // ones are added.
                if (page == 1) {
                    listData.clear();
                }
                List<ResultMDTeamList.DataBean.ItemsBean> itemsBeans = resultCoachRank.getData().getItems();
                if (itemsBeans.size() > 0) {
                    listData.addAll(itemsBeans);
                }
                mAdapter.notifyDataSetChanged();
                // Takes the server's page number. Load-more stays on until it equals the total
                // page count: page 2 of 5 keeps it on, page 5 of 5 turns it off.
                page = resultCoachRank.getData().getPage();
                mLvCoach.setPullRefreshEnable(true);
                mLvCoach.setPullLoadEnable(page == resultCoachRank.getData().getTotalPage() ? false : true);
                break;
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(result, EnrollmentOrders.class);
                // An empty enrollment history leads to car choice, and any existing history opens
                // the orders list.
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
                // Calling directly needs the CALL_PHONE permission, and without it ACTION_CALL
                // throws SecurityException. ACTION_DIAL then opens the dialer with the number
                // filled in, so the user can still place the call.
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
        // Going back to page 1 makes the reply clear the list and stop the refresh indicator.
        page = 1;
        loadData(API.POST_FETCH_USER_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; a failed reply brings it back down in disposeResult.
        page = page + 1;
        loadData(API.POST_FETCH_USER_LIST, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_md_team;
    }
}
