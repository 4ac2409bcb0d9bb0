/*
 * Lists door shops (ResultDoorShopList items) with a picture, name, distance and address, plus
 * sign-up, phone and navigation controls. getView tags each control with the row position and
 * makes the adapter their click listener. onClick reads that tag, picks the action by view id and
 * passes the position to a MyClickLisener when one is set. setData only swaps the list reference,
 * so the caller must refresh the view afterwards. A null list counts as empty.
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
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultDoorShopList;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ServiceMDListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ResultDoorShopList.DataBean.ItemsBean> doorList;
    private Context context;
    private DisplayImageOptions options;

    public MyClickLisener myClickLisener;
    private String titleName;

    public ServiceMDListAdapter(Context context, List<ResultDoorShopList.DataBean.ItemsBean> data) {
        this.doorList = data;
        this.titleName = titleName;
        this.context = context;
        // Loading, an empty picture URL and a failed load all show icon_bg_def. Memory and disc
        // caching avoid loading a shop picture again while scrolling, and RGB_565 halves bitmap
        // memory compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_bg_def)
                .showImageForEmptyUri(R.drawable.icon_bg_def)//URL为空时显示
                .showImageOnFail(R.drawable.icon_bg_def)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public List<ResultDoorShopList.DataBean.ItemsBean> getData() {
        return doorList;
    }

    /**
     * Replaces only the reference. Rows change after the caller calls notifyDataSetChanged, while
     * getCount and getItem already read the new list.
     */
    public void setData(List<ResultDoorShopList.DataBean.ItemsBean> doorList) {
        this.doorList = doorList;

    }

    public void setMyClickLisener(MyClickLisener myClickLisener) {
        this.myClickLisener = myClickLisener;
    }

    /**
     * Each callback gets the row position of the tapped control. The caller maps it back to a shop
     * with getItem or getData.
     */
    public interface MyClickLisener {
        void applyClick(int position);

        void phoneClick(int position);

        void navigationClick(int position);
    }

    @Override
    public void onClick(View v) {
        // The Integer tag comes from getView. Only the three control ids below are handled, and
        // each action is silently dropped while no MyClickLisener is registered.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.tv_sign_up:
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

    @Override
    public int getCount() {
        // A null list reports zero rows. getView is then never called, so it can read the item
        // without its own null check.
        return doorList != null ? doorList.size() : 0;
    }

    @Override
    public ResultDoorShopList.DataBean.ItemsBean getItem(int position) {
        // A null list returns null. A position past the end throws from List.get.
        return doorList != null ? doorList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The item is fetched before the view is prepared, so one lookup serves the picture and
        // all text fields below.
        ResultDoorShopList.DataBean.ItemsBean item = getItem(position);
        // Inflation and the seven view lookups happen only for new rows. Recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_md, null);
            holder = new ViewHolder();
            holder.reviewName = (TextView) convertView.findViewById(R.id.tv_door_shop_name);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_door_shop_distance);
            holder.address = (TextView) convertView.findViewById(R.id.tv_door_shop_address);
            holder.signUp = (TextView) convertView.findViewById(R.id.tv_sign_up);
            holder.llPhone = (LinearLayout) convertView.findViewById(R.id.ll_door_shop_item_phone);
            holder.llNavi = (LinearLayout) convertView.findViewById(R.id.ll_door_shop_item_navi);
            holder.img = (ImageView) convertView.findViewById(R.id.id_img_goodsimg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A picture, name, distance and address are set on every bind, so a recycled row never
        // shows the previous shop's data.
        ImageLoaderUtil.display(context, item.getPic(), holder.img, options);
        holder.reviewName.setText(item.getName());
        holder.distance.setText(item.getDistance());
        holder.address.setText(item.getAddress());

        // All three controls get their tag and listener again on each bind, so onClick always
        // reports the row that is shown now. A row moved by recycling would otherwise report its
        // old position.
        holder.signUp.setTag(position);
        holder.signUp.setOnClickListener(this);
        holder.llPhone.setTag(position);
        holder.llPhone.setOnClickListener(this);
        holder.llNavi.setTag(position);
        holder.llNavi.setOnClickListener(this);
        return convertView;
    }

    private final class ViewHolder {
        TextView reviewName, distance, address, specialty;
        TextView signUp;
        LinearLayout llPhone, llNavi;
        ImageView img;
    }
}
