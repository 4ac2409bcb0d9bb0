/*
 * Shows available vehicle slots, each row with coach name, vehicle number, plate, vehicle type and
 * coach avatar, plus a book button and a "look more" button. Every bind tags both buttons with the
 * row position and sets this adapter as their click listener. onClick sends the position to one of
 * the two callbacks of a single optional OnDatePlanListener. The list is managed by ArrayAdapter,
 * so add, clear and notifyDataSetChanged go through the base class.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultCarApptVehicleList;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AvailableCanPlanAdapter extends ArrayAdapter<ResultCarApptVehicleList.Data.Items> implements View.OnClickListener{
    private Context context;
    /**
     * Shared by every row: the video placeholder drawable covers loading, empty URI and failure,
     * and bitmaps are RGB_565 and cached in memory and on disc.
     */
    private DisplayImageOptions options;

    public AvailableCanPlanAdapter(Context context, List<ResultCarApptVehicleList.Data.Items> objects) {
        super(context, 0, objects);
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.dfss_video)
                .showImageForEmptyUri(R.drawable.dfss_video)
                .showImageOnFail(R.drawable.dfss_video)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * One listener receives both button actions, so an implementation must handle onDatePlan and
     * lookMore.
     */
    private OnDatePlanListener listener;
    public interface OnDatePlanListener {
        void onDatePlan(int position);

        void lookMore(int position);
    }

    public void setOnDatePlanListener(OnDatePlanListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ResultCarApptVehicleList.Data.Items item = getItem(position);

        ViewHolder holder = null;  //ViewTag
        if (convertView == null) {
            //新建一个布局View
            convertView = LayoutInflater.from(context).inflate(R.layout.item_can_available, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(item);

        // Both tags are rewritten on every bind because convertView may carry the position of a
        // row shown earlier.
        holder.btnPlan.setTag(position);
        holder.btnPlan.setOnClickListener(this);
        holder.lookMore.setTag(position);
        holder.lookMore.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons tagged in getView use this listener, so the tag is always an
        // Integer position.
        final int position = (Integer) v.getTag();
        final int vId = v.getId();
        switch (vId){
            // Book button: forwards to onDatePlan, or does nothing when no listener is set.
            case R.id.item_student_available_plan_btn_date://预定
                if(listener != null){
                    listener.onDatePlan(position);
                }
                break;

            // Look-more button: forwards to lookMore under the same null check.
            case R.id.btn_look_more://查看更多
                if(listener != null){
                    listener.lookMore(position);
                }
                break;

        }
    }

    private final class ViewHolder {
        TextView item_name;
        TextView item_car_num;
        TextView item_vehicle_num;
        TextView btnPlan;
        TextView lookMore;
        CustomShapeImageView item_img_avatar;
        TextView item_vehicle_type_name;
        LinearLayout layout_vehicle_type_name;

        public ViewHolder(View convertView){
            item_name = (TextView) convertView.findViewById(R.id.item_name);
            item_vehicle_num = (TextView) convertView.findViewById(R.id.item_vehicle_num);
            item_car_num = (TextView) convertView.findViewById(R.id.item_car_num);
            btnPlan = (TextView) convertView.findViewById(R.id.item_student_available_plan_btn_date);
            lookMore = (TextView) convertView.findViewById(R.id.btn_look_more);
            item_img_avatar = (CustomShapeImageView) convertView.findViewById(R.id.item_img_avatar);
            item_vehicle_type_name = (TextView) convertView.findViewById(R.id.item_vehicle_type_name);
            layout_vehicle_type_name = (LinearLayout) convertView.findViewById(R.id.layout_vehicle_type_name);
        }
        /**
         * Called on every bind so that a recycled row shows the new item's data.
         */
        public void setContent(ResultCarApptVehicleList.Data.Items items){
            item_name.setText(items.getCoachName());
            item_vehicle_num.setText(items.getVehicleNum());
            item_car_num.setText(items.getVehiclePlateNum());
            item_vehicle_type_name.setText(items.getVehicleTypeName());
            // Uses the overload without a Context; the avatar loads into the custom shaped image
            // view with this adapter's options.
            ImageLoaderUtil.display(items.getCoachAvatar(), item_img_avatar,options);
        }
    }

}
