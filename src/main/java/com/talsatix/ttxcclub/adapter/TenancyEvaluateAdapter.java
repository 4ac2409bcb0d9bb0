/*
 * Binds each comment record to a row showing the reviewer's avatar, name, star score, text,
 * creation time and a nested grid of photos. getView reuses rows through a ViewHolder kept in the
 * row's tag, and ViewHolder.setContent fills that holder from the item at the requested position.
 * Each bind builds a fresh TenancyEvaluateContentAdapter for the photo grid. Photo taps in the
 * grid go to the OnEvaluatePhotoListener registered through setOnSelectPhotoActionListener,
 * carrying both the comment's row position and the photo's index inside its grid.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 点评列表数据
 */
public class TenancyEvaluateAdapter extends ArrayAdapter<ResultTenancyEvaluationList.Data.Comments> {

	private Context context;
    private DisplayImageOptions options;//头像加载
    
    public TenancyEvaluateAdapter(Context context,
    		List<ResultTenancyEvaluationList.Data.Comments> objects) {
        // Resource 0 is passed because getView inflates its own layout and never lets ArrayAdapter
        // build the row.
        super(context, 0, objects);
        this.context = context;
        // Shared by every row: the default head image stands in while loading, for an empty URI
        // and after a failed load, and bitmaps are decoded as RGB_565 (two bytes per pixel) with
        // memory and disk caching.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
	
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
        ViewHolder mHolder;
        // A null convertView means no recycled row is available; otherwise the holder created with
        // that row is read back from its tag, so findViewById runs once per row.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_tenancy_evaluation, null);
        	mHolder = new ViewHolder(convertView);
        	convertView.setTag(mHolder);
        } else {
        	mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.setContent(getItem(position));
        
        mHolder.mEvaluationAvatar.setTag(position);
        mHolder.mEvaluationName.setTag(position);
        mHolder.mEvaluationScore.setTag(position);
        mHolder.mEvaluationContent.setTag(position);
        mHolder.mEvaluationImgs.setTag(position);
        // The listener is replaced on every bind so that a recycled row's grid reports the
        // position it now shows, not the one it was created for; e.g. a row rebound from position
        // 2 to 7 reports 7.
        mHolder.mEvaluationImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int photoPosition,
					long arg3) {
				// Taps are dropped silently until a listener is registered.
				if (listener!= null){
					listener.onEvaluatePhotoZoomIn(position, photoPosition);
				}
			}
        	
        });
        mHolder.mEvaluationCreated.setTag(position);

        return convertView;
    }

    private final class ViewHolder {

    	TextView mEvaluationName;//用户信息
        CustomShapeImageView mEvaluationAvatar;
        RatingBar mEvaluationScore;//评分
        TextView mEvaluationContent;//点评内容
        NoScrollGridView mEvaluationImgs;
        TextView mEvaluationCreated;

        public ViewHolder(View itemView){
            mEvaluationName = (TextView) itemView.findViewById(R.id.tv_evaluation_name);
            mEvaluationAvatar = (CustomShapeImageView) itemView.findViewById(R.id.civ_evaluation_avatar);
            mEvaluationScore = (RatingBar) itemView.findViewById(R.id.rb_evaluation_rating);
            mEvaluationContent = (TextView) itemView.findViewById(R.id.tv_evaluation_content);
            mEvaluationCreated = (TextView) itemView.findViewById(R.id.tv_tenancy_created);
            mEvaluationImgs = (NoScrollGridView) itemView.findViewById(R.id.gv_tenancy_evaluation_imgs);
        }

        /**
         * item.user must be non-null, since its avatar and name are read directly.
         */
        public void setContent(ResultTenancyEvaluationList.Data.Comments item) {
           
            ImageLoaderUtil.display(context, item.user.avatar, mEvaluationAvatar, options);
            mEvaluationName.setText(item.user.name);
            mEvaluationScore.setRating(item.score);
            mEvaluationContent.setText(item.content);
            mEvaluationCreated.setText(item.created);
            
            // A new grid adapter is built on each bind, so the grid always reflects this comment's
            // imgs list even when the row is recycled.
            TenancyEvaluateContentAdapter summaryAdapter = new TenancyEvaluateContentAdapter(
					context, item.imgs);// 内容图片
			mEvaluationImgs.setAdapter(summaryAdapter);
        }
    }
    
    public void setOnSelectPhotoActionListener(OnEvaluatePhotoListener listener){
    	this.listener = listener;
    }
    
    private OnEvaluatePhotoListener listener;
    /**
     * groupPosition is the comment's row in this adapter and photoPosition the image's index
     * within that comment's grid.
     */
    public interface OnEvaluatePhotoListener{
    	void onEvaluatePhotoZoomIn(int groupPosition, int photoPosition);//评论图片
    }
}
