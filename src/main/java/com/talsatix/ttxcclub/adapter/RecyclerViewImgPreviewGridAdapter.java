/*
 * Shows a list of CarProductModel entries as grid cells in a RecyclerView, each with a name and a
 * price range. Binding stores the row's position as the cell's tag. The adapter itself is every
 * cell's click listener, so a click reads that tag back and forwards the position to an optional
 * GridItemListener.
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

public class RecyclerViewImgPreviewGridAdapter extends RecyclerView.Adapter<RecyclerViewImgPreviewGridAdapter.GridViewHolder> implements View.OnClickListener{

    private Context mContext;
    private List<CarProductModel> items;
    private GridItemListener gridItemListener;

    public void setGridItemListener(GridItemListener gridItemListener) {
        this.gridItemListener = gridItemListener;
    }

    public RecyclerViewImgPreviewGridAdapter(Context context, List<CarProductModel> items) {
        mContext = context;
        this.items = items;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent root, so the layout's own root layout parameters are not
        // resolved against the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_grid_product, null);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // The tag must be refreshed on every bind because holders are recycled; onClick reads this
        // value to know which item was tapped.
        holder.itemView.setTag(position);
        holder.setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the grid shows nothing instead of failing.
        return (items != null ? items.size() : 0);
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer set in onBindViewHolder; a click while no listener is set is
        // dropped.
        int position = (int) view.getTag();
        if (gridItemListener != null) {
            gridItemListener.onGridItemListener(position);
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemIcon;
        private TextView itemName;
        private TextView itemPrice;

        public GridViewHolder(View itemView) {
            super(itemView);
            itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemPrice = (TextView) itemView.findViewById(R.id.item_price);
            // Registered once per holder, since the position comes from the tag at click time
            // rather than being captured here.
            itemView.setOnClickListener(RecyclerViewImgPreviewGridAdapter.this);
        }

        public void setData(CarProductModel model) {
            itemName.setText(model.getName());
            // For example, a footer price of 10 and a height price of 15 display as "10-15万".
            itemPrice.setText(model.getFooterPrice() + "-" + model.getHeightPrice() + "万");
        }
    }

    public interface GridItemListener {
        void onGridItemListener(int position);
    }
}
