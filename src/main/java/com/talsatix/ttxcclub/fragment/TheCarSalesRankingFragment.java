/*
 * Loads the sales-ranking options from the server once and turns them into swipeable tabs. init
 * sends the GET_OPTION_LIST request, and initParams adds the driving-school id and option type
 * before sending it. disposeResult parses the reply, stores the items in optionList and only then
 * builds the pager and tab strip. If the request fails or the reply is unsuccessful, the tabs are
 * never created.
 */
package com.talsatix.ttxcclub.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MyCarFragmentPagerAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.RepairOptionType;
import com.talsatix.ttxcclub.result.ResultOptionList;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * 销量排名
 */
public class TheCarSalesRankingFragment extends DataLoadFragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private MyCarFragmentPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Options from the last successful GET_OPTION_LIST reply; null until then, so creatTablayout
     * must run only after this is set.
     */
    private List<ResultOptionList.Data.Option> optionList;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_the_car_sales_ranking;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        // Only starts the request; the tabs are built later, when disposeResult receives the
        // reply.
        loadData(API.GET_OPTION_LIST, false);
    }

    private void initView() {

    }

    private void setListener() {

    }

    private void creatTablayout() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter gets the loaded option list, so the number and content of the pages follow
        // the server's options.
        adapter = new MyCarFragmentPagerAdapter(getFragmentManager(), getActivity(), optionList);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Besides setupWithViewPager, this listener moves the tab indicator as pages are swiped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_OPTION_LIST:
                // The option list is scoped by the shared driving-school id and the sales-ranking
                // option type.
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("optionType", RepairOptionType.TheCarSalesRankingQuotationType);
                break;
        }
        // Parameters are added first and the request is sent afterwards; any other API is sent
        // without extra parameters.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String res) {
        // A null reply counts as a failed request: no tabs are built.
        if (res == null) {
            return;
        }
        switch (api) {
            case GET_OPTION_LIST:
                ResultOptionList result = fromJson(res, ResultOptionList.class);
                // An unsuccessful result leaves optionList unchanged and the tab strip empty.
                if (!result.isSuccess()) {
                    return;
                }
                optionList = result.getData().getItems();
                creatTablayout();
                break;
        }
    }
}
