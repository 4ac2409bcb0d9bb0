/*
 * Feeds an expandable list of orders awaiting consumption. Each group is one StoreInfo from
 * shopInfos, and its children are the OnlinePayBean list at the same index of mDatass, so both
 * lists must have the same length and order. Group rows show the store name, an order number and
 * an action label that depends on order status and category. Child rows show goods details, an
 * optional date footer and a refund link. Clicks on the action label go through the shared
 * listener, which reads the StoreInfo stored in the view's tag and opens either a booking screen
 * or a QR-code screen.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.OrderTwoCodeActivity2;
import com.talsatix.ttxcclub.activity.SubscribeLadderActivity;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.model.OnlinePayBean;
import com.talsatix.ttxcclub.model.StoreInfo;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 待消费适配器
 *
 */
public class NoConsumeAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	/**
	 * Group data; its size is the group count, and index i pairs with mDatass.get(i).
	 */
	private List<StoreInfo> shopInfos;
	private DisplayImageOptions options;

	/**
	 * The constructor replaces this empty list with the caller's list itself, not a copy.
	 */
	private List<List<OnlinePayBean>> mDatass = new ArrayList<List<OnlinePayBean>>();

	private Context context;


	public NoConsumeAdapter(Context context, List<List<OnlinePayBean>> mDatass, List<StoreInfo> shopInfos) {
		this.context = context;
		this.mDatass = mDatass;
		this.shopInfos = shopInfos;
		mInflater = LayoutInflater.from(context);
		// One option set is shared by every child image: the default goods image shows while
		// loading, for an empty URI and on failure, and RGB_565 uses half the bitmap memory of
		// ARGB_8888 but drops alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_goods) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.default_goods) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.default_goods) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getGroupCount() {
		return shopInfos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Throws if mDatass has fewer entries than shopInfos, because the list asks for every
		// group index below getGroupCount().
		return mDatass.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return shopInfos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDatass.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_no_consume_group, null);
			// The group layout reuses ChildViewHolder, and only view_frist_hint and the default
			// colours of order_tv_right are read from it here. Other views are looked up by id on
			// every bind.
			ChildViewHolder holder = new ChildViewHolder(convertView);
			holder.defaultValueColors = ((TextView) convertView.findViewById(R.id.order_tv_right)).getTextColors();
			convertView.setTag(holder);
		}

		ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
		// Both branches are needed because a recycled header keeps the visibility set by its
		// previous group; only group 0 hides view_frist_hint.
		if (groupPosition == 0) {
			holder.view_frist_hint.setVisibility(View.GONE);
		}else{
			holder.view_frist_hint.setVisibility(View.VISIBLE);
		}

		StoreInfo info = shopInfos.get(groupPosition);
		LinearLayout layout_is_gone = (LinearLayout) convertView.findViewById(R.id.layout_is_gone);
		TextView tvOrderNumber = (TextView) convertView.findViewById(R.id.item_tv_order_number);
		TextView tvStoreName = (TextView) convertView.findViewById(R.id.id_order_tv_storename);
		TextView tv_value = (TextView) convertView.findViewById(R.id.order_tv_right);
		// The StoreInfo goes in the tag so the single shared listener can tell which order was
		// tapped without per-row state.
		tv_value.setOnClickListener(listener);
		tv_value.setTag(info);
		// Status 12 is checked before category, so a partner-training order with status 12 still
		// shows the refund-processing label and is ignored on click.
		if(info.getMerchantOrderStatus()==12 ){
			tv_value.setText("退款处理中");
			tv_value.setTextColor(context.getResources().getColor(R.color.tvTitle));
		}else if(info.getMerchantCategoryType() == MerchantCategoryType.ClubPartnerTraining ){
			tv_value.setText("去预约");
			tv_value.setTextColor(context.getResources().getColor(R.color.tvTitle));
		}else{
			tv_value.setText("点击打开二维码消费");
			// Restores the colours saved at inflation, because a recycled row may still carry the
			// tvTitle colour set by the branches above.
			tv_value.setTextColor(holder.defaultValueColors);
		}

		// An orderId of "gone" hides the order-number row; getOrderId() must not be null here or
		// equals throws.
		if(info.getOrderId().equals("gone")){
			layout_is_gone.setVisibility(View.GONE);
		}else{

			layout_is_gone.setVisibility(View.VISIBLE);
			tvOrderNumber.setText("订单号："+info.getOrderId());

		}
		tvStoreName.setText(info.getShopName());
		return convertView;
	}
	/**
	 * Branches on the clicked view's id; for order_tv_right the tag holds the StoreInfo set in
	 * getGroupView.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_tv_right:
				StoreInfo storeInfo  = (StoreInfo) v.getTag();
				if(storeInfo.getMerchantOrderStatus()==12 ){
					// 退款处理中，不响应点击
				}else{
					// Partner-training orders open SubscribeLadderActivity with to=1 and the SKU
					// id; every other order opens OrderTwoCodeActivity2 keyed by merchantOrderId.
					if(storeInfo.getMerchantCategoryType() == MerchantCategoryType.ClubPartnerTraining ){
						Bundle b = new Bundle();
						b.putInt("to", 1);
						b.putInt("merchantOrderSkuId", storeInfo.getMerchantOrderSkuId());
						Intent intent = new Intent(context, SubscribeLadderActivity.class);
						intent.putExtras(b);
						context.startActivity(intent);
					}else{
						Bundle b = new Bundle();
						b.putString("merchantOrderId", storeInfo.getMerchantOrderId());
						Intent intent = new Intent(context, OrderTwoCodeActivity2.class);
						intent.putExtras(b);
						context.startActivity(intent);
					}
				}
				break;
			}
		}
	};

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_no_consume_child, null);
			ChildViewHolder holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		}

		ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
		OnlinePayBean goodsBean = mDatass.get(groupPosition).get(childPosition);

		if (goodsBean != null) {
			// A created value of "gone" hides the date footer; any other value is shown as-is.
			if(goodsBean.getCreated().equals("gone")){
				holder.layout.setVisibility(View.GONE);
			}else{
				holder.layout.setVisibility(View.VISIBLE);
				holder.date.setText(goodsBean.getCreated());
			}

			// The refund link appears only when the group order status is 1 and the goods are not
			// partner training; for example, status 1 with another category shows it, and status 2
			// hides it.
			if(goodsBean.getGroupOrderStatus()==1 && goodsBean.getMerchantCategoryType() != MerchantCategoryType.ClubPartnerTraining){
				holder.applyRefund.setVisibility(View.VISIBLE);
			}else{
				holder.applyRefund.setVisibility(View.GONE);
			}
			holder.applyRefund.setOnClickListener(listener);
			// The bean goes in the tag so a click handler can read it from the clicked view.
			holder.applyRefund.setTag(goodsBean);

			// Null and empty prices both clear the text rather than print a bare total label; a
			// price of 12.00 is shown as 合计：￥12.00.
			if(goodsBean.getGroupOrderPrice()==null||goodsBean.getGroupOrderPrice().equals("")){
				holder.orderPrice.setText("");
			}else{
				String orderPrice = goodsBean.getGroupOrderPrice();
				holder.orderPrice.setText("合计："+"￥"+orderPrice);
			}
			holder.goodsName.setText(goodsBean.getGoodsName());
			holder.goodsSomeInfo.setText(goodsBean.getPriceDescription());
			holder.goodsAmount.setText(goodsBean.getGoodsCount());
			// With the shared options, a missing or failing URL shows the default goods image.
			ImageLoaderUtil.display(context, goodsBean.getImgUrl(), holder.goodsImg, options);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches findViewById results once per inflated row; any id absent from the inflated layout
	 * leaves its field null.
	 */
	class ChildViewHolder {

		View view_frist_hint;
		TextView date;
		LinearLayout layout;
		ImageView goodsImg;
		TextView goodsName;
		TextView goodsSomeInfo;
		TextView goodsAmount;
		TextView orderPrice;
		TextView applyRefund;
		ColorStateList defaultValueColors;

		public ChildViewHolder(View view) {

			view_frist_hint = view.findViewById(R.id.view_frist_hint);
			date = (TextView) view.findViewById(R.id.order_date);
			layout= (LinearLayout) view.findViewById(R.id.layout_is_gone_foot);

			goodsImg = (ImageView) view.findViewById(R.id.id_img_goodsimg);
			goodsName = (TextView) view.findViewById(R.id.id_tv_goods_name);
			goodsSomeInfo = (TextView) view.findViewById(R.id.id_tv_goods_price);
			goodsAmount = (TextView) view.findViewById(R.id.id_tv_amount);
			orderPrice = (TextView) view.findViewById(R.id.order_tv_price);
			applyRefund = (TextView) view.findViewById(R.id.order_tv_apply_refund);
		}

	}

}
