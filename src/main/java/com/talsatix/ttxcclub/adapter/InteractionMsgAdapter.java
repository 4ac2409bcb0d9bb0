/*
 * Lists interaction messages. Each message names the user who caused it and the topic it concerns,
 * and may carry a reply. ArrayAdapter holds the items. getView binds a row through
 * ViewHolder.setContent, then tags seven child views, the row container included, with the row
 * position and gives each of them this adapter as click listener. onClick maps the id of the
 * tapped view to a destination. The avatar or name opens a user profile screen, and every other
 * tagged view opens the topic detail screen.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.MyProfileActivity;
import com.talsatix.ttxcclub.activity.TopicDetailActivity;
import com.talsatix.ttxcclub.activity.ZoneActivity;
import com.talsatix.ttxcclub.constants.SNSInteractionType;
import com.talsatix.ttxcclub.model.InteractionMsg;
import com.talsatix.ttxcclub.model.Reply;
import com.talsatix.ttxcclub.model.User;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class InteractionMsgAdapter extends ArrayAdapter<InteractionMsg> implements View.OnClickListener
{
    private Context context;
    private DisplayImageOptions options;

    public InteractionMsgAdapter(Context context, List<InteractionMsg> objects)
    {
        // The resource id is 0 because getView inflates item_interaction_msg itself.
        super(context, 0, objects);

        this.context = context;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.community_default)
                .showImageForEmptyUri(R.mipmap.community_default)
                .showImageOnFail(R.mipmap.community_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_interaction_msg, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Tags and listeners are set again after each bind because a recycled row now stands for
        // another position.
        viewHolder.setContent(getItem(position));

        // The row container is looked up on every bind instead of being cached in the holder.
        View item = convertView.findViewById(R.id.item_interaction_msg_container);//帖子
        item.setTag(position);
        item.setOnClickListener(this);

        viewHolder.oneOfImgs.setTag(position);//帖子描述-图片
        viewHolder.oneOfImgs.setOnClickListener(this);

        viewHolder.tvTopicContent.setTag(position);//帖子描述-文字
        viewHolder.tvTopicContent.setOnClickListener(this);

        viewHolder.imgInvokeUserAvatar.setTag(position);//触发用户
        viewHolder.imgInvokeUserAvatar.setOnClickListener(this);

        viewHolder.tvInvokeUserName.setTag(position);//触发用户
        viewHolder.tvInvokeUserName.setOnClickListener(this);

        viewHolder.iftPraise.setTag(position);//点赞(回复了点赞)
        viewHolder.iftPraise.setOnClickListener(this);

        viewHolder.tvReplyContent.setTag(position);//回复描述(回复了帖子或回复)
        viewHolder.tvReplyContent.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // This is the position getView stored, and it is used to fetch the current item from
        // ArrayAdapter.
        int position = (int) v.getTag();
        InteractionMsg item = getItem(position);
        switch (v.getId())
        {
            case R.id.item_interaction_msg_tv_invoke_user_name://触发用户
            case R.id.item_interaction_msg_img_invoke_user_avatar://触发用户
                User user = item.getInvokeUser();
                // If the invoking user's id equals F.mUser's id, MyProfileActivity opens,
                // otherwise ZoneActivity. Both screens receive user_id and gender extras.
                Intent intent = new Intent(context, user.getUserId() == F.mUser.getUserId() ? MyProfileActivity.class : ZoneActivity.class);
                intent.putExtra("user_id", user.getUserId());
                intent.putExtra("gender", user.getGender());
                context.startActivity(intent);
                break;
            // All five ids fall through to the same branch, so the praise icon and the reply text
            // open the whole topic, not the reply.
            case R.id.item_interaction_msg_container://帖子
            case R.id.item_interaction_msg_img_topic_one_of_imgs://帖子描述-图片
            case R.id.item_interaction_msg_tv_topic_content://帖子描述-文字
            case R.id.item_interaction_msg_ift_praise://点赞(回复了点赞)
            case R.id.item_interaction_msg_tv_reply_content://回复描述(回复了帖子或回复)
                Intent i = new Intent(context, TopicDetailActivity.class);
                // The topic screen receives only the topic id, under the key topic_id.
                i.putExtra("topic_id", item.getTopic().getSnsTopicId());//帖子id
                context.startActivity(i);
                break;
        }
    }

    /**
     * Caches the row's views so that recycled rows skip the findViewById calls.
     */
    private final class ViewHolder
    {
        ImageView oneOfImgs;//帖子描述-图片
        TextView tvTopicContent;//帖子描述-文字
        CustomShapeImageView imgInvokeUserAvatar;//触发用户
        TextView tvInvokeUserName;//触发用户
        IconFontTextView iftPraise;//点赞(回复了点赞)
        TextView tvReplyContent;//回复描述(回复了帖子或回复)
        TextView tvTime;//时间

        public ViewHolder(View view)
        {
            oneOfImgs = (ImageView) view.findViewById(R.id.item_interaction_msg_img_topic_one_of_imgs);
            tvTopicContent = (TextView) view.findViewById(R.id.item_interaction_msg_tv_topic_content);
            imgInvokeUserAvatar = (CustomShapeImageView) view.findViewById(R.id.item_interaction_msg_img_invoke_user_avatar);
            tvInvokeUserName = (TextView) view.findViewById(R.id.item_interaction_msg_tv_invoke_user_name);
            iftPraise = (IconFontTextView) view.findViewById(R.id.item_interaction_msg_ift_praise);
            tvReplyContent = (TextView) view.findViewById(R.id.item_interaction_msg_tv_reply_content);
            tvTime = (TextView) view.findViewById(R.id.item_interaction_msg_tv_time);
        }

        /**
         * Expects getTopic and getInvokeUser to be non-null. Only the reply is allowed to be null.
         */
        public void setContent(InteractionMsg item)
        {
            InteractionMsg.MsgTopic msgTopic = item.getTopic();

            //帖子描述
            if (msgTopic.getOneOfImgs() != null)
            {
                // The picture and the text share one slot. If the topic has an image, the image
                // shows and the text is hidden with INVISIBLE, which keeps its layout space.
                // Otherwise the text shows.
                oneOfImgs.setVisibility(View.VISIBLE);
                tvTopicContent.setVisibility(View.INVISIBLE);
                ImageLoaderUtil.display(context, msgTopic.getOneOfImgs().getUrl(), oneOfImgs, options);
            }
            else
            {
                oneOfImgs.setVisibility(View.INVISIBLE);
                tvTopicContent.setVisibility(View.VISIBLE);

                // The content goes through EmojiUtil, so the view receives a SpannableString
                // rather than the raw string.
                SpannableString ss = EmojiUtil.getExpressionString(context, msgTopic.getContent());
                tvTopicContent.setText(ss);
            }

            //触发用户
            User invokeUser = item.getInvokeUser();
            // The avatar and the topic image use the same community_default placeholder options.
            ImageLoaderUtil.display(context, invokeUser.getAvatar(), imgInvokeUserAvatar, options);
            tvInvokeUserName.setText(invokeUser.getName());

            tvTime.setText(item.getCreatedDescription());

            Reply reply = item.getReply();
            // The branches below read the reply, so a null reply ends binding here once the reply
            // views are reset.
            if (reply == null)
            {
                // With no reply, only a topic like shows the praise icon. For example, VOTE_TOPIC
                // with a null reply leaves the icon visible and the reply text invisible, while
                // any other type hides both.
                iftPraise.setVisibility(item.getInteractionType() == SNSInteractionType.VOTE_TOPIC.getValue() ? View.VISIBLE : View.INVISIBLE);
                tvReplyContent.setVisibility(View.INVISIBLE);
                return;
            }
            // With a reply present, the interaction type decides which view is visible. A type
            // that matches none of the four branches leaves both views as the recycled row had
            // them.
            if (item.getInteractionType() == SNSInteractionType.VOTE_TOPIC.getValue())//给帖子点赞
            {
                iftPraise.setVisibility(View.VISIBLE);
                tvReplyContent.setVisibility(View.INVISIBLE);

            }
            else if (item.getInteractionType() == SNSInteractionType.REPLY_TOPIC.getValue())//回复帖子
            {
                // A reply to the topic shows the reply text. Empty content clears the text so a
                // recycled row does not show older text.
                iftPraise.setVisibility(View.INVISIBLE);
                tvReplyContent.setVisibility(View.VISIBLE);

                if (!(reply == null || reply.getContent().isEmpty()))
                {

                    SpannableString ss = EmojiUtil.getExpressionString(context, reply.getContent());
                    tvReplyContent.setText(ss);
                }
                else
                {
                    tvReplyContent.setText("");
                }

            }
            else if (item.getInteractionType() == SNSInteractionType.VOTE_REPLY.getValue())
            {
                // A like on a reply shows the praise icon and hides the reply text view.
                iftPraise.setVisibility(View.VISIBLE);
                tvReplyContent.setVisibility(View.INVISIBLE);

                SpannableString ss = EmojiUtil.getExpressionString(context, reply.getContent());
                tvReplyContent.setText(ss);
            }
            else if (item.getInteractionType() == SNSInteractionType.REPLY_REPLY.getValue())//回复评论
            {
                // A reply to a reply shows its text as the REPLY_TOPIC branch does, but without
                // the empty-content check.
                iftPraise.setVisibility(View.INVISIBLE);
                tvReplyContent.setVisibility(View.VISIBLE);

                SpannableString ss = EmojiUtil.getExpressionString(context, reply.getContent());
                tvReplyContent.setText(ss);


            }
        }
    }
}
