/*
 * Shows one accident's detail for the accidentId taken from the launching intent. init binds the
 * views, reads the id, attaches adapters to the two side lists and then sets the click listeners.
 * onResume requests GET_ACCIDENT_DETAIL each time the screen returns, and disposeResult fills the
 * text fields, both lists and the reconsideration layout from the reply. Row and layout taps open
 * other screens with the loaded data, and the finish button posts the quotation and closes the
 * screen when that succeeds.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MySideDetailAdapter;
import com.talsatix.ttxcclub.adapter.OtherSideDetailAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MySides;
import com.talsatix.ttxcclub.model.OppositeSides;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用首修-定损主管事故定损列表详情
 */
public class RepairAccidentDetailForDeptPendingSuperQuotationActivity extends DataLoadActivity implements View.OnClickListener {
    @Bind(R.id.accident_tv_title)
    TextView accidentTvTitle;
    @Bind(R.id.et_accident_num)
    TextView etAccidentNum;
    @Bind(R.id.tv_accident_time)
    TextView tvAccidentTime;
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
    /**
     * Read from the intent extras. It stays 0 when there are no extras or no such key, and it is
     * added to every request this screen makes.
     */
    private int accidentId;
    @Bind(R.id.tv_last_result)
    TextView tvLastResult;
    /**
     * These lists back the two adapters. disposeResult only clears and refills them and never
     * reassigns them, and the row positions the adapter listeners report index into them.
     */
    private List<MySides> list1 = new ArrayList<>();
    private List<OppositeSides> list2 = new ArrayList<>();
    private MySideDetailAdapter mySideAdapter;
    private OtherSideDetailAdapter otherSideAdapter;
    /**
     * Holds the last successful detail reply. It is null until the first GET_ACCIDENT_DETAIL
     * succeeds, and it is passed as "Data" to the detail, reason and result screens.
     */
    ResultGetAccidentDetail.Data data;
    @Bind(R.id.layout_no_reconsideration)
    LinearLayout layoutNoReconsideration;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_for_dept_pending_super_quotation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // initView has to run before setListener, because setListener calls setDetailListener on
        // the adapters that initView creates. Swapping the two calls would throw a
        // NullPointerException.
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        accidentId = bundle.getInt("accidentId");
    }

    private void setListener() {
        // Each of these ids has to exist in the layout, because a null from findViewById would
        // throw on setOnClickListener.
        int[] ids = new int[]{R.id.accident_btn_back, R.id.layout_accident_detail, R.id.layout_accident_reason, R.id.layout_last_result, R.id.btn_repair_finish_quotation};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                // The position indexes list1 directly, so this is correct only while the adapter
                // shows list1 in the same order.
                MySides mySides = list1.get(position);
                Bundle bundle = new Bundle();
                // The new quotation screen needs both this side's id and the accident id.
                bundle.putInt("mySideId", mySides.getMySideId());
                bundle.putInt("accidentId", accidentId);
                switchActivity(RepairNewQuotationActivity.class, bundle);

            }
        });

        otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                OppositeSides oppositeSides = list2.get(position);
                Bundle bundle = new Bundle();
                // The whole row object is passed, which compiles only because OppositeSides is
                // Serializable.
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
        // Starts hidden. checkShowReason sets its visibility after each successful detail load.
        layoutNoReconsideration.setVisibility(View.GONE);
    }

    @Override
    protected void initParams(MParam param) {
        // Both APIs this screen uses take the same accidentId parameter, and any other API is sent
        // without it.
        switch (param.getApi()) {
            case GET_ACCIDENT_DETAIL:
            case POST_ACCIDENT_QUOTATION_FINISH:
                param.addParam("accidentId", accidentId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null reply is ignored and the screen keeps what it shows.
        if (result == null)
            return;
        switch (api) {

            case GET_ACCIDENT_DETAIL:
                ResultGetAccidentDetail response = fromJson(result, ResultGetAccidentDetail.class);
                // A failed reply returns before any view is touched, so the previous text, lists
                // and data field stay as they were.
                if (!response.isSuccess())
                    return;

                etAccidentNum.setText(response.getData().getAccidentNum());
                tvAccidentTime.setText(response.getData().getAccidentTime());
                tvAddress.setText(response.getData().getAccidentAddress());
                data = response.getData();

                // The mySides list is replaced on every load. An empty list clears whatever rows
                // an earlier load put in list1.
                list1.clear();
                if (response.getData().getMySides().size() > 0) {
                    list1.addAll(response.getData().getMySides());

                }
                mySideAdapter.notifyDataSetChanged();

                // When oppositeSides is null or empty, list2 is cleared and layoutOtherSide is
                // hidden. The layout is made visible only when there are rows.
                list2.clear();
                layoutOtherSide.setVisibility(View.GONE);
                if (response.getData().getOppositeSides() == null) {
                } else {
                    if (response.getData().getOppositeSides().size() > 0) {
                        list2.addAll(response.getData().getOppositeSides());
                        layoutOtherSide.setVisibility(View.VISIBLE);
                    }
                }
                otherSideAdapter.notifyDataSetChanged();
                // The try block means an exception while setting this text is only printed, and
                // checkShowReason below still runs.
                try {
                    tvLastResult.setText(response.getData().getReconsiderationResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                checkShowReason();
                break;
            case POST_ACCIDENT_QUOTATION_FINISH:
                // The server's message is shown either way, and the screen closes only on success.
                Result finishResult = fromJson(result, Result.class);
                showToast(finishResult.getFriendlyMessage());
                if (finishResult.isSuccess())
                    finish();
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the fields and lists when the user comes back from
        // any screen opened here.
        loadData(API.GET_ACCIDENT_DETAIL, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_accident_detail:
                Bundle bundle = new Bundle();
                bundle.putSerializable("Data", data);
                switchActivity(RepairAccidentDetailCommonActivity.class, bundle);
                break;
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.layout_accident_reason:
                bundle = new Bundle();
                bundle.putSerializable("Data", data);
                switchActivity(RepairReasonForReconsiderationListActivity.class, bundle);
                break;
            case R.id.layout_last_result:
                bundle = new Bundle();
                bundle.putSerializable("Data", data);
                switchActivity(RepairReasonForReconsiderationResultActivity.class, bundle);
                break;
            case R.id.btn_repair_finish_quotation:
                // The reply to this request is handled in disposeResult under
                // POST_ACCIDENT_QUOTATION_FINISH.
                loadData(API.POST_ACCIDENT_QUOTATION_FINISH, true);
                break;

        }
    }


    // Shows the "no reconsideration" layout when any coach duty confirmation is not approved
    private void checkShowReason() {
        if (data.getCoachConfirmDuties() != null)
            data.getCoachConfirmDuties().size();
        boolean hasUnapproved = false;
        // The loop checks for null again on each pass and scans every entry, and a single
        // unapproved entry is enough. For example, approvals [true, false, true] set
        // hasUnapproved, so the layout shows. A null or empty list leaves the flag false and hides
        // the layout.
        for (int i = 0; data.getCoachConfirmDuties() != null && data.getCoachConfirmDuties().size() > i; i++) {
            if (!data.getCoachConfirmDuties().get(i).isApproved()) {
                hasUnapproved = true;
            }
        }


        if (hasUnapproved) {
            layoutNoReconsideration.setVisibility(View.VISIBLE);
        } else {
            layoutNoReconsideration.setVisibility(View.GONE);
        }

    }
}
