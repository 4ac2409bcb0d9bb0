/*
 * Shows a paged video feed in a RecyclerView, with swipe-to-refresh and a footer row that appears
 * while more items load. takenId pages the list, and refreshData resets it together with the play
 * state. When scrolling stops, autoPlayVideo asks the adapter to play a row near the top, based on
 * the first visible position recorded in onScrolled. Tapping play sends VIDEO_PLAY and ends
 * first-load mode. The share menu stores the chosen video in a field that every share callback
 * reads. Sharing to the club needs a login, then a GET_INIT_DATA reply, before the publish screen
 * opens.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.PublishVideoShareActivity;
import com.talsatix.ttxcclub.activity.VideoDetailActivity;
import com.talsatix.ttxcclub.adapter.VideoCarAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ShareMenuForVideoDetailDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultAutoVideoList;
import com.talsatix.ttxcclub.result.ResultGetInitData;
import com.talsatix.ttxcclub.view.recycler.CommonRecyclerView;
import com.jarvanmo.exoplayerview.ListPlayer.PlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频交流
 */
public class TheCarVideoFragment extends ShareBaseFragment implements View.OnClickListener, CommonRecyclerView.LoadMoreListener, ShareMenuForVideoDetailDialog.OnShareMenuItemClickListener {

    /**
     * Paging cursor; empty means the first page, and each successful list reply replaces it.
     */
    private String takenId = "";
    CommonRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Footer row shown by onLoadMore while a page loads and hidden by showLoadMoreErrorView after
     * a follow-up page or a failure.
     */
    private View mFooterView;
    LinearLayoutManager mlinearLayoutManager;
    private VideoCarAdapter adapter;
    private List<ResultAutoVideoList.Data.Items> mVideoList;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Index of the first visible row, updated on every scroll and read by autoPlayVideo.
     */
    private int pastVisiblesItems;
    /**
     * Row where the user last tapped play; -1 means none since the last refresh.
     */
    private int playItem = -1;
    private String vodVideoId;
    /**
     * True until the user taps play; it decides which row autoPlayVideo picks and whether row 0
     * auto-plays after the first page loads.
     */
    private boolean isFirst = true;
    /**
     * Video whose share menu was opened last; every share callback and the GET_INIT_DATA branch
     * read it.
     */
    private ResultAutoVideoList.Data.Items video;
    private long snsClubId;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_the_car_video;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_AUTO_AUTOVIDEO_LIST, false);
    }

    private void initView() {
        mVideoList = new ArrayList<>();
        mRecyclerView = (CommonRecyclerView) findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.contentView);
        mlinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mlinearLayoutManager);
        adapter = new VideoCarAdapter(getContext(), mVideoList);
        adapter.enableFooterView();
        // Inflated against the RecyclerView for its layout params but not attached; the adapter
        // adds it as the last row.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.footer_layout, mRecyclerView, false);
        adapter.addFooterView(mFooterView);
        mRecyclerView.setAdapter(adapter);
    }

    private void setListener() {
        mRecyclerView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe performs a full reset: cursor, play state and rows.
                refreshData(true);
            }
        });
        adapter.setOnItemClickListener(new VideoCarAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onPlayItem(int position) {
                vodVideoId = mVideoList.get(position).getVodVideoId();
                // Sends VIDEO_PLAY for the tapped video, then leaves first-load mode so later
                // auto-play uses the row below the first visible one.
                loadData(API.VIDEO_PLAY, false);
                isFirst = false;
                playItem = position;
            }

            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("vodVideoId", mVideoList.get(position).getVodVideoId());
                switchActivity(VideoDetailActivity.class, bundle);
            }

            @Override
            public void onShare(int position) {
                // Stored before the dialog opens, because the share callbacks read this field and
                // not the position.
                video = mVideoList.get(position);
                showShareMenuDialog();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.e("videoTest", "SCROLL_STATE_IDLE");
                        // Auto-play is decided only when scrolling comes to rest, using the
                        // positions recorded in onScrolled.
                        autoPlayVideo();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Log.e("videoTest", "SCROLL_STATE_TOUCH_SCROLL");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Log.e("videoTest", "SCROLL_STATE_FLING");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mlinearLayoutManager.getChildCount();
                totalItemCount = mlinearLayoutManager.getItemCount();
                // First visible adapter position; autoPlayVideo reads it when the scroll settles.
                pastVisiblesItems = mlinearLayoutManager.findFirstVisibleItemPosition();
                Log.e("LOGCAT", pastVisiblesItems + "----playItem---" + playItem + ".........." + isFirst);
            }
        });
    }

    void autoPlayVideo() {
        // Does nothing when the row below the first visible one is the row the user tapped (and
        // not row 0); e.g. playItem 5 with first visible 4 leaves that video playing.
        if (playItem == pastVisiblesItems + 1 && playItem != 0) {

        } else {
            // Before any tap, the first visible row plays; after a tap, the next row does, e.g.
            // first visible 7 plays row 8.
            if (isFirst) {
                adapter.playItem(pastVisiblesItems);
            } else {
                adapter.playItem(pastVisiblesItems + 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_AUTO_AUTOVIDEO_LIST:
                // The list request sends the cursor and page size; VIDEO_PLAY sends only the video
                // id.
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
            case VIDEO_PLAY:
                param.addParam("vodVideoId", vodVideoId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String res) {
        if (res == null) {
            return;
        }
        switch (api) {
            case GET_AUTO_AUTOVIDEO_LIST:
                // The spinner stops for every list reply, including failures.
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                ResultAutoVideoList result = fromJson(res, ResultAutoVideoList.class);
                if (!result.isSuccess()) {
                    // A failed page hides the footer and leaves the list and the cursor unchanged.
                    showLoadMoreErrorView();
                    return;
                }
                List<ResultAutoVideoList.Data.Items> tempList = result.getData().getItems();
                if (takenId.equals("")) {
                    if (tempList.size() == 0) {
                        showToast("暂无数据");
                    }
                    // A first-page reply replaces all rows; a follow-up reply is appended below
                    // them.
                    mVideoList.clear();
                } else {
                    if (tempList.size() > 0) {
                    } else {
                        showToast(R.string.no_more_data);
                    }
                    // After any follow-up page the footer hides again; an empty page also shows
                    // "no more data".
                    showLoadMoreErrorView();
                }

                mVideoList.addAll(tempList);
                adapter.notifyDataSetChanged();
                // Row 0 plays automatically on the first page only until the user has tapped play.
                if (isFirst && takenId.equals("") && mVideoList.size() > 0) {
                    adapter.playItem(0);
                }
                // The cursor is updated after the rows are added, so the next onLoadMore continues
                // from here.
                takenId = result.getData().getTakenId();

                break;
            case GET_INIT_DATA:
                 ResultGetInitData initData = fromJson(res, ResultGetInitData.class);
                 if(!initData.isSuccess()){
                 return;
                 }
                 // Stores the init data in the shared F.initData and takes the club id from its
                 // first club option, so at least one club option must be present.
                 F.initData = initData.getData();
                 snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
                 Bundle bundle = new Bundle();
                 // The publish screen receives the title, content and id of the video chosen in
                 // the share menu.
                 bundle.putString("title", video.getSharedData().getTitle());
                 bundle.putString("content",video.getSharedData().getContent());
                 bundle.putString("vodVideoId",video.getVodVideoId());
                 bundle.putLong("snsClubId",snsClubId);
                 switchActivity(PublishVideoShareActivity.class, bundle);
                 break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding the fragment stops the shared list player, so no video keeps playing out of
            // view.
            PlayerManager.getInstance().stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is also stopped when the view is destroyed.
        PlayerManager.getInstance().stop();
    }

    private void showShareMenuDialog() {
        ShareMenuForVideoDetailDialog shareMenuForVideoDetailDialog = new ShareMenuForVideoDetailDialog(getActivity());
        shareMenuForVideoDetailDialog.setOnShareMenuItemClickListener(this);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The dialog's window attributes are read after it is built and widened to the full
        // display width before it is shown.
        WindowManager.LayoutParams p = shareMenuForVideoDetailDialog.getWindow().getAttributes();
        p.width = display.getWidth();
        shareMenuForVideoDetailDialog.getWindow().setAttributes(p);
        shareMenuForVideoDetailDialog.show();
    }

    @Override
    public void onLoadMore() {
        // The footer is shown before the request, and disposeResult hides it when the reply
        // arrives.
        showLoadMoreView();
        loadData(API.GET_AUTO_AUTOVIDEO_LIST, false);
    }

    /**
     * The refresh spinner is turned on only when ptr is true; false leaves it as it is.
     */
    public void showLoading(boolean ptr) {
        if (ptr) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 数据重新刷新
     **/
    public void refreshData(boolean ptr) {
        showLoading(ptr);
        // Resets the cursor and play state and empties the list before the request, so old rows
        // disappear at once and the first page auto-plays row 0 again.
        takenId = "";
        playItem = -1;
        isFirst = true;
        mVideoList.clear();
        adapter.notifyDataSetChanged();
        loadData(API.GET_AUTO_AUTOVIDEO_LIST, false);
    }

    /**
     * 显示加载更多Error视图
     **/
    public void showLoadMoreErrorView() {
        // Only hides the footer; the visibility check makes repeated calls harmless.
        if (mFooterView.getVisibility() == View.VISIBLE) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    public void showLoadMoreView() {
        if (mFooterView.getVisibility() == View.GONE) {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWeChatShare() {
        shareViaWeChat(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onWeChatMomentsShare() {
        shareViaWeChatMoments(video.getSharedData().getContent(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());

    }

    @Override
    public void onSinaWeiboShare() {
        shareViaSinaWeibo(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onQqShare() {
        shareViaQq(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onEmailShare() {
        shareViaEmail(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onQZoneShare() {
        shareViQZone(video.getSharedData().getTitle(), video.getSharedData().getContent(), video.getSharedData().getCoverImg(), video.getSharedData().getLink());
    }

    @Override
    public void onDfssShare() {
        // Without a login, the login screen opens with request code 100 and init data is not
        // requested.
        if (!F.isLogin()) {
            switchActivityForResult(LoginActivity.class, 100, null);
            return;
        }
        // Fresh init data is fetched; its reply in disposeResult opens the publish screen for the
        // stored video.
        loadData(API.GET_INIT_DATA, true);
    }
}
