/*
 * Fills a four-column grid with journal titles, one cell per Journals item. getView reuses
 * recycled cells through a ViewHolder kept in the view tag, then colors each cell by its column,
 * taken as position modulo 4, and binds the title. The holder records the cell's background as
 * inflated, so the outer columns can be reset to it after a recycled cell was grayed.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Journals;

import java.util.List;

public class WhichPeriodAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<Journals> journalList;


    public WhichPeriodAdapter(Context context, List<Journals> journalList) {
        this.context = context;
        this.journalList = journalList;
    }

    /**
     * Returns the same list reference the adapter reads, so changes made through it show in the
     * grid after the next notifyDataSetChanged.
     */
    public List<Journals> getWhichPeriodAdapter() {
        return journalList;
    }

    public void setWhichPeriodAdapter(List<Journals> journalList) {
        this.journalList = journalList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_text, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_grid);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Columns 0 and 3 get the original background back and columns 1 and 2 get a light gray;
        // for example position 6 gives 6 % 4 = 2, gray, and position 7 gives 3, default. Every
        // case sets a background because a recycled cell may come from another column.
        switch (position % 4) {
            case 0:
                //第一列
                viewHolder.tvTitle.setBackgroundDrawable(viewHolder.defaultBackground);
                break;
            case 1:
                //第二列
                viewHolder.tvTitle.setBackgroundColor(Color.rgb(235, 235, 235));
                break;
            case 2:
                //第三列
                viewHolder.tvTitle.setBackgroundColor(Color.rgb(235, 235, 235));
                break;
            case 3:
                //第4列
                viewHolder.tvTitle.setBackgroundDrawable(viewHolder.defaultBackground);
                break;
        }

        Journals model = getItem(position);
        viewHolder.setContent(model);

        return convertView;
    }


    @Override
    public void onClick(View view) {
        int tag = (int) view.getTag();
        int id = view.getId();
    }

    @Override
    public int getCount() {
        return journalList != null ? journalList.size() : 0;
    }

    @Override
    public Journals getItem(int position) {
        return journalList != null ? journalList.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private final class ViewHolder {

        TextView tvTitle;
        /**
         * Captured once when the holder is built, right after inflation and before any color is
         * applied, so it holds the layout's own background.
         */
        Drawable defaultBackground;

        public ViewHolder(View rootView) {
            init();
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_grid);
            this.defaultBackground = this.tvTitle.getBackground();
        }

        public void setContent(Journals model) {
            this.tvTitle.setText(model.getTitle());
        }


        private void init() {

        }

    }


}
