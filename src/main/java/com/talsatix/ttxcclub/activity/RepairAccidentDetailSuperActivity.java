/*
 * Shows the details of one accident, fetched from the server by its id, and lets the user choose a
 * duty level for each of our side's entries and submit the choices. init reads the accident id
 * from the intent extras, builds the two list adapters, registers click listeners and starts the
 * detail request. initParams supplies the parameters for each API call, and disposeResult fills
 * the views from each reply. Tapping one of our side's entries fetches an option list and opens a
 * selection screen with request code 400, and onActivityResult writes the chosen text into list1
 * and listDuty at the same index. The confirm button posts listDuty and closes the screen on
 * success.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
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
import com.talsatix.ttxcclub.model.MysidesDuty;
import com.talsatix.ttxcclub.model.OppositeSides;
import com.talsatix.ttxcclub.model.RepairOptionType;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.result.ResultOptionList;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class RepairAccidentDetailSuperActivity extends DataLoadActivity implements View.OnClickListener{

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

    /**
     * list1 holds our side's entries and list2 the other side's entries; initView hands each to
     * its adapter, which must be notified after every change. listDuty is built from list1 in the
     * same order, so an index into one matches the other.
     */
    private List<MySides> list1 = new ArrayList<>();
    private List<MySidesCommit> listCommit = new ArrayList<MySidesCommit>();
    private List<OppositeSides> list2 = new ArrayList<>();
    private List<MysidesDuty> listDuty = new ArrayList<>();
    private  MySideDetailAdapter mySideAdapter;
    private  OtherSideDetailAdapter otherSideAdapter;
    /**
     * Filled from the "accidentId" extra. It stays 0 on a fresh activity whose intent has no
     * extras.
     */
    private int accidentId;  //父界面获取
    /**
     * mySideId and clickPosition record which of our side's entries was tapped. optionType decides
     * which option list GET_OPTION_LIST asks for and how disposeResult handles the reply.
     */
    private int mySideId, optionType, clickPosition;

    /**
     * Holds the last text chosen on the selection screen.
     */
    private String duty;

    @Bind(R.id.tv_last_result)
    TextView tvLastResult;
    @Bind(R.id.layout_no_reconsideration)
    LinearLayout layoutNoReconsideration;

    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;
    @Bind(R.id.layout_accident_create_time)
    LinearLayout layoutAccidentCreateTime;
    @Bind(R.id.tv_accident_result_time)
    TextView tvAccidentResultTime;
    @Bind(R.id.layout_accident_result_time)
    LinearLayout layoutAccidentResultTime;
    @Bind(R.id.tv_accident_appt_time)
    TextView tvAccidentApptTime;
    @Bind(R.id.layout_accident_appt_time)
    LinearLayout layoutAccidentApptTime;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_super;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_DETAIL, true);
    }

    /**
     * Without extras the method returns early, and accidentId keeps its current value.
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        accidentId = bundle.getInt("accidentId");
    }

    private void setListener() {
        // Every id must exist in the layout. findViewById returns null for a missing id, and
        // setOnClickListener would then throw.
        int[] ids = {  R.id.accident_btn_back,   R.id.layout_accident_detail,

                R.id.layout_accident_reason,R.id.layout_last_result,  R.id.btn_repair_finish_super};

        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                // The tapped position is saved so the selection screen's result can be written
                // back to the same entry.
                clickPosition = position;
                mySideId = list1.get(position).getMySideId();
                optionType = RepairOptionType.AccidentRelevantLevel;
                loadData(API.GET_OPTION_LIST, true);
            }
        });
        otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {
                // Opens the other party's detail screen, passing the tapped entry as a
                // serializable extra.
                OppositeSides oppositeSides = list2.get(position);
                Bundle bundle= new Bundle();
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

        layoutNoReconsideration.setVisibility(View.GONE);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 400 is handled; it matches the launch of RepairSelectListActivity for
        // a duty level. Any other code is ignored.
        switch (requestCode) {
            case 400: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The chosen text comes from the "SEL" extra. It is written to list1 for
                    // display and to listDuty for submission, both at clickPosition, which relies
                    // on initListDutys having built listDuty from list1 in the same order.
                    duty = bundle.getString("SEL");
                    list1.get(clickPosition).setDuty(duty);
                    listDuty.get(clickPosition).setDuty(duty);
                    mySideAdapter.notifyDataSetChanged();
                }

                break;
            }

        }
    }


    @Override
    protected void initParams(MParam param) {
        // Each API adds its own parameters, and in every case the request is then sent by
        // loadData(param).
        switch (param.getApi()) {

            case GET_ACCIDENT_DETAIL: {
                param.addParam("accidentId", accidentId);
                break;
            }

            case GET_OPTION_LIST: {
                // optionType is read when the request is built, so it must be set before
                // loadData(API.GET_OPTION_LIST, ...) is called, as the adapter listener does.
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("optionType", optionType);
                break;
            }

            case POST_ACCIDENT_UPDATEMYSIDE: {
                // The whole of listDuty is sent: one item per entry of our side, including any
                // duties changed on the selection screen.
                param.addParam("mySides",listDuty);
                break;
            }

        }
        loadData(param);
    }
    /**
     * Copies each entry of list1 into a MysidesDuty with the same duty and id. For example, three
     * entries give three items at indexes 0, 1 and 2. It appends, so anything already in listDuty
     * is kept.
     */
    private void initListDutys() {

        for (int i=0; list1.size()>i;i++){
            MysidesDuty mysidesDuty = new MysidesDuty();
            mysidesDuty.setDuty(list1.get(i).getDuty());
            mysidesDuty.setMySideId(list1.get(i).getMySideId());
            listDuty.add(mysidesDuty);
        }
    }
    @Override
    protected void disposeResult(API api, String result) {
        // A null reply is ignored for every API.
        if (result == null) {
            return;
        }

        switch (api) {

            case GET_ACCIDENT_DETAIL: {
                ResultGetAccidentDetail model = fromJson(result, ResultGetAccidentDetail.class);
                // If the server reports failure, the method returns before any view or list is
                // touched.
                if (!model.isSuccess()) {
                    return;
                }

                etAccidentNum.setText(model.getData().getAccidentNum());
                tvAccidentTime.setText(model.getData().getAccidentTime());
                tvAddress.setText(model.getData().getAccidentAddress());

                // The detail data is stored in the data field because checkShowReason and the
                // click handlers read it, so it must be assigned before checkShowReason runs.
                data = model.getData();
                //我方信息
                if (model.getData().getMySides().size()>0){
                    // Our side's entries are appended and listDuty is built from them. When the
                    // reply holds none, both lists stay as they were.
                    list1.addAll(model.getData().getMySides());
                    mySideAdapter.notifyDataSetChanged();
                    initListDutys();
                }
                //对方信息
                if (model.getData().getOppositeSides()!=null&&model.getData().getOppositeSides().size()>0){
                    // The other side's section is shown only when the reply has at least one
                    // entry. When the user type is 3, layoutChangwai is also shown and
                    // layoutSelect hidden at this point.
                    list2.addAll(model.getData().getOppositeSides());
                    otherSideAdapter.notifyDataSetChanged();
                    layoutOtherSide.setVisibility(View.VISIBLE);

                    if (F.mUser.getUserType()== 3){
                        layoutChangwai.setVisibility(View.VISIBLE);
                        layoutSelect.setVisibility(View.GONE);
                    }
                }

                // Each of the three timestamps is shown only when it is non-null and non-empty.
                // Otherwise its row is hidden; for example, a null schedule time hides the
                // appointment row.
                if(model.getData().getScheduleTime()!=null&&!"".equals(model.getData().getScheduleTime())){
                    tvAccidentApptTime.setText(model.getData().getScheduleTime());
                    layoutAccidentApptTime.setVisibility(View.VISIBLE);
                } else {
                    layoutAccidentApptTime.setVisibility(View.GONE);
                }

                if(model.getData().getPostFaultResultTime()!=null&&!"".equals(model.getData().getPostFaultResultTime())){
                    tvAccidentResultTime.setText(model.getData().getPostFaultResultTime());
                    layoutAccidentResultTime.setVisibility(View.VISIBLE);
                } else {
                    layoutAccidentResultTime.setVisibility(View.GONE);
                }

                if(model.getData().getCreated()!=null&&!"".equals(model.getData().getCreated())){
                    tvAccidentCreateTime.setText(model.getData().getCreated());
                    layoutAccidentCreateTime.setVisibility(View.VISIBLE);
                } else {
                    layoutAccidentCreateTime.setVisibility(View.GONE);
                }

                // An exception while reading or setting the reconsideration result is printed and
                // ignored, so the remaining views are still filled.
                try {
                    tvLastResult.setText(model.getData().getReconsiderationResult());
                } catch (Exception e){
                    e.printStackTrace();
                }
                checkShowReason();

                // The price row is shown only for a private settlement. tvPrice is still set
                // either way, as "￥" joined with the amount.
                if (model.getData().isSettleInPrivate()){
                    layoutPrice.setVisibility(View.VISIBLE);
                } else {
                    layoutPrice.setVisibility(View.GONE);
                }
                tvPrice.setText("￥" + model.getData().getSettleAmountInPrivate());


            }
            break;

            case GET_OPTION_LIST: {
                ResultOptionList model = fromJson(result, ResultOptionList.class);
                if (!model.isSuccess()) {
                    return;
                }

                List<ResultOptionList.Data.Option> list = model.getData().getItems();

                // Only the AccidentRelevantLevel type opens the selection screen, and an empty
                // option list opens nothing.
                if (optionType == RepairOptionType.AccidentRelevantLevel) {
                    if (list.size()>0) {
                        ArrayList<String> strings = new ArrayList<>();

                        // Option texts are copied in the server's order, so the selection screen
                        // lists them the same way.
                        for (int i = 0; list.size() > i; i++) {
                            strings.add(list.get(i).getOptionText());
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", "");
                        bundle.putStringArrayList("STRINGS", strings);
                        // Request code 400 ties this launch to the handler in onActivityResult.
                        switchActivityForResult(RepairSelectListActivity.class, 400, bundle);
                    }
                }
            }
            break;

            case POST_ACCIDENT_UPDATEMYSIDE: {
                Result model = fromJson(result, Result.class);
                if (!model.isSuccess()) {
                    // The server's friendly message is shown in both cases, and on success the
                    // activity also finishes.
                    showToast(model.getFriendlyMessage());
                    return;
                }
                showToast(model.getFriendlyMessage());
                finish();
            }
            break;

        }
    }

    private void  initMysideCommit(){

        for (int i=0; list1.size()>i; i++){
            MySidesCommit mySidesCommit = new MySidesCommit();
            mySidesCommit.setMySideId(list1.get(i).getMySideId());
            listCommit.add(mySidesCommit);
        }
    }

    /**
     * Stays null until the detail reply arrives. The three detail rows pass it as the "Data"
     * extra.
     */
    ResultGetAccidentDetail.Data data;
        @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {

            //返回
            case R.id.accident_btn_back: {
                onBackPressed();
                break;

            }
            //确认修改
            case R.id.btn_repair_finish_super: {

                // Submits listDuty. disposeResult handles the reply and finishes the activity on
                // success.
                loadData(API.POST_ACCIDENT_UPDATEMYSIDE, true);
                break;

            }
            //事故详情
            case R.id.layout_accident_detail: {
                bundle= new Bundle();

                bundle.putSerializable("Data", data);
                switchActivity(RepairAccidentDetailCommonActivity.class, bundle);
                break;}
            case R.id.layout_accident_reason:{

                bundle= new Bundle();
                bundle.putSerializable("Data", data);

                switchActivity(RepairReasonForReconsiderationListActivity.class,bundle);
                break;}
            //复议结果
            case R.id.layout_last_result: {
                bundle= new Bundle();
                bundle.putSerializable("Data", data);

                switchActivity(RepairReasonForReconsiderationResultActivity.class, bundle);
                break;}
        default: {
            break;
        }

        }
    }

    /**
     * Shows layoutNoReconsideration when any coach confirmation in data is not approved. For
     * example, two confirmations with one unapproved make it visible, while a null or all-approved
     * list hides it. It reads data, so it must run after the detail reply has set that field.
     */
    private void checkShowReason() {
        int coachCount = 0;
        if (data.getCoachConfirmDuties() != null) {
            coachCount = data.getCoachConfirmDuties().size();
        }
        boolean isShowReason = false;
        for (int i = 0; coachCount > i; i++) {
            if (!data.getCoachConfirmDuties().get(i).isApproved()) {
                isShowReason = true;
            }
        }

        if (isShowReason)
        {
            layoutNoReconsideration.setVisibility(View.VISIBLE);
        }  else
        {
            layoutNoReconsideration.setVisibility(View.GONE);

        }


    }
}
