/*
 * Lists incoming friend requests in a pull-to-refresh list and lets the user accept them. Data
 * moves through a base-class request cycle: loadData(api, …) leads to initParams, which adds the
 * request fields and calls loadData(param), and the response comes back in disposeResult. Paging
 * is a cursor: takenId is "" for a first page or refresh, and each response replaces it with the
 * server's value so the next load continues from there. Accepting a request stores its list
 * position in handledPos before the AGREE_FRIEND call, and that row is removed once the server
 * reports success.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.NewFriendsAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Friend;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetFriends;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友 Activity
 * 
 */
public class NewFriendsActivity extends DataLoadActivity implements
		View.OnClickListener, NewFriendsAdapter.OnNewFriendActionListener,
		WaterDropListView.IWaterDropListViewListener {

	private NewFriendsAdapter friendsAdapter;
	private List<Friend> friendList;
	private int handledPos;
	private WaterDropListView mFriendsListView;
	private CircleProgressBar mCircleProgressBar;
	/**
	 * Paging cursor; the empty string marks a first page or refresh and also tells disposeResult
	 * which list animation to stop.
	 */
	private String takenId = "";

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_new_friends;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		// The first load runs as soon as the views and listeners are ready.
		loadData(API.GET_FRIEND_REQ_LIST, false);
	}

	private void initView() {
		friendList = new ArrayList<Friend>();
		friendsAdapter = new NewFriendsAdapter(this, friendList);
		mFriendsListView = (WaterDropListView) findViewById(R.id.new_friends_listview);
		mFriendsListView.setPullLoadEnable(false);
		mFriendsListView.setAdapter(friendsAdapter);
		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.new_friends_progressbar);
	}

	private void setListener() {
		int[] ids = { R.id.new_friends_btn_back, };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		mFriendsListView.setWaterDropListViewListener(this);
		friendsAdapter.setOnNewFriendActionListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_friends_btn_back:
			onBackPressed();
			break;

		}
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor makes the next response replace the list instead of adding to it.
		takenId = "";
		loadData(API.GET_FRIEND_REQ_LIST, false);
	}

	@Override
	public void onLoadMore() {
		// Keeps the current takenId, so the server returns the page after the last one received.
		loadData(API.GET_FRIEND_REQ_LIST, false);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_FRIEND_REQ_LIST:
			param.addParam("takenId", takenId);
			param.addParam("takeCount", TAKE_COUNT);
			break;
		case AGREE_FRIEND:
			// Uses handledPos, which onAgreeFriend sets before starting this request.
			param.addParam("friendUserId", friendList.get(handledPos)
					.getUserId());
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String json) {

		// Runs for every API and even when json is null, so the refresh or load-more indicator
		// never stays spinning.
		if (takenId.equals("")) {
			mFriendsListView.stopRefresh();
		} else {
			mFriendsListView.stopLoadMore();
		}
		mCircleProgressBar.setVisibility(View.INVISIBLE);

		if (json == null)
			return;

		ResultGetFriends result;

		switch (api) {
		case GET_FRIEND_REQ_LIST:
			result = fromJson(json, ResultGetFriends.class);
			if (!result.isSuccess())
				return;
			friendsAdapter.notifyDataSetChanged();

			// An empty cursor means this response is a fresh first page, so the old rows are
			// dropped.
			if (takenId.equals("")) {
				friendList.clear();
			}
			List<Friend> newFriends = result.getData().getFriends();
			if (newFriends.size() > 0) {
				friendList.addAll(newFriends);
			} else{
				// The no-more-data toast appears only for load-more; an empty first page stays
				// silent.
				if (!takenId.equals("")) {
					showToast(R.string.no_more_data);
				}
			}
			// Load-more is enabled only when a full page came back; e.g. with TAKE_COUNT 10, a
			// reply of 7 requests turns it off.
			mFriendsListView.setPullLoadEnable(newFriends.size() == TAKE_COUNT);
			friendsAdapter.notifyDataSetChanged();

			// The server's cursor becomes the starting point of the next onLoadMore request.
			takenId = result.getData().getTakendId();
			break;
		case AGREE_FRIEND:
			Result aResult = fromJson(json, Result.class);
			showToast(aResult.getFriendlyMessage());
			if (!aResult.isSuccess())
				return;
			// The accepted row is removed only on success; on failure the toast shows the server
			// message and the list stays unchanged.
			friendList.remove(handledPos);
			friendsAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onAgreeFriend(int pos) {
		// Must be set before loadData, because initParams reads this position to get the friend's
		// user id.
		handledPos = pos;
		loadData(API.AGREE_FRIEND, true);
	}
}
