/*
 * Lists nearby places (PoiSearchResults) by name and address, with a phone button and a directions
 * button on each row. getView recycles rows and stores the position as the tag on both buttons.
 * The adapter is their click handler, and it passes the position to the registered
 * OnViewItemClickListener as a phone tap or an address tap.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.PoiSearchResults;

import java.util.List;

/**
 *  位置列表
 *
 */

public class NearbyServiceAdapter extends BaseAdapter implements
        View.OnClickListener {

	private Context context;
	private List<PoiSearchResults> list;

	/**
	 * Optional; while it is null, button taps are ignored.
	 */
	private OnViewItemClickListener mOnItemClickListener = null;
	public void setmOnItemClickListener(OnViewItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public NearbyServiceAdapter(Context context, List<PoiSearchResults> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The views are looked up once per inflated row, and the holder is kept in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.context, R.layout.nearby_service_item,
					null);
			holder.address=(TextView) convertView.findViewById(R.id.address);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.layout_phone=(LinearLayout) convertView.findViewById(R.id.layout_phone);
			holder.layout_go_to_there=(LinearLayout)convertView.findViewById(R.id.layout_go_to_there);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.address.setText(list.get(position).getMaddress());
		holder.name.setText(list.get(position).getMname());

		// The phone button is shown only when a phone number exists. INVISIBLE, not GONE, keeps
		// its space, so rows keep the same layout with or without a phone.
		if(list.get(position).getmPhone() !=null && !"".equals(list.get(position).getmPhone())){
			holder.layout_phone.setVisibility(View.VISIBLE);
		}else{
			holder.layout_phone.setVisibility(View.INVISIBLE);
		}

		// The position is written again on every bind because a recycled button still holds the
		// old row's position.
		holder.layout_phone.setTag(position);
		holder.layout_phone.setOnClickListener(this);
		holder.layout_go_to_there.setTag(position);
		holder.layout_go_to_there.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads the position that getView stored as an Integer tag on the tapped button.
		int pos = (int) v.getTag();
		switch (v.getId()) {
		case R.id.layout_phone:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onPhoneClick(pos);
			}
			break;
		case R.id.layout_go_to_there:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onAddressClick(pos);
			}
			break;
		}
	}

	public interface OnViewItemClickListener {
		void onPhoneClick(int pos);
		void onAddressClick(int pos);
	}

	class ViewHolder {
		TextView address;
		TextView name;
		LinearLayout layout_phone;
		LinearLayout layout_go_to_there;
	}
}
