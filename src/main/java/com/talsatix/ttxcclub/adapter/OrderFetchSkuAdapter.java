/*
 * Lists order SKUs; each row shows a goods icon loaded through ImageLoaderUtil, the goods name and
 * the SKU name. A row view is inflated once, and its holder is kept in the view's tag. getView
 * then only refills the text and image for the item at that position. One set of display options,
 * built in the constructor, serves every row. A null list gives zero rows.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.OrderFetchSku;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class OrderFetchSkuAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private List<OrderFetchSku> items;
	  private DisplayImageOptions options;

	public OrderFetchSkuAdapter(Context context, List<OrderFetchSku> items) {
		this.context = context;
		this.items = items;
		// While loading, for an empty address and on failure, the default goods image is shown.
		// Images are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of
		// four, with no transparency.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_goods)
				.showImageForEmptyUri(R.mipmap.default_goods)
				.showImageOnFail(R.mipmap.default_goods).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public List<OrderFetchSku> getOrderFetchSkuAdapter() {
		return items;
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must do that for the list to redraw.
	 */
	public void setOrderFetchSkuAdapter(List<OrderFetchSku> items) {
		this.items = items;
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
		return items != null ? items.size() : 0;
	}

	@Override
	public OrderFetchSku getItem(int position) {
		return items != null ? items.get(position) : null;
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
					R.layout.item_car_tenancy, null);
			holder = new ViewHolder(convertView);
			holder.courseName = (TextView) convertView
					.findViewById(R.id.tv_car_tenancy_name);
			holder.totalHours = (TextView) convertView
					.findViewById(R.id.tv_car_tenancy_price);
			convertView.setTag(holder);
		} else {
			// A reused view keeps its holder, so the same TextViews and ImageView are refilled
			// with the new item.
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
		TextView courseName;
		TextView totalHours;
		OrderFetchSku iStatus;
		ImageView carIcon;

		public ViewHolder(View v) {
			init();
			courseName = (TextView) v.findViewById(R.id.tv_car_tenancy_name);
			totalHours = (TextView) v.findViewById(R.id.tv_car_tenancy_price);
			carIcon = (ImageView) v.findViewById(R.id.iv_car_tenancy_icon);
		}

		private void init() {
			
		}

		/**
		 * 
		 * Description:填充控件
		 * 
		 */
		public void setContent(OrderFetchSku item) {
			// courseName receives the goods name and totalHours receives the SKU name, despite
			// what the field names suggest.
			ImageLoaderUtil.display(context,item.getIcon(),carIcon,options);
			courseName.setText(item.getGoodsName());
			totalHours.setText(item.getSkuName());
		}
	}

}
