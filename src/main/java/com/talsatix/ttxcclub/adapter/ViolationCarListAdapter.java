/*
 * Lists the user's saved cars for a violation lookup, one row per CarInfo, showing the plate
 * parts, VIN and engine number. Each row has edit, delete and violation buttons. Their clicks go,
 * with the row position, to an OnAddClickListener set by the screen. setData can swap the list
 * reference, and getCount and getItem treat a null list as empty.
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
import com.talsatix.ttxcclub.model.CarInfo;

import java.util.List;

public class ViolationCarListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Receives the three row-button callbacks; while it is null, the buttons do nothing.
     */
    OnAddClickListener onAddClickListener;
    private List<CarInfo> carInfoList;

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public ViolationCarListAdapter(Context context, List<CarInfo> list) {
        this.context = context;
        this.carInfoList  = list;
    }

    /**
     * Replaces only the list reference; the view redraws once notifyDataSetChanged is called on
     * this adapter.
     */
    public void setData(List<CarInfo> list){
        this.carInfoList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return carInfoList != null ? carInfoList.size() : 0;
    }

    @Override
    public CarInfo getItem(int position) {
        // Returns null when no list is set; a position outside the list still throws from
        // List.get.
        return carInfoList != null ? carInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids do not stay with a car when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_list_violation, null);
            holder = new ViewHolder(convertView);
            holder.plateNumClassfication = (TextView)convertView.findViewById(R.id.car_type);
            holder.plateNumLeft = (TextView) convertView.findViewById(R.id.plate_num);
            holder.plateNumPrefixProvince = (TextView) convertView.findViewById(R.id.car_mast);
            holder.plateNumPrefixLetter = (TextView) convertView.findViewById(R.id.car_letter);
            holder.editItem = (ImageView) convertView.findViewById(R.id.edit_item);
            holder.deleteItem = (ImageView) convertView.findViewById(R.id.delete_item);
            holder.tv_vin_num = (TextView) convertView.findViewById(R.id.tv_vin_num);
            holder.tv_engine_num = (TextView) convertView.findViewById(R.id.tv_engine_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The click listeners are created on every bind, so each captures the current final
        // position. A recycled row therefore reports the car it now shows, not the one it was
        // inflated for.
        holder.editItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null) {
                    onAddClickListener.editItem(position);
                }
            }
        });
        holder.deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null) {
                    onAddClickListener.deleteItem(position);
                }
            }
        });
        // The violation button sends the row position to voilation.
        holder.btn_violation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null) {
                    onAddClickListener.voilation(position);
                }
            }
        });

        // setContent runs after the listeners are attached and overwrites every text field, so
        // nothing from a recycled row's previous car remains.
        holder.setContent(getItem(position));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        ((Integer) v.getTag()).intValue();
        v.getId();
    }

    private final class ViewHolder {
        TextView btn_violation;
        TextView tv_engine_num;
        TextView tv_vin_num;
        TextView plateNumClassfication;
        TextView plateNumLeft;
        TextView plateNumPrefixProvince;
        TextView plateNumPrefixLetter;
        ImageView editItem;
        ImageView deleteItem;

        public ViewHolder(View convertView) {
            tv_vin_num = (TextView) convertView.findViewById(R.id.tv_vin_num);
            plateNumClassfication = (TextView)convertView.findViewById(R.id.car_type);
            plateNumLeft = (TextView) convertView.findViewById(R.id.plate_num);
            plateNumPrefixProvince = (TextView) convertView.findViewById(R.id.car_mast);
            plateNumPrefixLetter = (TextView) convertView.findViewById(R.id.car_letter);
            tv_engine_num = (TextView) convertView.findViewById(R.id.tv_engine_num);
            btn_violation = (TextView) convertView.findViewById(R.id.btn_violation);
            editItem = (ImageView) convertView.findViewById(R.id.edit_item);
            deleteItem = (ImageView) convertView.findViewById(R.id.delete_item);
        }

        public void setContent(CarInfo item) {
            plateNumLeft.setText(item.getPlateNumLeft());
            plateNumPrefixProvince.setText(item.getPlateNumPrefixProvince());
            plateNumPrefixLetter.setText(item.getPlateNumPrefixLetter());
            plateNumClassfication.setText(item.getPlateNumClassfication());
            // Concatenating with "" turns any VIN or engine number value into text; a null value
            // shows as "null".
            tv_vin_num.setText(""+item.getVin());
            tv_engine_num.setText(""+item.getEngineNum());

        }
    }

    /**
     * Callbacks for the three row buttons, each given the position of the tapped row.
     */
    public interface OnAddClickListener {
        void editItem(int position);
        void deleteItem(int position);
        void voilation(int position);
    }
}
