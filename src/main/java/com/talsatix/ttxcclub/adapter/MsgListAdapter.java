/*
 * Shows the message list from ResultGetMsgList items kept by ArrayAdapter. Each row reuses a
 * ViewHolder stored in its tag. setContent sets the type text, the title and a formatted creation
 * date, picks the importance icon from the message type, and shows an unread marker.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetMsgList;
import com.vallazo.common.util.TimeUtil;

import java.util.List;

/**
 * 消息列表 适配器
 */
public class MsgListAdapter extends ArrayAdapter<ResultGetMsgList.Data.Items> {

    private Context context;

    public MsgListAdapter(Context context, List<ResultGetMsgList.Data.Items> data) {
        // Layout id 0 is never used; getView inflates item_msg_list and binds it through the
        // holder.
        super(context, 0, data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding every field on each call keeps a recycled row from showing the previous
        // message's state.
        holder.setContent(getItem(position));
        return convertView;
    }


    private final class ViewHolder {
        TextView item_msg_title;
        TextView item_msg_type_txt;
        ImageView item_imv_important;
        ImageView item_imv_no_important;
        TextView item_time;
        TextView tv_my_msg;

        public ViewHolder(View view) {
            item_msg_title = (TextView) view.findViewById(R.id.item_msg_title);
            item_msg_type_txt = (TextView) view.findViewById(R.id.item_msg_type_txt);
            item_imv_important = (ImageView) view.findViewById(R.id.item_imv_important);
            item_imv_no_important = (ImageView) view.findViewById(R.id.item_imv_no_important);
            item_time = (TextView) view.findViewById(R.id.item_time);
            tv_my_msg = (TextView) view.findViewById(R.id.tv_my_msg);
        }

        public void setContent(ResultGetMsgList.Data.Items data) {
            item_msg_type_txt.setText(data.getMsgTypeTxt());
            item_msg_title.setText(data.getMsgTitle());
            // The creation time is turned into text by TimeUtil using its DATE_FORMAT_YMD_
            // pattern.
            item_time.setText(TimeUtil.getTimeByFormat(data.getCreateAt(), TimeUtil.DATE_FORMAT_YMD_));
            // Type 1 shows the important icon and type 0 shows the other one. Any other type, for
            // example 2, hides both icons.
            item_imv_important.setVisibility(data.getMsgType() == 1 ? View.VISIBLE : View.GONE);
            item_imv_no_important.setVisibility(data.getMsgType() == 0 ? View.VISIBLE : View.GONE);
            // The marker is shown only for unread messages; GONE removes it from the layout once
            // the message is read.
            tv_my_msg.setVisibility(data.isIsRead()?View.GONE:View.VISIBLE);
        }
    }
}
