/*
 * Shows CarProductModel entries in a RecyclerView grid, each with a name and a price range. The
 * adapter becomes the click listener of each item view when its holder is created. Each bind tags
 * the view with its position, and onClick hands that position to the GridItemListener.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.CarProductModel;

import java.util.List;

public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.GridViewHolder> implements View.OnClickListener{
    private Context mContext;
    private List<CarProductModel> items;
    /**
     * May stay null; clicks are then ignored.
     */
    private GridItemListener gridItemListener;

    public void setGridItemListener(GridItemListener gridItemListener) {
        this.gridItemListener = gridItemListener;
    }

    public interface GridItemListener{
        void onGridItemListener(int posisition);
    }

    public RecyclerViewGridAdapter(Context context, List<CarProductModel> items){
        this.mContext = context;
        this.items = items;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_grid_product,null);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // The tag is refreshed on every bind because holders are reused across positions.
        holder.itemView.setTag(position);
        holder.setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onClick(View view) {
        // Every item view was tagged in onBindViewHolder, so the cast reads the position of its
        // last bind.
        int position = (int) view.getTag();
        if (gridItemListener != null) {
            gridItemListener.onGridItemListener(position);
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemIcon;
        private TextView itemName, itemPrice;
        public GridViewHolder(View itemView) {
            super(itemView);
            itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemPrice = (TextView) itemView.findViewById(R.id.item_price);
            itemView.setOnClickListener(RecyclerViewGridAdapter.this);
        }
        public void setData(CarProductModel carProductModel){
            itemName.setText(carProductModel.getName());//名称
            // The range is the footer price, a dash, then the height price followed by 万, e.g. 10
            // and 15 show "10-15万".
            itemPrice.setText(carProductModel.getFooterPrice()+"-"+carProductModel.getHeightPrice()+"万");//价位
        }
    }
}
