/*
 * Shows a repair department's paged list of accident repair appointments and opens a detail screen
 * chosen by each item's repair status. It pages 40 items at a time with a takenId cursor:
 * onRefresh resets it, each list response advances it, and videoList is cleared only for a first
 * page. Tapping a row remembers its index and repairApptId and sets reFresh, so the next onResume
 * requests that single appointment and swaps it in at the same index.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.RepairCarRepairForDeptAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetCarRepairListForDept;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class RepairAccidentCarRepairListActivity extends DataLoadActivity
		implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

	private RepairCarRepairForDeptAdapter newsListAdapter; 
	private List<ResultGetCarRepairListForDept.Data.Items> videoList;
	private WaterDropListView video_list;
	private CircleProgressBar mCircleProgressBar;
	
	/**
	 * An empty cursor marks the next list request as a first page; disposeResult replaces it with
	 * the server's takenId.
	 */
	private String takenId = "";
	
	private int repairApptId;
	private int clickPosition;

	/**
	 * Stays true until a successful single-item reply arrives; a failed reply leaves it set for
	 * the next onResume.
	 */
	private boolean reFresh = false;

	@Override
	protected void init() {
		// initView creates the video_list and adapter that setListener uses, so it must run first.
		initView();
		setListener();
		onRefresh();
	}

	private void setListener() {
		for (int id : new int[] {R.id.accident_btn_back }) {
			findViewById(id).setOnClickListener(this);
		}

		video_list.setWaterDropListViewListener(this);
	}

	private void initView() {
		videoList = new ArrayList<ResultGetCarRepairListForDept.Data.Items>();
		newsListAdapter = new RepairCarRepairForDeptAdapter(this, videoList);
		video_list = (WaterDropListView) findViewById(R.id.video_list);
		video_list.setPullLoadEnable(false);
		video_list.setPullRefreshEnable(false);
		video_list.setAdapter(newsListAdapter);
		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);

		video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are one ahead of videoList indexes: position 1 reads
				// videoList.get(0).
				int status = videoList.get(position-1).getRepairStatus();
				Bundle bundle = new Bundle();
				bundle.putInt("accidentId", videoList.get(position-1).getAccidentId());
				bundle.putInt("repairApptId", videoList.get(position-1).getRepairApptId());
				bundle.putString("apptNum", videoList.get(position-1).getApptNum());
				bundle.putString("scheduleTime", videoList.get(position-1).getScheduleTime());
				// Status 2 opens the waiting screen, 3 the repairing screen and 4 the finished
				// screen. Any other status opens nothing yet still marks the row for reload.
				if (status == 2) {
					switchActivity(RepairAccidentDetailWaitForRepairActivity.class,bundle);
				}else if (status==3) {
					switchActivity(RepairAccidentDetailRepairingActivity.class,bundle);
				}else if (status==4) {
					switchActivity(RepairAccidentDetailRepairFinishActivity.class,bundle);
				}
				
				clickPosition = position-1;
				
				repairApptId = videoList.get(position-1).getRepairApptId();
				
				reFresh=true;
			}
		});
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Clearing the cursor makes disposeResult stop the refresh indicator and clear videoList
		// before adding the reply.
		takenId = "";
		loadData(API.GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT, false);
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		loadData(API.GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT, false);
		// Stays off until the response shows a full page again.
		video_list.setPullLoadEnable(false);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT:
			param.addParam("drivingSchoolId", F.drivingSchoolId);

			param.addParam("takenId", takenId);
			// The page size: getting 40 back keeps loading more enabled, while fewer items disable
			// it.
			param.addParam("takeCount", 40);
			break;
		case GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT_FOR_ONE:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			// Fetches one appointment by repairApptId with no cursor, for the in-place reload.
			param.addParam("takenId", null);
			param.addParam("takeCount", 1);
			param.addParam("repairApptId", repairApptId);
			break;
		}
		loadData(param);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (reFresh) {
			// Refreshes just the row opened last instead of refetching every loaded page.
			loadData(API.GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT_FOR_ONE, false);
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
		case GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT:
			ResultGetCarRepairListForDept resultGetRoomsList = fromJson(result,
					ResultGetCarRepairListForDept.class);
			if (!resultGetRoomsList.isSuccess()) {
				return;
			}
			List<ResultGetCarRepairListForDept.Data.Items> itemsList = resultGetRoomsList
					.getData().getItems();

			// An empty page leaves videoList unchanged, even on refresh.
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
		case GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT_FOR_ONE:
			ResultGetCarRepairListForDept resultGetApptList = fromJson(result,
					ResultGetCarRepairListForDept.class);
			if (!resultGetApptList.isSuccess()) {
				return;
			}
			List<ResultGetCarRepairListForDept.Data.Items> itemsLists = resultGetApptList
					.getData().getItems();
			
			reFresh=false;
			if (itemsLists.size()>0) {
				// Swaps the reloaded item in at the remembered index, keeping its position in the
				// list.
				videoList.remove(clickPosition);
				videoList.add(clickPosition, itemsLists.get(0));
			}
			newsListAdapter.notifyDataSetChanged();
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
		return R.layout.activity_repair_accident_car_repair_list;
	}
}
