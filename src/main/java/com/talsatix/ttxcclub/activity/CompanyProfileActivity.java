/*
 * Shows a menu of company-information entries and, when one is tapped, fetches that category's
 * post and opens its H5 page in TbsActivity. A tap stores a category key in categoryId and asks
 * for GET_POST_BY_CATEGORY. initParams then copies that key into the request. disposeResult reads
 * the returned H5 URL, picks a display title from the same key and starts the web page. categoryId
 * is the only state carried from the tap to the response, so each request uses the key set by the
 * most recent tap.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultPostArticle;

// 公司简介

public class CompanyProfileActivity extends DataLoadActivity implements View.OnClickListener {
    private LinearLayout corporationProfile, corporateCulture, busGuide, electronicJournals,
            celebratedScholars, connectUs,trafficTo,qrCodeSummary;
    private String coverImg, shareTitle, titleImg, content, link,title;
    private String takenId = "";
    private String categoryId = "";
    private int articleType;
    private int articleId;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    public void setListener() {
        // Only the back button and the four entry layouts get this listener.
        int[] clickTabLayout = new int[]{
                R.id.company_profile_back, R.id.layout_1, R.id.layout_2,
                R.id.layout_3, R.id.layout_4
        };
        for (int n : clickTabLayout) {
            findViewById(n).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        // Other APIs are sent without extra parameters; categoryId here is whatever the last tap
        // stored, or empty if nothing has been tapped yet.
        switch (mParam.getApi()) {
            case GET_POST_BY_CATEGORY:
                mParam.addParam("categoryId", categoryId);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String data) {
        if (data == null) {
            return;
        }

        switch (api) {
            case GET_POST_BY_CATEGORY:
                ResultPostArticle resultArticle = fromJson(data, ResultPostArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                // The H5 URL is passed on as link_url, with sharing turned off for the opened
                // page.
                link = resultArticle.getData().getH5Url();
                Intent i1 = new Intent();
                i1.setClass(CompanyProfileActivity.this, TbsActivity.class);
                // The title follows categoryId: for example, a tap on layout_2 stores
                // "mayawenhua", so the page opens titled 玛雅文化.
                if (categoryId == "GongSiJianJie") {
                    title = "公司简介";
                } else if (categoryId == "fazhanlicheng") {
                    title = "发展历程";
                }else if (categoryId == "rongyuzizhi") {
                    title = "荣誉资质";
                }else if (categoryId == "mayawenhua") {
                    title = "玛雅文化";
                }
                Bundle mBundle1 = new Bundle();
                mBundle1.putBoolean("Can_Share", false);
                mBundle1.putString("link_title", title);
                mBundle1.putString("link_url", link);
                i1.putExtras(mBundle1);
                startActivity(i1);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        // Each entry sets categoryId before calling loadData, because initParams reads the field
        // when it builds the request. Layouts 1 and 2 pass true as the second argument, and
        // layouts 3 and 4 pass false.
        switch (v.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.layout_1:
                categoryId = "GongSiJianJie";
                loadData(API.GET_POST_BY_CATEGORY,true);
                break;
            case R.id.layout_2:
                categoryId = "mayawenhua";
                loadData(API.GET_POST_BY_CATEGORY,true);
                break;
            case R.id.layout_3:
                categoryId = "fazhanlicheng";
                loadData(API.GET_POST_BY_CATEGORY,false);
                break;
            case R.id.layout_4:
                categoryId = "rongyuzizhi";
                loadData(API.GET_POST_BY_CATEGORY,false);
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_company_profile;
    }

    public void initView() {

    }
}
