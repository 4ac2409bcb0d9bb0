/*
 * Shows one accident record to a coach and sends the coach's confirmation or objection. init binds
 * the views, reads the accident id from the intent, sets up the adapters and listeners, and then
 * requests the detail. initParams fills each request with its parameters, and disposeResult fills
 * the screen from the detail reply or closes it after a successful submit. The radio group and
 * onClick share the isApproved and reason fields, and initParams reads them when it builds the
 * submit request.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练维修端--事故服务详情界面
 */
public class RepairAccidentDetailForCoachActivity extends DataLoadActivity implements View.OnClickListener {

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
    @Bind(R.id.layout_tpye_1)
    LinearLayout layoutTpye1;
    @Bind(R.id.rb_agree)
    RadioButton rbAgree;
    @Bind(R.id.rb_no_agree)
    RadioButton rbNoAgree;
    @Bind(R.id.rg_agree_or_no)
    RadioGroup rgAgreeOrNo;
    @Bind(R.id.et_no_agree_reason)
    EditText etNoAgreeReason;
    @Bind(R.id.layout_type_2)
    LinearLayout layoutType2;
    @Bind(R.id.btn_commit)
    Button BtnCommit;
    @Bind(R.id.tv_accident_create_time)
    TextView tvAccidentCreateTime;

    /**
     * Read from the "accidentId" extra. It stays 0 when the intent has no extras, and it is sent
     * with both requests.
     */
    private int accidentId;
    /**
     * Starts as true and is changed by the radio group. The detail reply also forces it to true
     * when the record is marked as recorded. It decides whether onClick checks for a reason and
     * whether initParams sends one.
     */
    private boolean isApproved = true ;
    /**
     * Set only in onClick, and only when the coach disagrees. initParams reads it afterwards.
     */
    private String reason  ;
    /**
     * Stays null until a successful detail reply arrives. Opening the common detail screen before
     * then passes null.
     */
    ResultGetAccidentDetail.Data data;
    private MySideDetailAdapter mySideAdapter;
    /**
     * Each of these backing lists is shared with its adapter. disposeResult appends to it, and the
     * click callbacks index into it by position.
     */
    private List<MySides> list1 = new ArrayList<>();
    private OtherSideDetailAdapter otherSideAdapter;
    private List<OppositeSides> list2 = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_accident_detail_for_coach;
    }

    /**
     * The order matters. Views must be bound before initView uses them, and initView must create
     * the adapters before setListener attaches callbacks to them.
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

    /**
     * Needs the adapters from initView, because it calls setDetailListener on both of them.
     */
    private void setListener() {

        int ids[] = {
                R.id.accident_btn_back,
                R.id.layout_accident_detail,
                R.id.btn_commit
        };

        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        // The position index comes from the adapter and is used in list1, so the two stay aligned
        // only while the adapter shows list1 unchanged.
        mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
            @Override
            public void detailPosition(int position) {

                MySides mySides = list1.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MySides", mySides);
                switchActivity(RepairOurPartInfoDetailActivity.class, bundle);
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

        // Agree hides the reason box, sets isApproved to true and labels the button 提交. Disagree
        // shows the box, sets isApproved to false and labels it 复议. Ids other than these two leave
        // the state unchanged.
        rgAgreeOrNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_agree:
                        etNoAgreeReason.setVisibility(View.GONE);
                        isApproved = true ;
                        BtnCommit.setText("提交");
                        break;
                    case R.id.rb_no_agree:
                        etNoAgreeReason.setVisibility(View.VISIBLE);
                        isApproved = false ;
                        BtnCommit.setText("复议");
                        break;
                }
            }
        });
    }

    private void initView() {

        mySideAdapter = new MySideDetailAdapter(this,list1);
        lvWeSideInfo.setAdapter(mySideAdapter);

        otherSideAdapter = new OtherSideDetailAdapter(this,list2);
        lvOtherSideInfo.setAdapter(otherSideAdapter);

        // Hidden at start to match the default isApproved of true, until the coach picks disagree.
        etNoAgreeReason.setVisibility(View.GONE);
    }

    /**
     * Adds parameters depending on the API of the request and then hands the param on to loadData.
     * APIs not listed here go out with no added parameters.
     */
    @Override
    protected void initParams(MParam param) {

        switch (param.getApi()) {
            case POST_ACCIDENT_COACHCONFIRMDUTY:

                param.addParam("isApproved",isApproved);
                param.addParam("accidentId",accidentId);
                // The reason is attached only for a disagreement. When the coach agrees, the
                // request carries just isApproved and accidentId.
                if(!isApproved){
                    param.addParam("reason",reason);
                }

                break;

            case GET_ACCIDENT_DETAIL:
                param.addParam("accidentId",accidentId);
                break;
        }

        loadData(param);
    }

    /**
     * A null response is ignored. A GET_ACCIDENT_DETAIL reply that is not a success also returns
     * early, leaving the fields and lists untouched.
     */
    @Override
    protected void disposeResult(API api, String response) {

        if (response == null) {
            return;
        }

        switch (api) {

            case GET_ACCIDENT_DETAIL:

                ResultGetAccidentDetail resultGetAccidentDetail = fromJson(response, ResultGetAccidentDetail.class);
                if (!resultGetAccidentDetail.isSuccess()) {
                    return;
                }
                etAccidentNum.setText(resultGetAccidentDetail.getData().getAccidentNum());
                tvAccidentTime.setText(resultGetAccidentDetail.getData().getAccidentTime());
                tvAddress.setText(resultGetAccidentDetail.getData().getAccidentAddress());
                // Concatenating with "" turns the created value into text before it is shown.
                tvAccidentCreateTime.setText(resultGetAccidentDetail.getData().getCreated()+"");
                data = resultGetAccidentDetail.getData();

                if(resultGetAccidentDetail.getData().getMySides().size()>0){
                    List<MySides> mySides = resultGetAccidentDetail.getData().getMySides();
                    // Appends to the existing list without clearing it first, then tells the
                    // adapter to redraw.
                    list1.addAll(mySides);
                    mySideAdapter.notifyDataSetChanged();
                }

                // The other-side block stays in its layout default unless the reply has at least
                // one opposite side. In that case the block is made visible.
                if(resultGetAccidentDetail.getData().getOppositeSides() != null){
                    if(resultGetAccidentDetail.getData().getOppositeSides().size()>0){
                        List<OppositeSides> oppositeSides = resultGetAccidentDetail.getData().getOppositeSides();
                        list2.addAll(oppositeSides);
                        otherSideAdapter.notifyDataSetChanged();
                        layoutOtherSide.setVisibility(View.VISIBLE);
                    }
                }

                // A recorded accident shows the first layout and hides the second, and it resets
                // isApproved to true. An unrecorded one shows the second layout and keeps the
                // current choice.
                if (resultGetAccidentDetail.getData().isIsRecorded()) {

                    layoutTpye1.setVisibility(View.VISIBLE);
                    layoutType2.setVisibility(View.GONE);
                    isApproved = true ;
                }else{

                    layoutTpye1.setVisibility(View.GONE);
                    layoutType2.setVisibility(View.VISIBLE);

                }

                // The price row appears only when the reply says the accident is settled
                // privately.
                if (resultGetAccidentDetail.getData().isSettleInPrivate()) {
                    layoutPrice.setVisibility(View.VISIBLE);
                } else {
                    layoutPrice.setVisibility(View.GONE);
                }
                break;

            // A failed submit shows the server message and keeps the screen open. A successful one
            // shows the message and closes the screen.
            case POST_ACCIDENT_COACHCONFIRMDUTY:
                Result result = fromJson(response,Result.class);
                if(!result.isSuccess()){
                    showToast(result.getFriendlyMessage());
                    return;
                }
                showToast(result.getFriendlyMessage());
                finish();
                break;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.accident_btn_back:
                onBackPressed();
                break;

            case R.id.btn_commit:

                // If the coach agrees, the submit goes out at once. If the coach disagrees, the
                // trimmed reason must be non-empty. For example, an input of "  " trims to "",
                // which shows a prompt and sends nothing.
                if(isApproved){
                    loadData(API.POST_ACCIDENT_COACHCONFIRMDUTY, true);
                }else{

                    reason = etNoAgreeReason.getText().toString().trim();
                    if(reason.isEmpty()){
                        showToast("请输入您不同意的原因");
                        return;
                    }
                    loadData(API.POST_ACCIDENT_COACHCONFIRMDUTY, true);
                }
                break;

            // Passes the last loaded detail data under the "Data" key to the common detail screen.
            case R.id.layout_accident_detail:
                Bundle bundle = new Bundle();
                bundle.putSerializable("Data",data);
                switchActivity(RepairAccidentDetailCommonActivity.class,bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
