/*
 * Supplies the rows of a coach ranking list. Each row shows an avatar, name, training base, tag,
 * star rating and a set of car-type chips built from a comma-separated string. The adapter is also
 * the click listener for three views in every row. Each of those views carries its row position as
 * a tag, and onClick reads the tag back and passes it to the MyClickListener by view id. The list
 * is held by reference and may be null, in which case the list is empty.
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
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultCoachRank;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CoachListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * May be null; getCount then reports 0 rows, so getView is never asked for a position.
     */
    private List<ResultCoachRank.DataBean.ItemsBean> doorList;
    private DisplayImageOptions options;
    private String titleName;
    private Context context;

    public List<ResultCoachRank.DataBean.ItemsBean> getCoachByStu() {
        return doorList;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must notify
     * the list view before new data is drawn.
     */
    public void setData(List<ResultCoachRank.DataBean.ItemsBean> doorList) {
        this.doorList = doorList;
    }

    /**
     * Stays null until set; clicks are then dropped silently by the null checks in onClick.
     */
    public MyClickListener myClickLisener;

    public void setMyClickLisener(MyClickListener myClickLisener) {
        this.myClickLisener = myClickLisener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position written in getView for the avatar, sign-up and phone
        // views, the only views this listener is registered on.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.ll_door_shop_item_phone:
                if (myClickLisener != null) {
                    myClickLisener.phoneClick(position);
                }
                break;

            case R.id.id_img_goodsimg:
                if (myClickLisener != null) {
                    myClickLisener.photoView(position);
                }
                break;
            case R.id.tv_sign_up:
                if (myClickLisener != null) {
                    myClickLisener.applyClick(position);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Each callback receives the row position, which the receiver can resolve through getItem or
     * getCoachByStu.
     */
    public interface MyClickListener {
        void phoneClick(int position);

        void photoView(int position);

        void applyClick(int position);
    }

    public CoachListAdapter(Context context, List<ResultCoachRank.DataBean.ItemsBean> doorList) {
        this.doorList = doorList;
        this.titleName = titleName;
        this.context = context;
        // All rows share these options: one placeholder drawable for loading, empty URI and
        // failure, caching in memory and on disk, and RGB_565 decoding at 2 bytes per pixel
        // instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_bg_def)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_bg_def)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_bg_def)//设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();//构建完成
    }


    @Override
    public int getCount() {
        return doorList != null ? doorList.size() : 0;
    }

    @Override
    public ResultCoachRank.DataBean.ItemsBean getItem(int position) {
        return doorList != null ? doorList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        ResultCoachRank.DataBean.ItemsBean item = getItem(position);
        // A new row is inflated only when there is no recycled view; the holder is stored in the
        // view's tag so the lookups run once per row view.
        if (convertView == null) {
            //生成控件
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coach_list, null);
            holder = new ViewHolder();
            holder.reviewName = (TextView) convertView.findViewById(R.id.tv_coach_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_coach_address);
            holder.signUp = (TextView) convertView.findViewById(R.id.tv_sign_up);
            holder.specialty = (TextView) convertView.findViewById(R.id.tv_coach_specialty);
            holder.llPhone = (LinearLayout) convertView.findViewById(R.id.ll_door_shop_item_phone);
            holder.img = (ImageView) convertView.findViewById(R.id.id_img_goodsimg);
            holder.flowRadioGroup = (FlowRadioGroup) convertView.findViewById(R.id.flow_radiogroup);
            holder.rbRating = (RatingBar) convertView.findViewById(R.id.rb_coach_list_rating);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // the row may be recycled, so the car type tags are rebuilt for the current item
        holder.flowRadioGroup.removeAllViews();
        // For example, "C1, C2" splits into "C1" and " C2", and trimming gives two chips, "C1" and
        // "C2". A null or empty string adds no chips, so the group stays empty after
        // removeAllViews.
        if (!TextUtils.isEmpty(item.getDriverCarTypeDescribe())) {
            String[] split = item.getDriverCarTypeDescribe().split(",");
            for (int i = 0; i < split.length; i++) {

                RadioButton radioButton = (RadioButton) LayoutInflater.from(context)
                        .inflate(R.layout.view_radiobutton_buy_class, null);

                radioButton.setText(split[i].trim());
                // The chips only display the text, so a tap cannot check them.
                radioButton.setClickable(false);
                holder.flowRadioGroup.addView(radioButton);

            }
        }

        ImageLoaderUtil.display(context, item.getAvatar(), holder.img, options);
        holder.reviewName.setText(item.getName());
        holder.address.setText(item.getTrainingBaseName());
        holder.specialty.setText(item.getTag());

        // These tags are rewritten on every bind because a recycled row still holds the position
        // of the item it showed before.
        holder.img.setTag(position);
        holder.img.setOnClickListener(this);
        holder.signUp.setTag(position);
        holder.signUp.setOnClickListener(this);
        holder.llPhone.setTag(position);
        holder.llPhone.setOnClickListener(this);
        holder.rbRating.setRating(item.getStarCount());
        // The listener body is empty, so a change in the checked chip has no effect.
        holder.flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            }
        });

        return convertView;

    }

    /**
     * Caches the child views of one inflated row so that getView does not repeat findViewById.
     */
    private final class ViewHolder {
        TextView reviewName;
        TextView address;
        TextView signUp;
        TextView specialty;
        ImageView img;
        LinearLayout llPhone;
        FlowRadioGroup flowRadioGroup;
        RatingBar rbRating;
    }
}
