/*
 * Shows the detail of one accident attached to a repair appointment, and lets the user start the
 * repair. init reads the ids and display strings from the intent, sets adapters backed by list1
 * and list2, wires the click handlers, and then requests GET_ACCIDENT_DETAIL. initParams adds the
 * request parameters for each API, and disposeResult fills the views and lists from the JSON
 * reply. The reply's Data object is stored in data and passed to the detail, reason and result
 * screens when their rows are tapped.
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
 * 维修任务中 需要根据预约单Id 事故详情ID 获取事故中的各种状态
 */
public class RepairAccidentDetailWaitForRepairActivity extends DataLoadActivity implements View.OnClickListener{
	/**
	 * ButterKnife assigns these package-access fields from the layout ids when bind runs.
	 */
	@Bind(R.id.accident_tv_title)
	TextView accidentTvTitle;
	// 事故单号
	@Bind(R.id.et_accident_num)
	TextView etAccidentNum;
	// 事故时间
	@Bind(R.id.tv_accident_time)
	TextView tvAccidentTime;
	// 事故时间 布局
	@Bind(R.id.layout_accident_time)
	LinearLayout layoutAccidentTime;
	// 事故地点
	@Bind(R.id.tv_address)
	TextView tvAddress;
	// 事故地点 布局
	@Bind(R.id.layout_address)
	LinearLayout layoutAddress;
	// 是否本地决算
	@Bind(R.id.tv_settle_in_private)
	TextView tvSettleInPrivate;
	// 是否本地决算 布局
	@Bind(R.id.layout_select)
	LinearLayout layoutSelect;
	// 事故总价
	@Bind(R.id.tv_price)
	EditText tvPrice;
	// 事故总价 布局
	@Bind(R.id.layout_price)
	LinearLayout layoutPrice;
	// 场外预约
	@Bind(R.id.layout_changwai)
	LinearLayout layoutChangwai;
	// 我方车辆信息
	@Bind(R.id.lv_we_side_info)
	MyExpandListView lvWeSideInfo;
	// 对方车辆信息
	@Bind(R.id.lv_other_side_info)
	MyExpandListView lvOtherSideInfo;
	// 对方车辆信息  布局
	@Bind(R.id.layout_other_side)
	LinearLayout layoutOtherSide;
	// ScrollView
	@Bind(R.id.sv_scrollview)
	MyScrollView svScrollview;
	// 申诉结果
	@Bind(R.id.tv_last_result)
	TextView tvLastResult;
	// 初次申请教练无申请理由
	@Bind(R.id.layout_no_reconsideration)
	LinearLayout layoutNoReconsideration;
	// 预约单号
	@Bind(R.id.et_accident_appt_num)
	TextView etAccidentApptNum;
	// 确认时间
	@Bind(R.id.tv_accident_appt_time)
	TextView tvAccidentApptTime;
	// 创建时间
	@Bind(R.id.tv_accident_create_time)
	TextView tvAccidentCreateTime;
	// 结果预约时间
	@Bind(R.id.tv_accident_result_time)
	TextView tvAccidentResultTime;
	// 结果预约时间 布局
	@Bind(R.id.layout_accident_result_time)
	LinearLayout layoutAccidentResultTime;




	/**
	 * Stays null until a GET_ACCIDENT_DETAIL reply succeeds, so a tap on a detail row before then
	 * passes a null Data.
	 */
	ResultGetAccidentDetail.Data data;
	private MySideDetailAdapter mySideAdapter;
	private OtherSideDetailAdapter otherSideAdapter;
	/**
	 * Both ids come from the intent and are 0 if the extras are missing.
	 */
	private int accidentId;
	private int repairApptId;
	private String apptNum;
	private String scheduleTime;
	/**
	 * list1 and list2 are the lists the adapters hold. They are changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<MySides> list1 = new ArrayList<>();
	/**
	 * Filled only by initMysideCommit, and sent as mySides with POST_ACCIDENT_POSTFAULT_RESULT.
	 */
	private List<MySidesCommit> listCommit = new ArrayList<>();
	private List<OppositeSides> list2 = new ArrayList<>();
	@Override
	protected void init() {
		// The order matters. initView reads apptNum and scheduleTime loaded just before, and
		// setListener needs the adapters that initView creates.
		ButterKnife.bind(this);
		loadExtraData();
		initView();
		setListener();
		loadData(API.GET_ACCIDENT_DETAIL, true);
	}
	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, both ids keep 0 and both strings stay null.
		if (null == bundle) {
			return;
		}
		accidentId = bundle.getInt("accidentId");
		repairApptId = bundle .getInt("repairApptId");
		scheduleTime = bundle .getString("scheduleTime");
		apptNum =  bundle .getString("apptNum");
	}
	private void setListener() {
		// Every id here must exist in the layout, because findViewById returning null would make
		// setOnClickListener throw.
		final int[] onclickid = new int[]{R.id.accident_btn_back,
				R.id.layout_accident_detail, R.id.layout_accident_reason,
				R.id.layout_last_result, R.id.btn_repair_begin_repair};
		for (final int id : onclickid) {
			findViewById(id).setOnClickListener(this);
		}
		mySideAdapter.setDetailListener(new MySideDetailAdapter.detailListener() {
			@Override
			public void detailPosition(int position) {
				// The position indexes list1, the same list the adapter displays, so it points to
				// the tapped row.
				MySides mySides = list1.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MySides",mySides);
				bundle.putInt("accidentId",accidentId);
				switchActivity(RepairOurPartInfoDetailfinishActivity.class, bundle);
			}
		});
		otherSideAdapter.setDetailListener(new OtherSideDetailAdapter.detailListener() {
			@Override
			public void detailPosition(int position) {
				OppositeSides oppositeSides = list2.get(position);
				Bundle bundle = new Bundle();
				// Only the opposite-side item is passed; unlike the own-side screen, no accidentId
				// is sent.
				bundle.putSerializable("OppositeSides",oppositeSides);
				switchActivity(RepairOtherPartInfoDetailActivity.class, bundle);
			}
		});
	}
	private void  initView(){
		// The adapters receive the live lists that disposeResult appends to later.
		mySideAdapter = new MySideDetailAdapter(this, list1);
		lvWeSideInfo.setAdapter(mySideAdapter);
		otherSideAdapter = new OtherSideDetailAdapter(this, list2);
		lvOtherSideInfo.setAdapter(otherSideAdapter);
		etAccidentApptNum.setText(apptNum);
		tvAccidentApptTime.setText(scheduleTime);
		// Hidden until checkShowReason decides after the detail loads.
		layoutNoReconsideration.setVisibility(View.GONE);
	}
	@Override
	protected void initParams(MParam param) {
		// Adds the parameters for the API in the request and then sends it through
		// loadData(param). Other APIs are sent without extra parameters.
		switch (param.getApi()) {
			case GET_ACCIDENT_DETAIL:
				param.addParam("accidentId", accidentId);
				param.addParam("repairApptId", repairApptId);
				break;
			case POST_ACCIDENT_POSTFAULT_RESULT:
				param.addParam("accidentId", accidentId);
				// listCommit is empty unless initMysideCommit has run.
				param.addParam("mySides", listCommit);
				break;
			case POST_ACCIDENT_REPAIRAPPT_REPAIR_START:
				param.addParam("repairApptId", repairApptId);
				break;
			default:
				break;
		}
		loadData(param);
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void disposeResult(API api, String json) {
		// A null reply is ignored, so the views keep their current contents.
		if(json ==null) return;
		switch (api) {
			case GET_ACCIDENT_DETAIL:
				ResultGetAccidentDetail resultGetAccidentDetail = fromJson(json,
						ResultGetAccidentDetail.class);
				// On failure the method returns without a message, leaving the detail fields
				// blank.
				if (!resultGetAccidentDetail.isSuccess()) {
					return;
				}
				etAccidentNum.setText(resultGetAccidentDetail.getData()
						.getAccidentNum());
				tvAccidentTime.setText(resultGetAccidentDetail.getData()
						.getAccidentTime());
				tvAddress.setText(resultGetAccidentDetail.getData()
						.getAccidentAddress());
				data = resultGetAccidentDetail.getData();
				// Only oppositeSides is checked for null; mySides is read directly. New entries
				// are appended to the existing ones.
				if (resultGetAccidentDetail.getData().getMySides().size() > 0) {
					List<MySides> newLists = resultGetAccidentDetail.getData()
							.getMySides();
					list1.addAll(newLists);
					mySideAdapter.notifyDataSetChanged();
				}
				if ((resultGetAccidentDetail.getData().getOppositeSides() != null)
						&& (resultGetAccidentDetail.getData().getOppositeSides()
						.size() > 0)) {
					List<OppositeSides> otherside = resultGetAccidentDetail.getData()
							.getOppositeSides();
					list2.addAll(otherside);
					otherSideAdapter.notifyDataSetChanged();
				}
				// 创建时间
				tvAccidentCreateTime.setText(""
						+ resultGetAccidentDetail.getData().getCreated());

				// The result-time row shows only when the value is non-null and non-empty, and
				// otherwise is hidden.
				if (resultGetAccidentDetail.getData().getPostFaultResultTime() != null
						&& !"".equals(resultGetAccidentDetail.getData().getPostFaultResultTime())) {
					tvAccidentResultTime.setText(resultGetAccidentDetail.getData().getPostFaultResultTime());
					layoutAccidentResultTime.setVisibility(View.VISIBLE);
				} else {
					layoutAccidentResultTime.setVisibility(View.GONE);
				}
				//申诉结果
				try {
					tvLastResult.setText(resultGetAccidentDetail.getData().getReconsiderationResult());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Relies on data having been assigned above in this same branch.
				checkShowReason();
				break;
			case POST_ACCIDENT_REPAIRAPPT_REPAIR_START:
				Result result = fromJson(json, Result.class);
				// Both outcomes show the server's friendly message; only success closes the
				// screen.
				if (!result.isSuccess()) {
					showToast(result.getFriendlyMessage());
					return;
				}
				showToast(result.getFriendlyMessage());
				finish();
				break;
		}
	}
	private void initMysideCommit() {
		// Builds one commit entry per own-side item, carrying only its id. With three items in
		// list1, three entries are appended to listCommit.
		for (int i = 0; list1.size() > i; i++) {
			MySidesCommit add = new MySidesCommit();
			add.setMySideId(list1.get(i).getMySideId());
			listCommit.add(add);
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// A new Bundle is made for each click, even when the branch does not use it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.accident_btn_back:
				onBackPressed();
				break;
			case R.id.btn_repair_begin_repair://开始维修
				loadData(API.POST_ACCIDENT_REPAIRAPPT_REPAIR_START, true);
				break;
			case R.id.layout_accident_detail://事故详情
				bundle.putSerializable("Data", data);
				switchActivity(RepairAccidentDetailCommonActivity.class, bundle);
				break;
			case R.id.layout_accident_reason://反馈申诉原因
				bundle.putSerializable("Data", data);
				switchActivity(
						RepairReasonForReconsiderationListActivity.class,
						bundle);
				break;
			case R.id.layout_last_result:
				bundle.putSerializable("Data", data);
				switchActivity(
						RepairReasonForReconsiderationResultActivity.class,
						bundle);
				break;
		}
	}
	/**
	 * Shows the no-reconsideration row if any coach duty is not approved. A null list counts as
	 * empty, and the loop keeps going after a match. For example, duties [approved, not approved]
	 * set flag to true and the row becomes visible.
	 */
	private void checkShowReason() {
		int size = 0;
		if (data.getCoachConfirmDuties() != null) {
			size = data.getCoachConfirmDuties().size();
		}
		boolean flag = false;
		for (int i = 0; size > i; i++) {
			if (!data.getCoachConfirmDuties().get(i).isApproved()){
				flag = true;
			}
		}
		if (flag){
			layoutNoReconsideration.setVisibility(View.VISIBLE);
		} else {
			layoutNoReconsideration.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init also calls ButterKnife.bind, and each call assigns the same fields again.
		ButterKnife.bind(this);
	}

	@Override
	protected int getLayoutResID() {
		// This layout must contain every id bound above and every id in setListener's click list.
		return R.layout.activity_accident_detail_wait_for_repair;
	}
}
