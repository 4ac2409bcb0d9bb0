/*
 * Renders each training price entry of one EnrollmentTrainPrice response as a list row showing the
 * lesson type, car type, real price, an optional discount with the original price, a video marker
 * and a car photo. The adapter keeps no copy of the entries: getCount, getItem and getView all
 * reach the list through enrollmentTrainPrice.getData().getTrainPrices() on every call. Rows are
 * recycled through a ViewHolder stored in each row's tag. Taps on a row's car area come back to
 * this adapter's onClick, which reads the row position from the view tag and passes it to the
 * registered MyClickLisener.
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

public class TrainpriceAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private EnrollmentTrainPrice enrollmentTrainPrice;
    /**
     * The avatar placeholder is used while loading, for an empty URI and on failure; RGB_565
     * stores two bytes per pixel, half of ARGB_8888, and has no alpha.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_avatar_default)
            .showImageForEmptyUri(R.mipmap.ic_avatar_default)
            .showImageOnFail(R.mipmap.ic_avatar_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    public TrainpriceAdapter() {

    }

    /**
     * Both references are kept as given, and every later lookup of price entries goes through this
     * enrollmentTrainPrice.
     */
    public TrainpriceAdapter(Context mContext, EnrollmentTrainPrice enrollmentTrainPrice) {
        this.mContext = mContext;
        this.enrollmentTrainPrice = enrollmentTrainPrice;
    }
    /**
     * Callback for taps on a row's car area; positon is the adapter position of the tapped row.
     */
    public interface MyClickLisener{
        void imageClick(int positon);
    }
    /**
     * Stays null until setMyClickLisener is called, and until then onClick ignores taps.
     */
    public MyClickLisener myClickLisener;

    public void setMyClickLisener(MyClickLisener myClickLisener) {
        this.myClickLisener = myClickLisener;
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed to an int, so this listener may only be attached to views whose tag
        // holds an Integer position, as getView does for layout_car.
        int vId = v.getId();
        int position = (int) v.getTag();
        // Only layout_car is acted on; any other id falls through to default.
        switch (vId) {
            case R.id.layout_car:
                if (myClickLisener != null) {
                    myClickLisener.imageClick(position);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // The row count is the size of the trainPrices list, read again on each call.
        return enrollmentTrainPrice.getData().getTrainPrices().size();
    }

    @Override
    public Object getItem(int position) {
        return enrollmentTrainPrice.getData().getTrainPrices().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids do not stay with an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // New rows are inflated and their child views looked up once; recycled rows reuse the
        // holder kept in their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_trainprice, null);
            holder = new ViewHolder();
            holder.text_lessontypename = (TextView) convertView.findViewById(R.id.text_lessontypename);
            holder.text_cartypename = (TextView) convertView.findViewById(R.id.text_cartypename);
            holder.text_realprice = (TextView) convertView.findViewById(R.id.text_realprice);
            holder.text_preferentialamount = (TextView) convertView.findViewById(R.id.text_preferentialamount);
            holder.text_price = (TextView) convertView.findViewById(R.id.text_price);
            holder.image_car = (ImageView) convertView.findViewById(R.id.image_car);
            holder.showIcon = (IconFontTextView) convertView.findViewById(R.id.show_icon);
            holder.layout_car = (RelativeLayout) convertView.findViewById(R.id.layout_car);
            holder.iv_play_video = (ImageView) convertView.findViewById(R.id.iv_play_video);
            holder.layout_prices = (LinearLayout) convertView.findViewById(R.id.layout_prices);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, so a recycled row never keeps text or visibility from
        // the position it showed before.
        holder.text_lessontypename.setText(enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrLessonTypeName());// 科目
        holder.text_cartypename.setText(enrollmentTrainPrice.getData().getTrainPrices().get(position)
                .getFchrCarTypeName());// 车型
        holder.text_realprice.setText("￥" + enrollmentTrainPrice.getData().getTrainPrices().get(position).getFlotRealPrice());
        String fchrPreferentialAmount = enrollmentTrainPrice.getData().getTrainPrices().get(position).getFchrPreferentialAmount();//立减
        enrollmentTrainPrice.getData().getTrainPrices().get(position).getFlotPrice();
        String fchrTag = enrollmentTrainPrice.getData().getTrainPrices().get(position).getVodVideoId();//有视频
        // The discount block shows only for a non-null, non-empty amount other than the exact
        // string "0". For example "50" shows "立减：50" and the original price and hides showIcon,
        // while "0" or "" hides both texts and shows the icon.
        if (fchrPreferentialAmount != null && !fchrPreferentialAmount.isEmpty() && !fchrPreferentialAmount.equals("0")) {
            holder.text_preferentialamount.setText("立减："+enrollmentTrainPrice.getData().getTrainPrices().get(position)
                    .getFchrPreferentialAmount());// 立减
            holder.text_price.setText("原价：￥" + enrollmentTrainPrice.getData().getTrainPrices().get(position)
                    .getFlotPrice());
            holder.text_preferentialamount.setVisibility(View.VISIBLE);
            holder.text_price.setVisibility(View.VISIBLE);
            holder.showIcon.setVisibility(View.GONE);
        } else {
            holder.text_preferentialamount.setVisibility(View.GONE);
            holder.text_price.setVisibility(View.GONE);
            holder.showIcon.setVisibility(View.VISIBLE);
        }
        // The play marker shows whenever the entry has a non-empty video id.
        if (fchrTag !=null && !fchrTag.isEmpty()) {
            holder.iv_play_video.setVisibility(View.VISIBLE);
        } else {
            holder.iv_play_video.setVisibility(View.GONE);
        }
        // The template value is read from the response, not from the entry, so it applies to every
        // row. For 2 the price block is made INVISIBLE rather than GONE, so it keeps its space and
        // the row height stays the same.
        if(enrollmentTrainPrice.getData().getEnrollmentTemplate()==2){
            holder.layout_prices.setVisibility(View.INVISIBLE);
        }else{
            holder.layout_prices.setVisibility(View.VISIBLE);
        }
        // The position tag is set again on every bind because a recycled row moves to a new
        // position, and onClick reads it back.
        holder.layout_car.setTag(position);
        holder.layout_car.setOnClickListener(this);
        ImageLoaderUtil.display(mContext, enrollmentTrainPrice.getData().getTrainPrices().get(position)
                .getFchrCarTypePhotoPath(), holder.image_car, options);// 车型图片

        return convertView;
    }

    /**
     * Holds the child views of one row so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        TextView text_lessontypename;// 科目
        TextView text_cartypename;// 车型
        TextView text_realprice;// 现价
        TextView text_preferentialamount;// 立减
        TextView text_price;// 原价
        ImageView image_car;// 车型图片
        IconFontTextView showIcon;//显示图标
        RelativeLayout layout_car;
        ImageView iv_play_video;
        LinearLayout layout_prices;
    }
}
