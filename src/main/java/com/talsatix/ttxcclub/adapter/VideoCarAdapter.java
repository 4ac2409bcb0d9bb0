/*
 * A RecyclerView adapter built on HeaderAndFooterAdapter that lists short videos. Each item binds
 * an inline VideoPlayerView with a cover image, the author's avatar and name, a play count and a
 * comment count. playItem stores the position that should play and rebinds every row, and binding
 * that position starts playback and shows the visit count plus one. Taps on the play-count and
 * comment-count areas go to onItemClick and taps on share go to onShare, each using a position
 * read from the view tag. The player reports the start of playback through onPlayItem.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultAutoVideoList;
import com.talsatix.ttxcclub.view.recycler.HeaderAndFooterAdapter;
import com.talsatix.ttxcclub.view.recycler.ViewHolder;
import com.jarvanmo.exoplayerview.ListPlayer.VideoPlayerView;

import java.util.List;

/**
 * 视频车型列表适配器
 */
public class VideoCarAdapter extends HeaderAndFooterAdapter<ResultAutoVideoList.Data.Items> implements View.OnClickListener {
    private Context mContext;
    private int mScreenWidth;
    private List<ResultAutoVideoList.Data.Items> mVideoList;
    /**
     * While null, taps and play events are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * -1 means no item starts playing on bind.
     */
    private int playItem = -1;

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in onBindItemViewHolder; the unboxing cast needs
        // that Integer tag.
        int position = (int) v.getTag();
        switch (v.getId()) {
            // The play-count and comment-count areas both lead to onItemClick; ids with no case
            // are ignored.
            case R.id.layout_play_count:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
            case R.id.layout_comment_count:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
            case R.id.layout_share:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onShare(position);
                }
                break;
        }
    }

    //define interface
    public interface OnRecyclerViewItemClickListener {
        /**
         * Called with the item position when its play-count or comment-count area is tapped.
         */
        void onItemClick(int position);

        /**
         * Called when a row's player reports that playback has started.
         */
        void onPlayItem(int position);

        /**
         * Called with the item position when its share area is tapped.
         */
        void onShare(int position);
    }

    public VideoCarAdapter(Context ctx, List<ResultAutoVideoList.Data.Items> videoList) {
        super(videoList);
        mContext = ctx;
        mVideoList = videoList;
        // The screen width is read once here and used to size every player.
        mScreenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class VideoViewHolder extends ViewHolder {
        VideoPlayerView mPlayerView;
        ImageView iv_avatar;
        LinearLayout layout_play_count, layout_comment_count, layout_share;
        TextView tv_name, tv_play_count, tv_comment_count;

        public VideoViewHolder(View view) {
            super(view);
            layout_play_count = (LinearLayout) view.findViewById(R.id.layout_play_count);
            layout_comment_count = (LinearLayout) view.findViewById(R.id.layout_comment_count);
            layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
            tv_play_count = (TextView) view.findViewById(R.id.tv_play_count);
            tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            mPlayerView = (VideoPlayerView) view.findViewById(R.id.video_player_view);
            // Full screen width at 16:9 with rounding; for example a width of 1080 gives 1080/16*9
            // = 607.5, plus 0.5 truncates to 608.
            mPlayerView.getLayoutParams().width = mScreenWidth;
            mPlayerView.getLayoutParams().height = (int) (mScreenWidth * 1.0f / 16 * 9 + 0.5f);
        }
    }

    /**
     * Rebinds every row through notifyDataSetChanged, and only the row at the matching position
     * starts playing; a value matching no position makes no row start.
     */
    public void playItem(int playItem) {
        this.playItem = playItem;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so layout params are resolved, and attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_item_view, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position, ResultAutoVideoList.Data.Items item) {
        // position is final and captured by the player listener below, so the callback reports the
        // position from this bind.
        final VideoViewHolder mViewHolder = (VideoViewHolder) holder;
        // The player is rebound to the item's URL and title on every bind, because a recycled
        // holder may still hold another item's video.
        mViewHolder.mPlayerView.bind(item.getPlayUrl(), item.getTitle());
        mViewHolder.mPlayerView.getThumbImageView().setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mContext).load(item.getCoverImg()).into(mViewHolder.mPlayerView.getThumbImageView());
        // item.getUser() is dereferenced here and for the name, so each item needs a non-null
        // user.
        Glide.with(mContext).load(item.getUser().getAvatar()).into(mViewHolder.iv_avatar);

        mViewHolder.mPlayerView.setTag(position);
        mViewHolder.mPlayerView.setMyListener(new VideoPlayerView.MyListener() {
            @Override
            public void videoIsPlayed(boolean isOnPlay) {
                if (mOnItemClickListener != null) {
                    // Only the start of playback is reported; a false value is ignored.
                    if (isOnPlay) {
                        mOnItemClickListener.onPlayItem(position);
                    }
                }
            }

            @Override
            public void VideoScreenChanged(boolean isOnPlay) {
            }
        });
        // The extra play is only displayed and the item is left unchanged; a visit count of 41
        // shows 42 on the playing row.
        int playCount = item.getVisitCount();
        if (position == playItem) {
            mViewHolder.mPlayerView.startPlayVideo();
            playCount += 1;
        }
        mViewHolder.tv_name.setText(item.getUser().getName());
        mViewHolder.tv_play_count.setText(playCount + "");
        mViewHolder.tv_comment_count.setText(item.getCommentCount() + "");

        // Tags are reset on each bind, so a recycled holder reports its new position to onClick.
        mViewHolder.layout_play_count.setTag(position);
        mViewHolder.layout_play_count.setOnClickListener(this);
        mViewHolder.layout_comment_count.setTag(position);
        mViewHolder.layout_comment_count.setOnClickListener(this);
        mViewHolder.layout_share.setTag(position);
        mViewHolder.layout_share.setOnClickListener(this);
    }
}
