/*
 * Hosts the home screen's bottom tab bar and swaps child fragments in a single content frame as
 * tabs are checked. onCheckedChanged maps each tab to a fragment and records the last real tab in
 * preciousCheckedId. switchContent hides the current fragment and adds or shows the next one.
 * EventBus events from elsewhere move the tab selection, toggle new-message flags, or carry a
 * pending-evaluation count that can trigger a reminder dialog, throttled by a minute timestamp in
 * SharedPreferences. CommunityFragment reports through OnSetRadioGroupVisibility whether the tab
 * bar should hide for its reply layout, and supplies a listener this host can later use to close
 * that layout.
 */
package com.talsatix.ttxcclub.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.model.AuthTokenInvalidEvent;
import com.talsatix.ttxcclub.model.DatingEvent;
import com.talsatix.ttxcclub.model.EvaluatingMsgFlag;
import com.talsatix.ttxcclub.model.GoToCommunityEvent;
import com.talsatix.ttxcclub.model.GoToMineEvent;
import com.talsatix.ttxcclub.model.GoToVideoEvent;
import com.talsatix.ttxcclub.model.HomeBtnEvent;
import com.talsatix.ttxcclub.model.HomeScorllTopEvent;
import com.talsatix.ttxcclub.model.LoginEvent;
import com.talsatix.ttxcclub.model.PrepareExamEvent;
import com.talsatix.ttxcclub.model.ReLocationEvent;
import com.talsatix.ttxcclub.model.ShowPostMsgEvent;
import com.talsatix.ttxcclub.model.TreasureNewMsgEvent;

import de.greenrobot.event.EventBus;

public class MainFragment extends CheckVersionFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,CommunityFragment.OnSetRadioGroupVisibilityListener {
    private View tabRgContainer;
    private RadioGroup tabRg;
    private View treasureNewMsgFlag;
    private View main_post_new_msg_flag;
    private RadioButton main_tab_prepare_exam;
    private PrepareExamFragment2 prepareExamFragment;
    private SignUpFragment signUpFragment;
    private StudyKSFragment studyKSFragment;
    private CarHailingFragment carHailingFragment;
    private PrepareExamFragment prepareExamRealFragment;
    private StudentPlan2Fragment studentPlanFragment;
    private AfterLearningFragment  afterLearningFragment;
    private VideoFragment videoFragment;
    private DrivingSchoolFragment drivingSchoolFragment;
    private CommunityFragment communityFragment;
    private DatingCarFragment datingCarFragment;
    private MyFragment myFragment;
    private TextView evaluating_msg_flag;
    private Fragment currentFragment;
    /**
     * Id of the last tab recorded by onCheckedChanged. onActivityResult restores it after a non-OK
     * result, and isCurrentIsNotIndex compares against it.
     */
    private int preciousCheckedId = R.id.main_tab_prepare_exam;
    private boolean isReplyLayoutShown;
    private OnReplyLayoutActionListener listener;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Current time in whole minutes since the epoch, computed in showDialogOrNo and saved when the
     * dialog is shown.
     */
    private long minute;
    /**
     * Pending-evaluation count from the latest EvaluatingMsgFlag event; the reminder is considered
     * only while it is above zero.
     */
    private int count;
    private DatingCarFragment datingCar2Fragment;

    @Override
    protected void init() {
        checkVersion();
        initView();
        setListener();
    }

    private void initView() {
        tabRgContainer = findViewById(R.id.main_tab_rg_container);
        tabRg = (RadioGroup) findViewById(R.id.main_tab_rg);
        treasureNewMsgFlag = findViewById(R.id.main_treasure_box_new_msg_flag);
        main_post_new_msg_flag = findViewById(R.id.main_post_new_msg_flag);
        evaluating_msg_flag = (TextView) findViewById(R.id.evaluating_mine_new_msg_flag);
        evaluating_msg_flag.setVisibility(View.GONE);
        main_tab_prepare_exam = (RadioButton) findViewById(R.id.main_tab_prepare_exam);

        prepareExamFragment = new PrepareExamFragment2();
        signUpFragment = new SignUpFragment();
        studyKSFragment = new StudyKSFragment();
        carHailingFragment = new CarHailingFragment();
        prepareExamRealFragment = new PrepareExamFragment();
        studentPlanFragment = new StudentPlan2Fragment();
        afterLearningFragment = new AfterLearningFragment();
        videoFragment = new VideoFragment();
        drivingSchoolFragment = new DrivingSchoolFragment();
        communityFragment = new CommunityFragment();
        datingCarFragment = new DatingCarFragment();
        datingCar2Fragment = new DatingCarFragment();
        myFragment = new MyFragment();
        // Only the first tab's fragment is attached up front. The others are added to the same
        // frame the first time switchContent reaches them, and after that they are only hidden and
        // shown.
        getChildFragmentManager().beginTransaction().add(R.id.main_content_frame, prepareExamFragment).commit();
        // Must be set here because switchContent returns early while currentFragment is null.
        currentFragment = prepareExamFragment;
    }

    private void setListener() {
        for(int id : new int[]{
        }) {
            findViewById(id).setOnClickListener(this);
        }

        tabRg.setOnCheckedChangeListener(this);
        // Lets CommunityFragment show or hide the tab bar through OnSetRadioGroupVisibility.
        communityFragment.setOnSetRadioGroupVisibilityListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    private void showDialogOrNo() {
        sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        editor = sp.edit();
        // The stored minute of the last reminder is loaded into
        // F.LastevaluationPromptIntervalMinutes, falling back to its in-memory value when the key
        // is absent.
        F.LastevaluationPromptIntervalMinutes = sp.getLong("LAST_SHOW_MINUTE", F.LastevaluationPromptIntervalMinutes);
        minute = System.currentTimeMillis() / (1000L * 60L);

        if(count>0) {
            // With a stored value of 0, the dialog is shown at once without the interval check.
            if (F.LastevaluationPromptIntervalMinutes == 0) {
              showEvaluationDialog();
            } else {
                // Otherwise the interval must have passed. With F.evaluationPromptIntervalMinutes
                // at 60 and the last reminder at minute 1000, minute 1060 gives 1000 > 1000, which
                // is false. Minute 1061 gives 1001 > 1000, which shows the dialog.
                if (minute - F.evaluationPromptIntervalMinutes > F.LastevaluationPromptIntervalMinutes) {
                    showEvaluationDialog();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_tab_prepare_exam:
                switchContent(prepareExamFragment);
                break;
            case R.id.main_tab_dating_car:
                switchContent(prepareExamRealFragment);
                // StatService.onEvent logs an analytics event for this tab click.
                StatService.onEvent(getActivity(), "click_evaluation", "即时评测", 1);
                break;
            case R.id.main_tab_community:
                StatService.onEvent(getActivity(), "click_sns", "尚社区", 1);
                // A logged-out user is sent to login and the selection moves back to the first
                // tab. That setChecked re-enters this method, which switches to
                // prepareExamFragment and records its id, and the return keeps the community id
                // from overwriting it.
                if(!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    main_tab_prepare_exam.setChecked(true);
                    return;
                }
                switchContent(studentPlanFragment);
                break;
            case R.id.main_tab_treasure_box:
                StatService.onEvent(getActivity(), "clcik_mine", "我的", 1);
                switchContent(myFragment);
                break;
            // The video tab never keeps the selection. It posts HomeBtnEvent(1) and re-checks the
            // first tab, whose nested callback updates preciousCheckedId.
            case R.id.main_tab_video:
                EventBus.getDefault().post(new HomeBtnEvent(1));
                main_tab_prepare_exam.setChecked(true);
                return;
        }
        // Reached for tabs whose content was switched, and also for an unlisted id, which is
        // recorded without any change of content.
        preciousCheckedId = checkedId;
    }

    private void showEvaluationDialog(){
        // The timestamp is committed before the dialog appears, so the next check measures the
        // interval from this showing.
        editor.putLong("LAST_SHOW_MINUTE", minute);
        editor.commit();
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(getActivity());
        TextView content = new TextView(getActivity());
        content.setGravity(Gravity.CENTER);
        content.setTextSize(16);
        content.setText("你还有"+count+"个即时评测没有完成");
        content.setTextColor(getActivity().getResources().getColor(R.color.gray_city));
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        confirmAlertDialog.addContentView(content);
        confirmAlertDialog.setTitle("评测提示");
        confirmAlertDialog.setButton("立即前往");
        // Dismissing the dialog, by whatever means, checks the main_tab_dating_car tab, which
        // shows prepareExamRealFragment.
        confirmAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tabRg.check(R.id.main_tab_dating_car);
            }
        });
        confirmAlertDialog.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to these three child fragments, whatever its request code,
        // before this fragment handles it.
        prepareExamFragment.onActivityResult(requestCode, resultCode, data);
        communityFragment.onActivityResult(requestCode, resultCode, data);
        myFragment.onActivityResult(requestCode,resultCode,data);
        // A successful LOGIN_DATING_CAR result shows datingCarFragment without changing the
        // checked tab. Any non-OK result re-checks the tab in preciousCheckedId, which runs
        // onCheckedChanged for it again.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case RequestCode.LOGIN_DATING_CAR:
                    switchContent(datingCarFragment);
                    break;
            }
        }
        else ((RadioButton)mContentView.findViewById(preciousCheckedId)).setChecked(true);
    }

    private void switchContent(Fragment to){
        // The scroll-to-top event is posted before the guard, so it fires even when the requested
        // fragment is already showing.
        EventBus.getDefault().post(new HomeScorllTopEvent());
        if(currentFragment == null || to == null || currentFragment == to) return;
        FragmentTransaction mainTransaction = getChildFragmentManager().beginTransaction();
        // Fragments stay attached once added; hiding rather than replacing keeps their views and
        // state across tab switches.
        if(!to.isAdded()) mainTransaction.hide(currentFragment).add(R.id.main_content_frame, to).commit();
        else mainTransaction.hide(currentFragment).show(to).commit();
        currentFragment = to;
    }

    /**
     * True when the last recorded tab is not the first tab.
     */
    public boolean isCurrentIsNotIndex() {
        return preciousCheckedId != R.id.main_tab_prepare_exam;
    }

    /**
     * Checking the first tab goes through onCheckedChanged, which switches the content and records
     * the id.
     */
    public void switch2Index() {
        ((RadioButton)mContentView.findViewById(R.id.main_tab_prepare_exam)).setChecked(true);
    }

    @Override
    public void OnSetRadioGroupVisibility(boolean bool, OnReplyLayoutActionListener listener) {
        // Only the first listener passed in is kept; later calls change visibility but not the
        // stored listener.
        if(this.listener==null){
            this.listener = listener;
        }
        // A value of true shows the tab bar and marks the reply layout as not shown. A value of
        // false hides the bar and marks the reply layout as shown.
        isReplyLayoutShown = !bool;
        tabRgContainer.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    public void hideReplyLayout(){
        // Does nothing until CommunityFragment has supplied a listener.
        if (listener!=null){
            listener.hideReplyLayout();
        }
    }

    public boolean isReplyLayoutShown() {
        return isReplyLayoutShown;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy. greenrobot EventBus calls each
        // onEventMainThread method below on the main thread for events of its parameter type.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent loginEvent){
        checkHavePendingDeal();
    }

    public void onEventMainThread(AuthTokenInvalidEvent event) {}

    /**
     * Checking a tab in code fires onCheckedChanged, so these handlers get the same switching,
     * analytics and login checks as a user tap.
     */
    public void onEventMainThread(PrepareExamEvent prepareExamEvent){
        ((RadioButton)mContentView.findViewById(R.id.main_tab_dating_car)).setChecked(true);
    }

    public void onEventMainThread(DatingEvent datingEvent){
        ((RadioButton)mContentView.findViewById(R.id.main_tab_community)).setChecked(true);
    }

    public void onEventMainThread(GoToCommunityEvent communityEvent){
        ((RadioButton)mContentView.findViewById(R.id.main_tab_community)).setChecked(true);
    }

    public void onEventMainThread(GoToMineEvent goToMineEvent){
        ((RadioButton)mContentView.findViewById(R.id.main_tab_treasure_box)).setChecked(true);
    }

    /**
     * Checking the video tab posts HomeBtnEvent and snaps the selection back to the first tab
     * rather than staying on video.
     */
    public void onEventMainThread(GoToVideoEvent videoEvent){
        ((RadioButton)mContentView.findViewById(R.id.main_tab_video)).setChecked(true);
    }

    public void onEventMainThread(TreasureNewMsgEvent treasureNewMsgEvent){
        // INVISIBLE hides the flag but keeps its layout space.
        treasureNewMsgFlag.setVisibility(treasureNewMsgEvent.isHasNewMsg() ? View.VISIBLE : View.INVISIBLE);
    }

    public void onEventMainThread(ShowPostMsgEvent showPostMsgEvent){
        main_post_new_msg_flag.setVisibility(showPostMsgEvent.isHasNewMsg() ? View.VISIBLE : View.INVISIBLE);
    }

    public void onEventMainThread(EvaluatingMsgFlag evaluatingMineNewMsgEvent) {
        // The count is stored before showDialogOrNo, which reads it. The badge shows the raw count
        // and is GONE at zero.
        count = evaluatingMineNewMsgEvent.getConut();
        evaluating_msg_flag.setVisibility(evaluatingMineNewMsgEvent.getConut() > 0 ? View.VISIBLE : View.GONE);
        evaluating_msg_flag.setText(evaluatingMineNewMsgEvent.getConut() + "");
        showDialogOrNo();
    }


    @Override
    protected void onRefreshContent() {
        // A content refresh is passed on to subscribers as a ReLocationEvent.
        EventBus.getDefault().post(new ReLocationEvent());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_main;
    }

    public interface OnReplyLayoutActionListener {
        void hideReplyLayout();
    }
}
