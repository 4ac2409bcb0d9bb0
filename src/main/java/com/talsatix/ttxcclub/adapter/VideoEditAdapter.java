/*
 * Shows thumbnails for the video edit entries held in the shared static list F.lists, and marks
 * each checked entry with an overlay image and an orange background. The constructor creates
 * F.lists if it is still null, addItemVideoInfo appends to it, and every bind and count reads it,
 * so other code that changes F.lists must call setVideoInfoList to redraw. Each item view carries
 * its position as a tag, which onClick passes on to the registered listener.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.videoUtil.VideoEditInfo;

import java.util.ArrayList;

public class VideoEditAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Pixel width given to each thumbnail image when a holder is created.
     */
    private int itemW;
    private RelativeLayout layout_bg;

    public VideoEditAdapter(Context context, int w) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemW = w;
        if (F.lists == null) {
            F.lists = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener taps are ignored. The position comes from the tag written in
        // onBindViewHolder.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,
                                             (int) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int data);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    private final class EditViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public ImageView imgon;
        public RelativeLayout layout_bg;

        EditViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.id_image);
            imgon = (ImageView) v.findViewById(R.id.id_image_on);
            layout_bg = (RelativeLayout) v.findViewById(R.id.layout_bg);
            // The cast needs the image's parent in video_item to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();

            layoutParams.width = itemW;
            img.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
//      _全局获取一个LayoutInflater对象来导入布局
        View itemView = inflater.inflate(R.layout.video_item,
                                         parent,
                                         false);

        EditViewHolder myViewHolder = new EditViewHolder(itemView);

        // One listener serves every item view; the position is read later from the view's tag.
        itemView.setOnClickListener(this);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditViewHolder viewHolder = (EditViewHolder) holder;
        Glide.with(context)
                .load("file://" + F.lists.get(position).path)
                .into(viewHolder.img);
        if (F.lists.get(position).checked) {
            viewHolder.imgon.setVisibility(View.VISIBLE);
            viewHolder.layout_bg.setBackgroundColor(Color.parseColor("#fdb609"));

        } else {
            viewHolder.imgon.setVisibility(View.GONE);
            viewHolder.layout_bg.setBackgroundColor(Color.parseColor("#000000"));
        }

        // Rewritten on every bind because a recycled view may now show another position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return F.lists.size();
    }

    public void addItemVideoInfo(VideoEditInfo videoInfo) {
        // The first entry added to an empty list becomes checked, and every later one starts
        // unchecked.
        if (F.lists.size() == 0) {
            videoInfo.setChecked(true);
        } else {
            videoInfo.setChecked(false);
        }
        F.lists.add(videoInfo);
        // Only the new last position is announced, so existing items are not rebound.
        notifyItemInserted(F.lists.size() - 1);
    }

    public void setVideoInfoList() {
        this.notifyDataSetChanged();
    }
}
