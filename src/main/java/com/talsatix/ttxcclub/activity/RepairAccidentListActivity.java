/*
 * Shows a security-department accident list that loads 40 rows at a time, opens a status-specific
 * detail screen for a tapped row, and lets the user delete an accident after confirming. Each
 * request goes out through loadData with an API constant. initParams fills that request's
 * parameters, and disposeResult applies its response to videoList, which the adapter renders. The
 * fields accidentId and clickPosition carry the chosen row from a click or delete callback to the
 * later request and its response, so they must be set before that request is sent. After a row is
 * opened, reFresh makes the next resume re-fetch just that row and swap it in place.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.RepairAccidentAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetAccidentListForSecurityDept;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class RepairAccidentListActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener{
    /**
     * Built over videoList in initView; each change to videoList below is followed by
     * notifyDataSetChanged so the rows redraw.
     */
    private RepairAccidentAdapter newsListAdapter;
    private WaterDropListView video_list;
    private CircleProgressBar mCircleProgressBar;
    private int accidentId;                     // 事故Id
    private int clickPosition;                  // 点击的列表位置
    private List<ResultGetAccidentListForSecurityDept.Data.Items> videoList;
    /**
     * Paging cursor. Empty means the next list request is a fresh first page; after each
     * successful page it holds the value the server returned for fetching the following page.
     */
    private String takenId = "";               // 上次取最后一条Id
    /**
     * Set when a row is opened and cleared only after a successful single-row fetch.
     */
    private boolean reFresh = false;           // 是否刷新

    @Override
    protected void init() {
        // initView must run first because setListener dereferences video_list and newsListAdapter,
        // and the response to onRefresh updates them.
        initView();
        setListener();
        onRefresh();
    }
    private void setListener(){
        int[] widSets = {
                R.id.accident_btn_back,
                R.id.accident_add,
        };

        for (int id : widSets) {
            findViewById(id).setOnClickListener(this);
        }
        // The pull-to-refresh and load-more gestures call onRefresh and onLoadMore below.
        video_list.setWaterDropListViewListener(this);
        //调度
        newsListAdapter.setOnChangeListener(new RepairAccidentAdapter.onChangeListener() {
            @Override
            public void changePosition(ResultGetAccidentListForSecurityDept.Data.Items item, int position) {
                // 跳转至事故详情
                Bundle bundle = new Bundle();
                // Indexes videoList directly with the adapter's position, with no header offset as
                // in the item click handler.
                bundle.putInt("accidentId", videoList.get(position).getAccidentId());
                switchActivity(RepairAccidentDetailSuperActivity.class, bundle);
            }

            @Override
            public void delPosition(ResultGetAccidentListForSecurityDept.Data.Items item, int position) {
                // Stores the row for the delete flow: confirming in showDelDialog sends
                // POST_ACCIDENT_REMOVE with accidentId, and a successful response removes the row
                // at clickPosition.
                accidentId = item.getAccidentId();
                clickPosition = position;
                showDelDialog();

            }
        });
    }

    private void initView() {
        videoList = new ArrayList<>();
        newsListAdapter = new RepairAccidentAdapter(this, videoList);
        video_list = (WaterDropListView) findViewById(R.id.video_list);
        // Both pull gestures stay off until the first page response turns them on in
        // disposeResult.
        video_list.setPullLoadEnable(false);
        video_list.setPullRefreshEnable(false);
        video_list.setAdapter(newsListAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);

        video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the third list position gives position 3, which maps to
                // videoList index 2.
                int processStatus = videoList.get(position - 1).getProcessStatus();
                // 传回来的第一个position是名字标题的string，数组是从position1开始的
                // 按照processStatus字段，跳转详情页面
                Bundle bundle = new Bundle();
                bundle.putInt("accidentId", videoList.get(position - 1).getAccidentId());
                // Statuses 1 to 5 each open a different detail screen. Any other value opens
                // nothing but still marks the row for re-fetch below.
                if (processStatus == 1){
                    switchActivity(RepairAccidentDetailForDeptActivity.class, bundle);
                }else if (processStatus == 2){
                    switchActivity(RepairAccidentDetailForDeptPendingReconsiderationActivity.class, bundle);
                }else if (processStatus == 3){
                    switchActivity(RepairAccidentDetailForSecurityDeptPendingQuotationActivity.class, bundle);
                }else if (processStatus == 4){
                    switchActivity(RepairAccidentDetailForSecurityDeptPendingFaultActivity.class, bundle);
                }else if (processStatus == 5){
                    switchActivity(RepairAccidentDetailFinishActivity.class, bundle);
                }

                // Remembers the row so that onResume can re-fetch this one accident and replace it
                // at the same index.
                clickPosition = position - 1;
                accidentId = videoList.get(position - 1).getAccidentId();
                reFresh = true;

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a row was opened. The first resume after init does nothing extra because
        // reFresh starts false.
        if (reFresh){
            loadData(API.GET_ACCIDENT_LIST_FOR_SECURITYDEPT_FOR_ONE,false);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes this a first-page request, so disposeResult clears the old
        // rows before adding the new ones.
        takenId = "";
        loadData(API.GET_ACCIDENT_LIST_FOR_SECURITYDEPT,false);
    }

    @Override
    public void onLoadMore() {
        // Keeps the current takenId so the server continues after the last page. Load-more stays
        // off until the response decides whether more rows remain.
        loadData(API.GET_ACCIDENT_LIST_FOR_SECURITYDEPT,false);
        video_list.setPullLoadEnable(false);
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()){
            case GET_ACCIDENT_LIST_FOR_SECURITYDEPT:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("takenId",takenId);
                // Page size. disposeResult compares the returned count with this same 40 to decide
                // whether more rows may exist.
                mParam.addParam("takeCount",40);
                break;
            case GET_ACCIDENT_LIST_FOR_SECURITYDEPT_FOR_ONE:
                mParam.addParam("drivingSchoolId",F.drivingSchoolId);
                // Single-row lookup: no cursor, one item, selected by the stored accidentId.
                mParam.addParam("takenId",null);
                mParam.addParam("takeCount",1);
                mParam.addParam("accidentId",accidentId);
                break;
            case POST_ACCIDENT_REMOVE:
                mParam.addParam("accidentId", accidentId);
                break;
        }
        // Hands the filled parameters on to be sent. The response comes back through disposeResult
        // with the same API value.
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // takenId is read before it is overwritten below, so an empty value means the finished
        // request was a refresh rather than a load-more.
        if (takenId.equals("")) {
            video_list.stopRefresh();
        } else {
            video_list.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // Both indicators are stopped before this check, so they end even when there is no result
        // body to parse.
        if (result == null) {
            return;
        }

        switch (api){
            case GET_ACCIDENT_LIST_FOR_SECURITYDEPT:
                ResultGetAccidentListForSecurityDept getAccidentListForTrafficDept = fromJson(result,ResultGetAccidentListForSecurityDept.class);
                if (!getAccidentListForTrafficDept.isSuccess()){
                    return;
                }
                List<ResultGetAccidentListForSecurityDept.Data.Items> newList = getAccidentListForTrafficDept.getData().getItems();
                // An empty page leaves the current rows untouched, even on a refresh.
                if(newList.size() > 0){
                    if (takenId.equals("")){
                        videoList.clear();
                    }
                    videoList.addAll(newList);
                }
                // Example: a first page of 40 enables load-more, and a first page of 25 leaves it
                // off. A later page of 25 marks that no more data remain.
                if (videoList.size() == 0 || takenId == ""){
                    video_list.setPullLoadEnable(newList.size()==40?true:false);
                }else {
                    video_list.setpullHaveMoreData(newList.size()==40?true:false);
                }
                video_list.setPullRefreshEnable(true);
                newsListAdapter.notifyDataSetChanged();
                // Stores the server's cursor for the next onLoadMore.
                takenId = getAccidentListForTrafficDept.getData().getTakenId();
                break;
            case GET_ACCIDENT_LIST_FOR_SECURITYDEPT_FOR_ONE:
                ResultGetAccidentListForSecurityDept getAccidentListForSecurityDeptForOne = fromJson(result,ResultGetAccidentListForSecurityDept.class);
                if (!getAccidentListForSecurityDeptForOne.isSuccess()){
                    return;
                }
                // Cleared only on success, so a failed single-row fetch is tried again on the next
                // resume.
                reFresh = false;
                List<ResultGetAccidentListForSecurityDept.Data.Items> newListone = getAccidentListForSecurityDeptForOne.getData().getItems();
                if(newListone.size() > 0){
                    // Replaces the row in place instead of reloading, so the other rows keep their
                    // order and the list size stays the same.
                    videoList.remove(clickPosition);
                    videoList.add(clickPosition,newListone.get(0));
                }
                newsListAdapter.notifyDataSetChanged();
                break;
            case POST_ACCIDENT_REMOVE:
                Result result1 = fromJson(result, Result.class);
                if(!result1.isSuccess()){
                    return;
                }
                // Removes by the stored index, so clickPosition must still point at the row the
                // dialog was opened for.
                videoList.remove(clickPosition);
                newsListAdapter.notifyDataSetChanged();
                break;
        }
    }
    private void showDelDialog(){
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确认");
        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setTextSize(16);
        content.setText("是否确定删除该事故？");
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(content);
        // Cancel only hides the dialog. Confirm sends the delete request using the accidentId
        // stored by delPosition.
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {

                loadData(API.POST_ACCIDENT_REMOVE,true);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.accident_add:
                // Opens the add screen with no extras.
                switchActivity(RepairAccidentAddActivity.class, null);
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_accident_list;
    }
}
