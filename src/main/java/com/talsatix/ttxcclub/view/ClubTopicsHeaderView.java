/*
 * Shows a club's icon, name, popularity and a follow button above a non-scrolling list of the
 * club's topics. The view starts invisible and appears once setClub supplies the club. setClub
 * must run before any follow click, succeed2Join or isLoginUserJoinedChanged, because these read
 * the stored club. Follow clicks go to an OnClubJoinListener, and the caller reports success
 * through succeed2Join. Topic pages arrive through setTopics, and support and reply results are
 * passed to the TopicAdapter by list position.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.TopicAdapter;
import com.talsatix.ttxcclub.model.Club;
import com.talsatix.ttxcclub.model.Reply;
import com.talsatix.ttxcclub.model.Topic;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.MToast;
import com.vallazo.common.view.NoScrollListView;
import com.vallazo.common.view.SelectableRoundedImageView;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ClubTopicsHeaderView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private DisplayImageOptions options;

    private List<Topic> mClubTopicList;
    private TopicAdapter mClubTopicAdapter;

    private Club club;
    /**
     * Joined state captured when setClub runs; isLoginUserJoinedChanged compares against it.
     */
    private boolean isLoginUserJoinedOriginal;
    private TextView btnJoin;
    private SelectableRoundedImageView img;
    private TextView tvName;
    private TextView tvPopularity;
    private NoScrollListView mClubTopicListView;

    private CircleProgressBar mCircleProgressBar;
    private OnClubJoinListener listener;

    public ClubTopicsHeaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.club_topics_header_view, this);
        initView();
        setListener();
    }

    private void initView() {
        // Stays hidden until setClub fills in the club fields, so empty placeholders are not
        // shown.
        this.setVisibility(View.INVISIBLE);
        // Loading, empty URI and failure all show the same default picture; RGB_565 uses two bytes
        // per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.community_default)
                .showImageForEmptyUri(R.mipmap.community_default)
                .showImageOnFail(R.mipmap.community_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        btnJoin = (TextView) findViewById(R.id.club_topics_btn_join);
        img = (SelectableRoundedImageView) findViewById(R.id.club_topics_img);
        tvName = (TextView) findViewById(R.id.club_topics_tv_name);
        tvPopularity = (TextView) findViewById(R.id.club_topics_tv_popularity);

        // The adapter holds this same list instance, so later methods change it in place and then
        // notify the adapter rather than replacing it.
        mClubTopicList = new ArrayList<>();
        mClubTopicAdapter = new TopicAdapter(context, mClubTopicList);
        mClubTopicListView = (NoScrollListView) findViewById(R.id.club_topics_list);
        mClubTopicListView.setAdapter(mClubTopicAdapter);


        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.club_topics_progressbar);
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.club_topics_btn_join,
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.club_topics_btn_join:

                if (listener != null) {
                    // Passes the state before any change, so the listener can choose between
                    // joining and leaving; the flag itself changes only when succeed2Join is
                    // called.
                    listener.onClubJoinClick(club.isLoginUserJoined());
                }
                break;
        }

    }

    public void setOnClubJoinListener(OnClubJoinListener listener) {
        this.listener = listener;
    }

    public void succeed2Join() {
        // Toggles rather than setting true, so one call serves both follow and unfollow; the label
        // then shows the action now available.
        club.setLoginUserJoined(!club.isLoginUserJoined());
        btnJoin.setText(club.isLoginUserJoined() ? "取消关注" : "+ 关注");
    }

    /**
     * 设置俱乐部信息
     *
     * @param club 俱乐部
     */
    public void setClub(Club club) {
        this.club = club;
        isLoginUserJoinedOriginal = club.isLoginUserJoined();

        btnJoin.setText(club.isLoginUserJoined() ? "取消关注" : "+ 关注");
        ImageLoaderUtil.display(context, club.getIcon(), img, options);
        tvName.setText(club.getName());
        tvPopularity.setText(club.getPopularityTxt());

        this.setVisibility(View.VISIBLE);
    }

    public void setTopics(List<Topic> topics, String cursor) {
        // An empty cursor marks the first page, which clears and replaces the list; other pages
        // are appended. An empty later page shows the no-more-data toast, while an empty first
        // page just leaves the list empty.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (cursor.equals("")) {
            mClubTopicList.clear();
        }
        if (topics.size() > 0) {
            mClubTopicList.addAll(topics);
        } else {
            if (!cursor.equals(""))
                MToast.showText(context, R.string.no_more_data);
        }
        mClubTopicAdapter.notifyDataSetChanged();
    }

    public void AdapterNotify(List<Topic> mClubTopicList) {
        this.mClubTopicList.clear();
        this.mClubTopicList.addAll(mClubTopicList);
        mClubTopicAdapter.notifyDataSetChanged();
    }

    public boolean isLoginUserJoinedChanged() {
        // True when the current flag differs from the baseline: with a baseline of false, one
        // toggle gives true and a second toggle gives false again.
        return isLoginUserJoinedOriginal == !club.isLoginUserJoined();
    }

    public void succeed2Support(int position, boolean isSupport) {
        mClubTopicAdapter.succeed2Support(position, isSupport);
    }

    public void succeed2Reply(int position, Reply reply) {
        mClubTopicAdapter.succeed2Reply(position, reply);
    }

    public void setOnTopicActionListener(TopicAdapter.OnTopicActionListener listener) {
        mClubTopicAdapter.setOnTopicActionListener(listener);
    }

    public interface OnClubJoinListener {
        public void onClubJoinClick(boolean isJoined);
    }
}
