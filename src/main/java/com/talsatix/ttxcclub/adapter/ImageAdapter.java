/*
 * Shows in-memory bitmaps as centre-cropped image cells, 85 by 85 pixels with 8 pixels of padding,
 * and reuses a recycled ImageView when the widget passes one in. Callers can read or swap the
 * bitmap list through the accessors, and getCount and getView index that list directly.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<Bitmap> images = new ArrayList<Bitmap>();

    public ImageAdapter(Context context) {
        mContext = context;
    }

    public List<Bitmap> getImages() {
        return images;
    }

    /**
     * The list must not be null, because getCount calls size() on it without a check.
     */
    public void setImages(List<Bitmap> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView i;

        if (convertView == null) {
            i = new ImageView(mContext);
            // These sizes are raw pixels, not dp, so a cell's physical size changes with screen
            // density.
            i.setLayoutParams(new AbsListView.LayoutParams(85, 85));
            i.setScaleType(ImageView.ScaleType.CENTER_CROP);
            i.setPadding(8, 8, 8, 8);
        } else {
            i = (ImageView) convertView;
        }

        i.setImageBitmap(images.get(position));
        return i;
    }
}
