/*
 * Lists a user's rescue requests as item_my_rescue_list rows showing contact phone, location and
 * creation time. getView recycles rows through a ViewHolder and stores the row position as the tag
 * of each row's buttons. The shared listener reads that position back to find the item. Tapping
 * the state button opens MyCarRescueDetailActivity for that request's id, and a second button
 * appears only for items whose current status is 1.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.MyCarRescueDetailActivity;
import com.talsatix.ttxcclub.result.ResultRescueList;

import java.util.List;

public class MyRescueListAdapter extends ArrayAdapter<ResultRescueList.Data.Items> {

	private Context context;
	private List<ResultRescueList.Data.Items> list;
	private ResultRescueList.Data.Items rescue;

	public MyRescueListAdapter(Context context,
			List<ResultRescueList.Data.Items> list) {
		super(context, 0, list);
		this.context = context;
		this.list = list;

	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_rescue_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvPhone.setText(list.get(position).getContactPhone()); 
		holder.tvAddress.setText(list.get(position).getLocation());
		holder.tvDate.setText(list.get(position).getCreated());
		
		// The cutting line separates rows, so it is hidden on the last one: with 5 items, only
		// position 4 hides it. Both branches run because a recycled row keeps its previous
		// setting.
		if (position == (list.size()-1)) {
			holder.cuttingLine.setVisibility(View.GONE);
		}else {
			holder.cuttingLine.setVisibility(View.VISIBLE);
		}
		
		holder.btnState.setOnClickListener(listener);
		// The tag is rewritten on every bind so that a recycled button reports its current
		// position, not the one it was created for.
		holder.btnState.setTag(position);
		
		
		// Status 1 is the only value that shows this button, and its listener and tag are set only
		// in that case.
		if (list.get(position).getCurrentStatus() == 1) {
			holder.item_btn_eve.setVisibility(View.VISIBLE);
			holder.item_btn_eve.setOnClickListener(listener);
			holder.item_btn_eve.setTag(position);
		}else {
			holder.item_btn_eve.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//先取出索引值
			int listnum = (Integer) v.getTag();
			// The item is looked up from the position tagged in getView, so the tap resolves
			// against the list as it stands at click time.
			ResultRescueList.Data.Items item  = getItem(listnum);
			switch (v.getId()) {
			case R.id.item_btn_eve:
				break;

			case R.id.item_btn_state:
				Bundle bundle = new Bundle();
				// Only the request's carRescueInfoId is passed, under the carRescueInfoId key.
				bundle.putInt("carRescueInfoId", item.getCarRescueInfoId());
				Intent intent = new Intent(context,
						MyCarRescueDetailActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
				
			}
		}
	};

	private class ViewHolder {
		private TextView tvPhone, tvAddress,tvDate;
		private View cuttingLine;
		private TextView btnState, item_btn_eve;

		public ViewHolder(View convertView) {
			tvPhone = (TextView) convertView.findViewById(R.id.tv_phone_num);
			tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			cuttingLine = (View) convertView.findViewById(R.id.item_cutting_line);
			btnState = (TextView) convertView.findViewById(R.id.item_btn_state);
			item_btn_eve = (TextView) convertView.findViewById(R.id.item_btn_eve);
		}

	}

}
