/*
 * Shows the student's online exam booking record and lets them book an exam slot. init loads the
 * user info, and disposeResult hands it to updateView, which fills the labels and builds the date
 * and time lists for the two-level picker. Picking an entry stores the chosen date and time id.
 * The submit button then sends the apply request, whose parameters initParams adds. A successful
 * booking reloads the user info so the screen shows the new state.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.OnlineExamDates;
import com.talsatix.ttxcclub.model.OnlineExamTimes;
import com.talsatix.ttxcclub.model.OnlineExamUserInfo;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetOnlineExamlUserInfo;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 在线预约考试
 */

public class AppointmentExamActivity extends DataLoadActivity implements View.OnClickListener, OptionsPickerView.OnOptionsSelectListener {

    private TextView mStudentID;
    private TextView mStudentName;
    private TextView mIdCardNO;
    private TextView mDealingStatus;
    private TextView mLastExamDate;
    private TextView mLastExamTime;
    private TextView mSelectedDate;
    private TextView mSelectedTime;
    private Button mBtnSubmit;
    private CircleProgressBar mCircleProgressBar;

    private OptionsPickerView mOptionsPickerView;// 考试日期和时间选择器
    /**
     * Picker data kept index-aligned with getAvailableExamDates(): mDateList[i] is date i, and
     * mTimeList[i] holds the time names offered on that date.
     */
    private ArrayList<String> mDateList;
    private ArrayList<ArrayList<String>> mTimeList;
    /**
     * Set only by onOptionsSelect; initParams sends them as examDate and examTimeId.
     */
    private String mExamDate;
    private String mExamTimeId;
    /**
     * True only after a picker selection resolved both the date and the time id; the submit click
     * checks it before sending.
     */
    private boolean mDateTimeSelected = false;

    /**
     * Null until the first successful user-info response; canSubmit and initParams read it.
     */
    private OnlineExamUserInfo mOnlineExamUserInfo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_appointment_exam;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        // The first request; its response arrives in disposeResult and fills the screen through
        // updateView.
        loadData(API.GET_ONLINEEXAM_USERINFO, false);
    }


    private void setListener() {
        int[] ids = new int[]{R.id.btn_back, R.id.btn_next, R.id.onlineexam_select_panel};
        for (int i : ids) {
            findViewById(i).setOnClickListener(this);
        }
    }

    private void initView() {
        mStudentID = ((TextView) findViewById(R.id.onlineexam_studentid));
        mStudentName = ((TextView) findViewById(R.id.onlineexam_studentname));
        mIdCardNO = ((TextView) findViewById(R.id.onlineexam_idcardno));
        mDealingStatus = ((TextView) findViewById(R.id.onlineexam_dealingstatus));
        mLastExamDate = ((TextView) findViewById(R.id.onlineexam_lastexamdate));
        mLastExamTime = ((TextView) findViewById(R.id.onlineexam_lastexamtime));
        mSelectedDate = ((TextView) findViewById(R.id.onlineexam_selected_date));
        mSelectedTime = ((TextView) findViewById(R.id.onlineexam_selected_time));
        mBtnSubmit = ((Button) findViewById(R.id.btn_next));
        mCircleProgressBar = ((CircleProgressBar) findViewById(R.id.onlineexam_activity_progressbar));

        mDateList = new ArrayList<>();
        mTimeList = new ArrayList<>();
        mOptionsPickerView = new OptionsPickerView(this);
        mOptionsPickerView.setOnoptionsSelectListener(this);
    }

    private void updateView(OnlineExamUserInfo onlineExamUserInfo) {
        mOnlineExamUserInfo = onlineExamUserInfo;
        mStudentID.setText(onlineExamUserInfo.getStudentID());
        mStudentName.setText(onlineExamUserInfo.getStudentName());
        mIdCardNO.setText(onlineExamUserInfo.getIdCardNO());
        mDealingStatus.setText(onlineExamUserInfo.getDealingStatus());
        mLastExamDate.setText(onlineExamUserInfo.getLastExamDate());
        mLastExamTime.setText(onlineExamUserInfo.getLastExamTimeName());

        // Cleared before rebuilding because the info is reloaded after every successful booking;
        // without this the dates would be appended twice.
        mDateList.clear();
        mTimeList.clear();

        // For example, two dates with three and one times give mDateList of size 2 and mTimeList
        // sizes 3 and 1, mirroring the source so that picker indices map straight back to
        // examTimeId.
        for (OnlineExamDates date : onlineExamUserInfo.getAvailableExamDates()) {
            mDateList.add(date.getExamDate());
            ArrayList<String> l2 = new ArrayList<>();
            mTimeList.add(l2);
            for (OnlineExamTimes time : date.getTimes()) {
                l2.add(time.getExamTimeName());
            }
        }
        // The picker is configured only when there is at least one date; onClick also refuses to
        // show it otherwise.
        if (mDateList.size() > 0) {
            mOptionsPickerView.setPicker(mDateList, mTimeList, true);
            mOptionsPickerView.setCyclic(false);
        }

        // The button is enabled only when canSubmit holds.
        mBtnSubmit.setEnabled(canSubmit());
    }

    @Override
    protected void initParams(MParam mParams) {
        // The progress bar is shown for each request and hidden again in disposeResult, whatever
        // the response.
        mCircleProgressBar.setVisibility(View.VISIBLE);
        switch (mParams.getApi()) {
            case ONLINEEXAM_APPLY_SUBJECT_ONE:
                // mOnlineExamUserInfo is non-null here: a selection needs the picker, and the
                // picker opens only when canSubmit, which requires loaded info.
                mParams.addParam("registrationID", mOnlineExamUserInfo.getRegistrationID());
                mParams.addParam("examDate", mExamDate);
                mParams.addParam("examTimeId", mExamTimeId);
                break;
        }
        loadData(mParams);
    }

    @Override
    protected void disposeResult(API api, String jsonStr) {
        super.disposeResult(api, jsonStr);
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // A null body still hides the progress bar above, then stops before parsing.
        if (jsonStr == null) {
            return;
        }
        switch (api) {
            case GET_ONLINEEXAM_USERINFO:
                ResultGetOnlineExamlUserInfo resultGetExamlUserInfo = fromJson(jsonStr, ResultGetOnlineExamlUserInfo.class);
                if (resultGetExamlUserInfo.isSuccess()) {
                    updateView(resultGetExamlUserInfo.getData());
                } else {
                    showToast(resultGetExamlUserInfo.getFriendlyMessage());
                }
                break;

            case ONLINEEXAM_APPLY_SUBJECT_ONE:
                Result result = fromJson(jsonStr, Result.class);
                if (result.isSuccess()) {
                    // Re-fetches the user info so the labels, picker lists and button state
                    // reflect the new booking.
                    loadData(API.GET_ONLINEEXAM_USERINFO, false);
                    Toast.makeText(this, "恭喜您，预约考试成功！", Toast.LENGTH_SHORT).show();
                } else {
                    showToast(result.getFriendlyMessage());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                // Submitting needs a completed picker selection; otherwise a prompt toast is shown
                // instead of a request.
                if (mDateTimeSelected) {
                    loadData(API.ONLINEEXAM_APPLY_SUBJECT_ONE, false);
                } else {
                    showToast("请选择考试日期");
                }
                break;
            case R.id.onlineexam_select_panel:
                // The picker panel does nothing until the info is loaded and the dealing status is
                // empty.
                if (!canSubmit()) {
                    return;
                }
                if (mDateList.size() > 0) {
                    mOptionsPickerView.show();
                }
                break;
        }
    }

    private boolean canSubmit() {
        // False while no info is loaded; otherwise true only for an empty dealing status, e.g. ""
        // gives true and any text gives false.
        return mOnlineExamUserInfo != null ? mOnlineExamUserInfo.getDealingStatus().isEmpty() : false;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        // options1 is the date index and option2 the time index within that date; options3 is
        // unused by this two-level picker.
        try {
            mSelectedDate.setText(mDateList.get(options1));
            mSelectedTime.setText(mTimeList.get(options1).get(option2));
            mExamDate = mDateList.get(options1);
            // With options1 = 1 and option2 = 0, this takes the first time of the second available
            // date.
            mExamTimeId = mOnlineExamUserInfo.getAvailableExamDates().get(options1).getTimes().get(option2).getExamTimeId();
            mDateTimeSelected = true;
        } catch (Exception e) {
            // Any lookup failure, such as an index outside the lists, leaves the selection marked
            // incomplete so submit stays blocked.
            mDateTimeSelected = false;
        }
    }
}
