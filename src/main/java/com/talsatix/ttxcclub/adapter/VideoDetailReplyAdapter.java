/*
 * Lists comments on a video, each row showing the commenter's avatar, the comment content, its
 * creation time and the commenter's name. Avatars load through ImageLoaderUtil with a default head
 * image for loading, an empty URI and failure, cached in memory and on disk. getView recycles rows
 * through a ViewHolder kept in the view tag and hands getItem(position) to setContent.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetVideoComments;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 视频详情评论Adapter
 *
 */
public class VideoDetailReplyAdapter extends ArrayAdapter<ResultGetVideoComments.Data.Items> {
    private long videoUserId;
    private Context context;
    private DisplayImageOptions options;

    public VideoDetailReplyAdapter(Context context, List<ResultGetVideoComments.Data.Items> list) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, list);
        this.context = context;
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void setVideoUserId(long videoUserId) {
        this.videoUserId = videoUserId;
    }

    private final class ViewHolder {
        CustomShapeImageView imgAvatar;
        TextView tvReplyContent;
        TextView tv_user_name;
        TextView tvReplyTime;

        public ViewHolder(View view) {
            imgAvatar = (CustomShapeImageView) view.findViewById(R.id.video_img_avatar);
            tvReplyContent = (TextView) view.findViewById(R.id.tv_content);
            tvReplyTime = (TextView) view.findViewById(R.id.tv_date);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        }

        public void setContent(ResultGetVideoComments.Data.Items item) {
            // Both the avatar and the name come from item.getUser(), so each comment needs a
            // non-null user.
            ImageLoaderUtil.display(context, item.getUser().getAvatar(), imgAvatar, options);
            tvReplyContent.setText(item.getContent());
            // The creation time is shown as the string the item returns, with no formatting here.
            tvReplyTime.setText(item.getCreated());
            tv_user_name.setText(item.getUser().getName());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New rows are inflated once; recycled rows reuse the holder kept in their tag, and
            // setContent overwrites every field.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_detail_reply, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));
        return convertView;
    }

}
