/*
 * Displays a list of image paths, one ImageView per row, loading each through ImageLoaderUtil with
 * options that fall back to a default picture. The list given to the constructor is both handed to
 * ArrayAdapter and kept as listImgPath. setContent reads the path at the same position through
 * both.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.util.SDCardImageLoader;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RepairDetailPhotoAdapter extends ArrayAdapter<String> {
    public static final String IMAGE_ADD_URL = "image_add_url";
    private Context context;
    private SDCardImageLoader loader;
    private DisplayImageOptions photoOptions;

    private List<String> listImgPath;

    public RepairDetailPhotoAdapter(Context context, List<String> items) {
        super(context, 0, items);
        this.context = context;
        listImgPath = items;
        loader = new SDCardImageLoader(F.mDisplayWidth, F.mDisplayHeight);
        // Uses the default image while loading, for an empty URI and on failure, caches in memory
        // and on disk, and decodes as RGB_565 at two bytes per pixel.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.bg_default_image)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.bg_default_image) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_detail_photo, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the position is passed; the holder looks the path up itself.
        viewHolder.setContent(position);
        return convertView;
    }

    private final class ViewHolder {
        ImageView imageView;

        public ViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.pv_tenancy_photo_img);
        }

        public void setContent(final int position){
            String path = getItem(position);
            // The ImageView's tag holds the path of the item now bound to it, replacing any path
            // from the row's earlier use.
            imageView.setTag(path);

            // photoOptions is passed along with the path, so the fallback images and caching
            // configured in the constructor apply to this load.
            ImageLoaderUtil.display(context, listImgPath.get(position), imageView,photoOptions);
        }
    }
}
