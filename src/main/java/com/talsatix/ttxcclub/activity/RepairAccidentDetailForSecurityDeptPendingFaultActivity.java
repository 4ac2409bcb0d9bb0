/*
 * Shows an accident's detail and collects a fault judgement for each of our side's vehicles before
 * posting them. init reads the accident id from the intent, builds the two list adapters, hooks up
 * clicks and requests GET_ACCIDENT_DETAIL. disposeResult fills the views and lists from that reply
 * and seeds listCommit with one entry per our-side vehicle. Tapping an our-side row opens the
 * judgement screen with request code 100, and onActivityResult puts the returned entry back at the
 * same position. The submit button posts listCommit only when every entry has a fault level.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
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
import com.talsatix.ttxcclub.model.MySidesCommit;
import com.talsatix.ttxcclub.model.OppositeSides;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 事故详情(可填写过失判定)
 */
public class RepairAccidentDetailForSecurityDeptPendingFaultActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Set from the "accidentId" extra and sent with both requests. It stays 0 when the intent
     * carries no extras.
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

    /**
     * Both adapters are created in initView over list1 and list2, so those lists keep their
     * identity, and later loads add to them rather than replacing them.
     */
    private MySideDetailAdapter mySideAdapter;
    private OtherSideDetailAdapter otherSideAdapter;

    /**
     * list1 and listCommit are index-aligned: entry i of listCommit holds the judgement for
     * vehicle i of list1, and every position-based lookup depends on that.
     */
    private List<MySides> list1 = new ArrayList<>();  //我方车辆
    private List<MySidesCommit> listCommit = new ArrayList<>();  //我方车辆(提交数据用)
    private List<OppositeSides> list2 = new ArrayList<>();  //对方车辆

    /**
     * Holds the whole detail reply, used by the three detail screens opened from onClick and by
     * checkShowReason. It stays null until the first successful load.
     */
    ResultGetAccidentDetail.Data data;

    /**
     * Order matters here: views must be bound before initView sets the adapters, and setListener
     * uses the adapters that initView creates.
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
        if (bundle == null) return;
        accidentId = bundle.getInt("accidentId");
    }

    private void setListener() {
        int[] items = new int[] {
                R.id.accident_btn_back,
                R.id.layout_accident_detail,
                R.id.layout_accident_reason,
                R.id.layout_last_result,
                R.id.btn_repair_finish_quotation
        };
        for (int id : items) {
            findViewById(id).setOnClickListener(this);
        }

        // An our-side row opens the judgement screen with both the vehicle and its pending commit
        // entry. The position is passed too, so the reply can be put back in place.
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                MySides mySides = list1.get(position);
                MySidesCommit mySidesCommit = listCommit.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MySides", mySides);  //我方信息
                bundle.putSerializable("MYSIDESCOMMIT", mySidesCommit);  //提交的我方信息
                bundle.putInt("position", position);
                bundle.putInt("accidentId", accidentId);
                // Request code 100 is the one onActivityResult handles.
                switchActivityForResult(RepairOurPartInfoDetailPendingFaultActivity.class, 100, bundle);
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
        //我方车辆
        mySideAdapter = new MySideDetailAdapter(this, list1);
        lvWeSideInfo.setAdapter(mySideAdapter);

        //对方车辆
        otherSideAdapter = new OtherSideDetailAdapter(this, list2);
        lvOtherSideInfo.setAdapter(otherSideAdapter);

        // Stays hidden until checkShowReason finds an unapproved coach duty confirmation.
        layoutNoReconsideration.setVisibility(View.GONE);
    }


    /**
     * Adds accidentId to every request this screen makes. The post also carries the whole
     * listCommit as mySides.
     */
    @Override
    protected void initParams(MParam param) {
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

    @Override
    protected void disposeResult(API api, String string) {
        // A null reply is ignored, leaving the screen as it was.
        if (string == null) return;
        switch (api) {
            case GET_ACCIDENT_DETAIL:
                ResultGetAccidentDetail result = fromJson(string, ResultGetAccidentDetail.class);
                if (!result.isSuccess()) return;

                etAccidentNum.setText(result.getData().getAccidentNum());
                tvAccidentTime.setText(result.getData().getAccidentTime());
                tvAddress.setText(result.getData().getAccidentAddress());
                // Concatenating with "" turns the created value into text, whatever its type.
                tvAccidentCreateTime.setText(result.getData().getCreated()+"");
                data = result.getData();

                if (result.getData().getMySides().size() > 0) {
                    List<MySides> listData = result.getData().getMySides();
                    // Appends rather than replaces, so list1 and listCommit grow again if this
                    // reply is handled twice.
                    list1.addAll(listData);
                    mySideAdapter.notifyDataSetChanged();
                    // Seeded after list1 is filled, so listCommit gets one entry per vehicle in
                    // the same order.
                    initMysideCommit();
                }

                // The opposite side is shown only when there is at least one opposite vehicle. In
                // that case the layoutSelect area is hidden and layoutChangwai is shown.
                if (result.getData().getOppositeSides() != null) {
                    if (result.getData().getOppositeSides().size() > 0) {
                        List<OppositeSides> listData2 = result.getData().getOppositeSides();
                        list2.addAll(listData2);
                        otherSideAdapter.notifyDataSetChanged();
                        layoutOtherSide.setVisibility(View.VISIBLE);
                        layoutChangwai.setVisibility(View.VISIBLE);
                        layoutSelect.setVisibility(View.GONE);
                    }
                }

                if (result.getData().isSettleInPrivate()) {
                    layoutPrice.setVisibility(View.VISIBLE);
                } else {
                    layoutPrice.setVisibility(View.GONE);
                }
                // The price text is filled either way; only the visibility of its row depends on
                // the private settlement flag.
                tvPrice.setText("￥" + result.getData().getSettleAmountInPrivate());

                try {
                    tvLastResult.setText(result.getData().getReconsiderationResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs last because it reads data, which is set above.
                checkShowReason();
                break;

            case POST_ACCIDENT_POSTFAULT_RESULT:
                Result resultDetail = fromJson(string, Result.class);
                if (!resultDetail.isSuccess()) {
                    showToast(resultDetail.getFriendlyMessage());
                    return;
                }
                // On success the message is shown and the screen closes. On failure it stays open
                // for another try.
                showToast(resultDetail.getFriendlyMessage());
                finish();
                break;
        }
    }

    /**
     * 初始化我方车辆信息 用于提交
     */
    private void initMysideCommit() {
        // Each entry starts with only the vehicle id and no fault level. For example, three
        // vehicles give three entries that checkCommit rejects until each one is judged.
        for (int i = 0; i < list1.size(); i++) {
            MySidesCommit mySidesCommit = new MySidesCommit();
            mySidesCommit.setMySideId(list1.get(i).getMySideId());
            listCommit.add(mySidesCommit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The returned entry replaces the seeded one, which keeps list1 and listCommit
                    // aligned.
                    MySidesCommit mySidesCommit = (MySidesCommit) data.getExtras().getSerializable("MYSIDESCOMMIT");  //返回过失判定信息
                    int position = data.getExtras().getInt("position");
                    //将员工提交的过失判定数据存进去
                    listCommit.remove(position);
                    listCommit.add(position, mySidesCommit);
                    // The duty is copied onto the shown vehicle so its list row reflects the
                    // judgement.
                    list1.get(position).setDuty(mySidesCommit.getDuty());
                    mySideAdapter.notifyDataSetChanged();
                    break;
            }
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

            case R.id.btn_repair_finish_quotation:
                checkCommit();
                break;
        }
    }


    private void checkCommit() {
        //判断有没有没改的过失判定
        boolean flag = true;
        for (int i= 0; i < listCommit.size(); i++) {
            // A null or empty fault level counts as unjudged, and a single such entry blocks the
            // post. With an empty listCommit the loop never runs and the post goes ahead.
            if (listCommit.get(i).getFaultLevel() == null || listCommit.get(i).getFaultLevel().isEmpty()) {
                flag = false;
            }
        }
        if (flag) {
            // initParams then attaches accidentId and listCommit to this request.
            loadData(API.POST_ACCIDENT_POSTFAULT_RESULT, true);
        } else {
            showToast("有未处理的过失判定");
        }
    }


    //有未通过的教练确认责任时显示复审原因区域
    private void checkShowReason() {
        //安全部驳回原因列表
        if (data.getCoachConfirmDuties() != null) {
            if (data.getCoachConfirmDuties().size() > 0) {}
        }

        boolean flag = false;
        // Any one confirmation with approved set to false is enough to show the reconsideration
        // area. A null list leaves the area hidden.
        for (int i = 0; data.getCoachConfirmDuties() != null && i < data.getCoachConfirmDuties().size(); i++) {
            if (data.getCoachConfirmDuties().get(i).isApproved() == false) {
                flag = true;
            }
        }

        if (flag) {
            layoutNoReconsideration.setVisibility(View.VISIBLE);
        } else {
            layoutNoReconsideration.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * This layout must contain every bound id and the five click ids in setListener, or binding or
     * the click setup fails.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_for_security_dept_pending_fault;
    }
}
