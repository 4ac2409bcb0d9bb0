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

public class AfterItemCategoryAdapter extends ArrayAdapter<ResultGetAfterListByCategory.Data.Items> {
    private Context context;
    /**
     * One set of display options for every row: the default banner image is used as the loading,
     * empty-URI and failure image, and bitmaps are RGB_565 and cached in memory and on disc.
     */
    private DisplayImageOptions options;

    public AfterItemCategoryAdapter(Context context,List<ResultGetAfterListByCategory.Data.Items> objects) {
        super(context,0, objects);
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
        // Must equal the number of distinct values getItemViewType can return, here 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Post type 2 becomes view type 1 and every other value becomes 0, the same split getView
        // uses when inflating.
        return getItem(position).getPostType() == 2 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResultGetAfterListByCategory.Data.Items items = getItem(position);
        ViewHolder holder = null;  //ViewTag
        if (convertView == null) {
            //新建一个布局View
            if (items.getPostType() == 2){
                // No parent is passed, so the list gives the row its layout parameters rather than
                // the XML root.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_after_type2, null);
            }else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_after_type1, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Reuse is only offered within a view type, so this cast always finds the holder made
            // for this layout.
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

        public ViewHolder(View itemView){
            img = (ImageView) itemView.findViewById(R.id.imageView1);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_publish = (TextView) itemView.findViewById(R.id.tv_publish);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
        }

        public void setContent(ResultGetAfterListByCategory.Data.Items items){
            int windowDisplayWidth = F.mDisplayWidth;
            if (items.getPostType()==2){
                // The params class must match the image's parent in the type 2 layout, and the
                // else branch uses LinearLayout.LayoutParams for its own layout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Rounds the width down to a multiple of 12, and the height is half of it. For
                // example, 1000 px gives 996 by 498, and 1080 stays 1080 by 540.
                windowDisplayWidth = windowDisplayWidth / 12 * 12;
                layoutParams.height = windowDisplayWidth * 8 / 16;
                layoutParams.width = windowDisplayWidth;
                img.setLayoutParams(layoutParams);
            }else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Two sevenths of the screen width at a 10:7 ratio, with integer division at each
                // step. For example, 1080 px gives 154 * 2 = 308 wide and 308 * 7 / 10 = 215 high.
                windowDisplayWidth = windowDisplayWidth / 7 * 2;
                layoutParams.height = windowDisplayWidth * 7/10;
                layoutParams.width = windowDisplayWidth;
                img.setLayoutParams(layoutParams);
            }
            // Concatenation turns the number into text, since setText with an int would look up a
            // string resource.
            tv_duration.setText(items.getDuration()+"");
            title.setText(items.getTitle());
            String time = TimeUtil.getTimeByFormat(items.getPublishAt(), TimeUtil.DATE_FORMAT_YMD);
            tv_publish.setText(time);
            tv_count.setText(items.getVisitCount()+"");
            ImageLoaderUtil.display(context,items.getCoverImg(), img,options);
        }
    }

}
