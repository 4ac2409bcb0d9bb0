/*
 * Shows EvalType.Options as rating rows, each with a name and a face icon. getView inflates
 * item_eval_review only when no recycled row is passed in. It keeps the looked-up views in a
 * ViewHolder stored as the row's tag, and on every call resets the selected state, the icon and
 * the name for the requested position. The icon depends on both the position and the total number
 * of options, so the list must be complete before rows are drawn.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.EvalType;

import java.util.List;

public class PointsAdapter extends BaseAdapter implements View.OnClickListener{
    private List<EvalType.Options> optionses;
    private Context context;
    private int oldPosint=0;
    public PointsAdapter(Context context, List<EvalType.Options> optionses) {
        this.context = context;
        this.optionses = optionses;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        switch (v.getId()){
        }

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view requests no rows for it.
        return optionses != null?optionses.size():0;
    }

    @Override
    public EvalType.Options getItem(int position) {
        return optionses != null?optionses.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows already carry their ViewHolder as the tag, so the view lookup only runs
        // for freshly inflated rows.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eval_review,null);
            holder = new ViewHolder(convertView);
            holder.assessName = (TextView) convertView.findViewById(R.id.assess_name);
            holder.img = (ImageView)convertView.findViewById(R.id.eval_image);
            holder.ly = (LinearLayout)convertView.findViewById(R.id.tv_lay);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Only the first option is drawn as selected. The false branch is needed because rows are
        // recycled: a view that once showed position 0 would otherwise keep its selected look at
        // another position.
        if(position==0){
            holder.ly.setSelected(true);
        }else{
            holder.ly.setSelected(false);
        }

        // With four options the icons run very good, good, normal, bad from the top. With two
        // options, position 0 gets very good and position 1 gets bad. For any other count no icon
        // is set here.
        if(optionses.size() == 4){
            if(position == 0){
                holder.img.setImageResource(R.drawable.eval_very_good);
            }else if(position == 1){
                holder.img.setImageResource(R.drawable.eval_good);
            }else if(position == 2){
                holder.img.setImageResource(R.drawable.eval_normal);
            }else if(position == 3){
                holder.img.setImageResource(R.drawable.eval_bad);
            }
        }else if(optionses.size() == 2){
            if(position == 0){
                holder.img.setImageResource(R.drawable.eval_very_good);
            }else if(position == 1){
                holder.img.setImageResource(R.drawable.eval_bad);
            }

        }

        holder.setContent(getItem(position));
        return convertView;
    }

    /**
     * Holds the three row views so that a recycled row skips the findViewById lookups.
     */
    private final class ViewHolder{
        private TextView assessName;
        private ImageView img;
        private LinearLayout ly;
        public ViewHolder( View view) {
            init();
            assessName = (TextView) view.findViewById(R.id.assess_name);
            img = (ImageView)view.findViewById(R.id.eval_image);
            ly =(LinearLayout)view.findViewById(R.id.tv_lay);
        }

        private void init() {

        }
        /**
         * Only the name text comes from the option; the icon and the selection are set in getView.
         */
        public void setContent(EvalType.Options item){
            assessName.setText(item.getFchrShowName());
        }
    }
}
