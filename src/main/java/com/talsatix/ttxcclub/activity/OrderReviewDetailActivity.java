/*
 * Shows one evaluation target passed in by the list screen, loads its question list into an
 * OrderEvalAdapter, and submits the chosen scores with a free-text comment. init sets up the views
 * and listeners, reads the intent extras into objectId, objectType, triggerBy and triggerType,
 * then requests GET_EVALUATION_QUESTION_LIST. initParams reads those fields for both requests, so
 * the extras must be loaded before any request. On submit, the adapter's answer maps are captured
 * in evalJson; if any score is -1 a confirmation dialog comes first, then SUBMIT_EVAL_REVIEW sends
 * evalJson with the typed comment. The server message is shown in a dialog whose dismissal closes
 * the screen only after a successful submit.
 */
package com.talsatix.ttxcclub.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.OrderEvalAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.RefreshEvalutingMsgEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultEvaluationObjectList;
import com.talsatix.ttxcclub.result.ResultOrderReview;
import com.talsatix.ttxcclub.view.MyListView;
import com.galdavo.smallvideorecord2.model.ConfirmAlertDialogIKnow;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderReviewDetailActivity extends DataLoadActivity implements View.OnClickListener {

    private MyListView myListView;
    private TextView reviewName, branchName, serviceProject, tvTime;
    /**
     * Starts as the empty list handed to the adapter; disposeResult later replaces this reference
     * and passes the new list in through setOrderEvalAdapter.
     */
    private List<ResultOrderReview.Data.ReviewDatas> items;
    private OrderEvalAdapter orderEvalAdapter;
    private EditText editText;
    CustomShapeImageView imgAvatar;
    private DisplayImageOptions options;
    private int objectType;
    private String objectId, content, triggerBy;

    private int triggerType;
    /**
     * Reset to 0 on every submit click, so an earlier click's count never carries over.
     */
    private int negativeCount = 0;
    /**
     * Set from the submit response and read by the dismiss listener of the result dialog to decide
     * whether to finish.
     */
    private boolean evaState = false;
    /**
     * Captured in onClick before either submit path, because initParams sends it as the "options"
     * parameter when the request is built.
     */
    private List<Map<String, Object>> evalJson;
    /**
     * Supplies the header labels and the descriptive fields repeated in the submit request.
     */
    private ResultEvaluationObjectList.Items evaItem;

    @Override
    protected void init() {
        // initView must run before loadBundleData, which writes into the text views and avatar it
        // looks up. loadBundleData must run before loadData, because initParams reads the fields
        // it fills.
        initView();
        setListener();
        loadBundleData();
        loadData(API.GET_EVALUATION_QUESTION_LIST, false);
    }

    private void initView() {

        items = new ArrayList<>();
        myListView = (MyListView) findViewById(R.id.list_review);
        orderEvalAdapter = new OrderEvalAdapter(this, items);
        myListView.setAdapter(orderEvalAdapter);
        reviewName = (TextView) findViewById(R.id.review_name);
        branchName = (TextView) findViewById(R.id.branch_name);
        serviceProject = (TextView) findViewById(R.id.service_project);
        tvTime = (TextView) findViewById(R.id.tv_time);

        editText = (EditText) findViewById(R.id.edt_operator_name);

        imgAvatar = (CustomShapeImageView) findViewById(R.id.item_friend_img_avatar);

        // The same placeholder is shown while loading, for an empty URI and on failure; RGB_565
        // stores 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.east_fashion)
                .showImageForEmptyUri(R.mipmap.east_fashion)
                .showImageOnFail(R.mipmap.east_fashion)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    private void loadBundleData() {

        // Expects extras holding "evaItem", "triggerBy" and "triggerType" as put by
        // OrderReviewerListActicity.onItemClick; a null bundle or missing evaItem throws
        // NullPointerException here or on the next lines.
        Bundle bundle = getIntent().getExtras();
        evaItem = (ResultEvaluationObjectList.Items) bundle.getSerializable("evaItem");

        triggerBy = bundle.getString("triggerBy");
        triggerType = bundle.getInt("triggerType");
        objectId = evaItem.getObjectId();
        objectType = evaItem.getObjectType();

        ImageLoaderUtil.display(this, evaItem.getEvaluationAvatar(), imgAvatar, options);

        // Each label keeps its prefix and shows only the prefix when the value is null, because
        // concatenating null would print the text "null".
        if (evaItem.getObjectName() != null) {
            reviewName.setText("名称: " + evaItem.getObjectName());
        } else {
            reviewName.setText("名称: ");
        }
        if (evaItem.getEvaluationDepartment() != null) {
            branchName.setText("部门: " + evaItem.getEvaluationDepartment());
        } else {
            branchName.setText("部门: ");
        }
        if (evaItem.getServiceItem() != null) {
            serviceProject.setText("服务项目: " + evaItem.getServiceItem());
        } else {
            serviceProject.setText("服务项目: ");
        }
        if (evaItem.getServiceTime() != null) {
            tvTime.setText("时间: " + evaItem.getServiceTime());
        } else {
            tvTime.setText("时间: ");
        }


    }

    private void setListener() {

        int[] ids = new int[]{R.id.review_back, R.id.edt_operator_name, R.id.submit_edit};
        for (int id : ids) {
            ((View) findViewById(id)).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.review_back://返回
                onBackPressed();
                break;
            case R.id.edt_operator_name:
                break;
            case R.id.submit_edit:

                // Taken from the adapter on each click, so answers changed after an earlier click
                // are picked up.
                evalJson = orderEvalAdapter.getEvalJson();
                negativeCount = 0;
                // The inner loop runs once per key and checks the same "score" entry each time, so
                // a map with 3 keys and score -1 adds 3. Only whether the total is above zero is
                // used. A missing "score" makes the int unboxing throw NullPointerException.
                for (Map<String, Object> map : evalJson) {
                    for (String str : map.keySet()) {
                        if ((int) map.get("score") == -1) {
                            negativeCount = negativeCount + 1;
                        }
                    }
                }
                if (negativeCount > 0) {
                    showReCommentDialog();
                } else {
                    loadData(API.SUBMIT_EVAL_REVIEW, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The right button sends the submit request; the left button does nothing, so the form and its
     * answers stay as they were.
     */
    private void showReCommentDialog() {
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setTitle("提示");
        customAlertDialog.setLeftButton("取消");
        customAlertDialog.setRightButton("确认");
        TextView tViwe = new TextView(this);
        tViwe.setGravity(Gravity.CENTER);
        tViwe.setTextSize(16f);
        tViwe.setText("是否确认差评");
        tViwe.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        customAlertDialog.addContentView(tViwe);
        customAlertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                loadData(API.SUBMIT_EVAL_REVIEW, false);
            }

            @Override
            public void onLeftClick() {
            }


        });
        customAlertDialog.show();
    }


    @Override
    protected void initParams(MParam param) {
        // Fills the parameters for whichever API the MParam names, then hands it to
        // loadData(param).
        switch (param.getApi()) {
            case GET_EVALUATION_QUESTION_LIST:
                param.addParam("objectId", objectId);
                param.addParam("objectType", objectType);
                param.addParam("triggerBy", triggerBy);
                param.addParam("triggerType", triggerType);
                break;
            case SUBMIT_EVAL_REVIEW:
                param.addParam("objectId", objectId);
                param.addParam("objectType", objectType);
                // The submit request repeats the target's name, department, avatar, time and item
                // from evaItem alongside the scores; comment is the edit text as typed and may be
                // empty.
                param.addParam("objectName", evaItem.getObjectName());
                param.addParam("objectDepartment", evaItem.getEvaluationDepartment());
                param.addParam("objectAvatar", evaItem.getEvaluationAvatar());
                param.addParam("serviceTime", evaItem.getServiceTime());
                param.addParam("serviceItem", evaItem.getServiceItem());
                param.addParam("triggerBy", triggerBy);
                param.addParam("triggerType", triggerType);
                param.addParam("options", evalJson);
                param.addParam("comment", editText.getText().toString());
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API action, String requestResult) {
        // A null response is ignored, leaving the screen unchanged.
        if (requestResult == null) {
            return;
        }
        switch (action) {
            case GET_EVALUATION_QUESTION_LIST:
                ResultOrderReview result = fromJson(requestResult, ResultOrderReview.class);
                if (result.isSuccess()) {
                    items = result.getData().getItems();
                    // An empty question list returns before the adapter is touched, so it keeps
                    // showing its previous rows.
                    if (items.size() == 0) {
                        return;
                    }
                    orderEvalAdapter.setOrderEvalAdapter(items);
                    orderEvalAdapter.notifyDataSetChanged();
                } else {
                    showToast(result.getFriendlyMessage());
                }
                break;
            case SUBMIT_EVAL_REVIEW:
                Result result01 = fromJson(requestResult, Result.class);
                // Set before showReContentDialog reads it. evaState is assigned right after
                // show(), before the user can dismiss the dialog, so the dismiss listener sees the
                // final value.
                content = "" + result01.getFriendlyMessage();
                showReContentDialog();
                if (result01.isSuccess()) {
                    evaState = true;
                    // Lets subscribers of RefreshEvalutingMsgEvent reload once an evaluation has
                    // been accepted.
                    EventBus.getDefault().post(new RefreshEvalutingMsgEvent());
                }else {
                    evaState = false;
                }
                break;
            default:
                break;
        }
    }

    private void showReContentDialog() {
        final ConfirmAlertDialogIKnow confirmAlertDialog = new ConfirmAlertDialogIKnow(this);
        TextView tViwe = new TextView(this);
        tViwe.setGravity(Gravity.CENTER);
        tViwe.setTextSize(16f);
        tViwe.setText(content);
        tViwe.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        confirmAlertDialog.addContentView(tViwe);
        confirmAlertDialog.setTitle("提示");
        confirmAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On failure the screen stays open, so the user can change the answers and submit
                // again.
                if (evaState) {
                    finish();
                }
            }
        });
        confirmAlertDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_review_detail;
    }

}
