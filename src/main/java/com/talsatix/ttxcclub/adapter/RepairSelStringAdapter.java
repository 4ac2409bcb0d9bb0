/*
 * Shows a list of plain strings in item_repair_sel_string rows, one string per row in
 * tv_sel_string, reusing rows the list view recycles.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;

import java.util.List;

/**
 * One row per choice of a RepairSelectListActivity list.
 */
public class RepairSelStringAdapter extends ArrayAdapter<String> {

    private final Context context;

    public RepairSelStringAdapter(Context context, List<String> items) {
        // Id 0 is passed because getView inflates the row itself; the superclass keeps the list
        // and counts its entries.
        super(context, 0, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only missing rows are inflated; a recycled one just gets the new string.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_sel_string, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_sel_string)).setText(getItem(position));
        return convertView;
    }
}
