/*
 * Shows a list of video articles (News items) as a picture and a title, with an optional label,
 * and routes taps by each item's child article type. getView recycles rows through ViewHolder and
 * stores the row's News as the tag on both the row layout and the icon. The single shared listener
 * reads that tag back on a tap. Type 0 opens VideoPlayingActivity with the URL and title, and type
 * 56 is handed to the registered LineOnClickListener. Every other type opens VideoSafeActivity
 * with the type number.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.VideoPlayingActivity;
import com.talsatix.ttxcclub.activity.VideoSafeActivity;
import com.talsatix.ttxcclub.model.News;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 视频课程列表
 */
public class MyVideoAdapter extends BaseAdapter {

    /**
     * Optional callback for type-56 (live) items; while it is null, tapping such an item starts
     * nothing.
     */
    private LineOnClickListener lineOnClickListener;

    /**
     * 设置直播条目点击监听
     * @param lineOnClickListener
     */
    public void setLineOnClickListener(LineOnClickListener lineOnClickListener) {
        this.lineOnClickListener = lineOnClickListener;
    }

    /**
     * Held by reference, not copied, so getCount, getView and setContent all read the caller's
     * list; caller changes appear only after notifyDataSetChanged.
     */
    private List<News> list;
    private Context context;
    /**
     * Built once in the constructor and shared by every row, so all rows use the same placeholder
     * and caching settings.
     */
    private DisplayImageOptions Options;

    // 绑定监听器
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            News model = null;
            Bundle b = null;
            Intent in = null;
            // The icon and the whole row apply the same three-way dispatch on child article type;
            // only the icon branch also records a statistics event for live items.
            switch (v.getId()) {
                case R.id.iv_video_icon:
                    // Set in getView just before the listener is attached, so the tag always holds
                    // the News currently bound to this recycled row.
                    model = (News) v.getTag();
                    if (model.getChildArticleType() == 0) {
                        b = new Bundle();
                        // VideoPlayingActivity receives exactly two extras, "videoUrl" and
                        // "title", taken straight from the item.
                        b.putString("videoUrl", model.getVideoUrl());
                        b.putString("title", model.getTitle());
                        in = new Intent(context, VideoPlayingActivity.class);
                        in.putExtras(b);
                        context.startActivity(in);
                    } else if (model.getChildArticleType() == 56) {//视频直播
                        // Counts one "click_video_live" event per icon tap, and the event is sent
                        // even when no LineOnClickListener is registered.
                        StatService.onEvent(context, "click_video_live", "视频直播", 1);
                        if (lineOnClickListener != null) {
                            lineOnClickListener.lineOnListener();
                        }
                    } else {
                        // Any type other than 0 and 56 passes only the type number, so the
                        // receiving screen has to work out its content from that value alone.
                        b = new Bundle();
                        b.putInt("childArticleType", model.getChildArticleType());
                        in = new Intent(context, VideoSafeActivity.class);
                        in.putExtras(b);
                        context.startActivity(in);
                    }
                    break;
                case R.id.video_layout:
                    model = (News) v.getTag();
                    // Same routing as the icon case, kept in step with it; a change to one branch
                    // usually needs the same change here.
                    if (model.getChildArticleType() == 0) {
                        b = new Bundle();
                        b.putString("videoUrl", model.getVideoUrl());
                        b.putString("title", model.getTitle());
                        in = new Intent(context, VideoPlayingActivity.class);
                        in.putExtras(b);
                        context.startActivity(in);
                    } else if (model.getChildArticleType() == 56) {
                        if (lineOnClickListener != null) {
                            lineOnClickListener.lineOnListener();
                        }
                    } else {
                        b = new Bundle();
                        b.putInt("childArticleType", model.getChildArticleType());
                        in = new Intent(context, VideoSafeActivity.class);
                        in.putExtras(b);
                        context.startActivity(in);
                    }
                    break;
            }
        }

    };

    public MyVideoAdapter(Context context, List<News> list) {
        this.list = list;
        this.context = context;
        // The same line drawable stands in while loading, for an empty URI and on failure. RGB_565
        // uses 2 bytes per pixel instead of 4, which halves the memory a bitmap takes in the
        // cache.
        Options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.line)
                .showImageForEmptyUri(R.drawable.line)
                .showImageOnFail(R.drawable.line)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the list index as the id, so ids do not stay with an item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /**
         * 检查view是否为空 如果为空新建一个填写数据 若不为空 加载上一 次加载的item
         */
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle. Otherwise the ViewHolder
        // saved in the tag is reused, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_video_play, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        News news = list.get(position);
        // Tags and listener are reset on every bind because a recycled view may still carry the
        // previous row's News.
        holder.layout.setTag(news);
        holder.layout.setOnClickListener(listener);

        holder.icon.setTag(news);
        holder.icon.setOnClickListener(listener);
        // Passes the position rather than the News, and setContent looks the item up in list
        // again.
        holder.setContent(position);
        return convertView;
    }

    /**
     * 控件绑定
     */
    private final class ViewHolder {
        LinearLayout layout;
        ImageView icon;
        TextView tvTitle;
        TextView tvLabel;

        public ViewHolder(View convertView) {
            layout = (LinearLayout) convertView.findViewById(R.id.video_layout);
            icon = (ImageView) convertView.findViewById(R.id.iv_video_icon);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvLabel = (TextView) convertView.findViewById(R.id.tv_label);

        }

        /**
         * 控件赋值
         *
         * @param index
         */
        public void setContent(int index) {
            News n = list.get(index);
            // Only a non-null, non-empty image URL is loaded, on a white background.
            if (n.getTitleImg() != null && !"".equals(n.getTitleImg())) {
                icon.setBackgroundColor(Color.rgb(255, 255, 255));
                ImageLoaderUtil.display(context, n.getTitleImg(), icon,
                        Options);
            } else {
                // An empty URI is still passed with Options, whose empty-URI image is the line
                // drawable, so a recycled icon is rebound instead of keeping the last row's
                // picture.
                ImageLoaderUtil.display(context, "", icon, Options);
            }
            if (n.getTitle() != null && !"".equals(n.getTitle())) {
                tvTitle.setText(n.getTitle());
            } else {
                // Cleared explicitly so a recycled row never shows the previous item's title.
                tvTitle.setText("");
            }
            // Only the first label is shown; a null or empty label list hides the label view.
            if (n.getLabel() != null) {
                if (n.getLabel().size() > 0) {
                    if (n.getLabel().get(0) != null && !"".equals(n.getLabel().get(0))) {
                        tvLabel.setText(n.getLabel().get(0));
                        tvLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvLabel.setVisibility(View.GONE);
                }
            } else {
                tvLabel.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 直播条目点击监听器
     *
     */
    public interface LineOnClickListener {
        void lineOnListener();
    }
}
