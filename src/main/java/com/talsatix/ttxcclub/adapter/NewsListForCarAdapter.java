/*
 * Lists news items in a car-style layout, each row showing a truncated title, a publish date, a
 * title image and a read-count text. Rows are recycled through a ViewHolder that binds the News at
 * each position on every getView call. Image loading shares one options object that each new
 * holder rebuilds.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.News;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 新闻列表Adapter
 */
public class NewsListForCarAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<News> newsList;
    private DisplayImageOptions options;
    private boolean isRecruit;

    public NewsListForCarAdapter(Context context, List<News> newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    public NewsListForCarAdapter(Context context, List<News> newsList, boolean isRecruit) {
        this.newsList = newsList;
        this.context = context;
        this.isRecruit = isRecruit;
    }




    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row and its holder are created only when the list has no view to recycle; later calls
        // reuse the holder stored in the tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_car_list, null);
            holder = new ViewHolder(convertView);

            holder.iv_news = (ImageView) convertView.findViewById(R.id.iv_news);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.content_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Binding runs for new and reused rows alike, so each field reflects the News at this
        // position.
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
        // Returns null when there is no list, which getCount prevents from being requested.
        return newsList != null ? newsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions.
        return position;
    }

    private final class ViewHolder {
        ImageView iv_news;
        TextView viewsNum;
        /**
         * tvCreateTime is bound to the content_describe view and receives the publish date.
         */
        TextView tvTitle, tvCreateTime;

        public ViewHolder(View convertView) {
            init();
            tvTitle =(TextView)convertView.findViewById(R.id.content_title);
            tvCreateTime =(TextView)convertView.findViewById(R.id.content_describe);
            iv_news=(ImageView) convertView.findViewById(R.id.iv_news);
            viewsNum= (TextView) convertView.findViewById(R.id.views_num);
        }

        /**
         * Each new holder replaces the adapter-wide options with an equal configuration. options
         * stays null until the first row is inflated, and the banner default image covers the
         * loading, empty and failed states.
         */
        private void init() {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_banner_default)
                    .showImageForEmptyUri(R.mipmap.ic_banner_default) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.mipmap.ic_banner_default)
                    .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();                                   // 创建配置过得DisplayImageOption对象
        }

        public void setContent(News news) {
            tvTitle.setText(news.getTruncatedTitle());
            tvCreateTime.setText(news.getPublishDate());
            // The image loads asynchronously, so a recycled row shows the placeholder until the
            // new image arrives.
            ImageLoaderUtil.display(context, news.getTitleImg(), iv_news, options);
            // Read-count text is taken as a ready string from News, not formatted here.
            viewsNum.setText(news.getReadCountTxt());
        }
    }
}
