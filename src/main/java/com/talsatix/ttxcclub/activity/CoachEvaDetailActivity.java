/*
 * Shows one evaluation form. init reads the launch extras, loads the avatar and requests the
 * evaluation types, and the GET_EVAL_TYPE reply fills the header labels and the rating list held
 * by NewEvalAdapter. When fchrEvalBaseName equals "总体评价", a five-second overlay (showPage) appears
 * first, and while it is up scrolling and every click except btn_cancel are blocked. Submitting
 * collects the adapter's evalJson, asks for confirmation if any item has fintStar -1, then sends
 * SUBMIT_EVAL. The reply is shown in a dialog whose dismissal finishes the activity only after a
 * successful submission, and the evaState flag shared by all these steps keeps an already
 * evaluated form read-only.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.NewEvalAdapter;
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

public class CoachEvaDetailActivity extends DataLoadActivity implements View.OnClickListener {

    private EditText editText;
    private List<EvalType> evalTypes;
    private NewEvalAdapter evalTypeAdapter;
    private MyListView myListView;
    private TextView reviewName, branchName, serviceProject, tvTime;

    CustomShapeImageView imgAvatar;
    private DisplayImageOptions options;
    /**
     * Only compared against zero, so it works as a flag that some rated item carries fintStar -1;
     * it is reset before each scan.
     */
    private int negativeCount=0;
    private Button submit_edit;
    /**
     * Becomes true when GET_EVAL_TYPE reports the form evaluated or when SUBMIT_EVAL succeeds. It
     * blocks resubmission, makes the message box unfocusable and lets the result dialog finish the
     * activity.
     */
    private boolean evaState=false;
    private TextView show_timer;
    /**
     * Countdown overlay; while Utils reports it shown, onClick drops every click except
     * btn_cancel.
     */
    private RelativeLayout showPage;
    private TimeCount timeCount;
    private ShimmerTextView captcha;
    private Shimmer shimmer;
    private String fchrEvalBaseName,triggerId,fchrPhoto,fchrCoachName,fchrDepartmentName,fchrLessonName,fdtmTraining,
            detailLink,fchrMsg,content,fchrDatingCarID,fchrCoachID,fchrEvalClass;

    private ScrollView sl_content;
    /**
     * Snapshot of the adapter's ratings, taken on the submit click and sent as the evalJson
     * parameter of SUBMIT_EVAL.
     */
    private List<Map<String, Object>> evalJson;

    @Override
    protected void init() {
        initView();
        setListener();
        // The GET_EVAL_TYPE branches of initParams and disposeResult below build this request's
        // parameters and read its reply.
        loadData(API.GET_EVAL_TYPE, false);

    }

    /**
     * 页面初始化
     */
    private void initView() {
        show_timer = (TextView) findViewById(R.id.get_captcha);
        captcha = (ShimmerTextView) findViewById(R.id.captcha);
        showPage = (RelativeLayout) findViewById(R.id.show_page);

        sl_content = (ScrollView) findViewById(R.id.sl_content);
        submit_edit = (Button) findViewById(R.id.submit_edit);
        evalTypes = new ArrayList<>();
        myListView = ((MyListView) findViewById(R.id.list_review));
        // The adapter is handed the same evalTypes list that disposeResult later appends to.
        evalTypeAdapter = new NewEvalAdapter(this, evalTypes);

        final ImageView allPeopleView = (ImageView) findViewById(R.id.show_img);
        myListView.setAdapter(evalTypeAdapter);

        reviewName = (TextView) findViewById(R.id.review_name);
        branchName = (TextView) findViewById(R.id.branch_name);
        serviceProject = (TextView) findViewById(R.id.service_project);
        tvTime = ((TextView) findViewById(R.id.tv_time));
        editText = (EditText) findViewById(R.id.edt_operator_name);
        imgAvatar = (CustomShapeImageView) findViewById(R.id.item_friend_img_avatar);

        // getExtras() must return a bundle here, since both branches below and the avatar load
        // read from it.
        Bundle bundle = getIntent().getExtras();
        fchrEvalBaseName = bundle.getString("fchrEvalBaseName");
        // The literal comparison picks the countdown mode; a missing extra yields null and falls
        // through to the normal branch.
        if(fchrEvalBaseName!=null&& fchrEvalBaseName.equals("总体评价")){
            // Posting with a short delay runs the countdown on a later pass of this thread's
            // looper rather than inside initView itself.
            new Handler().postDelayed(countDownRunnable, 10);
            allPeopleView.setVisibility(View.VISIBLE);
            // Returning true consumes every touch on the scroll view, so the content cannot be
            // scrolled until TimeCount.onFinish or btn_cancel installs a listener that returns
            // false.
            sl_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("chen","ScrollView-onTouch");
                    // 返回true时拦截滑动
                    return true;
                }
            });


        }else{
            allPeopleView.setVisibility(View.GONE);
            sl_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("chen","ScrollView-onTouch");
                    return false;
                }
            });
        }

        triggerId = bundle.getString("triggerId");
        fchrPhoto = bundle.getString("fchrPhoto");
        // The same placeholder image is used while loading, for an empty URI and on failure.
        // RGB_565 stores no alpha and uses two bytes per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.east_fashion)
                .showImageForEmptyUri(R.mipmap.east_fashion).showImageOnFail(R.mipmap.east_fashion)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderUtil.display(CoachEvaDetailActivity.this,fchrPhoto, imgAvatar,options);

    }

    /**
     * 取消  返回 发送按钮的点击事件
     */
    private void setListener() {
        // edt_operator_name is registered too, but its case in onClick does nothing.
        int ids[] = new int[]{R.id.review_back,R.id.edt_operator_name, R.id.submit_edit, R.id.btn_cancel};
        for(int id : ids){
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // While the overlay is visible only btn_cancel gets through, so back and submit clicks are
        // dropped.
        if(Utils.isViewShown(showPage)&&v.getId()!=R.id.btn_cancel){
            return;
        }
        switch (v.getId()) {
            case R.id.review_back:
                this.onBackPressed();
                break;
            case R.id.btn_cancel:
                // Cancel hides the countdown overlay early; the TimeCount is not stopped, and its
                // onFinish later repeats the same hide and reset.
                Utils.hideViewIfNeed(showPage);
                // Touch-mode focus follows the overlay's visibility, while plain focusability is
                // turned off once evaState is true.
                editText.setFocusableInTouchMode(!Utils.isViewShown(showPage));
                editText.setFocusable(evaState? false:true);
                sl_content.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.e("chen","ScrollView-onTouch");
                        return false;
                    }
                });

                break;
            case R.id.edt_operator_name:
                break;
            case R.id.submit_edit:
                // An evaluated form cannot be submitted again.
                if(evaState){
                    return;
                }
                evalJson = evalTypeAdapter.getEvalJson();
                negativeCount=0;
                // Any map whose fintStar is -1 makes the count non-zero. Each map must hold an
                // Integer under that key, or the unboxing cast throws.
                for (Map<String, Object> map : evalJson){
                    Set<String> keySet =  map.keySet();
                    for (String key : keySet){
                        int intValue=(int) map.get("fintStar");
                        if(intValue==-1){
                            negativeCount++;
                        }
                    }
                    }
                // Example: stars [5, -1, 4] give a non-zero count, so the user must confirm before
                // SUBMIT_EVAL is sent, while [5, 4] sends at once.
                if(negativeCount>0){
                    showReCommentDialog();
                }else{
                    loadData(API.SUBMIT_EVAL, false);
                }
                break;
        }

    }

    /**
     * 点差评 弹出是否差评
     */
    private void showReCommentDialog() {
        CustomAlertDialog alert = new CustomAlertDialog(CoachEvaDetailActivity.this);
        alert.setTitle("提示");
        alert.setLeftButton("取消");
        alert.setRightButton("确认");
        TextView textView_content =new TextView(CoachEvaDetailActivity.this);
        textView_content.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        textView_content.setTextSize(16);
        textView_content.setText("是否确认差评");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        textView_content.setLayoutParams(params);
        alert.addContentView(textView_content);
        // The left callback does nothing; only the right one sends SUBMIT_EVAL.
        alert.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                return;
            }
            @Override
            public void onRightClick() {
                loadData(API.SUBMIT_EVAL, false);
            }
        });
        alert.show();
    }

    @Override
    protected void initParams(MParam param) {
        // Adds each API's fields to the request, then hands it to loadData(param) in every case,
        // including APIs with no case here.
        switch (param.getApi()) {
            case GET_SHORT_MSG_CODE:
                param.addParam("behavior","");
                break;
            case GET_EVAL_TYPE:
                param.addParam("triggerType", 1);
                param.addParam("triggerId", triggerId);break;
            case SUBMIT_EVAL:
                // appID is a fixed client identifier, and fchrMsg is read from the text box at the
                // moment the request is built.
                param.addParam("appID", "dfssandroid");
                param.addParam("evalJson", evalJson);
                param.addParam("fchrMsg", editText.getText().toString());
                param.addParam("triggerId", triggerId);
                param.addParam("triggerType", 1);
                break;
            default:break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null reply is ignored and leaves the page unchanged.
        if (json == null) {
            return;
        }
        Result result;
        switch (api) {
            case GET_SHORT_MSG_CODE:
                 result = fromJson(json, Result.class);
                if (!result.isSuccess()) {
                    return;
                }
                break;
            case GET_EVAL_TYPE:
                ResultEvalType type = fromJson(json, ResultEvalType.class);
                if (!type.isSuccess()) {
                    return;
                }
                fchrCoachName = type.getData().getEvaluationObjectName();
                fchrDepartmentName = type.getData().getEvaluationDepartmentName();
                fchrLessonName = type.getData().getServiceItem();
                fdtmTraining = type.getData().getServiceTime();
                // When the server says the form is already evaluated, the button text changes, the
                // saved message is shown and the text box stops taking focus; the adapter is also
                // told through setEvaled.
                evaState = type.getData().isEvaluated();
                if(evaState){
                    submit_edit.setText("已评价");
                    editText.setText(type.getData().getFchrMsg());
                    editText.setFocusable( evaState? false:true);
                }
                reviewName.setText("姓名: " + fchrCoachName);
                branchName.setText("部门: " + fchrDepartmentName);
                serviceProject.setText("服务项目: " + fchrLessonName);
                tvTime.setText("时间: " + fdtmTraining);
                // Appends to the list the adapter already holds, passes that list to it again,
                // then refreshes the rows.
                evalTypes.addAll(type.getData().getEvalTypes());
                evalTypeAdapter.setEvalTypeAdapter(evalTypes);
                evalTypeAdapter.setEvaled(evaState);
                evalTypeAdapter.notifyDataSetChanged();
                break;
            case SUBMIT_EVAL:
                result = fromJson(json, Result.class);
                // 如果不是提交成功，按照提示弹出对话框，
                // 如果是成功，弹出对话框，然后finish
                content="";
                content+=result.getFriendlyMessage();
                // The dialog reads evaState only when it is dismissed, which happens after the
                // lines below have set the flag. A success therefore finishes the activity, and a
                // failure leaves the form open for another try.
                showReContentDialog();
                if (!result.isSuccess()) {
                    evaState=false;
                    return;
                }
                evaState=true;
                // Posts an event on the default EventBus so that any subscribers can refresh after
                // a successful submission.
                EventBus.getDefault().post(new RefreshEvalutingMsgEvent());
                break;
            default:break;
        }
    }
    /**
     * Shows content in a notice dialog; dismissing it finishes the activity if evaState is true at
     * that moment.
     */
    private void showReContentDialog() {
        ConfirmAlertDialogIKnow know = new ConfirmAlertDialogIKnow(CoachEvaDetailActivity.this);
        TextView textView_content =new TextView(CoachEvaDetailActivity.this);
        textView_content.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        textView_content.setTextSize(16);
        textView_content.setText(content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        textView_content.setLayoutParams(params);
        know.addContentView(textView_content);
        know.setTitle("提示");
        know.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(evaState){
                    finish();
                }
            }
        });
        know.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /** 延时显示倒计时页面 **/
    Runnable countDownRunnable = new Runnable(){
        @Override
        public void run() {
            startCountDownForNextSend();

        }
    };

    /**
     * Shows the overlay, turns off touch focus on the text box while the overlay is visible, and
     * starts a 5000 ms timer that ticks every 1000 ms.
     */
    private void startCountDownForNextSend(){
        Utils.showViewIfNeed(showPage);
        editText.setFocusableInTouchMode(!Utils.isViewShown(showPage));
        editText.setFocusable(evaState? false:true);
        timeCount = new TimeCount(5000, 1000);
        timeCount.start();
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coach_eva_detail;
    }

    /**
     * Drives the overlay's seconds label, and on finish hides the overlay and re-enables
     * scrolling.
     */
    class TimeCount extends CountDownTimer {
        /**
         *
         * @param millisInFuture The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Same reset as the btn_cancel path: hide the overlay, restore the text box focus
            // rules, and install a scroll listener that returns false so touches reach the
            // ScrollView again.
            Utils.hideViewIfNeed(showPage);
            editText.setFocusableInTouchMode(!Utils.isViewShown(showPage));
            editText.setFocusable(evaState? false:true);
            sl_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("chen","ScrollView-onTouch");
                    return false;
                }
            });


        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The cast applies before the division, so 3999 ms left becomes 3999 / 1000 = 3 and
            // shows "3s".
            int seconds1 = (int) millisUntilFinished / 1000;
            show_timer.setText(seconds1+"s");
        }
    }



}
