/*
 * Shows the repair department's accident list with the same 40-row paging, single-row re-fetch on
 * return and status-based detail routing, and adds a flow for assigning a quotation to an
 * employee. Requests go through loadData by API constant. initParams fills their parameters, and
 * disposeResult applies each response to videoList or to the employee picker. The fields
 * accidentId, clickPosition and userId carry the chosen row and employee from UI callbacks to the
 * request that needs them. A successful assignment reloads the list from its first page.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.RepairAccidentLossQuoteAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetAccidentListForRepairDept;
import com.talsatix.ttxcclub.result.ResultRepairEmployeeList;
import com.talsatix.ttxcclub.view.EmployeesNamePickerView;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class RepairAccidentLossQuoteListActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener, EmployeesNamePickerView.OnVideoTypePickListener {
    private RepairAccidentLossQuoteAdapter newsListAdapter;
    private WaterDropListView video_list;
    private CircleProgressBar mCircleProgressBar;
    /**
     * Picker of repair staff. Its selection arrives in onEmployeesNamePick.
     */
    private EmployeesNamePickerView pickerView;

    private int accidentId;                                                 // 事故Id
    private int clickPosition;                                              // 点击的列表位置
    private List<ResultGetAccidentListForRepairDept.Data.Items> videoList;
    /**
     * Rebuilt from each employee list response before it is passed to the picker.
     */
    private ArrayList<ResultRepairEmployeeList.Data.Items> list;                //维修员列表

    /**
     * Empty means the next list request is a first page; otherwise it holds the cursor the server
     * last returned.
     */
    private String takenId = "";                                                // 上次取的进的位置Id
    /**
     * Set from the picked employee just before initParams reads it for the assignment request.
     */
    private int userId;                                                            // 分配的员工Id
    /**
     * Set when a row is opened and cleared only after a successful single-row fetch.
     */
    private boolean reFresh = false;                                            // 是否刷新

    @Override
    protected void init() {
        // initView must run first because setListener uses video_list and newsListAdapter.
        initView();
        setListener();
        onRefresh();
    }
    private void setListener(){
        int[] widSets = {
                R.id.accident_btn_back,
        };

        for (int id : widSets) {
            findViewById(id).setOnClickListener(this);
        }
        video_list.setWaterDropListViewListener(this);

        // The adapter's assign action opens the quotation screen for that row, indexing videoList
        // with the adapter's position directly.
        newsListAdapter.setAssignListener(new RepairAccidentLossQuoteAdapter.assignListener() {
            @Override
            public void onAssignSelected(int position) {
                // Also kept in accidentId, which the assignment request reads.
                accidentId = videoList.get(position).getAccidentId();
                Bundle bundle = new Bundle();
                bundle.putInt("accidentId", accidentId);
                switchActivity(RepairAccidentDetailForDeptPendingSuperQuotationActivity.class, bundle);
            }
        });
    }

    private void initView() {
        videoList = new ArrayList<>();
        newsListAdapter = new RepairAccidentLossQuoteAdapter(this, videoList);
        video_list = (WaterDropListView) findViewById(R.id.video_list);
        // Constructed with this activity as its listener. It is filled and shown only when an
        // employee list response has items.
        pickerView = new EmployeesNamePickerView(this,this);
        video_list.setPullLoadEnable(false);
        video_list.setPullRefreshEnable(false);
        video_list.setAdapter(newsListAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);
        video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the header row, so position 1 maps to videoList index 0.
                int processStatus = videoList.get(position - 1).getProcessStatus();
                // 传回来的第一个position是名字标题的string，数组是从position1开始的
                // 按照processStatus字段，跳转详情页面
                Bundle bundle = new Bundle();
                bundle.putInt("accidentId", videoList.get(position - 1).getAccidentId());
                // Statuses 3, 4 and 5 open a screen. Any other status opens nothing but still
                // marks the row for re-fetch.
                if(processStatus == 5){
                    switchActivity(RepairAccidentDetailFinishActivity.class, bundle);
                }else if(processStatus == 3){
                    switchActivity(RepairAccidentDetailForDeptPendingQuotationActivity.class,bundle);
                }else if(processStatus == 4){
                    switchActivity(RepairAccidentDetailForCoachPendingFaultActivity.class,bundle);
                }else if(processStatus == 5){
                    switchActivity(RepairAccidentDetailFinishActivity.class, bundle);
                }

                // Remembers the row so that onResume can re-fetch it and replace it at the same
                // index.
                clickPosition = position - 1;
                accidentId = videoList.get(position - 1).getAccidentId();
                reFresh = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches only the row opened last, and keeps trying on each resume until a fetch
        // succeeds.
        if (reFresh){
            loadData(API.GET_ACCIDENT_LIST_FOR_REPAIRDEPT_FOR_ONE,false);
        }
    }

    @Override
    public void onRefresh() {
        // An empty cursor makes disposeResult replace the rows instead of appending to them.
        takenId = "";
        loadData(API.GET_ACCIDENT_LIST_FOR_REPAIRDEPT,false);
    }

    @Override
    public void onLoadMore() {
        // Continues from the stored cursor. Load-more stays off until the response turns it back
        // on.
        loadData(API.GET_ACCIDENT_LIST_FOR_REPAIRDEPT,false);
        video_list.setPullLoadEnable(false);
    }

    /**
     * 初始化请求参数
     */
    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()){
            case GET_ACCIDENT_LIST_FOR_REPAIRDEPT:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("takenId",takenId);
                // Page size, matched by the two comparisons with 40 in disposeResult.
                mParam.addParam("takeCount",40);
                break;
            case GET_ACCIDENT_LIST_FOR_REPAIRDEPT_FOR_ONE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                // Single-row lookup: no cursor, one item, selected by the stored accidentId.
                mParam.addParam("takenId",null);
                mParam.addParam("takeCount",1);
                mParam.addParam("accidentId",accidentId);
                break;
            // Sends the row in accidentId together with the employee chosen in
            // onEmployeesNamePick.
            case POST_ACCIDENT_QUOTATION_ASSIGN:
                mParam.addParam("accidentId", accidentId);
                mParam.addParam("userId", userId);
                break;
        }
        // Hands the filled parameters on to be sent. The response returns through disposeResult
        // with the same API value.
        loadData(mParam);
    }

    /**
     * 处理返回消息
     */
    @Override
    protected void disposeResult(API api, String result) {
        // takenId is read before it is overwritten below, so an empty value means the finished
        // request was a refresh.
        if (takenId.equals("")) {
            video_list.stopRefresh();
        } else {
            video_list.stopLoadMore();
        }
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (result == null) {
            return;
        }

        switch (api){
            case GET_ACCIDENT_LIST_FOR_REPAIRDEPT:
                ResultGetAccidentListForRepairDept getAccidentListForSecurityDept = fromJson(result,ResultGetAccidentListForRepairDept.class);
                if (!getAccidentListForSecurityDept.isSuccess()){
                    return;
                }
                List<ResultGetAccidentListForRepairDept.Data.Items> newList = getAccidentListForSecurityDept.getData().getItems();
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
                takenId = getAccidentListForSecurityDept.getData().getTakenId();
                break;
            case GET_ACCIDENT_LIST_FOR_REPAIRDEPT_FOR_ONE:
                ResultGetAccidentListForRepairDept getAccidentListForRepairDept = fromJson(result,ResultGetAccidentListForRepairDept.class);
                if (!getAccidentListForRepairDept.isSuccess()){
                    return;
                }
                // Cleared only on success, so a failed fetch is tried again on the next resume.
                reFresh = false;
                List<ResultGetAccidentListForRepairDept.Data.Items> newListone = getAccidentListForRepairDept.getData().getItems();
                if (newListone.size() > 0){
                    // Swaps the row in place at clickPosition, so the list size and the order of
                    // the other rows stay the same.
                    videoList.remove(clickPosition);
                    videoList.add(clickPosition,newListone.get(0));
                }
                newsListAdapter.notifyDataSetChanged();
                break;

            case GET_ACCIDENT_LIST_FOR_EMPLOYEES:   // 选择员工列表
                ResultRepairEmployeeList result1 = fromJson(result, ResultRepairEmployeeList.class);
                if (!result1.isSuccess()){
                    return;
                }
                // A fresh list is built each time. A null or empty item list leaves the picker
                // hidden.
                list = new ArrayList<>();
                if (result1.getData().getItems() != null && result1.getData().getItems().size() > 0){
                    list.addAll(result1.getData().getItems());
                    pickerView.setEmployeesName(list);  // 填充数据
                    pickerView.show();                  // 显示
                }
                break;
            case POST_ACCIDENT_QUOTATION_ASSIGN:        //分配员工
                Result result2 = fromJson(result, Result.class);
                if (!result2.isSuccess()){
                    // Both failure and success show the server's message; only success reloads the
                    // list.
                    showToast(result2.getFriendlyMessage());
                    return;
                }
                showToast(result2.getFriendlyMessage());
                // Reloads from the first page so the assigned row shows its new state.
                onRefresh();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.accident_btn_back:
                onBackPressed();
                break;
        }
    }
    /**
     * 选择维修员
     */
    @Override
    public void onEmployeesNamePick(ResultRepairEmployeeList.Data.Items item) {
        // Stores the choice first because initParams reads userId when it builds the assignment
        // request.
        userId = item.getUserId();
        loadData(API.POST_ACCIDENT_QUOTATION_ASSIGN,true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_accident_loss_quote_list;
    }
}
