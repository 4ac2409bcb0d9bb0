/*
 * Shows a paged list of articles of one articleType for the current F.drivingSchoolId, titled from
 * the launching extras. Pages are fetched with GET_NEWS_LIST using takenId as a cursor: an empty
 * takenId means the first page and clears the list, and each response supplies the cursor for the
 * next page. Tapping an article posts a read record for its id and opens NewsWebViewActivity with
 * its share data. Pull-to-refresh and load-more stay off until the first response, then load-more
 * is allowed only after a full page.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.NewsListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.News;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetNews;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;
import com.vallazo.common.view.waterdroplistview.WaterDropListView.IWaterDropListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表
 */
public class StudyNeedLookListActivity extends DataLoadActivity implements
		OnClickListener, IWaterDropListViewListener {
	private NewsListAdapter newsListAdapter;
	private WaterDropListView newsListView;
	private List<News> newsList;
	private String title;
	/**
	 * Paging cursor from the last response; the empty string marks a first-page load, which
	 * decides both which spinner stops and whether the list is cleared.
	 */
	private String takenId = "";
	private CircleProgressBar mCircleProgressBar;
	private int articleType;
	/**
	 * Id of the last tapped article, read by initParams when the read-count request is built.
	 */
	private int articleId;
	private boolean showSignUp;

	@Override
	protected void init() {
		initView();
		setListener();
		// The first request goes out with the empty cursor, so its result replaces the list.
		loadData(API.GET_NEWS_LIST, false);
	}

	private void setListener() {
		final int[] ids = {R.id.news_back};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		newsListView.setWaterDropListViewListener(this);
	}

	private void initView() {
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras with "articleType" and "title".
		articleType = bundle.getInt("articleType");
		title = bundle.getString("title");
		newsList = new ArrayList<News>();
		((TextView) findViewById(R.id.webView_title)).setText(title);
		newsListAdapter = new NewsListAdapter(this, newsList);
		newsListView = (WaterDropListView) findViewById(R.id.news_list);
		// Both pull gestures stay off until the first response enables them in disposeResult.
		newsListView.setPullLoadEnable(false);
		newsListView.setPullRefreshEnable(false);
		newsListView.setAdapter(newsListAdapter);
		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);
		// listview的item点击事件
		newsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
									int position, long arg3) {
				// The clicked position is shifted down by one to index newsList, so position 1
				// opens item 0; a shifted index equal to the list size is ignored.
				int n = position - 1;
				if (n != newsList.size()) {
					Intent intent = new Intent();
					final Bundle bundle = new Bundle();
					News news = newsList.get(n);
					articleId = news.getArticleId();
					// The read record is posted alongside opening the detail page, and its result
					// is only parsed.
					loadData(API.POST_ADD_USER_READ_COUND, false);
					intent.setClass(StudyNeedLookListActivity.this,
							NewsWebViewActivity.class);
					bundle.putInt("articleId", news.getArticleId());
					bundle.putString("content", news.getShareData().getContent());
					bundle.putString("shareTitle", news.getShareData().getTitle());
					bundle.putString("title", "详情");
					bundle.putBoolean("show_sign_up", showSignUp);
					bundle.putString("linkUrl", news.getShareData().getLink());
					bundle.putString("imgUrl", news.getShareData().getCoverImg());
					// The detail page is loaded from the app's bundled web assets.
					bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		});
	}

	@Override
	public void onRefresh() {
		// Clearing the cursor makes the next response replace the list instead of appending.
		takenId = "";
		loadData(API.GET_NEWS_LIST, false);
	}

	@Override
	public void onLoadMore() {
		// Reuses the cursor from the last page so the server returns the following items.
		loadData(API.GET_NEWS_LIST, false);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_study_need_look_list;
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
			case GET_NEWS_LIST:
				param.addParam("takenId", takenId);
				// Page size comes from the base class and also drives the load-more check in
				// disposeResult.
				param.addParam("takeCount", TAKE_COUNT);
				param.addParam("drivingSchoolId", F.drivingSchoolId);
				param.addParam("articleType", articleType);
				break;
			case POST_ADD_USER_READ_COUND:
				param.addParam("articleId", articleId);
				break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// The cursor still holds the value the request was sent with, so it tells whether a
		// refresh or a load-more spinner must stop.
		if (takenId.equals("")) {
			newsListView.stopRefresh();
		} else {
			newsListView.stopLoadMore();
		}
		// The progress bar is hidden even when the response is null.
		mCircleProgressBar.setVisibility(View.INVISIBLE);
		if (null == result) {
			return;
		}
		switch (api) {
			case GET_NEWS_LIST:
				final ResultGetNews resultNews = fromJson(result, ResultGetNews.class);
				if (!resultNews.isSuccess()) {
					return;
				}
				newsListAdapter.notifyDataSetChanged();
				if (takenId.equals("")) {
					// A first-page response replaces the old items; later pages append to them.
					newsList.clear();
				}
				final List<News> news = resultNews.getData().getNews();
				if (news.size() > 0) {
					newsList.addAll(news);
				} else if (!takenId.equals("")) {
					showToast(R.string.no_more_data);
				} else if (news.size() == 0) {
					showToast("暂无数据");
				}
				newsListView.setPullRefreshEnable(true);
				// A page of exactly TAKE_COUNT items may have more behind it, so load-more stays
				// on; a shorter page turns it off.
				newsListView.setPullLoadEnable(news.size() == TAKE_COUNT);
				newsListAdapter.notifyDataSetChanged();
				// Stored after the list is updated so the next load-more continues from this page.
				takenId = resultNews.getData().getTakenId();
				break;
			case POST_ADD_USER_READ_COUND:
				ResultArticle resultArticle=fromJson(result,ResultArticle.class);
				if (!resultArticle.isSuccess()){
					return;
				}
				break;
		}
}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.news_back:
				onBackPressed();
				break;
		}
	}
}
