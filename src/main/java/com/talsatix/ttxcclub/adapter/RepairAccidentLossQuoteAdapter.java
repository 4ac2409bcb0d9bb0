/*
 * Lists accident records for quotation work, showing number, labelled creation time and status,
 * with an assign button shown only when the record allows its quotation to be updated. Rows are
 * recycled through a ViewHolder held in the row tag. Every bind attaches a fresh click listener
 * that captures the current position. When pressed, it forwards that position to whatever
 * assignListener is set at click time.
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
import com.talsatix.ttxcclub.result.ResultGetAccidentListForRepairDept;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RepairAccidentLossQuoteAdapter extends ArrayAdapter<ResultGetAccidentListForRepairDept.Data.Items> {

    private DisplayImageOptions options;
    private Context context;
    /**
     * Optional; a click while it is null is ignored.
     */
    private assignListener assignListener;

    /**
     * Returns the current callback, which may be null.
     */
    public com.talsatix.ttxcclub.adapter.RepairAccidentLossQuoteAdapter.assignListener getAssignListener() {
        return assignListener;
    }

    public void setAssignListener(com.talsatix.ttxcclub.adapter.RepairAccidentLossQuoteAdapter.assignListener assignListener) {
        this.assignListener = assignListener;
    }

    public RepairAccidentLossQuoteAdapter(Context context, List<ResultGetAccidentListForRepairDept.Data.Items> items) {
        super(context, 0, items);
        this.context = context;
        // Default image for loading, empty URI and failure; cached in memory and on disk; decoded
        // as RGB_565.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_loss_quote, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position is passed down so the assign button's listener can be rebuilt for this row.
        viewHolder.setContent(getItem(position),position);
        return convertView;
    }

    private final class ViewHolder {
        TextView time_accident;
        TextView num_accident;
        TextView status_accident;
        TextView tv_assign;

        public ViewHolder(View convertView) {
            time_accident = (TextView)convertView.findViewById(R.id.time_accident);
            num_accident = (TextView)convertView.findViewById(R.id.num_accident);
            status_accident = (TextView)convertView.findViewById(R.id.status_accident);
            tv_assign = (TextView)convertView.findViewById(R.id.tv_assign);
        }

        public void setContent(ResultGetAccidentListForRepairDept.Data.Items item, final int position){
            num_accident.setText(item.getAccidentNum());
            time_accident.setText("创建时间："+item.getCreated());
            status_accident.setText(item.getProcessStatusTxt());
            // Visibility is set in both branches because a recycled row may still show the state
            // of its previous item.
            if (item.isCanUpdateQuotation()) {
                tv_assign.setVisibility(View.VISIBLE);
            } else {
                tv_assign.setVisibility(View.GONE);
            }
            // A new listener per bind replaces the one from the row's previous use, so a reused
            // row reports its current position. For example, a row first bound at 0 and then
            // rebound at 7 reports 7.
            tv_assign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (assignListener == null) {
                        return;
                    }
                    assignListener.onAssignSelected(position);
                }
            });
        }
    }
    public interface assignListener {
        void onAssignSelected(int position);
    }
}
