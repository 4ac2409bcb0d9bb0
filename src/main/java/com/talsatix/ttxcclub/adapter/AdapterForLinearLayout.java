/*
 * Binds category items to list rows that come in two layouts: items with post type 2 get a wide
 * cover row, and all others get a smaller thumbnail row. getItemViewType and getView apply the
 * same post-type test, so the list only hands back a recycled row built for the matching layout.
 * Each new row stores a ViewHolder as its tag. On every bind, setContent sizes the cover from
 * F.mDisplayWidth, fills the text fields, and starts loading the cover image with the shared
 * display options.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetAfterListByCategory;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AdapterForLinearLayout extends ArrayAdapter<ResultGetAfterListByCategory.Data.Items> {
    /**
     * Built once and shared by all rows. The default banner image shows while loading, for an
     * empty URI and on failure, and bitmaps are decoded as RGB_565 and cached in memory and on
     * disc.
     */
    private DisplayImageOptions options;
    private Context context;

    public AdapterForLinearLayout(Context context, List<ResultGetAfterListByCategory.Data.Items> objects) {
        super(context, 0, objects);
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_banner_default)
                .showImageForEmptyUri(R.mipmap.ic_banner_default)
                .showImageOnFail(R.mipmap.ic_banner_default)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, 0 and 1, matching the values getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Post type 2 maps to 1 and anything else to 0. This must stay in step with the layout
        // picked in getView, or a recycled row of the wrong layout could be reused.
        return getItem(position).getPostType() == 2 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResultGetAfterListByCategory.Data.Items items = getItem(position);
        ViewHolder holder = null;  //ViewTag
        if (convertView == null) {
            //新建一个布局View
            if (items.getPostType() == 2) {
                // Inflated with no parent, so the list supplies the row's layout parameters and
                // any set on the XML root are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_after_type2, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_after_type1, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always comes from the same view type, so its tag is already a
            // ViewHolder for this layout.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(items);
        return convertView;
    }

    private final class ViewHolder {

        TextView title;
        ImageView img;
        TextView tv_count;
        TextView tv_duration;

        TextView tv_publish;

        public ViewHolder(View itemView) {
            img = (ImageView) itemView.findViewById(R.id.imageView1);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_publish = (TextView) itemView.findViewById(R.id.tv_publish);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);

        }

        public void setContent(ResultGetAfterListByCategory.Data.Items items) {
            int windowDisplayWidth = F.mDisplayWidth;
            if (items.getPostType() == 2) {
                // The LayoutParams subclass has to match the image's parent in the type 2 layout,
                // just as the other branch uses LinearLayout.LayoutParams for its layout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Rounds the width down to a multiple of 12 and makes the image half as tall. For
                // example, 1000 px gives 996 wide by 498 high.
                windowDisplayWidth = windowDisplayWidth / 12 * 12;
                layoutParams.height = windowDisplayWidth * 8 / 16;
                layoutParams.width = windowDisplayWidth;
                img.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The thumbnail is two sevenths of the screen wide at a 10:7 ratio, with integer
                // division at each step. For example, 1080 px gives 1080 / 7 = 154, times 2 = 308
                // wide, and 308 * 7 / 10 = 215 high.
                windowDisplayWidth = windowDisplayWidth / 7 * 2;
                layoutParams.height = windowDisplayWidth * 7 / 10;
                layoutParams.width = windowDisplayWidth;
                img.setLayoutParams(layoutParams);
            }
            // Appending an empty string turns the value into text, because an int passed straight
            // to setText would be read as a string resource id.
            tv_duration.setText(items.getDuration()+"");
            title.setText(items.getTitle());
            String time = TimeUtil.getTimeByFormat(items.getPublishAt(), TimeUtil.DATE_FORMAT_YMD_);
            tv_publish.setText(time);
            tv_count.setText(items.getVisitCount() + "");
            ImageLoaderUtil.display(context, items.getCoverImg(), img, options);

        }
    }

}
