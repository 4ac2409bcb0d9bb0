/*
 * Shows a list of years, one item_electronic_head row each, with a ViewHolder cached as the row's
 * tag. The row at oldPosition is drawn as selected, and since that field stays 0 this is the first
 * row. The selected row gets a visible divider, a selected title and the ic_time_hh background on
 * coupon_ad. Every other row gets a hidden divider, a deselected title and ic_time_xxh. The year
 * text is set last, through ViewHolder.setContent.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;

import java.util.List;

public class JournalAdapter extends BaseAdapter implements View.OnClickListener {
    private List<Integer> years;
    private Context context;
    /**
     * Index of the highlighted row. Nothing in this class changes it from 0.
     */
    private int oldPosition = 0;
    private LinearLayout ly;
    private ImageView ig;


    public List<Integer> getYears() {
        return years;
    }

    public void setYears(List<Integer> datas) {
        this.years = datas;
    }

    public JournalAdapter(Context context, List<Integer> datas) {
        this.years = datas;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.textView_year:
                break;
            case R.id.show_line://显示分割线
                break;
            case R.id.coupon_ad://点击广告列表
                break;
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return years != null ? years.size() : 0;
    }

    @Override
    public Integer getItem(int position) {
        return years != null ? years.get(position) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_electronic_head, null);
            holder = new ViewHolder(convertView);
            //获取日历列表头部view
            holder.tvTitle = (TextView) convertView.findViewById(R.id.textView_year);
            holder.showLine = (ImageView) convertView.findViewById(R.id.show_line);//分割线
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the divider, the title state and the coupon_ad background, so a
        // recycled row never keeps the other row's look.
        if (position == oldPosition) {
            Resources resources = convertView.getResources();
            Drawable drawable = resources.getDrawable(R.mipmap.ic_time_hh);
            holder.showLine.setVisibility(View.VISIBLE);
            holder.tvTitle.setSelected(true);
            ((ImageView) convertView.findViewById(R.id.coupon_ad)).setBackgroundDrawable(drawable);
        } else {
            holder.showLine.setVisibility(View.GONE);
            holder.tvTitle.setSelected(false);
            ((ImageView) convertView.findViewById(R.id.coupon_ad)).setBackgroundResource(R.mipmap.ic_time_xxh);
        }

        // setContent takes an int, so the Integer from getItem is unboxed here, and a null element
        // in the list would throw.
        holder.setContent(getItem(position));
        return convertView;
    }


    private final class ViewHolder {
        TextView tvTitle;//显示年
        ImageView showLine;

        public void setContent(int year) {
            tvTitle.setText(year + "");
        }

        private void init() {

        }

        /**
         * Besides the holder's own views, this also stores grid_item and coupon_ad in the
         * adapter's ly and ig fields. Those fields therefore point at the views of the most
         * recently inflated row.
         */
        public ViewHolder(View convertView) {

            init();
            tvTitle = (TextView) convertView.findViewById(R.id.content_title);
            ly = (LinearLayout) convertView.findViewById(R.id.grid_item);
            ig = (ImageView) convertView.findViewById(R.id.coupon_ad);
            showLine = (ImageView) convertView.findViewById(R.id.show_line);
        }
    }
}
