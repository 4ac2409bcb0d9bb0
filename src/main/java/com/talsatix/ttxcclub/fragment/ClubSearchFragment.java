/*
 * Searches clubs by keyword as the user types, shows the matches in a paged list, lets the user
 * join a club from a row and opens a club's topics when a row is tapped. Text edits, pull refresh
 * and load more each request SEARCH_CLUBS; initParams builds the request from the keyword, paging
 * and club-id fields, and disposeResult applies the reply. The takenId field is the paging cursor
 * these methods share: when it is empty the next reply replaces the list, otherwise the reply is
 * appended. Cancel clears the search and tells the host through OnCancelClickListener.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.ClubTopicsActivity;
import com.talsatix.ttxcclub.adapter.ClubAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Club;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetClubs;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/*社团搜索界面*/
public class ClubSearchFragment extends DataLoadFragment implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener, ClubAdapter.OnClubJoinListener, TextWatcher,
        AdapterView.OnItemClickListener {
    /**
     * Host callback for the cancel button; it may be null, in which case cancel only clears this
     * fragment's own state.
     */
    private OnCancelClickListener listener;
    private EditText etInput;/*输入框*/
    private WaterDropListView mClubsListView;/*社团信息ListView*/
    private ClubAdapter clubAdapter;/*社团Adapter*/
    private List<Club> clubList;/*社团列表*/

    private String keywords = "";/*搜索关键字*/
    /**
     * Cursor returned by the server with each page; an empty value means the next search starts at
     * the first page.
     */
    private String takenId = "";/*分页标识*/
    /**
     * Stored before the join request is sent, because initParams reads it later when it builds the
     * JOIN_CLUB parameters.
     */
    private long snsClubId;/*要加入的社团id*/
    /**
     * Row index whose join state is set to true when the JOIN_CLUB reply succeeds.
     */
    private int handledPos;/*处理的位置*/

    @Override
    protected void init() {
        initView();
        setListener();
    }

    /*初始化ClubListView及设置Adapter，初始化输入框*/
    private void initView() {
        etInput = (EditText) findViewById(R.id.club_search_et_input);
        clubList = new ArrayList<>();
        mClubsListView = (WaterDropListView) findViewById(R.id.club_search_listview);
        clubAdapter = new ClubAdapter(mContext, clubList);
        mClubsListView.setAdapter(clubAdapter);
        mClubsListView.setPullRefreshEnable(false);
        mClubsListView.setPullLoadEnable(false);
    }

    /*设置监听*/
    private void setListener() {
        // Click targets are kept in an array so more buttons can share onClick; only cancel is
        // wired now.
        int ids[] = {
                R.id.club_search_btn_cancel
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mClubsListView.setWaterDropListViewListener(this);
        mClubsListView.setOnItemClickListener(this);
        clubAdapter.setOnJoinClickListener(this);
        etInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden only when some view in the activity has focus.
        if(getActivity().getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.club_search_btn_cancel:
                if (listener != null) {
                    listener.onCancelSearch();
                }
                // Clearing the text also fires afterTextChanged, which sends a new search with an
                // empty key.
                etInput.setText("");
                clubList.clear();
                clubAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit restarts paging from the first page with the new text. A search still on its
        // way for earlier text is cancelled, so its reply can't land in the new list. An emptied
        // field still sends a search, with an empty key.
        F.cancelRequests(request -> request.getUrl().contains(API.SEARCH_CLUBS.getUrl() + "?"));
        takenId = "";
        keywords = editable.toString();
        loadData(API.SEARCH_CLUBS, false);
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes disposeResult clear the list before it adds the first page.
        takenId = "";
        loadData(API.SEARCH_CLUBS, false);
    }

    @Override
    public void onLoadMore() {
        // The cursor is left as is, so the server returns the page after the last one received.
        loadData(API.SEARCH_CLUBS, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_club_search;
    }

    /*重写此方法，处理对于网络访问的一些参数*/
    @Override
    protected void initParams(MParam param) {
        // Reads the current field values into the request for the given API, then hands the filled
        // param on to loadData(param).
        switch (param.getApi()) {
            case SEARCH_CLUBS:
                param.addParam("key", keywords);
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
        // An empty cursor means a first-page request, which was started by refresh, so the refresh
        // indicator is stopped; otherwise the load-more indicator is stopped.
        if (takenId.equals("")) {
            mClubsListView.stopRefresh();
        } else {
            mClubsListView.stopLoadMore();
        }

        // A null result leaves the list untouched after the indicators are stopped.
        if (result == null) {
            return;
        }

        switch (api) {
            case SEARCH_CLUBS:
                ResultGetClubs re = fromJson(result, ResultGetClubs.class);
                if (!re.isSuccess()) {
                    return;
                }
                List<Club> clubs = re.getData().getClubs();

                // On a first page the old matches are dropped; on later pages the new clubs are
                // appended.
                if (takenId.equals("")) {
                    clubList.clear();
                }
                if (clubs.size() > 0) {
                    clubList.addAll(clubs);
                }
                clubAdapter.notifyDataSetChanged();
                // The new cursor is saved only after the page is applied, so the checks above
                // still see the cursor of the request that produced this reply.
                takenId = re.getData().getTakenId();

                mClubsListView.setPullRefreshEnable(true);
                // Load more stays enabled only when the page was full: if TAKE_COUNT clubs came
                // back more may exist, while a shorter page means the list is complete.
                mClubsListView.setPullLoadEnable(clubs.size() == TAKE_COUNT);
                break;
            case JOIN_CLUB:
                Result re2 = fromJson(result, Result.class);
                showToast(re2.getFriendlyMessage());
                if (!re2.isSuccess()) {
                    return;
                }
                // Only the local row is updated to joined; the list is not fetched again.
                clubList.get(handledPos).setLoginUserJoined(true);
                clubAdapter.notifyDataSetChanged();
                break;
        }
    }

    /*处理点击加入的事件*/
    @Override
    public void onClubJoinClick(Club.Type type, int pos, long snsClubId) {
        // Both values are stored before the request because the parameters and the reply handling
        // are built from fields, not from arguments.
        handledPos = pos;
        this.snsClubId = snsClubId;
        loadData(API.JOIN_CLUB, true);
    }

    /*条目点击事件，此时要跳转到话题界面*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view reports positions one higher than clubList indexes, so position 1 maps to
        // clubList index 0.
        Club club = clubList.get(position-1);
        long clubId = club.getSnsClubId();
        String name = club.getName();
        Intent intent = new Intent(mContext, ClubTopicsActivity.class);
        intent.putExtra("club_id", clubId);
        intent.putExtra("club_name", name);
        mContext.startActivity(intent);
    }

    /*设置OnCancelClickListener*/
    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.listener = listener;
    }

    public interface OnCancelClickListener {
        void onCancelSearch();
    }
}
