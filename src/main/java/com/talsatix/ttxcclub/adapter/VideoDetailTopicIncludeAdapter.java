/*
 * Shows a list of video comments, each row with the author's avatar, name, time, emoji-rendered
 * text, up to three replies and a reply count, and turns taps into navigation or listener
 * callbacks. getView recycles rows through ViewHolder, refills them with setContent, then tags
 * every clickable child with the row position so the one shared onClick can look the item up
 * again. Reply, delete and reply-to-reply taps go to the OnTopicActionListener set by the host,
 * while detail and avatar taps start activities or post an EventBus event directly. Once the host
 * reports a posted reply, succeed2Reply updates the item in place and redraws the list.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.VideoReplayDetailActivity;
import com.talsatix.ttxcclub.activity.ZoneActivity;
import com.talsatix.ttxcclub.model.Replies;
import com.talsatix.ttxcclub.model.SwitchToMyZoneFragmentEvent;
import com.talsatix.ttxcclub.result.ResultGetVideoComments;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.talsatix.ttxcclub.util.IBrowsePhotos;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表适配器
 */
public class VideoDetailTopicIncludeAdapter extends ArrayAdapter<ResultGetVideoComments.Data.Items> implements View.OnClickListener {

    /**
     * Used to inflate rows, build emoji text, start activities and log statistics events.
     */
    private Context context;

    private IBrowsePhotos iBrowsePhotos;
    private DisplayImageOptions options;

    /**
     * Callbacks for the actions this adapter only forwards. In every call made from this adapter
     * the first int is the row position, even where the parameter is named action.
     */
    public interface OnTopicActionListener {
        void onReplyTopic(int action, String topicId, long replyId, String username);

        void onDeleteTopic(int action, String topicId, long replyId);

        void onVoteTopic(int position, long topicId, final boolean isVote);

        void onCancelVoteTopic(int position, long topicId, final boolean isCancel);

        void onReplyReply(int position, String topicId, long replyReplyId, String toNamej, long replyId);
    }

    /**
     * Stays null until setOnTopicActionListener is called; every call site checks for null, so
     * reply, delete and reply-line taps do nothing without a listener.
     */
    private OnTopicActionListener listener;

    public void setOnTopicActionListener(OnTopicActionListener listener) {
        this.listener = listener;
    }

    public VideoDetailTopicIncludeAdapter(Context context, List<ResultGetVideoComments.Data.Items> data) {
        // Resource id 0 is passed because getView inflates item_video_topic itself and never
        // relies on ArrayAdapter's default view creation.
        super(context, 0,
              data);
        this.context = context;
        if (context instanceof IBrowsePhotos) {
            iBrowsePhotos = (IBrowsePhotos) context;
        }
        // The default head image stands in while loading, for an empty URL and on failure. Results
        // are cached in memory and on disk, and RGB_565 stores two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child lookups happen only once per new row; a recycled row reuses the ViewHolder stored
        // in its tag.
        if (convertView == null) {
            // With a null parent the layout_ attributes on the row's root are not applied, so the
            // list's default layout parameters are used.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_topic,
                                                               null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setContent(getItem(position),
                          position);
        // Tags are rewritten on every bind because a recycled row may now show a different
        // position. onClick reads each tag back as an Integer and switches on the view id, so
        // every view given this listener must carry an id that onClick handles.
        View view = convertView.findViewById(R.id.item_topic_container);
        view.setTag(position);
        view.setOnClickListener(this);
        holder.imgAvatar.setTag(position);
        holder.imgAvatar.setOnClickListener(this);
        holder.llAvatarContainer.setTag(position);
        holder.llAvatarContainer.setOnClickListener(this);
        holder.tvContent.setTag(position);
        holder.tvContent.setOnClickListener(this);
        holder.tvShowAllContent.setTag(position);
        holder.tvShowAllContent.setOnClickListener(this);
        holder.llSupport.setTag(position);
        holder.llSupport.setOnClickListener(this);
        holder.llReply.setTag(position);
        holder.llReply.setOnClickListener(this);
        holder.tvShowAllReplies.setTag(position);
        holder.tvShowAllReplies.setOnClickListener(this);
        holder.tvDelete.setTag(position);
        holder.tvDelete.setOnClickListener(this);
        return convertView;
    }


    /**
     * Keeps each row's child views after one lookup, so rebinding a recycled row does no further
     * findViewById calls.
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

        View llSupport;
        IconFontTextView iftSupportFlag;
        TextView tvSupportCount;
        View llReply;
        TextView tvReplyCount;
        NoScrollListView replyListView;
        TextView tvShowAllReplies;
        TextView tvDelete;
        View separate_line;
        TextView tvFrom;

        public ViewHolder(View view) {
            llAvatarContainer = view.findViewById(R.id.item_topic_ll_avatar_container);
            imgAvatar = (CustomShapeImageView) view.findViewById(R.id.item_topic_img_avatar);
            tvName = (TextView) view.findViewById(R.id.item_topic_tv_name);
            tvTime = (TextView) view.findViewById(R.id.item_topic_tv_time);
            llLocationContainer = view.findViewById(R.id.item_topic_location_container);
            tvLocation = (IconFontTextView) view.findViewById(R.id.item_topic_tv_location);
            tvContent = (TextView) view.findViewById(R.id.item_topic_tv_content);
            tvShowAllContent = (TextView) view.findViewById(R.id.item_topic_tv_show_all_content);

            llSupport = view.findViewById(R.id.item_topic_ll_support);
            iftSupportFlag = (IconFontTextView) view.findViewById(R.id.item_topic_ift_support_flag);
            tvSupportCount = (TextView) view.findViewById(R.id.item_topic_tv_praise_count);
            llReply = view.findViewById(R.id.item_topic_ll_reply);
            tvReplyCount = (TextView) view.findViewById(R.id.item_topic_tv_reply_count);
            replyListView = (NoScrollListView) view.findViewById(R.id.item_topic_reply_list_view);
            tvShowAllReplies = (TextView) view.findViewById(R.id.item_topic_tv_show_all_replies);
            tvDelete = (TextView) view.findViewById(R.id.topic_detail_btn_delete);
        }


        /**
         * Item and position are final because the anonymous reply-click listeners below capture
         * them.
         */
        public void setContent(final ResultGetVideoComments.Data.Items item, final int position) {
            ImageLoaderUtil.display(item.getUser().getAvatar(),
                                    imgAvatar,
                                    options);
            tvName.setText(item.getUser().getName());
            tvTime.setText(item.getCreatedDescription());


            // Emoji codes in the comment text are turned into image spans before display.
            final SpannableString spannableString = EmojiUtil.getExpressionString(context,
                                                                                  item.getContent());
            tvContent.setText(spannableString);
            // Deferred until the text view has been laid out, because getLayout returns null
            // before measuring. If it is still null, the show-all button keeps whatever visibility
            // the recycled row already had.
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = tvContent.getLayout();
                    if (layout != null) {
                        int lineCount = tvContent.getLineCount();
                        String text = tvContent.getText()
                                .toString();
                        // 不计空白行
                        int visibleLineCount = lineCount;
                        for (int i = 0; i < lineCount - 1; i++) {
                            String lineText = text.substring(layout.getLineStart(i),
                                                             layout.getLineEnd(i))
                                    .trim();
                            if (TextUtils.isEmpty(lineText)) {
                                visibleLineCount--;
                            }
                        }

                        if (visibleLineCount > 5) {
                            tvShowAllContent.setVisibility(View.VISIBLE);
                        } else {
                            tvShowAllContent.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Concatenating with an empty string turns the count into text; passing a number
            // straight to setText would select the resource-id overload.
            tvReplyCount.setText("" + item.getReplyCount());
            // Above three replies only the first three are shown, and the show-all link covers the
            // rest. This relies on getReplies holding at least three entries whenever the count is
            // above three.
            if (item.getReplyCount() > 3) {
                List<Replies> mReplies = new ArrayList<>();

                mReplies.add(item.getReplies()
                                     .get(0));
                mReplies.add(item.getReplies()
                                     .get(1));
                mReplies.add(item.getReplies()
                                     .get(2));


                VideoTopicReplyAdapter adapter = new VideoTopicReplyAdapter(context,
                                                                            mReplies,
                                                                            item.getUser()
                                                                                    .getUserId());
                replyListView.setAdapter(adapter);

                adapter.setOnReplyItemClickListener(new VideoTopicReplyAdapter.OnReplyItemClickListener() {
                    @Override
                    public void onItemClick(int action) {
                        if (listener != null) {
                            // The clicked index belongs to the three-item sublist but is looked up
                            // in the full reply list. Both agree because the sublist holds the
                            // first three entries in the same order.
                            listener.onReplyReply(position,
                                                  item.getVodVideoId(),
                                                  item.getReplies()
                                                          .get(action)
                                                          .getVodVideoCommentReplyId(),
                                                  item.getReplies()
                                                          .get(action)
                                                          .getToUser()
                                                          .getName(),
                                                  item.getReplies()
                                                          .get(action)
                                                          .getVodVideoCommentId());
                        }
                    }
                });


            } else {
                // For three replies or fewer the whole reply list is shown, and clicks index into
                // that same list.
                VideoTopicReplyAdapter adapter = new VideoTopicReplyAdapter(context,
                                                                            item.getReplies(),
                                                                            item.getUser()
                                                                                    .getUserId());
                replyListView.setAdapter(adapter);

                adapter.setOnReplyItemClickListener(new VideoTopicReplyAdapter.OnReplyItemClickListener() {
                    @Override
                    public void onItemClick(int action) {
                        if (listener != null) {
                            listener.onReplyReply(position,
                                                  item.getVodVideoId(),
                                                  item.getReplies()
                                                          .get(action)
                                                          .getVodVideoCommentReplyId(),
                                                  item.getReplies()
                                                          .get(action)
                                                          .getToUser()
                                                          .getName(),
                                                  item.getReplies()
                                                          .get(action)
                                                          .getVodVideoCommentId());
                        }
                    }
                });
            }

            // Both visibilities are set on every bind because rows are recycled. The reply list
            // hides at zero replies, and the show-all link appears only above three, so a count of
            // 7 reads 全部7条回复 >.
            replyListView.setVisibility(item.getReplyCount() > 0 ? View.VISIBLE : View.GONE);
            tvShowAllReplies.setVisibility(item.getReplyCount() > 3 ? View.VISIBLE : View.GONE);
            tvShowAllReplies.setText(String.format("全部%s条回复 >",
                                                   item.getReplyCount()));
            // Delete is offered only when the comment author's id equals the id in F.mUser.
            tvDelete.setVisibility(item.getUser()
                                           .getUserId() == F.mUser.getUserId() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * One listener serves every tagged child: the tag gives the row position and the view id picks
     * the action.
     */
    @Override
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        final ResultGetVideoComments.Data.Items item = getItem(position);
        switch (v.getId()) {
        case R.id.item_topic_container:
        case R.id.item_topic_img_grid_view:
        case R.id.item_topic_ll_avatar_container:
        case R.id.item_topic_tv_content:
        case R.id.item_topic_tv_show_all_content:
        // Each of these taps opens the comment's reply detail, identified by the vod_video_id and
        // videoComment_id extras.
        case R.id.item_topic_tv_show_all_replies:
            //回复详情
            Intent intent = new Intent(context,
                                       VideoReplayDetailActivity.class);
            intent.putExtra("vod_video_id",
                            item.getVodVideoId());
            intent.putExtra("videoComment_id",
                            item.getVodVideoCommentId());
            context.startActivity(intent);
            break;
        case R.id.item_topic_img_avatar:
            // Anonymous users are sent to the login screen instead of a profile.
            if (!F.isLogin()) //未登录
            {
                //跳转登录
                Intent intentLogin = new Intent(context,
                                                LoginActivity.class);
                context.startActivity(intentLogin);
            } else {
                boolean status = item.getUser()
                                         .getUserId() == F.mUser.getUserId() ? true : false;
                // A tap on one's own avatar posts SwitchToMyZoneFragmentEvent for an EventBus
                // subscriber to handle, instead of opening ZoneActivity.
                if (status) {
                    EventBus.getDefault()
                            .post(new SwitchToMyZoneFragmentEvent());
                } else {
                    // Other users' zones open in ZoneActivity, keyed by the user_id extra. This
                    // reuses the intent variable declared in the first case group, because all
                    // cases of a switch share one scope.
                    intent = new Intent(context,
                                        ZoneActivity.class);
                    intent.putExtra("user_id",
                                    item.getUser()
                                            .getUserId());
                    context.startActivity(intent);
                }
            }
            break;
        case R.id.item_topic_ll_reply:
            // The statistics event is logged before the listener check, so it is counted even when
            // no listener is set.
            StatService.onEvent(context,
                                "sns_reply_topic",
                                "回复话题",
                                1);

            if (listener != null) {
                listener.onReplyTopic(position,
                                      item.getVodVideoId(),
                                      item.getVodVideoCommentId(),
                                      item.getUser()
                                              .getName());
            }
            break;
        case R.id.topic_detail_btn_delete:
            // 删除评论
            if (listener != null) {
                // Only forwards the request; this adapter removes nothing from its own data.
                listener.onDeleteTopic(position,
                                       item.getVodVideoId(),
                                       item.getVodVideoCommentId());
            }
            break;
        default:
            break;
        }
    }


    public void succeed2Support(int position, boolean supported) {
    }

    /**
     * Updates the stored item after the host reports a new reply. The count rises by one, the
     * reply goes first, and the list is cut back to three if it grew past that. Example: replies
     * [a, b, c] with count 5 become [r, a, b] with count 6, while [a, b] simply grows to [r, a,
     * b].
     */
    public void succeed2Reply(int position, Replies reply) {
        ResultGetVideoComments.Data.Items item = getItem(position);
        item.setReplyCount(item.getReplyCount() + 1);
        List<Replies> replyList = item.getReplies();
        replyList.add(0,
                      reply);
        if (replyList.size() > 3) {
            replyList.remove(replyList.size() - 1);
        }
        item.setReplies(replyList);
        notifyDataSetChanged();
    }

}
