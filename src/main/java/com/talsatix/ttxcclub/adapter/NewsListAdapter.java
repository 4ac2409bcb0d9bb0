/*
 * Lists news items, each row showing a truncated title, a publish date and a title image loaded
 * through the image loader. Rows are recycled through a ViewHolder that binds a News on each
 * getView call. The isRecruit flag, fixed at construction, hides the date line in every row.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.News;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class NewsListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<News> newsList;
    private DisplayImageOptions options;
    /**
     * Stays false when the two-argument constructor is used, so the date is shown.
     */
    private boolean isRecruit;

    public NewsListAdapter(Context context, List<News> newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    public NewsListAdapter(Context context, List<News> newsList, boolean isRecruit) {
        this.newsList = newsList;
        this.context = context;
        this.isRecruit = isRecruit;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and holder creation happen only when there is no recycled view; otherwise the
        // holder stored in the tag is reused.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_list, null);
            holder = new ViewHolder(convertView);

            holder.imgAvatar = (CustomShapeImageView)convertView.findViewById(R.id.news_avatar);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.content_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Visibility is set on every bind, because a recycled row keeps whatever visibility it had
        // before.
        if (isRecruit){
            holder.tvCreateTime.setVisibility(View.GONE);
        }else {
            holder.tvCreateTime.setVisibility(View.VISIBLE);
        }
        // The date text is still set when hidden; only its visibility changes.
        holder.setContent(getItem(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        int id = v.getId();
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return newsList != null ? newsList.size() : 0;
    }

    @Override
    public News getItem(int position) {
        // Returns null for a null list, and setContent would then throw on it, but getCount keeps
        // positions from being requested in that case.
        return newsList != null ? newsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions.
        return position;
    }

    private final class ViewHolder {
        CustomShapeImageView imgAvatar;
        TextView tvTitle, tvCreateTime;

        public ViewHolder(View convertView) {
            init();
            tvTitle =(TextView)convertView.findViewById(R.id.content_title);
            tvCreateTime =(TextView)convertView.findViewById(R.id.content_describe);
            imgAvatar=(CustomShapeImageView)convertView.findViewById(R.id.news_avatar);
        }

        /**
         * Runs for each new holder and replaces the adapter-wide options with an equal
         * configuration. options is therefore null until the first row is inflated, and every row
         * uses the same placeholder image for loading, empty and failed states.
         */
        private void init() {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.east_fashion)
                    .showImageForEmptyUri(R.mipmap.east_fashion) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.mipmap.east_fashion)          // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();                                   // 创建配置过得DisplayImageOption对象
        }

        public void setContent(News news) {
            // The title comes from News' truncated form, not the full title.
            tvTitle.setText(news.getTruncatedTitle());
            tvCreateTime.setText(news.getPublishDate());
            // The image loads asynchronously, so a recycled row shows the placeholder until the
            // new image arrives.
            ImageLoaderUtil.display(context, news.getTitleImg(), imgAvatar, options);
        }
    }
}
