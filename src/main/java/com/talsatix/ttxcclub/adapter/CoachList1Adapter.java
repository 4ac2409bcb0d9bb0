/*
 * Shows coaches with an avatar, a labelled name line and a line combining vehicle number and
 * training time, backed by a list that may be null. Rows are recycled through a ViewHolder kept as
 * the row tag. Each new holder rebuilds the adapter-wide image options before any avatar is
 * loaded. getCoachByStu returns the same list reference the adapter reads from.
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
import com.talsatix.ttxcclub.result.ResultCoachList;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CoachList1Adapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<ResultCoachList.Data.Items> coachList;
	private DisplayImageOptions options;
	private String titleName;

	public CoachList1Adapter(Context context, List<ResultCoachList.Data.Items> coachList) {
		this.coachList = coachList;
		this.titleName = titleName;
		this.context = context;
	}

	/**
	 * Returns the backing list itself, so changes made through it show up once the adapter is
	 * refreshed.
	 */
	public List<ResultCoachList.Data.Items> getCoachByStu(){
		return coachList;
	}
	@Override
	public void onClick(View v) {
		((Integer) v.getTag()).intValue();
		v.getId();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return coachList != null ? coachList.size() : 0;
	}

	@Override
	public ResultCoachList.Data.Items getItem(int position) {
		return coachList != null ? coachList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder is created only with a fresh inflation; the assignments below reuse the same
		// view ids the constructor already looked up.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_coach, null);
			viewHolder = new ViewHolder(convertView);
			viewHolder.reviewName = (TextView) convertView
					.findViewById(R.id.review_name);
			viewHolder.reviewDepartment = (TextView) convertView
					.findViewById(R.id.review_department);
			viewHolder.imgAvatar = (CustomShapeImageView) convertView
					.findViewById(R.id.review_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setContent(getItem(position));
		return convertView;
	}

	private final class ViewHolder {

		TextView reviewName;
		TextView reviewDepartment;
		CustomShapeImageView imgAvatar;

		public ViewHolder(View convertView) {

			// init replaces the shared options field each time a holder is built, so options stays
			// null until the first row is created; later rows rebuild identical settings.
			init();
			reviewName = (TextView) convertView.findViewById(R.id.review_name);
			reviewDepartment = (TextView) convertView
					.findViewById(R.id.review_department);
			imgAvatar = (CustomShapeImageView) convertView
					.findViewById(R.id.review_img);
		}

		private void init() {
			// The same placeholder image covers loading, empty-URI and failed avatar loads, cached
			// in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.east_fashion)
					.showImageForEmptyUri(R.mipmap.east_fashion)
					.showImageOnFail(R.mipmap.east_fashion).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		public void setContent(ResultCoachList.Data.Items entity) {
			ImageLoaderUtil.display(context, entity.getCoachAvatar(), imgAvatar, options);

			// Plain string concatenation, so a null name or vehicle number is shown as the text
			// "null".
			reviewName.setText("姓名:"+entity.getCoachName());
			reviewDepartment.setText("车号:"+entity.getVehicleNum()+"    训练时间："+entity.getTrainingTime());
		}
	}

}
