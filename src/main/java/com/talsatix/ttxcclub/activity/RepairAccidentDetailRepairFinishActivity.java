/*
 * Shows the detail of one accident whose repair is finished, filling the bound views and two side
 * lists from a server reply. init runs its steps in a required order: it binds the views, reads
 * ids from the launching intent, creates adapters over list1 and list2, attaches listeners to
 * those adapters, and only then sends the detail request. initParams adds the request parameters
 * for each API before loading. disposeResult parses the JSON reply, fills the views, keeps the
 * data for the click handlers and decides which optional rows are visible.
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
 * 事故详情（维修完成）
 */
public class RepairAccidentDetailRepairFinishActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Values read from the intent extras. accidentId and repairApptId go into the detail request,
     * while apptNum and scheduleTime are shown as soon as initView runs.
     */
    private int accidentId;
    private String scheduleTime;
    private String apptNum;
    private int repairApptId;

    private MySideDetailAdapter mySideAdapter;
    private OtherSideDetailAdapter otherSideAdapter;
    /**
     * list1 and list2 are the lists the two adapters display, so rows appear only after items are
     * added here and notifyDataSetChanged is called. listCommit is the my-side payload for the
     * fault-result post.
     */
    private List<MySides> list1 = new ArrayList<>();
    private List<MySidesCommit> listCommit = new ArrayList<>();
    private List<OppositeSides> list2 = new ArrayList<>();
    /**
     * Holds the last successful detail reply. It is null until that reply arrives, and the click
     * handlers pass it on as it is.
     */
    ResultGetAccidentDetail.Data data;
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
    @Bind(R.id.layout_accident_reason)
    RelativeLayout layoutAccidentReason;
    @Bind(R.id.layout_last_result)
    LinearLayout layoutLastResult;
    @Bind(R.id.layout_accident_detail)
    RelativeLayout layoutAccidentDetail;
    // 是否在外修车？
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

    @Override
    protected int getLayoutResID() {
        // This is the layout whose ids the view binder and setListener look up.
        return R.layout.activity_accident_detail_repair_finish;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // loadExtraData must run before initView, which shows apptNum and scheduleTime. initView
        // must run before setListener, which calls methods on the adapters initView creates. The
        // detail is requested last so its parameters see the accidentId read from the extras.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_DETAIL, true);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, all four fields keep their defaults of 0 and null. A missing key
        // likewise yields 0 from getInt and null from getString.
        if (bundle == null) return;
        accidentId = bundle.getInt("accidentId");
        scheduleTime = bundle.getString("scheduleTime");
        apptNum = bundle.getString("apptNum");
        repairApptId = bundle.getInt("repairApptId");
    }


    private void setListener() {
        // The back button is not a bound field, so it is looked up here directly.
        findViewById(R.id.accident_btn_back).setOnClickListener(this);
        findViewById(R.id.layout_accident_detail).setOnClickListener(this);
        findViewById(R.id.layout_accident_reason).setOnClickListener(this);
        findViewById(R.id.layout_last_result).setOnClickListener(this);
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                // position indexes list1, the same list the adapter shows, so the clicked row maps
                // to the MySides item passed on together with the accident id.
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
                // Unlike the my-side detail, only the OppositeSides item is passed here, without
                // the accident id.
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

        etAccidentApptNum.setText(apptNum);
        tvAccidentApptTime.setText(scheduleTime);
        // Both optional blocks start hidden, and disposeResult shows them once the reply says they
        // apply.
        layoutNoReconsideration.setVisibility(View.GONE);
        layoutRepairOutside.setVisibility(View.GONE);
    }

    @Override
    protected void initParams(MParam param) {
        // Each API gets its own parameters. An API with no case here is loaded with whatever param
        // already holds.
        switch (param.getApi()) {
            case GET_ACCIDENT_DETAIL:
                param.addParam("accidentId", accidentId);
                param.addParam("repairApptId", repairApptId);
                break;
            case POST_ACCIDENT_POSTFAULT_RESULT:
                param.addParam("accidentId", accidentId);
                // listCommit is filled only by initMysideCommit, so it holds no entries unless
                // that method ran before this request.
                param.addParam("mySides", listCommit);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null reply, or a reply whose success flag is false, returns early and leaves the
        // screen as initView set it.
        if (json == null) return;
        switch (api) {
            case GET_ACCIDENT_DETAIL:
                ResultGetAccidentDetail result = fromJson(json, ResultGetAccidentDetail.class);
                if (!result.isSuccess()) return;
                etAccidentNum.setText(result.getData().getAccidentNum());
                tvAccidentTime.setText(result.getData().getAccidentTime());
                tvAddress.setText(result.getData().getAccidentAddress());
                // data is stored before checkShowReason, which reads it, and before any click
                // handler can pass it on.
                data = result.getData();
                if((result.getData().getMySides().size() > 0)){
                    List<MySides> mySides = result.getData().getMySides();
                    // Items are appended, not replaced, so a second successful load would show
                    // every side twice.
                    list1.addAll(mySides);
                    mySideAdapter.notifyDataSetChanged();
                }
                // The opposite-side list is checked for null before its size is read, so a reply
                // without it leaves list2 and its adapter untouched.
                if((result.getData().getOppositeSides() != null)){
                    if(result.getData().getOppositeSides().size() > 0){
                        List<OppositeSides> oppositeSides = result.getData().getOppositeSides();
                        list2.addAll(oppositeSides);
                        otherSideAdapter.notifyDataSetChanged();
                    }
                }
                // Appending "" turns the created value into its string form for setText.
                tvAccidentCreateTime.setText(result.getData().getCreated() + "");
                // The result-time row is shown only for a non-null, non-empty value; an empty
                // string hides the row just as null does.
                if(result.getData().getPostFaultResultTime() != null && !result.getData().getPostFaultResultTime().isEmpty()){
                    tvAccidentResultTime.setText(result.getData().getPostFaultResultTime());
                    layoutAccidentResultTime.setVisibility(View.VISIBLE);
                }else {
                    layoutAccidentResultTime.setVisibility(View.GONE);
                }
                // Any exception from setting the reconsideration result is printed and swallowed,
                // so the remaining rows are still filled.
                try {
                    tvLastResult.setText(result.getData().getReconsiderationResult());
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                checkShowReason();

                // A privately settled accident hides both the reconsideration-reason row and the
                // last-result row; otherwise both are shown.
                if (result.getData().isSettleInPrivate()) {
                    layoutAccidentReason.setVisibility(View.GONE);
                    layoutLastResult.setVisibility(View.GONE);
                } else {
                    layoutAccidentReason.setVisibility(View.VISIBLE);
                    layoutLastResult.setVisibility(View.VISIBLE);
                }
                // For an internal repair, the outside-repair answer reads "否" (no) and the outside
                // block is hidden. Otherwise it reads "是" (yes), and the block is shown with the
                // outside address and amount.
                if(result.getData().isInternalRepair()){
                    tvIsOutside.setText("否");
                    layoutRepairOutside.setVisibility(View.GONE);
                }else {
                    tvIsOutside.setText("是");
                    layoutRepairOutside.setVisibility(View.VISIBLE);
                    tvOutsideAddress.setText(result.getData().getRepairAddress());
                    tvOutsidePrice.setText(result.getData().getRepairAmount() + "");
                }
                break;
            case POST_ACCIDENT_POSTFAULT_RESULT:
                Result result2 = fromJson(json, Result.class);
                // On success the server's message is shown in a toast and the screen closes. On
                // failure the message is shown and the screen stays open.
                if (result2.isSuccess()) {
                    showToast(result2.getFriendlyMessage());
                    finish();
                } else {
                    showToast(result2.getFriendlyMessage());
                    return;
                }
                break;
        }
    }

    private void initMysideCommit() {

        // Appends one MySidesCommit per list1 entry, carrying only its mySideId; two my-sides with
        // ids 7 and 9 give two commits with those ids. listCommit is not cleared first, so a
        // second call adds the same ids again.
        for (int i = 0; list1.size() > i; i++) {
            MySidesCommit mySidesCommit = new MySidesCommit();
            mySidesCommit.setMySideId(list1.get(i).getMySideId());
            listCommit.add(mySidesCommit);
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        // Each of the three row clicks opens a different screen, but all hand over the same data
        // object under the key "Data". Before the detail loads, that object is null.
        switch (view.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.layout_accident_detail:
                bundle = new Bundle();
                bundle.putSerializable("Data",data);
                switchActivity(RepairAccidentDetailCommonActivity.class,bundle);
                break;
            case R.id.layout_accident_reason:
                bundle = new Bundle();
                bundle.putSerializable("Data",data);
                switchActivity(RepairReasonForReconsiderationListActivity.class,bundle);
                break;
            case R.id.layout_last_result:
                bundle = new Bundle();
                bundle.putSerializable("Data",data);
                switchActivity(RepairReasonForReconsiderationResultActivity.class,bundle);
                break;
        }
    }

    private void checkShowReason() {
        if (data.getCoachConfirmDuties() != null) {
            data.getCoachConfirmDuties().size();
        }
        boolean falg = false;
        // The null check is repeated in the loop condition, so a null duty list runs no iterations
        // and leaves the flag false.
        for (int i = 0; data.getCoachConfirmDuties() != null && data.getCoachConfirmDuties().size() > i; i++) {
            // The flag becomes true if any duty is not approved. For duties approved, not
            // approved, approved, it is set on the second one and the no-reconsideration row is
            // shown. An all-approved or empty list hides that row.
            if (!data.getCoachConfirmDuties().get(i).isApproved()) {
                falg = true;
            }
        }
        if (falg) {
            layoutNoReconsideration.setVisibility(View.VISIBLE);
        } else {
            layoutNoReconsideration.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The annotated fields are bound after super.onCreate returns. init binds them again,
        // which reassigns each field to the view found for its id.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
