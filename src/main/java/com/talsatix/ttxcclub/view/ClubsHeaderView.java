/*
 * Builds the header of a club listing screen with three non-scrolling lists: the user's own clubs,
 * recommended clubs and a club ranking. Each list keeps an ArrayList that its ClubAdapter is built
 * on, and the setters clear or append to that list in place before notifying the adapter. Tapping
 * a row in any list opens ClubTopicsActivity for that club. The search button is forwarded to an
 * OnSearchClickListener, and the more button opens ZoneClubsActivity. Join buttons in the
 * recommended and ranking lists share one ClubAdapter.OnClubJoinListener, and the caller confirms
 * a join through succeed2Join.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.ClubTopicsActivity;
import com.talsatix.ttxcclub.activity.ZoneClubsActivity;
import com.talsatix.ttxcclub.adapter.ClubAdapter;
import com.talsatix.ttxcclub.model.Club;
import com.vallazo.common.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ClubsHeaderView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Context context;

    private List<Club> mUserClubList;
    private ClubAdapter mUserClubAdapter;

    private List<Club> mRecommendedList;
    private ClubAdapter mRecommendedAdapter;

    private List<Club> mRankList;
    private ClubAdapter mRankAdapter;

    private NoScrollListView mUserListView;
    private NoScrollListView mRecommendedListView;
    private NoScrollListView mRankListView;

    /**
     * Total number of clubs the user has joined, as reported by the caller; it can exceed the
     * number of rows shown, and it decides whether the more button is visible.
     */
    private int userTotalClubCnt;
    private IconFontTextView btnMore;
    private OnSearchClickListener listener;

    public ClubsHeaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.clubs_header_view, this);
        initView();
        setListener();
    }

    private void initView() {
        mUserClubList = new ArrayList<Club>();
        mUserListView = (NoScrollListView) findViewById(R.id.clubs_user_list);
        mUserClubAdapter = new ClubAdapter(context, mUserClubList);
        mUserListView.setAdapter(mUserClubAdapter);
        btnMore = (IconFontTextView) findViewById(R.id.clubs_btn_more_user_clubs);

        mRecommendedList = new ArrayList<Club>();
        mRecommendedListView = (NoScrollListView) findViewById(R.id.clubs_recommended_list);
        mRecommendedAdapter = new ClubAdapter(context, mRecommendedList);
        // The type tag identifies which list a join came from, matching the cases in succeed2Join.
        mRecommendedAdapter.setClubType(Club.Type.RECOMMENDED_CLUB);
        mRecommendedListView.setAdapter(mRecommendedAdapter);

        mRankList = new ArrayList<Club>();
        mRankListView = (NoScrollListView) findViewById(R.id.clubs_rank_list);
        mRankAdapter = new ClubAdapter(context, mRankList);
        mRankAdapter.setClubType(Club.Type.RANK_CLUB);
        mRankListView.setAdapter(mRankAdapter);
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.clubs_btn_search,
                R.id.clubs_btn_more_user_clubs,
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mUserListView.setOnItemClickListener(this);
        mRecommendedListView.setOnItemClickListener(this);
        mRankListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long clubId = 0;
        String clubName = "";
        // One listener serves all three lists, so the parent list's id chooses which backing list
        // the position indexes into.
        switch (parent.getId()) {
            case R.id.clubs_user_list:
                clubId = mUserClubList.get(position).getSnsClubId();
                clubName = mUserClubList.get(position).getName();
                break;
            case R.id.clubs_recommended_list:
                clubId = mRecommendedList.get(position).getSnsClubId();
                clubName = mRecommendedList.get(position).getName();
                break;
            case R.id.clubs_rank_list:
                clubId = mRankList.get(position).getSnsClubId();
                clubName = mRankList.get(position).getName();
                break;
        }
        // The club's id and name travel as the extras "club_id" and "club_name".
        Intent intent = new Intent(context, ClubTopicsActivity.class);
        intent.putExtra("club_id", clubId);
        intent.putExtra("club_name", clubName);
        context.startActivity(intent);
    }

    /**
     * The parameter names shadow the fields; the incoming clubs are copied into the field list so
     * the adapter keeps its own list instance.
     */
    public void setUserClubs(List<Club> mUserClubList, int userTotalClubCnt) {
        this.mUserClubList.clear();
        if (mUserClubList.size() > 0) {
            this.mUserClubList.addAll(mUserClubList);
        }
        mUserClubAdapter.notifyDataSetChanged();
        this.userTotalClubCnt = userTotalClubCnt;
        refreshBtnMore();
    }

    private void refreshBtnMore() {
        // With 5 joined clubs and 3 rows shown, the button is visible; with 3 of 3 it is hidden
        // but still takes up its space, because INVISIBLE is used rather than GONE.
        btnMore.setVisibility(userTotalClubCnt > mUserClubList.size() ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRecommendedClubs(List<Club> mRecommendedList) {
        this.mRecommendedList.clear();
        if (mRecommendedList.size() > 0) {
            this.mRecommendedList.addAll(mRecommendedList);
        }
        mRecommendedAdapter.notifyDataSetChanged();

    }

    public void setClubRankList(List<Club> mRankList, String cursor) {
        // An empty cursor means the first ranking page, which replaces the list; any other cursor
        // appends the page after the rows already shown.
        if (cursor.equals("")) {
            this.mRankList.clear();
        }
        if (mRankList.size() > 0) {
            this.mRankList.addAll(mRankList);
        }
        mRankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clubs_btn_more_user_clubs:
                Intent intent = new Intent(context, ZoneClubsActivity.class);
                // Passes a user id and a gender under the extras "user_id" and "gender".
                intent.putExtra("user_id", F.mUser.getUserId());
                intent.putExtra("gender", F.mUser.getGender());
                context.startActivity(intent);
                break;
            case R.id.clubs_btn_search:
                if (listener != null) {
                    listener.onSearchClick();
                }
                break;
        }

    }

    public void setOnClubJoinListener(ClubAdapter.OnClubJoinListener listener) {
        // Only the recommended and ranking adapters receive the join listener; the user's own club
        // list is not given one.
        mRecommendedAdapter.setOnJoinClickListener(listener);
        mRankAdapter.setOnJoinClickListener(listener);
    }

    public void succeed2Join(Club.Type clubType, int position) {
        // Counted up first so the more button reflects the new total: with 3 of 3 shown, the total
        // becomes 4 and the button appears.
        userTotalClubCnt++;
        refreshBtnMore();
        switch (clubType) {
            case RECOMMENDED_CLUB:
                // The joined club is added to the user's list only while that list shows fewer
                // than three rows; the row in its source list is marked as joined either way.
                if (mUserClubList.size() < 3) {
                    mUserClubAdapter.add(mRecommendedList.get(position));
                }
                mRecommendedList.get(position).setLoginUserJoined(true);
                refreshBtnMore();
                mRecommendedAdapter.notifyDataSetChanged();
                break;
            case RANK_CLUB:
                if (mUserClubList.size() < 3) {
                    mUserClubAdapter.add(mRankList.get(position));
                }
                mRankList.get(position).setLoginUserJoined(true);
                refreshBtnMore();
                mRankAdapter.notifyDataSetChanged();
                break;
        }

    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    public interface OnSearchClickListener {
        public void onSearchClick();
    }
}
