/*
 * Lists quotation line items. Each row shows the part name, the unit price times the count, and
 * the line total, and a header section appears above the first row only. getView inflates a fresh
 * row and a new ButterKnife-bound ViewHolder on every call instead of reusing convertView. No view
 * state therefore carries from one row to another.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetQuotationList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.math.BigDecimal;
import java.util.List;

public class FaultAdapter extends ArrayAdapter<ResultGetQuotationList.Data.Quotations> implements View.OnClickListener {

    private Context context;
    private DisplayImageOptions options;

    public FaultAdapter(Context context, List<ResultGetQuotationList.Data.Quotations> objects) {
        super(context, 0, objects);
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultGetQuotationList.Data.Quotations item = getItem(position);

        // Because the row is always inflated anew, the header visibility chosen for position 0
        // cannot reappear on a later row through recycling.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_fault, null);
        ViewHolder holder = new ViewHolder(convertView);

        holder.setContent(item,position);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        ResultGetQuotationList.Data.Quotations item = getItem((int) v.getTag());
        switch (v.getId()) {
            case R.id.btn_change:

                break;
        }
    }

    public class ViewHolder {
        @Bind(R.id.layout_first_show)
        LinearLayout layoutFirstShow;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_price_all)
        TextView tvPriceAll;
        @Bind(R.id.btn_change)
        LinearLayout btnChange;
        @Bind(R.id.btn_del)
        LinearLayout btnDel;


        public ViewHolder(View v) {
            // ButterKnife fills the @Bind fields below by looking each one up by id in v. A
            // missing id fails here, at construction, rather than later in setContent.
            ButterKnife.bind(this, v);
        }

        public void setContent(ResultGetQuotationList.Data.Quotations item,int postion) {

            // Appending an empty string makes this a string concatenation, so a null name shows as
            // the text "null".
            tvName.setText(item.getPartName() + "");
            // The unit price and the count are joined with a literal x, so the row reads as price
            // times count.
            tvPrice.setText(item.getPartPrice() + "x" + item.getPartCount());
            // The total is computed in decimal, so no binary artefacts appear: price 12 with count
            // 3 prints "36.0".
            tvPriceAll.setText(BigDecimal.valueOf(item.getPartPrice())
                    .multiply(BigDecimal.valueOf(item.getPartCount())).toPlainString());
            // Only position 0 shows layoutFirstShow, so it acts as a header for the whole list.
            if (postion == 0) {
                layoutFirstShow.setVisibility(View.VISIBLE);
            } else {
                layoutFirstShow.setVisibility(View.GONE);
            }
        }
    }
}
