/*
 * Renders accident records in a ListView, each row showing a number, creation time and status,
 * plus change and delete buttons whose visibility follows the record's permission flags. Rows are
 * recycled through a ViewHolder stored in the row's tag. On every getView the two buttons get the
 * current position as their tag and the adapter as their click listener. onClick reads the tag
 * back, looks up the item and hands both to the registered onChangeListener, calling
 * changePosition or delPosition according to the button's view id.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetAccidentListForSecurityDept;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RepairAccidentAdapter extends ArrayAdapter<ResultGetAccidentListForSecurityDept.Data.Items> implements View.OnClickListener{

    private DisplayImageOptions options;
    private Context context;
    /**
     * Package-private and may be null; both click branches return early when it is unset.
     */
    onChangeListener onChangeListener;

    public RepairAccidentAdapter(Context context, List<ResultGetAccidentListForSecurityDept.Data.Items> items) {
        super(context, 0, items);
        this.context = context;
        // Shows the same default image while loading, for an empty URI and on failure, caches in
        // memory and on disk, and decodes as RGB_565, which uses two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_banner_default) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_banner_default)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_banner_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setOnChangeListener(com.talsatix.ttxcclub.adapter.RepairAccidentAdapter.onChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public void onClick(View view) {
        // The tag was set to the row position in getView; getItem then resolves it against the
        // adapter's current data.
        int position = (int) view.getTag();
        ResultGetAccidentListForSecurityDept.Data.Items item = getItem(position);
        // Clicks from any other view id fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.tv_super_change:
                if (null == onChangeListener) {
                    return;
                }
                onChangeListener.changePosition(item, position);
                break;
            case R.id.tv_del:
                if (null == onChangeListener) {
                    return;
                }
                onChangeListener.delPosition(item, position);
                break;
        }
    }

    public interface onChangeListener {
        void changePosition(ResultGetAccidentListForSecurityDept.Data.Items item, int position);
        void delPosition(ResultGetAccidentListForSecurityDept.Data.Items item, int position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, and only when no recycled row is offered; a recycled row
            // already keeps its ViewHolder in its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_accident, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));

        // Tags are reset on every call because a recycled row may have carried another position
        // before.
        viewHolder.tv_super_change.setTag(position);
        viewHolder.tv_super_change.setOnClickListener(this);
        viewHolder.tv_del.setTag(position);
        viewHolder.tv_del.setOnClickListener(this);
        return convertView;
    }

    private final class ViewHolder {
        TextView time_accident;
        TextView num_accident;
        TextView status_accident;
        TextView tv_super_change;
        TextView tv_del;
        RelativeLayout layout_delect;

        public ViewHolder(View convertView) {
            time_accident = (TextView)convertView.findViewById(R.id.time_accident);
            num_accident = (TextView)convertView.findViewById(R.id.num_accident);
            status_accident = (TextView)convertView.findViewById(R.id.status_accident);
            tv_super_change = (TextView)convertView.findViewById(R.id.tv_super_change);
            tv_del = (TextView)convertView.findViewById(R.id.tv_del);
            layout_delect = (RelativeLayout)convertView.findViewById(R.id.layout_delect);
        }

        public void setContent(ResultGetAccidentListForSecurityDept.Data.Items item){
            num_accident.setText(item.getAccidentNum());
            time_accident.setText("创建时间："+item.getCreated());
            status_accident.setText(item.getProcessStatusTxt());
            // Each button follows its own flag, and the shared container is hidden only when both
            // flags are false. For example, canDelete false and canUpdateDuty true leaves the
            // container and the change button visible but hides delete.
            tv_super_change.setVisibility(item.isCanUpdateDuty()?View.VISIBLE:View.GONE);
            tv_del.setVisibility(item.isCanDelete()?View.VISIBLE:View.GONE);
            layout_delect.setVisibility(item.isCanDelete()||item.isCanUpdateDuty()?View.VISIBLE:View.GONE);
        }
    }
}
