/*
 * Lists reviewer entries (CoachByStu), each with an avatar, a "姓名:" name line and a "部门:"
 * department line. The caller can replace the list with setReviewListAdapter and read it with
 * getCoachByStu. getCount and getItem treat a null list as empty. Each inflated cell gets a
 * ViewHolder that finds its views and rebuilds the shared avatar options, and setContent then
 * fills the cell for one item. The title passed to the constructor decides whether name lines are
 * shown.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.CoachByStu;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ReviewListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CoachByStu> coachByStu;
    private Context context;
    private DisplayImageOptions options;
    private String titleName;

    public ReviewListAdapter(Context context, List<CoachByStu> data, String titleName) {
        this.coachByStu = data;
        this.titleName = titleName;
        this.context = context;
    }

    /**
     * Only swaps the reference. The list redraws after the caller calls notifyDataSetChanged, and
     * until then getCount already reports the new size.
     */
    public void setReviewListAdapter(List<CoachByStu> coachByStu) {
        this.coachByStu = coachByStu;
    }

    public List<CoachByStu> getCoachByStu() {
        return coachByStu;
    }

    /**
     *  item  点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        switch (v.getId()) {

        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a cell in that case.
        return coachByStu != null ? coachByStu.size() : 0;
    }

    @Override
    public CoachByStu getItem(int position) {
        // A null list gives null. A position outside the list throws from List.get.
        return coachByStu != null ? coachByStu.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the view lookups happen once per new cell. Recycled cells bring their
        // holder back from the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reviewers, null);
            holder = new ViewHolder(convertView);
            holder.reviewName = (TextView) convertView.findViewById(R.id.review_name);
            holder.reviewDepartment = (TextView) convertView.findViewById(R.id.review_department);
            holder.imgAvatar = (CustomShapeImageView) convertView.findViewById(R.id.review_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setContent reads fields of the item directly, so it needs a non-null CoachByStu at every
        // position.
        holder.setContent(getItem(position));
        return convertView;
    }

    private final class ViewHolder {
        TextView reviewName, reviewDepartment;

        public void setContent(CoachByStu coachByStu) {
            // options is the adapter-wide field set by the most recent ViewHolder's init, so every
            // avatar uses the same east_fashion placeholder for loading, empty and failed states.
            ImageLoaderUtil.display(context, coachByStu.getFchrPhoto(), imgAvatar, options);
            // titleName must be non-null for equals. With the customer service centre title the
            // name line is hidden, and with any other title it is shown. The name text is set
            // either way.
            if (titleName.equals("客户服务中心")) {
                reviewName.setVisibility(View.GONE);
            } else {
                reviewName.setVisibility(View.VISIBLE);
            }
            reviewName.setText("姓名:" + coachByStu.getFchrCoachName());
            reviewDepartment.setText("部门:" + coachByStu.getFchrDepartmentName());
        }

        CustomShapeImageView imgAvatar;

        public ViewHolder(View view) {
            // init runs before the views are looked up and rebuilds the shared options each time a
            // cell is inflated. Because of that, options is set before the first setContent call.
            init();
            reviewName = (TextView) view.findViewById(R.id.review_name);
            reviewDepartment = (TextView) view.findViewById(R.id.review_department);
            imgAvatar = (CustomShapeImageView) view.findViewById(R.id.review_img);
        }

        private void init() {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.east_fashion)
                    .showImageForEmptyUri(R.mipmap.east_fashion)//URL为空时显示
                    .showImageOnFail(R.mipmap.east_fashion)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
    }
}
