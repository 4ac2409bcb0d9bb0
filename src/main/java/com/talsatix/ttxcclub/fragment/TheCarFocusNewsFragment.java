/*
 * Builds the car-life focus tab. A header shows the city from F.lbsCity, today's date, a 12:5
 * image banner and today's restriction alert. Below it sit a paged news list of the focus-news
 * article type and a set of shortcut tiles that open service screens. init sends three requests: a
 * news page, the banner articles and the restriction alert. initParams adds each API's parameters
 * and passes the MParam to loadData, and disposeResult routes each reply by API. takenId is the
 * news list's paging cursor; the banner request always starts from an empty cursor, so each banner
 * reply replaces the banner items.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CarModelDetailActivity;
import com.talsatix.ttxcclub.activity.LimitedRemindingActivity;
import com.talsatix.ttxcclub.activity.NearbyServiceActivity;
import com.talsatix.ttxcclub.activity.NewsWebViewActivity;
import com.talsatix.ttxcclub.activity.ScoreQueryActivity;
import com.talsatix.ttxcclub.activity.VehicleInspectionAgencyActivity;
import com.talsatix.ttxcclub.activity.ViolationInquiryActivity;
import com.talsatix.ttxcclub.activity.WebViewUploadPdfActivity;
import com.talsatix.ttxcclub.adapter.NewsListForCarAdapter;
import com.talsatix.ttxcclub.banner.TheCarFocusNewsImageBanner;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.News;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetNews;
import com.talsatix.ttxcclub.result.ResultTodayLimit;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TheCarFocusNewsFragment extends DataLoadFragment implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

    private List<News> newsList;
    private List<News> newsBannerList;
    private NewsListForCarAdapter newsListAdapter;
    private WaterDropListView newsListView;
    private CircleProgressBar mCircleProgressBar;
    private String takenId = "";//分页标记，为空时表示刷新
    private int articleId;//点击的资讯ID
    private int articleType;//资讯分类 车生活-焦点资讯

    /**
     * Sized in initHeader, then filled and set scrolling by each successful banner reply.
     */
    private TheCarFocusNewsImageBanner banner;
    private Context context;
    private TextView cityName;
    private TextView createTimer;
    private TextView limitNum;
    /**
     * The inflated header layout; initHeader must create it before initView adds it to the list.
     */
    View view;

    @Override
    protected void init() {
        // initView runs initHeader first so the header exists for addHeaderView, and setListener
        // needs the newsListView that initView looks up.
        initView();
        setListener();
        // The three requests are not chained. Every reply, whichever API it answers, runs the
        // indicator and progress-bar steps at the top of disposeResult.
        loadData(API.GET_NEWS_LIST,false);
        loadData(API.GET_NEWS_LIST_FOR_BANNER,false);
        loadData(API.GET_TODAY_LIMIT_TAIL,false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_the_car_focus_news;
    }

    private void initView(){
        initHeader();
        articleType = ArticleType.CAR_FOCUS_NEWS;
        newsList = new ArrayList<News>();
        // Banner articles are kept apart from newsList, so banner replies never change the paged
        // rows.
        newsBannerList = new ArrayList<News>();
        newsListAdapter = new NewsListForCarAdapter(getActivity(),newsList);
        newsListView = (WaterDropListView) findViewById(R.id.news_list);
        // Added before setAdapter, the header sits at a list position ahead of the news rows,
        // which the item click offset allows for.
        newsListView.addHeaderView(view);
        //是否允许上拉加载
        newsListView.setPullLoadEnable(false);
        //是否允许下拉刷新
        newsListView.setPullRefreshEnable(false);
        //相应的ListView添加适配器
        newsListView.setAdapter(newsListAdapter);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);

    }

    private void initHeader(){
        context = getActivity();
        view = View.inflate(context, R.layout.car_focus_news_head_view, null);
        cityName = (TextView)view.findViewById(R.id.position_city_name);
        createTimer = (TextView)view.findViewById(R.id.create_timer);
        limitNum = (TextView)view.findViewById(R.id.limit_num);
        // The city text is set only here, from F.lbsCity, when the header is built.
        cityName.setText(F.lbsCity);
        // hh is a 12-hour field, but only the first 10 characters, the yyyy-MM-dd part, are shown.
        SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date =   new Date();
        String str =formatter.format(date);
        createTimer.setText(str.substring(0,10));
        //轮播图片的宽高比例为 12：5
        banner = (TheCarFocusNewsImageBanner)view.findViewById(R.id.sib_simple_usage);
        // Height is width × 5 / 12. For example, a 1080 px display width gives a 450 px tall
        // banner, and the int cast drops any fraction.
        int width = F.mDisplayWidth;
        double height =0.0;
        height = width * 5.0/12;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)height);
        banner.setLayoutParams(layoutParams);

    }

    private void setListener(){
        // All seven tiles share onClick, which dispatches on the view id.
        findViewById(R.id.layout_model_introduction).setOnClickListener(this);//车型介绍
        findViewById(R.id.layout_insurance).setOnClickListener(this);//汽车保险
        findViewById(R.id.layout_nearby_service).setOnClickListener(this);//附近服务
        findViewById(R.id.layout_score_query).setOnClickListener(this);//积分查询
        findViewById(R.id.layout_violation_inquiry).setOnClickListener(this);//违章查询
        findViewById(R.id.layout_vehicle_inspection_agency).setOnClickListener(this);//车辆年检
        findViewById(R.id.layout_limited_reminding).setOnClickListener(this);//限行提醒
        newsListView.setWaterDropListViewListener(this);
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two rows come before the first news item, one from the list itself and the added
                // header, so position 2 maps to index 0. Positions 0 and 1 give a negative i and
                // are ignored, as is the trailing row where i equals the size.
                int i = position - 2;
                //防止点击头部或最后一行超出
                if (i >= 0 && i != newsList.size()) {
                    News news = newsList.get(i);
                    // Kept for a GET_ARTICLE_INVEST request; the detail screen gets the id through
                    // the bundle below.
                    articleId = news.getArticleId();

                    Intent intent1 = new Intent();
                    Bundle bundle1 = new Bundle();
                    // The bundle carries the article id and type, the share fields, and a fixed
                    // local asset page as stepUrl.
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

    //下拉刷新上拉加载实现方法
    @Override
    public void onRefresh() {
        // An empty cursor makes the next news reply replace the rows, and makes disposeResult stop
        // the refresh indicator.
        takenId = "";
        loadData(API.GET_NEWS_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // The stored takenId is sent unchanged, so the server continues after the rows already
        // shown.
        loadData(API.GET_NEWS_LIST, false);
    }

    @Override
    protected void initParams(MParam mparam) {
        // APIs not listed here get no extra parameters but still go to loadData.
        switch (mparam.getApi()){
            case GET_NEWS_LIST:
                mparam.addParam("takenId",takenId);
                mparam.addParam("takeCount",TAKE_COUNT);
                mparam.addParam("drivingSchoolId",F.drivingSchoolId);
                mparam.addParam("articleType",articleType);
                break;
            case GET_NEWS_LIST_FOR_BANNER:
                // The banner request always sends an empty cursor and the banner article type, so
                // it never pages and every reply is a fresh set.
                mparam.addParam("takenId","");
                mparam.addParam("takeCount",TAKE_COUNT);
                mparam.addParam("drivingSchoolId",F.drivingSchoolId);
                mparam.addParam("articleType",ArticleType.CAR_BANNER);
                break;
            case GET_ARTICLE_INVEST:
                mparam.addParam("articleId",articleId);
                break;
            case GET_TODAY_LIMIT_TAIL:
                // Province and city are read from F when the request is built.
                mparam.addParam("lbsProvince", F.lbsProvince);
                mparam.addParam("lbsCity", F.lbsCity);
                break;
        }
        loadData(mparam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // This runs for every reply, banner and restriction replies included, and checks only the
        // news cursor. Until a news reply sets a cursor it is empty, so stopRefresh is chosen.
        if (takenId.equals("")) {
            newsListView.stopRefresh();
        } else {
            newsListView.stopLoadMore();
        }
        //隐藏等待效果
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // A null reply returns with the indicators stopped and all data unchanged.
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
                    // On refresh the old rows are dropped before the new page is added.
                    newsList.clear();
                }
                List<News> newsList2 = resultGetNews.getData().getNews();
                // An empty page gives no_more_data while loading more, and 暂无数据 on a refresh.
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
                // A page shorter than TAKE_COUNT counts as the last one, so load-more turns off
                // and no further page is asked for.
                newsListView.setPullLoadEnable(newsList2.size()==TAKE_COUNT);//满10条时开启上拉加载
                newsListAdapter.notifyDataSetChanged();//刷新适配器
                // Sent as the cursor on the next onLoadMore; onRefresh resets it.
                takenId = resultGetNews.getData().getTakenId();//记录下一页的takenId
                break;
            case GET_NEWS_LIST_FOR_BANNER://获取新闻列表轮播图
                ResultGetNews resultGetNewsBaaner = fromJson(result,ResultGetNews.class);
                if(!resultGetNewsBaaner.isSuccess()){
                    return;
                }
                newsListAdapter.notifyDataSetChanged();
                // Uses the banner's own cursor, which the request always sends empty, to decide
                // whether to clear the banner items.
                String bannerTakenId = "";
                if(bannerTakenId.equals("")){
                    newsBannerList.clear();
                }
                // setSource and startScroll below run after every successful banner reply, even
                // one with no items.
                List<News> newsBannerList2 = resultGetNewsBaaner.getData().getNews();
                if (newsBannerList2.size() > 0) {
                    //把从服务器请求的新闻列表添加到当前页面的newsBannerList中
                    newsBannerList.addAll(newsBannerList2);

                } else {
                    if(!bannerTakenId.equals("")){
                        showToast(R.string.no_more_data);
                    }else if(newsBannerList2.size() == 0){
                        showToast("暂无数据");
                    }
                }
                //绑定数据源并开始轮播
                banner.setSource(newsBannerList).startScroll();
                break;
            case GET_ARTICLE_INVEST:
                ResultArticle resultArticle = fromJson(result,ResultArticle.class);
                // On failure the server's message is shown and no screen opens.
                if(!resultArticle.isSuccess()){
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                Intent intent = new Intent();
                final Bundle bundle = new Bundle();
                intent.setClass(getActivity(), WebViewUploadPdfActivity.class);
                // The article's content string is handed over as the page to load under stepUrl.
                bundle.putString("title",resultArticle.getData().getTitle());
                bundle.putString("stepUrl",resultArticle.getData().getContent());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case GET_TODAY_LIMIT_TAIL://限行号码
                ResultTodayLimit resultTodayLimit = fromJson(result,ResultTodayLimit.class);
                if(!resultTodayLimit.isSuccess()){
                    showToast(resultTodayLimit.getFriendlyMessage());
                    return;
                }
                // An empty alert shows a placeholder; with the literal as receiver, a null alert
                // does not throw at this check.
                if("".equals(resultTodayLimit.getData().getAlert())){
                    limitNum.setText("暂无限行号");
                }else{
                    limitNum.setText(resultTodayLimit.getData().getAlert());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every tile except insurance opens its screen with no extras; the insurance tile only
        // shows a toast.
        switch (v.getId()){
            case R.id.layout_model_introduction://车型介绍
                switchActivity(CarModelDetailActivity.class,null);
                break;
            case R.id.layout_insurance://车险
                showToast("汽车保险");
                break;
            case R.id.layout_nearby_service://附近服务
                switchActivity(NearbyServiceActivity.class, null);
                break;
            case R.id.layout_score_query://积分查询
                switchActivity(ScoreQueryActivity.class,null);
                break;
            case R.id.layout_violation_inquiry://违章查询
                switchActivity(ViolationInquiryActivity.class,null);
                break;
            case R.id.layout_vehicle_inspection_agency://车辆年检
                switchActivity(VehicleInspectionAgencyActivity.class,null);
                break;
            case R.id.layout_limited_reminding://限行提醒
                switchActivity(LimitedRemindingActivity.class,null);
                break;
        }
    }

}
