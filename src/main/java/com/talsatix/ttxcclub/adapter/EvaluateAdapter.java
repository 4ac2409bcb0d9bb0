/*
 * Binds comments to list rows, each showing the commenter's avatar and name, a star rating, the
 * text, the creation time and a grid of attached images that is hidden when there are none. Every
 * bind tags the row's views with the row index and makes this adapter the image grid's click
 * listener. An image click reads the row index back from the grid's tag, records each grid child's
 * PhotoView info by index, and passes the row's images, the clicked index and that info to the
 * hosting context through IBrowseImages.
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
import com.talsatix.ttxcclub.util.IBrowseImages;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租赁物评论适配器
 */
public class EvaluateAdapter extends ArrayAdapter<ResultTenancyEvaluationList.Data.Comments> implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    /**
     * Last item bound by getView, shared by all rows and overwritten on each bind.
     */
    private ResultTenancyEvaluationList.Data.Comments item;
    private DisplayImageOptions options;
    /**
     * Set only when the context passed in implements IBrowseImages; onItemClick calls it on every
     * image click.
     */
    private IBrowseImages iBrowsePhotos;

    public EvaluateAdapter(Context context, List<ResultTenancyEvaluationList.Data.Comments> objects) {
        // Resource ID 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default view.
        super(context, 0, objects);
        this.context = context;
        if(context instanceof IBrowseImages) {
            this.iBrowsePhotos = (IBrowseImages) context;
        }
        // One default head image covers loading, an empty URI and failure; avatars are cached in
        // memory and on disk, and RGB_565 uses 2 bytes per pixel with no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tenancy_evaluation, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = this.getItem(position);
        holder.setContent(item);

        // Of these tags, onItemClick reads back the grid's to find which comment's images were
        // clicked.
        holder.mEvaluationAvatar.setTag(position);
        holder.mEvaluationName.setTag(position);
        holder.mEvaluationScore.setTag(position);
        holder.mEvaluationContent.setTag(position);
        holder.mEvaluationCreated.setTag(position);
        holder.mEvaluationImgs.setTag(position);

        holder.mEvaluationImgs.setOnItemClickListener(this);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is one row's image grid, so its tag is that row's index set during binding.
        int p = (int) parent.getTag();
        Map<Integer, Info> locationInfo = new HashMap<Integer, Info>();
        locationInfo.clear();
        // Each child is cast to PhotoView, so the grid's items must be PhotoViews; child i is
        // stored under key i.
        for (int i = 0; i < parent.getCount(); i++) {
            PhotoView photo_imgs = (PhotoView) parent.getChildAt(i);
            locationInfo.put(i, photo_imgs.getInfo());
        }
        // For example, tapping the second image of row 3 passes row 3's image list, index 1 and
        // the info of every image in that grid.
        iBrowsePhotos.browsePhotos(getItem(p).getImgs(), position, locationInfo);
    }

    @Override
    public void onClick(View v) {
    }

    private final class ViewHolder {
        CustomShapeImageView mEvaluationAvatar;
        TextView mEvaluationName;
        RatingBar mEvaluationScore;
        TextView mEvaluationContent;
        TextView mEvaluationCreated;
        NoScrollGridView mEvaluationImgs;

        public ViewHolder(View view) {
            mEvaluationName = (TextView) view.findViewById(R.id.tv_evaluation_name);
            mEvaluationAvatar = (CustomShapeImageView) view.findViewById(R.id.civ_evaluation_avatar);
            mEvaluationScore = (RatingBar) view.findViewById(R.id.rb_evaluation_rating);
            mEvaluationContent = (TextView) view.findViewById(R.id.tv_evaluation_content);
            mEvaluationCreated = (TextView) view.findViewById(R.id.tv_tenancy_created);
            mEvaluationImgs = (NoScrollGridView) view.findViewById(R.id.gv_tenancy_evaluation_imgs);
        }

        public void setContent(ResultTenancyEvaluationList.Data.Comments e) {
            
            ImageLoaderUtil.display(context, e.user.avatar, mEvaluationAvatar, options);

            mEvaluationName.setText(e.user.name);
            mEvaluationScore.setRating(e.score);
            mEvaluationContent.setText(e.content);
            mEvaluationCreated.setText(e.created);
            // The grid is hidden for an empty list yet still gets a new adapter, so a recycled row
            // never shows another comment's images.
            mEvaluationImgs.setVisibility(e.getImgs().size()>0?View.VISIBLE:View.GONE);
            mEvaluationImgs.setAdapter(new CommonImgAdapter(context, e.getImgs()));
        }
    }
}
