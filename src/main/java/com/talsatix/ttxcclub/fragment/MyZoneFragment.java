/*
 * Shows the signed-in user's zone page: the avatar, name and member number from F.mUser, badge
 * counts for clubs, topics and unread messages, and a list of topic plate options the user can
 * pick from. Each onResume refreshes the header and, when logged in, requests GET_USER_CLUB_INFO.
 * initParams adds the request parameters, and disposeResult fills the badges, reposts the
 * UserClubInfo on EventBus and rebuilds the option list. Tapping an option stores its value in
 * configValue and sends CONFIG_TOPIC_PLATE, and only a successful reply moves the adapter's
 * selection. The fragment listens on EventBus from onCreate to onDestroy, so a ReFreshMsgEvent
 * triggers the same club-info reload.
 */
package com.talsatix.ttxcclub.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.MyFriendsActivity;
import com.talsatix.ttxcclub.activity.MyInteractionActivity;
import com.talsatix.ttxcclub.activity.MyProfileActivity;
import com.talsatix.ttxcclub.activity.ZoneClubsActivity;
import com.talsatix.ttxcclub.activity.ZoneTopicsActivity;
import com.talsatix.ttxcclub.adapter.ConfigOptionsAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.AuthTokenInvalidEvent;
import com.talsatix.ttxcclub.model.ConfigOption;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ReFreshMsgEvent;
import com.talsatix.ttxcclub.model.TopicPlateConfig;
import com.talsatix.ttxcclub.model.UserClubInfo;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetUserClubInfo;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyZoneFragment extends DataLoadFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    //用户头像
    private CustomShapeImageView mImgAvatar;
    //用户名字
    private TextView mTvName;
    //用户编号
    private TextView mTvMemberNum;
    /**
     * Avatar display settings: the default avatar is shown while loading, for an empty URI and on
     * failure. Images are cached in memory and on disk as RGB_565 bitmaps.
     */
    private DisplayImageOptions options;

    /**
     * Value of the option last tapped. initParams sends it with CONFIG_TOPIC_PLATE, and
     * disposeResult hands it to the adapter only after success, so a failed request leaves the
     * adapter on its previous value.
     */
    private int configValue = 1;

    //我的俱乐部总数
    private TextView mTvTotalClubsCnt;
    //我的话题总数
    private TextView mTvTotalTopicsCnt;
    //未读互动信息数
    private TextView mTvInteractionUnreadMsgCnt;
    //未读好友提醒信息数
    private TextView mTvFriendsUnreadMsgCnt;

    private TextView orderMsgCnt;

    /**
     * The same list instance is given to the adapter, so setConfigOptions clears and refills it in
     * place instead of replacing it; onItemClick also indexes into it by list position.
     */
    private List<ConfigOption> configOptionList;
    private NoScrollListView mConfigOptionsListView;
    private ConfigOptionsAdapter configOptionsAdapter;

    /**
     * initView must run first, because setListener attaches the item listener to the list view
     * that initView looks up.
     */
    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mImgAvatar = (CustomShapeImageView) findViewById(R.id.iv_user_avatar);
        mTvName = (TextView) findViewById(R.id.tv_user_name);
        mTvMemberNum = (TextView) findViewById(R.id.tv_user_member_num);

        mTvTotalClubsCnt = (TextView) findViewById(R.id.mine_tv_total_clubs_cnt);
        mTvTotalTopicsCnt = (TextView) findViewById(R.id.mine_tv_total_topics_cnt);
        mTvInteractionUnreadMsgCnt = (TextView) findViewById(R.id.mine_tv_interaction_unread_msg_cnt);
        mTvFriendsUnreadMsgCnt = (TextView) findViewById(R.id.mine_tv_friends_unread_msg_cnt);

        configOptionList = new ArrayList<>();
        mConfigOptionsListView = (NoScrollListView) findViewById(R.id.mine_config_options_listview);
        configOptionsAdapter = new ConfigOptionsAdapter(mContext, configOptionList);
        mConfigOptionsListView.setAdapter(configOptionsAdapter);
        mConfigOptionsListView.setFocusable(false);
    }

    private void setListener() {
        int[] ids = {R.id.mine_rl_my_clubs, R.id.mine_rl_my_topics,
                R.id.person_info, R.id.my_friends, R.id.mine_rl_my_interaction};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        mConfigOptionsListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap is gated on login: a logged-out user is sent to LoginActivity whichever view
        // was tapped.
        boolean isLogin = F.isLogin();
        if(!isLogin) {
            switchActivity(LoginActivity.class, null);
            return;
        }
        // clazz stays null for an id not handled below, and then nothing is opened. Only the clubs
        // and topics screens receive user_id and gender; the others get an empty bundle.
        Class<?> clazz = null;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.mine_rl_my_interaction://我的互动
                clazz = MyInteractionActivity.class;
                break;
            case R.id.person_info://个人信息
                clazz = MyProfileActivity.class;
                break;
            case R.id.mine_rl_my_clubs://我的俱乐部
                clazz = ZoneClubsActivity.class;
                bundle.putLong("user_id", F.mUser.getUserId());
                bundle.putInt("gender", F.mUser.getGender());
                break;
            case R.id.mine_rl_my_topics://我的话题
                clazz = ZoneTopicsActivity.class;
                bundle.putLong("user_id", F.mUser.getUserId());
                bundle.putInt("gender", F.mUser.getGender());
                break;
            case R.id.my_friends://我的好友
                clazz = MyFriendsActivity.class;
                break;
        }
        if (null != clazz) {
            switchActivity(clazz, bundle);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the header follows changes to F.mUser made
        // elsewhere; the member number is blank when not logged in.
        ImageLoaderUtil.display(mContext, F.mUser.getAvatar(), mImgAvatar, options);
        mTvName.setText(F.mUser.getName());
        mTvMemberNum.setText(F.isLogin() ? F.mUser.getMemberNum() + "" : "");

        if(F.isLogin()) {
            loadData(API.GET_USER_CLUB_INFO, false);
        }else {
            // No club info is requested while logged out; the invalid-token event is posted
            // instead.
            EventBus.getDefault().post(new AuthTokenInvalidEvent());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initParams(MParam param) {
        // Adds the parameters for the API being requested, then passes the param to
        // loadData(param); any API not listed goes out with no added parameters.
        switch (param.getApi()) {
            case GET_USER_CLUB_INFO:
                param.addParam("userId", F.mUser.getUserId());
                break;
            case CONFIG_TOPIC_PLATE:
                param.addParam("configValue", configValue);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String jsonStr) {
        // A null reply is ignored, leaving the counters and options as they were.
        if(null == jsonStr) {
            return;
        }
        switch (api) {
            case GET_USER_CLUB_INFO:
                ResultGetUserClubInfo result = fromJson(jsonStr, ResultGetUserClubInfo.class);
                if(!result.isSuccess()) {
                    return;
                }
                setUnreadMsgCnt(result.getData());
                TopicPlateConfig config = result.getData().getTopicPlateConfig();
                setConfigOptions(config);
                break;
            case CONFIG_TOPIC_PLATE:
                Result sResult = fromJson(jsonStr, Result.class);
                if(!sResult.isSuccess()) {
                    return;
                }
                configOptionsAdapter.setConfigValue(configValue);
                break;
        }
    }

    /**
     * Rebuilds the options from the server's config, and an empty option list leaves the list
     * empty. The server's configValue, not this fragment's configValue field, becomes the
     * adapter's selection.
     */
    private void setConfigOptions(TopicPlateConfig config) {
        configOptionList.clear();
        List<ConfigOption> options = config.getConfigOptions();
        int size = options.size();
        if(size > 0) {
            configOptionList.addAll(options);
        }
        configOptionsAdapter.setConfigValue(config.getConfigValue());
    }

    private void setUnreadMsgCnt(UserClubInfo data) {
        // The whole UserClubInfo is posted first, so other subscribers get the same counts. Each
        // badge is then shown only when its count is above zero and is made INVISIBLE otherwise,
        // which keeps its layout space. The text comes from the matching Txt getter: for example,
        // 0 unread friend messages hides that badge, while 3 shows it.
        EventBus.getDefault().post(data);
        mTvTotalClubsCnt.setVisibility(data.getUserTotalClubCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvTotalClubsCnt.setText(data.getUserTotalClubCntTxt());

        mTvTotalTopicsCnt.setVisibility(data.getTotalTopicCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvTotalTopicsCnt.setText(data.getTotalTopicCntTxt());

        mTvInteractionUnreadMsgCnt.setVisibility(data.getUnreadInteractionMsgCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvInteractionUnreadMsgCnt.setText(data.getUnreadInteractionMsgCntTxt());

        mTvFriendsUnreadMsgCnt.setVisibility(data.getUnreadFriendMsgCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvFriendsUnreadMsgCnt.setText(data.getUnreadFriendMsgCntTxt());
    }

    /**
     * EventBus delivers this on the main thread, so the reload is started directly.
     */
    public void onEventMainThread(ReFreshMsgEvent event) {
        loadData(API.GET_USER_CLUB_INFO, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so the subscription lasts the whole fragment
        // lifetime, not only while the fragment is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // configValue is set before loadData so that initParams sends the newly tapped value.
        ConfigOption option = configOptionList.get(position);
        configValue = option.getValue();
        loadData(API.CONFIG_TOPIC_PLATE, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my_zone;
    }

}
