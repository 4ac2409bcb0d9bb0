/*
 * Fills a ListView with accident records for display only, showing accident number, a labelled
 * creation time and status text. Each row is inflated once and later reused, with its ViewHolder
 * kept in the row's tag so getView only rebinds the text.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetAccidentListForCoach;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RepairAccidentForCoachAdapter extends ArrayAdapter<ResultGetAccidentListForCoach.Data.Items> {

    private DisplayImageOptions options;
    private Context context;

    public RepairAccidentForCoachAdapter(Context context, List<ResultGetAccidentListForCoach.Data.Items> items) {
        super(context, 0, items);
        this.context = context;
        // Same default image for loading, empty URI and failure, with memory and disk caching and
        // RGB_565 decoding.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_banner_default) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_banner_default)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_banner_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Uses the same item_repair_accident layout as RepairAccidentAdapter, but only the
            // three text views are looked up here. The change and delete controls are never
            // touched, so they keep whatever state the layout declares.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_accident, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the ViewHolder set when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));
        return convertView;
    }

    private final class ViewHolder {
        TextView time_accident;
        TextView num_accident;
        TextView status_accident;

        public ViewHolder(View convertView) {
            time_accident = (TextView)convertView.findViewById(R.id.time_accident);
            num_accident = (TextView)convertView.findViewById(R.id.num_accident);
            status_accident = (TextView)convertView.findViewById(R.id.status_accident);
        }

        public void setContent(ResultGetAccidentListForCoach.Data.Items item){
            num_accident.setText(item.getAccidentNum());
            // Puts a fixed label in front of the creation time value.
            time_accident.setText("创建时间："+item.getCreated());
            status_accident.setText(item.getProcessStatusTxt());
        }
    }
}
