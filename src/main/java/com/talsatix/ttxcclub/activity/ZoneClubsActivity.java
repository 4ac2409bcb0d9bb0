/*
 * Lists the clubs of a user passed in by id and gender, page by page, and lets the viewer open or
 * join any of them. takenId is the paging cursor: empty means the first page, each successful list
 * reply replaces it with the server's value for the next call, and a refresh resets it. Pulling
 * stays disabled until the first page arrives. Tapping a row opens its topic screen for a result,
 * and a RESULT_OK return reloads from the first page. The join button records the row and club id
 * in fields that initParams and disposeResult read later.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ClubAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.Club;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetClubs;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class ZoneClubsActivity extends DataLoadActivity
                                implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener,
                                           AdapterView.OnItemClickListener,
                                           ClubAdapter.OnClubJoinListener {

    private long userId;
    private int gender;
    /**
     * An empty string marks the first page; disposeResult calls equals on it, so it is expected to
     * be non-null.
     */
    private String takenId = "";

    private TextView tvTitle;
    private WaterDropListView mClubsListView;
    private List<Club> mClubsList;
    private ClubAdapter mClubsAdapter;

    private CircleProgressBar mCircleProgressBar;

    /**
     * Set by onClubJoinClick before the JOIN_CLUB request and read when its reply arrives, so the
     * row marked joined is the last one whose button was pressed.
     */
    private int handledPos;
    private long snsClubId;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_USER_CLUBS, false);
    }

    private void loadExtraData() {
        Bundle extras = this.getIntent().getExtras();
        if (extras == null) return;
        userId = extras.getLong("user_id");
        gender = extras.getInt("gender");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.zone_clubs_tv_title);
        // F.mUser must already be set here. A matching id picks the own-clubs title; otherwise
        // gender values 0, 1 and 2 all get the same other-user title, and any other value keeps
        // the layout's text.
        if (userId == F.mUser.getUserId()) {
            tvTitle.setText(R.string.my_clubs);
        } else if (gender == 2) {
            tvTitle.setText(R.string.ta_clubs);
        } else if (gender == 1) {
            tvTitle.setText(R.string.ta_clubs);
        } else if (gender == 0) {
            tvTitle.setText(R.string.ta_clubs);
        }
        mClubsList = new ArrayList<>();
        mClubsListView = (WaterDropListView) findViewById(R.id.zone_clubs_listview);
        mClubsAdapter = new ClubAdapter(this, mClubsList);
        mClubsListView.setAdapter(mClubsAdapter);
        // Both pulls start off so no refresh or paging can begin before the first page loads;
        // disposeResult turns them on.
        mClubsListView.setPullRefreshEnable(false);
        mClubsListView.setPullLoadEnable(false);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.zone_clubs_progressbar);
    }

    private void setListener() {
        int[] viewIds = new int[] {
                R.id.zone_clubs_btn_back
        };
        for(int viewId : viewIds) findViewById(viewId).setOnClickListener(this);
        mClubsListView.setWaterDropListViewListener(this);
        mClubsListView.setOnItemClickListener(this);
        mClubsAdapter.setOnJoinClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.zone_clubs_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are read at position - 1, one below the list view's position, so list position 1
        // maps to the first club.
        Club club = mClubsList.get(position - 1);
        Bundle bundle = new Bundle();
        bundle.putLong("club_id", club.getSnsClubId());
        bundle.putString("club_name", club.getName());
        switchActivityForResult(ClubTopicsActivity.class, RequestCode.ZONE_CLUBS, bundle);
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next reply replace the list instead of appending to it.
        takenId = "";
        loadData(API.GET_USER_CLUBS, false);
    }

    @Override
    public void onLoadMore() {
        loadData(API.GET_USER_CLUBS, false);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_USER_CLUBS:
                param.addParam("userId", userId);
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
            case JOIN_CLUB:
                param.addParam("snsClubId", snsClubId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String jsonStr) {
        //停止刷新
        if (takenId.equals("")) mClubsListView.stopRefresh();
        else mClubsListView.stopLoadMore();
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if(jsonStr == null) return;

        Result result;

        switch (api) {
            case GET_USER_CLUBS:
                ResultGetClubs res = fromJson(jsonStr, ResultGetClubs.class);
                if (!res.isSuccess()) {
                    showToast(res.getFriendlyMessage());
                    return;
                }
                // Example: with takenId empty, the old rows are dropped and a page of 3 clubs
                // leaves exactly those 3; with a cursor set, the 3 are appended to what is already
                // shown.
                if (takenId.equals("")) mClubsList.clear();
                List<Club> clubs = res.getData().getClubs();
                if (clubs.size() > 0) mClubsList.addAll(clubs);
                mClubsAdapter.notifyDataSetChanged();
                // The cursor advances only on success, so a failed load-more requests the same
                // page again.
                takenId = res.getData().getTakenId();
                mClubsListView.setPullRefreshEnable(true);
                // a full page means more may follow
                mClubsListView.setPullLoadEnable(clubs.size() == TAKE_COUNT);
                break;
            case JOIN_CLUB:
                result = fromJson(jsonStr, Result.class);
                showToast(result.getFriendlyMessage());
                if(!result.isSuccess()) return;
                // handledPos indexes mClubsList directly, without the one-row offset used in
                // onItemClick.
                mClubsList.get(handledPos).setLoginUserJoined(true);
                mClubsAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode.ZONE_CLUBS:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK return reloads from the first page; any other result leaves
                    // the list as it is.
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onClubJoinClick(Club.Type clubType, int position, long snsClubId) {
        handledPos = position;
        this.snsClubId = snsClubId;
        loadData(API.JOIN_CLUB, true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zone_clubs;
    }

}
