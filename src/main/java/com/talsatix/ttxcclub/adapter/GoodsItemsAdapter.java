/*
 * Shows a merchant's goods categories in the platform's one-line row layout, putting each item's
 * getCategoryName into the row's text1 view and reusing rows the list view recycles.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.result.ResultMerchantCategoryList;

import java.util.List;

/**
 * The goods categories of a merchant, one name per row.
 */
public class GoodsItemsAdapter extends ArrayAdapter<ResultMerchantCategoryList.Items> {

    public GoodsItemsAdapter(Context context, List<ResultMerchantCategoryList.Items> objects) {
        // Resource id 0 is passed because getView inflates simple_list_item_1 itself; the list
        // given here is what getItem and the row count read.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 holds the text view with id text1, so the lookup below finds it
            // in both new and recycled rows.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getCategoryName());
        return convertView;
    }
}
