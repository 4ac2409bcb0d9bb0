/*
 * Shows a paged list of articles of one type under a title given by the caller, and opens an
 * article's detail when a row is tapped. takenId acts as the page cursor: empty means the first
 * page, each list reply stores the next value, pull-to-refresh resets it and load-more reuses it.
 * Rows of article type 23 are first fetched with GET_ARTICLE_INVEST and shown in
 * WebViewUploadPdfActivity. Other rows open NewsWebViewActivity with their share data in the
 * bundle.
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
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetNews;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class GetNewsListActivity extends DataLoadActivity implements
		View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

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
		int[] ids = new int[] { R.id.news_back };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		newsListView.setWaterDropListViewListener(this);
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras with a non-null title, since both are read without
		// a null check.
		articleType = bundle.getInt("articleType");
		title = bundle.getString("title");

		newsList = new ArrayList<News>();
		((TextView) findViewById(R.id.webView_title)).setText(title);
		// The title picks the adapter variant. Only 价格公示 also turns on the sign-up flag later
		// passed to the detail page.
		if(title.equals("招贤纳士")){
			newsListAdapter = new NewsListAdapter(this, newsList,false);
		}else if(title.equals("价格公示")){
			showSignUp = true;
			newsListAdapter = new NewsListAdapter(this, newsList, true);
		} else {
			newsListAdapter = new NewsListAdapter(this, newsList);
		}
		newsListView = (WaterDropListView) findViewById(R.id.news_list);
		// Pulling stays off until the first list reply arrives and disposeResult turns it on.
		newsListView.setPullLoadEnable(false);
		newsListView.setPullRefreshEnable(false);
		newsListView.setAdapter(newsListAdapter);
		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表头部占一个位置
				position = position - 1;
				// After the header offset is removed, an index equal to the list size is the row
				// past the last article and is ignored. With three articles, taps at positions 1
				// to 3 map to indices 0 to 2, and position 4 does nothing.
				if (position != newsList.size()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					News news = newsList.get(position);
					if(articleType == 23){//投资信息
						// The id is kept in a field so initParams can send it with
						// GET_ARTICLE_INVEST.
						articleId = news.getArticleId();
						loadData(API.GET_ARTICLE_INVEST, false);
					}else{
						intent.setClass(GetNewsListActivity.this,NewsWebViewActivity.class);
						bundle.putInt("articleId", news.getArticleId());
						bundle.putString("content", news.getShareData().getContent());
						bundle.putString("shareTitle", news.getShareData().getTitle());
						bundle.putString("title", "详情");
						bundle.putBoolean("show_sign_up", showSignUp);
						bundle.putString("linkUrl", news.getShareData().getLink());
						bundle.putString("imgUrl", news.getShareData().getCoverImg());
						bundle.putString("stepUrl",
								"file:///android_asset/webApp/index.html#/newsDetail");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.news_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		takenId = "";
		loadData(API.GET_NEWS_LIST, false);
	}

	@Override
	public void onLoadMore() {
		loadData(API.GET_NEWS_LIST, false);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_NEWS_LIST:
			param.addParam("takenId", takenId);
			param.addParam("takeCount", TAKE_COUNT);
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			param.addParam("articleType", articleType);
			break;

		case GET_ARTICLE_INVEST:
			param.addParam("articleId", articleId);
			break;

		default:
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// The spinner is stopped before the reply is checked, so a null or failed reply still ends
		// it. An empty takenId means the first page was being loaded.
		if (takenId.equals("")) {
			newsListView.stopRefresh();
		} else {
			newsListView.stopLoadMore();
		}
		mCircleProgressBar.setVisibility(View.INVISIBLE);
		
		if (result==null){
			return;
		}
		
		switch (api) {
		case GET_NEWS_LIST:
			ResultGetNews resultNewsGet = fromJson(result, ResultGetNews.class);
			if (!resultNewsGet.isSuccess()){
				return;
			}
			newsListAdapter.notifyDataSetChanged();

			// A first-page reply replaces the list instead of appending to it.
			if (takenId.equals("")) {
				newsList.clear();
			}
			List<News> contents = resultNewsGet.getData().getNews();
			// An empty later page means there is no more data, while an empty first page means
			// there are no articles at all.
			if (contents.size() > 0) {
				newsList.addAll(contents);
			} else if (!takenId.equals("")) {
				showToast(R.string.no_more_data);// 分页
			} else if (contents.size() == 0) {	
				showToast("暂无数据");
			}
			newsListView.setPullRefreshEnable(true);
			// Load-more stays on only after a full page of TAKE_COUNT items; a shorter page marks
			// the end.
			newsListView.setPullLoadEnable(contents.size() == TAKE_COUNT);
			newsListAdapter.notifyDataSetChanged();
			// Saves the server's cursor for the next onLoadMore.
			takenId = resultNewsGet.getData().getTakenId();
			break;
		case GET_ARTICLE_INVEST:
			ResultArticle resultArticle = fromJson(result,ResultArticle.class);
			if (!resultArticle.isSuccess()){
				showToast(resultArticle.getFriendlyMessage());
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this, WebViewUploadPdfActivity.class);
			bundle.putString("title", resultArticle.getData().getTitle());
			bundle.putString("stepUrl", resultArticle.getData().getContent());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private int articleType;
	/**
	 * The empty string marks that the next list request is for the first page.
	 */
	private String takenId = "";
	private boolean showSignUp;

	private NewsListAdapter newsListAdapter;
	private WaterDropListView newsListView;
	private List<News> newsList;
	private CircleProgressBar mCircleProgressBar;
	private String title;
	private int articleId;
}
