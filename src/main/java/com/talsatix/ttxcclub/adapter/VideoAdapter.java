/*
 * Lists Video items with a thumbnail, a watched flag, the name with its duration text and a play
 * or pause icon. The icon comes from two shared fields: currentPlayPos picks the row and isPlaying
 * picks the state. setCurrentPlay only stores the position, while setIsPlaying stores the state
 * and refreshes the list, so callers set the position first and then call setIsPlaying to redraw.
 * Each thumbnail is sized from F.mDisplayWidth.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Video;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 视频列表适配器
 *
 */
public class VideoAdapter extends ArrayAdapter<Video> {
    /**
     * -1 means no row is current, because no position matches it.
     */
    private int currentPlayPos = -1;
    private boolean isPlaying;    //当前是否在播放
    private Context context;
    private DisplayImageOptions options;

    public VideoAdapter(Context context, List<Video> list) {
        super(context, 0, list);
        this.context = context;
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_driving_school_default)
                .showImageForEmptyUri(R.mipmap.ic_driving_school_default)
                .showImageOnFail(R.mipmap.ic_driving_school_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Does not refresh the list; the change shows on the next notify, for example from
     * setIsPlaying.
     */
    public void setCurrentPlay(int pos) {
        this.currentPlayPos = pos;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        this.notifyDataSetChanged();
    }

    private final class ViewHolder {
        View thumbnailContainer;
        ImageView imgThumbnail;
        ImageView imgPlayStatus;
        ImageView imgLearnedFlag;
        TextView tvName;

        public ViewHolder(View view) {
            thumbnailContainer = view.findViewById(R.id.item_video_thumbnail_container);
            imgThumbnail = (ImageView) view.findViewById(R.id.item_video_thumbnail);
            imgPlayStatus = (ImageView) view.findViewById(R.id.item_video_play_status);
            imgLearnedFlag = (ImageView) view.findViewById(R.id.item_video_learned_flag);
            tvName = (TextView) view.findViewById(R.id.item_video_name);
        }

        public void setContent(Video video) {
            ImageLoaderUtil.display(context, video.getVideoThumbnail(), imgThumbnail, options);
            // INVISIBLE keeps the flag's space, so row layout does not shift between watched and
            // unwatched items.
            imgLearnedFlag.setVisibility(video.isWatched() ? View.VISIBLE : View.INVISIBLE);
            tvName.setText(video.getVideoName() + " " + video.getVideoSecondsTxt());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));
        // a third of the display width less x80, with a 16:9 height
        int itemW = (F.mDisplayWidth - context.getResources().getDimensionPixelSize(R.dimen.x80)) / 3;
        // Worked example: a display width of 1080 and an x80 of 120 give itemW 320 and itemH
        // 320/16*9 = 180; the float result is truncated, so itemW 100 gives 56.25 and then 56.
        int itemH = (int) (itemW * 1.0f / 16 * 9);
        holder.thumbnailContainer.setLayoutParams(new LinearLayout.LayoutParams(itemW, itemH));
        // Only the current row shows pause, and only while playing; when isPlaying is false every
        // row shows play.
        holder.imgPlayStatus.setImageResource(currentPlayPos == position && isPlaying ?
                R.mipmap.ic_video_pause_small : R.mipmap.ic_video_play_small);
        return convertView;
    }

    /**
     * Returns -1 until setCurrentPlay has been called.
     */
    public int getCurrentPlayPos() {
        return currentPlayPos;
    }

}
