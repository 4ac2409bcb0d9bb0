/*
 * Lists the trainings returned for the lessonId extra and opens a detail screen for the one
 * tapped. The forEvaluateCoach extra decides both the request flag and the target screen:
 * CoachEvaDetailActivity with the training id and coach avatar, or CoachEvaStudentDetailActivity
 * with the training id and time. The title extra is shown in the header.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.CoachList1Adapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultCoachList;

import java.util.ArrayList;
import java.util.List;

public class CoachListActivity extends DataLoadActivity implements View.OnClickListener {
    private CoachList1Adapter coachListAdapter;
    private List<ResultCoachList.Data.Items> coachList;
    private String fchrPhoto, fchrCoachName, fchrEmployeeDutyName, fchrDepartmentName,
            fchrDatingCarID, fchrBusLineID, fchrEvalTargetID, fchrEvalClass, fchrEvalBaseName;
    private TextView text_content;
    private String lessonId,title,fchrLessonName, fdtmTraining;
    /**
     * Boxed, but filled from Bundle.getBoolean, which gives false when the extra is missing, so
     * the check in onItemClick never unboxes null.
     */
    private Boolean forEvaluateCoach;

    private ListView listView;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void setListener() {
        int ids[] = new int[]{R.id.coach_back};
        for(int id : ids){
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initView() {
        TextView webViewTitle= (TextView) findViewById(R.id.webView_title);
        text_content = (TextView) findViewById(R.id.text_content);

        Bundle bundle = getIntent().getExtras();
        lessonId = bundle.getString("lessonId");
        forEvaluateCoach=bundle.getBoolean("forEvaluateCoach");
        title=bundle.getString("title");
        webViewTitle.setText(title);
        // Sends lessonId and forEvaluateCoach through initParams, and the reply is appended to
        // coachList in disposeResult.
        loadData(API.GET_TRAINING_COACH_LIST, true);

        listView = (ListView)findViewById(R.id.coach_list);
        coachList = new ArrayList<>();
        coachListAdapter = new CoachList1Adapter(this, coachList);
        listView.setAdapter(coachListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size lies past the last data item, so the click is
                // ignored.
                if (position == coachList.size()) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // This bundle carries no fchrEvalBaseName, so CoachEvaDetailActivity opened from
                // here takes its branch without the countdown overlay.
                if( forEvaluateCoach){//我的教练
                    intent.setClass(CoachListActivity.this, CoachEvaDetailActivity.class);
                    bundle.putString("triggerId", coachList.get(position).getTrainingId());
                    bundle.putString("fchrPhoto", coachList.get(position).getCoachAvatar());
                }else{//学生
                    intent.setClass(CoachListActivity.this, CoachEvaStudentDetailActivity.class);
                    bundle.putString("trainingId", coachList.get(position).getTrainingId());
                    bundle.putString("trainingTime", coachList.get(position).getTrainingTime());
                }
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });


    }


    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_TRAINING_COACH_LIST:
                // The flag is sent as it is, matching the branch that onItemClick later takes.
                param.addParam("lessonId",lessonId);
                param.addParam("forEvaluateCoach", forEvaluateCoach);
                break;
            default:break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        ResultCoachList result;
        switch (api) {
            case GET_TRAINING_COACH_LIST:
                result =fromJson(json, ResultCoachList.class);
                if(!result.isSuccess()){
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // A missing or empty item list shows a toast and leaves the list as it was;
                // results that do arrive are appended rather than replacing earlier rows.
                if(result.getData()==null||result.getData().getItems()==null||result.getData().getItems().size()==0){
                    showToast("暂无数据");
                    return;
                }
                coachList.addAll(result.getData().getItems());
                coachListAdapter.notifyDataSetChanged();
                break;
            default:break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coach_back:
                this.onBackPressed();
                break;
        }

    }



    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coach_list;
    }

}
