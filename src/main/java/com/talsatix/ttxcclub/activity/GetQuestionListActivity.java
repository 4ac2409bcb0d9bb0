/*
 * Shows a paged, searchable list of articles whose type comes from the launching intent, loaded
 * through GET_NEWS_LIST. initParams turns the shared fields takenId, titleLike and articleType
 * into request parameters. disposeResult either replaces or appends the returned page, then stores
 * the server's takenId as the cursor for the next page. Typing in the search box resets the cursor
 * and reloads with the text as titleLike, and cancel clears the filter. Tapping a row opens a
 * detail web page, except for articleType 23, where the article is first fetched with
 * GET_ARTICLE_INVEST and its content is then opened in WebViewUploadPdfActivity.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ConsumptionSearchAdapter;
import com.talsatix.ttxcclub.adapter.QuestionListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Items;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.News;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetNews;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class GetQuestionListActivity extends DataLoadActivity
        implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener,TextWatcher {
    private QuestionListAdapter newsListAdapter;
    private List<News> newsList;
    private WaterDropListView newsListView;
    /**
     * Paging cursor taken from each response. While it is empty the next result counts as a first
     * page: it stops the refresh indicator rather than load-more, and it clears the list before
     * adding rows.
     */
    private String takenId = "";
    private WaterDropListView mGoodsListView;
    private CircleProgressBar mCircleProgressBar;
    private List<Items> mGoodsList;
    private boolean isfinish=true;
    private RelativeLayout searchBtn;
    private RelativeLayout searchEdit;
    private EditText etInput;
    /**
     * Set by each search edit so the next result replaces the list. It stays true until onLoadMore
     * resets it, so later pages append again.
     */
    private boolean txtChanged=false;
    private ConsumptionSearchAdapter adapter;
    private String keywords = "";
    /**
     * Search text sent as titleLike; it is empty when no search is active and is cleared by
     * cancel.
     */
    private String titleLike="";
    private int articleType;
    private String title;
    /**
     * Holds the tapped article's id until initParams sends it, because loadData takes only the
     * API.
     */
    private int articleId;

    @Override
    protected void init() {
        initView();
        setListener();
        // takenId is still empty here, so this first response fills the list from scratch.
        loadData(API.GET_NEWS_LIST, false);
    }

    private void setListener() {
        //点击返回
        findViewById(R.id.news_back).setOnClickListener(this);
        //点击搜索
        findViewById(R.id.clubs_btn_search).setOnClickListener(this);
        //点击取消
        findViewById(R.id.club_search_btn_cancel).setOnClickListener(this);

        newsListView.setWaterDropListViewListener(this);
        etInput.addTextChangedListener(this);
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // articleType picks the article category requested and decides how a tapped row is opened
        // (type 23 goes through GET_ARTICLE_INVEST).
        articleType=bundle.getInt("articleType");
        title=bundle.getString("title");

        newsList = new ArrayList<News>();
        //标题
        final TextView tvTitle = findViewById(R.id.webView_title);
        newsListAdapter = new QuestionListAdapter(GetQuestionListActivity.this, newsList);
        newsListView = (WaterDropListView) findViewById(R.id.news_list);
        searchBtn=findViewById(R.id.layout_search_btn);
        searchEdit=findViewById(R.id.layout_search_edit);
        etInput = findViewById(R.id.club_search_et_input);

        // 上拉下载、刷新是否开启
        newsListView.setPullLoadEnable(false);//初始不可上拉加载
        // Both gestures stay off until the first successful list response turns refresh on, and
        // turns load-more on if that page was full.
        newsListView.setPullRefreshEnable(false);//初始不可下拉刷新
        // 设置适配器
        newsListView.setAdapter(newsListAdapter);
        // 加载动画
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);

        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are shifted by one for the list's header, so row i is at position
                // i+1. With 10 articles, positions 1 to 10 map to indexes 0 to 9, and position 11
                // (the footer) is ignored.
                if (position - 1 != newsList.size()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    News news = newsList.get(position - 1);

                    // Type 23 rows need the article fetched first; disposeResult opens it once
                    // GET_ARTICLE_INVEST answers.
                    if (articleType == 23) {
                        articleId=news.getArticleId();
                        loadData(API.GET_ARTICLE_INVEST,false);

                    } else {
                        intent.setClass(GetQuestionListActivity.this, NewsWebViewActivity.class);
                        bundle.putInt("articleId", news.getArticleId());
                        bundle.putInt("articleType", articleType);
                        bundle.putString("content", news.getShareData().getContent());
                        bundle.putString("shareTitle", news.getShareData().getTitle());
                        bundle.putString("title", "详情");
                        bundle.putString("linkUrl", news.getShareData().getLink());
                        bundle.putString("imgUrl", news.getShareData().getCoverImg());
                        // The detail screen loads this local asset route and receives the share
                        // data above as extras.
                        bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // An empty cursor makes the next result a first page, which replaces the list; titleLike
        // is kept, so any active search stays applied.
        takenId = "";
        loadData(API.GET_NEWS_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // Keeps the current takenId, so the server returns the page after the last one received.
        // Resetting txtChanged lets that page append instead of replace.
        txtChanged=false;
        loadData(API.GET_NEWS_LIST, false);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_NEWS_LIST:
                // An empty takenId asks for the first page. TAKE_COUNT is the page size, which
                // disposeResult later compares with the reply length.
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType",articleType);
                param.addParam("titleLike",titleLike);
                break;
            case GET_ARTICLE_INVEST:
                // articleId was set by the row click just before this request was started.
                param.addParam("articleId",articleId);
            default:
                break;
        }
        loadData(param);
    }
    @Override
    protected void disposeResult(API api, String response) {
        // The indicators are stopped before the null and success checks, so a failed or empty
        // reply still ends the pull animation.
        if (takenId.equals("")) {
            newsListView.stopRefresh();
        } else {
            newsListView.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);

        if (response == null) {
            return;
        }
        switch (api) {
            case GET_NEWS_LIST:
                ResultGetNews resultGetNews = fromJson(response, ResultGetNews.class);

                if (!resultGetNews.isSuccess())
                    return;
                newsListAdapter.notifyDataSetChanged();
                // A first page or a search result replaces the rows; any other page is appended
                // after them.
                if (takenId.equals("") || txtChanged==true) {
                    newsList.clear();
                }

                List<News> list = resultGetNews.getData().getNews();
                // An empty later page shows "no more data". An empty first page reaches the last
                // branch, which shows the no-data message.
                if (list.size() > 0) {
                    newsList.addAll(list);
                } else if (!takenId.equals("")) {
                    showToast(R.string.no_more_data);
                } else if (list.size() == 0) {
                    showToast("暂无数据");
                }
                newsListView.setPullRefreshEnable(true);
                // Load-more stays on only after a full page. With a page size of 10, a reply of 10
                // rows allows another pull, while 7 rows marks the last page.
                newsListView.setPullLoadEnable(list.size() == TAKE_COUNT);
                newsListAdapter.notifyDataSetChanged();
                // The new cursor is stored only after the rows are merged, and the next onLoadMore
                // sends it.
                takenId = resultGetNews.getData().getTakenId();

                break;

            case GET_ARTICLE_INVEST:
                ResultArticle resultArticle = fromJson(response, ResultArticle.class);

                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The fetched article's title becomes the screen title and its content is passed
                // as stepUrl.
                intent.setClass(GetQuestionListActivity.this,WebViewUploadPdfActivity.class);
                bundle.putString("title",resultArticle.getData().getTitle());
                bundle.putString("stepUrl",resultArticle.getData().getContent());
                intent.putExtras(bundle);
                startActivity(intent);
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
            case R.id.clubs_btn_search:
                //点击搜索后，隐藏搜索按钮，显示搜索编辑框
                searchBtn.setVisibility(View.GONE);

                searchEdit.setVisibility(View.VISIBLE);
                break;
            //点击取消后，隐藏搜索编辑框，显示搜索按钮
            case R.id.club_search_btn_cancel:
                searchEdit.setVisibility(View.GONE);
                searchBtn.setVisibility(View.VISIBLE);
                // The filter is cleared before onRefresh, so the reload fetches the unfiltered
                // first page.
                titleLike="";
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_question_list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including deleting all text, resets the cursor and reloads the first page
        // filtered by the whole current text.
        txtChanged = true;
        takenId = "";//重置列表头部id
        titleLike = s.toString();
        loadData(API.GET_NEWS_LIST, false);
    }
}
