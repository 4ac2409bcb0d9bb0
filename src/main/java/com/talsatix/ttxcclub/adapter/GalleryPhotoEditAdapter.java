/*
 * Shows Photo items as tiles, drawing any item whose URL equals IMAGE_ADD_URL as an add tile with
 * a max-count hint instead of an image. Each row has three click targets: the delete button, the
 * image and the add tile. All three share one onClick, which dispatches by view id to
 * OnGalleryPhotoEditActionListener with the row position. isEdit and photoMaxCount are
 * adapter-wide state read on every bind. setEditable refreshes the list, while setPhotoMaxCount
 * does not.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Photo;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GalleryPhotoEditAdapter extends ArrayAdapter<Photo> implements View.OnClickListener {

    /**
     * A Photo whose URL equals this string is drawn as the add tile rather than loaded as an
     * image.
     */
    public static final String IMAGE_ADD_URL = "image_add_url";

    private Context context;
    private OnGalleryPhotoEditActionListener listener;
    private DisplayImageOptions photoOptions;
    private boolean isEdit;
    /**
     * Defaults to 6. It is shown only in the add tile's hint; the adapter itself does not cap the
     * list at this count.
     */
    private int photoMaxCount = 6;


    public GalleryPhotoEditAdapter(Context context, List<Photo> objects) {
        super(context, 0, objects);
        this.context = context;
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    /**
     * There is no notifyDataSetChanged here, so a new count appears only when the add tile is next
     * rebound.
     */
    public void setPhotoMaxCount(int photoMaxCount) {
        this.photoMaxCount = photoMaxCount;
    }


    public void setEditable(boolean editable) {
        this.isEdit = editable;
        // Rebinds the visible rows, so delete buttons appear or hide at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three tags and listeners are reset on each bind, so a recycled row reports the
        // position it now shows.
        holder.setContent(position);
        holder.btnDelete.setTag(position);
        holder.btnDelete.setOnClickListener(this);
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.addImageContainer.setTag(position);
        holder.addImageContainer.setOnClickListener(this);
        return convertView;
    }

    public void setOnGalleryPhotoEditActionListener(OnGalleryPhotoEditActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each clickable view carries an Integer position tag set in getView.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.item_gallery_photo_btn_delete:
                if (listener != null)
                    listener.onPhotoDelete(position);
                break;
            // The add tile's position is read but not passed on, because onAddPhoto takes no
            // argument.
            case R.id.item_gallery_photo_add_img_container:
                if (listener != null)
                    listener.onAddPhoto();
                break;
            case R.id.item_gallery_photo_img:
                if (listener != null)
                    listener.onViewPhoto(position);
                break;
        }
    }

    public interface OnGalleryPhotoEditActionListener {
        void onPhotoDelete(int position);

        void onAddPhoto();

        void onViewPhoto(int position);
    }

    private final class ViewHolder {
        View imageContainer,addImageContainer;
        PhotoView imageView;
        ImageView btnDelete;
        TextView tvPhotoMaxCount;

        public ViewHolder(View v) {
            imageContainer=v.findViewById(R.id.item_gallery_photo_img_container);
            addImageContainer=v.findViewById(R.id.item_gallery_photo_add_img_container);
            imageView = (PhotoView) v.findViewById(R.id.item_gallery_photo_img);
            btnDelete = (ImageView) v.findViewById(R.id.item_gallery_photo_btn_delete);
            // The max-count text is searched inside addImageContainer, so in item_gallery_photo it
            // must be a descendant of that container.
            tvPhotoMaxCount = (TextView) addImageContainer.findViewById(R.id.item_gallery_photo_tv_max_count);
        }

        public void setContent(int position) {
            Photo photo = getItem(position);
            // getUrl must not return null, because equals is called on its result.
            if (photo.getUrl().equals(IMAGE_ADD_URL)) {
                imageContainer.setVisibility(View.GONE);
                addImageContainer.setVisibility(View.VISIBLE);
                // %s formats photoMaxCount into the hint; with the default, the digit 6 sits
                // inside the full-width parentheses.
                tvPhotoMaxCount.setText(String.format("（最多%s张）",photoMaxCount));
            } else {
                imageContainer.setVisibility(View.VISIBLE);
                addImageContainer.setVisibility(View.GONE);
                ImageLoaderUtil.display(photo.getUrl(), imageView, photoOptions);
            }
            // INVISIBLE keeps the button's space in the layout, so tiles do not shift when edit
            // mode toggles. This line runs for the add tile too.
            btnDelete.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
