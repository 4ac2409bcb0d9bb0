/*
 * Shows school bus lines as rows, each with a line name, a one-line summary of the stations
 * passed, an appraise button and a see-more area that expands the summary. getView reuses a
 * ViewHolder kept in the row tag. On every call it rebinds both click listeners so they capture
 * the current position and holder, then fills the text through ViewHolder.setContent. The appraise
 * button opens ReviewListActivity with the line's school bus id and F.drivingSchoolId. Whether a
 * row is expanded is stored as the see-more layout's tag.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.ReviewListActivity;
import com.talsatix.ttxcclub.model.SchoolBusLine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class BusLinesAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * lines may be null: getCount and getItem then report an empty list and a null item.
     */
    private List<SchoolBusLine> lines;
    private Context context;
    private DisplayImageOptions options;

    public BusLinesAdapter(Context context, List<SchoolBusLine> lines) {
        this.lines = lines;
        this.context = context;
    }

    /**
     * Replacing the list does not refresh the view; callers must call notifyDataSetChanged
     * afterwards.
     */
    public void setBusLinesAdapter(List<SchoolBusLine> bus){
        this.lines = bus;
    }

    public List<SchoolBusLine> getBusLinesAdapter() {
        return lines;
    }

    private final class ViewHolder {
        LinearLayout linearLayout;
        TextView routName;
        TextView descText;
        Button appraise;
        TextView showMore;
        private ImageView text_icon;
        private ImageView icon_up;

        public ViewHolder(View view) {
            init();
            linearLayout = (LinearLayout) view.findViewById(R.id.see_more);
            routName = (TextView) view.findViewById(R.id.rout_name);
            descText = (TextView) view.findViewById(R.id.tv_desc_short);
            appraise = (Button) view.findViewById(R.id.appraise);
            // showMore and descText resolve the same id, so the max-lines toggle acts on the same
            // TextView that setContent writes the station summary into.
            showMore = (TextView) view.findViewById(R.id.tv_desc_short);
            text_icon = (ImageView) view.findViewById(R.id.text_icon);
            icon_up = (ImageView) view.findViewById(R.id.text_icon_up);
        }

        public void setContent(SchoolBusLine line) {
            routName.setText(line.getLineName());
            String lineDesc = "途经站点：";
            // Appends each station name followed by "->", with two exceptions. A station named 训练场
            // is added without an arrow, and a last station named 返回 adds nothing. For example,
            // [A, 训练场, 返回] gives "途经站点：A->训练场", and [A, B] gives "途经站点：A->B->".
            for(int i = 0; i < line.getStations().size(); i++){
                if(i == line.getStations().size() - 1 && line.getStations().get(i).getStation().equals("返回")){
                    lineDesc = lineDesc + "";
                }else if(line.getStations().get(i).getStation().equals("训练场")){
                    lineDesc = lineDesc + line.getStations().get(i).getStation();
                }else{
                    lineDesc = lineDesc + line.getStations().get(i).getStation() + "->";
                }
            }
            descText.setText(lineDesc);
        }

        private void init() {

        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder = null;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_bus_line, null);
            holder = new ViewHolder(view);

            holder.linearLayout = (LinearLayout) view.findViewById(R.id.see_more);
            holder.showMore = (TextView) view.findViewById(R.id.tv_desc_short);
            holder.appraise = (Button) view.findViewById(R.id.appraise);
            holder.routName = (TextView) view.findViewById(R.id.rout_name);
            holder.descText = (TextView) view.findViewById(R.id.tv_desc_short);
            holder.text_icon = (ImageView) view.findViewById(R.id.text_icon);
            holder.icon_up = (ImageView) view.findViewById(R.id.text_icon_up);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // A new listener is set on each bind and captures the final position, so a recycled row
        // opens reviews for the line it shows now.
        holder.appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ReviewListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "班车");
                // Concatenating with "" turns the id into the String extra that the review list
                // receives.
                bundle.putString("fchrBusLineID", "" + getItem(position).getSchoolBusId());
                // The cast matches putInt, which stores the driving school id as an int extra.
                bundle.putInt("drivingSchoolId", (int)F.drivingSchoolId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // A final copy of the holder lets the anonymous listener reach this row's views.
        final ViewHolder finalHolder = holder;
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded flag is kept on this row's own view tag, so a tap toggles based
                // on this row's state.
                if(Boolean.TRUE.equals(finalHolder.linearLayout.getTag())){
                    // Collapsing shows the down icon, hides the up icon and limits the summary to
                    // one line.
                    finalHolder.linearLayout.setTag(false);
                    finalHolder.text_icon.setVisibility(View.VISIBLE);
                    finalHolder.icon_up.setVisibility(View.GONE);
                    finalHolder.showMore.setMaxLines(1);
                }else{
                    // A fresh row has a null tag, which is not Boolean.TRUE, so the first tap
                    // lands here and expands the summary to at most 78 lines.
                    finalHolder.text_icon.setVisibility(View.GONE);
                    finalHolder.icon_up.setVisibility(View.VISIBLE);
                    finalHolder.showMore.setMaxLines(78);
                    finalHolder.linearLayout.setTag(true);
                }
            }
        });
        holder.setContent(getItem(position));
        return view;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.tv_desc_short:

                break;

            case R.id.see_more:

                break;
            default:
                break;
        }
    }
    private Boolean isNotFind = false;
    /**
     * A null list counts as empty, so the list view shows no rows.
     */
    public int getCount() {
        return lines != null ? lines.size() : 0;
    }

    public SchoolBusLine getItem(int position) {
        return lines != null ? lines.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }
}
