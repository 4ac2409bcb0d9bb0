/*
 * Shows a coach's paged list of accident repair appointments and sends taps to a detail,
 * appointment or evaluation screen. Pages of up to 40 items are requested with a takenId cursor.
 * onRefresh clears the cursor and each list response advances it, while disposeResult adds the
 * page and allows further loading only when a full page came back. Opening a row records its index
 * and repairApptId and sets reFresh, so onResume fetches just that appointment and swaps it in at
 * the same index. The evaluate action first asks for evaluation objects, then opens a detail or
 * list screen depending on how many return.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.RepairCarRepairForCoachAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultEvaluationObjectList;
import com.talsatix.ttxcclub.result.ResultGetCarRepairListForCoach;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class RepairAccidentCarRepairForCoachListActivity extends
		DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

	private RepairCarRepairForCoachAdapter newsListAdapter;
	/**
	 * The adapter is built on this same list instance, so disposeResult changes videoList and then
	 * calls notifyDataSetChanged to redraw.
	 */
	private List<ResultGetCarRepairListForCoach.Data.Items> videoList;
	private WaterDropListView video_list;
	private CircleProgressBar mCircleProgressBar;

	/**
	 * Paging cursor: empty means the next list request starts from the first page, and each list
	 * response replaces it with the server's takenId.
	 */
	private String takenId = "";
	/**
	 * Copied from the tapped item's evaluation info, sent with GET_EVALUATION_OBJECT_LIST and
	 * passed on to the review screens.
	 */
	private String triggerBy;
	private int triggerType;

	/**
	 * Together with clickPosition, identifies the row opened last so the single-item reload can
	 * replace it at the same index.
	 */
	private int repairApptId;
	private int clickPosition;

	/**
	 * Set when a row opens another screen; onResume then reloads that one row, and only a
	 * successful reload clears it.
	 */
	private boolean reFresh = false;

	@Override
	protected void init() {
		initView();
		setListener();
		onRefresh();
	}

	private void setListener() {
		for (int id : new int[] { R.id.accident_btn_back }) {
			findViewById(id).setOnClickListener(this);
		}

		video_list.setWaterDropListViewListener(this);

		newsListAdapter
				.setEvaluateListener(new RepairCarRepairForCoachAdapter.evaluateListener() {

					@Override
					public void evaluatePosition(
							ResultGetCarRepairListForCoach.Data.Items items, int position) {
						triggerBy = items.getEvaluationInfo().getTriggerBy();
						triggerType = items.getEvaluationInfo().getTriggerByType();
						// initParams reads triggerBy and triggerType for this API, so they are
						// assigned above before the request starts.
						loadData(API.GET_EVALUATION_OBJECT_LIST, true);
						clickPosition = position;
						repairApptId = videoList.get(position).getRepairApptId();
						reFresh = true;
					}

					@Override
					public void appointmentPosition(
							ResultGetCarRepairListForCoach.Data.Items items, int position) {
						clickPosition = position;
						repairApptId = videoList.get(position).getRepairApptId();
						reFresh = true;
						Bundle bundle = new Bundle();
						bundle.putInt("repairApptId", items.getRepairApptId());
						switchActivity(RepairAccidentAppointmentListActivity.class,bundle);
					}
				});

	}

	private void initView() {
		videoList = new ArrayList<ResultGetCarRepairListForCoach.Data.Items>();
		newsListAdapter = new RepairCarRepairForCoachAdapter(this, videoList);
		video_list = (WaterDropListView) findViewById(R.id.video_list);
		// Both pull gestures stay off until the first list response turns them on.
		video_list.setPullLoadEnable(false);
		video_list.setPullRefreshEnable(false);
		video_list.setAdapter(newsListAdapter);
		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);

		video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of videoList indexes, so tapping position 1 reads
				// videoList.get(0).
				int status = videoList.get(position - 1).getRepairStatus();
				int status1 = videoList.get(position - 1).getEvaluationStatus();
				Bundle bundle = new Bundle();
				bundle.putInt("accidentId", videoList.get(position - 1)
						.getAccidentId());
				bundle.putInt("repairApptId", videoList.get(position - 1)
						.getRepairApptId());
				bundle.putString("apptNum", videoList.get(position - 1).getApptNum());
				bundle.putString("scheduleTime", videoList.get(position - 1)
						.getScheduleTime());
				// Statuses 1 to 3 open the appointment detail. Status 4 opens the evaluation
				// screen when evaluationStatus is 1 and the finished screen otherwise. Any other
				// status opens nothing but still marks the row for reload.
				if (status == 1) {
					switchActivity(RepairAccidentDetailRepairApptActivity.class,
							bundle);
				} else if (status == 2) {
					switchActivity(RepairAccidentDetailRepairApptActivity.class,
							bundle);
				} else if (status == 3) {
					switchActivity(RepairAccidentDetailRepairApptActivity.class,
							bundle);
				} else if (status == 4) {
					if (status1 == 1) {
						switchActivity(RepairAccidentDetailRepairEveActivity.class,
								bundle);
					}else {
						switchActivity(RepairAccidentDetailRepairFinishActivity.class,
								bundle);
					}
				}
				clickPosition = position - 1;

				repairApptId = videoList.get(position - 1).getRepairApptId();

				reFresh = true;
			}
		});
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// An empty cursor makes disposeResult treat the reply as a first page: it stops the
		// refresh indicator and clears videoList before adding.
		takenId = "";
		loadData(API.GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH, false);
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		loadData(API.GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH, false);
		// Stays off until the response decides from the page size whether more data may exist.
		video_list.setPullLoadEnable(false);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH:
			param.addParam("drivingSchoolId", F.drivingSchoolId);

			// takeCount 40 is the page size; disposeResult compares the returned count with 40 to
			// decide whether another page may follow.
			param.addParam("takenId", takenId);
			param.addParam("takeCount", 40);
			break;
		case GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH_FOR_ONE:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			// Requests exactly one appointment, chosen by repairApptId, with no paging cursor.
			param.addParam("takenId", null);
			param.addParam("takeCount", 1);
			param.addParam("repairApptId", repairApptId);
			break;
		case GET_EVALUATION_OBJECT_LIST:
			param.addParam("triggerType", triggerType);
			param.addParam("triggerBy", triggerBy);
			break;
		}
		loadData(param);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only the row opened last rather than refetching every loaded page.
		if (reFresh) {
			loadData(API.GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH_FOR_ONE, false);
		}
	}

	@Override
	protected void disposeResult(API api, String result) {

		// The cursor state picks which pull indicator to stop, and this runs even when the result
		// is null.
		if (takenId.equals("")) {
			video_list.stopRefresh();
		} else {
			video_list.stopLoadMore();
		}
		mCircleProgressBar.setVisibility(View.INVISIBLE);
		if (result == null) {
			return;
		}
		switch (api) {
		case GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH:
			ResultGetCarRepairListForCoach resultGetRoomsList = fromJson(result,
					ResultGetCarRepairListForCoach.class);
			if (!resultGetRoomsList.isSuccess()) {
				return;
			}
			List<ResultGetCarRepairListForCoach.Data.Items> itemsList = resultGetRoomsList
					.getData().getItems();

			// An empty page leaves videoList as it was, even on refresh. Returning 40 items keeps
			// loading more available, while returning 25 turns it off.
			if (itemsList.size() > 0) {
				if (takenId.equals("")) {
					videoList.clear();
				}
				videoList.addAll(itemsList);
			}
			if ((videoList.size() == 0) || takenId == "") {
				video_list.setPullLoadEnable(itemsList.size() == 40);
			} else {
				video_list.setpullHaveMoreData(itemsList.size() == 40);
			}

			video_list.setPullRefreshEnable(true);
			newsListAdapter.notifyDataSetChanged();
			// Advances the cursor so the next onLoadMore continues after these items.
			takenId = resultGetRoomsList.getData().getTakenId();
			break;

		case GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH_FOR_ONE:
			ResultGetCarRepairListForCoach resultGetApptList = fromJson(result,
					ResultGetCarRepairListForCoach.class);
			if (!resultGetApptList.isSuccess()) {
				return;
			}
			List<ResultGetCarRepairListForCoach.Data.Items> itemsLists = resultGetApptList
					.getData().getItems();

			// Cleared on any successful reply, even one holding no item; a failed reply leaves it
			// set, so the next onResume tries again.
			reFresh = false;
			if (itemsLists.size() > 0) {
				// Replaces the row at the remembered index, so its place in the list does not
				// change.
				videoList.remove(clickPosition);
				videoList.add(clickPosition, itemsLists.get(0));
			}
			newsListAdapter.notifyDataSetChanged();
			
			break;
		case GET_EVALUATION_OBJECT_LIST:
			ResultEvaluationObjectList resultList = fromJson(result, ResultEvaluationObjectList.class);
			if (!resultList.isSuccess()) {
				showToast(resultList.getFriendlyMessage());
				return;
			}
			List<ResultEvaluationObjectList.Items> items = resultList.getData().getItems();
			// With no objects a toast is shown. Exactly one goes straight to its review detail
			// with the object serialized in. Several open the reviewer list with only the trigger
			// fields.
			if(items.size()==0){
				showToast("暂无可评测项");
			}else if (items.size()==1) {
				ResultEvaluationObjectList.Items evaItem = items.get(0);
				
				Intent intent = null;
				Bundle bundle = new Bundle();
				bundle.putSerializable("evaItem", evaItem);
				bundle.putInt("triggerType", triggerType);
				bundle.putString("triggerBy", triggerBy);
				intent = new Intent(this,OrderReviewDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else {
				Intent intent = null;
				Bundle bundle = new Bundle();
				bundle.putString("triggerBy", triggerBy);
				bundle.putInt("triggerType", triggerType);
				intent = new Intent(this,OrderReviewerListActicity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accident_btn_back:// 返回
			onBackPressed();
			break;
		}

	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_repair_accident_car_repair_list_for_coach;
	}
}
