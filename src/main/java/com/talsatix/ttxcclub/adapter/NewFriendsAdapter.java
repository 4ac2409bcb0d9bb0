/*
 * Shows pending friend requests, one row per Friend with avatar, name, province and an accept
 * button. Rows are recycled through a ViewHolder. Each bind tags the button with its row position
 * and routes the click through the adapter's onClick, which passes that position to the registered
 * OnNewFriendActionListener.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Friend;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class NewFriendsAdapter extends ArrayAdapter<Friend> implements View.OnClickListener {

    private Context context;
    private DisplayImageOptions options;
    private OnNewFriendActionListener listener;

    public NewFriendsAdapter(Context context, List<Friend> friends) {
        super(context, 0, friends);
        this.context = context;
        // Built once per adapter and shared by every row, so all avatars use the same placeholder
        // and caching rules; RGB_565 stores two bytes per pixel and has no alpha channel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)       // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.bg_default_head) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.bg_default_head)          // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();                                   // 创建配置过得DisplayImageOption对象
    }



    /**
     * Optional; while no listener is set, accept taps are ignored.
     */
    public void setOnNewFriendActionListener(OnNewFriendActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row and holder are created only when the list offers no view to recycle.
        if(convertView==null ){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_new_friend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));
        // The tag is reset on every bind because a recycled button still carries the position of
        // the row it showed before.
        holder.btnAccept.setTag(position);
        holder.btnAccept.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position set in getView; any view reaching here without that tag
        // would fail the cast.
        int position = (int) v.getTag();
        int id = v.getId();
        // Only the accept button's id is acted on, and only when a listener is present.
        if(id == R.id.item_new_friend_btn_accept && listener !=null) {
            listener.onAgreeFriend(position);
        }
    }

    private final class ViewHolder {
        CustomShapeImageView imgAvatar;
        TextView tvName, tvLocation;
        Button btnAccept;

        public ViewHolder(View convertView) {
            imgAvatar = (CustomShapeImageView)convertView.findViewById(R.id.item_new_friend_img_avatar);
            btnAccept = (Button)convertView.findViewById(R.id.item_new_friend_btn_accept);
            tvName = (TextView)convertView.findViewById(R.id.item_new_friends_tv_name);
            tvLocation = (TextView)convertView.findViewById(R.id.item_new_friends_tv_location);
        }

        public void setContent(Friend friend) {
            // Loads the avatar asynchronously with the shared options, so a recycled row shows the
            // placeholder until the new image arrives.
            ImageLoaderUtil.display(context, friend.getAvatar(), imgAvatar, options);
            tvName.setText(friend.getName());
            tvLocation.setText(friend.getProvinceName());
        }
    }

    /**
     * Receives the adapter position, and the receiver maps it back to a Friend through getItem.
     */
    public interface OnNewFriendActionListener {
        public void onAgreeFriend(int position);
    }
}
