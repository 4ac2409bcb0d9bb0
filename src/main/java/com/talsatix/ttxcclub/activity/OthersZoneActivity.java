/*
 * Shows another user's profile page, picked by the user_id extra, and lets the viewer add or
 * remove that user as a friend. init reads the id and requests the user's club info; the reply
 * fills user and userClubInfo, and the labels and friend button are drawn from them. Until user is
 * set, every click but back is ignored. After that the clubs, topics and profile rows open their
 * screens with the loaded user's id and gender, and the friend button sends ADD_FRIEND or
 * REMOVE_FRIEND depending on the current friend flag.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 功能描述: 他人空间界面
 */

public class OthersZoneActivity extends DataLoadActivity implements View.OnClickListener {
    private DisplayImageOptions options;
    private CustomShapeImageView mImgAvatar;
    private TextView mTvName;
    private TextView mTvMemberNum;
    private TextView mTvTotalClubsCnt;
    private TextView mTvTotalTopicsCnt;
    /**
     * Set together with user from the club info reply; both stay null until then.
     */
    private UserClubInfo userClubInfo;
    private User user;
    /**
     * Id from the launching extras, 0 if absent; every request sent from this screen uses it.
     */
    private long userId;
    private Button mBtnAddFriend;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_USER_CLUB_INFO, false);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        userId = bundle.getLong("user_id");
    }

    private void initView() {
        // Built once and reused for each avatar display, falling back to the default avatar in all
        // three cases.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_avatar_default) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_avatar_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_avatar_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();
        mImgAvatar = (CustomShapeImageView) findViewById(R.id.iv_user_avatar);
        mTvName = (TextView) findViewById(R.id.tv_user_name);
        mTvMemberNum = (TextView) findViewById(R.id.tv_user_member_num);
        mTvTotalClubsCnt = (TextView) findViewById(R.id.zone_tv_total_clubs_cnt);
        mTvTotalTopicsCnt = (TextView) findViewById(R.id.zone_tv_total_topics_cnt);
        mBtnAddFriend = (Button) findViewById(R.id.zone_btn_add_friend);
    }

    private void setListener() {
        for (int id : new int[]{R.id.zone_btn_back, R.id.zone_rl_clubs, R.id.zone_rl_topics,
                R.id.zone_rl_profile, R.id.zone_btn_add_friend}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // 用户信息尚未加载时只处理返回
        if (user == null) {
            if (view.getId() == R.id.zone_btn_back) {
                onBackPressed();
            }
            return;
        }
        Class<?> target = null;
        Bundle bundle = new Bundle();
        // The bundle carries the loaded profile's id, not the userId field.
        bundle.putLong("user_id", user.getUserId());
        bundle.putInt("gender", user.getGender());
        switch (view.getId()) {
            case R.id.zone_btn_back:
                onBackPressed();
                break;
            case R.id.zone_rl_topics:
                target = ZoneTopicsActivity.class;
                break;
            case R.id.zone_rl_clubs:
                target = ZoneClubsActivity.class;
                break;
            case R.id.zone_rl_profile:
                target = ZoneProfileActivity.class;
                break;
            case R.id.zone_btn_add_friend:
                // Chooses the call from the current friend flag: a friend gets REMOVE_FRIEND,
                // anyone else ADD_FRIEND.
                loadData(user.isFriend() ? API.REMOVE_FRIEND : API.ADD_FRIEND, true);
                break;
            default:
                break;
        }

        // Back and the friend button leave target null, so only the three row clicks switch
        // screens.
        if (target != null) {
            switchActivity(target, bundle);
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_USER_CLUB_INFO:
                // Club info is looked up by userId, while the friend calls send the same id as
                // friendUserId.
                mParam.addParam("userId", userId);
                break;
            case ADD_FRIEND:
            case REMOVE_FRIEND:
                mParam.addParam("friendUserId", userId);
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String responseBody) {
        // A null body ends handling here, without a toast.
        if (responseBody == null) {
            return;
        }

        switch (api) {
            case GET_USER_CLUB_INFO:
                ResultGetUserClubInfo mResultGetUserClubInfo = fromJson(responseBody, ResultGetUserClubInfo.class);
                if (!mResultGetUserClubInfo.isSuccess()) {
                    // On failure the server's message is shown and user is left as it was, so
                    // before a first success only back responds.
                    showToast(mResultGetUserClubInfo.getFriendlyMessage());
                    return;
                }

                userClubInfo = mResultGetUserClubInfo.getData();
                user = userClubInfo.getUserProfile();
                initUserClubInfo();
                break;
            case ADD_FRIEND:
                Result mResultAddFriend = fromJson(responseBody, Result.class);
                // The message is shown whether or not the call succeeded.
                showToast(mResultAddFriend.getFriendlyMessage());
                if (!mResultAddFriend.isSuccess()) {
                    return;
                }
                break;

            case REMOVE_FRIEND:
                Result mResultRemoveFriend = fromJson(responseBody, Result.class);
                showToast(mResultRemoveFriend.getFriendlyMessage());
                if (!mResultRemoveFriend.isSuccess()) {
                    return;
                }
                // After a removal the button label and the local flag are reset, so the next tap
                // sends ADD_FRIEND.
                mBtnAddFriend.setText("加为好友");
                user.setIsFriend(false);
                break;
        }
    }

    private void initUserClubInfo() {
        mTvName.setText(user.getName());
        ImageLoaderUtil.display(this, user.getAvatar(), mImgAvatar, options);
        // A count of zero hides its label with INVISIBLE, which keeps the label's space in the
        // layout.
        mTvTotalClubsCnt.setVisibility(userClubInfo.getUserTotalClubCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvTotalClubsCnt.setText(userClubInfo.getUserTotalClubCntTxt());
        mTvTotalTopicsCnt.setVisibility(userClubInfo.getTotalTopicCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvTotalTopicsCnt.setText(userClubInfo.getTotalTopicCntTxt());
        // Button text follows the friend flag: remove friend for a friend, add friend otherwise.
        mBtnAddFriend.setText(user.isFriend() ? "删除好友" : "加为好友");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_others_zone;
    }
}
