/*
 * Lists the videos of one category, each row showing a cover image, title and summary. getView
 * recycles rows through ViewHolder, and setContent sizes the cover from the screen width before
 * loading it with the shared display options.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetVideoListByCategory;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 分类视频列表适配器
 */
public class VideoHomeCategoryAdapter extends ArrayAdapter<ResultGetVideoListByCategory.Data.Items> {

    private Context context;

    /**
     * The default banner image stands in while loading, for empty URLs and on failure. Covers are
     * cached in memory and on disk and decoded as RGB_565 to halve memory per pixel.
     */
    private DisplayImageOptions options;


    public VideoHomeCategoryAdapter(Context context, List<ResultGetVideoListByCategory.Data.Items> data) {
        // Resource id 0 is passed because getView inflates item_video_home itself.
        super(context, 0,
              data);
        this.context = context;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_banner_default)
                .showImageForEmptyUri(R.mipmap.ic_banner_default)
                .showImageOnFail(R.mipmap.ic_banner_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_video_home,
                             null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setContent(getItem(position));
        return convertView;
    }


    private final class ViewHolder {
        ImageView img;
        TextView title;
        TextView tv_content;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.imageView1);
            title = (TextView) view.findViewById(R.id.title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }


        public void setContent(final ResultGetVideoListByCategory.Data.Items item) {


            // New LinearLayout parameters are built on every bind, which fits only if the cover's
            // parent in item_video_home is a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Dividing before multiplying gives just under half the screen width, and the height
            // keeps a 16:9 ratio. Example: a width of 1080 gives 1080 / 21 = 51, times 10 = 510,
            // and 510 * 9 / 16 = 286 after integer truncation.
            int w = F.mDisplayWidth / 21 * 10;
            int h = w * 9 / 16;
            params.height = h;
            params.width = w;
            img.setLayoutParams(params);

            title.setText(item.getTitle());
            tv_content.setText(item.getSummary());

            ImageLoaderUtil.display(context,
                                    item.getCoverImg(),
                                    img,
                                    options);

        }

    }


}
