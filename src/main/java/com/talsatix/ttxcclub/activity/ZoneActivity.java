/*
 * Shows another user's zone, with a pull-to-zoom header holding avatar and name, counts of clubs
 * and topics, and a friendship button. init reads the target user id from the intent and requests
 * that user's club info; disposeResult stores the returned profile in user and fills the views
 * through initUserClubInfo. Clicks on the clubs, topics and profile rows open a detail screen with
 * the loaded user's id and gender. The friend button sends a remove or add request depending on
 * user.isFriend(). Until the info reply succeeds, user stays null and only the back button acts.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.User;
import com.talsatix.ttxcclub.model.UserClubInfo;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetUserClubInfo;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.pulltozoomview.PullToZoomScrollViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ZoneActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Stays 0 when the intent carries no extras; it is the id sent in every request this screen
     * makes.
     */
    private long userId = 0;
    /**
     * Null until a successful club info reply; its friend flag decides which friend request the
     * button sends.
     */
    private User user;
    private UserClubInfo userClubInfo;

    private Button mBtnAddFriend;

    private CustomShapeImageView mImgAvatar;    //头像
    private TextView mTvName;                   //姓名
    private TextView mTvMemberNum;              //用户编号

    private TextView mTvTotalClubsCnt;         //圈子数
    private TextView mTvTotalTopicsCnt;        //帖子数

    /**
     * Built once in initView; the default avatar shows while loading, for an empty URI and on
     * failure, and RGB_565 stores two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_USER_CLUB_INFO, true);
    }

    private void loadExtraData() {
        Bundle extras = this.getIntent().getExtras();
        if (extras == null) return;
        userId = extras.getLong("user_id");
    }

    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.zone_scroll_view);
        // The three parts are inflated without a parent and then handed to the scroll view as
        // header, zoom area and scrolling content.
        View headerView = LayoutInflater.from(this).inflate(R.layout.zone_head_view, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.zone_zoom_view, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.zone_content_view, null, false);

        scrollView.setHeaderView(headerView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        mImgAvatar = (CustomShapeImageView) findViewById(R.id.zone_img_avatar);
        mTvName = (TextView) findViewById(R.id.zone_tv_name);
        mTvMemberNum = (TextView) findViewById(R.id.zone_tv_member_num);
        mTvTotalClubsCnt = (TextView) findViewById(R.id.zone_tv_total_clubs_cnt);
        mTvTotalTopicsCnt = (TextView) findViewById(R.id.zone_tv_total_topics_cnt);

        mBtnAddFriend = (Button) findViewById(R.id.zone_btn_add_friend);
    }

    private void setListener() {
        int[] viewIds = new int[]{
                R.id.zone_btn_back,
                R.id.zone_rl_clubs,
                R.id.zone_rl_topics,
                R.id.zone_rl_profile,
                R.id.zone_btn_add_friend
        };
        for(int viewId : viewIds) findViewById(viewId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bundle is built from user on every click except back, so the other clicks wait until
        // user is loaded.
        if (v.getId() == R.id.zone_btn_back) {
            onBackPressed();
            return;
        }
        if (user == null) return;
        Class cls = null;
        Bundle bundle = new Bundle();
        // Both values come from the loaded profile, not from the intent's userId.
        bundle.putLong("user_id", user.getUserId());
        bundle.putInt("gender", user.getGender());
        switch (v.getId()) {
            case R.id.zone_btn_back:
                onBackPressed();
                return;
            case R.id.zone_rl_clubs:
                cls = ZoneClubsActivity.class;
                break;
            case R.id.zone_rl_topics:
                cls = ZoneTopicsActivity.class;
                break;
            case R.id.zone_rl_profile:
                cls = ZoneProfileActivity.class;
                break;
            case R.id.zone_btn_add_friend:
                // Returns early so no screen opens; the button text changes only when the reply is
                // handled.
                loadData(user.isFriend() ? API.REMOVE_FRIEND : API.ADD_FRIEND, true);
                return;
        }
        if (cls != null) switchActivity(cls, bundle);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_USER_CLUB_INFO:
                // Club info is requested for the intent's user id, and both friend requests send
                // that same id as friendUserId.
                param.addParam("userId", userId);
                break;
            case ADD_FRIEND:
            case REMOVE_FRIEND:
                param.addParam("friendUserId", userId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String jsonStr) {
        // A null reply ends handling with no message.
        if(jsonStr == null) return;
        Result result;
        switch (api) {
            case GET_USER_CLUB_INFO:
                ResultGetUserClubInfo res = fromJson(jsonStr, ResultGetUserClubInfo.class);
                // A failed info reply leaves user null, so every click except back stays ignored.
                if (!res.isSuccess()) {
                    showToast(res.getFriendlyMessage());
                    return;
                }
                userClubInfo = res.getData();
                user = userClubInfo.getUserProfile();
                initUserClubInfo();
                break;
            case ADD_FRIEND:
                result = fromJson(jsonStr, Result.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // After a successful add, the button text and the friend flag are left as they
                // were; only removal updates both.
                showToast("请求发送成功");
                break;
            case REMOVE_FRIEND:
                result = fromJson(jsonStr, Result.class);
                // Unlike the add case, the server message is shown whether or not removal
                // succeeded.
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) return;
                mBtnAddFriend.setText("加好友");
                // Clearing the flag makes the next press of the button send ADD_FRIEND.
                user.setIsFriend(false);
                break;
        }
    }

    private void initUserClubInfo() {
        mTvName.setText(user.getName());
        ImageLoaderUtil.display(this, user.getAvatar(), mImgAvatar, options);
        // INVISIBLE rather than GONE keeps the badge's space in the layout when a count is zero or
        // less, so nearby views keep their places.
        mTvTotalClubsCnt.setVisibility(userClubInfo.getUserTotalClubCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvTotalClubsCnt.setText(userClubInfo.getUserTotalClubCntTxt());
        mTvTotalTopicsCnt.setVisibility(userClubInfo.getTotalTopicCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvTotalTopicsCnt.setText(userClubInfo.getTotalTopicCntTxt());
        // The label follows the loaded friend flag, matching the request the button will send.
        mBtnAddFriend.setText(user.isFriend() ? "删除好友" : "加好友");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zone;
    }

}
