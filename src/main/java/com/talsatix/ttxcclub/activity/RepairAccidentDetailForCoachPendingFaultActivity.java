/*
 * Shows one accident's details for the pending-fault step and opens related screens on tap. init
 * reads accidentId from the intent extras, wires both side lists to their adapters, registers
 * click handlers and requests GET_ACCIDENT_DETAIL. initParams adds accidentId to that request.
 * disposeResult fills the header fields and both side lists, keeps the response data and decides
 * which optional sections show. That stored data is what the detail, reason and result rows pass
 * on when tapped, and a POST_ACCIDENT_POSTFAULT_RESULT response shows its message and closes the
 * screen on success.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MySideDetailAdapter;
import com.talsatix.ttxcclub.adapter.OtherSideDetailAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MySides;
import com.talsatix.ttxcclub.model.MySidesCommit;
import com.talsatix.ttxcclub.model.OppositeSides;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待定责
 */
public class RepairAccidentDetailForCoachPendingFaultActivity extends DataLoadActivity implements View.OnClickListener {

    @Bind(R.id.accident_tv_title)
    TextView accidentTvTitle;
    @Bind(R.id.et_accident_num)
    TextView etAccidentNum;
    @Bind(R.id.layout_accident_time)
    LinearLayout layoutAccidentTime;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.layout_address)
    LinearLayout layoutAddress;
    @Bind(R.id.tv_settle_in_private)
    TextView tvSettleInPrivate;
    @Bind(R.id.layout_select)
    LinearLayout layoutSelect;
    @Bind(R.id.tv_price)
    EditText tvPrice;
    @Bind(R.id.layout_price)
    LinearLayout layoutPrice;
    @Bind(R.id.layout_changwai)
    LinearLayout layoutChangwai;
    @Bind(R.id.lv_we_side_info)
    MyExpandListView lvWeSideInfo;
    @Bind(R.id.lv_other_side_info)
    MyExpandListView lvOtherSideInfo;
    @Bind(R.id.layout_other_side)
    LinearLayout layoutOtherSide;
    @Bind(R.id.sv_scrollview)
    MyScrollView svScrollview;
    @Bind(R.id.tv_last_result)
    TextView tvLastResult;
    @Bind(R.id.layout_no_reconsideration)
    LinearLayout layoutNoReconsideration;
    @Bind(R.id.linear_show)
    LinearLayout linearShow;
    @Bind(R.id.tv_accident_time)
    TextView tvAccidentTime;
    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;
    /**
     * Our-side rows from the detail response. The list is given to mySideAdapter in initView and
     * filled in disposeResult before notifyDataSetChanged. The row callback in setListener also
     * indexes it by position.
     */
    private List<MySides> list1 = new ArrayList<>();
    /**
     * Holds one MySidesCommit per our-side row, carrying only its mySideId, and is sent as the
     * mySides parameter of POST_ACCIDENT_POSTFAULT_RESULT.
     */
    private List<MySidesCommit> listCommit = new ArrayList<>();
    private List<OppositeSides> list2 = new ArrayList<>();
    private MySideDetailAdapter mySideAdapter;
    private OtherSideDetailAdapter otherSideAdapter;
    /**
     * Stays 0 when the activity starts without this extra; it is then sent as 0 with both requests
     * and passed on as 0 to the our-side detail screen.
     */
    private int accidentId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_for_coach_pending_fault;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        // loadExtraData runs before the request so initParams adds the real accidentId. initView
        // must precede setListener, because setListener calls methods on the two adapters that
        // initView creates; swapped, those adapters are still null and the calls throw.
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_DETAIL, true);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns early and accidentId keeps 0; with extras but no
        // accidentId key, getInt also yields 0.
        if (bundle == null) {
            return;
        }
        accidentId = bundle.getInt("accidentId");
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.accident_btn_back,
                R.id.layout_accident_detail,
                R.id.layout_accident_reason,
                R.id.layout_last_result,
        };
        // findViewById returns null for an ID missing from the layout, so all four IDs must exist
        // there or setOnClickListener throws. The clicks themselves are handled in onClick.
        for (int i : ids) {
            findViewById(i).setOnClickListener(this);
        }
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                // The position indexes list1 directly, so the adapter's rows must follow list1's
                // order. The chosen MySides goes under key MySides together with accidentId.
                MySides mySides = list1.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MySides", mySides);
                bundle.putInt("accidentId", accidentId);
                switchActivity(RepairOurPartInfoDetailPendingFaultLookActivity.class, bundle);
            }
        });
        otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                // Only the chosen OppositeSides is passed; unlike our side, no accidentId goes
                // with it.
                OppositeSides oppositeSides = list2.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("OppositeSides", oppositeSides);
                switchActivity(RepairOtherPartInfoDetailActivity.class, bundle);
            }
        });
    }

    private void initView() {
        mySideAdapter = new MySideDetailAdapter(this, list1);
        lvWeSideInfo.setAdapter(mySideAdapter);
        otherSideAdapter = new OtherSideDetailAdapter(this, list2);
        lvOtherSideInfo.setAdapter(otherSideAdapter);
        // The no-reconsideration hint starts hidden; checkShowReason sets its final visibility
        // once the detail arrives.
        layoutNoReconsideration.setVisibility(View.GONE);
        // linearShow is visible only when the current user's type is 1; every other type hides it.
        if (F.mUser.getUserType() == 1) {
            linearShow.setVisibility(View.VISIBLE);
        } else {
            linearShow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initParams(MParam param) {

        // Adds the parameters each API needs, then hands param on to loadData. An API without a
        // case here is loaded with param unchanged.
        switch (param.getApi()) {
            case GET_ACCIDENT_DETAIL:
                param.addParam("accidentId", accidentId);
                break;
            case POST_ACCIDENT_POSTFAULT_RESULT:
                param.addParam("accidentId", accidentId);
                param.addParam("mySides", listCommit);
                break;
        }
        loadData(param);
    }

    ResultGetAccidentDetail.Data data;

    @Override
    protected void disposeResult(API api, String json) {
        // A null body ends handling with no change to the screen.
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_ACCIDENT_DETAIL:
                ResultGetAccidentDetail resultGetAccidentDetail = fromJson(json, ResultGetAccidentDetail.class);
                // A failed detail response returns silently, so the fields, lists and data stay as
                // they were, with data still null if nothing loaded before.
                if (!resultGetAccidentDetail.isSuccess()) {
                    return;
                }
                etAccidentNum.setText(resultGetAccidentDetail.getData().getAccidentNum());
                tvAccidentTime.setText(resultGetAccidentDetail.getData().getAccidentTime());
                tvAddress.setText(resultGetAccidentDetail.getData().getAccidentAddress());
                // Appending an empty string turns whatever getCreated returns into text for
                // setText.
                tvAccidentCreateTime.setText(resultGetAccidentDetail.getData().getCreated() + "");
                // Kept for checkShowReason and for the bundles built in onClick; until it is set,
                // those rows pass a null Data.
                data = resultGetAccidentDetail.getData();
                // addAll appends to list1, so a second successful load would add its rows after
                // the existing ones.
                if (resultGetAccidentDetail.getData().getMySides().size() > 0) {
                    List<MySides> listMine = resultGetAccidentDetail.getData().getMySides();
                    list1.addAll(listMine);
                    mySideAdapter.notifyDataSetChanged();
                }
                // layoutOtherSide is only ever made visible here; with no opposite sides, it keeps
                // the visibility it already had.
                if (resultGetAccidentDetail.getData().getOppositeSides() != null && resultGetAccidentDetail.getData().getOppositeSides().size() > 0) {
                    List<OppositeSides> otherListAll = resultGetAccidentDetail.getData().getOppositeSides();
                    list2.addAll(otherListAll);
                    otherSideAdapter.notifyDataSetChanged();
                    layoutOtherSide.setVisibility(View.VISIBLE);
                }
                // The price row follows the settlement flag: isSettleInPrivate true gives VISIBLE,
                // false gives GONE.
                if (resultGetAccidentDetail.getData().isSettleInPrivate()) {
                    layoutPrice.setVisibility(View.VISIBLE);
                } else {
                    layoutPrice.setVisibility(View.GONE);
                }
                // Any exception while setting the reconsideration result is only printed, so
                // checkShowReason still runs afterwards.
                try {
                    tvLastResult.setText(resultGetAccidentDetail.getData().getReconsiderationResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkShowReason();
                break;
            case POST_ACCIDENT_POSTFAULT_RESULT:
                Result result = fromJson(json, Result.class);
                // The friendly message is shown for both outcomes; only success closes the screen.
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                showToast(result.getFriendlyMessage());
                finish();
                break;
        }
    }

    /**
     * Adds one commit per list1 entry, copying only mySideId; for example, two our-side rows add
     * two commits. It appends without clearing listCommit first.
     */
    private void initMysideCommit() {
        for (int i = 0; list1.size() > i; i++) {
            MySidesCommit mySidesCommit = new MySidesCommit();
            mySidesCommit.setMySideId(list1.get(i).getMySideId());
            listCommit.add(mySidesCommit);
        }
    }


    @Override
    public void onClick(View v) {
        // All three detail rows pass the same stored data under key Data and differ only in the
        // target screen.
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.layout_accident_detail:
                Bundle bundle = new Bundle();
                bundle.putSerializable("Data", data);
                switchActivity(RepairAccidentDetailCommonActivity.class, bundle);
                break;
            case R.id.layout_accident_reason:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("Data", data);
                switchActivity(RepairReasonForReconsiderationListActivity.class, bundle1);
                break;
            case R.id.layout_last_result:
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("Data", data);
                switchActivity(RepairReasonForReconsiderationResultActivity.class, bundle2);
                break;

        }
    }

    // Shows the hint when any coach confirmation has not been approved
    private void checkShowReason() {
        // The flag starts false, so a null or empty duty list hides the hint. For example, duties
        // approved then not approved set the flag true and show the hint. The loop does not stop
        // at the first unapproved duty, which yields the same result. data must already be set, as
        // disposeResult does before calling this.
        boolean noReconsideration = false;
        if (data.getCoachConfirmDuties() != null) {
            for (int i = 0; data.getCoachConfirmDuties().size() > i; i++) {
                if (!data.getCoachConfirmDuties().get(i).isApproved()) {
                    noReconsideration = true;
                }
            }
        }
        if (noReconsideration) {
            layoutNoReconsideration.setVisibility(View.VISIBLE);
        } else {
            layoutNoReconsideration.setVisibility(View.GONE);
        }
    }
}
