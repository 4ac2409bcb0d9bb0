/*
 * Shows one accident record at the pending-quotation stage and lets the user open its detail
 * pages. init reads the accident id from the intent extras, builds the two party-list adapters
 * over shared lists, wires the click handlers, then asks the base class to load the accident
 * detail. The base class calls back into initParams to add the id to the request and into
 * disposeResult with the JSON reply. disposeResult fills the text fields and lists, keeps the
 * reply's data for the click handlers and toggles section visibility.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.talsatix.ttxcclub.model.OppositeSides;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全部--维修-待报价
 */
public class RepairAccidentDetailForSecurityDeptPendingQuotationActivity extends DataLoadActivity implements View.OnClickListener {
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
    @Bind(R.id.layout_accident_detail)
    RelativeLayout layoutAccidentDetail;
    @Bind(R.id.layout_accident_reason)
    RelativeLayout layoutAccidentReason;
    @Bind(R.id.tv_last_result)
    TextView tvLastResult;
    @Bind(R.id.layout_last_result)
    LinearLayout layoutLastResult;
    @Bind(R.id.layout_no_reconsideration)
    LinearLayout layoutNoReconsideration;
    @Bind(R.id.btn_commit)
    Button btnCommit;

    /**
     * Created in initView and used in setListener, so initView must run first or setDetailListener
     * throws a NullPointerException.
     */
    private MySideDetailAdapter mySideAdapter;
    private OtherSideDetailAdapter otherSideAdapter;
    /**
     * These lists are the adapters' backing data: disposeResult appends to them and the detail
     * listeners index into them by row position.
     */
    private List<MySides> list1 = new ArrayList<>();
    private List<OppositeSides> list2 = new ArrayList<>();
    @Bind(R.id.sv_scrollview)
    MyScrollView svScrollview;
    /**
     * Sent as the "accidentId" request parameter and forwarded to the our-side detail screen; it
     * stays 0 when the intent carries no extras.
     */
    private int accidentId;
    @Bind(R.id.linear_show)
    LinearLayout linearShow;
    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;
    /**
     * Holds the last successful detail reply. It is null until GET_ACCIDENT_DETAIL succeeds, so
     * taps on the detail layouts before then pass a null "Data" extra.
     */
    ResultGetAccidentDetail.Data data;

    /**
     * The order matters: the id must be read before the request is built, and the adapters must
     * exist before listeners are attached to them.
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
        accidentId = bundle.getInt("accidentId");
    }

    private void setListener() {
        // The back button id is not a bound field, so it is looked up here; each id must exist in
        // the layout or findViewById returns null and setOnClickListener throws.
        int rids[] = {R.id.accident_btn_back, R.id.layout_accident_detail,R.id.layout_accident_reason,R.id.layout_last_result,};
        for (int rid : rids) {
            findViewById(rid).setOnClickListener(this);
        }
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                // The position comes from the adapter built over list1, so it indexes the same
                // list the row was drawn from.
                MySides mySide = list1.get(position);
                Bundle bundle=new Bundle();
                bundle.putSerializable("MySides",mySide);
                bundle.putInt("accidentId",accidentId);
                switchActivity(RepairOurPartInfoDetailActivity.class,bundle);
            }
        });
        otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                OppositeSides oppositeSides = list2.get(position);
                Bundle bundle=new Bundle();
                bundle.putSerializable("OppositeSides",oppositeSides);
                switchActivity(RepairOtherPartInfoDetailActivity.class,bundle);
            }
        });

    }

    /**
     * Both adapters wrap the member lists rather than copies, so addAll followed by
     * notifyDataSetChanged in disposeResult refreshes the lists on screen.
     */
    private void initView() {
        mySideAdapter = new MySideDetailAdapter(this, list1);
        lvWeSideInfo.setAdapter(mySideAdapter);
        otherSideAdapter = new OtherSideDetailAdapter(this, list2);
        lvOtherSideInfo.setAdapter(otherSideAdapter);
        layoutNoReconsideration.setVisibility(View.GONE);
       // Only users whose type is 1 see the linear_show section; any other value hides it.
       if (F.mUser.getUserType() == 1) {
            linearShow.setVisibility(View.VISIBLE);
        } else {
            linearShow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Both known APIs add the same accidentId parameter; any other API is sent without it, and
        // every API goes on to loadData.
        switch (param.getApi()) {
            case GET_ACCIDENT_DETAIL:
                param.addParam("accidentId", accidentId);
                break;
            case POST_ACCIDENT_QUOTATION_FINISH:
                param.addParam("accidentId", accidentId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_for_repair_dept_pending_quotation;
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null reply is ignored, and so is an unsuccessful result, leaving the screen and the
        // data field as they were.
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
                // Concatenating with "" turns the created value into text whatever its type, so
                // setText gets a String.
                tvAccidentCreateTime.setText(result.getData().getCreated() + "");
                data=result.getData();
                // Rows are appended to list1, not replacing it, and the adapter is told to redraw
                // only when the reply has at least one our-side entry.
                if (result.getData().getMySides().size() > 0) {
                    List<MySides> lists = result.getData().getMySides();
                    list1.addAll(lists);
                    mySideAdapter.notifyDataSetChanged();
                }
                // The opposite-side section is made visible only when the reply has at least one
                // entry; otherwise its visibility stays as set in the layout.
                if (result.getData().getOppositeSides() != null && result.getData().getOppositeSides().size() > 0) {
                    List<OppositeSides> lists = result.getData().getOppositeSides();
                    list2.addAll(lists);
                    otherSideAdapter.notifyDataSetChanged();
                    layoutOtherSide.setVisibility(View.VISIBLE);
                }
                // The price row is shown only for accidents settled in private and hidden
                // otherwise.
                if (result.getData().isSettleInPrivate()) {
                    layoutPrice.setVisibility(View.VISIBLE);
                } else {
                    layoutPrice.setVisibility(View.GONE);
                }
                // An exception while setting the reconsideration result is printed and swallowed,
                // so the visibility check below still runs.
                try {
                    tvLastResult.setText(result.getData().getReconsiderationResult());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Must run after data is assigned above, because checkShowReason reads it without
                // a null check.
                checkShowReason();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Each detail layout opens its screen with the whole reply data under the key "Data"; the
        // back button just closes this one.
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.layout_accident_detail:
                Bundle arg = new Bundle();
                arg.putSerializable("Data", data);
                switchActivity(RepairAccidentDetailCommonActivity.class, arg);
                break;
            case R.id.layout_accident_reason:
                Bundle args = new Bundle();
                args.putSerializable("Data",data);
                switchActivity(RepairReasonForReconsiderationListActivity.class,args);
                break;
            case R.id.layout_last_result:
                Bundle argu = new Bundle();
                argu.putSerializable("Data", data);
                switchActivity(RepairReasonForReconsiderationResultActivity.class, argu);
                break;
        }
    }

    // Shows the "no reconsideration" layout when any coach duty confirmation is not approved
    private void checkShowReason() {
        boolean isShowReason=false;
        if(data.getCoachConfirmDuties()!=null){
            data.getCoachConfirmDuties().size();
        }
        // With a null or empty duty list the flag stays false and the layout is hidden. For duties
        // that are approved, not approved and approved, the second entry sets the flag and the
        // layout is shown.
        for(int i=0;data.getCoachConfirmDuties()!=null && data.getCoachConfirmDuties().size()>i;i++){
            if(!data.getCoachConfirmDuties().get(i).isApproved()){
               isShowReason=true;
            }
        }
        if(isShowReason){
            layoutNoReconsideration.setVisibility(View.VISIBLE);
        }else{
            layoutNoReconsideration.setVisibility(View.GONE);
        }
    }
}
