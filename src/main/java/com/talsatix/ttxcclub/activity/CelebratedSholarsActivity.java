/*
 * Lists articles of one type for the driving school, with pull-to-refresh and paging by a takenId
 * cursor; tapping a row opens a web view. The article type and screen title come from the intent
 * extras. takenId is empty for the first page. Each successful reply replaces it with the server's
 * takenId, so onLoadMore continues from there, and onRefresh clears it to start over.
 * disposeResult reads the same field to decide which animation to stop and whether to replace or
 * append rows.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.NewsListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.News;
import com.talsatix.ttxcclub.result.ResultGetNews;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名人推荐
 */
public class CelebratedSholarsActivity extends DataLoadActivity implements View.OnClickListener,
		WaterDropListView.IWaterDropListViewListener {

	private WaterDropListView newsListView;
	private NewsListAdapter newsListAdapter;
	private List<News> newsList;
	/**
	 * Paging cursor; the empty string means the next request fetches the first page.
	 */
	private String takenId = "";
	private CircleProgressBar mCircleProgressBar;
	private  int articleType;
	private String title;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_news_list;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		loadData(API.GET_NEWS_LIST, false);
	}

	private void setListener() {
		int[] ids = new int[]{R.id.news_back};
		for(int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		newsListView.setWaterDropListViewListener(this);
	}

	private void initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must supply articleType and title.
		articleType = bundle.getInt("articleType");
		title = bundle.getString("title");

		newsList = new ArrayList<>();
		TextView tvTitle = (TextView) findViewById(R.id.webView_title);
		tvTitle.setText(title);
		newsListAdapter = new NewsListAdapter(this, newsList);

		newsListView = (WaterDropListView) findViewById(R.id.news_list);
		// Load-more starts off and is turned on only after a full page arrives.
		newsListView.setPullLoadEnable(false);
		newsListView.setAdapter(newsListAdapter);
		mCircleProgressBar = (CircleProgressBar)findViewById(R.id.news_progressbar);

		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// List positions are offset by one from newsList indices, so pos 1 is index 0.
				// With 10 items, a tap at pos 11 gives 10 == size and is ignored.
				if (pos-1 == newsList.size()) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(CelebratedSholarsActivity.this, NewsWebViewActivity.class);
				News news = newsList.get(pos-1);
				Bundle mBundle = new Bundle();
				mBundle.putInt("articleId", news.getArticleId());
				mBundle.putString("title", news.getTitle());
				mBundle.putString("shareTitle", news.getShareData().getTitle());
				//加载的本地html
				mBundle.putString("stepUrl", "file:///android_asset/call_recruitment.html");
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor makes the request fetch the first page and makes disposeResult
		// replace the list instead of appending to it.
		takenId = "";
		loadData(API.GET_NEWS_LIST, false);
	}

	@Override
	public void onLoadMore() {
		// The cursor is kept, so the server continues after the last page received.
		loadData(API.GET_NEWS_LIST, false);
	}

	@Override
	protected void initParams(MParam mParam) {
		switch(mParam.getApi()) {
			case GET_NEWS_LIST:
				mParam.addParam("takenId", takenId);
				mParam.addParam("takeCount", TAKE_COUNT);
				mParam.addParam("drivingSchoolId", F.drivingSchoolId);
				mParam.addParam("articleType", articleType);
				break;
			default:
				break;
		}
		loadData(mParam);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// takenId still holds the value sent with this request, because it changes only after a
		// successful reply. That tells whether a refresh or a load-more has finished.
		if (takenId.equals("")) {
			newsListView.stopRefresh();
		} else {
			newsListView.stopLoadMore();
		}
		mCircleProgressBar.setVisibility(View.INVISIBLE);
		if (result == null) {
			return;
		}
		switch (api) {
			case GET_NEWS_LIST:
				ResultGetNews resultNews = fromJson(result, ResultGetNews.class);
				// The server message is shown on both success and failure.
				showToast(resultNews.getFriendlyMessage());
				if (!resultNews.isSuccess()) {
					return;
				}
				newsListAdapter.notifyDataSetChanged();
				if (takenId.equals("")) {
					newsList.clear();
				}
				List<News> data_news = resultNews.getData().getNews();
				int size = data_news.size();
				if (size > 0) {
					newsList.addAll(data_news);
				} else if (!takenId.equals("")) {
					showToast(R.string.no_more_data);
				}
				// Load-more stays on only when the page was full. For example, with TAKE_COUNT 10,
				// a reply of 7 turns it off.
				newsListView.setPullLoadEnable(data_news.size() == TAKE_COUNT);
				newsListAdapter.notifyDataSetChanged();
				// Updated only on success, so after a failed load-more the next attempt resends
				// the same cursor.
				takenId = resultNews.getData().getTakenId();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.news_back:
				onBackPressed();
				break;
			default:
				break;
		}
	}
}
