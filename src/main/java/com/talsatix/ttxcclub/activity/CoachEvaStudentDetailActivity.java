/*
 * Loads one training's evaluation by the trainingId extra and shows it. The launch time goes
 * straight into tv_time, the reply's evaluation items fill a ListView, and its problem list
 * becomes one text block. The list stays hidden until filled and never scrolls by itself, because
 * setListViewHeightBasedOnChildren sizes it to fit all its rows.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.CoachEvaStudentAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultCoachEvaStudent;

import java.util.ArrayList;
import java.util.List;

public class CoachEvaStudentDetailActivity extends DataLoadActivity implements View.OnClickListener {

    private CoachEvaStudentAdapter adapter;
    private List<ResultCoachEvaStudent.Data.EvaluationItemList> evalList;
    private ListView myListView;
    private String trainingId;
    private TextView tv_time;
    private TextView tv_problem_list;
    private String trainingTime;

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_TRAINING_EVALUATION, true);

    }

    /**
     * 页面初始化
     */
    private void initView() {
        tv_time = ((TextView) findViewById(R.id.tv_time));
        tv_problem_list = ((TextView) findViewById(R.id.tv_problem_list));
        myListView = (ListView) findViewById(R.id.my_listView);
        // Hidden until the reply arrives, so an empty list is never shown first.
        myListView.setVisibility(View.GONE);
        evalList = new ArrayList<>();
        adapter = new CoachEvaStudentAdapter(this, evalList);
        myListView.setAdapter(adapter);
        // Returning true swallows all touches, so the list does not scroll; its height is set to
        // fit all rows instead.
        myListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 禁止Listview滚动
                return true;
            }
        });
        // CoachListActivity's student branch puts both of these extras; getExtras() must return a
        // bundle here.
        Bundle bundle = getIntent().getExtras();
        trainingId = bundle.getString("trainingId");
        trainingTime=bundle.getString("trainingTime");
        tv_time.setText(trainingTime);
    }

    private void setListener() {
        int ids[] = new int[]{R.id.review_back};
        for(int id : ids){
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.review_back:
                this.onBackPressed();
                break;
        }

    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_TRAINING_EVALUATION:
                param.addParam("trainingId", trainingId);
                break;
            default:break;
        }
        // Every request, including ones with no case above, is passed on to loadData(param).
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        ResultCoachEvaStudent result;
        switch (api) {
            case GET_TRAINING_EVALUATION:
                result =fromJson(json,ResultCoachEvaStudent.class);
                // A failed reply shows its friendly message as a toast and leaves the list hidden.
                if(!result.isSuccess()){
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // Items are appended, then the ListView is resized to the sum of its rows before
                // it is refreshed and shown.
                evalList.addAll(result.getData().getEvaluationItemList());
                setListViewHeightBasedOnChildren(myListView);
                adapter.notifyDataSetChanged();
                myListView.setVisibility(View.VISIBLE);
                String problems="";
                // Each problem is followed by "\r\n", so problems A and B become "A\r\nB\r\n" with
                // a trailing line break, and an empty problem list gives "".
                for(int i=0;i<result.getData().getProblemList().size();i++){
                    problems+=result.getData().getProblemList().get(i)+"\r\n";
                }
                tv_problem_list.setText(problems);
                break;
            default:break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Measures every row with unconstrained specs and sets the view's height to the rows' total
     * plus one divider between each pair. Example: three rows of 100 px with a 2 px divider give
     * 300 + 2 × 2 = 304 px. With no rows, Math.max keeps the divider term at 0, and with no
     * adapter the height is left alone.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, null);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coach_eva_student_detail;
    }
    
  

}
