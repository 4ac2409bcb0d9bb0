/*
 * Shows a department's car repair records in a read-only ListView: accident number, appointment
 * number, schedule time and status text. A ViewHolder is created with each new row and stored in
 * its tag. It is reused when the row is recycled, so getView only rewrites the text.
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
import com.talsatix.ttxcclub.result.ResultGetCarRepairListForDept;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RepairCarRepairForDeptAdapter extends ArrayAdapter<ResultGetCarRepairListForDept.Data.Items> {

    private DisplayImageOptions options;
    private Context context;

    public RepairCarRepairForDeptAdapter(Context context, List<ResultGetCarRepairListForDept.Data.Items> items) {
        super(context, 0, items);
        this.context = context;
        // Default image for loading, empty URI and failure, with memory and disk caching and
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
            // Inflated without a parent, and only when there is no recycled row to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_car_repair, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem resolves the position against the adapter's current list.
        viewHolder.setContent(getItem(position));
        return convertView;
    }

    private final class ViewHolder {
        TextView time_order;
        TextView num_order;
        TextView num_accident;
        TextView status_accident;

        public ViewHolder(View convertView) {
            time_order = (TextView)convertView.findViewById(R.id.time_order);
            num_order = (TextView)convertView.findViewById(R.id.num_order);
            num_accident = (TextView)convertView.findViewById(R.id.num_accident);
            status_accident = (TextView)convertView.findViewById(R.id.status_accident);
        }

        public void setContent(ResultGetCarRepairListForDept.Data.Items item){
            // The string-literal prefix turns each value into text, so a numeric value is
            // displayed rather than passed to setText(int) as a resource id, and a null appears as
            // "null".
            num_accident.setText(""+item.getAccidentNum());
            num_order.setText(""+item.getApptNum());
            time_order.setText(""+item.getScheduleTime());
            status_accident.setText(""+item.getRepairStatusTxt());
        }
    }
}
