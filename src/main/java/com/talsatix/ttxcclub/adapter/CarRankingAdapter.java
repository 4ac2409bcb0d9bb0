/*
 * Feeds an AdapterView with a car sales ranking. Each row shows a 1-based rank, the car's name,
 * its price range, a sales figure, the source of that figure and a cover image. getView reuses
 * recycled rows by keeping a ViewHolder in the row's tag, and setContent fills that holder from
 * getItem. The image options field belongs to the adapter, but each new ViewHolder builds and
 * stores it, so all holders use the most recently built instance.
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
import com.talsatix.ttxcclub.result.ResultGetCarRankingList;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CarRankingAdapter extends BaseAdapter implements View.OnClickListener {

    private boolean isRecruit;
    private List<ResultGetCarRankingList.Data.Items> newsList;
    private Context context;
    private DisplayImageOptions options;

    public CarRankingAdapter(Context context, List<ResultGetCarRankingList.Data.Items> newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Any view routed here must carry an Integer tag, otherwise the cast throws.
        int position = (Integer) view.getTag();

        switch (view.getId()) {

        }
    }

    @Override
    public int getCount() {
        if (newsList != null)
            return newsList.size();
        return 0;
    }

    @Override
    public ResultGetCarRankingList.Data.Items getItem(int position) {
        // Returns null for a null list; getCount is then 0, so getView is not asked for a row.
        if (newsList != null)
            return newsList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_sales_ranking, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position), position);

        return convertView;
    }

    private final class ViewHolder {
        TextView tv_position;
        ImageView id_img_car;
        TextView id_tv_name;
        TextView tv_price;
        TextView tv_sales_count;
        TextView tv_auto_from;

        public ViewHolder(View view) {
            init();
            id_img_car = (ImageView) view.findViewById(R.id.id_img_car);
            tv_position = (TextView) view.findViewById(R.id.tv_position);
            id_tv_name = (TextView) view.findViewById(R.id.id_tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_sales_count = (TextView) view.findViewById(R.id.tv_sales_count);
            tv_auto_from = (TextView) view.findViewById(R.id.tv_auto_from);
        }

        /**
         * Assigns the adapter-level options, so image loading uses whichever options the latest
         * holder built.
         */
        private void init() {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_banner_default)
                    .showImageForEmptyUri(R.mipmap.ic_banner_default)
                    .showImageOnFail(R.mipmap.ic_banner_default)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        public void setContent(ResultGetCarRankingList.Data.Items item, int postion) {
            // Positions start at 0, so position 0 shows rank "1"; + evaluates left to right, so
            // the number is summed before it becomes a string.
            tv_position.setText(postion + 1 + "");
            id_tv_name.setText(item.getAutoName());
            tv_price.setText(item.getPriceRange());
            tv_sales_count.setText(item.getSalesAmount());
            tv_auto_from.setText(item.getSalesAmountFrom());
            // The cover falls back to the default banner mipmap while loading, for an empty URI
            // and on failure.
            ImageLoaderUtil.display(context, item.getCoverImg(), id_img_car, options);
        }
    }
}
