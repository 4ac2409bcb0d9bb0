/*
 * Lists the user's car rescue requests for the current driving school and leads to each one's
 * detail or evaluation. onResume requests CAR_RESCUE_LIST on every return to the screen, and
 * disposeResult replaces the rows and shows the empty hint for zero items. The inner adapter's
 * shared click listener opens the detail screen for the state button. For the evaluate button it
 * stores triggerType and triggerBy in the activity fields and posts a message, and handler then
 * requests GET_EVALUATION_OBJECT_LIST with those fields. That reply opens a single evaluation
 * directly, or the reviewer list when there are several.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultEvaluationObjectList;
import com.talsatix.ttxcclub.result.ResultRescueList;

import java.util.ArrayList;
import java.util.List;

public class MyCarRescueListActivity extends DataLoadActivity implements View.OnClickListener{

	private List<ResultRescueList.Data.Items> mlist;
	private ListView my_car_rescue_listview;
	private MyRescueListAdapter adapter;
	private TextView tv_no_detail;
	/**
	 * Message 0 is the only one acted on; the adapter posts it after setting triggerType and
	 * triggerBy, so the request is sent outside the click callback with those values.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if(what == 0){
                loadData(API.GET_EVALUATION_OBJECT_LIST,false);
            }
        }
    };
	/**
	 * triggerType and triggerBy are set by the evaluate button (type 3 and the rescue id as text),
	 * sent by initParams and forwarded in the bundles for the review screens.
	 */
	private int triggerType;
	private String triggerBy;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_my_car_rescue_list;
	}

	@Override
	protected void init() {
		initView();
		setListener();

	}

	private void initView(){
		my_car_rescue_listview = (ListView) findViewById(R.id.my_car_rescue_listview);
		mlist = new ArrayList<ResultRescueList.Data.Items>();
		adapter = new MyRescueListAdapter(this, mlist);
		my_car_rescue_listview.setAdapter(adapter);
		tv_no_detail = (TextView) findViewById(R.id.tv_no_detail);
		// Hidden until a list reply reports zero items.
		tv_no_detail.setVisibility(View.GONE);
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
			case CAR_RESCUE_LIST:
				param.addParam("drivingSchoolId", F.drivingSchoolId);
				break;
			case GET_EVALUATION_OBJECT_LIST:
				param.addParam("triggerType", triggerType);
				param.addParam("triggerBy", triggerBy);
			default:
				break;

		}

		loadData(param);
	}



	@Override
	protected void disposeResult(API api, String json) {
		if (json == null) {
			return;
		}
		switch (api) {
			case CAR_RESCUE_LIST:
				ResultRescueList mResultRescueList = fromJson(json, ResultRescueList.class);
				if (!mResultRescueList.isSuccess()) {
					showToast(mResultRescueList.getFriendlyMessage());
					return;
				}
				// Clearing before each fill keeps repeated onResume loads from duplicating rows.
				mlist.clear();
				List<ResultRescueList.Data.Items> data = mResultRescueList.getData().getItems();
				if(data.size()==0){
					tv_no_detail.setVisibility(View.VISIBLE);
				}else{
					tv_no_detail.setVisibility(View.GONE);
				}
				if (data.size() > 0) {
					mlist.addAll(data);
				}
				adapter.notifyDataSetChanged();

				break;
			case GET_EVALUATION_OBJECT_LIST:
				ResultEvaluationObjectList resultEvaluationObjectList = fromJson(json, ResultEvaluationObjectList.class);
				if (!resultEvaluationObjectList.isSuccess()) {
					showToast(resultEvaluationObjectList.getFriendlyMessage());
					return;
				}
				//没有可评测项
				List<ResultEvaluationObjectList.Items> items = resultEvaluationObjectList.getData().getItems();
				// With no evaluation items, only a toast is shown and no screen opens.
				if (items.size() == 0) {
					showToast("暂无可评测项");
					return;
				}
				//只有一个评测项
				if (items.size() == 1) {
					ResultEvaluationObjectList.Items evaItem = items.get(0);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("evaItem", evaItem);
					mBundle.putInt("triggerType",triggerType);
					mBundle.putString("triggerBy",triggerBy);
					Intent mIntent = new Intent(this, OrderReviewDetailActivity.class);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				} else { //多个评测项
					Bundle mBundle = new Bundle();
					mBundle.putString("triggerBy", triggerBy);
					mBundle.putInt("triggerType",triggerType);
					Intent mIntent = new Intent(this, OrderReviewerListActicity.class);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on first display, so this is the initial load as well; init itself
		// sends no request.
		loadData(API.CAR_RESCUE_LIST, true);
	}

	/**
	 * A non-static inner class, so its listener can set the activity's trigger fields and use its
	 * handler.
	 */
	public class MyRescueListAdapter extends ArrayAdapter<ResultRescueList.Data.Items> {

		private List<ResultRescueList.Data.Items> list;
		private Context context;
		private ResultRescueList.Data.Items rescue;


		public MyRescueListAdapter(Context context, List<ResultRescueList.Data.Items> list) {
			super(context, 0, list);
			this.context = context;
			this.list = list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder kept in the view's tag instead of looking up the
			// child views again.
			if (convertView == null) {
				View view = LayoutInflater.from(context).inflate(R.layout.item_my_rescue_list, null);
				holder = new ViewHolder(view);
				view.setTag(holder);

				convertView = view;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}



			holder.tvPhone.setText(list.get(position).getContactPhone());
			holder.tvAddress.setText(list.get(position).getLocation());
			holder.tvDate.setText(list.get(position).getCreated());
			// Only the last row hides the divider; both states are set because recycled rows keep
			// the previous visibility.
			if(position==list.size()-1){
				holder.cuttingLine.setVisibility(View.GONE);
			}else{
				holder.cuttingLine.setVisibility(View.VISIBLE);
			}
			holder.btnState.setOnClickListener(listener);
			// The row position is stored as the tag so the shared listener can find the item; it
			// is reset on every bind because views are recycled.
			holder.btnState.setTag(position);
			// Status 1 shows the evaluate button, 2 shows the finished label, and any other value
			// hides both; only the evaluate button gets the click listener here.
			if(list.get(position).getEvaluationStatus()==1){
				holder.item_btn_eve.setVisibility(View.VISIBLE);
				holder.item_btn_finish_eve.setVisibility(View.GONE);
				holder.item_btn_eve.setOnClickListener(listener);
				holder.item_btn_eve.setTag(position);
			}else if(list.get(position).getEvaluationStatus()==2){
				holder.item_btn_eve.setVisibility(View.GONE);
				holder.item_btn_finish_eve.setVisibility(View.VISIBLE);
			}else{
				holder.item_btn_eve.setVisibility(View.GONE);
				holder.item_btn_finish_eve.setVisibility(View.GONE);
			}
			return convertView;
		}
		//Holder类缓存每个项的控件
		private class ViewHolder {
			private TextView tvPhone;
			private TextView tvAddress;
			private TextView tvDate;
			private TextView btnState;
			private View cuttingLine;
			private TextView item_btn_eve;
			private TextView item_btn_finish_eve;

			public ViewHolder(View view) {
				tvPhone = (TextView) view.findViewById(R.id.tv_phone_num);
				tvAddress = (TextView) view.findViewById(R.id.tv_address);
				tvDate = (TextView) view.findViewById(R.id.tv_date);
				cuttingLine = (View) view.findViewById(R.id.item_cutting_line);
				btnState = (TextView) view.findViewById(R.id.item_btn_state);
				item_btn_eve = (TextView) view.findViewById(R.id.item_btn_eve);
				item_btn_finish_eve = (TextView) view.findViewById(R.id.item_btn_finish_eve);
			}
		}

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unboxes the Integer tag set in getView back to the row position.
				int position = (int) v.getTag();
				ResultRescueList.Data.Items rescue = getItem(position);
				switch (v.getId()) {
					case R.id.item_btn_state:
						Bundle mBundle = new Bundle();
                        mBundle.putInt("carRescueInfoId",rescue.getCarRescueInfoId());
                        Intent mIntent = new Intent(context, MyCarRescueDetailActivity.class);
                        mIntent.putExtras(mBundle);
                        context.startActivity(mIntent);
						break;
					case R.id.item_btn_eve:
						triggerType = 3;
						// For example rescue id 57 gives triggerBy "57"; handler then sends these
						// values with the evaluation list request.
						triggerBy = rescue.getCarRescueInfoId()+"";
						handler.sendEmptyMessage(0);
						break;
					default:
						break;
				}
			}
		};
	}
}
