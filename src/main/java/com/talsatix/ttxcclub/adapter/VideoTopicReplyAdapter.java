/*
 * Lists the replies under a video topic as single lines of text: writer, optional "回复" and target,
 * "：", then the content. Each line goes through EmojiUtil and gets clickable spans. The writer and
 * target names open a user zone, and the content reports the row position to
 * OnReplyItemClickListener. MyMultiActionClickListener handles both kinds of span, and both need a
 * logged-in user; anyone else is sent to LoginActivity. The topic owner's id, fixed in the
 * constructor, decides which names get the "[楼主]" tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.ZoneActivity;
import com.talsatix.ttxcclub.model.Replies;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.multiactiontextview.InputObject;
import com.vallazo.common.view.multiactiontextview.MultiActionTextView;
import com.vallazo.common.view.multiactiontextview.MultiActionTextviewClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class VideoTopicReplyAdapter extends ArrayAdapter<Replies> {
    private Context context;
    private OnReplyItemClickListener listener;
    private long topicUserId;
    /**
     * Operation types stored in the spans: NAME_CLICKED spans carry a user id, and CONTENT_CLICKED
     * spans carry the row position.
     */
    private final int NAME_CLICKED = 1;
    private final int CONTENT_CLICKED = 2;
    private DisplayImageOptions options;

    public void setOnReplyItemClickListener(OnReplyItemClickListener listener) {
        this.listener = listener;
    }

    public VideoTopicReplyAdapter( Context context, List<Replies> list, long topicUserId) {
        super(context, 0, list);
        this.context = context;
        this.topicUserId = topicUserId;
        this.options =
                new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_head)
                        .showImageForEmptyUri(R.mipmap.bg_default_head)
                        .showImageOnFail(R.mipmap.bg_default_head).cacheInMemory(true)
                        .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated only when none can be reused; the ViewHolder rides in the view tag so
        // recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_topic_reply,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setContent(getItem(position), position);
        return convertView;
    }


    private final class ViewHolder {
        CustomShapeImageView imgAvatar;
        TextView tvReplyContent;
        private String action;
        RelativeLayout layout_item;

        public ViewHolder(View convertView) {
            imgAvatar = (CustomShapeImageView) convertView.findViewById(R.id.item_topic_reply_img_avatar);
            tvReplyContent = (TextView) convertView.findViewById(R.id.item_topic_reply_tv_content);
            layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_item);
        }

        public void setContent(Replies reply, int position) {
            // The avatar is still loaded into the image view even though the next step hides it,
            // so the row shows text only.
            ImageLoaderUtil.display(context, reply.getUser().getAvatar(), imgAvatar, options);
            // 动态删除视图
            // avatary
            imgAvatar.setVisibility(View.GONE);
            // 操作文字
            String userName = reply.getUser().getName();
            String toUserName = "";
            String replyContent = reply.getContent();
            StringBuilder builder = new StringBuilder();

            // The writer's name gains "[楼主]" when they own the topic, and the span offsets below
            // use this longer length.
            if (reply.getUser().getUserId() == topicUserId) {
                userName = userName + "[楼主]";
            }
            builder.append(userName);

            // action is "回复" exactly when the reply is not to the comment, so it adds 2 or 0 to
            // the offset sums.
            action = (!reply.isReplyToComment() ? "回复" : ""); // 根据参数处理是否分割

            // This branch reads the target user without a null check, so a reply that is not to
            // the comment is expected to carry one.
            if (!reply.isReplyToComment()) {
                builder.append(action);
                toUserName = reply.getToUser().getName();   // 被回复人
                if (reply.getToUser().getUserId() == topicUserId) {
                    toUserName = toUserName + "[楼主]";
                }
                builder.append(toUserName);
            }
            //回复内容处理
            builder.append("：").append(replyContent);
            SpannableString spanStr = EmojiUtil.getExpressionString(context, builder.toString());
            SpannableStringBuilder spb = new SpannableStringBuilder(spanStr);

            // 用户名
            int start = 0;
            // The writer span covers the name together with any "[楼主]" suffix; "Ann[楼主]" gives 0
            // to 7.
            int end = userName.length();

            InputObject inputObject = new InputObject();
            inputObject.setStartSpan(start);
            inputObject.setEndSpan(end);
            inputObject.setStringBuilder(spb);
            inputObject.setMultiActionTextviewClickListener(new MyMultiActionClickListener());
            inputObject.setOperationType(NAME_CLICKED);
            inputObject.setInputObject(reply.getUser().getUserId());

            MultiActionTextView.addActionOnTextViewWithoutLink(inputObject);

            // 被回复人
            if (!reply.isReplyToComment() && (reply.getToUser() != null)) {
                // The target name starts after the writer name and the action. With end 7 and
                // "回复", start is 9, and "Bob" ends at 12.
                start = start + end + action.length();
                end = start + toUserName.length();
                inputObject = new InputObject();
                inputObject.setStartSpan(start);
                inputObject.setEndSpan(end);
                inputObject.setStringBuilder(spb);
                inputObject.setMultiActionTextviewClickListener(new MyMultiActionClickListener());
                inputObject.setOperationType(NAME_CLICKED);
                inputObject.setInputObject(reply.getToUser().getUserId());

                MultiActionTextView.addActionOnTextViewWithoutLink(inputObject);
            }


            // 评论内容
            if (reply.getContent() != null) {
                // Reached only with non-null content. When a target name was added, start skips
                // the one-char "：". In "Ann[楼主]回复Bob：hi", the name ends at 12, "：" sits at 12, and
                // the content span is 13 to the end. For a reply to a comment, start likewise skips
                // the "：" after the writer's name.
                if(reply.isReplyToComment()){
                    start = end + 1;
                }else{
                    start = end + 1;
                }
                // The content span runs to the end of the emoji-processed text.
                end = spb.length();

                inputObject = new InputObject();
                inputObject.setStartSpan(start);
                inputObject.setEndSpan(end);
                inputObject.setStringBuilder(spb);
                inputObject.setMultiActionTextviewClickListener(new MyMultiActionClickListener());
                inputObject.setOperationType(CONTENT_CLICKED);
                // The content span carries the row position rather than a user id.
                inputObject.setInputObject(position);

                MultiActionTextView.addActionOnTextViewWithoutLinkNoColor(inputObject);
            }

            // Puts the finished spannable into the text view, drawing name spans in tufts_blue.
            MultiActionTextView.setSpannableText(tvReplyContent, spb, context.getResources().getColor(R.color.tufts_blue));
        }
    }

    class MyMultiActionClickListener implements MultiActionTextviewClickListener {
        @Override
        public void onTextClick(InputObject inputObject) {
            int operationType = inputObject.getOperationType();
            // Both span kinds store their payload boxed and read it back as an Integer: a user id
            // for names, a position for content.
            Integer obj = (Integer) inputObject.getInputObject();

            long userId;

            switch (operationType) {
                case NAME_CLICKED:
                    // 用戶名称
                    userId = Long.parseLong(String.valueOf(obj));
                    //是否自己
                    if (!F.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    boolean isOwn = userId == F.mUser.getUserId();
                    // Clicking one's own name does nothing; another user's name opens ZoneActivity
                    // with the id as the long extra "user_id".
                    if (!isOwn) {
                        Intent intent = new Intent(context, ZoneActivity.class);
                        intent.putExtra("user_id", userId);
                        context.startActivity(intent);
                    }
                    break;
                // Content clicks also need a login. After that, the stored position is unboxed and
                // handed to the listener if one is set.
                case CONTENT_CLICKED:
                    if (!F.isLogin()) {
                        Intent contentIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(contentIntent);
                        return;
                    }

                    if (listener != null) {
                        listener.onItemClick(obj);
                    }
                    break;
            }
        }
    }

    /**
     * Implemented by the host screen to act on a content click for the row at the given position.
     */
    public interface OnReplyItemClickListener {
        void onItemClick(int position);
    }
}
