/*
 * Lists the train prices held in one EnrollmentTrainPrice, one row per price. Taps on a row's car
 * picture or body go to an outside MyClickLisener along with that row's position. The count, each
 * item and every bound field are read afresh from enrollmentTrainPrice.getData().getTrainPrices(),
 * so that object must come in through the two-argument constructor. getView reuses rows through a
 * ViewHolder kept in the view's tag and sets prices and visibility per row. It then tags the two
 * clickable layouts with the position and routes their clicks through this adapter's onClick.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.EnrollmentTrainPrice;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TrainPriceGroupeAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private EnrollmentTrainPrice enrollmentTrainPrice;
	/**
	 * Applied to every car photo. The default avatar stands in while loading, for an empty URI and
	 * on failure. Images use memory and disk caching and RGB_565 decoding.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.mipmap.ic_avatar_default)
	.showImageForEmptyUri(R.mipmap.ic_avatar_default)
	.showImageOnFail(R.mipmap.ic_avatar_default)
	.cacheInMemory(true).cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	public TrainPriceGroupeAdapter()
	{
		
	}

	public TrainPriceGroupeAdapter(Context context,EnrollmentTrainPrice enrollmentTrainPrice)
	{
		mContext = context;
		this.enrollmentTrainPrice=enrollmentTrainPrice;
	}

	
	/**
	 * 实现类的功能： 自定义一个回调函数，当Item里面的子控件被点击是调用
	 * 
	 */
	public interface MyClickLisener {
		public void itemClick(int position);//item被点击
		public void imageClick(int position);//图片点击
	}

	/**
	 * Stays null until setMyClickLisener is called. Until then, onClick drops taps without any
	 * callback.
	 */
	public MyClickLisener myClickLisener;

	/**
	 * 实现类的功能： 由外部类传进来的回调函数
	 * 
	 */
	public void setMyClickLisener(MyClickLisener myClickLisener) {
		this.myClickLisener = myClickLisener;
	}

	@Override
	/**
	 * 实现类的功能： 重写OnClickListener方法，当点击的时候，该方法会被调用
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		// getView sets the tag to the row position just before attaching this listener. The cast
		// therefore finds an Integer for both views handled here.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
			// A tap on the car picture goes to imageClick, and a tap on the row body goes to
			// itemClick. Each call happens only when a listener is set.
			case R.id.layout_car:
				if (myClickLisener != null)
					myClickLisener.imageClick(position);
				break;
			case R.id.layout_item:
				if (myClickLisener != null)
					myClickLisener.itemClick(position);//回调，传递点击的位置
				break;

			default:
				break;
		}

	}

	public int getCount() {
		return enrollmentTrainPrice.getData().getTrainPrices().size();

	}

	public Object getItem(int position) {
		return enrollmentTrainPrice.getData().getTrainPrices().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定制的Adapter类中，有一个内部类(用于定义Holder即控件的持有者)
		ViewHolder holder = null;
		// The eleven child views are looked up once per inflated row. Recycled rows take the
		// holder back from their tag.
		if (convertView == null) {
			// 从xml中定义View
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_trainprice_group, null);
			holder = new ViewHolder();

			holder.text_lessontypename = (TextView) convertView.findViewById(R.id.text_lessontypename);
			holder.text_cartypename = (TextView) convertView.findViewById(R.id.text_cartypename);
			holder.text_realprice = (TextView) convertView.findViewById(R.id.text_realprice);
			holder.text_preferentialamount = (TextView) convertView.findViewById(R.id.text_preferentialamount);
			holder.text_price = (TextView)convertView.findViewById(R.id.text_price);
			holder.image_car = (ImageView)convertView.findViewById(R.id.image_car);
			holder.showIcon = (IconFontTextView) convertView.findViewById(R.id.show_icon);
			holder.layout_car = (RelativeLayout)convertView.findViewById(R.id.layout_car);
			holder.iv_play_video = (ImageView) convertView.findViewById(R.id.iv_play_video);
			holder.layout_prices = (LinearLayout) convertView.findViewById(R.id.layout_prices);
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
			
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text_lessontypename.setText(enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrLessonTypeName());
		holder.text_cartypename.setText(enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrCarTypeName());
		holder.text_realprice.setText("￥" + enrollmentTrainPrice.getData().getTrainPrices().get(position).getGrouponPrice());
		String preferentialAmount = enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrPreferentialAmount();
		String floatPrice = enrollmentTrainPrice.getData().getTrainPrices().get(position).getFlotPrice();
		String playVideo = enrollmentTrainPrice.getData().getTrainPrices().get(position).getVodVideoId();
		// A missing or empty discount, or the literal "0", hides the discount and original-price
		// texts and shows the icon instead. For example, "0" takes this branch, while "0.0" or
		// "50" takes the other.
		if(preferentialAmount == null || preferentialAmount.isEmpty() || preferentialAmount.equals("0"))
			{
				holder.text_preferentialamount.setVisibility(View.GONE);
				holder.text_price.setVisibility(View.GONE);
				holder.showIcon.setVisibility(View.VISIBLE);
			}else{

				// With a discount, the original-price line shows 原价：￥ followed by the float price,
				// and the icon is hidden.
				holder.text_preferentialamount.setText("立减：" + enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrPreferentialAmount());
				holder.text_price.setText("原价：￥" + enrollmentTrainPrice.getData().getTrainPrices().get(position).getFlotPrice());
				holder.text_preferentialamount.setVisibility(View.GONE);
				holder.text_price.setVisibility(View.VISIBLE);
				holder.showIcon.setVisibility(View.GONE);
			}
		// The play-video marker appears only when the row has a non-empty video id.
		if(playVideo==null || playVideo.isEmpty())
		{
			holder.iv_play_video.setVisibility(View.GONE);
		}else{
			holder.iv_play_video.setVisibility(View.VISIBLE);
		}
		// Template 2 hides the price block with INVISIBLE, which keeps its space in the row. Any
		// other template shows it.
		if(enrollmentTrainPrice.getData().getEnrollmentTemplate() == 2)
		{
			holder.layout_prices.setVisibility(View.INVISIBLE);
		}else{
			holder.layout_prices.setVisibility(View.VISIBLE);
		}
		
		
		
		// Tags and listeners are set on every bind, not only at inflation. A recycled row
		// therefore reports its current position rather than the one it was built for.
		holder.layout_car.setTag(position);
		holder.layout_car.setOnClickListener(this);
		holder.layout_item.setTag(position);
		holder.layout_item.setOnClickListener(this);
		// Loading runs on every bind, so a recycled image view is pointed at the current row's
		// photo path.
		ImageLoaderUtil.display(mContext, enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrCarTypePhotoPath(), holder.image_car, options);
		
		return convertView;
	}

	class ViewHolder {
		TextView text_lessontypename;// 课程
		TextView text_cartypename;// 车型
		TextView text_realprice;// 团购价
		TextView text_preferentialamount;//立减
		ImageView image_car;//车图片
		RelativeLayout layout_car;//车图片
		TextView text_price;//原价
		ImageView iv_play_video;
		LinearLayout layout_item;
		IconFontTextView showIcon;
		
		LinearLayout layout_prices;
	}

}
