/*
 * Lists order items, each row showing the merchant name, the merchant order id, a QR code image
 * generated from the item's QR content and a success hint. getView recycles rows through a
 * ViewHolder kept in the view tag and hands getItem(position) to setContent.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetOrderStatus;
import com.talsatix.ttxcclub.util.DensityUtil;
import com.talsatix.ttxcclub.util.EncodingUtils;

import java.util.List;

/**
 * 二维码List的Adapter
 *
 */
public class TwoCodeItemAdapter extends ArrayAdapter<ResultGetOrderStatus.Data.Items> {
    private Context context;


    /**
     * Resource id 0 is passed because getView inflates its own layout and never uses
     * ArrayAdapter's default view.
     */
    public TwoCodeItemAdapter(Context context, List<ResultGetOrderStatus.Data.Items> list) {
        super(context, 0, list);
        this.context = context;

    }

    /**
     * Non-static, so setContent can use the outer adapter's context.
     */
    private final class ViewHolder {

        TextView Name;
        ImageView twocode;
        TextView orderNumber;
        TextView sucsses;
        public ViewHolder(View view) {
            Name = (TextView) view.findViewById(R.id.item_two_code_tv_name);
            orderNumber=(TextView) view.findViewById(R.id.item_tv_order_number);
            sucsses=(TextView) view.findViewById(R.id.item_tv_succeed_hint);
            twocode=(ImageView) view.findViewById(R.id.item_two_code_order);



        }

        public void setContent(ResultGetOrderStatus.Data.Items item) {
            // A new square bitmap is generated on every bind, with both sides set to the pixel
            // size dip2px returns for 200.
            int imagesize= DensityUtil.dip2px(context,200);
            Name.setText(item.getMerchantName());
            orderNumber.setText("订单号:"+item.getMerchantOrderId());
            String content = item.getQrCode();//获取二维码内容
            Bitmap qrCode = EncodingUtils.createQRCode(content, imagesize, imagesize, null);
            twocode.setImageBitmap(qrCode);
            // The success hint shows only for status 6; otherwise it is INVISIBLE, so it keeps its
            // space.
            if(item.getStatus() ==6){
                sucsses.setVisibility(View.VISIBLE);
            }else{
                sucsses.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_two_code, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));
        return convertView;
    }


}
