/*
 * Shows a topic's photos as square, centre-cropped thumbnail cells, each a PhotoView, sized so
 * three fit across the screen.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Photo;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 话题配图适配器
 */
public class TopicPhotoAdapter extends ArrayAdapter<Photo>{

    private Context context;
    private DisplayImageOptions options;

    public TopicPhotoAdapter(Context context, List<Photo> photos){
        super(context,0,photos);
        this.context=context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new PhotoView is made for every call and convertView is never reused, so each grid
        // child is a PhotoView that the topic adapter's onItemClick can cast.
        PhotoView img_photo = new PhotoView(context);
        // Side length is (screen width − x60 − y20) / 3; for example, if these come to 1080, 60
        // and 20 px, the result is 1000 / 3 = 333 px.
        int size=(F.mDisplayWidth-context.getResources().getDimensionPixelSize(R.dimen.x60)-context.getResources().getDimensionPixelSize(R.dimen.y20))/3;
        img_photo.setLayoutParams(new AbsListView.LayoutParams(size,size));
        img_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.display(context, getItem(position).getThumbnail(), img_photo, options);
        img_photo.disenable();

        return img_photo;
    }
}
