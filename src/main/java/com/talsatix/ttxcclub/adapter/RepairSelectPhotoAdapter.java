/*
 * Drives the photo-picking grid: each image path string in the list fills one cell, and
 * ImageLoaderUtil loads it with a default image used for loading, empty and failed states. getView
 * binds a recycled or newly inflated cell through its ViewHolder and tags the delete icon with the
 * row position. The adapter itself handles delete taps, and an inner listener handles picture
 * taps. Both send the position to the OnSelectPhotoActionListener registered by the caller.
 * ArrayAdapter shares listImgPath, so edits to that list followed by notifyDataSetChanged show up
 * in the grid.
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

/**
 * 选择照片gridview适配
 */
public class RepairSelectPhotoAdapter extends ArrayAdapter<String> implements View.OnClickListener {

    public static final String IMAGE_ADD_URL = "image_add_url";

    private SDCardImageLoader loader;
    private Context context;
    private List<String> listImgPath;
    private OnSelectPhotoActionListener listener;

    private DisplayImageOptions photoOptions;

    public RepairSelectPhotoAdapter(Context context, List<String> listImgPath) {
        super(context, 0, listImgPath);
        this.context = context;
        this.listImgPath = listImgPath;
        loader = new SDCardImageLoader(F.mDisplayWidth, F.mDisplayHeight);

        // All three placeholder states share one image. Memory and disc caching let a photo that
        // scrolls back into view be shown again without decoding it a second time. RGB_565 drops
        // the alpha channel to halve memory per pixel.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated only when none can be recycled. A recycled cell brings its
        // ViewHolder back through getTag, so the findViewById lookups run once per cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_select_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding happens on every call, and the tag of the delete button is replaced too.
        // Without this, a recycled cell would report the position it held before.
        holder.setContent(position);
        // 为按钮绑定监听器
        holder.btnDelete.setTag(position);
        holder.btnDelete.setOnClickListener(this);

        return convertView;
    }

    private final class ViewHolder {
        ImageView imageView;
        ImageView btnDelete;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.pv_tenancy_photo_img);
            btnDelete = (ImageView) view.findViewById(R.id.iv_tenancy_photo_btn_delete);
        }

        public void setContent(final int position) {
            // filePath and listImgPath.get(position) are the same element of the shared list. The
            // tag records which path this image view was last asked to show.
            String filePath = getItem(position);
            imageView.setTag(filePath);
            ImageLoaderUtil.display(context , listImgPath.get(position) , imageView, photoOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time. Because the click listener is
                    // replaced on each bind, a recycled cell always reports its current row.
                    listener.onSelectPhotoZoomIn(position);
                }
            });
        }
    }

    public interface OnSelectPhotoActionListener {
        public void onSelectPhotoDelete(int position);

        public void onSelectPhotoZoomIn(int position);
    }

    public void setOnSelectPhotoActionListener(OnSelectPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer tag written in getView. The switch reacts only to the delete icon, and
        // nothing is sent while no listener is registered.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.iv_tenancy_photo_btn_delete:
                if (listener != null) {
                    listener.onSelectPhotoDelete(position);
                }
                break;
        }
    }
}
