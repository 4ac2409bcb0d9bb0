/*
 * Shows video search results in a list, one row per ResultPostVideoSearch.Data.Items, with title,
 * summary, publish time, praised and visit counts, and a cover image. getView reuses rows through
 * a ViewHolder kept in the view tag. setContent fills every field on each bind, so recycled rows
 * keep no leftover data.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultPostVideoSearch;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class VideoSearchAdapter extends ArrayAdapter<ResultPostVideoSearch.Data.Items> {

	private Context context;

	private DisplayImageOptions options;

	public VideoSearchAdapter(Context context, List<ResultPostVideoSearch.Data.Items> topics) {
		super(context, 0, topics);
		this.context = context;

		// Cover image settings: the banner placeholder shows while loading, for an empty URI and
		// on failure, and images are cached in memory and on disc in RGB_565.
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_banner_default)
				.showImageForEmptyUri(R.mipmap.ic_banner_default).showImageOnFail(R.mipmap.ic_banner_default)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when none can be reused; otherwise the holder saved in the
		// tag is read back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_search,null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.setContent(getItem(position));
		return convertView;
	}

	private final class ViewHolder {
		ImageView img;
		TextView  title,content , time ,tv_look_count,tv_msg_count;

		public ViewHolder(View convertView) {
			img  = (ImageView) convertView.findViewById(R.id.imageView1);
			title  = (TextView) convertView.findViewById(R.id.title);
			// The view with id teacher receives the item's summary.
			content  = (TextView) convertView.findViewById(R.id.teacher);
			time  = (TextView) convertView.findViewById(R.id.time);
			tv_look_count  = (TextView) convertView.findViewById(R.id.tv_look_count);
			tv_msg_count  = (TextView) convertView.findViewById(R.id.tv_msg_count);
		}

		public void setContent(ResultPostVideoSearch.Data.Items item) {
			title.setText(item.getTitle());
			content.setText(item.getSummary());
			time.setText(item.getPublishTime());
			// The message-count view is filled with the praised count, and the look-count view
			// with the visit count.
			tv_msg_count.setText(item.getPraisedCount());
			tv_look_count.setText(item.getVisitCount());
			ImageLoaderUtil.display(context, item.getCoverImg(), img, options);
		}

	}
}
