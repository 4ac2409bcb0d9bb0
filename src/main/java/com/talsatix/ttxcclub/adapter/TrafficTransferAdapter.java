/*
 * Lists BusLine entries as rows and binds each line's comment, start station and end station into
 * three text fields. getView reuses rows through a ViewHolder stored as the row's tag. setBusLines
 * replaces the list that getCount, getItem and getView read from.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.BusLine;

import java.util.List;

public class TrafficTransferAdapter extends BaseAdapter implements View.OnClickListener {
	private List<BusLine> busLines;
	private Context context;

	
	public List<BusLine> getBusLines() {
		return busLines;
	}

	/**
	 * This only swaps the reference. The list redraws with the new data only after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setBusLines(List<BusLine> busLines) {
		this.busLines = busLines;
	}

	public TrafficTransferAdapter(Context context, List<BusLine> busLines) {
		this.context = context;
		this.busLines = busLines;
	}

	@Override
	public int getCount() {
		// Both branches return the list size, so an empty list gives 0. busLines must be non-null
		// here.
		if (busLines.size() > 0)
			return busLines.size();
		else
			return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public BusLine getItem(int position) {
		// A null list yields null. A position outside the list still throws from List.get.
		if (busLines != null)
			return busLines.get(position);
		else
			return null;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		switch (view.getId()) {

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when there is none to recycle. The holder built for it is kept in
        // the row's tag, so later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_busline,null);
            holder = new ViewHolder(convertView);
            holder.mBusName = (TextView) convertView.findViewById(R.id.text_bus_name);
            holder.mStartStation = (TextView) convertView.findViewById(R.id.text_goto);
            holder.mEndStation = (TextView) convertView.findViewById(R.id.text_back);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));
        return convertView;
	}

    private final class ViewHolder {

        private TextView mBusName;

        private TextView mStartStation;
        private TextView mEndStation;

        private TextView mComment;
        public ViewHolder(View view) {

            mBusName = (TextView) view.findViewById(R.id.text_bus_name);
            mStartStation = (TextView) view.findViewById(R.id.text_goto);
            mEndStation = (TextView) view.findViewById(R.id.text_back);

        }

        public void setContent(BusLine busLine) {
            // The bus-name field is filled from getComment, not from a name getter.
            mBusName.setText(busLine.getComment());
            mStartStation.setText(busLine.getStartStation());
            mEndStation.setText(busLine.getEndStation());
        }
    }


}
