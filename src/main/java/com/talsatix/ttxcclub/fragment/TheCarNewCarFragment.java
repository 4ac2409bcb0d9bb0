/*
 * Lists news articles of the new-car article type page by page and opens a tapped one in a web
 * view screen. init sets up the list, adapter and listeners, then requests the first page.
 * initParams fills the request for each API and hands the MParam to loadData, and disposeResult
 * takes the reply text. The takenId cursor links these steps: onRefresh empties it so the next
 * reply replaces the rows. Each successful reply stores the server's next cursor for onLoadMore.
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

public class TheCarNewCarFragment extends DataLoadFragment implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

    private List<News> newsList;
    private NewsListForCarAdapter newsListAdapter;
    private WaterDropListView newsListView;
    private CircleProgressBar mCircleProgressBar;
    private String takenId = "";//分页标记，为空时表示刷新
    /**
     * Updated on every item tap; initParams sends it for GET_ARTICLE_INVEST.
     */
    private int articleId;//点击的资讯ID
    private int articleType;//资讯分类 汽车新车速递

    @Override
    protected void init() {
        // setListener registers on the newsListView that initView looks up, so initView has to run
        // first.
        initView();
        setListener();
        // With takenId still empty, this first reply builds the rows from nothing and stops the
        // refresh indicator.
        loadData(API.GET_NEWS_LIST,false);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_the_car_new_car;
    }

    private void initView(){
        articleType = ArticleType.CAR_NEW_CAR;
        newsList = new ArrayList<News>();
        // The adapter works over newsList, which disposeResult clears or extends before notifying
        // it.
        newsListAdapter = new NewsListForCarAdapter(getActivity(),newsList);
        // Pull gestures stay off until a news reply succeeds; refresh is then enabled, and
        // load-more only when a full page came back.
        newsListView = (WaterDropListView) findViewById(R.id.news_list);
        //是否允许上拉加载
        newsListView.setPullLoadEnable(false);
        //是否允许下拉刷新
        newsListView.setPullRefreshEnable(false);
        //相应的ListView添加适配器
        newsListView.setAdapter(newsListAdapter);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first news row sits one position down, so position 1 is index 0. With 10
                // items, the trailing row at position 11 gives i = 10, equal to the size, and is
                // skipped.
                int i = position - 1;
                //防止最后一行超出
                if (i != newsList.size()) {
                    News news = newsList.get(i);
                    articleId = news.getArticleId();

                    Intent intent1 = new Intent();
                    Bundle bundle1 = new Bundle();
                    // The detail screen receives the id, the type, the share title, text, link and
                    // cover image, and a fixed local asset page under stepUrl.
                    intent1.setClass(getActivity(), NewsWebViewActivity.class);
                    bundle1.putInt("articleId", news.getArticleId());
                    bundle1.putInt("articleType", news.getArticleType());
                    bundle1.putString("content",news.getShareData().getContent());
                    bundle1.putString("shareTitle",news.getShareData().getTitle());
                    bundle1.putString("title", "详情");
                    bundle1.putString("linkUrl", news.getShareData().getLink());
                    bundle1.putString("imgUrl", news.getShareData().getCoverImg());
                    bundle1.putString("stepUrl",  "file:///android_asset/webApp/index.html#/newsDetailPage");
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
            }
        });
    }

    private void setListener(){
        newsListView.setWaterDropListViewListener(this);
    }

    //下拉刷新上拉加载实现方法
    @Override
    public void onRefresh() {
        // Emptying the cursor turns the next reply into a replacement of the rows and routes it to
        // stopRefresh.
        takenId = "";
        loadData(API.GET_NEWS_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // The cursor from the last reply is kept, so the next page follows the rows on screen.
        loadData(API.GET_NEWS_LIST, false);
    }

    @Override
    protected void initParams(MParam mparam) {
        // Other APIs pass through with no added parameters.
        switch (mparam.getApi()){
            case GET_NEWS_LIST:
                mparam.addParam("takenId",takenId);
                mparam.addParam("takeCount",TAKE_COUNT);
                mparam.addParam("drivingSchoolId",F.drivingSchoolId);
                mparam.addParam("articleType",articleType);
                break;
            case GET_ARTICLE_INVEST:
                mparam.addParam("articleId",articleId);
                break;
        }
        loadData(mparam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Checked before the cursor is replaced below, and ahead of the null check, so the
        // indicator stops even when the call failed.
        if (takenId.equals("")) {
            newsListView.stopRefresh();
        } else {
            newsListView.stopLoadMore();
        }
        //隐藏等待效果
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // Nothing changes on a null reply beyond the stopped indicators.
        if(result==null){
            return;
        }
        switch (api){
            case GET_NEWS_LIST://获取新闻列表
                ResultGetNews resultGetNews = fromJson(result,ResultGetNews.class);
                if(!resultGetNews.isSuccess()){
                    return;
                }
                newsListAdapter.notifyDataSetChanged();
                //判断是刷新还是加载更多
                if(takenId.equals("")){
                    // A refresh drops the old rows first.
                    newsList.clear();
                }
                List<News> newsList2 = resultGetNews.getData().getNews();
                // An empty page toasts no_more_data when paging, or 暂无数据 on a refresh.
                if (newsList2.size() > 0) {
                    //把从服务器请求的新闻列表添加到当前页面的newsList中
                    newsList.addAll(newsList2);

                } else {
                    if(!takenId.equals("")){
                        showToast(R.string.no_more_data);
                    }else if(newsList2.size() == 0){
                        showToast("暂无数据");
                    }
                }
                newsListView.setPullRefreshEnable(true);//开启下拉刷新
                // Fewer items than TAKE_COUNT means the last page, which disables load-more.
                newsListView.setPullLoadEnable(newsList2.size()==TAKE_COUNT);//满10条时开启上拉加载
                newsListAdapter.notifyDataSetChanged();//刷新适配器
                // onLoadMore sends this value next; onRefresh clears it.
                takenId = resultGetNews.getData().getTakenId();//记录下一页的takenId
                break;
            case GET_ARTICLE_INVEST:
                ResultArticle resultArticle = fromJson(result,ResultArticle.class);
                if(!resultArticle.isSuccess()){
                    showToast(resultArticle.getFriendlyMessage());
                }
                Intent intent = new Intent();
                final Bundle bundle = new Bundle();
                // The article's title names the screen, and its content string is the page loaded
                // as stepUrl.
                intent.setClass(getActivity(), WebViewUploadPdfActivity.class);
                bundle.putString("title",resultArticle.getData().getTitle());
                bundle.putString("stepUrl",resultArticle.getData().getContent());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
