/*
 * Shows one row per opposite party, with the vehicle plate number in the first text and the other
 * two texts cleared. Each row has a delete area and a detail area whose tags hold the row
 * position. Both areas send clicks to onClick, which reads the position back and calls
 * delectPosition or showDetailPosition on the listener. Clicks do nothing while no listener is
 * set.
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
import com.talsatix.ttxcclub.model.OppositeSides;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class OtherSideAdapter extends ArrayAdapter<OppositeSides> implements
		View.OnClickListener {

	private Context context;

	private DisplayImageOptions options;

	public OtherSideAdapter(Context context, List<OppositeSides> items) {
		super(context, 0, items);
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.bg_default_head)
				.showImageForEmptyUri(R.mipmap.bg_default_head)
				.showImageOnFail(R.mipmap.bg_default_head).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OppositeSides entity = getItem(position);
		// convertView is ignored and a new view is inflated on every call, so each row gets a new
		// holder, new tags and new click listeners.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_other_side, null);
		ViewHolder holder = new ViewHolder(convertView);
		holder.setContent(entity);
		// The tag carries the position that onClick casts back to int. Clicks on the two areas are
		// told apart by view id.
		holder.layout_delect.setTag(position);
		holder.layout_delect.setOnClickListener(this);
		holder.layout_detail.setTag(position);
		holder.layout_detail.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (int) v.getTag();
		OppositeSides entity = getItem(position);
		switch (v.getId()) {
		// A tap on the delete area only reports the position. Removing the item is left to the
		// listener.
		case R.id.layout_delect:
			if (delectListener != null)
				delectListener.delectPosition(position);
			break;
		case R.id.layout_detail:
			if (delectListener != null)
				delectListener.showDetailPosition(position);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * Description:用来装载每个Item的控件
	 * 
	 */
	private final class ViewHolder {

		private LinearLayout layout_delect;
		private LinearLayout layout_detail;

		private TextView tv_1, tv_2, tv_3;

		public ViewHolder(View v) {
			layout_delect = (LinearLayout) v.findViewById(R.id.layout_delect);
			layout_detail = (LinearLayout) v.findViewById(R.id.layout_detail);
			tv_1 = (TextView) v.findViewById(R.id.tv_1);
			tv_2 = (TextView) v.findViewById(R.id.tv_2);
			tv_3 = (TextView) v.findViewById(R.id.tv_3);
		}

		/**
		 * 
		 * Description:填充控件
		 * 
		 */
		public void setContent(OppositeSides oppositeSides) {

			// Concatenating with an empty string turns the plate value into text.
			tv_1.setText(oppositeSides.getVehiclePlateNum() + "");
			tv_2.setText("");
			tv_3.setText("");
		}
	}

	/**
	 * Set through setDelectListener. Both callbacks check it for null before use.
	 */
	private delectListener delectListener;

	public void setDelectListener(delectListener delectListener) {
		this.delectListener = delectListener;
	}

	/**
	 * Both callbacks receive the position of the row whose delete or detail area was tapped.
	 */
	public interface delectListener {
		public void delectPosition(int position);
		public void showDetailPosition(int position);
	}

}
