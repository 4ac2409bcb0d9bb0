/*
 * Shows the details of one accident. It reads the accident id from the launching intent, requests
 * the accident detail, and fills the header text fields and two expandable lists, one for our side
 * and one for the other side. init runs a fixed order: bind views, read extras, build the
 * adapters, attach listeners, then start the load. The loaded Data object and the two lists are
 * shared state: list rows open per-party detail screens, and two layouts open further screens that
 * carry the whole Data.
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
import com.talsatix.ttxcclub.model.OppositeSides;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the back button and the two layouts registered in
 * setListener.
 */
public class RepairAccidentDetailForCoachPendingReconsiderationActivity extends DataLoadActivity implements View.OnClickListener{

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
    @Bind(R.id.accident_tv_title)
    TextView accidentTvTitle;
    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;
    //初始化我方信息列表
    private List<MySides> list1 = new ArrayList<>();
    //初始化对方信息列表
    private List<OppositeSides> list2 = new ArrayList<>();

    /**
     * Created in initView and null until then, which is why setListener must run after initView.
     */
    private MySideDetailAdapter mySideAdapter;
    private OtherSideDetailAdapter otherSideAdapter;

    @Bind(R.id.linear_show)
    LinearLayout linearShow;

    /**
     * Stays null until a successful detail response arrives; both layout clicks pass it on as it
     * stands, so a tap before loading finishes sends null.
     */
    ResultGetAccidentDetail.Data data;

    /**
     * Stays 0 when the intent has no extras or no such key, and is sent as is with the request.
     */
    private int accidentId;

    /**
     * setListener calls setDetailListener on the adapters, so it must follow initView. loadData
     * comes last so the response finds the lists and adapters already in place.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        //初始化View
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_DETAIL, true);
    }

    private void loadExtraData() {
        Bundle b = getIntent().getExtras();
        // Without extras the method returns early and accidentId keeps its default of 0.
        if (b == null) {
            return;
        }
        accidentId = b.getInt("accidentId");
    }

    private void setListener() {
        // All three clicks go to onClick below, which tells them apart by id.
        int[] ids = new int[] {R.id.accident_btn_back, R.id.layout_accident_detail, R.id.layout_accident_reason};
        for (int i : ids) {
            findViewById(i).setOnClickListener(this);
        }
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                // position indexes list1, the same list object the adapter was built on, so the
                // tapped row and the item sent line up.
                MySides mySides = list1.get(position);
                Bundle b = new Bundle();
                b.putSerializable("MySides",mySides);
                switchActivity(RepairOurPartInfoDetailActivity.class,b);
            }
        });
        otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                OppositeSides oppositeSides = list2.get(position);
                Bundle b = new Bundle();
                b.putSerializable("OppositeSides",oppositeSides);
                switchActivity(RepairOtherPartInfoDetailActivity.class,b);
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_for_coach_pending_reconsideration;
    }

    private void initView() {

        mySideAdapter = new MySideDetailAdapter(this,list1);
        lvWeSideInfo.setAdapter(mySideAdapter);
        otherSideAdapter = new OtherSideDetailAdapter(this,list2);
        lvOtherSideInfo.setAdapter(otherSideAdapter);

        // linearShow is visible only when the user type is 1; any other value hides it.
        if (F.mUser.getUserType()==1) {
            linearShow.setVisibility(View.VISIBLE);
        }else {
            linearShow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initParams(MParam param) {

        // Only the detail request gets an extra parameter; any other API is sent with what param
        // already holds.
        switch (param.getApi()) {
            case GET_ACCIDENT_DETAIL:
                //事故信息详情
                param.addParam("accidentId",accidentId);
                break;
            default:
                break;
        }

        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {

        // A null body, like an unsuccessful result below, leaves every view as it was.
        if (json == null) {
            return;
        }

        switch (api) {
            case GET_ACCIDENT_DETAIL:
                //事故信息详情
                ResultGetAccidentDetail result = fromJson(json, ResultGetAccidentDetail.class);
                if(!result.isSuccess())
                    return ;
                etAccidentNum.setText(result.getData().getAccidentNum());
                tvAccidentTime.setText(result.getData().getAccidentTime());
                tvAddress.setText(result.getData().getAccidentAddress());
                // Appending an empty string turns the created value into text whatever its type;
                // an int passed straight to setText would be taken as a string resource id.
                tvAccidentCreateTime.setText(result.getData().getCreated()+"");
                data = result.getData();

                // New rows are appended to the list the adapter shares, then the adapter redraws;
                // with three parties in the response, list1 grows by three.
                if(result.getData().getMySides().size()>0){
                    List<MySides> mySides = result.getData().getMySides();
                    list1.addAll(mySides);
                    mySideAdapter.notifyDataSetChanged();
                }

                // The other-side section is made visible only when that list is present and
                // non-empty; otherwise its visibility is left as the layout set it.
                if(result.getData().getOppositeSides()!=null&&result.getData().getOppositeSides().size()>0){
                    List<OppositeSides> oppositeSides = result.getData().getOppositeSides();
                    list2.addAll(oppositeSides);
                    otherSideAdapter.notifyDataSetChanged();
                    layoutOtherSide.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both layout targets pass the same Data object under the key "Data" and differ only in the
     * activity they open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.layout_accident_detail:
                Bundle b1 = new Bundle();
                b1.putSerializable("Data",data);
                switchActivity(RepairAccidentDetailCommonActivity.class,b1);
                break;
            case R.id.layout_accident_reason:
                Bundle b = new Bundle();
                b.putSerializable("Data",data);
                switchActivity(RepairReasonForReconsiderationListActivity.class,b);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views once the superclass's onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
