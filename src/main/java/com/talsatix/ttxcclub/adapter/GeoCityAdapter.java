/*
 * Shows each region in the picker's city list as one text row with the name returned by
 * getClass_name.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetGeoDistrict;

import java.util.List;

/** Rows of the region picker's 城市 list: each region's name. */
public class GeoCityAdapter extends ArrayAdapter<ResultGetGeoDistrict.DataBean> {

    public GeoCityAdapter(Context context, List<ResultGetGeoDistrict.DataBean> regions) {
        // The resource id is 0 because getView inflates item_region_select itself.
        super(context, 0, regions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated against parent without attaching, so the list's layout params
            // apply; recycled rows only have their text replaced.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_region_select, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_region_name)).setText(getItem(position).getClass_name());
        return convertView;
    }
}
