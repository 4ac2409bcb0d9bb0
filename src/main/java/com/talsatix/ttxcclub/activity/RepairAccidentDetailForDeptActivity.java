/*
 * Shows one accident's details for an integer accidentId read from the launching intent. init
 * binds the views, reads the id, attaches two adapters to the shared lists list1 and list2, wires
 * the click handlers and starts the GET_ACCIDENT_DETAIL request. initParams adds the id to that
 * request. disposeResult parses the JSON reply, fills the text fields, appends our-side and
 * opposite-side entries to the lists, and shows or hides sections. Tapping a row, or the detail
 * layout, opens another activity and passes it the chosen object or the whole parsed data as a
 * Serializable extra.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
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
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 事故详情
 */
public class RepairAccidentDetailForDeptActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in init fills these fields from the layout returned by getLayoutResID, so
     * each id below must exist in that layout.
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
    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;
    /**
     * Each adapter is built over one of the lists below. Appending to a list and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private MySideDetailAdapter mySideAdapter;
    private OtherSideDetailAdapter otherSideAdapter;
    /**
     * Stays 0 when the intent has no extras, and that 0 is then sent as the request parameter.
     */
    private int accidentId;
    private List<MySides> list1 = new ArrayList<>();
    private List<OppositeSides> list2 = new ArrayList<>();
    /**
     * Stays null until a successful response arrives. Tapping the detail layout before that passes
     * null to the next screen.
     */
    ResultGetAccidentDetail.Data data;

    @Override
    protected void init() {
        // Binding must come first because initView calls setAdapter on the bound list views.
        ButterKnife.bind(this);
        loadExtraData();
        // initView must run before setListener, because setListener calls setDetailListener on the
        // adapters that initView creates.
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
        findViewById(R.id.accident_btn_back).setOnClickListener(this);
        findViewById(R.id.layout_accident_detail).setOnClickListener(this);
        // The position indexes list1, the adapter's own backing list. For example, tapping the row
        // at position 2 sends list1.get(2).
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                MySides weSide = list1.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MySides", weSide);
                switchActivity(RepairOurPartInfoDetailActivity.class, bundle);
            }
        });
        otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                // Works the same way for the opposite side: the position indexes list2.
                OppositeSides otherSide = list2.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("OppositeSides", otherSide);
                switchActivity(RepairOtherPartInfoDetailActivity.class, bundle);
            }
        });
    }

    private void initView() {
        mySideAdapter = new MySideDetailAdapter(this, list1);
        lvWeSideInfo.setAdapter(mySideAdapter);
        otherSideAdapter = new OtherSideDetailAdapter(this, list2);
        lvOtherSideInfo.setAdapter(otherSideAdapter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_for_dept;
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ACCIDENT_DETAIL:
                // Only this API gets the accidentId parameter. Any other API passes straight
                // through to loadData unchanged.
                param.addParam("accidentId", accidentId);
                break;
        }

        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null reply is ignored and every view keeps its current content.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ACCIDENT_DETAIL:
                ResultGetAccidentDetail getAccidentDetailResult = fromJson(result, ResultGetAccidentDetail.class);
                // A reply that does not report success leaves every view and list untouched.
                if (!getAccidentDetailResult.isSuccess()) {
                    return;
                }
                etAccidentNum.setText(getAccidentDetailResult.getData().getAccidentNum());
                tvAccidentTime.setText(getAccidentDetailResult.getData().getAccidentTime());
                tvAddress.setText(getAccidentDetailResult.getData().getAccidentAddress());
                // Appending an empty string converts the created value to text before it is passed
                // to setText.
                tvAccidentCreateTime.setText(getAccidentDetailResult.getData().getCreated() + "");

                data = getAccidentDetailResult.getData();

                if(getAccidentDetailResult.getData().getMySides().size() > 0) {
                    List<MySides> mySides = getAccidentDetailResult.getData().getMySides();
                    // addAll appends to the existing entries rather than replacing them.
                    list1.addAll(mySides);
                    mySideAdapter.notifyDataSetChanged();
                }
                // When opposite sides exist, their section and layoutChangwai are shown and
                // layoutSelect is hidden. Otherwise these keep whatever visibility the layout
                // gives them.
                if(getAccidentDetailResult.getData().getOppositeSides() != null && getAccidentDetailResult.getData().getOppositeSides().size() > 0) {
                    List<OppositeSides> oppositeSides = getAccidentDetailResult.getData().getOppositeSides();
                    list2.addAll(oppositeSides);
                    otherSideAdapter.notifyDataSetChanged();
                    layoutOtherSide.setVisibility(View.VISIBLE);
                    layoutChangwai.setVisibility(View.VISIBLE);
                    layoutSelect.setVisibility(View.GONE);
                }
                // The price row is visible only for a private settlement.
                if(getAccidentDetailResult.getData().isSettleInPrivate()) {
                    layoutPrice.setVisibility(View.VISIBLE);
                }else {
                    layoutPrice.setVisibility(View.GONE);
                }
                // The amount is always written, whether or not its row is visible. For example, an
                // amount of 500 displays as ￥500.
                tvPrice.setText("￥" + getAccidentDetailResult.getData().getSettleAmountInPrivate());
                break;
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
                // Passes the whole parsed data so the next screen can show the common accident
                // fields.
                bundle.putSerializable("Data", data);
                switchActivity(RepairAccidentDetailCommonActivity.class, bundle);
                break;
        }
    }
}
