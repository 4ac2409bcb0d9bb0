/*
 * Displays evaluation comments, one per row, with the commenter's avatar, name, text, score,
 * creation time and a grid of attached images. Each grid is tagged with its row position. A tap on
 * an image goes to onItemClick, which reads the comment position back from the grid and collects
 * every cell's PhotoView info into a map keyed by cell index. It then passes the images, the
 * tapped index and the map to the hosting context when that context implements IBrowseImages. With
 * any other context the taps do nothing.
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

public class CommonEvaluateAdapter extends ArrayAdapter<ResultTenancyEvaluationList.Data.Comments> implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private DisplayImageOptions options;
    /**
     * Written on each getView call with the comment being bound, so it reflects only the most
     * recent bind.
     */
    private ResultTenancyEvaluationList.Data.Comments item;
    private IBrowseImages iBrowsePhotos;

    public CommonEvaluateAdapter(Context context, List<ResultTenancyEvaluationList.Data.Comments> data) {
        super(context, 0, data);
        this.context = context;
        // Left null when the context does not implement IBrowseImages, which turns image taps into
        // no-ops.
        if (context instanceof IBrowseImages) {
            iBrowsePhotos = (IBrowseImages) context;
        }
        // The avatar shows this head placeholder while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.bg_default_head)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.bg_default_head)//设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tenancy_evaluation, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = getItem(position);
        holder.setContent(item);
        // Retagging on every bind keeps a recycled grid pointing at the comment it now shows, and
        // onItemClick depends on that tag.
        holder.mEvaluationImgs.setTag(position);
        holder.mEvaluationImgs.setOnItemClickListener(this);
        return convertView;
    }


    private final class ViewHolder {

        private CustomShapeImageView item_Avatar;
        private TextView item_title, item_content, createTime;
        private RatingBar ratingBar;
        private NoScrollGridView mEvaluationImgs;


        public ViewHolder(View convertView) {
            item_Avatar = (CustomShapeImageView) convertView.findViewById(R.id.civ_evaluation_avatar);
            item_title = (TextView) convertView.findViewById(R.id.tv_evaluation_name);
            item_content = (TextView) convertView.findViewById(R.id.tv_evaluation_content);
            ratingBar = (RatingBar) convertView.findViewById(R.id.rb_evaluation_rating);
            createTime = (TextView) convertView.findViewById(R.id.tv_tenancy_created);
            ratingBar = (RatingBar) convertView.findViewById(R.id.rb_evaluation_rating);
            mEvaluationImgs = (NoScrollGridView) convertView.findViewById(R.id.gv_tenancy_evaluation_imgs);
        }


        public void setContent(ResultTenancyEvaluationList.Data.Comments item) {
            // Requires getUser() and getImgs() to be non-null for every comment.
            ImageLoaderUtil.display(context, item.getUser().getAvatar(), item_Avatar, options);
            item_title.setText(item.getUser().name);
            item_content.setText(item.getContent());
            ratingBar.setRating(item.getScore());
            createTime.setText(item.getCreated());
            // An empty image list sets the grid to GONE so it takes no space. A new
            // CommonImgAdapter is built on every bind, so a recycled grid never keeps the previous
            // comment's images.
            mEvaluationImgs.setVisibility(item.getImgs().size() > 0 ? View.VISIBLE : View.GONE);
            mEvaluationImgs.setAdapter(new CommonImgAdapter(context, item.getImgs()));
        }

    }


    @Override
    public void onClick(View v) {


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The parent is the image grid, whose tag holds the comment's row position.
        int itemPosition = (int) parent.getTag();

        Map<Integer, Info> map = null;

        map = new HashMap<>();

        // This assumes every index below getCount has a PhotoView child at the same index, which
        // CommonImgAdapter supplies for each cell. For example, three images give keys 0, 1 and 2,
        // each mapped to that cell's Info.
        for (int i = 0; i < parent.getCount(); i++) {
            PhotoView photoView = (PhotoView) parent.getChildAt(i);
            Info info = photoView.getInfo();
            map.put(i, info);
        }

        if (iBrowsePhotos != null) {
            iBrowsePhotos.browsePhotos(getItem(itemPosition).getImgs(), position,map);
        }

    }

}
