/*
 * Binds a list of Topic items into item_topic rows. Each row shows the author, time, city,
 * emoji-rendered text, a media grid, the club, support and reply counts, up to three replies, and
 * a delete button when the topic allows removal. Every clickable view in a row carries its row
 * position as a tag, and the shared onClick and onItemClick handlers read that tag back to find
 * the topic. Navigation starts straight from the context, while vote, reply and delete requests go
 * to the OnTopicActionListener. Once the host has finished a vote or reply, it calls
 * succeed2Support or succeed2Reply, which patch the cached Topic and redraw the rows.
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
import com.talsatix.ttxcclub.activity.TopicDetailActivity;
import com.talsatix.ttxcclub.activity.VideoDetailActivity;
import com.talsatix.ttxcclub.activity.ZoneActivity;
import com.talsatix.ttxcclub.model.Photo;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicIncludeDeleteAdapter extends ArrayAdapter<Topic> implements View.OnClickListener,AdapterView.OnItemClickListener {

    private Context context;
    /**
     * Shared by every row's avatar: the default avatar shows while loading, for an empty URI and
     * on failure, and images are cached in memory and on disc. RGB_565 uses two bytes per pixel
     * instead of the four of ARGB_8888.
     */
    private DisplayImageOptions options;
    /**
     * May stay null; support, reply and delete clicks then do nothing beyond their analytics
     * event.
     */
    private OnTopicActionListener listener;
    /**
     * Receives image and unaudited-video taps from onItemClick, together with the image list and
     * the tapped index.
     */
    private IBrowsePhotos iBrowsePhotos;

    /**
     * The topics list backs the ArrayAdapter, and getItem returns its Topic objects, so the
     * succeed2 methods change those objects in place.
     */
    public TopicIncludeDeleteAdapter(Context context, List<Topic> topics,IBrowsePhotos iBrowsePhotos){
        super(context,0,topics);
        this.context=context;
        this.iBrowsePhotos = iBrowsePhotos;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setOnTopicActionListener(OnTopicActionListener listener){
        this.listener=listener;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_topic,null);
            viewHolder=new ViewHolder(convertView);
            // The holder is kept as the row view's tag, so a recycled row skips the findViewById
            // calls.
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        Topic topic=getItem(position);
        viewHolder.setContent(topic);

        // Tags and listeners are set again on every bind because a recycled row may now stand for
        // a different position; a stale tag would open the wrong topic.
        View itemView=convertView.findViewById(R.id.item_topic_container);
        itemView.setTag(position);
        itemView.setOnClickListener(this);

        //设置点击头像监听器
        viewHolder.llAvatarContainer.setTag(position);
        viewHolder.llAvatarContainer.setOnClickListener(this);

        viewHolder.tvContent.setTag(position);
        viewHolder.tvContent.setOnClickListener(this);
        viewHolder.tvShowAllContent.setTag(position);
        viewHolder.tvShowAllContent.setOnClickListener(this);

        // The grid's tag holds the row position, because onItemClick's own position argument is
        // the index of the image inside the grid, not the topic.
        viewHolder.imgGridView.setTag(position);
        viewHolder.imgGridView.setOnItemClickListener(this);

        viewHolder.tvFrom.setTag(position);
        viewHolder.tvFrom.setOnClickListener(this);

        viewHolder.llSupport.setTag(position);
        viewHolder.llSupport.setOnClickListener(this);

        viewHolder.llReply.setTag(position);
        viewHolder.llReply.setOnClickListener(this);

        viewHolder.tvShowAllReplies.setTag(position);
        viewHolder.tvShowAllReplies.setOnClickListener(this);

        // The delete button's id is topic_detail_btn_delete, and onClick matches on that id.
        viewHolder.tvDelete.setTag(position);
        viewHolder.tvDelete.setOnClickListener(this);
        
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Every view routed here must carry the Integer position tag set in getView.
        int position=(Integer)view.getTag();
        Topic topic=getItem(position);
        Intent intent;
        switch (view.getId()){
            // Avatar tap: a logged-out user goes to LoginActivity; the logged-in user's own avatar
            // posts an event to switch to their zone fragment; any other user opens ZoneActivity
            // with user_id.
            case R.id.item_topic_ll_avatar_container:
                //判断是否登录
                if(!F.isLogin()){
                    intent=new Intent(context,LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }else{
                    // Relies on F.mUser being set whenever F.isLogin() is true.
                    boolean isLoginUser=topic.getUser().getUserId()==F.mUser.getUserId();
                    if(isLoginUser){
                        EventBus.getDefault().post(new SwitchToMyZoneFragmentEvent());
                    }else{
                        intent=new Intent(context, ZoneActivity.class);
                        intent.putExtra("user_id",topic.getUser().getUserId());
                        context.startActivity(intent);
                    }
                }
                break;

            case R.id.item_topic_container:
            case R.id.item_topic_tv_content:
            case R.id.item_topic_tv_show_all_content:
            case R.id.item_topic_img_grid_view:
            case R.id.item_topic_tv_show_all_replies:
                intent=new Intent(context, TopicDetailActivity.class);
                intent.putExtra("topic_id",topic.getSnsTopicId());
                context.startActivity(intent);
                break;

            case R.id.item_topic_ll_support:
                // The analytics event is recorded before the listener check, so it is logged even
                // with no listener.
                StatService.onEvent(context,"sns_praise_topic","点赞话题",1);
                if(listener!=null){
                    // The boolean passed is the wanted new state. A topic not yet voted gives
                    // onVoteTopic(position, id, true); a voted one gives
                    // onCancelVoteTopic(position, id, false).
                    if(!topic.isVotedByLoginUser()){
                        listener.onVoteTopic(position, topic.getSnsTopicId(), !topic.isVotedByLoginUser());
                    }else{
                        listener.onCancelVoteTopic(position, topic.getSnsTopicId(), !topic.isVotedByLoginUser());
                    }
                }
                break;

            case R.id.item_topic_ll_reply:
                StatService.onEvent(context,"sns_reply_topic","回复话题",1);
                if(listener!=null){
                    // Passes the author name along with the topic id so the host can show who is
                    // being replied to.
                    listener.onReplyTopic(position, topic.getSnsTopicId(), topic.getUser().getName());
                }
                break;
            case R.id.topic_detail_btn_delete:
                if(listener!=null){
                    listener.onDeleteTopic(position,topic.getSnsTopicId());
                }
                break;


            case R.id.item_topic_tv_from:
                // Opens the club's topic list using the club id and name.
                intent=new Intent(context, ClubTopicsActivity.class);
                intent.putExtra("club_id",topic.getClub().getSnsClubId());
                intent.putExtra("club_name",topic.getClub().getName());
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Applies a confirmed vote or cancel to the cached topic. For example, with a count of 4 and
     * isVote true, the count becomes 5 and the count text "5". The text is rebuilt from the
     * number, so any earlier formatting of it is replaced.
     */
    public void succeed2Support(int position,boolean isVote){
        Topic topic=getItem(position);
        topic.setIsVotedByLoginUser(isVote);
        topic.setSupportCount(topic.getSupportCount()+(isVote?1:-1));
        topic.setSupportCountTxt(""+topic.getSupportCount());
        // Redraws the visible rows so the flag and count come from the updated Topic.
        notifyDataSetChanged();
    }

    /**
     * Applies a confirmed reply: the count goes up by one and the reply is put first in the
     * partial list. For example, [a,b,c] plus r becomes [r,a,b,c], then the last item is dropped
     * to give [r,a,b].
     */
    public void succeed2Reply(int position, Reply reply){
        Topic topic=getItem(position);
        topic.setReplyCount(topic.getReplyCount()+1);
        topic.setReplyCountTxt("" + topic.getReplyCount());
        // The list is changed in place, so a non-null getPartReplies must be modifiable here.
        List<Reply> replies=topic.getPartReplies();
        if(replies==null){
            // With no earlier replies, a new list is created; setPartReplies below stores it in
            // the topic.
            replies=new ArrayList<>();
        }
        //将新回复放到第一条
        replies.add(0,reply);
        //仅显示三条回复数据
        if(replies.size()>3){
            // Removes just one item, so a list that already held more than three stays longer,
            // e.g. 5 becomes 6 then 5. setContent still shows only the first three.
            replies.remove(replies.size()-1);
        }
        topic.setPartReplies(replies);
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class so it can use the adapter's context and avatar options.
     */
    private final class ViewHolder{
        View llAvatarContainer;     //头像视图容器
        CustomShapeImageView imgAvatar;
        TextView tvName;
        TextView tvTime;
        View llLocationContainer;   //定位
        TextView tvLocation;
        TextView tvContent;         //内容
        TextView tvShowAllContent;     //查看全文
        NoScrollGridView imgGridView;       //图片或视频
        TextView tvFrom;            //来自

        View llSupport;             //点赞/取消赞容器
        IconFontTextView iftSupportFlag;    //点赞/取消赞标记
        TextView tvSupportCount;    //点赞数量

        View llReply;               //回复按钮容器
        TextView tvReplyCount;      //回复数量

        NoScrollListView replyListView;
        TextView tvShowAllReplies;

        View separate_line;

        //删除按钮
        TextView tvDelete;

        public ViewHolder(View view){
            llAvatarContainer=view.findViewById(R.id.item_topic_ll_avatar_container);
            imgAvatar=(CustomShapeImageView)view.findViewById(R.id.item_topic_img_avatar);
            tvName=(TextView)view.findViewById(R.id.item_topic_tv_name);
            tvTime=(TextView)view.findViewById(R.id.item_topic_tv_time);
            llLocationContainer=view.findViewById(R.id.item_topic_location_container);
            // Cast to IconFontTextView, while the field is declared as a plain TextView.
            tvLocation=(IconFontTextView)view.findViewById(R.id.item_topic_tv_location);
            tvContent = (TextView) view.findViewById(R.id.item_topic_tv_content);
            tvShowAllContent = (TextView) view.findViewById(R.id.item_topic_tv_show_all_content);
            imgGridView = (NoScrollGridView) view.findViewById(R.id.item_topic_img_grid_view);
            tvFrom =(TextView)view.findViewById(R.id.item_topic_tv_from);

            llSupport=view.findViewById(R.id.item_topic_ll_support);
            iftSupportFlag=(IconFontTextView)view.findViewById(R.id.item_topic_ift_support_flag);
            tvSupportCount=(TextView)view.findViewById(R.id.item_topic_tv_praise_count);

            llReply=view.findViewById(R.id.item_topic_ll_reply);
            tvReplyCount=(TextView)view.findViewById(R.id.item_topic_tv_reply_count);

            replyListView=(NoScrollListView)view.findViewById(R.id.item_topic_reply_list_view);
            tvShowAllReplies=(TextView)view.findViewById(R.id.item_topic_tv_show_all_replies);
            separate_line = view.findViewById(R.id.view_separate_line);

            //删除按钮
            tvDelete=(TextView)view.findViewById(R.id.topic_detail_btn_delete);

        }
        /**
         * Sets or resets every view, since the holder may still show a different topic from an
         * earlier bind.
         */
        public void setContent(Topic topic) {
            ImageLoaderUtil.display(topic.getUser().getAvatar(), imgAvatar, options);
            tvName.setText(topic.getUser().getName());
            tvTime.setText(topic.getModifiedDescription());
            // INVISIBLE rather than GONE keeps the location area's space when there is no city.
            llLocationContainer.setVisibility(TextUtils.isEmpty(topic.getLbsCity()) ? View.INVISIBLE:View.VISIBLE);

            tvLocation.setText(topic.getLbsCity());

            tvContent.setVisibility(TextUtils.isEmpty(topic.getContent(1)) ? View.GONE : View.VISIBLE);

            SpannableString spanStr = EmojiUtil.getExpressionString(context,topic.getContent(1));
            tvContent.setText(spanStr);
            // Posted so it runs after layout. getLayout returns null before the TextView has been
            // laid out, and the null check skips that case.
            tvContent.post(new Runnable(){

                @Override
                public void run() {
                    Layout layout = tvContent.getLayout();
                    if(layout != null){
                        int count = tvContent.getLineCount();
                        String content = tvContent.getText().toString();
                        int realCount=count;
                        String procedureStr = "";
                        for(int i=0;i<count-1;i++)
                        {
                            procedureStr = content.substring(layout.getLineStart(i), layout.getLineEnd(i));
                            if (TextUtils.isEmpty(procedureStr.trim()))
                            {
                                realCount--;
                            }
                        }
                        // The "show all content" link appears only when more than five non-blank
                        // lines are counted.
                        if (realCount > 5)
                        {
                            tvShowAllContent.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            tvShowAllContent.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // getImages() must not be null here; an empty list hides the grid.
            imgGridView.setVisibility(topic.getImages().size()>0?View.VISIBLE:View.GONE);
            // Only the first image decides the grid type: a non-empty vodVideoId on it makes the
            // whole list use TopicVideoAdapter.
            if (topic.getImages().size() > 0 && topic.getImages().get(0).getVodVideoId() != null
                    && !topic.getImages().get(0).getVodVideoId().equals("")) {
                // A new grid adapter is built on every bind.
                TopicVideoAdapter topicVideoAdapter = new TopicVideoAdapter(context, topic.getImages());
                imgGridView.setAdapter(topicVideoAdapter);
            } else {
                TopicPhotoAdapter topicPhotoAdapter = new TopicPhotoAdapter(context, topic.getImages());
                imgGridView.setAdapter(topicPhotoAdapter);
            }

            // A topic without a club shows an empty "from" text.
            if(topic.getClub()!=null){
                tvFrom.setText(""+topic.getClub().getName());
            }else
                tvFrom.setText("");

            // A solid icon string for a topic the user supported, and a hollow one otherwise.
            iftSupportFlag.setText(topic.isVotedByLoginUser() ? R.string.solid_support:R.string.hollow_support);
            tvSupportCount.setText(topic.getSupportCountTxt());

            tvReplyCount.setText(topic.getReplyCountTxt());
            // At most three replies are shown. A longer list is copied into a new three-item list,
            // so the topic's own list is left as it is.
            if(topic.getPartReplies()!=null){
                if(topic.getPartReplies().size()>3){
                    List<Reply> replies = new ArrayList<>();
                    replies.add(topic.getPartReplies().get(0));
                    replies.add(topic.getPartReplies().get(1));
                    replies.add(topic.getPartReplies().get(2));
                    replyListView.setAdapter(new TopicReplyAdapter(context, replies, topic.getUser().getUserId()));
                }else{
                    replyListView.setAdapter(new TopicReplyAdapter(context, topic.getPartReplies(), topic.getUser().getUserId()));
                }

            }else{
                // The adapter is cleared so a recycled row does not keep the previous topic's
                // replies.
                replyListView.setAdapter(null);
            }
            // Uses the reply count rather than the loaded list size; for example, a count of 4
            // with 3 replies loaded still shows the link. The separator shows whenever the count
            // is above zero.
            tvShowAllReplies.setVisibility(topic.getReplyCount() > 3 ? View.VISIBLE : View.GONE);
            separate_line.setVisibility(topic.getReplyCount() > 0 ? View.VISIBLE : View.GONE);
            tvShowAllReplies.setText(String.format("查看全部%s条回复", topic.getReplyCountTxt()));

            //删除按钮
            tvDelete.setVisibility(!topic.isCanRemove()?View.GONE:View.VISIBLE);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Reads the topic's row from the grid's tag; position is the tapped image's index inside
        // that topic.
        int itemPosition=(Integer)adapterView.getTag();
        // The video branch tests the tapped item itself for a non-empty vodVideoId.
        if(getItem(itemPosition).getImages().size()>0&&getItem(itemPosition).getImages().get(position).getVodVideoId()!=null&&!getItem(itemPosition).getImages().get(position).getVodVideoId().equals("")){
            StatService.onEvent(context, "click_video_from_sns_topic", "点击社区话题列表视频", 1);
            // Only an audit status of 1 opens VideoDetailActivity; any other status goes to the
            // photo browser with a null info map.
            if(getItem(itemPosition).getImages().get(position).getAuditStatus()==1) {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("vodVideoId", getItem(itemPosition).getImages().get(position).getVodVideoId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else {
                iBrowsePhotos.browsePhotos(getItem(itemPosition).getImages(), position, null);
            }
        }else {
            // Collects the Info of each grid child, keyed by its index, and relies on every child
            // being a PhotoView, as TopicPhotoAdapter creates.
            Map<Integer, Info> mapInfo = new HashMap<>();
            for (int i = 0; i < adapterView.getCount(); i++) {
                PhotoView v = (PhotoView) adapterView.getChildAt(i);
                mapInfo.put(i, v.getInfo());
            }
            iBrowsePhotos.browsePhotos(getItem(itemPosition).getImages(), position, mapInfo);
        }
    }

    /**
     * Implemented by the host. The position passed to each call is the row index that
     * succeed2Support or succeed2Reply expects back.
     */
    public interface  OnTopicActionListener{
        //position是listView中每一项的位置
        void onVoteTopic(int position,long topicId,boolean isVoted);
        void onCancelVoteTopic(int position,long topicId,boolean isVoted);
        void onReplyTopic(int position,long topicId,String name);
        //删除该话题
        void onDeleteTopic(int position,long topicId);
        
    }
}
