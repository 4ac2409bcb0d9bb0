/*
 * Pages a list of PersonAss entries from the GET_NEWS_LIST API into a pull-to-refresh list.
 * takenId is the paging cursor. An empty value means the next response replaces the list, and
 * otherwise the response is appended. Each response stores the server's returned cursor for the
 * next page. Load-more is enabled only while pages come back full.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.PersonnelAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.PersonAss;
import com.talsatix.ttxcclub.result.ResultGetPersonAss;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class PersonnelAssessmentActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

    private List<PersonAss> personAssList;
    private PersonnelAdapter newsListAdapter;
    private WaterDropListView newsListView;
    private CircleProgressBar mCircleProgressBar;
    /**
     * An empty string marks a first load or refresh. disposeResult reads it, before updating it,
     * to decide whether to clear the list and which animation to stop.
     */
    private String takenId = "";

    private int articleType;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_personnel_assessment;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        // The first load sends an empty cursor, so it behaves like a refresh.
        loadData(API.GET_NEWS_LIST, false);
    }
    private void setListener() {
        int[] btnIDs = new int[]{R.id.person_back};
        for (int btnID : btnIDs) {
            findViewById(btnID).setOnClickListener(this);
        }
        newsListView.setWaterDropListViewListener(this);
    }

    private void initView() {
        // Requires extras with articleType. Without extras, getExtras() returns null and this line
        // throws.
        articleType = getIntent().getExtras().getInt("articleType");
        personAssList = new ArrayList<>();
        newsListAdapter = new PersonnelAdapter(this, personAssList);
        newsListView = (WaterDropListView) findViewById(R.id.person_list);
        // Load-more stays off until a first page shows whether more data exists.
        newsListView.setPullLoadEnable(false);
        newsListView.setAdapter(newsListAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.person_progressbar);
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
    @Override
    public void onRefresh() {
        // Resetting the cursor makes the response replace the list rather than append to it.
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
                // TAKE_COUNT sets the page size and is checked again when deciding whether to
                // allow load-more.
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", articleType);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Stops the refresh animation for a first-page request and the load-more animation
        // otherwise. This also runs when the result is null.
        if (takenId.equals("")) {
            newsListView.stopRefresh();
        } else {
            newsListView.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_NEWS_LIST:
                ResultGetPersonAss getPersonAss = fromJson(result, ResultGetPersonAss.class);
                // The server's message is shown as a toast on success as well as on failure.
                showToast(getPersonAss.getFriendlyMessage());
                if (!getPersonAss.isSuccess()) {
                    return;
                }
                newsListAdapter.notifyDataSetChanged();
                if (takenId.equals("")) {
                    personAssList.clear();
                }
                List<PersonAss> newPersonAss = getPersonAss.getData().getPersonAss();
                // An empty page while loading more shows no_more_data. An empty first page just
                // leaves the list empty.
                if (newPersonAss.size() > 0) {
                    personAssList.addAll(newPersonAss);
                } else {//没有更多的数据了
                    if (!takenId.equals("")) {
                        showToast(R.string.no_more_data);
                    }
                }
                // For example, with a TAKE_COUNT of 10, a page of 10 keeps load-more on, and a
                // page of 7 turns it off.
                newsListView.setPullLoadEnable(newPersonAss.size() == TAKE_COUNT);
                newsListAdapter.notifyDataSetChanged();
                // Stores the server's cursor for the next onLoadMore. If the server sends back an
                // empty value, the next load replaces the list.
                takenId = getPersonAss.getData().getTakenId();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_back:
                onBackPressed();
                break;
        }
    }
}
