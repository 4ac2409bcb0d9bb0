/*
 * Shows a rescue request's status history as item_my_rescue rows, one per StatusFlow entry, with
 * the status text, description and creation time. Rows are recycled through a ViewHolder, and the
 * date line is hidden on the last row only.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultRescueDetail;
import com.talsatix.ttxcclub.result.ResultRescueList;

import java.util.List;

public class MyRescueAdapter extends ArrayAdapter<ResultRescueDetail.Data.StatusFlow> {

	private Context context;
	private List<ResultRescueDetail.Data.StatusFlow> list;
	private ResultRescueList.Data.Items rescue;

	public MyRescueAdapter(Context context,
			List<ResultRescueDetail.Data.StatusFlow> list) {
		// Resource id 0 is passed because getView inflates its own layout. The list given to
		// ArrayAdapter backs getItem and getCount.
		super(context, 0, list);
		this.context = context;
		this.list = list;

	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_rescue, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		holder.tvState
				.setText(getItem(position).getStatusTxt());
		holder.tvStateText
				.setText(getItem(position).getDescription());
		holder.tvDate.setText(getItem(position)
				.getCreated());
		// Visibility is set in both branches because recycled rows keep their earlier setting.
		// With four entries, only position 3 satisfies 4 == 3 + 1, so only that row loses its
		// line.
		if (getCount() == position+1) {
			holder.dateLine.setVisibility(View.GONE);
		}else {
			holder.dateLine.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	private class ViewHolder {
		private TextView tvState, tvStateText,tvDate;
		private View dateLine;

		public ViewHolder(View convertView) {
			tvState = (TextView) convertView.findViewById(R.id.tv_state);
			tvStateText = (TextView) convertView.findViewById(R.id.tv_state_txt);
			tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			dateLine = (View) convertView.findViewById(R.id.date_line);
		}

	}

}
