/*
 * Shows ResultHomeList items as rows with a cover image, full name, distance, address and feature
 * text. Under them sits a row of non-clickable radio buttons, one per comma-separated training
 * type. The list is held by reference, replaced by setData and returned by getCoachByStu, and
 * getCount and getItem treat a null list as empty. Sign-up, phone and navigation taps carry the
 * row position in their tags. One onClick forwards them to MyClickLisener and skips the call when
 * none is set.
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
import com.talsatix.ttxcclub.result.ResultHomeList;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HomeListAdapter extends BaseAdapter implements  View.OnClickListener {

    /**
     * The adapter keeps the caller's list itself, so later edits to that list show up once the
     * adapter is told to redraw.
     */
    private List<ResultHomeList.DataBean.ItemsBean> doorList;
    public MyClickLisener myClickLisener;

    /**
     * Returns the same list instance the rows are built from, so edits made through it change what
     * is displayed.
     */
    public List<ResultHomeList.DataBean.ItemsBean> getCoachByStu() {
        return doorList;
    }



    /**
     * Each callback receives the adapter position of the tapped row.
     */
    public interface MyClickLisener {
        void phoneClick(int postion);
        void applyClick(int postion);
        void navigationClick(int postion);
    }

    public void setMyClickLisener(MyClickLisener myClickLisener) {
        this.myClickLisener = myClickLisener;
    }

    private DisplayImageOptions options;
    private Context context;
    private String titleName;

    public HomeListAdapter(Context context, List<ResultHomeList.DataBean.ItemsBean> doorList) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_bg_def)
                .showImageForEmptyUri(R.drawable.icon_bg_def)
                .showImageOnFail(R.drawable.icon_bg_def)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.doorList = doorList;
        this.titleName = titleName;
        this.context = context;
    }

    /**
     * Only swaps the reference. notifyDataSetChanged must follow for visible rows to redraw.
     */
    public void setData(List<ResultHomeList.DataBean.ItemsBean> doorList) {
        this.doorList = doorList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for any position.
        return doorList != null ? doorList.size() : 0;
    }

    @Override
    public ResultHomeList.DataBean.ItemsBean getItem(int position) {
        // The null branch goes unused by getView, because a null list already makes the count
        // zero.
        return doorList != null ? doorList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData or reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultHomeList.DataBean.ItemsBean info = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_all, null);

            // The child lookups run once per inflated view. Recycled views reuse them through the
            // tag.
            holder = new ViewHolder();
            holder.reviewName = (TextView) convertView.findViewById(R.id.tv_door_shop_name);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_door_shop_distance);
            holder.address = (TextView) convertView.findViewById(R.id.tv_door_shop_address);
            holder.signUp = (TextView) convertView.findViewById(R.id.tv_sign_up);
            holder.specialty = (TextView) convertView.findViewById(R.id.id_tv_goods_price);
            holder.llPhone = (LinearLayout) convertView.findViewById(R.id.ll_door_shop_item_phone);
            holder.llNavi = (LinearLayout) convertView.findViewById(R.id.ll_door_shop_item_navi);
            holder.img = (ImageView) convertView.findViewById(R.id.id_img_goodsimg);
            holder.flowRadioGroup = (FlowRadioGroup) convertView.findViewById(R.id.flow_radiogroup);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, after clearing buttons left from a recycled item. "C1, C2" becomes
        // two buttons "C1" and "C2"; trim drops the space after the comma.
        holder.flowRadioGroup.removeAllViews();
        if (!TextUtils.isEmpty(info.getTrainingTypes())) {
            String[] carTypes = info.getTrainingTypes().split(",");
            for (int i = 0; i < carTypes.length; i++) {
                // Each type gets its own button, inflated from view_radiobutton_buy_class and made
                // unclickable, so the group only displays the types and the user cannot select
                // one.
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.view_radiobutton_buy_class, null);
                radioButton.setText(carTypes[i].trim());
                radioButton.setClickable(false);
                holder.flowRadioGroup.addView(radioButton);
            }
        }

        // The image options fall back to icon_bg_def while loading, for an empty URI and on
        // failure.
        ImageLoaderUtil.display(context,info.getSchoolCoverImg(), holder.img, options);
        holder.reviewName.setText(info.getSchoolFullName());
        holder.distance.setText(info.getDistanceTxt());
        holder.address.setText(info.getAddress());
        holder.specialty.setText(info.getFeature());
        // The sign-up, phone and navigation tags are rewritten on each bind, so a recycled row
        // reports its current position to onClick.
        holder.signUp.setTag(position);
        holder.signUp.setOnClickListener(this);


        holder.llPhone.setTag(position);
        holder.llPhone.setOnClickListener(HomeListAdapter.this);
        holder.llNavi.setTag(position);
        holder.llNavi.setOnClickListener(HomeListAdapter.this);

        holder.flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer. Each of the three views handled below sets its tag in
        // getView before its listener.
        int position = (Integer) v.getTag();

        switch (v.getId()) {

            case R.id.tv_sign_up:
                //点击报名
                if (myClickLisener != null) {
                    myClickLisener.applyClick(position);
                }

                break;

            case R.id.ll_door_shop_item_phone:
                if (myClickLisener != null) {
                    myClickLisener.phoneClick(position);
                }
                break;
            case R.id.ll_door_shop_item_navi:
                if (myClickLisener != null) {
                    myClickLisener.navigationClick(position);
                }
                break;


        }

    }

    /**
     * Holds the row's child views, found once on inflation and reused for every later bind of the
     * same view.
     */
    private final class ViewHolder {
        ImageView img;
        TextView reviewName;
        TextView distance;
        TextView address;
        TextView specialty;
        TextView signUp;
        LinearLayout llPhone;
        LinearLayout llNavi;
        FlowRadioGroup flowRadioGroup;
    }
}
