/*
 * Shows one accident record for a repair appointment. It reads the ids and appointment text passed
 * in the intent, requests the accident detail from the server, and fills the labels, two side
 * lists and optional rows from the parsed response. init fixes the order of work, because view
 * setup uses the extras and listener setup uses the adapters that view setup creates. The loaded
 * detail is kept in data, and the three detail rows pass it on to the next screens when tapped.
 * The two lists are shared with their adapters, so appending to a list and notifying its adapter
 * updates the list on screen.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class RepairAccidentDetailRepairEveActivity extends DataLoadActivity implements View.OnClickListener {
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
    @Bind(R.id.tv_last_result)
    TextView tvLastResult;
    @Bind(R.id.layout_no_reconsideration)
    LinearLayout layoutNoReconsideration;

    @Bind(R.id.et_accident_appt_num)
    TextView etAccidentApptNum;
    @Bind(R.id.tv_accident_appt_time)
    TextView tvAccidentApptTime;
    @Bind(R.id.linear_show)
    LinearLayout linearShow;
    @Bind(R.id.layout_accident_reason)
    RelativeLayout layoutAccidentReason;
    @Bind(R.id.layout_last_result)
    LinearLayout layoutLastResult;
    @Bind(R.id.layout_accident_detail)
    RelativeLayout layoutAccidentDetail;
    @Bind(R.id.tv_is_Outside)
    TextView tvIsOutside;
    @Bind(R.id.tv_outside_address)
    TextView tvOutsideAddress;
    @Bind(R.id.tv_outside_price)
    TextView tvOutsidePrice;
    @Bind(R.id.layout_repair_outside)
    LinearLayout layoutRepairOutside;
    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;
    @Bind(R.id.tv_accident_result_time)
    TextView tvAccidentResultTime;
    @Bind(R.id.layout_accident_result_time)
    LinearLayout layoutAccidentResultTime;

    private OtherSideDetailAdapter otherSideAdapter;
    private MySideDetailAdapter mySideAdapter;
    /**
     * list1 and list2 are the same list objects handed to the two adapters, so a position reported
     * by an adapter indexes straight into them.
     */
    private List<MySides> list1 = new ArrayList<>();
    private List<MySidesCommit> listCommit = new ArrayList<>();
    private List<OppositeSides> list2 = new ArrayList<>();
    /**
     * accidentId and repairApptId stay 0 when the intent carries no extras or lacks those keys,
     * and are then sent as 0 in the detail request.
     */
    private int accidentId;
    private String scheduleTime;
    private String apptNum;
    private int repairApptId;
    /**
     * Holds the last parsed detail. It is null until a successful GET_ACCIDENT_DETAIL response,
     * and is read by checkShowReason and by the row clicks.
     */
    ResultGetAccidentDetail.Data data;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_DETAIL, true);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, every id keeps its default of 0 and both strings stay null, so initView
        // shows empty appointment labels.
        if (bundle == null) {
            return;
        }
        accidentId = bundle.getInt("accidentId");
        scheduleTime = bundle.getString("scheduleTime");
        apptNum = bundle.getString("apptNum");
        repairApptId = bundle.getInt("repairApptId");
    }

    private void setListener() {
        // Registers this activity as the click handler for the back button and the three rows
        // handled in onClick.
        int[] ids = new int[]{R.id.accident_btn_back, R.id.layout_accident_detail,
                R.id.layout_accident_reason, R.id.layout_last_result};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Tapping one of our side's entries opens its detail screen with that entry and the
        // accident id. Entries on the other side pass only the entry itself.
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                MySides sides = list1.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MySides", sides);
                bundle.putInt("accidentId", accidentId);
                switchActivity(RepairOurPartInfoDetailfinishActivity.class, bundle);
            }
        });
        otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                OppositeSides sides = list2.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("OppositeSides", sides);
                switchActivity(RepairOtherPartInfoDetailActivity.class, bundle);
            }
        });

    }

    private void initView() {
        mySideAdapter = new MySideDetailAdapter(this, list1);
        lvWeSideInfo.setAdapter(mySideAdapter);
        otherSideAdapter = new OtherSideDetailAdapter(this, list2);
        lvOtherSideInfo.setAdapter(otherSideAdapter);

        // This row stays hidden until checkShowReason finds an unapproved duty in the loaded
        // detail.
        layoutNoReconsideration.setVisibility(View.GONE);
        etAccidentApptNum.setText(apptNum);
        tvAccidentApptTime.setText(scheduleTime);
        // Only a user whose type is 1 sees linearShow; every other type hides it.
        if (F.mUser.getUserType() == 1) {
            linearShow.setVisibility(View.VISIBLE);
        } else {
            linearShow.setVisibility(View.GONE);
        }

        // The outside repair row stays hidden until the detail says the repair is not internal.
        layoutRepairOutside.setVisibility(View.GONE);

    }

    @Override
    protected void initParams(MParam param) {
        // Adds the request parameters for each API listed here and then sends the request. Any
        // other API is sent with no added parameters.
        switch (param.getApi()) {
            case GET_ACCIDENT_DETAIL:
                param.addParam("accidentId", accidentId);
                param.addParam("repairApptId", repairApptId);
                break;
            case POST_ACCIDENT_POSTFAULT_RESULT:
                param.addParam("accidentId", accidentId);
                param.addParam("mySides", listCommit);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String s) {
        // A null body is ignored, so the screen stays as initView left it.
        if (s == null) {
            return;
        }
        switch (api) {
            case GET_ACCIDENT_DETAIL:
                ResultGetAccidentDetail resultGetAccidentDetail = fromJson(s, ResultGetAccidentDetail.class);
                // An unsuccessful detail response is dropped without a message, and data keeps its
                // previous value.
                if (!resultGetAccidentDetail.isSuccess()) {
                    return;
                }
                etAccidentNum.setText(resultGetAccidentDetail.getData().getAccidentNum());
                tvAccidentTime.setText(resultGetAccidentDetail.getData().getAccidentTime());
                tvAddress.setText(resultGetAccidentDetail.getData().getAccidentAddress());
                // data is assigned here, before checkShowReason runs below, because that method
                // reads the field.
                data = resultGetAccidentDetail.getData();
                if (resultGetAccidentDetail.getData().getMySides().size() > 0) {
                    List<MySides> mySides = resultGetAccidentDetail.getData().getMySides();
                    // Appends to the list the adapter already holds, then tells the adapter to
                    // redraw.
                    list1.addAll(mySides);
                    mySideAdapter.notifyDataSetChanged();
                }
                // The opposite side list may be absent, so null is checked before its size. An
                // empty list leaves list2 untouched.
                if (resultGetAccidentDetail.getData().getOppositeSides() != null) {
                    if (resultGetAccidentDetail.getData().getOppositeSides().size() > 0) {
                        List<OppositeSides> oppositeSides = resultGetAccidentDetail.getData().getOppositeSides();
                        list2.addAll(oppositeSides);
                        otherSideAdapter.notifyDataSetChanged();
                    }
                }

                // Appending an empty string converts the created value to text, whatever its type.
                tvAccidentCreateTime.setText(resultGetAccidentDetail.getData().getCreated() + "");

                // The result-time row is shown only for a non-null, non-empty value; otherwise it
                // is hidden.
                if (resultGetAccidentDetail.getData().getPostFaultResultTime() != null &&
                        !resultGetAccidentDetail.getData().getPostFaultResultTime().isEmpty()) {
                    tvAccidentResultTime.setText(resultGetAccidentDetail.getData().getPostFaultResultTime());
                    layoutAccidentResultTime.setVisibility(View.VISIBLE);
                } else {
                    layoutAccidentResultTime.setVisibility(View.GONE);
                }

                // Any exception while reading the reconsideration result is printed and skipped,
                // so the rest of the screen still fills in.
                try {
                    tvLastResult.setText(resultGetAccidentDetail.getData().getReconsiderationResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkShowReason();
                // A privately settled accident hides both the reconsideration reason row and the
                // last result row; otherwise both are shown.
                if (resultGetAccidentDetail.getData().isSettleInPrivate()) {
                    layoutAccidentReason.setVisibility(View.GONE);
                    layoutLastResult.setVisibility(View.GONE);
                } else {
                    layoutAccidentReason.setVisibility(View.VISIBLE);
                    layoutLastResult.setVisibility(View.VISIBLE);
                }

                // Internal repair shows 否 and hides the outside repair row. Any other case shows 是
                // along with the repair address and the amount, which is turned into text by
                // concatenation.
                if (resultGetAccidentDetail.getData().isInternalRepair()) {
                    tvIsOutside.setText("否");
                    layoutRepairOutside.setVisibility(View.GONE);
                } else {
                    tvIsOutside.setText("是");
                    layoutRepairOutside.setVisibility(View.VISIBLE);
                    tvOutsideAddress.setText(resultGetAccidentDetail.getData().getRepairAddress());
                    tvOutsidePrice.setText(resultGetAccidentDetail.getData().getRepairAmount() + "");
                }
                break;
            case POST_ACCIDENT_POSTFAULT_RESULT:
                Result resultData = fromJson(s, Result.class);
                // The server's friendly message is shown in both outcomes, and only success closes
                // the screen.
                if (!resultData.isSuccess()) {
                    showToast(resultData.getFriendlyMessage());
                    return;
                }
                showToast(resultData.getFriendlyMessage());
                finish();
                break;

        }
    }


    private void initMysideCommit() {
        for (int i = 0; list1.size() > i; i++) {
            MySidesCommit commit = new MySidesCommit();
            commit.setMySideId(list1.get(i).getMySideId());
            listCommit.add(commit);
        }
    }

    @Override
    public void onClick(View v) {
        // The three detail rows each pass the same data object under the key Data. data is null
        // until the detail response has been handled, so a tap before then passes null.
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
                bundle = new Bundle();
                bundle.putSerializable("Data", data);
                switchActivity(RepairReasonForReconsiderationListActivity.class, bundle);
                break;
            case R.id.layout_last_result:
                bundle = new Bundle();
                bundle.putSerializable("Data", data);
                switchActivity(RepairReasonForReconsiderationResultActivity.class, bundle);
                break;
        }
    }

    private void checkShowReason() {
        // Shows layoutNoReconsideration when at least one coach-confirmed duty is not approved; a
        // null or empty duty list hides it. For example, approvals of true, false, true set flag
        // and show the row, while all true hide it.
        int length = 0;
        if (data.getCoachConfirmDuties() != null) {
            length = data.getCoachConfirmDuties().size();
        }
        boolean flag = false;
        for (int i = 0; length > i; i++) {
            if (data.getCoachConfirmDuties().get(i).isApproved() == false) {
                flag = true;
            }
        }
        if (flag == true) {
            layoutNoReconsideration.setVisibility(View.VISIBLE);
        } else {
            layoutNoReconsideration.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Binds the views after the base class's onCreate; init binds them as well.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_repair_eve;
    }


}
