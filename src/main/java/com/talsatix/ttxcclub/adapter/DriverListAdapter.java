/*
 * Lists driver records, each showing the driver name, a region line, and masked license and
 * document numbers. Each row has three actions: query score, edit and delete. Every bind attaches
 * new listeners that capture the row position and forward it to the ComponentListener when one is
 * set. The list may be null, which gives an empty list, and setDriverInfo swaps it without
 * notifying the view.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.DriverInfo;

import java.util.List;

/**
 * 驾驶证列表适配器
 */
public class DriverListAdapter extends BaseAdapter {

    private List<DriverInfo> driverInfoList;

    private Context context;

    public DriverListAdapter(Context context, List<DriverInfo> driverInfoList) {
        this.context = context;
        this.driverInfoList = driverInfoList;
    }

    /**
     * Replaces only the reference; the caller must call notifyDataSetChanged for the rows to
     * change.
     */
    public void setDriverInfo(List<DriverInfo> driverInfoList) {
        this.driverInfoList = driverInfoList;
    }

    @Override
    public int getCount() {
        return driverInfoList != null ? driverInfoList.size() : 0;
    }

    @Override
    public DriverInfo getItem(int i) {
        // Returns null only when the list is null, and then getCount is 0 so no row is bound.
        return driverInfoList != null ? driverInfoList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_driverinfo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind so that a recycled row reports its current
        // position, which is captured through the final parameter.
        holder.queryScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (componentListener != null) {
                    componentListener.queryListener(position);
                }
            }
        });

        holder.editItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (componentListener != null) {
                    componentListener.editListener(position);
                }
            }
        });

        holder.deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (componentListener != null) {
                    componentListener.deleteListener(position);
                }
            }
        });
        holder.setContent(getItem(position));
        return convertView;
    }


    private final class ViewHolder {
        TextView queryScore;
        TextView driverName;
        TextView provinceOrCityName;
        TextView drvingLicenseNumMask;
        TextView drvingDocumentNumMask;
        ImageView editItem, deleteItem;

        public ViewHolder(View convertView) {
            queryScore = (TextView) convertView.findViewById(R.id.score_query_info);
            driverName = (TextView) convertView.findViewById(R.id.driver_name);
            provinceOrCityName = (TextView) convertView.findViewById(R.id.province_city_name);
            drvingLicenseNumMask = (TextView) convertView.findViewById(R.id.drving_license_num_mask);
            drvingDocumentNumMask = (TextView) convertView.findViewById(R.id.drving_document_num_mask);
            editItem = (ImageView) convertView.findViewById(R.id.edit_item);
            deleteItem = (ImageView) convertView.findViewById(R.id.delete_item);

        }

        public void setContent(DriverInfo item) {
            driverName.setText(item.getDriverName());
            // When the two names match, the name is shown once; otherwise both are joined with a
            // space. For example, "A" and "B" give "A B", while "A" and "A" give "A".
            // getProvinceName must be non-null.
            if (item.getProvinceName().equals(item.getProvinceOrCityName())) {
                provinceOrCityName.setText(item.getProvinceOrCityName());
            } else {
                provinceOrCityName.setText(item.getProvinceName() + " " + item.getProvinceOrCityName());
            }
            drvingLicenseNumMask.setText(item.getDrivingLicenseNumMask());
            drvingDocumentNumMask.setText(item.getDrivingDocumentNumMask());
        }

    }

    /**
     * May remain null, in which case all three actions do nothing.
     */
    public ComponentListener componentListener;


    public void setComponentListener(ComponentListener cl) {
        this.componentListener = cl;
    }


    /**
     * Each callback receives the row position; getItem resolves it to the DriverInfo.
     */
    public interface ComponentListener {
        void queryListener(int position);

        void editListener(int position);

        void deleteListener(int position);
    }
}
