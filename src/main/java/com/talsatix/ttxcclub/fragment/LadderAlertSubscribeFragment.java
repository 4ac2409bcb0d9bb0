/*
 * Lists the user's practice appointments for one order stage, identified by merchantOrderSkuId,
 * and lets the user cancel one or open its evaluation. init loads a note article and the
 * appointment list. The adapter calls onDatePlan or onCancelAppointment with a row position, which
 * is stored in handledPos and used to read that row and, after a successful cancel, to remove it.
 * A cancel needs confirmation in a dialog before CANCEL_APPOINTMENT is sent with apptId. An
 * evaluation request carries triggerType 2 and the appointment id as triggerBy, and the number of
 * items returned decides which review screen opens.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.OrderReviewDetailActivity;
import com.talsatix.ttxcclub.activity.OrderReviewerListActicity;
import com.talsatix.ttxcclub.adapter.AlertLessonAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.AlertLesson;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultAlertLesson;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultEvaluationObjectList;
import com.vallazo.common.dialog.OnNewClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LadderAlertSubscribeFragment extends DataLoadFragment implements View.OnClickListener,AlertLessonAdapter.OnDatePlanListener,Serializable,AlertLessonAdapter.OnDateCancel {

    private TextView noteInfo;

    private ListView lsitV;
    private AlertLessonAdapter alertLessonAdapter;
    /**
     * Row picked by the last adapter callback, kept so its appointment id can be read after the
     * position is stored.
     */
    private AlertLesson handledPlan;
    private List<AlertLesson> items;

    /**
     * handledPos is the row index from the last callback and is reused when a cancel succeeds;
     * apptId is the id sent by CANCEL_APPOINTMENT.
     */
    private int handledPos, apptId;
    private int merchantOrderSkuId; //传过来的阶段id
    private String triggerBy;
    /**
     * Note text from the GET_ARTICLE answer; it keeps its old value when an answer carries no
     * data.
     */
    private String content;
    private int triggerType;


    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_ARTICLE, false);
        // The article and the appointment list are requested separately, so their answers may
        // arrive in either order.
        loadData(API.GET_APPT_FETCH, true);
    }

    // 初始化控件
    private void initView() {
        items = new ArrayList<>();
        noteInfo = (TextView) findViewById(R.id.note_info);
        lsitV = (ListView)findViewById(R.id.list_view);
        alertLessonAdapter = new AlertLessonAdapter(getActivity(), items);
        lsitV.setAdapter(alertLessonAdapter);
        // Read from the hosting activity's extras, so the activity must be started with extras;
        // Bundle.getInt gives 0 when the key is absent.
        merchantOrderSkuId = getActivity().getIntent().getExtras().getInt("merchantOrderSkuId");

    }

    private void setListener(){
        int[] ids = {
        };
        // Registers every id in ids; with the array empty, only the two adapter listeners below
        // are set.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        alertLessonAdapter.setOnDatePlanListener(this);
        alertLessonAdapter.setOnDateCancelListener(this);
    }

    /**
     * Only requests built after this call use the new stage id; a fetch already sent keeps the old
     * one.
     */
    public void setSubData(int data){
        this.merchantOrderSkuId = data;
    }

    public int gteSubData(){
        return merchantOrderSkuId;
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_APPT_FETCH:
                // The appointment list is scoped to one order stage.
                mParam.addParam("merchantOrderSkuId", merchantOrderSkuId);
                break;
            case CANCEL_APPOINTMENT:
                // apptId must be set by onCancelAppointment before the dialog confirms, or an old
                // or zero id is sent.
                mParam.addParam("apptId", apptId);
                break;
            case GET_ARTICLE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("articleType", 40);
                break;
            case GET_EVALUATION_OBJECT_LIST:
                // Both values come from onDatePlan, so this request is only meaningful after a row
                // was chosen.
                mParam.addParam("triggerType", triggerType);
                mParam.addParam("triggerBy", triggerBy);
                break;
        }
        loadData(mParam);
    }

    // Fragment里面的数据逻辑：
    @Override
    protected void disposeResult(API api, String result) {
        if(result == null) return;
        switch (api) {
            case GET_APPT_FETCH: {
                ResultAlertLesson resultAlertLesson = fromJson(result, ResultAlertLesson.class);
                // On failure the server's message is shown and the list is left as it was.
                if (!resultAlertLesson.isSuccess()) {
                    showToast(resultAlertLesson.getFriendlyMessage());
                    return;
                }
                // items is replaced by the fetched list, which the callbacks below index by
                // adapter position.
                items = resultAlertLesson.getData().getItems();
                // An empty list shows a hint and returns before the adapter is updated, so rows
                // shown earlier stay on screen.
                if(items.size() == 0){
                    showToast("您还没有预约记录，请去预约。");
                    return;
                }
                alertLessonAdapter.setAlertLessonAdapter(items);
                alertLessonAdapter.notifyDataSetChanged();
            }
            break;
            case CANCEL_APPOINTMENT:
                Result resultSuc = fromJson(result, Result.class);
                if(!resultSuc.isSuccess()){
                    showToast(resultSuc.getFriendlyMessage());
                    return;
                }
                // Removes the confirmed row by its stored position, then refreshes the list; on
                // failure the row stays and only the message is shown.
                items.remove(handledPos);
                showToast(resultSuc.getFriendlyMessage());
                alertLessonAdapter.notifyDataSetChanged();
                break;
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(result, ResultArticle.class);
                if(!resultArticle.isSuccess()){
                    showToast(resultArticle.getFriendlyMessage());
                }
                // A failed article answer still falls through here after its toast; a missing data
                // object leaves content unchanged.
                if (resultArticle.getData() == null || resultArticle.getData().equals("")) {
                } else {
                    content = resultArticle.getData().getContent();
                }
                // With no note text the TextView is hidden instead of showing an empty area.
                if(content == null || content.equals("")){
                    noteInfo.setVisibility(View.GONE);
                }else {
                    noteInfo.setText(content);
                }
                break;
            case GET_EVALUATION_OBJECT_LIST:
                ResultEvaluationObjectList resultEvaluationObjectList = fromJson(result, ResultEvaluationObjectList.class);
                if (!resultEvaluationObjectList.isSuccess()) {
                    showToast(resultEvaluationObjectList.getFriendlyMessage());
                    return;
                }
                List<ResultEvaluationObjectList.Items> evaObjList = resultEvaluationObjectList.getData().getItems();
                // Zero items shows a hint, exactly one opens its detail screen directly with the
                // item, and two or more open the chooser list with only the trigger values.
                if (evaObjList.size() == 0) {
                    showToast("暂无可评测项");
                } else {
                    if (evaObjList.size() == 1) {
                        ResultEvaluationObjectList.Items evaItem = evaObjList.get(0);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("evaItem", evaItem);
                        bundle.putInt("triggerType", triggerType);
                        bundle.putString("triggerBy", triggerBy);
                        Intent intent = new Intent(getActivity(), OrderReviewDetailActivity.class);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("triggerBy", triggerBy);
                        bundle.putInt("triggerType", triggerType);
                        Intent intent = new Intent(getActivity(), OrderReviewerListActicity.class);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_alert_subscribe;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onDatePlan(int pos) {
        handledPos = pos;
        handledPlan = items.get(handledPos);
        // The appointment id becomes triggerBy as text, for example 37 becomes "37", with
        // triggerType 2 marking an appointment-based evaluation.
        triggerBy = ""+ handledPlan.getApptId();
        triggerType = 2;
        loadData(API.GET_EVALUATION_OBJECT_LIST, false);
    }

    @Override
    public void onCancelAppointment(int pos) {
        handledPos = pos;
        handledPlan = items.get(handledPos);
        // Nothing is sent yet; the id waits until the dialog's right button confirms the cancel.
        apptId = handledPlan.getApptId();
        showAddPlanConfirmDialog();
    }

    // 申请取消约定
    private void showAddPlanConfirmDialog(){
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle(com.talsatix.ttxcclub.R.string.confirm_to_date);
        dialog.setLeftButton(com.talsatix.ttxcclub.R.string.cancel);
        dialog.setRightButton(com.talsatix.ttxcclub.R.string.ok);

        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16f);
        textView.setText("您确定取消预约陪练");
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);

        // Only the right (OK) button sends the cancel request; the left button adds no action of
        // its own.
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                loadData(API.CANCEL_APPOINTMENT, false);
            }
        });
        dialog.show();
    }
}
