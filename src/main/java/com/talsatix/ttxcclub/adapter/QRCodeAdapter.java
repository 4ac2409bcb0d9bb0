/*
 * Lists QR codes, each with a title and an image loaded through ImageLoaderUtil, and lets the user
 * save a long-pressed image to the gallery. One AlertView action sheet is built in the constructor
 * and shared by all rows. onLongClick stores the pressed ImageView as the sheet's tag and shows
 * the sheet; the sheet's item callback later reads that tag back, takes the bitmap and saves it.
 * So the long press must come before the callback, and the tag holds the most recently pressed
 * image.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.QRCode;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.ImageTools;
import com.vallazo.common.view.MyToast;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class QRCodeAdapter extends ArrayAdapter<QRCode> implements View.OnLongClickListener {

    /**
     * Shared by every row: the default school icon stands in while loading, for an empty URL and
     * on failure. Bitmaps are cached in memory and on disk and decoded as RGB_565.
     */
    private DisplayImageOptions options;

    private Context context;

    private AlertView mAlertView;

    public QRCodeAdapter(Context context, List<QRCode> codes) {
        super(context, 0, codes);
        this.context = context;
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_driving_school_default)
                .showImageForEmptyUri(R.mipmap.ic_driving_school_default)
                .showImageOnFail(R.mipmap.ic_driving_school_default)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        //保存图片的操作菜单
        mAlertView = new AlertView(null, null, "取消", null, new String[]{"保存图片"}, context, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The cancel button closes the sheet without saving.
                if(position == AlertView.CANCELPOSITION){
                    return;
                }
                // Checks that the callback came from this adapter's own sheet. Position 0 is its
                // only item, the save entry.
                if(o == mAlertView){
                    if(position==0){
                        // The file name is the current time in milliseconds, e.g. 1234 gives
                        // "1234.jpg".
                        String picName = System.currentTimeMillis()+".jpg";
                        // Relies on the tag being the ImageView set in onLongClick and on its
                        // drawable being a BitmapDrawable, as the casts require.
                        Drawable drawable = ((ImageView)mAlertView.getTag()).getDrawable();
                        Bitmap bmp = ((BitmapDrawable)drawable).getBitmap();
                        if (bmp != null) {
                            String fileName =  ImageTools.saveImageToGallery(context, bmp,picName,"");
                            // A null result from saveImageToGallery means the save failed. On
                            // success the message shows picName rather than the returned value.
                            if(fileName == null){
                                fileName = "保存失败";
                            }else{
                                fileName = "图片已经保存到"+picName;
                            }
                            MyToast.showTextToast(context,fileName);
                        }
                    }
                }
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder = null;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_qrcode_item, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        holder.setContent(getItem(position));
        holder.img.setTag(position);
        // A long press on the image, not on the whole row, opens the save menu.
        holder.img.setOnLongClickListener(this);
        return rowView;
    }

    @Override
    public boolean onLongClick(View v) {
        //弹出保存图片菜单
        mAlertView.setTag(v);
        mAlertView.show();
        // Returning false leaves the long press unconsumed, so other long-click handling on the
        // view may still run.
        return false;
    }

    private final class ViewHolder {
        TextView tvName;
        ImageView img;

        public ViewHolder(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.qrcode_item_name);
            img = (ImageView) convertView.findViewById(R.id.qrcode_image);
        }

        /**
         * The shared options are passed in, so placeholders and caching are the same for every
         * row.
         */
        public void setContent(QRCode item) {
            ImageLoaderUtil.display(null, item.getImgUrl(), img, options);
            tvName.setText(item.getTitle());
        }
    }
}
