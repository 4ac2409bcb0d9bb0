/*
 * Shows related videos from a list supplied by the caller, each item with a cover and a title, and
 * highlights the entry flagged as playing. The adapter keeps the caller's list reference rather
 * than a copy, so changes to that list show after a notify call on this adapter. Clicks reach one
 * shared onClick that reads the position from the item view's tag and hands it to the registered
 * listener.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.RelatedVideos;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class VideoRelatedAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Pixel width applied to each cover image when a holder is created.
     */
    private int itemW;
    private RelativeLayout layout_bg;
    private List<RelatedVideos> list;
    /**
     * The default banner image stands in while loading, for empty URLs and on failure. Covers are
     * cached in memory and on disk and decoded as RGB_565.
     */
    private DisplayImageOptions options;

    public VideoRelatedAdapter(Context context, int w, List<RelatedVideos> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemW = w;
        this.list = list;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_banner_default)
                .showImageForEmptyUri(R.mipmap.ic_banner_default)
                .showImageOnFail(R.mipmap.ic_banner_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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
        public LinearLayout layout_bg;
        public TextView textView;
        public ImageView img;

        EditViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.title);
            img = (ImageView) v.findViewById(R.id.imageView1);
            layout_bg = (LinearLayout) v.findViewById(R.id.layout_bg);

            // The cast needs the cover's parent in item_video_related to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();

            layoutParams.width = itemW;
            img.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
//      _全局获取一个LayoutInflater对象来导入布局
        View itemView = inflater.inflate(R.layout.item_video_related,
                                         parent,
                                         false);

        EditViewHolder myViewHolder = new EditViewHolder(itemView);

        // One listener serves every item view; the position is read later from the tag.
        itemView.setOnClickListener(this);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditViewHolder viewHolder = (EditViewHolder) holder;
        ImageLoaderUtil.display(context,
                                list.get(position)
                                        .getCoverImg(),
                                viewHolder.img,
                                options);

        viewHolder.textView.setText(list.get(position)
                                                               .getTitle());

        // The playing entry gets an orange background and a blue title, and every other entry
        // white with grey text. Both branches set the colours because views are recycled.
        if (list.get(position)
                    .isPlaying()) {
            //播放中
            viewHolder.layout_bg.setBackgroundColor(Color.parseColor("#fdb609"));
            viewHolder.textView.setTextColor(Color.parseColor("#0f8ef1"));
        } else {
            viewHolder.layout_bg.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.textView.setTextColor(Color.parseColor("#888888"));
        }
        // Rewritten on every bind because a recycled view may now show another position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so the count follows any change to that list.
        return list.size();
    }


}
