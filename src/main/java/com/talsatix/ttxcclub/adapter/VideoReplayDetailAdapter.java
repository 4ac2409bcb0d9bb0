/*
 * Renders a list of video comment replies, one row per Replies item, and sends taps on a row back
 * to the screen through OnTopicDetailReplyActionListener. getView reuses rows through a ViewHolder
 * kept in the view tag and binds the reply text. It also stores the row position in the tags of
 * the delete button and the reply area, so the shared onClick can find the reply again. The reply
 * text is an optional "回复" plus target-name prefix followed by the content; it is passed through
 * EmojiUtil and given name spans that MyMultiActionClickListener handles.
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
import com.talsatix.ttxcclub.model.Replies;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.multiactiontextview.InputObject;
import com.vallazo.common.view.multiactiontextview.MultiActionTextView;
import com.vallazo.common.view.multiactiontextview.MultiActionTextviewClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class VideoReplayDetailAdapter extends ArrayAdapter<Replies> implements View.OnClickListener {
    private Context context;
    /**
     * Id of the topic's owner; a target user with this id gets "[楼主]" added to their name. It
     * stays 0 until setTopicUserId is called, so the screen should set it before rows bind.
     */
    private long topicUserId;
    private OnTopicDetailReplyActionListener listener;
    /**
     * Operation type stored in each name span so MyMultiActionClickListener can tell what a click
     * on that span means.
     */
    private final int NAME_CLICKED = 1;
    private DisplayImageOptions options;

    public VideoReplayDetailAdapter( Context context, List<Replies> list) {
        super(context, 0, list);
        this.context = context;
        // Avatar display settings shared by every row: the default head image shows while loading,
        // for an empty URI and on failure, and bitmaps are cached in memory and on disc in
        // RGB_565.
        this.options =
                new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_head)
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
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // ViewHolder is stored in the tag. Recycled rows read their holder back from the tag
        // instead of looking the views up again.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_replay_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setContent(getItem(position));
        // The position is written on every bind, not only on inflation, because a recycled row may
        // now show a different reply; onClick reads it back.
        viewHolder.replay_detail_btn_delete.setTag(position);
        viewHolder.replay_detail_btn_delete.setOnClickListener(this);

        viewHolder.llReply.setTag(position);
        viewHolder.llReply.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in getView; both clickable views carry it.
        int position = (int) v.getTag();
        Replies reply = getItem(position);
        switch (v.getId()) {
            // Tapping the reply area asks the screen to reply to this reply, passing its id and
            // the writer's name.
            case R.id.item_topic_detail_reply_ll_reply:
                // 回复
                if (listener != null) {  // long replyId, String replyName
                    listener.onReplyReply(reply.getVodVideoCommentReplyId(), reply.getUser().getName());
                }
                break;
            // The delete button is visible only on the current user's own replies, as set in
            // setContent.
            case R.id.replay_detail_btn_delete:
                // 删除视频评论
                if (listener != null) {
                    listener.onRemoveReply(position,reply.getVodVideoCommentReplyId());
                }
                break;
        }
    }

    public void succeed2Reply() {}
    public void succeed2Support(int position, boolean isSupport) {
        Replies reply = getItem(position);

        notifyDataSetChanged();
    }

    /**
     * Holds the view references for one row, so setContent does not search the layout on each
     * bind.
     */
    private final class ViewHolder {
        CustomShapeImageView imgAvatar;
        TextView tvReplyContent;
        TextView tvReplyTime;
        IconFontTextView iftSupportFlag;
        View llSupport;
        TextView tvSupportCount;
        View llReply;
        TextView video_detail_reply_tv_content;
        TextView replay_detail_btn_delete;

        public ViewHolder(View convertView) {
            imgAvatar = (CustomShapeImageView) convertView.findViewById(R.id.item_topic_detail_reply_img_avatar);
            tvReplyContent = (TextView) convertView.findViewById(R.id.item_topic_detail_reply_tv_content);
            tvReplyTime = (TextView) convertView.findViewById(R.id.item_topic_detail_reply_tv_time);
            iftSupportFlag = (IconFontTextView) convertView.findViewById(R.id.item_topic_detail_support_flag);
            llSupport = convertView.findViewById(R.id.item_topic_detail_reply_ll_support);
            tvSupportCount = (TextView) convertView.findViewById(R.id.item_topic_detail_reply_tv_support_count);
            video_detail_reply_tv_content = (TextView) convertView.findViewById(R.id.video_detail_reply_tv_content);
            replay_detail_btn_delete = (TextView) convertView.findViewById(R.id.replay_detail_btn_delete);
            llReply = convertView.findViewById(R.id.item_topic_detail_reply_ll_reply);
        }

        /**
         * Kept between the text building and the span offsets below, where its length shifts the
         * target-name span.
         */
        private String action;
        public void setContent(Replies reply) {
            //  视频评论
            ImageLoaderUtil.display(context, reply.getUser().getAvatar(), imgAvatar, options);
            tvReplyTime.setText(reply.getCreatedDescription()); //评论时间
            video_detail_reply_tv_content.setText(reply.getUser().getName());
            // Visible only when the reply's writer has the same id as the logged-in user F.mUser.
            replay_detail_btn_delete.setVisibility(reply.getUser().getUserId() == F.mUser.getUserId() ?
                    View.VISIBLE : View.GONE);

            reply.getUser().getName();
            String userName = "";  // 被评论者/被回复者
            String replyContent = reply.getContent();
            StringBuilder builder = new StringBuilder();
            builder.append("");

            // "回复" is used only when a target user exists with a non-zero id. Otherwise action is
            // empty and adds nothing to the text or to the span offsets.
            action = (reply.getToUser() != null && reply.getToUser().getUserId() != 0 ? "回复" : "");

            // The target prefix is added only for a reply that is not to the comment and has a
            // target user. For example, action "回复" and target "Bob" give "回复Bob：" before the
            // content.
            if (!reply.isReplyToComment() && reply.getToUser() != null) {  //如果不是评论  说明是回复评论 否则是评论视频
                builder.append(action);
                userName = reply.getToUser().getName();  // 被评论者/被回复者
                if (reply.getToUser().getUserId() == topicUserId) {
                    userName = userName + "[楼主]";
                }
                builder.append(userName);
                builder.append("：");
            }

            //回复内容处理
            builder.append(replyContent);

            // EmojiUtil turns the plain text into a SpannableString, which is copied into a
            // builder so clickable spans can be added to it.
            SpannableString spanStr = EmojiUtil.getExpressionString(context, builder.toString());
            SpannableStringBuilder spb = new SpannableStringBuilder(spanStr);

            int start = 0;
            int end = 0;

            InputObject inputObject = new InputObject();
            inputObject.setStartSpan(start);
            inputObject.setEndSpan(end);
            inputObject.setStringBuilder(spb);
            inputObject.setMultiActionTextviewClickListener(new MyMultiActionClickListener());
            inputObject.setOperationType(NAME_CLICKED);
            inputObject.setInputObject(reply.getUser().getUserId());

            MultiActionTextView.addActionOnTextViewWithoutLink(inputObject);

            //被回复人
            if (reply.getToUser() != null) {
                // start and end are both 0 here, so the target-name span begins right after the
                // action. With "回复" and "Bob", start is 2 and end is 5, which covers "Bob" in
                // "回复Bob：hi". Any "[楼主]" suffix falls inside the span.
                start = start + end + action.length();
                end = start + userName.length();
                inputObject = new InputObject();
                inputObject.setStartSpan(start);
                inputObject.setEndSpan(end);
                inputObject.setStringBuilder(spb);
                inputObject.setMultiActionTextviewClickListener(new MyMultiActionClickListener());
                inputObject.setOperationType(NAME_CLICKED);
                inputObject.setInputObject(reply.getToUser().getUserId());

                MultiActionTextView.addActionOnTextViewWithoutLink(inputObject);
            }


            // Applies the collected spans to the content view, drawing name spans in tufts_blue.
            MultiActionTextView.setSpannableText(tvReplyContent, spb, context.getResources().getColor(R.color.tufts_blue));
        }
    }

    class MyMultiActionClickListener implements MultiActionTextviewClickListener {

        @Override
        public void onTextClick(InputObject inputObject) {
            int operationType = inputObject.getOperationType();
            // The payload comes back from the span as stored in setContent and is turned into a
            // long through its string form.
            Integer obj = (Integer) inputObject.getInputObject();

            long userId = Long.parseLong(String.valueOf(obj));

            switch (operationType) {
                case NAME_CLICKED:
                    // 用戶名称
                    //是否自己
                    if (!F.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    boolean isOwn = userId == F.mUser.getUserId();
                    // Clicking one's own name does nothing; any other name opens
                    // OthersZoneActivity with the id under "user_id".
                    if (!isOwn) {
                        Intent intent = new Intent(context, OthersZoneActivity.class);
                        intent.putExtra("user_id", userId);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks the hosting screen supplies: onRemoveReply gets the row position and reply id for
     * a delete, and onReplyReply gets the reply id and writer name for a reply.
     */
    public interface OnTopicDetailReplyActionListener {
        void onRemoveReply(int position, long replyId);
        void onReplyReply(long replyId, String userName);
    }
}
