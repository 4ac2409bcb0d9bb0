/*
 * Shows one accident for staff to quote on and submits the finished quotation. onResume requests
 * the accident detail, and disposeResult fills the text views, refills the own-side and other-side
 * lists that back the two adapters, stores the response in data, and sets the reconsideration
 * panel's visibility. Row clicks open per-vehicle screens, and the finish button runs
 * checkQuotation before posting the completion request. A successful post closes the screen.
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
import com.talsatix.ttxcclub.model.OppositeSides;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待我方人员报价
 */
public class RepairAccidentDetailForDeptPendingQuotationActivity extends DataLoadActivity implements View.OnClickListener {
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
/**
 * Stays 0 when the intent carries no extras or no "accidentId" key, because getInt defaults to 0.
 */
private int accidentId;
private MySideDetailAdapter mySideAdapter;//我方详情
/**
 * Shared with mySideAdapter; it is refilled in place rather than reassigned, so the adapter keeps
 * seeing the same list instance.
 */
private List<MySides> list1 = new ArrayList<>();
private List<OppositeSides> list2 = new ArrayList<>();
private OtherSideDetailAdapter otherSideAdapter;
@Bind(R.id.sv_scrollview)
MyScrollView svScrollview;
@Bind(R.id.tv_last_result)
TextView tvLastResult;
@Bind(R.id.layout_no_reconsideration)
LinearLayout layoutNoReconsideration;
@Bind(R.id.tv_accident_create_time)
TextView tvAccidentCreateTime;
/**
 * Null until the first successful detail response; the click handlers pass it on as is.
 */
ResultGetAccidentDetail.Data data;

@Override protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
ButterKnife.bind(this);
}

/**
 * Order matters: setListener registers on mySideAdapter and otherSideAdapter, which exist only
 * after initView has run.
 */
@Override protected void init() {
ButterKnife.bind(this);
loadExtraData();
initView();
setListener();
}

private void loadExtraData() {
Bundle extras = getIntent().getExtras();
if (extras == null) {
return;
}
accidentId = extras.getInt("accidentId");
}

private void setListener() {
findViewById(R.id.accident_btn_back).setOnClickListener(this);
findViewById(R.id.layout_accident_detail).setOnClickListener(this);
findViewById(R.id.layout_accident_reason).setOnClickListener(this);
findViewById(R.id.layout_last_result).setOnClickListener(this);
findViewById(R.id.btn_repair_finish_quotation).setOnClickListener(this);
// position indexes list1 directly, so it relies on the adapter rendering list1 in the same order.
mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
@Override public void detailPosition(int position) {
MySides detailDate = list1.get(position);
Bundle bundle = new Bundle();
bundle.putSerializable("MySides", detailDate);
bundle.putInt("accidentId", accidentId);
switchActivity(RepairOurPartInfoDetailAddQuotationActivity.class, bundle);
}
});
otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
@Override public void detailPosition(int position) {
OppositeSides detailDate = list2.get(position);
Bundle bundle = new Bundle();
bundle.putSerializable("OppositeSides", detailDate);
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

@Override protected int getLayoutResID() {
return R.layout.activity_accident_detail_for_dept_pending_quotation;
}

/**
 * Both known APIs send the same accidentId; every case, including unknown ones, ends by issuing
 * the request.
 */
@Override protected void initParams(MParam mParam) {
switch (mParam.getApi()) {
case GET_ACCIDENT_DETAIL:
mParam.addParam("accidentId", accidentId);
break;
case POST_ACCIDENT_QUOTATION_FINISH:
mParam.addParam("accidentId", accidentId);
break;
default:
break;
}
loadData(mParam);
}

/**
 * A null body is ignored, as is a failed detail response, which leaves the previous screen content
 * unchanged.
 */
@Override protected void disposeResult(API api, String json) {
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
// Concatenation turns whatever getCreated returns into a string before it reaches setText.
tvAccidentCreateTime.setText(result.getData().getCreated() + "");
// Must be stored before checkShowReason, which reads data rather than result.
data = result.getData();
// The list is replaced only when the response has at least one own-side entry.
if (result.getData().getMySides().size() > 0) {
List<MySides> mySides = result.getData().getMySides();
list1.clear();
list1.addAll(mySides);
mySideAdapter.notifyDataSetChanged();
}
// The other-side block is made visible here when entries exist; this method has no branch that
// hides it again.
if (result.getData().getOppositeSides() != null && result.getData().getOppositeSides().size() > 0) {
List<OppositeSides> oppositeSides = result.getData().getOppositeSides();
list2.clear();
list2.addAll(oppositeSides);
otherSideAdapter.notifyDataSetChanged();
layoutOtherSide.setVisibility(View.VISIBLE);
}
try {
tvLastResult.setText(result.getData().getReconsiderationResult());
} catch (Exception e) {
e.printStackTrace();
}
checkShowReason();
break;
case POST_ACCIDENT_QUOTATION_FINISH:
Result result1 = fromJson(json, Result.class);
if (!result1.isSuccess()) {
showToast(result1.getFriendlyMessage());
return;
}
showToast(result1.getFriendlyMessage());
finish();
break;
default:
break;
}
}

/**
 * Runs on every return to the screen, for example after a vehicle's quotation is edited in the
 * opened screen. The lists then reflect the latest quotation info before any submit check.
 */
@Override protected void onResume() {
super.onResume();
loadData(API.GET_ACCIDENT_DETAIL, true);
}

@Override public void onClick(View v) {
switch (v.getId()) {
case R.id.accident_btn_back:
this.onBackPressed();
break;
case R.id.layout_accident_detail:
Bundle detailBundle = new Bundle();
detailBundle.putSerializable("Data", data);
switchActivity(RepairAccidentDetailCommonActivity.class, detailBundle);
break;
case R.id.layout_accident_reason:
Bundle reasonBundle = new Bundle();
reasonBundle.putSerializable("Data", data);
switchActivity(RepairReasonForReconsiderationListActivity.class, reasonBundle);
break;
case R.id.layout_last_result:
Bundle lastBundle = new Bundle();
lastBundle.putSerializable("Data", data);
switchActivity(RepairReasonForReconsiderationResultActivity.class, lastBundle);
break;
case R.id.btn_repair_finish_quotation:
checkQuotation();
break;
default:
break;
}
}

//验证报价
private void checkQuotation() {
boolean flagQuotationInfo = true,flagQuotations=true,flagQuotationImgs = true;
for (int i = 0; list1.size() > i; i++) {
if (list1.get(i).getQuotationInfo() == null) {
flagQuotationInfo = false;
}
}
if (!flagQuotationInfo) {
showToast("您有未填写报价的车辆");
return;
}
for (int i = 0; list1.size() > i; i++) {
if (list1.get(i).getQuotationInfo().getQuotations() == null || list1.get(i).getQuotationInfo()
.getQuotations().size() == 0) {
flagQuotations = false;
}
}
if (!flagQuotations) {
showToast("您有未填写报价的车辆");
return;
}
for (int i = 0; list1.size() > i; i++) {
if (list1.get(i).getQuotationInfo().getQuotationImgs() == null || list1.get(i).getQuotationInfo()
.getQuotationImgs().size() == 0) {
flagQuotationImgs = false;
}
}
if (!flagQuotationImgs) {
showToast("您有未上传照片的报价的车辆");
return;
}
// The POST response is handled in disposeResult: its message is shown either way, and the screen
// finishes only on success.
loadData(API.POST_ACCIDENT_QUOTATION_FINISH, true);
}


/**
 * 有未通过的教练责任确认时显示复议原因界面
 */
private void checkShowReason() {
if (data.getCoachConfirmDuties() != null) {
int size=data.getCoachConfirmDuties().size();
}

boolean flagApplied = false;
// The null check sits in the loop condition, so a null list simply runs zero iterations.
for (int i = 0; data.getCoachConfirmDuties() != null && data.getCoachConfirmDuties().size() > i; i++) {
if (!data.getCoachConfirmDuties().get(i).isApproved()) {
flagApplied = true;
}
}
if (flagApplied) {
layoutNoReconsideration.setVisibility(View.VISIBLE);
} else {
layoutNoReconsideration.setVisibility(View.GONE);
}

}
}
