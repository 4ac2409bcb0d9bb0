/*
 * Shows one accident's details for a repair appointment and lets the user open related detail
 * screens. init binds views, reads the accident and appointment ids from the launching intent,
 * builds list adapters over lists owned by this activity, sets click handlers and requests the
 * accident detail. initParams attaches ids to each request. disposeResult fills the text rows,
 * both side lists and the visibility of the optional rows from the response, and keeps the
 * response data in data for later clicks. A fault result post sends listCommit and closes the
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
 * 维修区事故详情---预约客户
 */
public class RepairAccidentDetailRepairApptActivity extends DataLoadActivity implements View.OnClickListener {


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
    @Bind(R.id.layout_accident_appt_time)
    LinearLayout layoutAccidentApptTime;

    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;
    @Bind(R.id.layout_accident_create_time)
    LinearLayout layoutAccidentCreateTime;

    @Bind(R.id.tv_accident_result_time)
    TextView tvAccidentResultTime;
    @Bind(R.id.layout_accident_result_time)
    LinearLayout layoutAccidentResultTime;
    /**
     * Both adapters are built over list1 and list2 themselves, so rows appear by appending to
     * those lists and calling notifyDataSetChanged. Replacing the list objects would leave the
     * adapters showing the old ones.
     */
    private MySideDetailAdapter mySideAdapter;
    private OtherSideDetailAdapter otherSideAdapter;
    private List<MySides> list1 = new ArrayList<>();
    /**
     * Holds one entry per my-side id for the fault result post, filled by initMysideCommit.
     */
    private List<MySidesCommit> listCommit = new ArrayList<>();
    private List<OppositeSides> list2 = new ArrayList<>();
    /**
     * These four fields are set from intent extras in loadExtraData. When extras are absent, both
     * ids stay 0 and both strings stay null.
     */
    private int accidentId;
    private String apptNum;         //预约号码
    private String scheduleTime;    //预约时间
    private int repairApptId;       //维修区预约ID

    /**
     * Order matters here. Extras must be read before initView displays the appointment number and
     * time, and before the detail request is given its parameters. initView must also create the
     * adapters before setListener registers callbacks on them, or setListener throws a
     * NullPointerException.
     */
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
        if (bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 for a missing key and getString returns null, so a launch
        // without these keys still proceeds with default values.
        accidentId = bundle.getInt("accidentId");
        scheduleTime = bundle.getString("scheduleTime");
        apptNum = bundle.getString("apptNum");
        repairApptId = bundle.getInt("repairApptId");
    }

    private void setListener() {
        int[] res = new int[]{
                R.id.accident_btn_back,
                R.id.layout_accident_detail,
                R.id.layout_accident_reason,
                R.id.layout_last_result

        };

        // Each id must exist in the current layout, because a null result from findViewById would
        // throw here.
        for (int id : res) {
            findViewById(id).setOnClickListener(this);
        }


        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                // position indexes list1 directly, which matches the adapter's rows because the
                // adapter was built over that same list.
                MySides mySides = list1.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MySides", mySides);
                bundle.putInt("accidentId", accidentId);
                switchActivity(RepairOurPartInfoDetailfinishActivity.class, bundle);
            }
        });


        otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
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
        // Concatenating with an empty string turns a null extra into the text null instead of
        // throwing. The appointment time shown here is replaced if the detail response carries a
        // schedule time.
        etAccidentApptNum.setText(apptNum + "");
        tvAccidentApptTime.setText(scheduleTime + "");
        // The no-reconsideration row starts hidden until checkShowReason decides from the loaded
        // data.
        layoutNoReconsideration.setVisibility(View.GONE);
    }

    @Override
    protected void initParams(MParam params) {
        // Adds request parameters by API. The detail request needs both the accident id and the
        // repair appointment id. The fault result post sends the accident id and the commit list.
        // The request then starts with the filled params.
        switch (params.getApi()) {
            case GET_ACCIDENT_DETAIL:
                params.addParam("accidentId", accidentId);
                params.addParam("repairApptId", repairApptId);
                break;
            case POST_ACCIDENT_POSTFAULT_RESULT:
                params.addParam("accidentId", accidentId);
                params.addParam("mySides", listCommit);
                break;
        }
        loadData(params);
    }

    /**
     * Holds the latest successful detail response. checkShowReason reads it, and the three detail
     * screens receive it. It stays null until the first detail load succeeds.
     */
    ResultGetAccidentDetail.Data data;

    @Override
    protected void disposeResult(API api, String json) {
        // A null response body ends handling without any change to the screen.
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_ACCIDENT_DETAIL:
                ResultGetAccidentDetail result = fromJson(json, ResultGetAccidentDetail.class);
                if (!result.isSuccess()) {
                    return;
                }

                etAccidentNum.setText(result.getData().getAccidentNum());
                tvAccidentTime.setText(result.getData().getAccidentTime());
                tvAddress.setText(result.getData().getAccidentAddress());
                this.data = result.getData();
                // New sides are appended to the adapter-backed lists, and only a non-empty result
                // triggers a redraw. Opposite sides may be null, so they are checked before their
                // size is read.
                if (result.getData().getMySides().size() > 0) {
                    List<MySides> list = result.getData().getMySides();
                    list1.addAll(list);
                    mySideAdapter.notifyDataSetChanged();
                }
                if (result.getData().getOppositeSides() != null) {
                    if (result.getData().getOppositeSides().size() > 0) {
                        list2.addAll(result.getData().getOppositeSides());
                        otherSideAdapter.notifyDataSetChanged();
                    }
                }

                // Each optional time row follows the same rule: it is shown with the server value
                // when that value is non-null and non-empty, and hidden otherwise. For example, a
                // null result time or an empty string hides that row.
                if (result.getData().getScheduleTime() != null && !result.getData().getScheduleTime().isEmpty()) {
                    tvAccidentApptTime.setText(result.getData().getScheduleTime());
                    layoutAccidentApptTime.setVisibility(View.VISIBLE);
                } else {
                    layoutAccidentApptTime.setVisibility(View.GONE);
                }
                if (result.getData().getPostFaultResultTime() != null && !result.getData().getPostFaultResultTime().isEmpty()) {
                    tvAccidentResultTime.setText(result.getData().getPostFaultResultTime());
                    layoutAccidentResultTime.setVisibility(View.VISIBLE);
                } else {
                    layoutAccidentResultTime.setVisibility(View.GONE);
                }

                if (result.getData().getCreated() != null && !result.getData().getCreated().isEmpty()) {
                    tvAccidentCreateTime.setText(result.getData().getCreated());
                    layoutAccidentCreateTime.setVisibility(View.VISIBLE);
                } else {
                    layoutAccidentCreateTime.setVisibility(View.GONE);
                }

                //设置最后一次复议结果
                try {
                    // Any exception while setting the last reconsideration result is printed and
                    // swallowed, so checkShowReason still runs afterwards.
                    tvLastResult.setText(result.getData().getReconsiderationResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkShowReason();
                break;
            case POST_ACCIDENT_POSTFAULT_RESULT:
                // The server's friendly message is shown whether the post succeeds or fails, and
                // the screen closes only on success.
                Result result_post = fromJson(json, Result.class);
                if (!result_post.isSuccess()) {
                    showToast(result_post.getFriendlyMessage());
                    return;
                }
                showToast(result_post.getFriendlyMessage());
                finish();
                break;
        }
    }


    /**
     * Builds listCommit by copying only the my-side id from each entry of list1, in list order.
     * Calling it again appends a second set of entries.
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
        // The three detail rows all pass the same data object under the key Data and differ only
        // in the target screen. A click before the detail load succeeds passes null.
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
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("Data", data);
                switchActivity(RepairReasonForReconsiderationListActivity.class, bundle2);
                break;
            case R.id.layout_last_result:
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("Data", data);
                switchActivity(RepairReasonForReconsiderationResultActivity.class, bundle3);
                break;
        }
    }

    /**
     * Shows the no-reconsideration row when at least one coach confirmation duty is not approved,
     * and hides it for a null or empty duty list. For example, duties approved and not approved
     * make it visible, while all approved hides it. It runs only after disposeResult sets data, so
     * data itself is non-null here.
     */
    private void checkShowReason() {
        boolean isShow = false;
        if (data.getCoachConfirmDuties() != null) {
            data.getCoachConfirmDuties().size();
        }

        for (int i = 0; data.getCoachConfirmDuties() != null && data.getCoachConfirmDuties().size() > i; i++) {

            if (!data.getCoachConfirmDuties().get(i).isApproved()) {
                isShow = true;
            }
        }
        if (isShow) {
            layoutNoReconsideration.setVisibility(View.VISIBLE);
        } else {
            layoutNoReconsideration.setVisibility(View.GONE);
        }

    }

    /**
     * init also calls ButterKnife.bind, and a repeated bind reassigns the same fields from the
     * current layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_repair_appt;
    }
}
