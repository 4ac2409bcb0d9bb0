/*
 * Turns a topic's replies into list rows showing avatar, time, support count and one text line of
 * the form author, optional target, colon, content, where each name can be tapped. getView reuses
 * row views through a ViewHolder and tags the delete, support and reply views with the row
 * position. The adapter's own onClick then passes that position and the reply id to a registered
 * OnTopicDetailReplyActionListener. Name taps go through MyMultiActionClickListener: they open
 * login, the user's own zone via EventBus, or another user's zone. Call setTopicUserId before rows
 * are drawn so the bracketed marker shows for the topic's user, and call succeed2Support after a
 * vote to update the stored reply.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.OthersZoneActivity;
import com.talsatix.ttxcclub.model.FinishCurrentInfo;
import com.talsatix.ttxcclub.model.Reply;
import com.talsatix.ttxcclub.model.SwitchToMyZoneFragmentEvent;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.multiactiontextview.InputObject;
import com.vallazo.common.view.multiactiontextview.MultiActionTextView;
import com.vallazo.common.view.multiactiontextview.MultiActionTextviewClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TopicDetailReplyAdapter extends ArrayAdapter<Reply> implements View.OnClickListener {
    /**
     * Operation type put on each name span and checked again in MyMultiActionClickListener, so
     * both sides must use this same value.
     */
    private final int NAME_CLICKED = 1;

    private Context context;
    private DisplayImageOptions options;
    private OnTopicDetailReplyActionListener listener;
    /**
     * Stays 0 until setTopicUserId is called, and is compared with the ids of the reply's user and
     * target user.
     */
    private long topicUserId;

    public TopicDetailReplyAdapter(Context context, List<Reply> objects) {
        super(context, 0, objects);
        this.context = context;
        // Every avatar uses the default head image while loading, for an empty URI and on failure,
        // and is cached in memory and on disk; RGB_565 uses 2 bytes per pixel against 4 for
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


    }

    public void setTopicUserId(long topicUserId) {
        this.topicUserId = topicUserId;
    }

    public void setOnTopicDetailReplyActionListener(OnTopicDetailReplyActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A null parent means the root layout's own layout params are not applied; the holder
            // is kept as the view's tag for later reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_detail_reply, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Reply item = getItem(position);
        holder.setContent(item);

        // Tags and listeners are set again on every bind because a recycled row would otherwise
        // keep the position of the item it showed before.
        holder.replay_detail_btn_delete.setTag(position);
        holder.replay_detail_btn_delete.setOnClickListener(this);
        holder.llSupport.setTag(position);
        holder.llSupport.setOnClickListener(this);
        holder.llReply.setTag(position);
        holder.llReply.setOnClickListener(this);
        return convertView;
    }

    private final class ViewHolder {
        CustomShapeImageView imgAvatar;
        TextView tvReplyContent;
        TextView tvReplyTime;
        IconFontTextView iftSupportFlag;
        View llSupport;
        TextView tvSupportCount;
        View llReply;
        TextView replay_detail_btn_delete;
        /**
         * Holds the connector text placed between the two names; its length is used again when the
         * target-name span offset is worked out.
         */
        String action;
        public ViewHolder(View view) {
            imgAvatar = (CustomShapeImageView) view.findViewById(R.id.item_topic_detail_reply_img_avatar);
            tvReplyContent = (TextView) view.findViewById(R.id.item_topic_detail_reply_tv_content);
            tvReplyTime = (TextView) view.findViewById(R.id.item_topic_detail_reply_tv_time);
            iftSupportFlag = (IconFontTextView) view.findViewById(R.id.item_topic_detail_support_flag);
            llSupport = view.findViewById(R.id.item_topic_detail_reply_ll_support);
            tvSupportCount = (TextView) view.findViewById(R.id.item_topic_detail_reply_tv_support_count);
            llReply = view.findViewById(R.id.item_topic_detail_reply_ll_reply);
            replay_detail_btn_delete = (TextView) view.findViewById(R.id.replay_detail_btn_delete);
        }

        public void setContent(Reply reply) {
            replay_detail_btn_delete.setVisibility(reply.isCanRemove() ? View.VISIBLE : View.GONE);

            ImageLoaderUtil.display(context, reply.getUser().getAvatar(), imgAvatar, options);

            tvReplyTime.setText(reply.getCreatedDescription());
            tvSupportCount.setText(reply.getSupportCountTxt());

            iftSupportFlag.setText(reply.isVotedByLoginUser() ? R.string.solid_support : R.string.hollow_support);
            int start = 0;
            int end;
            // The leading spacing characters count toward userStr's length, so the first clickable
            // span covers them as well as the name.
            String userStr = "\u3000\u3000\u2000" + reply.getUser().getName();
            String toUserStr = "";
            String content = reply.getContent();
            StringBuilder builder = new StringBuilder();

            // The marker is appended before the span end is taken, so it becomes part of the
            // clickable author name.
            if (reply.getUser().getUserId() == topicUserId)
                userStr += "[楼主]";
            builder.append(userStr);
            // The connector is used only when a target user exists with a nonzero id; a target
            // with id 0 still has its name appended, with no connector.
            if (reply.getToUser() != null && reply.getToUser().getUserId() != 0) {
                action = "回复";
            } else {
                action = "";
            }
            if (reply.getToUser() != null) {
                builder.append(action);
                toUserStr = reply.getToUser().getName();
                if (reply.getToUser().getUserId() == topicUserId)
                    toUserStr += "[楼主]";
                builder.append(toUserStr);
            }


            // The full-width colon and the content follow the names, outside any clickable span.
            builder.append("：").append(content);

            SpannableString cString = EmojiUtil.getExpressionString(context, builder.toString());
            SpannableStringBuilder builder1 = new SpannableStringBuilder(cString);
            start = 0;
            // Example: name "Ann" gives userStr length 3 + 3 = 6, so the span is [0, 6); if Ann is
            // the topic's user, the 4-character marker makes it [0, 10).
            end = userStr.length();
            InputObject location1 = new InputObject();
            location1.setStartSpan(start);
            location1.setEndSpan(end);
            location1.setStringBuilder(builder1);
            location1.setMultiActionTextviewClickListener(new MyMultiActionClickListener());
            location1.setOperationType(NAME_CLICKED);
            location1.setInputObject(reply.getUser().getUserId());
            MultiActionTextView
                    .addActionOnTextViewWithoutLink(
                            location1);

            if (reply.getToUser() != null) {
                // Continuing the example with end 6, a two-character connector gives start 8, and
                // a target name "Bo" gives end 10.
                start = end + action.length();
                end = start + toUserStr.length();
                InputObject location2 = new InputObject();
                location2.setStartSpan(start);
                location2.setEndSpan(end);
                location2.setStringBuilder(builder1);
                location2.setMultiActionTextviewClickListener(new MyMultiActionClickListener());
                location2.setOperationType(NAME_CLICKED);
                location2.setInputObject(reply.getToUser().getUserId());
                MultiActionTextView
                        .addActionOnTextViewWithoutLink(
                                location2);
            }

            // Writes the spanned text into the TextView and passes the tufts_blue color for the
            // clickable parts.
            MultiActionTextView.setSpannableText(tvReplyContent, builder1,
                    context.getResources().getColor(R.color.tufts_blue));
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView, so only the three tagged views can reach
        // this handler.
        int position = (int) v.getTag();
        final Reply item = getItem(position);
        switch (v.getId()) {
            case R.id.item_topic_detail_reply_ll_support:
                if (listener != null)
                    listener.onVoteReply(position, item.getSnsReplyId(), !item.isVotedByLoginUser());
                break;

            case R.id.item_topic_detail_reply_ll_reply:
                if (listener != null)
                    listener.onReplyReply(item.getSnsReplyId(), item.getUser().getName());
                break;
            case R.id.replay_detail_btn_delete:
                if (listener != null)
                    listener.onDeleteReply(position, item.getSnsReplyId());
                break;
        }
    }

    /**
     * Declared as an inner class so it can use the adapter's context to start activities.
     */
    class MyMultiActionClickListener implements
            MultiActionTextviewClickListener {
        @Override
        public void onTextClick(InputObject inputObject) {
            // The input object was stored as a long user id in setContent, and is cast back here.
            long mInputObject = (long) inputObject.getInputObject();
            switch (inputObject.getOperationType()) {
                case NAME_CLICKED:
                    // A visitor who is not logged in is sent to LoginActivity, and no profile is
                    // opened.
                    if (!F.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    boolean isMe = mInputObject == F.mUser.getUserId();
                    if (isMe) {
                        // For one's own name, two events are posted: one to switch to the user's
                        // own zone fragment and one to finish the current screen.
                        EventBus.getDefault().post(new SwitchToMyZoneFragmentEvent());
                        EventBus.getDefault().post(new FinishCurrentInfo());
                    } else {
                        Intent intent = new Intent(context, OthersZoneActivity.class);
                        // The tapped user's id is sent under the "user_id" extra.
                        intent.putExtra("user_id", mInputObject);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Implemented by the host screen, which does the network work for voting, replying to a reply
     * and deleting.
     */
    public interface OnTopicDetailReplyActionListener {
        void onVoteReply(int position, long replyId, boolean isSupport);

        void onReplyReply(long replyId, final String userName);

        void onDeleteReply(int pos,long replyid);

    }

    /**
     * Changes the stored Reply directly rather than reloading it. Example: count 5 with isSupport
     * true becomes 6 and the text becomes "6", and with false it becomes 4. notifyDataSetChanged
     * then rebinds the visible rows.
     */
    public void succeed2Support(int position, boolean isSupport) {
        Reply replysub;
        replysub = getItem(position);
        replysub.setIsVotedByLoginUser(isSupport);
        replysub.setSupportCount(replysub.getSupportCount() + (isSupport ? +1 : -1));
        replysub.setSupportCountTxt(replysub.getSupportCount() + "");
        notifyDataSetChanged();
    }

    public void succeed2Reply() {

    }
}
