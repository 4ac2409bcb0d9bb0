/*
 * Shows the user's saved drivers in a list and lets them query a driver's score, edit a driver or
 * delete one. onResume requests the list each time the screen comes back, so changes made in
 * AddDriverInfoActivity appear on return. The adapter reports row taps through queryListener,
 * deleteListener and editListener. These copy the chosen row into driverInfo, deletePosition and
 * autoDrivingLicenseId. initParams later reads those fields to build the request, and
 * disposeResult updates the list or shows a dialog according to which API answered, so the fields
 * must be set before the matching request starts.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.DriverListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.dialog.PromptBoxListener;
import com.talsatix.ttxcclub.dialog.ScoreQueryDialog;
import com.talsatix.ttxcclub.model.DriverInfo;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultDriverInfo;
import com.talsatix.ttxcclub.result.ResultQueryScore;
import com.vallazo.common.dialog.OnNewClickListener;

import java.util.ArrayList;
import java.util.List;

public class DrverPersonListActivity extends DataLoadActivity implements
		View.OnClickListener, DriverListAdapter.ComponentListener {

	/**
	 * Rows the adapter shows. The list starts empty and is replaced by the server's items when a
	 * list response carries at least one; after a successful delete, rows are removed from it in
	 * place.
	 */
	private List<DriverInfo> driverInfoList;
	private ListView driverList;// 选择框列表
	private DriverListAdapter driverListAdapter;
	/**
	 * Row chosen for a score query. It is set in queryListener and read by initParams for
	 * GET_AUTO_AUTODRIVING_QUERYSCORE, so it must be set before that request is built.
	 */
	private DriverInfo driverInfo;
	private String scoreStr;
	private LinearLayout layoutNoData;
	/**
	 * Index of the row awaiting deletion, kept from deleteListener until the remove response
	 * arrives; that same index is then removed from driverInfoList.
	 */
	private int deletePosition;
	/**
	 * Id sent with the remove request. Both deleteListener and editListener set it, so it holds
	 * the row tapped last.
	 */
	private int autoDrivingLicenseId;
	@Override
	protected void init() {
		// The view setup runs first because setListener registers on driverListAdapter, which
		// initView creates.
		initView();
		setListener();
	}

	private void initView() {
		layoutNoData = (LinearLayout) findViewById(R.id.layout_no_data);
		driverList = (ListView) findViewById(R.id.driver_list);
		driverInfoList = new ArrayList<DriverInfo>();
		driverListAdapter = new DriverListAdapter(this, driverInfoList);
		driverList.setAdapter(driverListAdapter);
	}

	private void setListener() {
		int[] ids = { R.id.btn_back, R.id.add_driver };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		driverListAdapter.setComponentListener(this);
	}

	@Override
	protected void initParams(MParam p) {
		// Adds the fields each request needs, taken from state the row callbacks stored, then
		// passes p on to loadData. APIs without a case here, such as the list request, go out with
		// no extra fields.
		switch (p.getApi()) {
		case GET_AUTO_AUTODRIVING_REMOVE:
			p.addParam("autoDrivingLicenseId", autoDrivingLicenseId);
			break;
		case GET_AUTO_AUTODRIVING_QUERYSCORE:
			p.addParam("drivingLicenseNum", driverInfo.getDrivingLicenseNum());
			p.addParam("drivingDocumentNum", driverInfo.getDrivingDocumentNum());
			p.addParam("driverName", driverInfo.getDriverName());
			p.addParam("provinceName", driverInfo.getProvinceName());
			p.addParam("provinceOrCityName", driverInfo.getProvinceOrCityName());
			p.addParam("addDrivingLicense",false);
			break;
		}

		loadData(p);
	}

	/**
	 * Shows the score held in scoreStr as the dialog title. disposeResult sets scoreStr just
	 * before calling this, and confirming only dismisses the dialog.
	 */
	private void initDialogView() {
		final ScoreQueryDialog dialog = new ScoreQueryDialog(this);
		dialog.setTitle(scoreStr);
		dialog.setPromptBoxListener(new PromptBoxListener() {
			@Override
			public void promptConfirm() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows a server message in a one-button dialog. The parameter shadows the scoreStr field, so
	 * the field is left unchanged.
	 */
	private void initInfoDialogView(String scoreStr) {
		final ConfirmAlertDialog dialob = new ConfirmAlertDialog(this);
		dialob.setTitle("提示");
		dialob.setButton("确定");
		TextView view =new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(16);
		view.setText(scoreStr);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialob.addContentView(view);
		dialob.setPromptBoxListener(new PromptBoxListener() {
			@Override
			public void promptConfirm() {
				dialob.dismiss();
			}
		});
		dialob.show();
	}

	@Override
	protected void disposeResult(API api, String result) {
		// A null result ends handling with no toast and no view change.
		if (result == null) {
			return;
		}
		switch (api) {
		case GET_AUTO_AUTODRVINGLICENSE_LIST:
			ResultDriverInfo driverListInfo = fromJson(result,
					ResultDriverInfo.class);
			if (!driverListInfo.isSuccess()) {
				showToast(driverListInfo.getFriendlyMessage());
				return;
			}
			// With at least one item, the new list replaces driverInfoList and the list view is
			// shown. With zero items, the empty-state layout takes the list's place.
			if(driverListInfo.getData().getItems().size()>0){
				driverInfoList = driverListInfo.getData().getItems();
				layoutNoData.setVisibility(View.GONE);
				driverList.setVisibility(View.VISIBLE);
			}else{
				layoutNoData.setVisibility(View.VISIBLE);
				driverList.setVisibility(View.GONE);
			}
			// The list is handed to the adapter again because driverInfoList may now be a
			// different object from the one given to its constructor.
			driverListAdapter.setDriverInfo(driverInfoList);
			driverListAdapter.notifyDataSetChanged();
			break;
		case GET_AUTO_AUTODRIVING_REMOVE:
			Result remove = fromJson(result,Result.class);
			if (!remove.isSuccess()) {
				showToast(remove.getFriendlyMessage());
				return;
			}
			// deletePosition still holds the index chosen in deleteListener. The check below shows
			// the empty layout once the last driver is gone; for example, deleting the only row
			// leaves size 0.
			driverInfoList.remove(deletePosition);//删除成功后移除列表中所删除项
			if(!(driverInfoList.size()>0)){
				layoutNoData.setVisibility(View.VISIBLE);
				driverList.setVisibility(View.GONE);
			}else{
				layoutNoData.setVisibility(View.GONE);
				driverList.setVisibility(View.VISIBLE);
			}
			driverListAdapter.setDriverInfo(driverInfoList);
			driverListAdapter.notifyDataSetChanged();
			break;
			
		case GET_AUTO_AUTODRIVING_QUERYSCORE:
			ResultQueryScore scoreInfo = fromJson(result, ResultQueryScore.class);
			if (!scoreInfo.isSuccess()) {
				showToast(scoreInfo.getFriendlyMessage());
				return;
			}
			// Status 0 means a score came back, and it is shown in the score dialog. Any other
			// status shows the server's friendly message in the info dialog instead.
			if (scoreInfo.getStatus() == 0) {
				scoreStr = scoreInfo.getData().getScore();
				initDialogView();
			} else {
				initInfoDialogView(scoreInfo.getFriendlyMessage());
			}
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.add_driver:
			switchActivity(AddDriverInfoActivity.class,null);
			break;
		default:
			break;
		}

	}

	@Override
	public void queryListener(int position) {
		// The position indexes driverInfoList, so it must match the rows the adapter currently
		// holds.
		driverInfo = driverInfoList.get(position);
		loadData(API.GET_AUTO_AUTODRIVING_QUERYSCORE, true);
	}
	
	/**
	 * Asks for confirmation before deleting. The right button starts the remove request, which
	 * uses the id and index stored by deleteListener; the left button only hides the dialog.
	 */
	private void showDialog() {
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle("提示");
		dialog.setLeftButton("取消");
		dialog.setRightButton("确定");
		TextView textView=new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setText("您是否删除该驾驶人？");
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		dialog.addContentView(textView);
		dialog.setOnNewClickListener(new OnNewClickListener() {
			@Override
			public void onLeftClick() {
				dialog.hide();
			}
			@Override
			public void onRightClick() {
				loadData(API.GET_AUTO_AUTODRIVING_REMOVE, true);
			}

		});
		dialog.show();
	
	}


	@Override
	public void deleteListener(int position) {
		deletePosition = position;
		autoDrivingLicenseId =driverInfoList.get(position).getAutoDrivingLicenseId();
		showDialog();
	}
	@Override
	public void editListener(int position) {
		// Opens AddDriverInfoActivity with the row's id and fields as extras, under the same names
		// initParams sends. The add button opens the same activity with no data.
		autoDrivingLicenseId =driverInfoList.get(position).getAutoDrivingLicenseId();
		Intent intent=new Intent(this,AddDriverInfoActivity.class);
		intent.putExtra("autoDrivingLicenseId", autoDrivingLicenseId);
		intent.putExtra("drivingLicenseNum", driverInfoList.get(position).getDrivingLicenseNum());
		intent.putExtra("drivingDocumentNum", driverInfoList.get(position).getDrivingDocumentNum());
		intent.putExtra("driverName", driverInfoList.get(position).getDriverName());
		intent.putExtra("provinceName", driverInfoList.get(position).getProvinceName());
		intent.putExtra("provinceOrCityName", driverInfoList.get(position).getProvinceOrCityName());
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in init refreshes the list on first display and again after
		// returning from the add or edit screen.
		loadData(API.GET_AUTO_AUTODRVINGLICENSE_LIST, true);
	}
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_driver_per_list;
	}

}
