/*
 * Shows image paths as a grid of selectable photos and keeps the chosen paths in
 * mListSelectedImages, up to mMaxNumber. Rows are cached per position in lmap instead of being
 * recycled, so each position keeps its own view and holder until the cache is cleared. Each holder
 * loads its image from storage and sets a click handler that toggles the path in the selection
 * list, updates the flag icon and tint, and reports to the ImageSelectListener. clearSelectionList
 * resets both the cache and the selection.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.util.SDCardImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片的适配器
 */
public class PhotoSelectAdapter extends ArrayAdapter<String> {
    private SDCardImageLoader loader;
    /**
     * Stays 0 until setMaxNumber is called. With 0, the size check in the click handler reports
     * the maximum on the first tap, so no image can be selected.
     */
    private int mMaxNumber;
    private Context context;
    private ArrayList<String> mListSelectedImages = new ArrayList<>();
    private ImageSelectListener mImageSelectListener;
    /**
     * Maps a position to the row built for it. getView ignores convertView and returns this cached
     * view when one exists.
     */
    private Map<Integer, View> lmap = new HashMap<>();

    public PhotoSelectAdapter(Context context, List<String> datas) {
        super(context, 0, datas);
        this.context = context;
        loader = new SDCardImageLoader(F.mDisplayWidth, F.mDisplayHeight);
    }

    public void setMaxNumber(int maxNumber) {
        mMaxNumber = maxNumber;
    }

    public void setImageSelectListener(ImageSelectListener selectListener) {
        mImageSelectListener = selectListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View v = null;
        if (lmap.get(position) == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_photo_select, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
            lmap.put(position, v);
        } else {
            v = lmap.get(position);
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.setContent(position);
        return v;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change the selection.
     */
    public ArrayList<String> getSelectedImages() {
        return mListSelectedImages;
    }

    private final class ViewHolder {

        ImageView imgPhoto;
        ImageView imgSelectorFlag;

        public ViewHolder(View convertView) {
            imgPhoto = (ImageView) convertView
                    .findViewById(R.id.item_photo_select_img);
            imgSelectorFlag = (ImageView) convertView
                    .findViewById(R.id.item_photo_select_flag);
        }

        public void setContent(int position) {
            final String imagePath = getItem(position);
            imgSelectorFlag.setColorFilter(null);
            imgPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap does nothing, not even toggling the selection.
                    if (mImageSelectListener == null) {
                        return;
                    }
                    if (mListSelectedImages.contains(imagePath)) {
                        mListSelectedImages.remove(imagePath);
                        imgSelectorFlag
                                .setImageResource(R.mipmap.ic_picture_unselected);
                        imgPhoto.setColorFilter(null);
                        mImageSelectListener.onImageSelected(false);
                    } else {
                        // Adding is refused once the list already holds mMaxNumber paths. For
                        // example, with a maximum of 9 and 9 chosen, the tenth tap only calls
                        // onImageNumMax.
                        if (mListSelectedImages.size() >= mMaxNumber) {
                            mImageSelectListener.onImageNumMax();
                            return;
                        }
                        mListSelectedImages.add(imagePath);
                        imgSelectorFlag
                                .setImageResource(R.mipmap.ic_picture_selected);
                        imgPhoto.setColorFilter(Color.parseColor("#77000000"));
                        mImageSelectListener.onImageSelected(true);
                    }
                }
            });
            // Redraws the selected look for a path that is already in the list when the row is
            // bound again.
            if (mListSelectedImages.contains(imagePath)) {
                imgSelectorFlag.setImageResource(R.mipmap.ic_picture_selected);
                imgPhoto.setColorFilter(Color.parseColor("#77000000"));
            }
            imgPhoto.setTag(imagePath);
            loader.loadImage(4, imagePath, imgPhoto);
        }
    }

    public interface ImageSelectListener {

        void onImageNumMax();

        void onImageSelected(boolean isSelected);
    }

    public void clearSelectionList() {
        // Dropping the cached rows makes getView inflate fresh ones, so no selected look survives
        // from before the clear.
        lmap.clear();
        mListSelectedImages.clear();
    }
}
