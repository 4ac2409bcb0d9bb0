/*
 * Lists people to evaluate; each row shows an avatar, a name and a department with label prefixes.
 * Rows are reused through a holder kept in the view's tag, and getView refills the holder from the
 * item at that position. The shared image options are built in the holder's init, which runs
 * whenever a holder is created. So they exist before the first setContent reads them, and they are
 * rebuilt for every new row. setOrderReviewAdapter swaps the list without redrawing, and a null
 * list gives zero rows.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultEvaluationObjectList;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class OrderReviewAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<ResultEvaluationObjectList.Items> coachByStu;
	/**
	 * Null until the first holder is created. Only setContent reads it, and in getView that call
	 * always follows holder creation.
	 */
	private DisplayImageOptions options;

	public OrderReviewAdapter(Context context,
			List<ResultEvaluationObjectList.Items> coachByStu) {
		this.coachByStu = coachByStu;
		this.context = context;
	}

	public void setOrderReviewAdapter(List<ResultEvaluationObjectList.Items> items) {
		this.coachByStu = items;
	}

	public List<ResultEvaluationObjectList.Items> getCoachByStu() {
		return coachByStu;
	}

	@Override
	public void onClick(View v) {
		int position = (int) v.getTag();

		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public int getCount() {
		return coachByStu != null ? coachByStu.size() : 0;
	}

	@Override
	public ResultEvaluationObjectList.Items getItem(int position) {
		return coachByStu != null ? coachByStu.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_review, null);
			holder = new ViewHolder(convertView);
			holder.reviewName = (TextView) convertView
					.findViewById(R.id.review_name);
			holder.reviewDepartment = (TextView) convertView
					.findViewById(R.id.review_department);
			holder.imgAvatar = (CustomShapeImageView) convertView
					.findViewById(R.id.review_img);
			convertView.setTag(holder);
		} else {
			// A recycled view brings its holder with it, so only the content is set again.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setContent(getItem(position));
		return convertView;
	}

	/**
	 * 
	 * Description:用来装载每个Item的控件
	 * 
	 */
	private final class ViewHolder {
		TextView reviewName;
		TextView reviewDepartment;
		CustomShapeImageView imgAvatar;

		public ViewHolder(View v) {
			init();
			reviewName = (TextView) v.findViewById(R.id.review_name);
			reviewDepartment = (TextView) v.findViewById(R.id.review_department);
			imgAvatar = (CustomShapeImageView) v.findViewById(R.id.review_img);
		}

		private void init() {
			// The east_fashion image is shown while loading, for an empty address and on failure.
			// Images are cached in memory and on disk as RGB_565 bitmaps.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.east_fashion)
					.showImageForEmptyUri(R.mipmap.east_fashion)
					.showImageOnFail(R.mipmap.east_fashion).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		/**
		 * 
		 * Description:填充控件
		 * 
		 */
		public void setContent(
				ResultEvaluationObjectList.Items item) {
			ImageLoaderUtil.display(context, item.getEvaluationAvatar(),
					imgAvatar, options);
			// The prefixes are labels for name and department, followed by the item's values, for
			// example 姓名: and then the object name.
			reviewName.setText("姓名:" + item.getObjectName());
			reviewDepartment.setText("部门:" + item.getEvaluationDepartment());
		}
	}
}
