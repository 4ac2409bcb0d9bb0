/*
 * Shows the photos picked for a new topic as rows of thumbnails. An entry equal to IMAGE_ADD_URL
 * is drawn as an add tile instead of an image. getView reuses rows through a ViewHolder tag, binds
 * the content, then tags the delete button and the add tile with the current position and makes
 * the adapter their click handler. onClick turns those clicks into calls on the registered
 * OnSelectPhotoActionListener.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.util.SDCardImageLoader;

import java.util.List;

public class PublishTopicSelectPhotoAdapter extends ArrayAdapter<String> implements View.OnClickListener {

    /**
     * Marker entry: a list item equal to this string is shown as the add-photo tile and is not
     * loaded as an image.
     */
    public static final String IMAGE_ADD_URL = "image_add_url";

    private Context context;

    private SDCardImageLoader loader;

    /**
     * May be null; clicks on the add tile and on delete are then ignored.
     */
    private OnSelectPhotoActionListener listener;

    public PublishTopicSelectPhotoAdapter(Context context, List<String> imgUrl) {
        super(context, 0, imgUrl);
        this.context = context;
        // The loader is sized from the display width and height held in F.
        loader = new SDCardImageLoader(F.mDisplayWidth, F.mDisplayHeight);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder = null;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_select_photo, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.setContent(position);
        // Tags and listeners are reset on every bind because a recycled row may have shown another
        // position. The tag is what onClick reads back as the position.
        holder.btnDelete.setTag(position);
        holder.btnDelete.setOnClickListener(this);
        holder.addImageContainer.setTag(position);
        holder.addImageContainer.setOnClickListener(this);
        return rowView;
    }

    public void setOnSelectPhotoActionListener(OnSelectPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views got an Integer tag in getView, so the unboxing cast holds for every
        // view this listener is attached to.
        int position = (int) v.getTag();
        switch (v.getId()) {
            // The add tile reports no position; only the delete button passes one.
            case R.id.item_select_photo_add_img_container:
                if (this.listener != null)
                    this.listener.onAddPhoto();
                break;
            case R.id.item_select_photo_btn_delete:
                if (this.listener != null)
                    this.listener.onSelectPhotoDelete(position);
                break;
        }
    }

    private final class ViewHolder {
        View imageContainer;
        View addImageContainer;
        ImageView imageView;
        ImageView btnDelete;

        public ViewHolder(View convertView) {
            imageContainer = convertView.findViewById(R.id.item_select_photo_img_container);
            addImageContainer = convertView.findViewById(R.id.item_select_photo_add_img_container);
            imageView = (ImageView) convertView.findViewById(R.id.item_select_photo_img);
            btnDelete = (ImageView) convertView.findViewById(R.id.item_select_photo_btn_delete);
        }

        /**
         * Exactly one of the two containers is visible per row. A null entry would throw on
         * equals, so the list must hold only non-null strings.
         */
        public void setContent(int position) {
            String imageUrl = getItem(position);
            if (imageUrl.equals(IMAGE_ADD_URL)) {
                imageContainer.setVisibility(View.GONE);
                addImageContainer.setVisibility(View.VISIBLE);
            } else {
                imageContainer.setVisibility(View.VISIBLE);
                addImageContainer.setVisibility(View.GONE);
                imageView.setTag(imageUrl);
                loader.loadImage(3, imageUrl, imageView);
            }
        }
    }

    public interface OnSelectPhotoActionListener {
        public void onAddPhoto();

        /**
         * position is this adapter's index of the row whose delete button was pressed.
         */
        public void onSelectPhotoDelete(int position);
    }
}
