package com.talsatix.ttxcclub.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.talsatix.ttxcclub.model.TopicPlateConfig;
import com.talsatix.ttxcclub.model.UserClubInfo;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetUserClubInfo;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollListView;
import com.vallazo.common.view.pulltozoomview.PullToZoomScrollViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我
 */
public class MineFragment extends DataLoadFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CustomShapeImageView mImgAvatar;
    private TextView mTvName;
    private TextView mTvMemberNum;
    private TextView mTvTotalClubsCnt;
    private TextView mTvTotalTopicsCnt;
    private TextView mTvInteractionUnreadMsgCnt;
    private TextView mTvFriendsUnreadMsgCnt;
    private NoScrollListView mConfigOptionsListView;
    private List<ConfigOption> configOptionList;
    private ConfigOptionsAdapter configOptionsAdapter;
    private int configValue = 1;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }


    private DisplayImageOptions options;

    private void initView() {

        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.ic_avatar_default) // resource or drawable
                .showImageOnFail(R.mipmap.ic_avatar_default) // resource or drawable
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象

        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) mContentView.findViewById(R.id.mine_scroll_view);

        View headView = LayoutInflater.from(mContext).inflate(R.layout.mine_head_view, null, false);
        View zoomView = LayoutInflater.from(mContext).inflate(R.layout.mine_zoom_view, null, false);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.mine_content_view, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        mImgAvatar = (CustomShapeImageView) findViewById(R.id.mine_img_avatar);
        mTvName = (TextView) findViewById(R.id.mine_tv_name);
        mTvMemberNum = (TextView) findViewById(R.id.mine_tv_member_num);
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
        int[] clickableIds = {R.id.mine_rl_my_clubs, R.id.mine_rl_my_topics,
                R.id.mine_rl_my_interaction, R.id.mine_rl_my_friends, R.id.mine_rl_my_profile};
        for (int id : clickableIds) {
            findViewById(id).setOnClickListener(this);
        }

        mConfigOptionsListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (!F.isLogin()) {
            switchActivity(LoginActivity.class, null);
            return;
        }

        Class targetClass = null;
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.mine_rl_my_clubs:// 我的club
                targetClass = ZoneClubsActivity.class;
                bundle.putLong("user_id", F.mUser.getUserId());
                bundle.putInt("gender", F.mUser.getGender());
                break;

            case R.id.mine_rl_my_friends:// 我的朋友
                targetClass = MyFriendsActivity.class;
                break;

            case R.id.mine_rl_my_interaction:// 我的互动
                targetClass = MyInteractionActivity.class;
                break;

            case R.id.mine_rl_my_profile:// 我的资料
                targetClass = MyProfileActivity.class;
                break;

            case R.id.mine_rl_my_topics:// 我的话题
                targetClass = ZoneTopicsActivity.class;
                bundle.putLong("user_id", F.mUser.getUserId());
                bundle.putInt("gender", F.mUser.getGender());
                break;

            default:
                break;
        }

        if (targetClass != null) {
            switchActivity(targetClass, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ImageLoaderUtil.display(mContext, F.mUser.getAvatar(), mImgAvatar, options);
        mTvName.setText(F.mUser.getName());
        if (android.text.TextUtils.isEmpty(F.mUser.getMemberNum())) {
            mTvMemberNum.setText("");
        } else {
            mTvMemberNum.setText("" + F.mUser.getMemberNum());
        }

        if (F.isLogin()) {
            loadData(API.GET_USER_CLUB_INFO, false);
        } else {
            EventBus.getDefault().post(new AuthTokenInvalidEvent());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_USER_CLUB_INFO:
                param.addParam("userId", F.mUser.getUserId());
                break;

            case CONFIG_TOPIC_PLATE:
                param.addParam("configValue", configValue);
                break;

            default:
                break;
        }

        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) return;

        switch (api) {
            case GET_USER_CLUB_INFO: // 获取用户cLUB信息
                ResultGetUserClubInfo result = fromJson(json, ResultGetUserClubInfo.class);
                if (!result.isSuccess()) return;

                setUnreadMsgCnt(result.getData());
                setConfigOptions(result.getData().getTopicPlateConfig());

                break;

            case CONFIG_TOPIC_PLATE: // 配置话题板块
                Result configTopicPlateResult = fromJson(json, Result.class);
                showToast(configTopicPlateResult.getFriendlyMessage());
                if (!configTopicPlateResult.isSuccess()) return;

                configOptionsAdapter.setConfigValue(configValue);
                
                break;

            default:
                break;
        }
    }

    private void setConfigOptions(TopicPlateConfig config) {
        configOptionList.clear();
        List<ConfigOption> configOptions = config.getConfigOptions();
        if (configOptions.size() > 0) {
            configOptionList.addAll(configOptions);
        }

        configOptionsAdapter.setConfigValue(config.getConfigValue());
    }

    private void setUnreadMsgCnt(UserClubInfo userClubInfo) {

        EventBus.getDefault().post(userClubInfo);

        // 加入club数
        mTvTotalClubsCnt.setVisibility(userClubInfo.getUserTotalClubCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvTotalClubsCnt.setText(userClubInfo.getUserTotalClubCntTxt());

        // 话题数
        mTvTotalTopicsCnt.setVisibility(userClubInfo.getTotalTopicCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvTotalTopicsCnt.setText(userClubInfo.getTotalTopicCntTxt());

        // 互动未读数
        mTvInteractionUnreadMsgCnt.setVisibility(userClubInfo.getUnreadInteractionMsgCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvInteractionUnreadMsgCnt.setText(userClubInfo.getUnreadInteractionMsgCntTxt());

        // 朋友未读数
        mTvFriendsUnreadMsgCnt.setVisibility(userClubInfo.getUnreadFriendMsgCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvFriendsUnreadMsgCnt.setText(userClubInfo.getUnreadFriendMsgCntTxt());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        configValue = configOptionList.get(i).getValue();
        loadData(API.CONFIG_TOPIC_PLATE, true);
    }


}
