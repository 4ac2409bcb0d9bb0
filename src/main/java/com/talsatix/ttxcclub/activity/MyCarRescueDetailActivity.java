/*
 * Shows the status history of one car rescue request, identified by carRescueInfoId from the
 * launching intent. init reads the id, builds the list with a header view, then requests
 * CAR_RESCUE_DETAIL; initParams adds the id and disposeResult fills the status rows and the header
 * from the reply.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MyRescueAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultRescueDetail;
import com.talsatix.ttxcclub.view.MyRescueDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

public class MyCarRescueDetailActivity extends DataLoadActivity implements View.OnClickListener {

	private List<ResultRescueDetail.Data.StatusFlow> statusFlow;
	private ListView my_car_rescue_listview;
	private MyRescueAdapter adapter;
	/**
	 * Stays 0 when the intent has no extras, and Bundle.getInt also returns 0 when the key is
	 * missing; the request is still sent with that value.
	 */
	private int carRescueInfoId;
	private MyRescueDetailHeaderView headerView;
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_my_car_rescue_detail;
	}
	
	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
		// Requested after initView because disposeResult writes into statusFlow, adapter and
		// headerView, which are created there.
		loadData(API.CAR_RESCUE_DETAIL, true);
		
	}
	
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        carRescueInfoId = bundle.getInt("carRescueInfoId");
    }
	
	private void initView() {
		statusFlow = new ArrayList<ResultRescueDetail.Data.StatusFlow>();
		my_car_rescue_listview = (ListView) findViewById(R.id.my_car_rescue_listview);
		adapter = new MyRescueAdapter(this, statusFlow);
		my_car_rescue_listview.setAdapter(adapter);
		headerView = new MyRescueDetailHeaderView(this);
		my_car_rescue_listview.addHeaderView(headerView);
	}
	
	private void setListener(){
		int[] ids = { 
				R.id.practice_btn_back, 
				R.id.btn_right
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}

	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
	
	@Override
	protected void initParams(MParam param) {		
		switch (param.getApi()) {
        case CAR_RESCUE_DETAIL:
        	param.addParam("carRescueInfoId", carRescueInfoId);
            break;
        default:
            break;

    }

    loadData(param);
  }
	
	@Override
	protected void disposeResult(API api, String json) {
	  // A null reply is ignored and the screen keeps its current content.
	  if (json == null) {
	      return;
	  }
	  switch (api) {
	  case CAR_RESCUE_DETAIL:
	      ResultRescueDetail mResultRescueDetail = fromJson(json, ResultRescueDetail.class);
	      if (!mResultRescueDetail.isSuccess()) {
	          showToast(mResultRescueDetail.getFriendlyMessage());
	          return;
	      }
	      
	      // Old rows are dropped before refilling; when the reply has no status rows, the adapter
	      // is not notified and the header is not filled.
	      statusFlow.clear();
	      
	      List<ResultRescueDetail.Data.StatusFlow> data = mResultRescueDetail.getData().getStatusFlow();
			if (data.size() > 0) {
				statusFlow.addAll(data);
				adapter.notifyDataSetChanged();
				headerView.setContent(mResultRescueDetail);
			}
	      break;
	  default:
	      break;
		}
	}
	

}
