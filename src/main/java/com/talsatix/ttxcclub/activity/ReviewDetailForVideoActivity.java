/*
 * Shows the name, department, service and time of one service record taken from the launching
 * intent, loads the rating categories for that target, and lets the user rate each one and type a
 * remark before submitting the evaluation. init sets up the views and listeners, then requests the
 * categories. initParams fills each request from fields set in initView and onClick, and
 * disposeResult turns each reply into list data or a result dialog. A submit that holds any
 * negative rating first asks for confirmation. A successful submit posts a refresh event and
 * closes the screen once its result dialog is dismissed.
 */
package com.talsatix.ttxcclub.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EvalAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.EvalType;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.RefreshEvalutingMsgEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultEvalType;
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

public class ReviewDetailForVideoActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Rating categories shown in the list; it starts empty so the adapter can be built before the
     * GET_EVAL_TYPE reply, which replaces it.
     */
    private List<EvalType> evalTypes;
    private MyListView myListView;
    private EvalAdapter evalTypeAdapter;
    private DisplayImageOptions options;

    private TextView reviewName;//评价姓名
    private TextView branchName;//部门
    private TextView serviceProject;//服务项目
    private TextView tvTime;//时间
    private EditText editText;//操作者姓名
    /**
     * Per-category ratings read from the adapter on each submit tap and sent as the evalJson
     * parameter; in each map the fintStar value -1 marks a negative rating.
     */
    private List<Map<String, Object>> evalJson;
    /**
     * Reset to zero on every submit tap, so earlier taps never carry over.
     */
    private int negativeCount = 0;
    CustomShapeImageView imgAvatar;
    /**
     * Text of the submit reply, shown in the result dialog.
     */
    private String content;
    /**
     * Whether the last submit succeeded; the result dialog reads it when dismissed to decide
     * whether to finish.
     */
    private boolean evaState;
    /**
     * Value of the "content" extra, put in front of the typed remark to form fchrMsg.
     */
    private String contentvideo;

    //评论要使用的参数
    private String fchrEvalClass;//评价类别
    private String fchrMsg;//评价内容
    private String fchrDatingCarID;//车辆ID
    private String fchrCoachID;//教练
    private String fchrEvalTargetID;//评价对象ID
    private String fchrEvalBaseName;//评价类别名称
    private String fchrCoachName;//姓名
    private String fchrLessonName;//服务项目
    private String fdtmTraining;//时间
    private String fchrPhoto;//照片
    private String fchrDepartmentName;//部门

    @Override
    protected void init() {
        // initView must run before the category request, because it reads fchrEvalTargetID from
        // the intent and initParams sends that ID with GET_EVAL_TYPE.
        initView();
        setListener();
        loadData(API.GET_EVAL_TYPE, false);
    }

    private void initView() {
        evalTypes = new ArrayList<>();
        myListView = (MyListView) findViewById(R.id.list_review);
        evalTypeAdapter = new EvalAdapter(this, evalTypes);
        ImageView imageView = (ImageView) findViewById(R.id.show_img);
        myListView.setAdapter(evalTypeAdapter);
        reviewName = (TextView) findViewById(R.id.review_name);
        branchName = (TextView) findViewById(R.id.branch_name);
        serviceProject = (TextView) findViewById(R.id.service_project);
        tvTime = (TextView) findViewById(R.id.tv_time);
        editText = (EditText) findViewById(R.id.edt_operator_name);
        imgAvatar = (CustomShapeImageView) findViewById(R.id.item_friend_img_avatar);
        // Every detail field comes from the intent extras; a missing key leaves its field null,
        // and the labels below then show the text null after their prefix.
        Bundle bundle = getIntent().getExtras();
        contentvideo = bundle.getString("content");
        fchrEvalBaseName = bundle.getString("fchrEvalBaseName");
        //显示总体评价
        if (fchrEvalBaseName != null && fchrEvalBaseName.equals("总体评价")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The name label is hidden only for the 客户服务中心 category.
        if (fchrEvalBaseName != null && fchrEvalBaseName.equals("客户服务中心")) {
            reviewName.setVisibility(View.GONE);
        } else {
            reviewName.setVisibility(View.VISIBLE);
        }
        //接收传过来的参数
        fchrCoachName = bundle.getString("fchrCoachName");
        fchrEvalTargetID = bundle.getString("fchrEvalTargetID");
        fchrLessonName = bundle.getString("fchrLessonName");
        fdtmTraining = bundle.getString("fdtmTraining");
        fchrPhoto = bundle.getString("fchrPhoto");
        fchrDepartmentName = bundle.getString("fchrDepartmentName");
        fchrDatingCarID = bundle.getString("fchrDatingCarID");
        fchrCoachID = bundle.getString("fchrCoachID");
        fchrEvalClass = bundle.getString("fchrEvalClass");

        // One placeholder image covers loading, an empty URI and a failed load; RGB_565 stores
        // each pixel in two bytes instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.east_fashion)// 设置在下载过程中的图片
                .showImageForEmptyUri(R.mipmap.east_fashion)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.east_fashion)// 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();// 构建完成
        ImageLoaderUtil.display(this,fchrPhoto,imgAvatar,options);
        reviewName.setText("姓名: " + fchrCoachName);
        branchName.setText("部门: " + fchrDepartmentName);
        serviceProject.setText("服务项目: " + fchrLessonName);
        tvTime.setText("时间: " + fdtmTraining);

    }

    private void setListener() {
        // Registers this activity as click handler for the back button, the remark field and the
        // submit button.
        int[] ids = {R.id.review_back, R.id.edt_operator_name, R.id.submit_edit};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.review_back:
                onBackPressed();
                break;
            case R.id.edt_operator_name:

                break;
            case R.id.submit_edit://提交评价
                // Takes the adapter's current ratings at the moment of submit; SUBMIT_EVAL later
                // sends this same list.
                evalJson = evalTypeAdapter.getEvalJson();
                negativeCount = 0;
                // The inner loop reads fintStar once for each key of a map, so a negative map with
                // three keys adds 3; below, only whether the total is above zero matters.
                for (Map<String, Object> map : evalJson) {
                    for (String keystr : map.keySet()) {
                        if ((int) map.get("fintStar") == -1) {
                            negativeCount++;
                        }
                    }
                }
                // Any negative rating routes through the confirmation dialog; otherwise the submit
                // is sent at once.
                if (negativeCount > 0) {
                    showReCommentDialog();
                } else {
                    loadData(API.SUBMIT_EVAL, false);
                }
                break;
        }
    }

    //差评情况下弹出的窗口
    private void showReCommentDialog() {
        // Confirmation shown before a negative evaluation; the left button does nothing here, and
        // only the right one sends the submit.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setTitle("提示");
        customAlertDialog.setLeftButton("取消");
        customAlertDialog.setRightButton("确认");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否确认差评");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        customAlertDialog.addContentView(textView);
        customAlertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Sends the same request as the path with no negative ratings.
                loadData(API.SUBMIT_EVAL, false);
            }
        });
        customAlertDialog.show();

    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_SHORT_MSG_CODE:
                param.addParam("behavior", "");
                break;
            case GET_EVAL_TYPE://获取评论类别的评论数据
                // Categories are looked up by the target ID from the intent plus the global school
                // ID.
                param.addParam("fchrEvalTargetID", fchrEvalTargetID);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case SUBMIT_EVAL://提交评论
                param.addParam("appID", "dfssandroid");
                param.addParam("fchrEvalClass", fchrEvalClass);
                // The message has no separator: contentvideo "A" and a typed remark "good" are
                // sent as "Agood".
                param.addParam("fchrMsg", contentvideo + editText.getText().toString());
                param.addParam("fchrDatingCarID", fchrDatingCarID);
                // evalJson is set only in onClick, so SUBMIT_EVAL must follow a submit tap.
                param.addParam("evalJson", evalJson);
                param.addParam("fchrEvalTargetID", fchrEvalTargetID);
                param.addParam("fchrCoachID", fchrCoachID);
                break;
        }
        // After the parameters for the API are added, the request itself is sent.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null reply is ignored: no dialog, no list change, and evaState is left as it was.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_SHORT_MSG_CODE:
                Result basicResult = fromJson(result, Result.class);
                if (!basicResult.isSuccess()) {
                    return;
                }
                break;
            case GET_EVAL_TYPE://获取评论类别的评论数据
                ResultEvalType resultGetEvalType = fromJson(result, ResultEvalType.class);
                if (!resultGetEvalType.isSuccess()) {
                    return;
                }
                // Replaces the field and hands the new list to the adapter, then refreshes the
                // rows.
                evalTypes = resultGetEvalType.getData().getEvalTypes();
                evalTypeAdapter.setEvalTypeAdapter(evalTypes);
                evalTypeAdapter.notifyDataSetChanged();
                break;
            case SUBMIT_EVAL://提交评论
                Result resultSubmitEval = fromJson(result, Result.class);
                // Prefixing with an empty string gives content a String even when the message is
                // null, which then reads as null.
                content = "" + resultSubmitEval.getFriendlyMessage();
                // The dialog is shown for both success and failure, before evaState is set; its
                // dismiss listener reads evaState later, so it sees the value set just below.
                showReContentDialog();
                if (!resultSubmitEval.isSuccess()) {
                    evaState = false;
                    return;
                }
                evaState = true;
                // Notifies subscribers to RefreshEvalutingMsgEvent that a new evaluation exists.
                EventBus.getDefault().post(new RefreshEvalutingMsgEvent());
                break;
        }
    }

    private void showReContentDialog() {
        ConfirmAlertDialogIKnow customAlertDialog = new ConfirmAlertDialogIKnow(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText(content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        customAlertDialog.addContentView(textView);
        customAlertDialog.setTitle("提示");
        // Only a successful submit closes the screen when the dialog is dismissed; after a failure
        // the form stays for another try.
        customAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (evaState) {
                    finish();
                }
            }
        });
        customAlertDialog.show();

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_review_detail_for_video;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
