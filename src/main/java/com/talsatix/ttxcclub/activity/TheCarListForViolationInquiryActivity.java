/*
 * Lists the user's saved cars so a violation query can be run for any of them. onResume reloads
 * the list each time the screen returns to the front, so cars added or edited in
 * AddViolationInquiryActivity appear without extra work. The adapter calls back for edit, delete
 * and query. Delete and query copy the chosen car's fields into instance fields, which initParams
 * reads when it builds the request. disposeResult then updates the list or opens the violation
 * details.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ViolationCarListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.CarInfo;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultAutoViolationQuery;
import com.talsatix.ttxcclub.result.ResultCarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 车辆列表查询违章信息
 */
public class TheCarListForViolationInquiryActivity extends DataLoadActivity implements View.OnClickListener, ViolationCarListAdapter.OnAddClickListener {

	private ListView limitedList;
	private List<CarInfo> carInfos;
	private ViolationCarListAdapter violationCarListAdapter;
	private String limitCityName;
	/**
	 * Set by editItem and deleteItem; the remove request reads it in initParams.
	 */
	private int autoPlateNumId;
	private String vin;
	private String engineNum;
	private String plateNumPrefixProvince;
	private String plateNumPrefixLetter;
	private String plateNumLeft;
	private String plateNumClassfication;
	/**
	 * Saved by deleteItem so that a successful remove response deletes the same row locally.
	 */
	private int deletePosition;
	/**
	 * Never reassigned in this class, so both the add and the edit screen receive false.
	 */
	private Boolean usageScenario = false;

	@Override
	protected void init() {
		initView();
		setListener();

	}

	private void initView() {
		carInfos = new ArrayList<CarInfo>();
		violationCarListAdapter = new ViolationCarListAdapter(this, carInfos);
		limitedList = (ListView) findViewById(R.id.limited_list);
		limitedList.setAdapter(violationCarListAdapter);
	}

	private void setListener() {
		for (int i : new int[] { R.id.btn_back, R.id.btn_add }) {
			findViewById(i).setOnClickListener(this);
		}
		violationCarListAdapter.setOnAddClickListener(this);
	}

	@Override
	protected void initParams(MParam p) {
		switch (p.getApi()) {
		case GET_AUTO_AUTOPLATENUM_REMOVW:
			p.addParam("autoPlateNumId", autoPlateNumId);
			break;
		case POST_AUTO_VIOLATION_QUERY:
			p.addParam("vin", vin);
			p.addParam("engineNum", engineNum);
			p.addParam("plateNumPrefixProvince", plateNumPrefixProvince);
			p.addParam("plateNumPrefixLetter", plateNumPrefixLetter);
			p.addParam("plateNumLeft", plateNumLeft);
			p.addParam("plateNumClassfication", plateNumClassfication);
			// The query is sent with addPlateNum false, and the plate fields come from the car
			// chosen in voilation.
			p.addParam("addPlateNum", false);
			break;
		default:
			break;
		}
		loadData(p);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// The base class handles the response first; this method then returns early on a null
		// body.
		super.disposeResult(api, result);
		if (result == null) {
			return;
		}
		switch (api) {
		case GET_AUTO_AUTOPLATENUM_LIST:
			ResultCarInfo r = fromJson(result, ResultCarInfo.class);
			if (!r.isSuccess()) {
				showToast(r.getFriendlyMessage());
				return;
			}
			// The list is replaced by the server's list. When that list is empty, the adapter is
			// still updated so it shows no rows.
			carInfos = r.getData().getCarInfos();

			if(carInfos.size()==0){
				violationCarListAdapter.setData(carInfos);
				violationCarListAdapter.notifyDataSetChanged();
				return;
			}
			violationCarListAdapter.setData(carInfos);
			violationCarListAdapter.notifyDataSetChanged();
			break;
		case GET_AUTO_AUTOPLATENUM_REMOVW:
			Result r1 = fromJson(result, Result.class);
			if (!r1.isSuccess()) {
				showToast(r1.getFriendlyMessage());
				return;
			}
			// After a successful remove, the row is dropped locally by its saved index instead of
			// reloading the list; for example, deleting position 2 from five cars leaves four
			// rows.
			carInfos.remove(deletePosition);
			violationCarListAdapter.setData(carInfos);
			violationCarListAdapter.notifyDataSetChanged();
			break;
		case POST_AUTO_VIOLATION_QUERY:
			ResultAutoViolationQuery r2 = fromJson(result, ResultAutoViolationQuery.class);
			if (!r2.isSuccess()) {
				showToast(r2.getFriendlyMessage());
				return;
			}
			Bundle bundle = new Bundle();
			// The query result is passed to the details screen as a Serializable under the key
			// VIOLATION.
			bundle.putSerializable("VIOLATION",r2.getData());
			switchActivity(TheCarViolationInquiryDetailActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// Adding opens the form with isAdd true and no car identity; editing sends isAdd false
			// with the car's id, VIN and engine number.
			Intent intent = new Intent(this, AddViolationInquiryActivity.class);
			intent.putExtra("usageScenario",usageScenario);
			intent.putExtra("isAdd", true);
			startActivity(intent);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void editItem(int position) {
		autoPlateNumId = carInfos.get(position).getAutoPlateNumId();
		Intent intent = new Intent(this, AddViolationInquiryActivity.class);
		intent.putExtra("autoPlateNumId", autoPlateNumId);
		intent.putExtra("vin", carInfos.get(position).getVin());
		intent.putExtra("engineNum", carInfos.get(position).getEngineNum());
		intent.putExtra("usageScenario",usageScenario);
		intent.putExtra("isAdd", false);
		startActivity(intent);
	}

	@Override
	public void deleteItem(final int position) {
		deletePosition = position;
		autoPlateNumId = carInfos.get(position).getAutoPlateNumId();
		// The remove request is sent right away, and the row is taken out only when the response
		// reports success.
		loadData(API.GET_AUTO_AUTOPLATENUM_REMOVW, true);
	}

	@Override
	public void voilation(int position) {
		// These six fields become the violation query's parameters in initParams.
		vin = carInfos.get(position).getVin();
		engineNum = carInfos.get(position).getEngineNum();
		plateNumPrefixProvince = carInfos.get(position).getPlateNumPrefixProvince();
		plateNumPrefixLetter = carInfos.get(position).getPlateNumPrefixLetter();
		plateNumLeft = carInfos.get(position).getPlateNumLeft();
		plateNumClassfication = carInfos.get(position).getPlateNumClassfication();
		loadData(API.POST_AUTO_VIOLATION_QUERY, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the list in step with changes made on other screens; the
		// response replaces the whole list.
		loadData(API.GET_AUTO_AUTOPLATENUM_LIST, true);
	}
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_car_list_for_violation_inquiry;
	}
}
