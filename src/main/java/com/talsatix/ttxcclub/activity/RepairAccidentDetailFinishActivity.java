/*
 * Shows the details of one accident, identified by an id passed in the launching intent. init
 * binds the views, reads the id, attaches two adapters to shared lists, registers click handlers
 * and requests the accident detail. initParams fills the request parameters, and disposeResult
 * fills the views, appends to the shared lists and decides which panels are visible. The parsed
 * detail is kept in data and handed to three other screens from onClick, while list rows open
 * per-party detail screens.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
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

public class RepairAccidentDetailFinishActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Read once from the extras. It stays 0 when there are no extras or no such key, and is then
     * sent to the server as 0.
     */
    private int accidentId;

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
    TextView tvPrice;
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
    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;
    @Bind(R.id.tv_accident_result_time)
    TextView tvAccidentResultTime;
    @Bind(R.id.layout_accident_result_time)
    LinearLayout layoutAccidentResultTime;
    private MySideDetailAdapter mySideAdapter;
    private OtherSideDetailAdapter otherSideAdapter;
    /**
     * The same list instance is given to mySideAdapter, so rows appear by appending here and then
     * notifying the adapter. Row positions index straight into this list.
     */
    private List<MySides> list1 = new ArrayList<>();
    /**
     * Payload for the post request. Only initMysideCommit adds to it.
     */
    private List<MySidesCommit> listCommit = new ArrayList<>();
    /**
     * Shared with otherSideAdapter in the same way that list1 is shared with mySideAdapter.
     */
    private List<OppositeSides> list2 = new ArrayList<>();
    /**
     * Null until a successful detail response arrives. onClick passes whatever it holds at tap
     * time, and checkShowReason reads it.
     */
    ResultGetAccidentDetail.Data data;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_finish;
    }

    /**
     * The order matters. setListener calls methods on both adapters, which initView creates, so
     * initView must run first. loadExtraData must run before loadData so the request carries the
     * real id.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_DETAIL,true);
    }

    /**
     * Returns early when there are no extras, leaving accidentId at its default.
     */
    private void loadExtraData() {
        Bundle bundle=getIntent().getExtras();
        if (bundle==null)return;
        accidentId=bundle.getInt("accidentId");
    }

    private void setListener() {
        //返回
        findViewById(R.id.accident_btn_back).setOnClickListener(this);
        //事故详情
        findViewById(R.id.layout_accident_detail).setOnClickListener(this);
        //复议理由
        findViewById(R.id.layout_accident_reason).setOnClickListener(this);
        //上次处理结果
        findViewById(R.id.layout_last_result).setOnClickListener(this);
        // The clicked position indexes list1, the list this adapter displays, so it matches the
        // tapped row. Only this path also forwards accidentId.
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                MySides mySides = list1.get(position);
                Bundle bundle=new Bundle();
                bundle.putSerializable("MySides",mySides);
                bundle.putInt("accidentId",accidentId);
                switchActivity(RepairOurPartInfoDetailfinishActivity.class,bundle);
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
     * Also hides the no-reconsideration panel until checkShowReason decides from the response.
     */
    private void initView() {
        //milistview实例化
        mySideAdapter = new MySideDetailAdapter(this, list1);
        lvWeSideInfo.setAdapter(mySideAdapter);
        //Otherlistview实例化
        otherSideAdapter = new OtherSideDetailAdapter(this, list2);
        lvOtherSideInfo.setAdapter(otherSideAdapter);
        layoutNoReconsideration.setVisibility(View.GONE);
    }

    /**
     * Both handled requests send accidentId, and the post also sends listCommit under mySides. Any
     * other API adds nothing, but every param is still passed on to loadData.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ACCIDENT_DETAIL:
                param.addParam("accidentId",accidentId);
                break;
            case POST_ACCIDENT_POSTFAULT_RESULT:
                param.addParam("accidentId",accidentId);
                param.addParam("mySides",listCommit);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response is ignored, so the views keep their current state.
        if (response == null) return;
        switch (api) {
            case GET_ACCIDENT_DETAIL:
                ResultGetAccidentDetail result = fromJson(response, ResultGetAccidentDetail.class);
                if (result.isSuccess()) {
                    etAccidentNum.setText(result.getData().getAccidentNum());
                    tvAccidentTime.setText(result.getData().getAccidentTime());
                    tvAddress.setText(result.getData().getAccidentAddress());
                    tvAccidentCreateTime.setText(""+result.getData().getCreated());
                    // Cached so that onClick and checkShowReason can use the detail after this
                    // method returns.
                    data = result.getData();
                    //我方赔案列表
                    if (result.getData().getMySides().size() > 0) {
                        List<MySides> mySides=result.getData().getMySides();

                        // addAll appends to what list1 already holds, and nothing here clears it,
                        // so rows from an earlier response stay.
                        list1.addAll(mySides);
                        mySideAdapter.notifyDataSetChanged();
                    }
                    //对方信息列表
                    if (result.getData().getOppositeSides() != null) {
                        if (result.getData().getOppositeSides().size() > 0) {
                            List<OppositeSides> oppositeSides=result.getData().getOppositeSides();
                            list2.addAll(oppositeSides);
                            otherSideAdapter.notifyDataSetChanged();
                            layoutOtherSide.setVisibility(View.VISIBLE);
                            if (F.mUser.getUserType() == 3) {
                                layoutChangwai.setVisibility(View.VISIBLE);
                                layoutSelect.setVisibility(View.GONE);
                            }
                        }
                    }

                    //处理结果时间
                    if (result.getData().getPostFaultResultTime()!= null && !result.getData().getPostFaultResultTime().isEmpty()) {
                        tvAccidentResultTime.setText(result.getData().getPostFaultResultTime());
                        layoutAccidentResultTime.setVisibility(View.VISIBLE);
                    }else {
                        layoutAccidentResultTime.setVisibility(View.GONE);
                    }
//                    上次处理结果
                    try {
                        tvLastResult.setText( result.getData().getReconsiderationResult());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Must come after data is assigned above, because it reads data.
                    checkShowReason();
                    if (result.getData().isSettleInPrivate()){
                        layoutPrice.setVisibility(View.VISIBLE);
                    }else {
                        layoutPrice.setVisibility(View.GONE);
                    }
                    // The price text is set even when its row is hidden. For example, an amount of
                    // 150 shows as ￥150.
                    tvPrice.setText("￥"+result.getData().getSettleAmountInPrivate());
                }
                break;
            // Both outcomes toast the server's friendly message, and only success closes the
            // screen.
            case POST_ACCIDENT_POSTFAULT_RESULT:
                Result result1=fromJson(response,Result.class);
                if (result1.isSuccess()){
                    showToast(result1.getFriendlyMessage());
                    finish();
                }else{
                    showToast(result1.getFriendlyMessage());
                }
                break;
        }
    }

    //封装我方赔案的commit
    private void initMysideCommit(){
        // Appends one entry per list1 item, carrying only its mySideId. listCommit is never
        // cleared, so calling this twice doubles the entries.
        for (int i=0;list1.size()>i;i++){
            MySidesCommit mySidesCommit=new MySidesCommit();
            mySidesCommit.setMySideId(list1.get(i).getMySideId());
            listCommit.add(mySidesCommit);
        }
    }

    /**
     * The three detail rows each hand the cached detail to the next screen under the key "Data".
     * The back button delegates to onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.layout_accident_detail:
                Bundle bundlea=new Bundle();
                bundlea.putSerializable("Data",data);
                switchActivity(RepairAccidentDetailCommonActivity.class,bundlea);
                break;
            case R.id.layout_accident_reason:
                Bundle bundleb=new Bundle();
                bundleb.putSerializable("Data",data);
                switchActivity(RepairReasonForReconsiderationListActivity.class,bundleb);
                break;
            case R.id.layout_last_result:
                Bundle bundlec=new Bundle();
                bundlec.putSerializable("Data",data);
                switchActivity(RepairReasonForReconsiderationResultActivity.class,bundlec);
                break;
        }
    }

    /**
     * Shows the panel when at least one duty is not approved. For example, approvals true, false,
     * true give VISIBLE, and an empty list gives GONE. A null list returns early and leaves the
     * visibility as it was.
     */
    private void checkShowReason() {
        if (data.getCoachConfirmDuties() == null) return;
        int len = data.getCoachConfirmDuties().size();
        boolean isShow=false;
        for (int i = 0; data.getCoachConfirmDuties().size()>i; i++) {
            // Each element is taken as a CoachConfirmDuty, so any other element type throws here.
            if(!data.getCoachConfirmDuties().get(i).isApproved()){
                isShow=true;
            }
        }
        if(isShow){
            layoutNoReconsideration.setVisibility(View.VISIBLE);
        }else{
            layoutNoReconsideration.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views again after the base class's onCreate. init also binds, and each bind
     * overwrites the same fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
