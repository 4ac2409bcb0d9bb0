/*
 * Side menu showing the user's avatar, name and four count badges, with rows that open the
 * profile, clubs, topics, interactions, friends and settings screens. On each resume it redraws
 * the avatar and name. For a logged-in user it also requests GET_USER_CLUB_INFO with the user id
 * added in initParams, and passes the parsed UserClubInfo to setUnreadMsgCnt. A logged-out user
 * gets badges from a freshly constructed UserClubInfo instead, and any row except settings sends
 * them to LoginActivity. setUnreadMsgCnt also posts the UserClubInfo on the default EventBus, so
 * other subscribers see the same counts.
 */
package com.talsatix.ttxcclub.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.MyFriendsActivity;
import com.talsatix.ttxcclub.activity.MyInteractionActivity;
import com.talsatix.ttxcclub.activity.MyProfileActivity;
import com.talsatix.ttxcclub.activity.SettingActivity;
import com.talsatix.ttxcclub.activity.ZoneClubsActivity;
import com.talsatix.ttxcclub.activity.ZoneTopicsActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.UserClubInfo;
import com.talsatix.ttxcclub.result.ResultGetUserClubInfo;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

public class LeftMenuFragment extends DataLoadFragment implements View.OnClickListener {
    private CustomShapeImageView imgAvatar;
    private TextView tvUserName;
    private TextView tvTotalClubsCnt;
    private TextView tvTotalTopicsCnt;
    private TextView tvInteractionUnreadMsgCnt;
    private TextView tvFriendsUnreadMsgCnt;

    /**
     * Avatar display options, built once in initView and reused on every resume.
     */
    private DisplayImageOptions options;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        // The default avatar stands in while loading, for an empty URI and on failure. RGB_565
        // stores two bytes per pixel with no alpha, half of ARGB_8888, and images are cached both
        // in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        imgAvatar = (CustomShapeImageView) findViewById(R.id.left_menu_img_avatar);
        tvUserName = (TextView) findViewById(R.id.left_menu_tv_user_name);
        tvTotalClubsCnt = (TextView) findViewById(R.id.left_menu_tv_total_clubs_cnt);
        tvTotalTopicsCnt = (TextView) findViewById(R.id.left_menu_tv_total_topics_cnt);
        tvInteractionUnreadMsgCnt = (TextView) findViewById(R.id.left_menu_tv_interaction_unread_msg_cnt);
        tvFriendsUnreadMsgCnt = (TextView) findViewById(R.id.left_menu_tv_friends_unread_msg_cnt);
    }

    private void setListener() {
        // All seven rows share this fragment as their click listener; onClick tells them apart by
        // view id.
        for (int id : new int[]{
                R.id.left_menu_user_name_container,
                R.id.left_menu_rl_my_clubs,
                R.id.left_menu_rl_my_topics,
                R.id.left_menu_rl_my_interaction,
                R.id.left_menu_rl_my_friends,
                R.id.left_menu_rl_my_profile,
                R.id.left_menu_rl_setting
        }) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Settings is the only row that works while logged out; every other row redirects to the
        // login screen and stops here.
        if(!F.isLogin() && v.getId() != R.id.left_menu_rl_setting) {
            switchActivity(LoginActivity.class, null);
            return;
        }

        Bundle args = new Bundle();
        // Stays null for an id not listed below, in which case no activity is started.
        Class targetActivity = null;
        switch (v.getId()){
            // Both the name header and the profile row open MyProfileActivity.
            case R.id.left_menu_user_name_container:
                targetActivity = MyProfileActivity.class;
                break;
            case R.id.left_menu_rl_my_clubs:
                targetActivity = ZoneClubsActivity.class;
                // The clubs and topics screens receive the current user's id and gender as extras;
                // every other target gets an empty bundle.
                args.putLong("user_id", F.mUser.getUserId());
                args.putInt("gender", F.mUser.getGender());
                break;
            case R.id.left_menu_rl_my_topics:
                targetActivity = ZoneTopicsActivity.class;
                args.putLong("user_id", F.mUser.getUserId());
                args.putInt("gender", F.mUser.getGender());
                break;
            case R.id.left_menu_rl_my_interaction:
                targetActivity = MyInteractionActivity.class;
                break;
            case R.id.left_menu_rl_my_friends:
                targetActivity = MyFriendsActivity.class;
                break;
            case R.id.left_menu_rl_my_profile:
                targetActivity = MyProfileActivity.class;
                break;
            case R.id.left_menu_rl_setting:
                targetActivity = SettingActivity.class;
                break;
        }
        if(targetActivity != null) switchActivity(targetActivity, args);
    }

    @Override
    public void onResume() {
        super.onResume();
        // F.mUser is read here before any login check, so it must be non-null even for a
        // logged-out user.
        ImageLoaderUtil.display(mContext, F.mUser.getAvatar(), imgAvatar, options);
        // A logged-out user sees a fixed prompt string in place of a name.
        tvUserName.setText(F.isLogin() ? F.mUser.getName() : "点击登录");
        // Logged-in users get fresh counts from the server on every resume. Logged-out users get
        // badges drawn from a default UserClubInfo rather than a server reply.
        if(F.isLogin()) {
            loadData(API.GET_USER_CLUB_INFO, false);
        }
        else {
            setUnreadMsgCnt(new UserClubInfo());
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()){
            case GET_USER_CLUB_INFO:
                mParam.addParam("userId", F.mUser.getUserId());
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String data) {
        if(data == null) return;
        switch (api){
            case GET_USER_CLUB_INFO:
                ResultGetUserClubInfo clubInfoInfo = fromJson(data, ResultGetUserClubInfo.class);
                // A failed reply is ignored silently, leaving the badges as they were last drawn.
                if(!clubInfoInfo.isSuccess()) return;
                setUnreadMsgCnt(clubInfoInfo.getData());
                break;
        }
    }

    private void setUnreadMsgCnt(UserClubInfo userClubInfo){
        // Broadcasts the counts to other subscribers on the default EventBus before updating the
        // badges here.
        EventBus.getDefault().post(userClubInfo);
        // Each badge is visible only for a count above zero: 3 unread friend messages shows the
        // friends badge, 0 hides it. INVISIBLE keeps the badge's layout space so neighbouring
        // views do not shift. Text comes from the separate Txt getters and is set even while the
        // badge is hidden.
        tvTotalClubsCnt.setVisibility(userClubInfo.getUserTotalClubCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        tvTotalClubsCnt.setText(userClubInfo.getUserTotalClubCntTxt());
        tvTotalTopicsCnt.setVisibility(userClubInfo.getTotalTopicCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        tvTotalTopicsCnt.setText(userClubInfo.getTotalTopicCntTxt());
        tvInteractionUnreadMsgCnt.setVisibility(userClubInfo.getUnreadInteractionMsgCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        tvInteractionUnreadMsgCnt.setText(userClubInfo.getUnreadInteractionMsgCntTxt());
        tvFriendsUnreadMsgCnt.setVisibility(userClubInfo.getUnreadFriendMsgCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        tvFriendsUnreadMsgCnt.setText(userClubInfo.getUnreadFriendMsgCntTxt());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_left_menu;
    }
}
