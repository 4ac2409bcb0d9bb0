/*
 * Lists quotation parts with a name, unit price times count and a line total, and offers change
 * and delete buttons on each row. Views are bound by ButterKnife into ViewHolder fields. getView
 * builds a fresh row for each position and tags both buttons with that position. onClick maps the
 * tag back to the item and forwards it to the delectListener: delete passes the quotation's id,
 * change passes the whole item.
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

public class QuotationAdapter extends ArrayAdapter<ResultGetQuotationList.Data.Quotations> implements View.OnClickListener {

    private DisplayImageOptions options;

    private Context context;

    /**
     * Receives delete and change requests; while it is null, both buttons do nothing.
     */
    private delectListener delectListener;

    public void setDelectListener(QuotationAdapter.delectListener delectListener) {
        this.delectListener = delectListener;
    }

    public QuotationAdapter(Context context, List<ResultGetQuotationList.Data.Quotations> dataList) {
        super(context, 0, dataList);
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultGetQuotationList.Data.Quotations item = getItem(position);
        // A new row and holder are built on every call and convertView is not used, so nothing
        // from an earlier binding carries over to this position.
        View rowView = LayoutInflater.from(this.context).inflate(R.layout.item_quotation, null);
        ViewHolder holder = new ViewHolder(rowView);
        holder.setContent(item, position);

        holder.btnDel.setTag(position);
        holder.btnDel.setOnClickListener(this);
        holder.btnChange.setTag(position);
        holder.btnChange.setOnClickListener(this);
        return rowView;
    }


    @Override
    public void onClick(View view) {
        // The tag set in getView is the row position, so this looks up the item the pressed button
        // belongs to.
        ResultGetQuotationList.Data.Quotations quotations = getItem((int) view.getTag()); // item 对象
        switch (view.getId()) {
            case R.id.btn_del:
                if (delectListener != null) {
                    // The id taken from the item is passed, not the row position.
                    delectListener.delectPosition(quotations.getMySideQuotationId());
                }
                break;
            case R.id.btn_change:
                if (delectListener != null) {
                    delectListener.changePosition(quotations);
                }
                break;
        }
    }

    /**
     * The class and its fields are not private because the ViewBinder in this package writes the
     * fields directly.
     */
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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setContent(ResultGetQuotationList.Data.Quotations item, int position) {

            // Concatenating with "" turns the value into text; a null value would show as "null".
            tvName.setText(item.getPartName() + "");
            // Unit price and count are joined with "x", e.g. price 12.5 and count 3 show "12.5x3".
            tvPrice.setText(item.getPartPrice() + "x" + item.getPartCount());
            // The product is computed in decimal, so no binary artefacts appear. For example, price
            // 12.5 and count 3 show "37.5".
            tvPriceAll.setText(BigDecimal.valueOf(item.getPartPrice())
                    .multiply(BigDecimal.valueOf(item.getPartCount())).toPlainString());

            // Only the first row shows layout_first_show. Setting GONE on the other rows keeps it
            // from taking space.
            if (position == 0) {
                layoutFirstShow.setVisibility(View.VISIBLE);
            } else {
                layoutFirstShow.setVisibility(View.GONE);
            }
        }
    }

    public interface delectListener {
        /**
         * Receives the item's own quotation id, not a list position.
         */
        void delectPosition(int mySideQuotationId);

        void changePosition(ResultGetQuotationList.Data.Quotations quotations);
    }
}
