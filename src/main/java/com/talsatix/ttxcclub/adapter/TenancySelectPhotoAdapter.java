/*
 * Shows a grid of chosen photo paths, each with a delete button, and forwards user actions to an
 * OnSelectPhotoActionListener. getView reuses rows through a ViewHolder in the row's tag;
 * setContent loads the path at that position and wires a zoom-in tap. The adapter itself is the
 * single click listener for every delete button and tells rows apart by the position stored in
 * each button's tag. Removing a photo from the list is left to the listener.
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
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 扫描到的照片列表
 */
public class TenancySelectPhotoAdapter extends ArrayAdapter<String>
        implements View.OnClickListener {

    public static final String IMAGE_ADD_URL = "image_add_url";

    private Context context;

    private DisplayImageOptions photoOptions;
    private SDCardImageLoader loader;

    private List<String> listImgPath;// 相册图片类

    public TenancySelectPhotoAdapter(Context context, List<String> data) {
        super(context, 0, data);

        this.context = context;
        this.listImgPath = data;

        // Sized to the display width and height held in F.
        loader = new SDCardImageLoader(F.mDisplayWidth,
                F.mDisplayHeight);
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_papers_select_photo, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.setContent(position);

        // The tag is rewritten on every bind so a recycled delete button reports its current
        // position when onClick reads it back.
        mHolder.btnDelete.setTag(position);
        mHolder.btnDelete.setOnClickListener(this);
        return convertView;
    }

    private final class ViewHolder {
        PhotoView imageView;
        ImageView btnDelete;

        public ViewHolder(View itemView) {
            imageView = (PhotoView) itemView.findViewById(R.id.pv_tenancy_photo_img);
            btnDelete = (ImageView) itemView.findViewById(R.id.iv_tenancy_photo_btn_delete);

        }

        public void setContent(final int position) {
            String photoPath = getItem(position);

            imageView.setTag(photoPath);

            ImageLoaderUtil.display(context, listImgPath.get(position), imageView, photoOptions);

            // A new listener captures this bind's position, so zoom requests follow the row's
            // current item after recycling.
            imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onSelectPhotoZoomIn(position);
				}
			});
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the position written in getView; only the delete button id is acted on, and any
        // other id falls through to default and is ignored.
        int position = (Integer) v.getTag();

        switch (v.getId()) {
            case R.id.iv_tenancy_photo_btn_delete:
				if (listener != null)
					listener.onSelectPhotoDelete(position);
                break;

            default:
                break;
        }
    }

    private OnSelectPhotoActionListener listener;

    /**
     * Both callbacks receive the row position in this adapter's list.
     */
    public interface OnSelectPhotoActionListener {
        void onSelectPhotoDelete(int position);//图片删除

        void onSelectPhotoZoomIn(int position);//图片放大
    }

    public void setOnSelectPhotoActionListener(OnSelectPhotoActionListener lis) {
        this.listener = lis;
    }
}
