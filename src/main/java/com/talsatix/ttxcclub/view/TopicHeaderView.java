/*
 * Shows a non-scrolling list of topics as a list header and forwards paging data and like or reply
 * results to its TopicAdapter. An empty lastId marks a first page and replaces the list. Any other
 * lastId appends, and shows a no-more-data toast when nothing new arrives.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.TopicAdapter;
import com.talsatix.ttxcclub.model.Reply;
import com.talsatix.ttxcclub.model.Topic;
import com.vallazo.common.util.MToast;
import com.vallazo.common.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表头部
 */
public class TopicHeaderView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private List<Topic> mTopicList;

    private TopicAdapter mTopicAdapter;

    private NoScrollListView mTopicListView;

    public TopicHeaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.topic_header_view, this);
        initView();
        setListener();
    }

    private void initView() {
        mTopicList = new ArrayList<Topic>();
        // The adapter holds the same list object, so changes to mTopicList show after
        // notifyDataSetChanged.
        mTopicAdapter = new TopicAdapter(context, mTopicList);

        mTopicListView = (NoScrollListView)findViewById(R.id.topic_topics_list);
        mTopicListView.setAdapter(mTopicAdapter);
    }

    private void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setTopics(List<Topic> topics, String lastId) {
        // Empty lastId means a fresh load, so old topics are cleared before the new page is added.
        if (lastId.equals(""))
            mTopicList.clear();

        if (topics.size() > 0)
            mTopicList.addAll(topics);
        else if (!lastId.equals(""))
            MToast.showText(context, R.string.no_more_data);
        mTopicAdapter.notifyDataSetChanged();
    }

    public void setOnTopicActionListener(TopicAdapter.OnTopicActionListener listener) {
        mTopicAdapter.setOnTopicActionListener(listener);
    }

    /**
     * 话题点赞成功
     */
    public void succeed2Support(int position, boolean isVote) {
        // The position is an index into the adapter's list, which is the same list setTopics
        // fills.
        mTopicAdapter.succeed2Support(position, isVote);
    }

    /**
     * 话题回复
     */
    public void succeed2Reply(int position, Reply reply) {
        mTopicAdapter.succeed2Reply(position, reply);
    }
}
