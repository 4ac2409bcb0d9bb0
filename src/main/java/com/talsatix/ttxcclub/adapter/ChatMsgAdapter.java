/*
 * Renders a chat conversation in a ListView. Messages from any user other than the signed-in
 * F.mUser use the receive layout, and the user's own messages use the send layout. Each row shows
 * the send time, the message with emoji expressions expanded by EmojiUtil, and the sender's
 * avatar. Tapping an avatar on the user's own message posts a SwitchToMyZoneFragmentEvent on the
 * default EventBus. Tapping any other sender's avatar opens OthersZoneActivity with that sender's
 * user_id.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.OthersZoneActivity;
import com.talsatix.ttxcclub.model.ChatMsg;
import com.talsatix.ttxcclub.model.SwitchToMyZoneFragmentEvent;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatMsgAdapter extends ArrayAdapter<ChatMsg> implements View.OnClickListener {
    private Context context;
    private DisplayImageOptions options;

    public ChatMsgAdapter(Context context, List<ChatMsg> list) {
        super(context, 0, list);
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
        ViewHolder viewHolder;
        ChatMsg chatMsg = getItem(position);
        int itemLayout;
        // F.mUser must be set before any row is drawn, because the choice of layout reads it.
        if (chatMsg.getFromUser().getUserId() != F.mUser.getUserId()) {
            itemLayout = R.layout.item_chat_msg_receive;
        } else {
            itemLayout = R.layout.item_chat_msg_send;
        }
        // convertView is not reused, and every row is freshly inflated, because a recycled view
        // may have been built from the other layout.
        convertView = LayoutInflater.from(context).inflate(itemLayout, null);
        viewHolder = new ViewHolder(convertView);
        viewHolder.setContent(chatMsg);
        // The position tag lets the single shared onClick find which message's avatar was tapped.
        viewHolder.imgAvatar.setTag(position);
        viewHolder.imgAvatar.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The listener is attached only to avatar views, and each of those carries an Integer
        // position tag set in getView.
        ChatMsg chatMsg = getItem((Integer) v.getTag());
        switch (v.getId()) {
            case R.id.avatar_iv:
                if (chatMsg.getFromUser().getUserId() == F.mUser.getUserId()) {
                    EventBus.getDefault().post(new SwitchToMyZoneFragmentEvent());
                } else {
                    Intent i = new Intent(context, OthersZoneActivity.class);
                    // The sender's id travels to OthersZoneActivity under the extra key "user_id".
                    i.putExtra("user_id", chatMsg.getFromUser().getUserId());
                    context.startActivity(i);
                }
                break;
        }
    }

    private final class ViewHolder {
        TextView tvSendTime;
        CustomShapeImageView imgAvatar;
        TextView tvMsgContent;

        public ViewHolder(View view) {
            tvSendTime = (TextView) view.findViewById(R.id.send_time_txt);
            imgAvatar = (CustomShapeImageView) view.findViewById(R.id.avatar_iv);
            tvMsgContent = (TextView) view.findViewById(R.id.msg_content);
        }

        public void setContent(ChatMsg chatMsg) {
            tvSendTime.setText(chatMsg.getCreated());
            tvMsgContent.setText(EmojiUtil.getExpressionString(context, chatMsg.getMsg()));
            ImageLoaderUtil.display(context, chatMsg.getFromUser().getAvatar(), imgAvatar, options);
        }
    }
}
