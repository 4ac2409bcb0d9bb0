/*
 * Shows zone entries as a list of single-text rows, one per ZoneItem. getView inflates a row only
 * when no recycled view is offered, caches its text view in a ViewHolder stored in the tag, and
 * writes the item's area type name into it. The list can be read or replaced through getZone and
 * setZone.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.ZoneItem;

import java.util.List;

public class ZoneAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ZoneItem> items;

    public List<ZoneItem> getZone() {
        return items;
    }

    /**
     * Replaces the list reference without notifying the view; call notifyDataSetChanged afterwards
     * to redraw.
     */
    public void setZone(List<ZoneItem> items) {
        this.items = items;
    }

    public ZoneAdapter(Context context, List<ZoneItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();
        int id = v.getId();

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public ZoneItem getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zone, null);
            viewHolder = new ViewHolder(convertView);

            viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ZoneItem model = getItem(position);
        viewHolder.setContent(model);

        return convertView;
    }

    private final class ViewHolder {

        TextView content_tv;

        public ViewHolder(View rootView) {
            this.content_tv = (TextView) rootView.findViewById(R.id.content_tv);
        }

        public void setContent(ZoneItem model) {
            // Concatenating with an empty string turns the returned value into its string form, so
            // a null name appears as the word null.
            this.content_tv.setText(model.getAreaTypeName()+"");
        }
    }


}
