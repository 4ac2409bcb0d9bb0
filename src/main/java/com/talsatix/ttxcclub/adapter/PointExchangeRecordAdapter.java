/*
 * Shows point-exchange order records. Each row has the first SKU's icon and title, the order
 * number, the creation text, the status, the paid points and up to four action buttons. getView
 * inflates a new row every time, fills it through ViewHolder.setContent, and tags each action
 * button with the row position. The adapter itself is the click listener for all four buttons:
 * onClick reads the position back from the tag, looks up the item and hands it to the matching
 * delectListener method. setContent shows only the buttons the order's flags allow and hides the
 * button bar when none apply.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultPointExchangeRecordList;
import com.talsatix.ttxcclub.util.PriceUtils;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 积分兑换记录的适配器
 */
public class PointExchangeRecordAdapter extends ArrayAdapter<ResultPointExchangeRecordList.Data.Items> implements View.OnClickListener {
    /**
     * Set through setDelectListener. While it is null, taps on the action buttons are ignored.
     */
    private delectListener delectListener;
    private Context context;
    private DisplayImageOptions options;

    public void setDelectListener(PointExchangeRecordAdapter.delectListener delectListener) {
        this.delectListener = delectListener;
    }

    public PointExchangeRecordAdapter(Context context, List<ResultPointExchangeRecordList.Data.Items> list) {
        super(context, 0, list);
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ResultPointExchangeRecordList.Data.Items items = getItem(position);
        // A fresh row is inflated for every call and convertView is never used, so no state from
        // another position can carry over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_point_exchange_record, null);
        viewHolder = new ViewHolder(view);
        // The separator hint is hidden above the first row only and shown for every later row.
        if (position==0) {
            viewHolder.viewFristHint.setVisibility(View.GONE);
        }else {
            viewHolder.viewFristHint.setVisibility(View.VISIBLE);
        }
        viewHolder.setContent(items);
        // Each button keeps its row position in its tag, which onClick casts back to int to find
        // the item.
        viewHolder.btLookLogistics.setTag(position);
        viewHolder.btLookLogistics.setOnClickListener(this);
        viewHolder.tvExchange.setTag(position);
        viewHolder.tvExchange.setOnClickListener(this);
        viewHolder.tvOffExchange.setTag(position);
        viewHolder.tvOffExchange.setOnClickListener(this);
        viewHolder.tv_confirm_receipt.setTag(position);
        viewHolder.tv_confirm_receipt.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set in getView, and the view id then picks which callback
        // receives the item. For example, a tap on tv_off_exchange in row 2 calls
        // ExchangeOffPosition with item 2 and position 2.
        int postion = (int) view.getTag();
        ResultPointExchangeRecordList.Data.Items items = getItem(postion);
        switch (view.getId()) {
            case R.id.bt_look_logistics:
                if (delectListener != null) {
                    // This is the only callback that receives no position.
                    delectListener.LookLogisticsPosition(items);
                }
                break;
            case R.id.tv_exchange:
                if (delectListener != null) {
                    delectListener.ExchangePosition(items, postion);
                }
                break;
            case R.id.tv_off_exchange:
                if (delectListener != null) {
                    delectListener.ExchangeOffPosition(items, postion);
                }
                break;
            case R.id.tv_confirm_receipt:
                if (delectListener != null) {
                    delectListener.ConfirmReceiptPosition(items, postion);
                }
                break;

        }
    }

    class ViewHolder {
        ImageView idImgGoodsimg;
        TextView idTvGoodsName, item_tv_order_number, item_tv_order_id, id_tv_amount;
        TextView order_tv_to_pay;
        TextView tvExchange; // 去兑换
        TextView tvOffExchange; // 取消兑换
        TextView tv_confirm_receipt; // 确认收货
        TextView btLookLogistics; // 查看物流
        RelativeLayout layout_no_data; // 没有任何按钮时隐藏
        View viewFristHint;



        ViewHolder(View view) {
            // ButterKnife is bound first, then every field is looked up again by id, so each field
            // ends up holding the view found by findViewById.
            ButterKnife.bind(this, view);
            viewFristHint=view.findViewById(R.id.view_frist_hint);
            item_tv_order_number = (TextView) view.findViewById(R.id.item_tv_order_number);
            item_tv_order_id = (TextView) view.findViewById(R.id.item_tv_order_id);
            order_tv_to_pay = (TextView) view.findViewById(R.id.order_tv_to_pay);
            idImgGoodsimg = (ImageView) view.findViewById(R.id.id_img_goodsimg);
            idTvGoodsName = (TextView) view.findViewById(R.id.id_tv_goods_name);
            tvExchange = (TextView) view.findViewById(R.id.tv_exchange);
            tvOffExchange = (TextView) view.findViewById(R.id.tv_off_exchange);
            btLookLogistics = (TextView) view.findViewById(R.id.bt_look_logistics);
            tv_confirm_receipt = (TextView) view.findViewById(R.id.tv_confirm_receipt);
            id_tv_amount = (TextView) view.findViewById(R.id.id_tv_amount);
            layout_no_data = (RelativeLayout) view.findViewById(R.id.layout_no_data);

        }

        /**
         * Expects an order with at least one SKU, because the icon and title come from
         * getOrderSkus().get(0) and an empty list would throw.
         */
        public void setContent(ResultPointExchangeRecordList.Data.Items order) {
            item_tv_order_id.setText("订单号：" + order.getOrderId());
            item_tv_order_number.setText(order.getCreated());
            order_tv_to_pay.setText(order.getStatusTxt());
            ImageLoaderUtil.display(context, order.getOrderSkus().get(0).getIcon(), idImgGoodsimg, options);
            idTvGoodsName.setText(order.getOrderSkus().get(0).getTitle());
            // The paid points are converted to a double, formatted by PriceUtils.m2, and
            // concatenated with an empty string to produce text.
            id_tv_amount.setText("" + PriceUtils.m2(order.getPaymentPoint().doubleValue()));

            // Each of the four flags sets only its own button's visibility, using GONE so that a
            // hidden button takes no space.
            if (order.isCanViewLogistics()) { // 是否能看物流信息
                btLookLogistics.setVisibility(View.VISIBLE);
            } else {
                btLookLogistics.setVisibility(View.GONE);
            }
            if (order.isCanConsumeByQrCode()) { // 是否能具兑换码兑换
                tvExchange.setVisibility(View.VISIBLE);
            } else {
                tvExchange.setVisibility(View.GONE);
            }

            if (order.isCanCancelRedeem()) { // 是否能取消兑换
                tvOffExchange.setVisibility(View.VISIBLE);
            } else {
                tvOffExchange.setVisibility(View.GONE);
            }
            if (order.isCanConfirmReceipt()) { // 是否能确认收货
                tv_confirm_receipt.setVisibility(View.VISIBLE);
            } else {
                tv_confirm_receipt.setVisibility(View.GONE);
            }

            // The bar stays visible when at least one action flag is true. With all flags false it
            // is GONE, so the row shows no empty button area.
            if (order.isCanConfirmReceipt() || order.isCanConsumeByQrCode() || order.isCanCancelRedeem()
                    || order.isCanConfirmReceipt() || order.isCanViewLogistics()) {
                layout_no_data.setVisibility(View.VISIBLE);
            } else {
                layout_no_data.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Callbacks for the four row actions. Each receives the tapped item, and all except the
     * logistics callback also receive its position.
     */
    public interface delectListener {
        void LookLogisticsPosition(ResultPointExchangeRecordList.Data.Items id);

        void ExchangePosition(ResultPointExchangeRecordList.Data.Items id, int position);

        void ExchangeOffPosition(ResultPointExchangeRecordList.Data.Items id, int position);

        void ConfirmReceiptPosition(ResultPointExchangeRecordList.Data.Items id, int position);

    }
}
