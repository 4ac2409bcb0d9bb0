/*
 * Shows a friend list in a pull-to-refresh list, a badge with the unread friend-request count, and
 * a member search box. Requests go out through loadData. initParams fills the parameters for each
 * API before loadData(param) sends it, and disposeResult handles every reply in one switch. The
 * takenId field pages the friend list: an empty value means the next request fetches the first
 * page and replaces the list, and each reply stores the cursor for the following page. onResume,
 * pull-to-refresh and a FriendsRefreshEvent all restart from the first page.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.FriendsAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Friend;
import com.talsatix.ttxcclub.model.FriendsRefreshEvent;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Member;
import com.talsatix.ttxcclub.result.ResultGetFriends;
import com.talsatix.ttxcclub.result.ResultGetMemberProfile;
import com.talsatix.ttxcclub.result.ResultUnreadReqCnt;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsActivity extends DataLoadActivity implements
        View.OnClickListener, WaterDropListView.IWaterDropListViewListener,
        AdapterView.OnItemClickListener {

    private View content;
    /**
     * Paging cursor sent as takenId; empty means the first page, otherwise it holds the value
     * returned by the previous friend-list reply.
     */
    private String takenId = "";

    private List<Friend> friendList;
    private FriendsAdapter friendsAdapter;
    private CircleProgressBar mCircleProgressBar;
    private WaterDropListView mFriendsListView;
    private TextView tvUnreadReqCnt;
    private EditText friendSearchInput;
    private String sUserID;
    /**
     * Holds the trimmed search text, which initParams reads when it builds the member-profile
     * request.
     */
    private String memberNum;

    //初始化总方法
    @Override
    protected void init() {
        initView();
        setListener();
    }



    //初始化View
    private void initView() {
        content = findViewById(R.id.my_friends_content);
        tvUnreadReqCnt = (TextView) findViewById(R.id.my_friends_tv_unread_req_cnt);


        friendList = new ArrayList<>();
        friendsAdapter = new FriendsAdapter(this, friendList);

        mFriendsListView = (WaterDropListView) findViewById(R.id.my_friends_listview);
        // Load-more stays off until disposeResult receives a full friend page.
        mFriendsListView.setPullLoadEnable(false);
        mFriendsListView.setAdapter(friendsAdapter);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.my_friends_progressbar);

        friendSearchInput = (EditText) findViewById(R.id.friend_search_et_input);

    }

    //设置事件监听
    private void setListener() {
        int[] ids = {R.id.my_friends_btn_back, R.id.my_friends_btn_new_friends, R.id.button_friend_search};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        mFriendsListView.setWaterDropListViewListener(this);
        mFriendsListView.setOnItemClickListener(this);

    }

    //点击事件响应
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_friends_btn_back:
                onBackPressed();
                break;
            case R.id.my_friends_btn_new_friends:
                switchActivity(NewFriendsActivity.class, null);
                break;
            case R.id.button_friend_search:
                // The trimmed input is both checked here and handed to the profile request through
                // memberNum; input of only whitespace counts as empty and just shows a prompt.
                sUserID = friendSearchInput.getText().toString().trim();
                if (TextUtils.isEmpty(sUserID)) {
                    showTextToast("请输入会员号");
                    return;
                } else {
                    memberNum = sUserID;

                    loadData(API.GET_USER_MEMBERPROFILE, false);
                }
                break;
        }
    }



    //设置请求参数
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_FRIEND_LIST:
                // The cursor and page size together pick which slice of friends the server
                // returns.
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;

            case GET_USER_MEMBERPROFILE:
                param.addParam("drivingSchoolId",F.drivingSchoolId);
                param.addParam("mobileOrStudentNum",memberNum);
                break;
        }
        // An API not matched above is still sent, with whatever parameters it already has.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {

        //停止刷新
        if (takenId.equals("")) {
            mFriendsListView.stopRefresh();
        } else {
            mFriendsListView.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);

        // The indicators are reset before this check, so a null reply still ends the spinner and
        // the pull animations.
        if (result == null) {
            return;
        }

        List<Friend> list = null;
        switch (api) {
            case GET_FRIEND_LIST:
                ResultGetFriends resultGetFriends = fromJson(result, ResultGetFriends.class);
                if (!resultGetFriends.isSuccess()) {
                    return;
                }
                content.setVisibility(View.VISIBLE);

                // The first page replaces the list; later pages append to it.
                if (takenId.equals("")) {
                    friendList.clear();
                }

                list = resultGetFriends.getData().getFriends();
                if (list.size() > 0) {
                    friendList.addAll(list);
                }
                // A full page suggests more rows exist: with a page size of 20, a reply of 20 rows
                // keeps load-more on and a reply of 12 rows turns it off.
                mFriendsListView.setPullLoadEnable(list.size() == TAKE_COUNT);
                friendsAdapter.notifyDataSetChanged();
                // Stores the server cursor so the next onLoadMore continues after the rows just
                // added.
                takenId = resultGetFriends.getData().getTakendId();

                break;

            case GET_FRIEND_UNREAD_REQ_CNT:
                ResultUnreadReqCnt resultUnreadReqCnt = fromJson(result, ResultUnreadReqCnt.class);
                if (!resultUnreadReqCnt.isSuccess()) {
                    return;
                }

                ResultUnreadReqCnt.Data data = resultUnreadReqCnt.getData();
                // The badge shows only for a positive count, and its text comes from the reply
                // already formatted.
                tvUnreadReqCnt.setVisibility(data.getUnreadReqCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
                tvUnreadReqCnt.setText(data.getUnreadReqCntTxt());

                break;

            case GET_USER_MEMBERPROFILE:
                ResultGetMemberProfile resultGetMemberProfile = fromJson(result,ResultGetMemberProfile.class);
                if(!resultGetMemberProfile.isSuccess()){
                    showToast(resultGetMemberProfile.getFriendlyMessage());
                    return;
                }
                //判断Member是否为空
                Member mb = resultGetMemberProfile.getData();
                // A successful reply with no member means nothing matched, so the user gets a
                // toast and stays on this screen.
                if(mb==null){
                    showTextToast("没有搜索到该用户");
                    return;
                }

                //跳转到搜索结果界面
                Bundle bf = new Bundle();


                //传递用户信息给下个页面
                bf.putLong("USERID",mb.getUserId());
                bf.putString("NAME",mb.getName());
                bf.putString("REGION",mb.getCityName());
                bf.putString("IMG_AVATAR", mb.getAvatar());

                // The result screen receives the user id, name, city name and avatar under the
                // keys USERID, NAME, REGION and IMG_AVATAR.
                switchActivity(FriendSearchActivity.class,bf);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list index is one less than the click position, so position 1 opens
        // friendList.get(0).
        Friend friend = friendList.get(position - 1);

        Bundle bundle = new Bundle();
        bundle.putLong("friend_user_id", friend.getUserId());
        bundle.putString("friend_name", friend.getName());

        // The chat screen receives the friend's user id and name.
        switchActivity(ChatActivity.class, bundle);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_friends;
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadData(API.GET_FRIEND_UNREAD_REQ_CNT, false);

        // Resetting the cursor makes this reload replace the list, so the friend list and the
        // badge are reloaded each time the screen resumes, for example after returning from a
        // chat.
        takenId = "";
        loadData(API.GET_FRIEND_LIST, false);
    }

    /*
     * WaterDropListView 相关
     */

    @Override
    public void onRefresh() {
        takenId = "";
        loadData(API.GET_FRIEND_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // Keeps the current cursor, so the reply is appended as the next page.
        loadData(API.GET_FRIEND_LIST, false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister call in onDestroy, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread when a FriendsRefreshEvent is posted; it reloads from
     * the first page, the same as a pull-to-refresh.
     */
    public void onEventMainThread(FriendsRefreshEvent event) {
        onRefresh();
    }
}
