/*
 * Shows a list of image path strings as photo tiles, each with a delete button. Delete and
 * tap-to-zoom actions are reported by position to one OnSelectPhotoActionListener. getView reuses
 * recycled rows through a ViewHolder stored as the row's tag, and rebinds the content and the
 * delete button's position tag on every call. A tap on delete opens a confirmation dialog, and
 * only its right button reaches the listener. A tap on the photo goes straight to the listener's
 * zoom method.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.util.SDCardImageLoader;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.photoview.PhotoView;

import java.util.List;

public class EvaluateSelectPhotoAdapter extends ArrayAdapter<String> implements View.OnClickListener {

    public static final String IMAGE_ADD_URL = "image_add_url";

    private Context context;
    private SDCardImageLoader loader;
    private OnSelectPhotoActionListener listener;

    public EvaluateSelectPhotoAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        this.context = context;
        // One loader serves every row. It is sized once, from the display dimensions read at
        // construction.
        loader = new SDCardImageLoader(F.mDisplayWidth, F.mDisplayHeight);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tenancy_select_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(position);
        // The tag and listener are set on every call, not only on inflation. Otherwise a recycled
        // row's button would still carry the position of the item it showed before.
        holder.btnDelete.setTag(position);
        holder.btnDelete.setOnClickListener(this);
        return convertView;
    }

    public void setOnSelectPhotoActionListener(OnSelectPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the Integer tag set in getView, so that tag must be in place
        // before any click arrives.
        final int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.iv_tenancy_photo_btn_delete:
                CustomAlertDialog dialog = new CustomAlertDialog(context);
                dialog.setLeftButton("返回修改");
                dialog.setRightButton("确定删除");
                TextView tvMessage = new TextView(context);
                tvMessage.setGravity(Gravity.CENTER);
                tvMessage.setTextSize(16);
                tvMessage.setText("是否确定删除");
                tvMessage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.addContentView(tvMessage);
                // The left callback is empty, so choosing it leaves the list untouched. The right
                // callback forwards the position captured at click time, and does nothing when no
                // listener has been set.
                dialog.setOnNewClickListener(new OnNewClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        if (listener != null)
                            listener.onSelectPhotoDelete(position);
                    }
                });
                dialog.show();
                break;
        }
    }

    private final class ViewHolder {
        PhotoView imageView;
        ImageView btnDelete;

        public ViewHolder(View v) {
            imageView = (PhotoView) v.findViewById(R.id.pv_tenancy_photo_img);
            btnDelete = (ImageView) v.findViewById(R.id.iv_tenancy_photo_btn_delete);
        }

        public void setContent(final int position) {
            String url = getItem(position);
            imageView.setTag(url);
            loader.loadImage(3, url, imageView);
            // A new listener is made on each bind, so the zoom callback gets this row's current
            // position rather than one from an earlier use of the view.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectPhotoZoomIn(position);
                }
            });
        }
    }

    /**
     * Both callbacks carry adapter positions, so the listener must apply them to the same list the
     * adapter holds.
     */
    public interface OnSelectPhotoActionListener {
        void onSelectPhotoDelete(int position);

        void onSelectPhotoZoomIn(int position);
    }
}
