/*
 * Shows MySides entries (department, plate number and duty) in item_myside_detail rows, each with
 * one tappable detail area. The adapter is its own click listener: getView tags the area with the
 * row position, and onClick forwards that position to the detailListener if one has been set.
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

public class MySideDetailAdapter extends ArrayAdapter<MySides> implements
		View.OnClickListener {

	private Context context;
	private DisplayImageOptions options;
	private detailListener listener;

	public void setDetailListener(detailListener listener) {
		this.listener = listener;
	}

	public MySideDetailAdapter(Context context, List<MySides> list) {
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
		// Each call inflates a new row instead of reusing convertView, so the tags and the holder
		// always belong to the current position.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_myside_detail, null);
		holder = new ViewHolder(convertView);
		holder.setContent(asset);

		 
		holder.layout_detail.setTag(position);
		holder.layout_detail.setOnClickListener(this);
		

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads back the position stored in getView. layout_detail is the only id handled, so a
		// tap on any other view that used this listener would be ignored.
		int position = (Integer) v.getTag();
		MySides asset = getItem(position);
		switch (v.getId()) {
		case R.id.layout_detail:
			if (listener != null) {
				listener.detailPosition(position);
			}
			break;
		}
	}

	private final class ViewHolder {
		private LinearLayout layout_detail;
		private TextView tv_1, tv_2, tv_3;

		public ViewHolder(View convertView) {
			layout_detail = (LinearLayout) convertView
					.findViewById(R.id.layout_detail);
			tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
		}

		public void setContent(MySides asset) {
			tv_1.setText(asset.getAccidentDepartment());
			tv_2.setText(asset.getVehiclePlateNum());
			tv_3.setText(asset.getDuty());

		}

	}

	/**
	 * Set through setDetailListener. detailPosition receives the position of the tapped row, as
	 * tagged at bind time.
	 */
	public interface detailListener {
		public void detailPosition(int position);
	}

}
