/*
 * Shows the news articles of one article type in a grid; the type arrives from the caller as
 * article_type. init reads the type, builds the grid around an empty list, then requests
 * GET_NEWS_LIST. initParams puts the type into the request, and disposeResult appends the returned
 * news to that list and refreshes the adapter. Tapping a row only shows an under-construction
 * toast.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MyExaminationAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.News;
import com.talsatix.ttxcclub.result.ResultGetArticleList;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class PrepareProcedureActivity extends DataLoadActivity implements
        View.OnClickListener, MyExaminationAdapter.LineOnClickListener {

    /**
     * Keeps 60 when no extras arrive. When extras exist without an article_type key, Bundle.getInt
     * returns 0 instead.
     */
    private int articleType = 60;

    private CustomShapeImageView imgAvatar;

    private DisplayImageOptions options;

    private NoScrollGridView my_video_gridview;

    private MyExaminationAdapter myVideoAdapter;

    private List<News> mlist;

    private List<News> newList;

    private TextView mTvTitle;


    /**
     * 初始化
     *
     * @return void
     */
    @Override
    protected void init() {
        // loadExtraData must run first, because initView picks the title from articleType and
        // initParams sends it with the request.
        loadExtraData();
        initView();
        setListener();

        loadData(API.GET_NEWS_LIST,true);

    }


    /**
     * 讀取前一个页面传递过来的资料。
     *
     * @return void
     */
    private void loadExtraData() {

        Bundle params = getIntent().getExtras();
        if (params == null) {
            return;
        }

        articleType = params.getInt("article_type");
    }


    /**
     * 初始化视图组件
     *
     * @return void
     */
    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                        // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_avatar_default)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                        // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mTvTitle = (TextView) findViewById(R.id.prepare_procedure_tv_title);
        // Only ARRANGE_EXAM changes the title; every other type keeps the layout's own text.
        if(articleType==ArticleType.ARRANGE_EXAM)
            mTvTitle.setText("约考入口");

        mlist = new ArrayList<>();
        imgAvatar = (CustomShapeImageView) findViewById(R.id.prepare_exam_img_avatar);
        my_video_gridview = (NoScrollGridView) findViewById(R.id.my_video_gridview);
        // mlist is the list given to the adapter; disposeResult adds to it and then calls
        // notifyDataSetChanged.
        myVideoAdapter = new MyExaminationAdapter(this, mlist);
        my_video_gridview.setAdapter(myVideoAdapter);
    }

    /**
     * 设置监听器
     *
     * @return void
     */
    private void setListener() {
        int[] idArray = new int[] {
                R.id.practice_btn_back
        };

        for (int viewId : idArray) {
            View v = findViewById(viewId);
            v.setOnClickListener(this);
        }
        // Row taps come back through lineOnListener.
        myVideoAdapter.setLineOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_btn_back:
                onBackPressed();
                break;
        }
    }


    /**
     * 额外添加参数
     *
     * @param param
     * @return void
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ARTICLE:
                //参数一，驾校id
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                //参数二显示几条信息
                param.addParam("takeCount", TAKE_COUNT);
                //参数三，文章类型
                param.addParam("articleType", articleType);
                break;
            case GET_NEWS_LIST:
                //参数一，驾校id
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                //参数二显示几条信息
                param.addParam("takeCount", TAKE_COUNT);
                //参数三，id值；
                param.addParam("takenId", "");
                //参数四，文章类型
                param.addParam("articleType", articleType);
                break;
        }

        loadData(param);
    }

    /**
     * 网络请求回传的结果
     *
     * @param api
     * @param result
     */
    @Override
    protected void disposeResult(API api, String result) {
        // A null body is dropped silently.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_NEWS_LIST:
                //获取新闻列表请求接口
                final ResultGetArticleList result2 = fromJson(result, ResultGetArticleList.class);

                if (!result2.isSuccess()) {
                    showToast(result2.getFriendlyMessage());
                } else {
                    if (result2.getData() != null && !result2.getData().equals("")) {
                        newList = result2.getData().getNews();

                        // New items are appended to the existing ones rather than replacing them,
                        // and an empty news list leaves the grid unchanged.
                        if (newList.size() > 0) {
                            mlist.addAll(newList);
                            myVideoAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_prepare_procedure;
    }

    @Override
    public void lineOnListener() {
        // Every row tap shows the same toast, whichever row was tapped.
        showToast("正在建设中");
    }
}
