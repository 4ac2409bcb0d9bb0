/*
 * Lets a user rate a service session. The target's name, department, lesson, time and photo come
 * from the Intent extras, and the rating items are fetched with GET_EVAL_TYPE and shown through
 * EvalAdapter. Submitting collects the adapter's evalJson, asks for confirmation when any item has
 * a star value of -1, and sends SUBMIT_EVAL; initParams fills each request's parameters and
 * disposeResult parses the reply. For the overall evaluation an overlay shows for five seconds,
 * during which the scroll view consumes touches and every click except cancel is ignored; the end
 * of the countdown or the cancel button removes it.
 */
package com.talsatix.ttxcclub.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.talsatix.ttxcclub.util.Utils;
import com.talsatix.ttxcclub.view.MyListView;
import com.talsatix.ttxcclub.view.Shimmer;
import com.talsatix.ttxcclub.view.ShimmerTextView;
import com.galdavo.smallvideorecord2.model.ConfirmAlertDialogIKnow;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReviewDetailActivity extends DataLoadActivity implements View.OnClickListener {

    private EditText editText;
    private ShimmerTextView captcha;
    private EvalAdapter evalTypeAdapter;
    private TextView reviewName;
    private TextView branchName;
    private TextView serviceProject;
    private TextView tvTime;
    CustomShapeImageView imgAvatar;
    private TextView show_timer;
    private List<EvalType> evalTypes;
    private MyListView myListView;
    private String fchrEvalBaseName;
    private String fchrCoachName;
    private String fchrEvalTargetID;
    private String fchrLessonName;
    private String fdtmTraining;
    private String fchrPhoto;
    private String fchrDepartmentName;//部门名称
    private String fchrDatingCarID;
    private String fchrCoachID;
    private String fchrEvalClass;
    private String fchrMsg;
    private ScrollView sl_content;
    private List<Map<String, Object>> evalJson;
    private int negativeCount = 0;
    private DisplayImageOptions options;
    private RelativeLayout showPage;
    private String content;
    /**
     * Set from the submit reply; the result dialog's dismiss listener closes the screen only when
     * it is true.
     */
    private boolean evaState = false;
    private Shimmer shimmer;

    /**
     * Posted from initView, so the overlay and countdown start on the main thread after init has
     * returned.
     */
    Runnable r = new Runnable() {

        @Override
        public void run() {
            startCountDownForNextSend();
        }
    };

    /**
     * 初始化方法
     */
    @Override
    protected void init() {
        initView();
        setListener();
        // Rating items are requested only after initView, because initParams sends
        // fchrEvalTargetID, which initView reads from the extras.
        loadData(API.GET_EVAL_TYPE, false);
    }


    /**
     * 视图初始化，数据填入
     */
    private void initView() {
        show_timer = (TextView) findViewById(R.id.get_captcha);
        captcha = (ShimmerTextView) findViewById(R.id.captcha);
        showPage = (RelativeLayout) findViewById(R.id.show_page);
        sl_content = (ScrollView) findViewById(R.id.sl_content);
        evalTypes = new ArrayList<>();
        myListView = (MyListView) findViewById(R.id.list_review);
        evalTypeAdapter = new EvalAdapter(this, evalTypes);
        ImageView showImg = (ImageView) findViewById(R.id.show_img);
        myListView.setAdapter(evalTypeAdapter);
        reviewName = (TextView) findViewById(R.id.review_name);
        branchName = (TextView) findViewById(R.id.branch_name);
        serviceProject = (TextView) findViewById(R.id.service_project);
        tvTime = (TextView) findViewById(R.id.tv_time);
        editText = (EditText) findViewById(R.id.edt_operator_name);
        imgAvatar = (CustomShapeImageView) findViewById(R.id.item_friend_img_avatar);
        // Extras are read without a null check, so the screen must be opened with a Bundle.
        Bundle b = getIntent().getExtras();
        fchrEvalBaseName = b.getString("fchrEvalBaseName");
        // The base name selects the mode. For the overall evaluation the touch listener returns
        // true, consuming every touch so the content cannot scroll while the overlay shows;
        // otherwise it returns false and scrolling works normally.
        if (fchrEvalBaseName != null && fchrEvalBaseName.equals("总体评价")) {
            new Handler().postDelayed(r, 10);
            showImg.setVisibility(View.VISIBLE);
            sl_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("reviewlog", "ScrollView-onTouch");
                    return true;
                }
            });
        } else {
            showImg.setVisibility(View.GONE);
            sl_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("reviewlog", "ScrollView-onTouch");
                    return false;
                }
            });
        }
        // The name line is hidden for the customer service center target and shown for every other
        // target.
        if (fchrEvalBaseName != null && fchrEvalBaseName.equals("客户服务中心")) {
            reviewName.setVisibility(View.GONE);
        } else {
            reviewName.setVisibility(View.VISIBLE);
        }

        fchrCoachName = b.getString("fchrCoachName");
        fchrEvalTargetID = b.getString("fchrEvalTargetID");
        fchrLessonName = b.getString("fchrLessonName");
        fdtmTraining = b.getString("fdtmTraining");
        fchrPhoto = b.getString("fchrPhoto");
        fchrDepartmentName = b.getString("fchrDepartmentName");
        fchrDatingCarID = b.getString("fchrDatingCarID");
        fchrCoachID = b.getString("fchrCoachID");
        fchrEvalClass = b.getString("fchrEvalClass");

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.east_fashion)
                .showImageForEmptyUri(R.mipmap.east_fashion)
                .showImageOnFail(R.mipmap.east_fashion)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The avatar falls back to east_fashion while loading, on an empty path and on failure.
        ImageLoaderUtil.display(ReviewDetailActivity.this, fchrPhoto, imgAvatar, options);
        reviewName.setText("姓名: " + fchrCoachName);
        branchName.setText("部门: " + fchrDepartmentName);
        serviceProject.setText("服务项目: " + fchrLessonName);
        tvTime.setText("时间: " + fdtmTraining);
    }


    /**
     * 设置监听器
     */
    private void setListener() {
        int[] ids = {R.id.review_back, R.id.edt_operator_name, R.id.submit_edit, R.id.btn_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }


    /**
     * 各个控件点击监听
     *
     * @param v 点击的视图控件
     */
    @Override
    public void onClick(View v) {
        // While Utils.isViewShown reports showPage as visible, every click except btn_cancel is
        // swallowed, so submit and back do nothing during the countdown.
        if (Utils.isViewShown(showPage)&&v.getId() != R.id.btn_cancel) {
            return;
        }
        switch (v.getId()) {
            case R.id.review_back:
                onBackPressed();
                break;
            case R.id.edt_operator_name:
                break;
            case R.id.submit_edit:
                // The adapter's current ratings are kept in evalJson, which initParams later sends
                // as the evalJson parameter of SUBMIT_EVAL.
                evalJson = evalTypeAdapter.getEvalJson();
                negativeCount = 0;
                for (Map<String, Object> evalMap : evalJson) {
                    Set<String> keys = evalMap.keySet();
                    for (String s : keys) {
                        // The fintStar test sits inside the key loop, so a map with fintStar -1
                        // adds once per key; only whether negativeCount ends above zero matters.
                        // For example, ratings of 3 and -1 lead to the confirmation dialog.
                        if ((int) evalMap.get("fintStar") == -1) {
                            negativeCount++;
                        }
                    }
                }
                if (negativeCount > 0) {
                    showReCommentDialog();
                } else {
                    // With no -1 star the evaluation is sent at once; otherwise the dialog's
                    // confirm button sends the same request.
                    loadData(API.SUBMIT_EVAL, false);
                }
                break;
            case R.id.btn_cancel:
                // Cancel hides the overlay early, gives touch focus back to the text field and
                // installs a listener that lets the scroll view scroll again, the same steps that
                // TimeCount.onFinish takes.
                Utils.hideViewIfNeed(showPage);
                editText.setFocusableInTouchMode(!Utils.isViewShown(showPage));
                sl_content.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.e("reviewlog", "ScrollView-onTouch");
                        return false;
                    }
                });
                break;
        }
    }

    private void showReCommentDialog() {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitle("提示");
        alertDialog.setLeftButton("取消");
        alertDialog.setRightButton("确认");
        TextView contentView = new TextView(this);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(16);
        contentView.setText("是否确认差评");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);
        alertDialog.addContentView(contentView);
        // The left button does nothing, leaving the ratings as they are for editing; the right
        // button submits.
        alertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                loadData(API.SUBMIT_EVAL, false);
            }
        });
        alertDialog.show();
    }

    @Override
    protected void initParams(MParam param) {
        // Every branch falls through to loadData(param), so the request is sent after its
        // parameters are added; the message field's text is read at send time.
        switch (param.getApi()) {
            case GET_EVAL_TYPE:
                param.addParam("fchrEvalTargetID", fchrEvalTargetID);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_SHORT_MSG_CODE:
                param.addParam("behavior", "");
                break;
            case SUBMIT_EVAL:
                param.addParam("appID", "YOUR_APP_ID");
                param.addParam("fchrEvalClass", fchrEvalClass);
                param.addParam("fchrMsg", editText.getText().toString());
                param.addParam("fchrDatingCarID", fchrDatingCarID);
                // evalJson is the list captured in onClick just before this request, including any
                // -1 items the user confirmed.
                param.addParam("evalJson", evalJson);//提交的josn数据
                param.addParam("fchrEvalTargetID", fchrEvalTargetID);
                param.addParam("fchrCoachID", fchrCoachID);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null reply is ignored for every API and leaves the screen unchanged.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_EVAL_TYPE:
                ResultEvalType resultEval = fromJson(result, ResultEvalType.class);
                if (!resultEval.isSuccess()) {
                    return;
                }
                // The fetched list reaches the adapter through setEvalTypeAdapter and the list is
                // redrawn; on failure the empty list from initView stays.
                evalTypes = resultEval.getData().getEvalTypes();
                evalTypeAdapter.setEvalTypeAdapter(evalTypes);
                evalTypeAdapter.notifyDataSetChanged();
                break;
            case GET_SHORT_MSG_CODE:
                Result resultMsg = fromJson(result, Result.class);
                if (!resultMsg.isSuccess()) {
                    return;
                }
                break;
            case SUBMIT_EVAL:
                Result resultSub = fromJson(result, Result.class);
                // The server's friendly message is shown whether or not the submit succeeded.
                // evaState is set right after, before the user can dismiss the dialog, so the
                // dismiss listener sees the final value.
                content = "" + resultSub.getFriendlyMessage();
                showReContentDialog();
                if (!resultSub.isSuccess()) {
                    evaState = false;
                    return;
                }
                evaState = true;
                // Only a successful submit posts RefreshEvalutingMsgEvent to EventBus subscribers.
                EventBus.getDefault().post(new RefreshEvalutingMsgEvent());
                break;

        }
    }

    private void showReContentDialog() {
        final ConfirmAlertDialogIKnow dialog = new ConfirmAlertDialogIKnow(this);
        TextView contentView = new TextView(this);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(16);
        contentView.setText(content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);
        dialog.addContentView(contentView);
        dialog.setTitle("提示");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A failed submit keeps the screen open so the user can change the ratings and
                // submit again.
                if (evaState) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获得布局资源文件
     *
     * @return 布局资源文件
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_review_detail;
    }


    private TimeCount timeCount;

    /**
     * 让控件显示它的子控件，并开始倒计时
     */
    private void startCountDownForNextSend() {
        Utils.showViewIfNeed(showPage);
        // Touch focus is the inverse of the overlay's visibility, so the text field cannot take
        // focus while the overlay shows.
        editText.setFocusableInTouchMode(!Utils.isViewShown(showPage));
        // Five seconds in one-second steps: each tick updates show_timer and onFinish hides the
        // overlay.
        timeCount = new TimeCount(5 * 1000, 1000);
        timeCount.start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            Utils.hideViewIfNeed(showPage);
            editText.setFocusableInTouchMode(!Utils.isViewShown(showPage));
            sl_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("reviewlog", "ScrollView-onTouch");
                    return false;
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示 ,也就是每隔1秒触发一次
            // The cast applies before the division, so the remaining milliseconds are truncated to
            // whole seconds; 3990 ms left shows 3s.
            int i = (int) millisUntilFinished / 1000;
            show_timer.setText(i + "s");
        }
    }
}
