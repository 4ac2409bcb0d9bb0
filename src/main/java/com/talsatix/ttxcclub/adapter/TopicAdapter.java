/*
 * Renders the topic feed: each row shows the author, time, optional city, emoji-converted text, a
 * media grid, the source club, support and reply counts and the topic's partial reply list.
 * getView binds through a ViewHolder and tags every clickable view with the row position, so the
 * adapter's single onClick and onItemClick can look the topic up again. Taps open detail, profile,
 * club or video screens, post a switch event for the user's own avatar, or hand votes and replies
 * to the OnTopicActionListener. succeed2Support and succeed2Reply then update the cached Topic and
 * redraw.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.ClubTopicsActivity;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.OthersZoneActivity;
import com.talsatix.ttxcclub.activity.TopicDetailActivity;
import com.talsatix.ttxcclub.activity.VideoDetailActivity;
import com.talsatix.ttxcclub.model.Reply;
import com.talsatix.ttxcclub.model.SwitchToMyZoneFragmentEvent;
import com.talsatix.ttxcclub.model.Topic;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.util.IBrowsePhotos;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.NoScrollListView;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicAdapter extends ArrayAdapter<Topic> implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private DisplayImageOptions options;
    private IBrowsePhotos iBrowsePhotos;

    public TopicAdapter(Context context, List<Topic> objects) {
        super(context, 0, objects);
        this.context = context;
        // Photo browsing from onItemClick depends on the hosting Context implementing
        // IBrowsePhotos; otherwise iBrowsePhotos stays null.
        if (context instanceof IBrowsePhotos) {
            iBrowsePhotos = (IBrowsePhotos) context;
        }
        // Avatar options: the default head image covers loading, empty URIs and failures, decoded
        // as RGB_565 with memory and disk caching.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));

        // The whole-row container is looked up here rather than in ViewHolder; like the other
        // targets it carries the position so onClick can open the topic detail.
        View llAvatarContainer = convertView.findViewById(R.id.item_topic_container);
        llAvatarContainer.setTag(position);
        llAvatarContainer.setOnClickListener(this);

        holder.llAvatarContainer.setTag(position);
        holder.llAvatarContainer.setOnClickListener(this);

        holder.tvContent.setTag(position);
        holder.tvContent.setOnClickListener(this);

        holder.tvShowAllContent.setTag(position);
        holder.tvShowAllContent.setOnClickListener(this);


        // The grid's own tag carries the row position, because onItemClick receives the grid as
        // its AdapterView and otherwise only knows the child index.
        holder.imgGridView.setTag(position);
        holder.imgGridView.setOnItemClickListener(this);

        holder.tvFrom.setTag(position);
        holder.tvFrom.setOnClickListener(this);


        holder.llSupport.setTag(position);
        holder.llSupport.setOnClickListener(this);


        holder.llReply.setTag(position);
        holder.llReply.setOnClickListener(this);

        holder.tvShowAllReplies.setTag(position);
        holder.tvShowAllReplies.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Every tap is gated on login: a logged-out user is sent to LoginActivity and nothing else
        // happens, even for the club link.
        if (!F.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        // This cast works only for views tagged in getView; the tag is the row index into this
        // adapter.
        int position = (int) v.getTag();
        Topic topic = getItem(position);
        switch (v.getId()) {
            // The container, the text, show-all-content and show-all-replies all open the same
            // TopicDetailActivity keyed by topic_id.
            case R.id.item_topic_container:
            case R.id.item_topic_tv_content:
            case R.id.item_topic_tv_show_all_replies:
            case R.id.item_topic_tv_show_all_content:
                Intent intent = new Intent(context, TopicDetailActivity.class);
                intent.putExtra("topic_id", topic.getSnsTopicId());
                context.startActivity(intent);
                break;
            case R.id.item_topic_ll_avatar_container:
                // Tapping one's own avatar posts SwitchToMyZoneFragmentEvent on the default
                // EventBus instead of opening a profile screen; F.mUser is read only after the
                // login check has passed.
                boolean isPersonal = (topic.getUser().getUserId() == F.mUser.getUserId());
                if (isPersonal) {
                    EventBus.getDefault().post(new SwitchToMyZoneFragmentEvent());
                } else {
                    intent = new Intent(context, OthersZoneActivity.class);
                    intent.putExtra("user_id", topic.getUser().getUserId());
                    context.startActivity(intent);
                }
                break;
            case R.id.item_topic_tv_from:
                intent = new Intent(context, ClubTopicsActivity.class);
                intent.putExtra("club_id", topic.getClub().getSnsClubId());
                intent.putExtra("club_name", topic.getClub().getName());
                context.startActivity(intent);
                break;
            case R.id.item_topic_ll_support:
                if (listener != null) {
                    // The requested state is the opposite of the current one, e.g. a topic already
                    // supported sends isVote false; the adapter itself changes nothing until
                    // succeed2Support is called with the same position and flag.
                    listener.onVoteTopic(position, topic.getSnsTopicId(), !topic.isVotedByLoginUser());
                }
                break;
            case R.id.item_topic_ll_reply:
                if (listener != null) {
                    listener.onReplyTopic(position, topic.getSnsTopicId());
                }
                break;

        }
    }

    public void setOnTopicActionListener(OnTopicActionListener listener) {
        this.listener = listener;
    }

    private OnTopicActionListener listener;

    public interface OnTopicActionListener {
        void onVoteTopic(int position, long topicId, boolean isVote);

        void onReplyTopic(int position, long topicId);
    }

    /**
     * Applies a confirmed vote locally: with supportCount 10, isVote true gives 11 and the text
     * "11", while false gives 9. The count and its text are kept in step, then the visible rows
     * are rebound.
     */
    public void succeed2Support(int position, boolean isVote) {
        Topic topic = getItem(position);
        topic.setIsVotedByLoginUser(isVote);
        topic.setSupportCount(topic.getSupportCount() + (isVote ? 1 : -1));
        topic.setSupportCountTxt(topic.getSupportCount() + "");
        notifyDataSetChanged();
    }

    /**
     * Records a new reply: replyCount and its text go up by one, and the reply is put at the head
     * of partReplies, which is changed in place.
     */
    public void succeed2Reply(int position, Reply reply) {
        Topic topic = getItem(position);
        topic.setReplyCount(topic.getReplyCount() + 1);
        topic.setReplyCountTxt(topic.getReplyCount() + "");
        List<Reply> partReplies = topic.getPartReplies();
        // Keeps at most three preview replies, newest first: a list of three grows to four here
        // and its last, oldest entry is dropped, leaving three.
        partReplies.add(0, reply);
        if (partReplies.size() > 3) {
            partReplies.remove(partReplies.size() - 1);
        }
        topic.setPartReplies(partReplies);
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int childPosition, long id) {
        // The grid's tag gives the topic row and childPosition the tapped cell within that topic's
        // images; the cell counts as a video when its vodVideoId is non-null and non-empty.
        int parentPosition = (Integer) adapterView.getTag();
        //视频
        if (getItem(parentPosition).getImages().size()>0&&getItem(parentPosition).getImages().get(childPosition).getVodVideoId()!=null&&!getItem(parentPosition).getImages().get(childPosition).getVodVideoId().isEmpty()) {
            // Video taps are counted as a Baidu Mobile Stats event with count 1 before choosing
            // where to go.
            StatService.onEvent(context, "click_video_from_sns_topic", "点击社区话题列表视频", 1);
            // Only an auditStatus of 1 opens VideoDetailActivity with the vodVideoId; any other
            // status falls back to the photo browser with no per-cell map.
            if (getItem(parentPosition).getImages().get(childPosition).getAuditStatus() == 1){
                Intent intent = new Intent(context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("vodVideoId", getItem(parentPosition).getImages().get(childPosition).getVodVideoId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else {
                iBrowsePhotos.browsePhotos(getItem(parentPosition).getImages(), childPosition, null);
            }
        } else {
            // For plain photos the Info of each PhotoView cell is collected by child index, so the
            // browser receives a per-cell map alongside the images and the tapped index.
            Map<Integer, Info> map = new HashMap<>();
            for (int i = 0; i < adapterView.getCount(); i++) {
                PhotoView photoView = (PhotoView) adapterView.getChildAt(i);
                map.put(i, photoView.getInfo());
            }
            iBrowsePhotos.browsePhotos(getItem(parentPosition).getImages(), childPosition, map);
        }
    }

    /**
     * Built once per inflated row and kept in its tag, so rebinding skips the findViewById
     * lookups.
     */
    private final class ViewHolder {
        View llAvatarContainer;
        CustomShapeImageView imgAvatar;
        TextView tvName;
        TextView tvTime;
        View llLocationContainer;
        TextView tvLocation;
        TextView tvContent;
        TextView tvShowAllContent;
        NoScrollGridView imgGridView;
        TextView tvFrom;
        View llSupport;
        IconFontTextView iftSupportFlag;
        TextView tvSupportCount;
        View llReply;
        TextView tvReplyCount;
        NoScrollListView replyListView;
        TextView tvShowAllReplies;
        View separate_line;

        public ViewHolder(View itemView) {
            llAvatarContainer = itemView.findViewById(R.id.item_topic_ll_avatar_container);
            imgAvatar = (CustomShapeImageView) itemView.findViewById(R.id.item_topic_img_avatar);
            tvName = (TextView) itemView.findViewById(R.id.item_topic_tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.item_topic_tv_time);
            llLocationContainer = itemView.findViewById(R.id.item_topic_location_container);
            tvLocation = (IconFontTextView) itemView.findViewById(R.id.item_topic_tv_location);
            tvContent = (TextView) itemView.findViewById(R.id.item_topic_tv_content);
            tvShowAllContent = (TextView) itemView.findViewById(R.id.item_topic_tv_show_all_content);
            imgGridView = (NoScrollGridView) itemView.findViewById(R.id.item_topic_img_grid_view);
            tvFrom = (TextView) itemView.findViewById(R.id.item_topic_tv_from);
            llSupport = itemView.findViewById(R.id.item_topic_ll_support);
            iftSupportFlag = (IconFontTextView) itemView.findViewById(R.id.item_topic_ift_support_flag);
            tvSupportCount = (TextView) itemView.findViewById(R.id.item_topic_tv_praise_count);
            llReply = itemView.findViewById(R.id.item_topic_ll_reply);
            tvReplyCount = (TextView) itemView.findViewById(R.id.item_topic_tv_reply_count);
            replyListView = (NoScrollListView) itemView.findViewById(R.id.item_topic_reply_list_view);
            tvShowAllReplies = (TextView) itemView.findViewById(R.id.item_topic_tv_show_all_replies);
            separate_line = itemView.findViewById(R.id.view_separate_line);
        }

        public void setContent(Topic item) {
            // item.getUser() and item.getClub() must be non-null; both are dereferenced without
            // checks.
            ImageLoaderUtil.display(context, item.getUser().getAvatar(), imgAvatar, options);
            tvName.setText(item.getUser().getName());
            tvTime.setText(item.getModifiedDescription());
            // An empty city hides the location with INVISIBLE, which keeps its space in the
            // layout, unlike the GONE used for the other optional parts.
            llLocationContainer.setVisibility(TextUtils.isEmpty(item.getLbsCity()) ? View.INVISIBLE : View.VISIBLE);
            tvLocation.setText(item.getLbsCity());

            // Show-all appears only when the last line has ellipsized text. The line check runs
            // after the new text below has been laid out (the layout is null before the first
            // layout pass); until then show-all stays hidden.
            tvShowAllContent.setVisibility(View.GONE);
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    Layout l = tvContent.getLayout();
                    if (l != null) {
                        int lines = l.getLineCount();
                        if (lines > 0)
                            if (l.getEllipsisCount(lines - 1) > 0)
                                // 最后一行有内容被省略时显示show_all
                            {
                                tvShowAllContent
                                        .setVisibility(View.VISIBLE);
                            }
                    }
                }
            });

            // The text is hidden when getContent(2) is empty; the same string goes through
            // EmojiUtil, which returns the SpannableString shown in tvContent.
            tvContent.setVisibility(TextUtils.isEmpty(item.getContent(2)) ? View.GONE : View.VISIBLE);
            SpannableString spannableString = EmojiUtil.getExpressionString(context, item.getContent(2));
            tvContent.setText(spannableString);
            imgGridView.setVisibility(item.getImages().size() > 0 ? View.VISIBLE : View.GONE);
            // The first image decides the adapter for the whole grid: a non-empty vodVideoId there
            // selects TopicVideoAdapter, otherwise TopicPhotoAdapter, and a new adapter is created
            // on each bind.
            if (item.getImages().size() > 0 && item.getImages().get(0).getVodVideoId() != null && !item.getImages().get(0).getVodVideoId().isEmpty()) {
                TopicVideoAdapter adapter = new TopicVideoAdapter(context, item.getImages());
                imgGridView.setAdapter(adapter);
            } else {
                TopicPhotoAdapter adapter = new TopicPhotoAdapter(context, item.getImages());
                imgGridView.setAdapter(adapter);
            }

            tvFrom.setText(item.getClub().getName());

            // Solid support icon when the logged-in user has voted, hollow otherwise, matching the
            // flag that succeed2Support sets.
            iftSupportFlag.setText(item.isVotedByLoginUser() ? R.string.solid_support : R.string.hollow_support);
            tvSupportCount.setText(item.getSupportCountTxt());
            tvReplyCount.setText(item.getReplyCountTxt());
            // The topic author's user id is passed to the reply adapter along with the preview
            // replies.
            replyListView.setAdapter(new TopicReplyAdapter(context, item.getPartReplies(), item.getUser().getUserId()));
            // Show-all appears once there are more than three replies, the same limit
            // succeed2Reply keeps for previews; e.g. replyCount 4 shows it with the count text
            // "4".
            tvShowAllReplies.setVisibility(item.getReplyCount() > 3 ? View.VISIBLE : View.GONE);
            tvShowAllReplies.setText(String.format("查看全部%s条回复", item.getReplyCountTxt()));
            // The separator shows only when the topic has at least one reply.
            separate_line.setVisibility(item.getReplyCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

}
