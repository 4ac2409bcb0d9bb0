/*
 * Lists car model types in a RecyclerView, one row per CarModelType, showing its name in an
 * item_car_model_type row. The data list is held by reference and replaced through setDatas.
 * setDatas returns this so a notify call can be chained. The adapter never notifies itself.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.CarModelType;

import java.util.List;

public class CarModelTypeAdapter extends RecyclerView.Adapter<CarModelTypeAdapter.ViewHolder> {
    private Context mContext;
    private List<CarModelType> mDatas;
    protected LayoutInflater mInflater;

    public CarModelTypeAdapter(Context mContext,List<CarModelType> mDatas){
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(mContext);
    }


    /**
     * No refresh happens here; e.g. setDatas(list).notifyDataSetChanged() both swaps the list and
     * redraws.
     */
    public CarModelTypeAdapter setDatas(List<CarModelType> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.mInflater.inflate(R.layout.item_car_model_type, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is always below mDatas.size(), since RecyclerView binds only positions under
        // getItemCount, which reads the same list.
        final CarModelType modelType = mDatas.get(position);
        holder.carName.setText(modelType.getName());
        holder.itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public int getItemCount() {
        // A null list gives zero rows rather than a NullPointerException.
        return mDatas != null ? mDatas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView carName;
        LinearLayout itemContent;
        public ViewHolder(View itemView) {
            super(itemView);
            itemContent = (LinearLayout) itemView.findViewById(R.id.item_content);
            carName = (TextView) itemView.findViewById(R.id.car_name);
        }
    }
}
