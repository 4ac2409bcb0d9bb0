/*
 * Supplies the image cells for one comment's photo grid, loading each entry's url into an
 * ImageView with a default goods image as placeholder. TenancyEvaluateAdapter creates one of these
 * for each bound comment and hands it that comment's imgs list. getView reuses cells through a
 * ViewHolder stored in the cell's tag, and ViewHolder.setContent starts the image load.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 点评单个内容图片列表数据
 */
public class TenancyEvaluateContentAdapter extends
		ArrayAdapter<ResultTenancyEvaluationList.Data.Comments.Imgs> {
	
	private Context context;
    private DisplayImageOptions options;
	public TenancyEvaluateContentAdapter(Context context,
			List<ResultTenancyEvaluationList.Data.Comments.Imgs> objects) {
		super(context, 0, objects);
		this.context = context;
		// The same default_goods image stands in while loading, for an empty URI and after a
		// failure; RGB_565 halves memory per pixel compared with ARGB_8888, and results are cached
		// in memory and on disk.
		options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        ViewHolder mHolder;
        // Inflation and the view lookup happen only when no recycled cell is offered.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_tenancy_evaluation_content, null);
        	mHolder = new ViewHolder(convertView);
        	convertView.setTag(mHolder);
        } else {
        	mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.setContent(getItem(position));
        
        mHolder.mEvaluationPhoto.setTag(position);

        return convertView;
    }
	
	private final class ViewHolder {

    	ImageView mEvaluationPhoto;//点评的图片

        public ViewHolder(View itemView){
        	mEvaluationPhoto = (ImageView) itemView.findViewById(R.id.iv_evaluation_photo_img);
        }

        public void setContent(ResultTenancyEvaluationList.Data.Comments.Imgs item) {
            
            ImageLoaderUtil.display(context, item.url, mEvaluationPhoto, options);
        }
    }
}
