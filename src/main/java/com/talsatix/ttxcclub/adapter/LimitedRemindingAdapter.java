/*
 * Shows cars with a traffic-restriction reminder in item_limited_reminding rows, from a list held
 * directly and swapped with setData. Each row's edit and delete buttons report the row's position
 * to an OnAddClickListener, which is read at tap time, so it can be set after the rows are drawn.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.CarInfo;

import java.util.List;

/**
 * Rows of the cars with a traffic-restriction reminder: plate, class and reminder city, with edit
 * and delete reported by position (the reminder counterpart of ViolationCarListAdapter).
 */
public class LimitedRemindingAdapter extends BaseAdapter {
    private final Context context;
    private List<CarInfo> carInfoList;
    /**
     * Optional; without it the edit and delete buttons do nothing.
     */
    private OnAddClickListener onAddClickListener;

    public interface OnAddClickListener {
        void editItem(int position);

        void deleteItem(int position);
    }

    public LimitedRemindingAdapter(Context context, List<CarInfo> list) {
        this.context = context;
        this.carInfoList = list;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    /** Swaps the list; the caller redraws with notifyDataSetChanged. */
    public void setData(List<CarInfo> list) {
        this.carInfoList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, which also keeps the list view from calling getItem
        // below.
        return carInfoList != null ? carInfoList.size() : 0;
    }

    @Override
    public CarInfo getItem(int position) {
        // There is no null check here, so this relies on getCount returning 0 for a null list so
        // that no position is ever asked for.
        return carInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_limited_reminding, parent, false);
        }
        // The plate is the three parts joined with no separator; for example a province prefix 粤,
        // letter B and remainder 12345 show as 粤B12345.
        CarInfo car = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_limited_plate)).setText(
                car.getPlateNumPrefixProvince() + car.getPlateNumPrefixLetter() + car.getPlateNumLeft());
        ((TextView) convertView.findViewById(R.id.item_limited_class)).setText(car.getPlateNumClassfication());
        ((TextView) convertView.findViewById(R.id.item_limited_city)).setText(car.getLimitCityName());
        // Handlers are set again on every bind, so a recycled row reports its current position and
        // not the one it first showed.
        convertView.findViewById(R.id.edit_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is only reported; any change to the list is the receiver's job,
                // followed by setData or notifyDataSetChanged.
                if (onAddClickListener != null) {
                    onAddClickListener.editItem(position);
                }
            }
        });
        convertView.findViewById(R.id.delete_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null) {
                    onAddClickListener.deleteItem(position);
                }
            }
        });
        return convertView;
    }
}
