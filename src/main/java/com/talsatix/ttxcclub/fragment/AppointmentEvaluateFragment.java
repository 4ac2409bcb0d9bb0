/*
 * Shows a lesson's evaluations in pages of DATASIZE items, with takenId as a cursor that the
 * server returns. An empty takenId marks a first-page request: its reply clears the list and stops
 * the refresh indicator, while a non-empty one appends to the list and stops the load-more
 * indicator. init loads the first page with both pull gestures off; onRefresh resets the cursor,
 * and onLoadMore reuses the cursor saved from the last reply.
 */
package com.talsatix.ttxcclub.fragment;

import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.LadderEvaluateAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.AppointmentEvaluateModel;
import com.talsatix.ttxcclub.model.LadderLesson;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultAppointment;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class AppointmentEvaluateFragment extends DataLoadFragment implements
		View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

	private WaterDropListView mEvaluatrListView;//预约评价列表
	private LadderEvaluateAdapter commonEvaluateAdapter;//预约评价列表适配器
	private List<AppointmentEvaluateModel> commentList;//预约评价列表内容
	private CircleProgressBar mCircleProgressBar;//加载表
	private LadderLesson handledPlan;
	private int merchantOrderSkuId;
	/**
	 * Sent as takenId; empty means start from the beginning, and each successful reply overwrites
	 * it.
	 */
	private String takenId ="";
	/**
	 * Sent as takeCount and compared with the reply size to decide whether more pages may exist.
	 */
	private int  DATASIZE=10;
	
	public void setAppointmentEvaluateFragment(LadderLesson mPlan,int mskuId) {
		this.handledPlan = mPlan;
		this.merchantOrderSkuId = mskuId;
	}

	public LadderLesson getHandledPlan() {
		return handledPlan;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		loadData(API.GET_LADDER_EVALUATE, false);
	}

	private void initView() {
		commentList = new ArrayList<AppointmentEvaluateModel>();
		mEvaluatrListView = (WaterDropListView) findViewById(R.id.topic_listview);
		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.topic_progressbar);
		commonEvaluateAdapter = new LadderEvaluateAdapter(mContext, commentList);
		mEvaluatrListView.setAdapter(commonEvaluateAdapter);
		// Both pull gestures stay off until a successful reply turns them on in disposeResult.
		mEvaluatrListView.setPullRefreshEnable(false);
		mEvaluatrListView.setPullLoadEnable(false);
		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.topic_progressbar);
	}

	private void setListener() {
		int[] ids = new int[] {};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		mEvaluatrListView.setWaterDropListViewListener(this);// 下拉刷新和加载更多的监听器
		mEvaluatrListView.setPullLoadEnable(false);
		mEvaluatrListView.setPullRefreshEnable(false);
	}

	@Override
	protected void initParams(MParam params){

		
		switch (params.getApi()) {
		
		case GET_LADDER_EVALUATE:
			//初始评论查询起始位置
			params.addParam("takenId", takenId);
			//评论查询数量
			params.addParam("takeCount", DATASIZE);	
			break;
		}
		loadData(params);
	}

	@Override
	protected void disposeResult(API api, String result) {

		// takenId still holds the cursor the request used, so an empty value means this reply
		// answers a first-page or refresh request.
		if (takenId.equals("")) {
			mEvaluatrListView.stopRefresh();
		} else {
			mEvaluatrListView.stopLoadMore();
		}

		switch (api) {
		case GET_LADDER_EVALUATE:
			ResultAppointment resultEvaluate = fromJson(result,
					ResultAppointment.class);

			if (!resultEvaluate.isSuccess()) {
				showToast(resultEvaluate.getFriendlyMessage());
				return;
			}

			if (takenId.equals("")) {
				commentList.clear();
			}
			List<AppointmentEvaluateModel> itemCourse = resultEvaluate.getData().getItems();
			if (itemCourse.size() > 0) {
				commentList.addAll(itemCourse);
			} else {
				// An empty page only counts as the end after a page has loaded; an empty first
				// page leaves the list empty with no message.
				if (!takenId.equals("")) {
					//on this page has items not get any more data
					showToast(R.string.no_more_data);
				}
			}

			mEvaluatrListView.setPullRefreshEnable(true);
			// Load-more stays on only when a full page of 10 came back; a shorter page counts as
			// the end.
			mEvaluatrListView
					.setPullLoadEnable(itemCourse.size() == DATASIZE ? true : false);

			commonEvaluateAdapter.notifyDataSetChanged();
			// Saved after the list is updated so the next onLoadMore continues after this page; on
			// failure the early return leaves the cursor unchanged.
			takenId = resultEvaluate.getData().getTakenId();

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {


		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Clearing the cursor sends the reply down the first-page path, which clears the list.
		takenId = "";
		loadData(API.GET_LADDER_EVALUATE, false);
	}

	@Override
	public void onLoadMore() {
		loadData(API.GET_LADDER_EVALUATE, true);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_common_evaluatr;
	}

}
