/*
 * Shows MySides entries (department, plate number and duty) in item_myside rows, each with a
 * delete area and a detail area. The adapter itself is the click listener for both areas. Each
 * area's tag holds the row position, and a tap forwards that position to the registered
 * delectListener. Taps do nothing until setDelectListener has been called.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.MySides;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MySideAdapter extends ArrayAdapter<MySides> implements
		View.OnClickListener {

	private Context context;
	private DisplayImageOptions options;
	private delectListener delectListener;

	public void setDelectListener(delectListener delectListener) {
		this.delectListener = delectListener;
	}

	public MySideAdapter(Context context, List<MySides> list) {
		super(context, 0, list);
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.bg_default_head)
				.showImageForEmptyUri(R.mipmap.bg_default_head)
				.showImageOnFail(R.mipmap.bg_default_head).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MySides asset = getItem(position);
		// A new row is inflated on every call, so convertView is never reused and each row gets a
		// fresh ViewHolder and fresh tags.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_myside, null);
		holder = new ViewHolder(convertView);
		holder.setContent(asset);

		holder.layout_delect.setTag(position);
		holder.layout_delect.setOnClickListener(this);
		
		holder.layout_detail.setTag(position);
		holder.layout_detail.setOnClickListener(this);
		

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The position comes from the tag set in getView. The view id decides whether it is
		// reported as a delete request or a detail request.
		int position = (Integer) v.getTag();
		MySides asset = getItem(position);
		switch (v.getId()) {
		case R.id.layout_delect:
			if (delectListener != null) {
				// Only the position is passed, and it refers to the list as it stood when the row
				// was last bound.
				delectListener.delectPosition(position);
			}
			break;
		case R.id.layout_detail:
			if (delectListener != null) {
				delectListener.showDetailPosition(position);
			}
			break;
		}
	}

	private final class ViewHolder {
		private LinearLayout layout_delect,layout_detail;
		private TextView tv_1, tv_2, tv_3;

		public ViewHolder(View convertView) {
			layout_detail = (LinearLayout) convertView
					.findViewById(R.id.layout_detail);
			layout_delect = (LinearLayout) convertView
					.findViewById(R.id.layout_delect);
			tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
		}

		/**
		 * The three text views are filled straight from the entry's getters, with no null checks.
		 */
		public void setContent(MySides asset) {
			tv_1.setText(asset.getAccidentDepartment());
			tv_2.setText(asset.getVehiclePlateNum());
			tv_3.setText(asset.getDuty());

		}

	}

	/**
	 * The host implements this. delectPosition handles a tap on the delete area and
	 * showDetailPosition a tap on the detail area, each with the tapped row's position.
	 */
	public interface delectListener {
		public void delectPosition(int position);
		public void showDetailPosition(int position);
	}

}
