/*
 * Shows the question of each Faq in the platform's one-line row, letting ArrayAdapter inflate or
 * reuse the row and then replacing its text.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.model.Faq;

import java.util.List;

/** The questions listed in a learning-guide reply; a row shows the question. */
public class GuideFaqItemsAdapter extends ArrayAdapter<Faq> {

    public GuideFaqItemsAdapter(Context context, List<Faq> items) {
        // With simple_list_item_1 given here, the superclass's getView builds the row, so this
        // adapter needs no inflation of its own.
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass fills the row with the item's toString, and the cast relies on this
        // layout's root being a TextView; the next line then overwrites that text with the
        // question.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getQuestion());
        return view;
    }
}
