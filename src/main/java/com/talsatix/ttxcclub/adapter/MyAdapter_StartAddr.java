/*
 * Shows place search results in item_start_addr rows: each place's name and address in two text
 * views, filled from getMname and getMaddress, with recycled rows reused and both texts set on
 * every bind.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.PoiSearchResults;

import java.util.List;

/** Rows of the address search: each place's name and address. */
public class MyAdapter_StartAddr extends ArrayAdapter<PoiSearchResults> {

    public MyAdapter_StartAddr(Context context, List<PoiSearchResults> places) {
        // The superclass keeps the list and counts its rows; id 0 is never inflated, since getView
        // builds item_start_addr itself.
        super(context, 0, places);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_start_addr, parent, false);
        }
        // Both texts are set from the same item on each call, so a recycled row never pairs one
        // place's name with another's address.
        PoiSearchResults place = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_start_addr_name)).setText(place.getMname());
        ((TextView) convertView.findViewById(R.id.item_start_addr_address)).setText(place.getMaddress());
        return convertView;
    }
}
