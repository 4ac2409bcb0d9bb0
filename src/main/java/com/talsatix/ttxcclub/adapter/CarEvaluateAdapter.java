/*
 * Renders tenancy evaluation comments in a RecyclerView. Each row shows the commenter's avatar and
 * name, the comment text, a star score, a creation time and a grid of the comment's images.
 * Avatars load through ImageLoaderUtil with the options built in the constructor.
 * onCreateViewHolder hands the current click listener to each new holder, which keeps it, so the
 * listener must be set before rows are created. A tap anywhere on a row calls that listener with
 * the row view and the holder's position.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CarEvaluateAdapter extends RecyclerView.Adapter<CarEvaluateAdapter.MyViewHolder> {

    private List<ResultTenancyEvaluationList.Data.Comments> items;
    private Context context;
    private DisplayImageOptions options;
    private ResultTenancyEvaluationList.Data.Comments item;

    public CarEvaluateAdapter(Context context, List<ResultTenancyEvaluationList.Data.Comments> items) {
        this.context = context;
        this.items = items;
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Replaces the list reference only; callers must notify the adapter afterwards.
     */
    public void SetItems(List<ResultTenancyEvaluationList.Data.Comments> items) {
        this.items = items;
    }

    public List<ResultTenancyEvaluationList.Data.Comments> GetItems() {
        return this.items;
    }

    /**
     * Inflates item_tenancy_evaluation and passes the listener held at this moment to the holder,
     * which keeps it for its whole life.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int ViewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tenancy_evaluation, viewGroup, false);
        return new MyViewHolder(view, mItemClickListener);
    }

    private MyItemClickListener mItemClickListener;

    /**
     * Affects only holders created after this call; existing holders keep the listener they were
     * given at creation.
     */
    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
         // Each comment needs a non-null getUser(), because the avatar and name are read from it
         // without a check.
         ImageLoaderUtil.display(context, items.get(position).getUser().getAvatar(), holder.item_Avatar, options);
         holder.item_title.setText(items.get(position).getUser().name);
         holder.item_content.setText(items.get(position).getContent());
         // The comment's score is shown directly as the bar's star rating.
         holder.ratingBar.setRating(items.get(position).getScore());
         holder.createTime.setText(items.get(position).getCreated());
         // A fresh TenancyEvaluateContentAdapter is built on every bind, so a recycled row's image
         // grid shows the images of the comment now bound to it.
         TenancyEvaluateContentAdapter adapter=new TenancyEvaluateContentAdapter(context,items.get(position).getImgs());
         holder.mEvaluationImgs.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items != null ? items.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomShapeImageView item_Avatar;
        private TextView item_title, item_content, createTime;
        private RatingBar ratingBar;
        private NoScrollGridView mEvaluationImgs;
        private MyItemClickListener mListener;

        public MyViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            item_Avatar = (CustomShapeImageView) itemView.findViewById(R.id.civ_evaluation_avatar);
            item_title = (TextView) itemView.findViewById(R.id.tv_evaluation_name);
            item_content = (TextView) itemView.findViewById(R.id.tv_evaluation_content);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rb_evaluation_rating);
            createTime = (TextView) itemView.findViewById(R.id.tv_tenancy_created);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rb_evaluation_rating);
            mEvaluationImgs = (NoScrollGridView) itemView.findViewById(R.id.gv_tenancy_evaluation_imgs);
            // The whole row is the click target, and this holder handles the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // getPosition() gives the holder's current position in the layout, not the
                // position captured at bind time.
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
