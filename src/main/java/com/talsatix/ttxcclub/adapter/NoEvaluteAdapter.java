/*
 * Feeds an expandable list of orders awaiting a review. Group i shows StoreInfo i from shopInfos,
 * and its children are the OnlinePayBean list at index i of mDatass, so the two lists must line
 * up. Group headers show the store name and an order number, and each child shows goods details
 * and a review button. Button clicks reach the shared listener through the bean stored in the
 * button's tag. The listener then opens SubscribeLadderActivity for partner-training goods or
 * EvaluateActivity2 for all other goods.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.talsatix.ttxcclub.activity.EvaluateActivity2;
import com.talsatix.ttxcclub.activity.SubscribeLadderActivity;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.model.OnlinePayBean;
import com.talsatix.ttxcclub.model.StoreInfo;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 待评价适配器
 *
 */
public class NoEvaluteAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	/**
	 * Group data; index i pairs with mDatass.get(i).
	 */
	private List<StoreInfo> shopInfos;
	private DisplayImageOptions options;

	/**
	 * Only a placeholder: the constructor stores the caller's list itself, not a copy.
	 */
	private List<List<OnlinePayBean>> mDatass = new ArrayList<List<OnlinePayBean>>();

	private Context context;

	public NoEvaluteAdapter(Context context, List<List<OnlinePayBean>> mDatass, List<StoreInfo> shopInfos) {
		this.context = context;
		this.mDatass = mDatass;
		this.shopInfos = shopInfos;
		mInflater = LayoutInflater.from(context);
		// Shared image options: the default goods image covers loading, an empty URI and failure,
		// and RGB_565 trades alpha for half the bitmap memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.default_goods) 			//设置图片下载期间显示的图片
		.showImageForEmptyUri(R.mipmap.default_goods)     //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.mipmap.default_goods)       	 //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)                   					 //设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)                     					 // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getGroupCount() {
		return shopInfos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires mDatass to hold an entry for every group index, else get throws.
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
			convertView = mInflater.inflate(R.layout.item_no_evaluate_group, null);
			// Built once per inflated header and reused through the tag when the row is recycled.
			GroupViewHolder viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		GroupViewHolder holder = (GroupViewHolder) convertView.getTag();

		// Both branches set visibility because a recycled header keeps what the previous group
		// set; only group 0 hides view_frist_hint.
		if (groupPosition == 0) {
			holder.view_frist_hint.setVisibility(View.GONE);
		}else{
			holder.view_frist_hint.setVisibility(View.VISIBLE);
		}

		StoreInfo info = shopInfos.get(groupPosition);


		// An orderId of "gone" hides the order-number row; getOrderId() must not be null.
		if(info.getOrderId().equals("gone")){
			holder.layout.setVisibility(View.GONE);
		}else{
			holder.layout.setVisibility(View.VISIBLE);
			holder.tv_orderId.setText("订单号："+info.getOrderId());

		}

		holder.tv_storename.setText(info.getShopName());
		// The tag carries this group's StoreInfo for the shared listener.
		holder.tv_right.setOnClickListener(listener);
		holder.tv_right.setTag(info);

		return convertView;
	}

	/**
	 * Dispatches on the clicked view's id and casts its tag to the type that view carries: an
	 * OnlinePayBean for the review button and a StoreInfo for the header's right label.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.no_evalute_btn_evalute:
				OnlinePayBean onlinePayBean = (OnlinePayBean) v.getTag();
				// Partner-training goods open SubscribeLadderActivity with to=2, where
				// NoConsumeAdapter sends 1, plus the SKU id.
				if(onlinePayBean.getMerchantCategoryType() == MerchantCategoryType.ClubPartnerTraining ){
					Bundle b = new Bundle();
					b.putInt("to", 2);
					b.putInt("merchantOrderSkuId", onlinePayBean.getMerchantOrderSkuId());
					Intent intent = new Intent(context, SubscribeLadderActivity.class);
					intent.putExtras(b);
					context.startActivity(intent);
				}else{
					// Other goods pass the SKU id along with name, count, price description and
					// image URL, all read from the same bean the row displays.
					Bundle b = new Bundle();
					b.putInt("merchantOrderSkuId", onlinePayBean.getMerchantOrderSkuId());
					b.putString("name", onlinePayBean.getGoodsName());
					b.putString("count", onlinePayBean.getGoodsCount());
					b.putString("price", onlinePayBean.getPriceDescription());
					b.putString("imgUrl", onlinePayBean.getImgUrl());
					Intent intent = new Intent(context, EvaluateActivity2.class);
					intent.putExtras(b);
					context.startActivity(intent);
				}
				break;
			case R.id.order_tv_right:
				StoreInfo storeInfo = (StoreInfo) v.getTag();
				break;
			}
		}
	};

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_no_evaluate_child, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		}

		holder = (ChildViewHolder) convertView.getTag();

		OnlinePayBean goodsBean = mDatass.get(groupPosition).get(childPosition);
		if (goodsBean != null) {

			holder.goodsName.setText(goodsBean.getGoodsName());
			holder.goodsSomeInfo.setText(goodsBean.getPriceDescription());
			holder.goodsAmount.setText(goodsBean.getGoodsCount());
			ImageLoaderUtil.display(context, goodsBean.getImgUrl(), holder.goodsImg, options);
			// Listener and tag are reset on every bind so a recycled button always points at the
			// bean now shown.
			holder.btnEvalute.setOnClickListener(listener);
			holder.btnEvalute.setTag(goodsBean);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the child row's views once per inflated row.
	 */
	class ChildViewHolder {
		View view_frist_hint;
		ImageView goodsImg;
		TextView goodsName;
		TextView goodsSomeInfo;
		TextView goodsAmount;
		TextView btnEvalute;

		public ChildViewHolder(View view) {
			view_frist_hint = view.findViewById(R.id.view_frist_hint);
			goodsImg = (ImageView) view.findViewById(R.id.id_img_goodsimg);
			goodsName = (TextView) view.findViewById(R.id.id_tv_goods_name);
			goodsSomeInfo = (TextView) view.findViewById(R.id.id_tv_goods_price);
			goodsAmount = (TextView) view.findViewById(R.id.id_tv_amount);
			btnEvalute = (TextView) view.findViewById(R.id.no_evalute_btn_evalute);
		}
	}

	/**
	 * Caches the header's views so getGroupView does no lookups on recycled rows.
	 */
	class GroupViewHolder {

		View view_frist_hint;
		LinearLayout layout;
		TextView tv_orderId;
		TextView tv_storename;
		TextView tv_right;

		public GroupViewHolder(View v){
			view_frist_hint = v.findViewById(R.id.view_frist_hint);
			layout = (LinearLayout) v.findViewById(R.id.layout_is_gone);
			tv_orderId = (TextView) v.findViewById(R.id.item_tv_order_number);
			tv_storename =  (TextView) v.findViewById(R.id.id_no_evalute_tv_storename);
			tv_right =  (TextView) v.findViewById(R.id.order_tv_right);
		}
	}
}
