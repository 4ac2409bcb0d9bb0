/*
 * Lists the user's own video courses (VodVideos), each with a cover, title, status, publish time,
 * summary, view count, praise count and an optional checkbox. getView binds each recycled row
 * through ViewHolder. Each item's isShow flag decides whether its checkbox is visible. Ticking or
 * unticking a box writes the checked state back into that item and reports the item to the
 * registered OnShowItemClickListener, so the caller can gather selections.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetVideoListByUserId;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 我的视频课列表
 */
public class MyVideoUpAdapter extends BaseAdapter {


    /**
     * The caller's list, held by reference; checkbox taps change isChecked on these same objects.
     */
    private List<ResultGetVideoListByUserId.Data.VodVideos> items;
    private LayoutInflater inflater;
    private Context context;

    private DisplayImageOptions  options;
    public MyVideoUpAdapter(List<ResultGetVideoListByUserId.Data.VodVideos> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // A single default banner image covers the loading, empty-URI and failed-load cases, and
        // images are cached in memory and on disk as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_banner_default)
                .showImageForEmptyUri(R.mipmap.ic_banner_default)
                .showImageOnFail(R.mipmap.ic_banner_default).cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's own id rather than its position.
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // All view lookups happen only when a row is first inflated; recycled rows reuse the
        // holder stored in the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_video_my_up, null);
            holder.img = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.teacher);
            holder.tv_state_txt = (TextView) convertView.findViewById(R.id.tv_state_txt);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.tv_look_count = (TextView) convertView.findViewById(R.id.tv_look_count);
            holder.tv_msg_count = (TextView) convertView.findViewById(R.id.tv_msg_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The field is overwritten on every bind, so it always holds the most recently bound row.
        item = items.get(position);
        // 本行对应的条目，供勾选回调使用
        final ResultGetVideoListByUserId.Data.VodVideos rowItem = item;
        // The visibility is set on both branches because a recycled row may still have the
        // previous row's visibility.
        if (item.isShow()) {
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setVisibility(View.GONE);
        }

        ImageLoaderUtil.display(context, item.getCoverImg(), holder.img, options);
        holder.title.setText(item.getTitle());
        holder.tv_state_txt.setText(item.getStatusTxt());
        holder.time.setText(item.getPublishTime());
        holder.content.setText(item.getSummary());
        holder.tv_look_count.setText(item.getVisitCount());
        holder.tv_msg_count.setText(item.getPraisedCount());
        // A fresh listener is attached on each bind and replaces the one left by the row that used
        // this view before. It captures rowItem, not the shared item field, so a tap always
        // updates the row that is on screen.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    rowItem.setIsChecked(true);
                } else {
                    rowItem.setIsChecked(false);
                }
                // Called with no null check, so setOnShowItemClickListener must be called before
                // any checkbox can change state.
                onShowItemClickListener.onShowItemClick(rowItem);
            }
        });

        // The listener is already attached at this point, so if the recycled box's state differs
        // from item.isChecked(), this call fires onShowItemClick for this row during binding.
        holder.cb.setChecked(item.isChecked());
        return convertView;
    }

    private OnShowItemClickListener onShowItemClickListener;
    /**
     * Last item bound by getView; getView reads it only right after assigning it.
     */
    private ResultGetVideoListByUserId.Data.VodVideos item;

    public void setOnShowItemClickListener(
            OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }

    public interface OnShowItemClickListener {
        public void onShowItemClick(ResultGetVideoListByUserId.Data.VodVideos vodVideos);
    }

    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView content;
        TextView tv_state_txt;
        TextView tv_look_count;
        TextView tv_msg_count;
        CheckBox cb;
        TextView time;
    }
}
