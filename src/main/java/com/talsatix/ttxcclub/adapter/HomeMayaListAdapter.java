/*
 * Binds a list of door-shop items to list rows. Each row inflates item_home_maya once and keeps
 * its child views in a ViewHolder stored as the row's tag. Each bind does three things. It
 * rebuilds a group of radio buttons, which cannot be clicked, from a comma-separated car-type
 * string. It loads the picture through ImageLoaderUtil. It fills in the name, distance and
 * address. The sign-up, phone and navigation views carry the row position as their tag and share
 * this adapter as their click listener, so onClick can read the tag back and pass the position to
 * the MyClickLisener callback if one is set.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultDoorShopList;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HomeMayaListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<ResultDoorShopList.DataBean.ItemsBean> doorList;
	private String titleName;
	private  Context context;
	/**
	 * Every row shares these options. The default icon shows while loading, for an empty URI and
	 * on failure. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, but it drops alpha.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()//
			.showImageOnLoading(R.drawable.icon_bg_def)//
			.showImageForEmptyUri(R.drawable.icon_bg_def).showImageOnFail(R.drawable.icon_bg_def)//
			.cacheInMemory(true)//
			.cacheOnDisc(true)//
			.bitmapConfig(Bitmap.Config.RGB_565)//
			.build();
	public List<ResultDoorShopList.DataBean.ItemsBean> getData() {
		return doorList;
	}

	/**
	 * Only the reference is replaced. The caller still has to call notifyDataSetChanged before the
	 * list redraws with the new items.
	 */
	public void setData(List<ResultDoorShopList.DataBean.ItemsBean> doorList) {
		this.doorList = doorList;
	}
	public HomeMayaListAdapter(Context context, List<ResultDoorShopList.DataBean.ItemsBean> doorList) {
		this.doorList = doorList;
		this.titleName = titleName;
		this.context = context;
	}
	public void setMyClickLisener(MyClickLisener myClickLisener) {
		this.myClickLisener = myClickLisener;
	}

    /**
     * Receives the row actions. If it is left null, clicks on the sign-up, phone and navigation
     * views do nothing.
     */
    public MyClickLisener myClickLisener;
    public interface MyClickLisener{
        void applyClick(int position);
        void phoneClick(int position);
        void navigationClick(int position);
    }
	@Override
	public void onClick(View v) {
        // The tag is the Integer position that getView stored, and it is unboxed here, so every
        // view routed to this listener must carry one.
        int position = (int) v.getTag();
		switch (v.getId()) {
            case R.id.tv_sign_up://获取报名信息
                if(myClickLisener!=null){
                    myClickLisener.applyClick(position);
                }
                break;
            case R.id.ll_door_shop_item_phone://电话
                if(myClickLisener!=null){
                    myClickLisener.phoneClick(position);
                }
                break;
            case R.id.ll_door_shop_item_navi://导航
                if(myClickLisener!=null){
                    myClickLisener.navigationClick(position);
                }
                break;
			default:
				break;
		}
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown until data is set.
		return doorList != null ? doorList.size() : 0;
	}
	
	@Override
	public ResultDoorShopList.DataBean.ItemsBean getItem(int position) {
		// This guards only against a null list. A position past the end still throws from
		// List.get.
		return doorList != null ? doorList.get(position) : null;
	}
	
	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the item id.
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultDoorShopList.DataBean.ItemsBean item = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_maya , null);
			holder = new ViewHolder();
			holder.reviewName = (TextView) convertView.findViewById(R.id.tv_door_shop_name);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_door_shop_distance);
			holder.address = (TextView) convertView.findViewById(R.id.tv_door_shop_address);
			holder.signUp = (TextView) convertView.findViewById(R.id.tv_sign_up);
			holder.llPhone = (LinearLayout) convertView.findViewById(R.id.ll_door_shop_item_phone);
			holder.llNavi = (LinearLayout) convertView.findViewById(R.id.ll_door_shop_item_navi);
			holder.img = (ImageView) convertView.findViewById(R.id.id_img_goodsimg);
			holder.flowRadioGroup = (FlowRadioGroup) convertView.findViewById(R.id.flow_radiogroup);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still holds the previous item's buttons, so they are cleared first. For
		// example, "A1,B2" gives two buttons, and "A1,,B2" gives three with an empty middle label.
		holder.flowRadioGroup.removeAllViews();
		if(!TextUtils.isEmpty(item.getDriverCarTypeDescribe())){
			String s = item.getDriverCarTypeDescribe();
			String[] sp=s.split(",");
			for (int i=0;i<sp.length;i++) {
				RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.view_radiobutton_buy_class, null  );
				rb.setText(sp[i]);
				// The buttons only serve as labels, so tapping them does not change the group's
				// checked state.
				rb.setClickable(false);
				holder.flowRadioGroup.addView(rb);
			}
		}
		ImageLoaderUtil.display(context, item.getPic(), holder.img, options);
		holder.reviewName.setText(item.getName());
		holder.distance.setText(item.getDistance());
		holder.address.setText(item.getAddress());
		// The position is stored again on every bind because a recycled row may now show a
		// different item.
		holder.signUp.setTag(position);
		holder.signUp.setOnClickListener(this);
		holder.llPhone.setTag(position);
		holder.llPhone.setOnClickListener(this);
		holder.llNavi.setTag(position);
		holder.llNavi.setOnClickListener(this);
		holder.flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

			}
		});
		return convertView;
	}
	
	private final class ViewHolder {
		TextView reviewName, distance, address, signUp, specialty;
		LinearLayout llPhone, llNavi;
        ImageView img;
		FlowRadioGroup flowRadioGroup;
	}
}
