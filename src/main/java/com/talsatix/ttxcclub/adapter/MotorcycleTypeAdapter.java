/*
 * RecyclerView adapter for model rows, each with a calculate button and a floor-price button. Each
 * holder attaches the adapter as the click listener of both buttons once, when it is created.
 * onBindViewHolder only refreshes the texts and the buttons' position tags. onClick reads the tag
 * and passes the position and the clicked view to the OnItemClickListener, and does nothing while
 * no listener is set.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Motorcycle;

import java.util.List;

public class MotorcycleTypeAdapter extends RecyclerView.Adapter<MotorcycleTypeAdapter.MyViewHolder> implements View.OnClickListener{

    private Context mContext;
    private List<Motorcycle> items;
    /**
     * When null, onClick returns without dispatching.
     */
    public OnItemClickListener onItemClickListener ;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MotorcycleTypeAdapter(Context mContext, List<Motorcycle> list){
        this.mContext=mContext;
        // The list is held by reference; getItemCount treats a null list as empty.
        this.items=list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView calls this only when it has no recycled holder to reuse, so each view gets
        // its listeners once in the holder constructor.
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_motorcycle_type,null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Writes all four texts, replacing whatever a recycled holder showed before.
        holder.SetContent(items.get(position));
        // Both tags are overwritten at each bind so a recycled holder reports the position it now
        // shows; for example, a holder moved from position 2 to 9 reports 9.
        holder.calculateBut.setTag(position);
        holder.floorPriceBut.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onClick(View v) {
        // Both button views get an Integer tag in onBindViewHolder before they can be clicked.
        int position= (int) v.getTag();
        if(onItemClickListener!=null){
            // Only the two button ids are dispatched; any other id is ignored.
            switch (v.getId()){
                case R.id.calculate_but:
                    onItemClickListener.onCalculateClick(position,v);
                    break;
                case R.id.floor_price_but:
                    onItemClickListener.onFloorPriceClick(position,v);
                    break;
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView brandName;
        public TextView price;
        public TextView guidePrice;
        public TextView gear;
        public TextView calculateBut;
        public TextView floorPriceBut;


        public MyViewHolder(View itemView) {
            super(itemView);

            brandName = (TextView) itemView.findViewById(R.id.brand_name);
            price = (TextView) itemView.findViewById(R.id.price);
            guidePrice = (TextView) itemView.findViewById(R.id.guide_price);
            gear = (TextView) itemView.findViewById(R.id.gear);
            calculateBut = (TextView) itemView.findViewById(R.id.calculate_but);
            floorPriceBut = (TextView) itemView.findViewById(R.id.floor_price_but);

            // One listener, the adapter, serves every row, so it is attached once here, while the
            // varying position goes in the tag at bind time.
            calculateBut.setOnClickListener(MotorcycleTypeAdapter.this);
            floorPriceBut.setOnClickListener(MotorcycleTypeAdapter.this);
        }

        public void SetContent(Motorcycle motorcycle){
            brandName.setText(motorcycle.getName());
            price.setText(motorcycle.getPrice());
            guidePrice.setText(motorcycle.getGuidePrice());
            gear.setText(motorcycle.getGear());

        }
    }

    /**
     * Both callbacks get the row position and the view that was clicked.
     */
    public interface OnItemClickListener{
        void onCalculateClick(int Position,View v);
        void onFloorPriceClick(int Position,View v);
    }
}
