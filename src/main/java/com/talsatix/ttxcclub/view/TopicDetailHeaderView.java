/*
 * Fills the header of a topic detail screen from a Topic and turns taps on it into navigation or
 * listener callbacks. Call setContent before any tap is handled, since onClick and succeed2Support
 * read the stored topic. It builds the author row, the emoji text, one PhotoView or video tile per
 * Photo and a clickable list of the names of users who liked the topic. Like, delete and reply
 * taps go to OnTopicDetailActionListener. The host then calls succeed2Support, succeed2Reply or
 * succeedRemove2Reply once the action succeeds, and these update the stored topic and the
 * counters.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.ClubTopicsActivity;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.OthersZoneActivity;
import com.talsatix.ttxcclub.activity.TopicDetailActivity;
import com.talsatix.ttxcclub.activity.VideoDetailActivity;
import com.talsatix.ttxcclub.model.FinishCurrentInfo;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.SwitchToMyZoneFragmentEvent;
import com.talsatix.ttxcclub.model.Topic;
import com.talsatix.ttxcclub.model.User;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.multiactiontextview.InputObject;
import com.vallazo.common.view.multiactiontextview.MultiActionTextView;
import com.vallazo.common.view.multiactiontextview.MultiActionTextviewClickListener;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 话题详情头部
 */
public class TopicDetailHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Operation type tagged on every liker-name span; MyMultiActionClickListener acts only on
     * spans carrying this value.
     */
    private final int NAME_CLICKED = 0x1;

    private Context context;

    /**
     * Set only when the view is built with a TopicDetailActivity context; photo and
     * unapproved-video taps call browsePhotos through it.
     */
    private TopicDetailActivity mAct;

    private DisplayImageOptions avatarOptions;  //头像的图片显示选项
    private DisplayImageOptions photoOptions;  //图片的图片显示选项

    /**
     * Kept by setContent so click handlers and the succeed2 methods can read and change the shown
     * topic.
     */
    private Topic topic;  //当前要设置的话题

    private CustomShapeImageView imgAvatar;  //话题的所属用户头像
    private TextView tvName;  //话题所属用户的名称
    private TextView tvTime;  //话题的发表时间
    private View llLocationContainer;  //定位容器，只有带定位数据的内容才显示
    private TextView tvLocation;  //话题的发表地点
    private TextView tvContent;  //话题的内容
    private LinearLayout llPhotoContainer;  //图片列表
    private TextView tvFrom;  //话题的所属俱乐部
    private TextView tvDelete;  //删除话题的按钮
    private TextView tvSupportCount;  //点赞数
    private TextView tvReplyCount;  //回复数
    private View supportUserContainer;
    private TextView tvSupportUser;  //部分点赞的用户

    private IconFontTextView iftSupportFlag;  //点赞标记

    /**
     * May be null; each callback site checks it, so delete, like and reply taps do nothing until a
     * listener is set.
     */
    private OnTopicDetailActionListener listener;

    public TopicDetailHeaderView(Context context) {
        super(context);

        this.context = context;
        if (context instanceof TopicDetailActivity)
            mAct = (TopicDetailActivity)context;
        init();
    }

    /**
     * Inflation must come before initView, because initView and setListener look up children of
     * the inflated layout.
     */
    private void init() {
        inflate(context, R.layout.topic_detail_header_view, this);
        initView();
        setListener();
    }

    private void initView() {
        // RGB_565 uses 2 bytes per pixel instead of 4; each of the two option sets uses its own
        // placeholder for loading, empty and failed loads.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.bg_default_head) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.bg_default_head) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build(); // 构建完成
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.bg_default_image) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.bg_default_image) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build(); // 构建完成

        imgAvatar = (CustomShapeImageView)findViewById(R.id.topic_detail_img_avatar);
        tvName = (TextView)findViewById(R.id.topic_detail_tv_name);
        tvTime = (TextView)findViewById(R.id.topic_detail_tv_time);
        llLocationContainer = findViewById(R.id.topic_detail_ll_location_container);
        tvLocation = (TextView)findViewById(R.id.topic_detail_tv_location);
        tvContent = (TextView)findViewById(R.id.topic_detail_tv_content);
        llPhotoContainer = (LinearLayout)findViewById(R.id.topic_detail_ll_photo_container);
        tvFrom = (TextView)findViewById(R.id.topic_detail_tv_from);
        tvDelete = (TextView)findViewById(R.id.topic_detail_btn_delete);
        iftSupportFlag = (IconFontTextView)findViewById(R.id.item_topic_detail_header_support_flag);
        tvSupportCount = (TextView)findViewById(R.id.topic_detail_tv_support_count);
        tvReplyCount = (TextView)findViewById(R.id.topic_detail_tv_reply_count);
        tvSupportUser = (TextView) findViewById(R.id.topic_detail_ift_support_users);
        supportUserContainer = findViewById(R.id.topic_detail_support_users_container);
    }

    private void setListener() {
        // One listener for the avatar area, club name, delete button, like area and reply area;
        // onClick tells them apart by view id.
        int[] ids = new int[] { R.id.topic_detail_ll_avatar_container, R.id.topic_detail_tv_from, R.id.topic_detail_btn_delete, R.id.topic_detail_ll_praise, R.id.topic_detail_ll_reply };
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_detail_ll_avatar_container: {
                // Logged-out users go to login; F.mUser is read only after the login check has
                // passed.
                if (F.isLogin()) {
                    boolean isMe = topic.getUser().getUserId() == F.mUser.getUserId();
                    if (isMe) {
                        // Tapping one's own avatar posts two events: one to switch to the own-zone
                        // fragment, one to close the current screen.
                        EventBus.getDefault().post(new SwitchToMyZoneFragmentEvent());
                        EventBus.getDefault().post(new FinishCurrentInfo());
                        return;
                    }
                    Intent intent = new Intent(context, OthersZoneActivity.class);
                    intent.putExtra("user_id", topic.getUser().getUserId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;
            }

            case R.id.topic_detail_tv_from: {
                //查看话题所属俱乐部
                Intent intent = new Intent(context, ClubTopicsActivity.class);
                // Passes the club's id and name so the club topics screen can load and title
                // itself.
                intent.putExtra("club_id", topic.getClub().getSnsClubId());
                intent.putExtra("club_name", topic.getClub().getName());
                context.startActivity(intent);
            }
            break;

            case R.id.topic_detail_btn_delete:
            if (listener != null)
                listener.onDeleteTopic();
            break;

            case R.id.topic_detail_ll_praise:
            if (listener != null) {
                // The flag passed is the wanted new state: true when not yet liked, false when
                // already liked. The host passes it on to succeed2Support.
                if (!topic.isVotedByLoginUser()) {//未点赞
                    listener.onVoteTopic(!topic.isVotedByLoginUser());
                } else {//已点赞
                    listener.onCancelVoteTopic(!topic.isVotedByLoginUser());
                }
            }
            break;

            case R.id.topic_detail_ll_reply:
            if (listener != null)
                listener.onReplyTopic(topic.getUser().getName());
            break;
        }
    }

    /**
     * Binds every part of the header from the topic. Photo and video views are added to
     * llPhotoContainer on each call.
     */
    public void setContent(Topic topic) {
        this.topic = topic;
        //设置用户头像
        ImageLoaderUtil.display(context, topic.getUser().getAvatar(), imgAvatar, avatarOptions);

        //设置用户名称
        tvName.setText(topic.getUser().getName());

        //设置发表时间
        tvTime.setText(topic.getModifiedDescription());

        // INVISIBLE rather than GONE, so the row keeps its space even when the city is empty.
        llLocationContainer.setVisibility(TextUtils.isEmpty(topic.getLbsCity()) ? View.INVISIBLE : View.VISIBLE);

        //设置发表定位
        tvLocation.setText(topic.getLbsCity());

        //设置话题内容
        tvContent.setVisibility(TextUtils.isEmpty(topic.getContent(0)) ? View.GONE : View.VISIBLE);
        // The text is run through EmojiUtil so emoji codes in the content show as images in the
        // TextView.
        SpannableString spannableString = EmojiUtil.getExpressionString(context, topic.getContent(0));
        tvContent.setText(spannableString);

        //图片列表
        final List<Photo> photos = topic.getImages();
        for (int i = 0; i < photos.size(); i++) {
            View divider = LayoutInflater.from(context).inflate(R.layout.view_view, null);
            final Photo tempPhoto = photos.get(i);
            final PhotoView photoView = new PhotoView(context);
            photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Ratio is used as height over width; above 2 the image is cropped to the box,
            // otherwise it is stretched to fill it.
            photoView.setScaleType(tempPhoto.getRatio() > 2 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
            photoView.setPadding(0, 10, 0, 10);

            //计算展示宽度 和图片的比例  长图裁剪处理
            int width = F.mDisplayWidth - context.getResources().getDimensionPixelSize(R.dimen.x30) * 2;
            ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
            layoutParams.width = width;
            // Tall images are capped at twice the width, so ratio 3 at width 690 gives height 1380
            // and not 2070; ratio 1.5 gives 1035.
            if (tempPhoto.getRatio() > 2){
                layoutParams.height = (int) ((double) width * 8 / 4);
            }else {
                layoutParams.height = (int) (width * tempPhoto.getRatio());
            }
            photoView.setLayoutParams(layoutParams);

            // A non-null, non-empty vodVideoId marks the item as a video tile; anything else is
            // shown as a plain photo.
            if (photos.get(i).getVodVideoId() != null && !"".equals(photos.get(i).getVodVideoId())) {
                //视频
                View view = LayoutInflater.from(context).inflate(R.layout.item_topic_video, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setPadding(0, 10, 0, 10);
                photoView.getLayoutParams().width = width;
                //计算展示宽度 和图片的比例  长图裁剪处理
                if (tempPhoto.getRatio() > 2){
                    layoutParams.height = (int) ((double) width * 8 / 4);
                }else {
                    layoutParams.height = (int) (width * tempPhoto.getRatio());
                }
                view.setLayoutParams(layoutParams);
                RelativeLayout layout_containter = (RelativeLayout) view.findViewById(R.id.layout_container);
                //加入图片
                layout_containter.addView(photoView);
                layout_containter.addView(divider);

                ImageView imgPlay = (ImageView) view.findViewById(R.id.iv_play);
                ImageView ivExamine = (ImageView) view.findViewById(R.id.iv_examine);
                ImageView ivExamineText = (ImageView) view.findViewById(R.id.iv_examine_text);
                imgPlay.setVisibility(View.GONE);
                ivExamine.setVisibility(View.GONE);
                ivExamineText.setVisibility(View.GONE);

                // Audit status 1 shows the play icon; any other value hides it and shows the two
                // under-review images.
                if (photos.get(i).getAuditStatus() == 1){
                    imgPlay.setVisibility(View.VISIBLE);
                    ivExamine.setVisibility(View.GONE);
                    ivExamineText.setVisibility(View.GONE);
                }else {
                    imgPlay.setVisibility(View.GONE);
                    ivExamine.setVisibility(View.VISIBLE);
                    ivExamineText.setVisibility(View.VISIBLE);
                }


                llPhotoContainer.addView(view);

                final int finalI = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only approved videos open VideoDetailActivity and log the statistics
                        // event; others fall back to the photo browser with no view info.
                        if (photos.get(finalI).getAuditStatus() == 1){
                            //统计点击话题下视频的量,有审核通过才可以点击
                            StatService.onEvent(context, "click_video_from_sns_topic", "点击社区话题详情视频", 1);

                            Intent intent = new Intent(context, VideoDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("vodVideoId", photos.get(finalI).getVodVideoId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }else {
                            mAct.browsePhotos(photos, finalI, null);
                        }
                    }
                });
            }else {
                //图片
                llPhotoContainer.addView(photoView);
                llPhotoContainer.addView(divider);

                final int finalI = i;
                photoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the tapped index and the PhotoView's info so the browser can open
                        // at that photo.
                        mAct.browsePhotos(photos, finalI, photoView.getInfo());
                    }
                });
            }
            //加载图片
            ImageLoaderUtil.display(context, tempPhoto.getUrl(), photoView, photoOptions);
        }
        // Hidden when the topic has no images, so an empty list takes no space.
        llPhotoContainer.setVisibility(photos.size() > 0 ? View.VISIBLE : View.GONE);

        tvFrom.setText(topic.getClub().getName());
        tvDelete.setVisibility(topic.isCanRemove() ? View.VISIBLE : View.GONE);
        tvSupportCount.setText(topic.getSupportCountTxt());
        // A solid icon means the logged-in user already likes the topic, a hollow one means not.
        iftSupportFlag.setText(topic.isVotedByLoginUser() ? R.string.solid_support : R.string.hollow_support);
        tvReplyCount.setText(topic.getReplyCountTxt());

        //添加点赞人信息
        final MyMultiActionClickListener myMultiActionClickListener = new MyMultiActionClickListener();
        // With no likers, the method stops here and leaves the liker row in whatever state the
        // layout gave it.
        if (topic.getPartSupportUsers().size() == 0)
            return;
        supportUserContainer.setVisibility(View.VISIBLE);

        // Three leading space characters leave room before the names, so span offsets start at 3.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("\u2000\u2000\u2000");
        int startSpan,endSpan;
        startSpan = stringBuilder.length();
        endSpan = stringBuilder.length();
        for (User user : topic.getPartSupportUsers()) {
            String userName = user.getName();
            stringBuilder.append(userName);
            stringBuilder.append("、");
            // 跳过上一个名字后的分隔符
            startSpan = endSpan + (endSpan == startSpan ? 0 : 1);
            endSpan = startSpan + userName.length();

            InputObject inputObject = new InputObject();
            inputObject.setStartSpan(startSpan);
            inputObject.setEndSpan(endSpan);
            inputObject.setStringBuilder(stringBuilder);
            inputObject.setMultiActionTextviewClickListener(myMultiActionClickListener);
            inputObject.setOperationType(NAME_CLICKED);
            // The user id rides on the span so the click listener can open that user's zone.
            inputObject.setInputObject(user.getUserId());
            MultiActionTextView.addActionOnTextViewWithoutLink(inputObject);
        }
        // Drops the separator after the last name, so 'Ann、Bo、' becomes 'Ann、Bo'.
        stringBuilder.delete(stringBuilder.length()-1, stringBuilder.length());
        // Applies the collected spans and colors the clickable names tufts_blue.
        MultiActionTextView.setSpannableText(tvSupportUser, stringBuilder, context.getResources().getColor(R.color.tufts_blue));

    }

    public void setOnTopicDetailActionListener(OnTopicDetailActionListener listener) {
        this.listener = listener;
    }

    public interface OnTopicDetailActionListener {
        //删除话题
        void onDeleteTopic();

        //点赞该话题
        void onVoteTopic(boolean isVote);

        //取消点赞该话题
        void onCancelVoteTopic(boolean isVote);

        //针对该话题进行回复
        void onReplyTopic(String authorName);
    }

    /**
     * Updates the model and the view after the host confirms a like change. Count 9 with isVote
     * true becomes 10, and the text becomes plain '10'.
     */
    public void succeed2Support(boolean isVote) {
        topic.setIsVotedByLoginUser(isVote);
        topic.setSupportCount(topic.getSupportCount() + (isVote ? 1 : -1));
        topic.setSupportCountTxt(topic.getSupportCount() + "");
        tvSupportCount.setText(topic.getSupportCountTxt());
        iftSupportFlag.setText(topic.isVotedByLoginUser() ? R.string.solid_support : R.string.hollow_support);
    }

    /**
     * Adds one reply and rewrites the counter text as the plain number.
     */
    public void succeed2Reply() {
        topic.setReplyCount(topic.getReplyCount() + 1);
        topic.setReplyCountTxt(topic.getReplyCount() + "");
        tvReplyCount.setText(topic.getReplyCountTxt());
    }

    /**
     * Removes one reply; the count is not clamped at zero.
     */
    public void succeedRemove2Reply(){
        topic.setReplyCount(topic.getReplyCount() - 1);
        topic.setReplyCountTxt(topic.getReplyCount() + "");
        tvReplyCount.setText(topic.getReplyCountTxt());
    }


    /**
     * Handles taps on liker names the same way as avatar taps: login if logged out, own zone if it
     * is the current user, else that user's zone.
     */
    class MyMultiActionClickListener implements MultiActionTextviewClickListener {

        @Override
        public void onTextClick(InputObject inputObject) {
            int operationType = inputObject.getOperationType();
            // Unboxes the user id that was stored on the span while setContent built it.
            long userId = (long) inputObject.getInputObject();
            switch (operationType) {
                case NAME_CLICKED:
                    if (!F.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        break;
                    }
                    boolean isMe = userId == F.mUser.getUserId() ? true : false;
                    if (isMe) {
                        EventBus.getDefault().post(new SwitchToMyZoneFragmentEvent());
                        EventBus.getDefault().post(new FinishCurrentInfo());
                        break;
                    }
                    Intent intent = new Intent(context, OthersZoneActivity.class);
                    intent.putExtra("user_id", userId);
                    context.startActivity(intent);
                    break;
            }

        }
    }
}
