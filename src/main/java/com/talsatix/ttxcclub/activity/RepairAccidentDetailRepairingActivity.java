/*
 * Shows one accident's repair appointment while the repair is in progress and lets the user mark
 * the repair finished. init reads the accident and appointment IDs from the intent extras, builds
 * the two side-list adapters, wires the click listeners and then requests the accident detail.
 * initParams attaches IDs to each request, and disposeResult fills the screen from the response.
 * The loaded Data object is kept in data and handed to the detail, reconsideration-reason and
 * result screens. Finishing posts either an internal repair or an outside repair with an address
 * and amount, chosen through the ivOff/ivOn toggle and isOutside, and closes the screen on
 * success.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * loadData, fromJson, showToast and switchActivity come from the superclass chain. As the
 * OnClickListener, this class handles every click registered in setListener.
 */
public class RepairAccidentDetailRepairingActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * These fields are package-visible because the binder class assigns them directly.
     */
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
    @Bind(R.id.iv_off)
    ImageView ivOff;
    @Bind(R.id.iv_on)
    ImageView ivOn;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.layout_repair_outside)
    LinearLayout layoutRepairOutside;
    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;//事故上报时间
    @Bind(R.id.tv_accident_result_time)
    TextView tvAccidentResultTime;//事故处理结果时间
    @Bind(R.id.layout_accident_result_time)
    LinearLayout layoutAccidentResultTime;//事故处理结果时间


    /**
     * list1 and list2 are handed to the my-side and other-side adapters in initView. disposeResult
     * appends rows to them and notifies the adapters, and the row listeners index into them by
     * position.
     */
    private List<MySides> list1 = new ArrayList<>();
    /**
     * initMysideCommit fills this list, and it is sent as mySides for
     * POST_ACCIDENT_POSTFAULT_RESULT.
     */
    private List<MySidesCommit> listCommit = new ArrayList<>();

    private List<OppositeSides> list2 = new ArrayList<>();
    private MySideDetailAdapter mySideAdapter;
    private OtherSideDetailAdapter otherSideAdapter;
    /**
     * Both IDs come from the intent extras and stay 0 when there are none; they identify the
     * accident and the appointment in the requests.
     */
    private int accidentId, repairApptId;
    private String apptNum;
    private String scheduleTime;
    private boolean isOutside = false;//是否为厂外维修,false:不是，true:是厂外维修
    /**
     * checkinfo copies these from the two inputs just before the completion request; they are sent
     * only when isOutside is true.
     */
    private String repairAddress, repairAmount;
    /**
     * Stays null until a GET_ACCIDENT_DETAIL response succeeds; checkShowReason and the three
     * detail-screen clicks read it.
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

    /**
     * 接收从其他界面传递的参数
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // getInt returns 0 and getString returns null for a missing key, so a partial bundle
        // leaves those values at their defaults.
        accidentId = bundle.getInt("accidentId");
        repairApptId = bundle.getInt("repairApptId");
        scheduleTime = bundle.getString("scheduleTime");
        apptNum = bundle.getString("apptNum");

    }

    private void setListener() {
        // Every ID must exist in the layout, because findViewById returns null for a missing one
        // and setOnClickListener would then throw.
        int[] ids = new int[]{R.id.accident_btn_back, R.id.layout_accident_detail, R.id.layout_accident_reason
                , R.id.layout_last_result, R.id.btn_repair_finish_repair, R.id.iv_off, R.id.iv_on};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int i) {
                // The row position is used directly as an index into list1, and accidentId travels
                // along with the my-side entry.
                MySides data = list1.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MySides", data);
                bundle.putInt("accidentId", accidentId);
                switchActivity(RepairOurPartInfoDetailfinishActivity.class, bundle);
            }
        });
        otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int i) {
                // The row position indexes list2; unlike the my-side screen, only the entry is
                // passed.
                OppositeSides data = list2.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("OppositeSides", data);
                switchActivity(RepairOtherPartInfoDetailActivity.class, bundle);
            }
        });
    }

    private void initView() {
        // The adapters receive list1 and list2; disposeResult later adds rows to these same lists
        // and calls notifyDataSetChanged.
        mySideAdapter = new MySideDetailAdapter(this, list1);
        lvWeSideInfo.setAdapter(mySideAdapter);

        otherSideAdapter = new OtherSideDetailAdapter(this, list2);
        lvOtherSideInfo.setAdapter(otherSideAdapter);

        etAccidentApptNum.setText(apptNum);
        tvAccidentApptTime.setText(scheduleTime);
        // Both optional sections start hidden. The reconsideration layout waits for
        // checkShowReason, and the outside-repair inputs wait for a tap on ivOff, which matches
        // isOutside starting as false.
        layoutNoReconsideration.setVisibility(View.GONE);
        layoutRepairOutside.setVisibility(View.GONE);
    }

    @Override
    protected void initParams(MParam param) {

        // Each branch only adds parameters; the request goes out through loadData(param) after the
        // switch, including for APIs that add none.
        switch (param.getApi()) {
            case GET_ACCIDENT_DETAIL:
                param.addParam("accidentId", accidentId);
                param.addParam("repairApptId", repairApptId);
                break;
            case POST_ACCIDENT_POSTFAULT_RESULT:
                param.addParam("accidentId", accidentId);

                param.addParam("mySides", listCommit);
                break;
            case POST_ACCIDENT_REPAIRAPPT_REPAIR_COMPLETED:
                param.addParam("repairApptId", repairApptId);
                // isInternalRepair is the inverse of the toggle. For outside repair with address X
                // and amount 200, it sends false, X and 200. For internal repair, it sends true
                // and two empty strings.
                param.addParam("isInternalRepair", !isOutside);
                if (isOutside) {
                    param.addParam("repairAddress", repairAddress);
                    param.addParam("repairAmount", repairAmount);
                }else {
                    param.addParam("repairAddress", "");
                    param.addParam("repairAmount", "");
                }
                break;
            default:
                break;

        }
        loadData(param);

    }

    @Override
    protected void disposeResult(API api, String resultJSON) {
        // A null response is dropped without any feedback; otherwise the JSON is parsed into the
        // result type for that API.
        if (resultJSON==null) return;
        switch (api) {


            case GET_ACCIDENT_DETAIL:
                ResultGetAccidentDetail result4 = fromJson(resultJSON, ResultGetAccidentDetail.class);
                // An unsuccessful detail response returns before any view is touched, so the
                // screen keeps its initial texts and hidden sections.
                if (!result4.isSuccess()) {
                    return;
                }
                etAccidentNum.setText(result4.getData().getAccidentNum());
                tvAccidentTime.setText(result4.getData().getAccidentTime());
                tvAddress.setText(result4.getData().getAccidentAddress());
                data = result4.getData();

                // Rows are appended only when the response has at least one entry; an empty or
                // missing list leaves the current rows as they are.
                if (result4.getData().getMySides() != null && result4.getData().getMySides().size() > 0) {
                    List<MySides> list = result4.getData().getMySides();
                    list1.addAll(list);
                    mySideAdapter.notifyDataSetChanged();
                }
                // The other-side rows are appended only when both the data and its list are
                // present and non-empty.
                if (result4.getData() == null || result4.getData().getOppositeSides() == null
                        || result4.getData().getOppositeSides().size() <= 0) {

                } else {
                    List<OppositeSides> list = result4.getData().getOppositeSides();
                    list2.addAll(list);
                    otherSideAdapter.notifyDataSetChanged();
                }
                // Concatenating with an empty string turns the created value into text whatever
                // its type, and a null value appears as the text null.
                tvAccidentCreateTime.setText(""+result4.getData().getCreated());
                // The result-time row is shown only for a non-null, non-empty time and is hidden
                // otherwise.
                if(result4.getData().getPostFaultResultTime() != null && !result4.getData().getPostFaultResultTime().isEmpty()){
                    tvAccidentResultTime.setText(result4.getData().getPostFaultResultTime());
                    layoutAccidentResultTime.setVisibility(View.VISIBLE);
                }else{
                    layoutAccidentResultTime.setVisibility(View.GONE);
                }

                // An exception while setting the reconsideration result is printed and ignored, so
                // the reason check below still runs.
                try {
                    tvLastResult.setText(result4.getData().getReconsiderationResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This must run after data is assigned above, because it reads the coach duties
                // from data.
                checkShowReason();
                break;
            case POST_ACCIDENT_REPAIRAPPT_REPAIR_COMPLETED:
                Result result5 = fromJson(resultJSON,Result.class);
                // The server's friendly message is shown on both failure and success; only success
                // closes the screen.
                if (!result5.isSuccess()) {
                    showToast(result5.getFriendlyMessage());
                    return;
                }
                showToast(result5.getFriendlyMessage());
                finish();

                break;

            default:
                break;

        }

    }

    /**
     * Appends one commit entry per list1 row, copying only the my-side ID. When listCommit starts
     * empty, it lines up with list1 by index.
     */
    private void initMysideCommit() {
        for (int i = 0; list1.size() > i; i++) {
            MySidesCommit data = new MySidesCommit();
            data.setMySideId(list1.get(i).getMySideId());
            listCommit.add(data);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;

            case R.id.layout_accident_detail:
                Bundle bundle = new Bundle();
                // These three screens each receive the whole loaded Data under the key Data, which
                // is null until the detail load succeeds.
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

            case R.id.btn_repair_finish_repair:
                //完成维修
                checkinfo();
                break;
            // A tap on the off icon switches to outside repair: it swaps the icons, sets isOutside
            // and reveals the address and amount inputs. A tap on the on icon reverses all three.
            case R.id.iv_off:
                ivOff.setVisibility(View.GONE);
                ivOn.setVisibility(View.VISIBLE);
                isOutside = true;
                layoutRepairOutside.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_on:
                ivOff.setVisibility(View.VISIBLE);
                ivOn.setVisibility(View.GONE);
                isOutside = false;
                layoutRepairOutside.setVisibility(View.GONE);
                break;
            default:
                break;

        }

    }

    /**
     * 检查信息
     */
    private void checkinfo() {
        // Outside repair needs both inputs non-empty after trimming, and each empty input shows
        // its own toast and stops before any request. For example, an address with a blank amount
        // shows the second toast. Internal repair skips these checks.
        if (isOutside) {
            repairAddress = etAddress.getText().toString().trim();
            repairAmount = etPrice.getText().toString().trim();
            if (repairAddress == null || repairAddress.isEmpty()) {
                showToast("\u8bf7\u8f93\u5165\u4fee\u7406\u5730\u70b9");
                return;
            }
            if (repairAmount == null || repairAmount.isEmpty()) {
                showToast("\u8bf7\u586b\u5199\u91d1\u989d");
                return;
            }
            loadData(API.POST_ACCIDENT_REPAIRAPPT_REPAIR_COMPLETED, true);
            return;

        }
        loadData(API.POST_ACCIDENT_REPAIRAPPT_REPAIR_COMPLETED, true);

    }

    /**
     * 检查是不是所有的coach都同意了，都同意了就不显示复议理由。
     */
    private void checkShowReason() {
        // index holds the number of coach duty entries and is 0 when the list is null, so the loop
        // below never reads a null list.
        int index = 0;
        if (data.getCoachConfirmDuties() != null) {
            index = data.getCoachConfirmDuties().size();
        } else {
            index = 0;
        }
        boolean isError = false;
        // isError becomes true if any entry is unapproved. For example, three duties with the
        // second unapproved show layoutNoReconsideration, while a null, empty or all-approved list
        // hides it.
        for (int i = 0; index > i; i++) {
            if (!data.getCoachConfirmDuties().get(i).isApproved()) {
                isError = true;
            }
        }
        if (isError) {
            layoutNoReconsideration.setVisibility(View.VISIBLE);
        } else {
            layoutNoReconsideration.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The annotated fields are bound once super.onCreate has run.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected int getLayoutResID() {

        // The @Bind fields and setListener's ID list all refer to IDs in this layout.
        return R.layout.activity_accident_detail_repairing;
    }
}
