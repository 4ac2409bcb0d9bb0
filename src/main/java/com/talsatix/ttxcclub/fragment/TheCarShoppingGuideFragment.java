/*
 * Shows a paged list of car-shopping-guide articles. Tapping a row opens the article in a web
 * view, with its share data attached. takenId is the paging cursor: an empty string means the
 * first page. disposeResult uses the cursor to choose between replacing and appending rows and
 * between stopping the refresh or the load-more indicator. It then stores the cursor the server
 * returns for the next onLoadMore. Pull refresh and pull load stay off until the first reply
 * arrives. A second branch handles GET_ARTICLE_INVEST by opening the article's content in a PDF
 * web-view screen.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.NewsWebViewActivity;
import com.talsatix.ttxcclub.activity.WebViewUploadPdfActivity;
import com.talsatix.ttxcclub.adapter.NewsListForCarAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.News;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetNews;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购车指南
 */
public class TheCarShoppingGuideFragment extends DataLoadFragment implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {
    private WaterDropListView newsListView;
    private List<News> newsList;
    private NewsListForCarAdapter newsListAdapter;
    /**
     * Paging cursor sent as takenId; an empty value asks for the first page, and each successful
     * list reply replaces it.
     */
    private String takenId = "";
    private CircleProgressBar mCircleProgressBar;
    /**
     * Id of the last tapped article; this is the parameter sent with GET_ARTICLE_INVEST.
     */
    private int articleId;
    /**
     * Fixed to CAR_SHOPPING_GUIDE in initView and sent with every list request.
     */
    private int articleType;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_the_car_shopping_guide;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_NEWS_LIST, false);
    }

    private void initView() {
        articleType = ArticleType.CAR_SHOPPING_GUIDE;

        newsList = new ArrayList<>();
        newsListAdapter = new NewsListForCarAdapter(getActivity(), newsList);
        newsListView = (WaterDropListView) findViewById(R.id.news_list);
        // Both pull gestures stay off until disposeResult turns them on, so neither can fire
        // before the first page has loaded.
        newsListView.setPullLoadEnable(false);
        newsListView.setPullRefreshEnable(false);
        newsListView.setAdapter(newsListAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of newsList, so position 1 opens newsList.get(0);
                // the row one past the last article (tmpPos equal to the list size) is ignored.
                int tmpPos = position - 1;
                if (tmpPos == newsList.size()) {
                    return;
                }
                News news = newsList.get(tmpPos);
                articleId = news.getArticleId();
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                intent.setClass(getActivity(), NewsWebViewActivity.class);
                bd.putInt("articleId", news.getArticleId());
                bd.putInt("articleType", news.getArticleType());
                // The share fields let the detail screen share the article; its title bar always
                // reads the fixed string.
                bd.putString("content", news.getShareData().getContent());
                bd.putString("shareTitle", news.getShareData().getTitle());
                bd.putString("title", "详情");
                bd.putString("linkUrl", news.getShareData().getLink());
                bd.putString("imgUrl", news.getShareData().getCoverImg());
                // Points the detail screen at the news-detail route of the web app bundled in the
                // assets.
                bd.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetailPage");
                intent.putExtras(bd);
                startActivity(intent);
            }
        });
    }

    private void setListener() {
        newsListView.setWaterDropListViewListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next reply replace the list instead of appending to it.
        takenId = "";
        loadData(API.GET_NEWS_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // The cursor is kept, so the server continues after the last page received.
        loadData(API.GET_NEWS_LIST, false);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_NEWS_LIST:
                param.addParam("takenId", takenId);
                // Page size; disposeResult compares the reply against it to decide whether more
                // pages may exist.
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", articleType);
                break;
            case GET_ARTICLE_INVEST:
                param.addParam("articleId", articleId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String res) {
        // Checked before the null test, using the cursor of the request just answered, so the
        // right indicator stops even when the reply is null or failed.
        if (takenId.equals("")) {
            newsListView.stopRefresh();
        } else {
            newsListView.stopLoadMore();
        }
        // The spinner is hidden on every reply, whether it succeeded or failed.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (res == null) {
            return;
        }
        switch (api) {
            case GET_NEWS_LIST:
                ResultGetNews getNewsResult = fromJson(res, ResultGetNews.class);
                if (!getNewsResult.isSuccess()) {
                    return;
                }
                newsListAdapter.notifyDataSetChanged();
                // A first-page reply replaces the old rows; a follow-up page is appended.
                if (takenId.equals("")) {
                    newsList.clear();
                }
                List<News> newsItems = getNewsResult.getData().getNews();
                if (newsItems.size() > 0) {
                    newsList.addAll(newsItems);
                } else {
                    // For an empty page, the toast depends on the cursor: "no more data" for a
                    // follow-up page, "no data yet" for the first page.
                    if (!takenId.equals("")) {
                        showToast(R.string.no_more_data);
                    } else if (newsItems.size() == 0) {
                        showToast("暂无数据");
                    }
                }
                newsListView.setPullRefreshEnable(true);
                // Load-more stays on only after a full page; with a page size of 10, a reply of 7
                // items turns it off.
                newsListView.setPullLoadEnable(newsItems.size() == TAKE_COUNT);
                newsListAdapter.notifyDataSetChanged();
                // The cursor is updated last, so the next onLoadMore asks for the page after this
                // one.
                takenId = getNewsResult.getData().getTakenId();
                break;
            case GET_ARTICLE_INVEST:
                // The article's content is passed as stepUrl, the address the PDF web-view screen
                // opens.
                ResultArticle result = fromJson(res, ResultArticle.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                }
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                intent.setClass(getActivity(), WebViewUploadPdfActivity.class);
                bd.putString("title", result.getData().getTitle());
                bd.putString("stepUrl", result.getData().getContent());
                intent.putExtras(bd);
                startActivity(intent);
                break;
        }
    }
}
