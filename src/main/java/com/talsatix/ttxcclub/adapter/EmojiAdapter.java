/*
 * Fills one grid page from a given list of Emoji, with one centered text cell per item showing the
 * emoji's code. The cells are built in code, with no layout file.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.model.Emoji;

import java.util.List;

/** One page of the emoji panel: a cell per emoji (the page's last cell may be the delete key). */
public class EmojiAdapter extends BaseAdapter {
    private final Context context;
    private final List<Emoji> emojis;

    public EmojiAdapter(Context context, List<Emoji> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Emoji getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its size and style; only its text and description change.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // The 40dp height is converted to pixels for this screen: at density 2.0 it is 80
            // pixels, and at 3.0 it is 120.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            // A grid cell needs AbsListView.LayoutParams; here the cell fills its column width at
            // the fixed height.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        Emoji emoji = getItem(position);
        cell.setText(emoji.getCode());
        // The name is set as the content description, so a screen reader announces it instead of
        // the raw symbol.
        cell.setContentDescription(emoji.getName());
        return cell;
    }
}
