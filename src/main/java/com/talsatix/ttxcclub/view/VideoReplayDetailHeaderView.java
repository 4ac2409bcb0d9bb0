/*
 * Renders the header of a comment detail screen: avatar, name, time, emoji-expanded content, a
 * delete button shown only on the current user's own item, and reply counts. setContent must run
 * before the avatar or reply rows are tapped, because their handlers read the stored item. Delete
 * and reply taps are forwarded to an OnTopicDetailActionListener. An avatar tap opens
 * LoginActivity when F.isLogin() is false, posts EventBus events for the user's own item, or opens
 * OthersZoneActivity otherwise. succeed2Reply raises the stored reply count and refreshes both
 * count labels.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.OthersZoneActivity;
import com.talsatix.ttxcclub.activity.VideoReplayDetailActivity;
import com.talsatix.ttxcclub.model.FinishCurrentInfo;
import com.talsatix.ttxcclub.model.SwitchToMyZoneFragmentEvent;
import com.talsatix.ttxcclub.result.ResultGetVideoComments;
import com.talsatix.ttxcclub.util.EmojiUtil;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.multiactiontextview.InputObject;
import com.vallazo.common.view.multiactiontextview.MultiActionTextviewClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

public class VideoReplayDetailHeaderView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * Operation type that MyMultiActionClickListener treats as a tap on a user name; any other
     * type is ignored.
     */
    private final int NAME_CLICKED = 1;
    private CustomShapeImageView imgAvatar;
    private TextView tvName, tvTime, tvContent, tvDelete, tvReplyCount, tvFrom, tvLocation, tvSupportUser,tv_replay_count;
    private DisplayImageOptions avatarOptions, photoOptions;
    private LinearLayout llPhotoContainer;
    private View llLocationContainer, supportUserContainer;
    private IconFontTextView iftSupportFlag;
    private ResultGetVideoComments.Data.Items topic;
    private TextView tvSupportCount;
    private OnTopicDetailActionListener listener;
    /**
     * Set only when the hosting Context is a VideoReplayDetailActivity; otherwise it stays null.
     */
    private VideoReplayDetailActivity mAct;

    public VideoReplayDetailHeaderView(Context context) {
        super(context);
        this.context = context;
        if (context instanceof VideoReplayDetailActivity) {
            mAct = (VideoReplayDetailActivity) context;
        }
        init();
    }

    private void init() {
        // Inflates with this view as the root, so the findViewById calls in initView search the
        // inflated children; initView and setListener therefore have to run after this line.
        inflate(context, R.layout.video_replay_detail_header_view, this);
        initView();
        setListener();
    }

    private void initView() {

        // Both option sets show a placeholder while loading, for an empty URI and on failure,
        // cache in memory and on disk, and decode as RGB_565, which uses two bytes per pixel
        // instead of four.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imgAvatar = (CustomShapeImageView) findViewById(R.id.topic_detail_img_avatar);
        tvName = (TextView) findViewById(R.id.topic_detail_tv_name);
        tvTime = (TextView) findViewById(R.id.topic_detail_tv_time);
        llLocationContainer = findViewById(R.id.topic_detail_ll_location_container);
        tvContent = (TextView) findViewById(R.id.topic_detail_tv_content);
        llPhotoContainer = (LinearLayout) findViewById(R.id.topic_detail_ll_photo_container);
        tvDelete = (TextView) findViewById(R.id.topic_detail_btn_delete);
        tvReplyCount = (TextView) findViewById(R.id.topic_detail_tv_reply_count);
        tv_replay_count = (TextView) findViewById(R.id.tv_replay_count);
        tvSupportUser = (TextView) findViewById(R.id.topic_detail_ift_support_users);
        supportUserContainer = findViewById(R.id.topic_detail_support_users_container);//赞用户

    }

    private void setListener() {
        // Every id must exist in the inflated layout, because a null from findViewById would throw
        // when the listener is set.
        int[] ids = {
                R.id.topic_detail_ll_avatar_container,
                R.id.topic_detail_btn_delete,
                R.id.topic_detail_ll_praise,
                R.id.topic_detail_ll_reply
        };
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.topic_detail_btn_delete:
                if (listener != null)
                    listener.onDeleteTopic();
                break;
            case R.id.topic_detail_ll_avatar_container:
                // When F.isLogin() is false, the tap only opens LoginActivity and never reads the
                // stored item.
                if (!F.isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // User ids are compared with ==. On a match, a switch-to-own-zone event is
                    // posted before a finish event and no activity starts, so any further handling
                    // is left to EventBus subscribers.
                    boolean isMine = topic.getUser().getUserId() == F.mUser.getUserId();
                    if (isMine) {
                        EventBus.getDefault().post(new SwitchToMyZoneFragmentEvent());
                        EventBus.getDefault().post(new FinishCurrentInfo());
                    } else {
                        intent = new Intent(context, OthersZoneActivity.class);
                        // Passes the author's id under the "user_id" extra.
                        intent.putExtra("user_id", topic.getUser().getUserId());
                        context.startActivity(intent);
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
     * Stores the item for later clicks and for succeed2Reply, then fills each view from it. The
     * delete button is VISIBLE only when the author's id equals F.mUser's id, and GONE otherwise,
     * so it takes no space.
     */
    public void setContent(ResultGetVideoComments.Data.Items topic) {
        this.topic = topic;
        ImageLoaderUtil.display(context, topic.getUser().getAvatar(), imgAvatar, avatarOptions);
        tvName.setText(topic.getUser().getName());
        tvTime.setText(topic.getCreatedDescription());
        SpannableString ss = EmojiUtil.getExpressionString(context, topic.getContent());
        tvContent.setText(ss);
        tvDelete.setVisibility(topic.getUser().getUserId() == F.mUser.getUserId() ? VISIBLE : GONE);
        tvReplyCount.setText(topic.getReplyCount() + "");
        // The same count is shown twice, bare in tvReplyCount and inside the brackets of this
        // label; a count of 3 shows "3" and "全部回复（3）".
        tv_replay_count.setText("全部回复（"+topic.getReplyCount()+"）");

    }

    public void setOnTopicDetailActionListener(OnTopicDetailActionListener listener) {
        this.listener = listener;
    }

    /**
     * Raises the count on the stored item itself, so a later setContent with the same object keeps
     * the new value. For example, 4 becomes 5 and both labels show 5. setContent must have run
     * first.
     */
    public void succeed2Reply() {
        topic.setReplyCount(topic.getReplyCount() + 1);
        tvReplyCount.setText(topic.getReplyCount() + "");
        tv_replay_count.setText("全部回复（"+topic.getReplyCount()+"）");
    }

    public void succeed2Support(boolean hasVoted) {

    }

    public interface OnTopicDetailActionListener {
        void onDeleteTopic();

        void onVoteTopic(boolean succeed);

        void onCancelVoteTopic(boolean succeed);

        void onReplyTopic(String userName);

    }

    /**
     * Handles taps on user names in multi-action text with the same three outcomes as the avatar
     * tap, keyed on the tapped user's id instead of the stored author.
     */
    class MyMultiActionClickListener implements MultiActionTextviewClickListener {

        @Override
        public void onTextClick(InputObject inputObject) {
            int operType = inputObject.getOperationType();
            // The input object must hold a Long user id; any other type fails this cast.
            long userId = (long) inputObject.getInputObject();
            if (operType == NAME_CLICKED) {
                if (F.isLogin()) {
                    boolean isMine = userId == F.mUser.getUserId();
                    if (isMine) {
                        EventBus.getDefault().post(new SwitchToMyZoneFragmentEvent());
                        EventBus.getDefault().post(new FinishCurrentInfo());
                    } else {
                        Intent intent = new Intent(context, OthersZoneActivity.class);
                        intent.putExtra("user_id", userId);
                        context.startActivity(intent);
                    }
                } else {//如果没有登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                }
            }
        }
    }
}
