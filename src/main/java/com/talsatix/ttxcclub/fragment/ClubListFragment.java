/*
 * Shows clubs in a WaterDropListView whose header view holds the user's clubs, recommended clubs
 * and a paged club ranking. Init data is cached in F.initData, and the ranking is paged by the
 * server-returned takenId cursor. A refresh clears both the cursor and the cache; it is triggered
 * on resume, by a pull, by a ClubRefreshEvent posted through EventBus, by onRefreshContent and
 * after a successful join. The header's join callback stores the club's type, position and id,
 * which initParams and disposeResult then use for the JOIN_CLUB request.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ClubAdapter;
import com.talsatix.ttxcclub.adapter.DummyAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Club;
import com.talsatix.ttxcclub.model.ClubRefreshEvent;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetClubs;
import com.talsatix.ttxcclub.result.ResultGetInitData;
import com.talsatix.ttxcclub.view.ClubsHeaderView;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ClubListFragment extends DataLoadFragment implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener
        , ClubAdapter.OnClubJoinListener {

    private WaterDropListView mClubsListView;
    private ClubsHeaderView headerView;
    /**
     * Paging cursor for CLUB_RANK_LIST; an empty string means the first page is being loaded.
     */
    private String takenId = "";
    private Club.Type clubType;
    private int handledPos;
    private long snsClubId;
    private ClubsHeaderView.OnSearchClickListener listener;
    private CircleProgressBar mCircleProgressBar;

    @Override
    protected void init() {
        initView();
        setListener();
        loadContent();
    }

    private void initView() {
        mClubsListView = (WaterDropListView) findViewById(R.id.clubs_listview);
        headerView = new ClubsHeaderView(mContext);
        mClubsListView.addHeaderView(headerView);
        // All visible content lives in the header view, and the list itself only gets a
        // DummyAdapter.
        mClubsListView.setAdapter(new DummyAdapter());
        // Pulls stay disabled until the first ranking page arrives; disposeResult enables them.
        mClubsListView.setPullLoadEnable(false);
        mClubsListView.setPullRefreshEnable(false);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.clubs_progressbar);
    }

    private void setListener() {
        mClubsListView.setWaterDropListViewListener(this);
        headerView.setOnClubJoinListener(this);
        // The search listener has to be supplied through setOnSearchClickListener before init
        // runs, because the field's value at this moment is what the header receives.
        headerView.setOnSearchClickListener(listener);
    }

    private void loadContent() {
        // Init data is fetched only when nothing is cached, while the ranking's next page is
        // requested on every call.
        if (F.initData == null) {
            loadData(API.GET_INIT_DATA, false);
        } else {
            setUserClubsAndRecommendedClubs();
        }
        loadData(API.CLUB_RANK_LIST, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        takenId = "";
        // Clearing the cache makes loadContent fetch init data again instead of reusing the stale
        // copy.
        F.initData = null;
        loadContent();
    }

    @Override
    public void onLoadMore() {
        loadData(API.CLUB_RANK_LIST, false);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case CLUB_RANK_LIST:
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
            case JOIN_CLUB:
                param.addParam("snsClubId", snsClubId);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // The cursor is checked before it is replaced. An empty cursor means a refresh just ended
        // and stops the refresh indicator; otherwise the load-more indicator is stopped.
        if (takenId.equals("")) {
            mClubsListView.stopRefresh();
        } else {
            mClubsListView.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (result == null)
            return;
        switch (api) {
            case CLUB_RANK_LIST:
                ResultGetClubs clubListResult = fromJson(result, ResultGetClubs.class);
                if (!clubListResult.isSuccess())
                    return;
                List<Club> clubList = clubListResult.getData().getClubs();
                // The header receives the cursor this request was sent with, before it is
                // overwritten by the server's new one.
                headerView.setClubRankList(clubList,takenId);
                takenId = clubListResult.getData().getTakenId();
                mClubsListView.setPullRefreshEnable(true);
                // Load-more stays enabled only when a full page came back. With TAKE_COUNT 10, a
                // page of 7 clubs turns it off.
                mClubsListView.setPullLoadEnable(clubList.size() == TAKE_COUNT);
                break;
            case JOIN_CLUB:
                Result followClubResult = fromJson(result, Result.class);
                // The server's friendly message is shown as a toast on both failure and success.
                showToast(followClubResult.getFriendlyMessage());
                if (!followClubResult.isSuccess())
                    return;
                // After the header marks the club as joined at the stored position, a full refresh
                // reloads init data and restarts the ranking from the first page.
                headerView.succeed2Join(clubType, handledPos);
                onRefresh();
                break;
            case GET_INIT_DATA:
                ResultGetInitData resultGetInitData = fromJson(result, ResultGetInitData.class);
                if (!resultGetInitData.isSuccess())
                    return;
                F.initData = resultGetInitData.getData();
                setUserClubsAndRecommendedClubs();
                break;
            default:
                break;
        }
    }

    private void setUserClubsAndRecommendedClubs() {
        // F.initData is non-null here, because this is only called after the cache was found set
        // or has just been filled.
        headerView.setUserClubs(F.initData.getUserPartClubs(), F.initData.getUserTotalClubCnt());
        headerView.setRecommendedClubs(F.initData.getRecommendedClubs());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_club_list;
    }

    @Override
    public void onClubJoinClick(Club.Type clubType, int handledPos, long snsClubId) {
        this.clubType = clubType;
        this.handledPos = handledPos;
        this.snsClubId = snsClubId;
        loadData(API.JOIN_CLUB, true);
    }

    public void setOnSearchClickListener(ClubsHeaderView.OnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers methods with this name on the main thread; any ClubRefreshEvent triggers a
     * full refresh.
     */
    public void onEventMainThread(ClubRefreshEvent event) {
        onRefresh();
    }

    @Override
    protected void onRefreshContent() {
        onRefresh();
    }

}
