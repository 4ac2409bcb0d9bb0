/*
 * Shows a category's merchants in the platform's one-line row, putting each item's getMerchantName
 * in the row's text1 view and reusing rows the list view recycles.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.result.ResultGetMerchantByType;

import java.util.List;

/**
 * The merchants of a category, one name per row.
 */
public class MerchantItemAdapter extends ArrayAdapter<ResultGetMerchantByType.Data> {

    public MerchantItemAdapter(Context context, List<ResultGetMerchantByType.Data> objects) {
        // Id 0 goes to the superclass because getView inflates simple_list_item_1 itself; the list
        // given is what getItem reads.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row already has text1, so only a missing row is inflated.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getMerchantName());
        return convertView;
    }
}
