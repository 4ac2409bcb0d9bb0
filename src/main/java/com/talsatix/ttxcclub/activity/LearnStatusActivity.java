/*
 * Shows the student's learning progress and an optional button for an external mudanCard link.
 * Data is fetched from the server on every onResume. The response fills a greeting line, replaces
 * the adapter's list and decides whether the button is visible. Tapping the button reports the
 * click with POST_MU_DAN_CARD_CLICK and opens the URL through a view intent.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.StadyStatuAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.LearnStatus;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultLearnStatus;
import com.talsatix.ttxcclub.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class LearnStatusActivity extends DataLoadActivity implements View.OnClickListener{

    private List<LearnStatus> learnStatus;
    private StadyStatuAdapter stadyStatuAdapter;
    private MyListView listView;
    private TextView tv_info;
    private String mudanCardUrl;
    private Button manage_but;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_learn_status;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void setListener() {
        findViewById(R.id.learn_status_back).setOnClickListener(this);
        findViewById(R.id.manage_but).setOnClickListener(this);
    }

    /**
     * 加载学习状态
     */
    private  void loadStudyStatus(){
        loadData(API.GET_STADY_STATUS, false);
    }

    private void initView() {
        // Starts empty so the adapter has a list before the first response arrives.
        learnStatus = new ArrayList<>();
        listView = (MyListView) findViewById(R.id.lv_study_statue);
        stadyStatuAdapter = new StadyStatuAdapter(this,learnStatus);
        tv_info = (TextView) findViewById(R.id.status_info);
        listView.setAdapter(stadyStatuAdapter);
        manage_but = (Button) findViewById(R.id.manage_but);
        // Hidden until a response sets isShowMuDanCard.
        manage_but.setVisibility(View.GONE);
    }

    @Override
    protected  void onResume(){
        super.onResume();
        loadStudyStatus();
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_STADY_STATUS:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        // Only GET_STADY_STATUS gets the school id; POST_MU_DAN_CARD_CLICK is sent with no extra
        // parameters.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if(json==null) {
            return;
        }
        switch (api){
            case GET_STADY_STATUS:
                ResultLearnStatus result = fromJson(json, ResultLearnStatus.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // For example, studentName X and lessonInLearn Y give "尊敬的X学员, 您目前处于Y阶段".
                tv_info.setText("尊敬的"+result.getData().getStudentName()+ "学员, 您目前处于"+result.getData().getLessonInLearn()+"阶段");
                learnStatus = result.getData().getLearnStatus();
                // The adapter gets the new list through its setter, and notifyDataSetChanged then
                // redraws it.
                stadyStatuAdapter.SetStadyStatuAdapter(learnStatus);
                stadyStatuAdapter.notifyDataSetChanged();

                //处理木耽config相应的地址
                mudanCardUrl = result.getData().getMudanCardUrl();
                if(result.getData().isShowMuDanCard()){
                    manage_but.setVisibility(View.VISIBLE);
                }else{
                    manage_but.setVisibility(View.GONE);
                }

                break;
                //点击木耽卡链接通知后台的响应
            case POST_MU_DAN_CARD_CLICK:
                Result result2 = fromJson(json, ResultLearnStatus.class);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learn_status_back:
                onBackPressed();
                break;
            case R.id.manage_but:
                // Nothing happens without a URL; the click report is sent before the view intent,
                // and the two do not wait on each other.
                if(mudanCardUrl!=null&&!mudanCardUrl.isEmpty()){
                    //用户点击木耽卡链接的时候通知后台
                    loadData(API.POST_MU_DAN_CARD_CLICK, false);

                    Intent intent = new Intent();
                    // The VIEW action with the parsed URI lets the system pick a handler; if no
                    // app can handle it, startActivity throws ActivityNotFoundException.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mudanCardUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
        }
    }
}
