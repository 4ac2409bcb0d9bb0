/*
 * Shows one row per opposite party, with a detail area that reports the row position to a detail
 * listener when tapped. Every call inflates a new row and tags the detail area with its position.
 * The detail area's click goes to onClick, which reads the tag back and forwards it only when a
 * listener is set.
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

public class OtherSideDetailAdapter extends ArrayAdapter<OppositeSides> implements
		View.OnClickListener {

	private Context context;

	private DisplayImageOptions options;

	public OtherSideDetailAdapter(Context context, List<OppositeSides> items) {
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
		// convertView is not reused, so each call builds a new row with its own holder and click
		// listener.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_other_side_detail, null);
		ViewHolder holder = new ViewHolder(convertView);
		holder.setContent(entity);
		// The position stored here is what onClick casts back to int and passes to detailPosition.
		holder.layout_detail.setTag(position);
		holder.layout_detail.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (int) v.getTag();
		OppositeSides entity = getItem(position);
		switch (v.getId()) {
		// Only the detail area has this adapter as its click listener, so it is the only id that
		// needs a case.
		case R.id.layout_detail:
			if (listener != null)
				listener.detailPosition(position);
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

		private LinearLayout layout_detail;

		private TextView tv_1, tv_2, tv_3;

		public ViewHolder(View v) {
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
			// tv_1 is never set and keeps whatever the layout gives it. The plate goes into tv_3,
			// and a null plate shows as an empty text.
			tv_2.setText("");
			Object plate = oppositeSides.getVehiclePlateNum();
			tv_3.setText(plate == null ? "" : plate + "");
		}
	}

	/**
	 * Holds a detailListener. When it is null, detail clicks are ignored.
	 */
	private detailListener listener;

	/**
	 * Replaces any earlier listener. Passing null turns detail clicks off.
	 */
	public void setDetailListener(detailListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the position of the row whose detail area was tapped.
	 */
	public interface detailListener {
		public void detailPosition(int position);
	}

}
