/*
 * Menu of text buttons that each lead to a content page. Four buttons set articleType and request
 * the matching article. When that article arrives, its fields and share data are packed into a
 * Bundle, and NewsWebViewActivity opens with a local asset page. The fifth button opens
 * ServiceMDActivity directly, without a request.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.mayactivity.ServiceMDActivity;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultArticle;

/**
 *
 *    活动介绍
 */
public class CarIntroduceActivity extends DataLoadActivity implements View.OnClickListener{

    private String titleImg;
    private String title;
    private String shareTitle;
    private String content;
    private String coverImg;
    private int articleId;
    private String link;
    private String takenId="";
    /**
     * Set by onClick just before each article request; initParams sends it and disposeResult
     * passes it on. It stays 0 until a button is clicked.
     */
    private int articleType;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_introduce;
    }

    @Override
    protected void init() {
        setListener();
    }

    private void setListener() {
        int ids[] = {
                R.id.setting_btn_back,
                R.id.tv_apply,
                R.id.tv_price,//礼仪
                R.id.tv_big,//机构介绍
                R.id.tv_activity,//活动
                R.id.tv_qw//招教练
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        // Only GET_ARTICLE gets extra parameters; any other API is forwarded unchanged.
        switch (mParam.getApi()) {
            case GET_ARTICLE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("articleType", articleType);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String httpResult) {
        if(httpResult==null){
            return;
        }
        switch (api) {
            case GET_ARTICLE:
                ResultArticle result = fromJson(httpResult,ResultArticle.class);
                if(!result.isSuccess()){
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // Title fields come from the article itself, while the share title, content, cover
                // image and link come from its shared-data part.
                titleImg = result.getData().getTitleImg();
                title = result.getData().getTitle();
                shareTitle = result.getData().getSharedData().getTitle();
                content = result.getData().getSharedData().getContent();
                coverImg = result.getData().getSharedData().getCoverImg();
                link = result.getData().getSharedData().getLink();
                articleId = result.getData().getArticleId();

                Intent intent=new Intent();
                intent.setClass(this,NewsWebViewActivity.class);
                Bundle bundle =new Bundle();
                bundle.putInt("articleId", articleId);
                bundle.putString("content", content);
                bundle.putString("title", title);
                bundle.putString("shareTitle", shareTitle);
                bundle.putString("linkUrl", link);
                bundle.putString("imgUrl", coverImg);
                bundle.putInt("articleType", articleType);
                // The web view starts from this packaged asset page and route rather than from a
                // remote address.
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each article button stores its type before calling loadData, because initParams reads
        // articleType when it builds the request.
        switch (v.getId()){
            case R.id.setting_btn_back:
                onBackPressed();

                break;
            case R.id.tv_activity://活动

                articleType=8;
                loadData(API.GET_ARTICLE,false);
                break;
            case R.id.tv_apply://考驾照

                articleType=16;
                loadData(API.GET_ARTICLE,false);
                break;
            case R.id.tv_big://机构介绍

                articleType=9;
                loadData(API.GET_ARTICLE,false);
                break;
            case R.id.tv_price://礼仪

                articleType=14;
                loadData(API.GET_ARTICLE,false);
                break;
            case R.id.tv_qw://招教练

                switchActivity(ServiceMDActivity.class, null);
                break;
        }
    }
}
