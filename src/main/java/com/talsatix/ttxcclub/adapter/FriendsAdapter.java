/*
 * Binds a list of Friend objects to rows showing an avatar, a name, the latest message passed
 * through EmojiUtil, and an unread-count badge. getView inflates item_friend only when no recycled
 * view is given. Otherwise it takes the ViewHolder stored in the row's tag, so setContent must
 * reset every view it touches. All rows share one set of image options built in the constructor.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Friend;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class FriendsAdapter extends ArrayAdapter<Friend> {

    private DisplayImageOptions options;
    private Context context;

    public FriendsAdapter(Context context, List<Friend> objects) {
        super(context, 0, objects);
        this.context = context;
        // The loading, empty-URI and failure images are all the same default head drawable, so a
        // missing avatar looks the same as one still loading. RGB_565 keeps no alpha and uses two
        // bytes per pixel.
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend, null);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets later binds of this view skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));
        return convertView;
    }

    private final class ViewHolder {
        CustomShapeImageView imgAvatar;
        TextView tvName;
        TextView tvLatestMsg;
        TextView tvUnreadMsgCnt;

        public ViewHolder(View v) {
            imgAvatar = (CustomShapeImageView) v.findViewById(R.id.item_friend_img_avatar);
            tvName = (TextView) v.findViewById(R.id.item_friend_name);
            tvLatestMsg = (TextView) v.findViewById(R.id.item_friend_latest_msg);
            tvUnreadMsgCnt = (TextView) v.findViewById(R.id.item_friend_tv_unread_msg_cnt);
        }

        public void setContent(Friend friend) {
            ImageLoaderUtil.display(context, friend.getAvatar(), imgAvatar, options);
            tvName.setText(friend.getName());
            // EmojiUtil.getExpressionString turns the raw latest message into a SpannableString
            // before it is set on the view.
            SpannableString spannableString = EmojiUtil.getExpressionString(context, friend.getLatestMsg());
            tvLatestMsg.setText(spannableString);
            // The badge shows only for a count above zero. Visibility is set on every bind, so a
            // recycled row that had a badge loses it for a friend with no unread messages. The
            // label text comes from a separate getter, so it and the count must agree.
            tvUnreadMsgCnt.setVisibility(friend.getUnreadMsgCnt() > 0 ? View.VISIBLE : View.GONE);
            tvUnreadMsgCnt.setText(friend.getUnreadMsgCntTxt());


        }
    }
}
