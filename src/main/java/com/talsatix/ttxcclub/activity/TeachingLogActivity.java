/*
 * Shows the training lesson list with expandable rows and links to the teaching manual and the
 * learning status. The list is requested in init, and initParams adds any request parameters
 * before passing them to loadData(p). Responses come back in disposeResult, which branches on the
 * API. The lesson list fills trainingList, the manual response opens a PDF web view, and the
 * status response picks one of two screens. Row buttons report through the adapter's listener,
 * which reads trainingList by position. The status button needs a login first, and
 * onActivityResult repeats the status request once the login returns RESULT_OK.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.TrainingLessonAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.UserLearnStatus;
import com.talsatix.ttxcclub.result.ResultGetTrainingLessonList;
import com.talsatix.ttxcclub.result.ResultTeachingManual;

import java.util.ArrayList;
import java.util.List;

public class TeachingLogActivity extends DataLoadActivity
        implements
        View.OnClickListener,AdapterView.OnItemClickListener{
    private ListView listview_training_list;
    /**
     * The same list instance is handed to the adapter, so changes made here show up in the list
     * view after notifyDataSetChanged.
     */
    private List<ResultGetTrainingLessonList.Data.Items> trainingList;
    private TrainingLessonAdapter adapter;

    @Override
    protected void init() {

        loadExtraData();
        // initView must run before setListener, because setListener registers on the adapter that
        // initView creates.
        initView();
        setListener();
        //加载训练课程数据
        loadData(API.GET_TRAINING_LESSON_LIST,true);

    }

    private void initView(){
        listview_training_list = (ListView) findViewById(R.id.listview_training_list);
        trainingList = new ArrayList<>();
        adapter = new TrainingLessonAdapter(this,trainingList);
        listview_training_list.setAdapter(adapter);

    }
    private void loadExtraData(){
        if(getIntent().getExtras() == null){
            return;
        }
    }
    @Override
    protected void initParams(MParam p) {
        // Only the learning-status request gets the driving school id; every other API is sent
        // without extra parameters.
        switch (p.getApi()) {
            case GET_USER_LEARNSTATUS:
                p.addParam("drivingSchoolId",F.drivingSchoolId);
                break;
            default:
                break;
        }
        loadData(p);
    }

    private void setListener(){

        // Each text label and its icon share one click case, so tapping either one does the same
        // thing.
        for (int i : new int[]{R.id.tv_teaching_manual,R.id.iv_teaching_manual
                ,R.id.tv_study_status,R.id.iv_study_status
                ,R.id.btn_back}
        ) {
            findViewById(i).setOnClickListener(this);
        }
        adapter.setTrainingLessonListener(new TrainingLessonAdapter.OnTrainingLessonListener() {
            @Override
            public void onUpClick(int position) {
                // Up and down both flip the same show flag, so either button collapses an expanded
                // row or expands a collapsed one (false becomes true, true becomes false).
                trainingList.get(position).setShow(!trainingList.get(position).isShow());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDownClick(int position) {
                trainingList.get(position).setShow(!trainingList.get(position).isShow());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void ondetailClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(TeachingLogActivity.this, NewsWebViewActivity.class);
                // Opens the lesson's introduction URL in the news web view under a fixed title.
                bundle.putString("MsgUrl", trainingList.get(position).getIntroductionUrl());
                bundle.putString("title", "详情");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onTrainingEvaluateClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(TeachingLogActivity.this, CoachListActivity.class);
                bundle.putString("lessonId",trainingList.get(position).getLessonId());
                // Both evaluation buttons open CoachListActivity with the same lessonId; only
                // forEvaluateCoach (false here, true below) and the title tell the two flows
                // apart.
                bundle.putBoolean("forEvaluateCoach", false);
                bundle.putString("title", "训练评价");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onCoachEvaluateClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(TeachingLogActivity.this, CoachListActivity.class);
                bundle.putString("lessonId",trainingList.get(position).getLessonId());
                bundle.putBoolean("forEvaluateCoach", true);
                bundle.putString("title", "评价教练");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_teaching_manual:
            case R.id.iv_teaching_manual:

                loadData(API.GET_TRAINING_MANUAL, true);//教学手册URL

                break;

            case R.id.tv_study_status:
            case R.id.iv_study_status:
                //数据统计
                StatService.onEvent(this, "click_train_status", "培训状态", 1);
                // A logged-out user is sent to login with request code TRAINING_STATUS, and
                // onActivityResult sends the status request once that login succeeds.
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, RequestCode.TRAINING_STATUS, null);
                } else {
                    loadData(API.GET_USER_LEARNSTATUS, true);
                }

                break;
            case R.id.btn_back:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled login, starts no request.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.TRAINING_STATUS:
                    loadData(API.GET_USER_LEARNSTATUS, true);
                    break;

            }
        }
    }

    /**
     * Requests the enrollment orders API; disposeResult in this class has no branch for that API.
     */
    protected void onRefreshList() {
        loadData(API.GET_ENROLLMENTORDERS, true);
    }

    @Override
    protected void disposeResult(final API api, String s) {
        // A null body has nothing to parse, so it returns before any JSON is read.
        if (s == null) {
            return;
        }
        switch (api) {
            case GET_USER_LEARNSTATUS://学习状态
                UserLearnStatus us = fromJson(s,UserLearnStatus.class);
                // A status of 0 opens LearnStatusActivity; any other value opens
                // StudentSettleActivity with bindScenario set to 4.
                if (us.getStatus() ==0)
                        switchActivity(LearnStatusActivity.class, null);
                else {

                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", 4);
                    switchActivity(StudentSettleActivity.class, bundle);
                }

                break;
            case GET_TRAINING_LESSON_LIST:
                final ResultGetTrainingLessonList result = fromJson(s, ResultGetTrainingLessonList.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }

                // A missing data object, missing items or an empty list hides the list view
                // instead of showing it with no rows.
                if(result.getData() == null||result.getData().getItems() ==null||result.getData().getItems().size()==0){
                    listview_training_list.setVisibility(View.GONE);
                    return;
                }

                // Items are appended to what trainingList already holds, and the loop then
                // collapses every entry, including any added earlier.
                trainingList.addAll(result.getData().getItems());
                for(int i=0;i<trainingList.size();i++){
                    trainingList.get(i).setShow(false);
                }
                listview_training_list.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case GET_TRAINING_MANUAL:
                ResultTeachingManual result1 = fromJson(s, ResultTeachingManual.class);
                // A non-zero status counts as a failure and only shows the server's message;
                // status 0 passes the manual URL to the PDF web view as stepUrl.
                if (result1.getStatus() != 0) {
                    showToast(result1.getFriendlyMessage());
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, WebViewUploadPdfActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "教学手册");
                bundle.putString("stepUrl", result1.getData().getManualUrl());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_teacher_log;
    }


    /**
     * Does nothing; row actions arrive through the adapter listener set in setListener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
