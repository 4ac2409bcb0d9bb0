/*
 * Shows each Photo as a square grid cell made of its thumbnail plus a status overlay. The
 * constructor fixes one set of image options. Then getView builds a fresh cell for each position.
 * It sizes a PhotoView to a third of the width left over after two dimension insets and loads it
 * through ImageLoaderUtil. It then places the view in the inflated item layout and shows either a
 * play icon or two review icons, depending on the photo's audit status.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Photo;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TopicVideoAdapter extends ArrayAdapter<Photo>{

    private Context mContext;
    /**
     * Shared by every getView call. The default background image stands in while loading, for an
     * empty URI and on failure. Images are cached in memory and on disk and decoded as RGB_565, at
     * two bytes per pixel.
     */
    private DisplayImageOptions options;

    public TopicVideoAdapter(Context context, List<Photo> list) {
        super(context, 0, list);
        this.mContext = context;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoView PhotoView = new PhotoView(mContext);
        // The width is F.mDisplayWidth minus the x60 and y20 dimensions, divided by three with
        // integer division. For example, 1080 minus 60 px and 20 px gives 1000 / 3 = 333 px.
        int width = (F.mDisplayWidth - mContext.getResources().getDimensionPixelSize(R.dimen.x60) - mContext.getResources().getDimensionPixelSize(R.dimen.y20)) / 3;
        int height = width;
        PhotoView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        PhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoaderUtil.display(mContext, getItem(position).getThumbnail(), PhotoView, options);
        PhotoView.disenable();

        // A new layout is inflated on every call and convertView is not reused. The cell gets the
        // same square size as the image it holds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_video, null);
        view.setLayoutParams(new AbsListView.LayoutParams(width, height));
        RelativeLayout layout_container = (RelativeLayout) view.findViewById(R.id.layout_container);
        layout_container.addView(PhotoView);
        ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);
        ImageView iv_examine = (ImageView) view.findViewById(R.id.iv_examine);
        ImageView iv_examine_text = (ImageView) view.findViewById(R.id.iv_examine_text);

        iv_play.setVisibility(View.GONE);
        iv_examine.setVisibility(View.GONE);
        iv_examine_text.setVisibility(View.GONE);
        // An audit status of exactly 1 shows only the play icon. Any other value hides it and
        // shows both review icons.
        if (getItem(position).getAuditStatus() == 1) {
            iv_play.setVisibility(View.VISIBLE);
            iv_examine.setVisibility(View.GONE);
            iv_examine_text.setVisibility(View.GONE);
        } else {
            iv_play.setVisibility(View.GONE);
            iv_examine.setVisibility(View.VISIBLE);
            iv_examine_text.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
