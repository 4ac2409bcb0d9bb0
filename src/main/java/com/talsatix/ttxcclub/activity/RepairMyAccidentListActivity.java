/*
 * Shows the coach's accident records in a paged list of 40 per page, using the base class cycle in
 * which loadData leads to initParams, which fills the request, and the response comes back through
 * disposeResult. onRefresh clears takenId to ask for the first page, and each successful list
 * response stores the server's takenId as the cursor for the next page. Tapping a row opens a
 * detail screen chosen by the row's processStatus and sets reFresh. The next onResume then fetches
 * only that accident and swaps it into the same slot in the list.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.RepairAccidentForCoachAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetAccidentListForCoach;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class RepairMyAccidentListActivity extends DataLoadActivity implements View.OnClickListener ,WaterDropListView.IWaterDropListViewListener{

    private WaterDropListView video_list;
    private CircleProgressBar mCircleProgressBar;
    /**
     * Backing list shared with newsListAdapter, which is built with this instance, so it is
     * changed in place and never reassigned.
     */
    private List<ResultGetAccidentListForCoach.Data.Items> videoList;
    private RepairAccidentForCoachAdapter newsListAdapter;

    //用于记录点击的是哪一项数据
    private int clickPosition;

    //记录每一次的当前最后一项用以请求下一页数据
    private String takenId = "";

    //用于记录是否需要刷新列表
    private boolean reFresh = false;

    //记录当前数据ID用以更新列表
    private int accidentId;

    @Override
    protected void init() {
        // initView must run before setListener, which registers a listener on video_list after
        // initView assigns it.
        initView();
        setListener();
        onRefresh();

    }
    private void setListener() {
        int[] ids = {R.id.accident_btn_back};
        for(int id : ids)
            findViewById(id).setOnClickListener(this);
        video_list.setWaterDropListViewListener(this);
    }
    private void initView() {
        videoList = new ArrayList<>();
        newsListAdapter = new RepairAccidentForCoachAdapter(this, videoList);
        video_list = (WaterDropListView) findViewById(R.id.video_list);
        // Both pull gestures stay off until the first list response turns them on in
        // disposeResult.
        video_list.setPullLoadEnable(false);
        video_list.setPullRefreshEnable(false);
        video_list.setAdapter(newsListAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);
        video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one higher than videoList indices, so position 1 reads
                // videoList.get(0).
                int processStatus = videoList.get(position - 1).getProcessStatus();
                Bundle bundle = new Bundle();
                bundle.putInt("accidentId", videoList.get(position - 1).getAccidentId());
                // Only statuses 1 to 5 open a screen; any other value opens nothing but still
                // marks the row for reload below.
                if (processStatus == 1) {
                    switchActivity(RepairAccidentDetailForCoachActivity.class, bundle);
                }
                else if (processStatus == 2) {
                    switchActivity(RepairAccidentDetailForCoachPendingReconsiderationActivity.class, bundle);
                }
                else if (processStatus == 3) {
                    switchActivity(RepairAccidentDetailForSecurityDeptPendingQuotationActivity.class, bundle);
                }
                else if (processStatus == 4){
                    switchActivity(RepairAccidentDetailForCoachPendingFaultActivity.class, bundle);
                }
                else if (processStatus == 5) {
                    switchActivity(RepairAccidentDetailFinishActivity.class , bundle);
                }
                // The index and id are kept so onResume can reload this one record and put it back
                // at the same index.
                clickPosition = position - 1;
                accidentId = videoList.get(clickPosition).getAccidentId();
                reFresh = true;
            }
        });
    }

    @Override
    public void onRefresh() {
        // An empty takenId marks a first-page request; disposeResult reads it to decide whether to
        // clear the list first.
        takenId = "";
        loadData(API.GET_ACCIDENT_LIST_FOR_COACH, false);
    }

    @Override
    public void onLoadMore() {
        loadData(API.GET_ACCIDENT_LIST_FOR_COACH, false);
        // Loading more stays off until the response shows whether another page may exist.
        video_list.setPullLoadEnable(false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_my_accident_list;
    }

    @Override
    protected void initParams(MParam param) {
        // Adds the request fields for the chosen API, then hands the filled param to loadData.
        switch (param.getApi()) {
            case GET_ACCIDENT_LIST_FOR_COACH:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takenId" , takenId);
                // Matches the == 40 checks in disposeResult: a full page of 40 means more may
                // follow.
                param.addParam("takeCount" , 40);
                break;
            case GET_ACCIDENT_LIST_FOR_COACH_FOR_ONE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                // A null cursor, a count of 1 and accidentId ask for the single tapped record.
                param.addParam("takenId", null);
                param.addParam("takeCount", 1);
                param.addParam("accidentId", accidentId);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reFresh is set only by a tap and cleared only by a successful single-record response, so
        // a failed reload is tried again on the next resume.
        if (reFresh){
            loadData(API.GET_ACCIDENT_LIST_FOR_COACH_FOR_ONE , false);
        }
    }
    @Override
    protected void disposeResult(API api, String result) {
        // takenId still holds the cursor sent with this request, so an empty value means a refresh
        // just ended.
        if (takenId.equals("")){
            video_list.stopRefresh();
        }else {
            video_list.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // A null result still stops the indicators and hides the progress bar before returning.
        if (result == null){
            return;
        }
        switch (api) {
            case GET_ACCIDENT_LIST_FOR_COACH:
                ResultGetAccidentListForCoach resultGetAccidentListForCoach = fromJson(result , ResultGetAccidentListForCoach.class);
                if (!resultGetAccidentListForCoach.isSuccess()) return;
                List<ResultGetAccidentListForCoach.Data.Items> newsList;
                newsList = resultGetAccidentListForCoach.getData().getItems();
                // An empty page leaves the current items in place.
                if (newsList.size() > 0) {
                    if (takenId.equals("")){
                        videoList.clear();
                    }
                    videoList.addAll(newsList);
                }
                // For example, a first page of 40 items enables load-more, while a page of 25
                // disables it.
                if (videoList.size() == 0 || takenId == "") {
                    //依然有数据
                    video_list.setPullLoadEnable(newsList.size() == 40);
                } else {
                    //依然有数据
                    video_list.setpullHaveMoreData(newsList.size() == 40);
                }
                video_list.setPullRefreshEnable(true);
                newsListAdapter.notifyDataSetChanged();
                //更新下一页数据需要的 标记（当前最后一项数据的标记）
                takenId = resultGetAccidentListForCoach.getData().getTakenId();
                break;
            case GET_ACCIDENT_LIST_FOR_COACH_FOR_ONE:
                ResultGetAccidentListForCoach resultGetAccidentListForCoachForOne = fromJson(result , ResultGetAccidentListForCoach.class);
                if (!resultGetAccidentListForCoachForOne.isSuccess()) return;
                reFresh = false;
                List<ResultGetAccidentListForCoach.Data.Items> newsListForOne;
                newsListForOne = resultGetAccidentListForCoachForOne.getData().getItems();
                if (newsListForOne.size() > 0) {
                    // Replaces the entry at the stored index, assuming the list has not been
                    // reordered since the tap.
                    videoList.remove(clickPosition);
                    videoList.add(clickPosition, newsListForOne.get(0));
                }
                newsListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
        }
    }
}
