/*
 * Screen with a back button and a button that fetches an article and opens it in
 * NewsWebViewActivity. Tapping that button sets articleType to 67 and requests GET_ARTICLE.
 * initParams adds the school id and that type to the request. disposeResult copies the article and
 * its shared data into an Intent that opens NewsWebViewActivity on a local web page with sharing
 * turned off.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultArticle;

public class SignOnSuccessActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * Set in onClick before the request, then read by initParams and again when the Bundle is
     * built, so the request and the opened page get the same value.
     */
    private int articleType;
    private int articleId;
    private String content;
    private String titleImg;
    private String title;
    private String shareTitle;
    private String coverImg;
    private String link;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {

    }

    private void setListener() {
        int[] btnIds = new int[]{
                R.id.about_btn_back,
                R.id.btn_sign_up_need_know,
        };

        for (int btnId : btnIds) {
            findViewById(btnId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_btn_back:
                onBackPressed();
                break;
            case R.id.btn_sign_up_need_know:
                // The type has to be set before loadData, because initParams reads it while the
                // request is built.
                articleType = 67;
                loadData(API.GET_ARTICLE,false);
                break;

        }
    }


    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType",articleType);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(json, ResultArticle.class);
                // A failed result shows the server's message but does not stop here; processing
                // continues whenever data is still present.
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                }
                // When data is missing, a toast is shown and nothing is opened.
                if (resultArticle.getData()==null){
                    showToast("暂无数据");
                    return;
                }

                titleImg = resultArticle.getData().getTitleImg();
                title = resultArticle.getData().getTitle();
                shareTitle = resultArticle.getData().getSharedData().getTitle();
                content = resultArticle.getData().getSharedData().getContent();
                coverImg = resultArticle.getData().getSharedData().getCoverImg();
                link = resultArticle.getData().getSharedData().getLink();
                articleId = resultArticle.getData().getArticleId();
                // Builds the extras for NewsWebViewActivity from the fields just copied, and
                // passes articleType along with them.
                Intent intent = new Intent();
                intent.setClass(this, NewsWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", articleId);
                bundle.putString("content", content);
                bundle.putString("title", title);
                bundle.putString("shareTitle", shareTitle);
                bundle.putString("linkUrl", link);
                bundle.putString("imgUrl", coverImg);
                bundle.putInt("articleType", articleType);
                bundle.putBoolean("not_show_share", true);       // 添加判断 不显示分享的
                // The part after "#" picks the news-detail route inside the bundled web app.
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");      // 加载本地的页面
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sign_on_success;
    }
}
