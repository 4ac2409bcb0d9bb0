/*
 * Shows each contract as one text row with its class name, using the region picker's row layout.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultContractList;

import java.util.List;

/** Rows of the user's enrollment contracts: the class each contract is for. */
public class ContractAdapter extends ArrayAdapter<ResultContractList.Data.Items> {

    public ContractAdapter(Context context, List<ResultContractList.Data.Items> items) {
        // The resource id is 0 because getView inflates its own row layout.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view. It is inflated against
            // parent without attaching, so the list's layout params apply.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_region_select, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_region_name)).setText(getItem(position).getTrainPriceName());
        return convertView;
    }
}
