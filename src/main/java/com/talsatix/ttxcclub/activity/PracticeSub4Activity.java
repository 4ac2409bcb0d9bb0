/*
 * Runs a quiz over the questions carried in a Practice parcel, showing one question at a time with
 * back and forward navigation. init reads the extras, binds views and click handlers, then renders
 * the question at currentIndex. setQuestion builds either a single-answer or a multi-answer
 * adapter and records which one is live in sel, which onClick and onItemClick read to route taps.
 * Moving forward waits on the live adapter's isCanGoNext and marks the question answered, and that
 * flag is handed back to the adapter when the question is shown again. On the last question the
 * finish button sends PRACTICE_FINISH; disposeResult then posts a PracticeEvent with the lesson
 * position and closes, optionally after a reward dialog.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.OptionMultiAnswerAdapter;
import com.talsatix.ttxcclub.adapter.OptionSingleAnswerAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Practice;
import com.talsatix.ttxcclub.model.PracticeEvent;
import com.talsatix.ttxcclub.model.Question;
import com.talsatix.ttxcclub.result.ResultPracticeFinish;
import com.vallazo.common.dialog.OnHintListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollListView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 训练界面
 *
 */
public class PracticeSub4Activity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OptionMultiAnswerAdapter.OnMultiAnswerOptionSelectListener,
        OptionSingleAnswerAdapter.OnSingleAnswerOptionSelectListener {

    private TextView tvQuestion;

    private ImageView image;
    private Button practice_btn_submit;
    private NoScrollListView optionsListView;
    private OptionMultiAnswerAdapter optionAdapter;
    private OptionSingleAnswerAdapter optionAdapter1;

    private TextView tvWrongAnswerHint;
    private TextView tvRightAnswerHint;

    private View llPrevious;
    private View llNext;
    private TextView btnFinish;

    private List<Question> questions;
    /**
     * Zero-based position in questions, read by setQuestion; the previous and next buttons are
     * hidden at the ends so it stays within 0 to totalCount - 1.
     */
    private int currentIndex;
    private int totalCount;
    /**
     * Set to 1 when the current question has exactly one answer (optionAdapter1 is live) and to 3
     * otherwise (optionAdapter is live); every handler branches on it.
     */
    private int sel;
    private TextView tvCurrentIndex;
    private TextView tvTotalCount;

    /**
     * Sent as the lessonId parameter of the finish request.
     */
    private long lessonId;
    /**
     * Carried back in the PracticeEvent posted on finish.
     */
    private int lessonPos;

    private Practice practice;

    @Override
    protected void init() {
        // Order matters: questions and totalCount must be loaded before setQuestion, and
        // optionsListView must be bound before setListener attaches to it.
        loadExtraData();
        initView();
        setListener();
        setQuestion();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, all lesson fields keep their default values.
        if (bundle == null) {
            return;
        }
        lessonId = bundle.getLong("lesson_id");
        lessonPos = bundle.getInt("lesson_position");
        practice = bundle.getParcelable("practice");
        questions = practice.getQuestions();
        // Cached once, because the question list is not changed here.
        totalCount = questions.size();
    }

    private void initView() {
        tvQuestion = (TextView) findViewById(R.id.practice_tv_question);
        image = (ImageView) findViewById(R.id.practice_img);
        optionsListView = (NoScrollListView) findViewById(R.id.practice_options_list);
        tvWrongAnswerHint = (TextView) findViewById(R.id.practice_tv_wrong_answer_hint);
        tvRightAnswerHint = (TextView) findViewById(R.id.practice_tv_right_answer_hint);

        llPrevious = findViewById(R.id.practice_ll_previous);
        llNext = findViewById(R.id.practice_ll_next);
        btnFinish = (TextView) findViewById(R.id.practice_btn_finish);
        tvCurrentIndex = (TextView) findViewById(R.id.practice_tv_current_index);
        tvTotalCount = (TextView) findViewById(R.id.practice_tv_total_count);
        practice_btn_submit = (Button) findViewById(R.id.practice_btn_submit);
        // Hidden at first; setQuestion shows it only for multi-answer questions.
        practice_btn_submit.setVisibility(View.GONE);
    }

    private void setListener() {
        // Back, submit, previous, next and finish all route to onClick.
        int[] ids = new int[]{R.id.practice_btn_back, R.id.practice_btn_submit, R.id.practice_ll_previous,
                R.id.practice_ll_next, R.id.practice_btn_finish};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        optionsListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_btn_back:
                onBackPressed();
                break;
            case R.id.practice_btn_finish:
                // 提交训练完成信息
                if (sel == 1) {
                    // Finish only sends the request once the live adapter allows moving on.
                    if (optionAdapter1.isCanGoNext()) {
                        loadData(API.PRACTICE_FINISH, true);
                    }
                } else if (sel == 3) {
                    if (optionAdapter.isCanGoNext()) {
                        loadData(API.PRACTICE_FINISH, true);
                    }
                }
                break;
            case R.id.practice_btn_submit:
                // Submit is visible only in multi-answer mode, so optionAdapter is the live
                // adapter here.
                optionAdapter.submitAnswer();
                break;

            case R.id.practice_ll_next:
                if (sel == 1) {
                    // Taps are ignored until the adapter allows moving on. The question is marked
                    // answered before the index advances, so the flag goes to the question being
                    // left.
                    if (!optionAdapter1.isCanGoNext()) {
                        return;
                    }
                    questions.get(currentIndex).setIsAnswered(true);
                    ++currentIndex;
                    setQuestion();
                } else if (sel == 3) {
                    if (!optionAdapter.isCanGoNext()) {
                        return;
                    }
                    questions.get(currentIndex).setIsAnswered(true);
                    ++currentIndex;
                    setQuestion();
                }
                break;
            case R.id.practice_ll_previous:
                // No bound check is needed: previous is INVISIBLE at index 0, and invisible views
                // get no clicks.
                --currentIndex;
                setQuestion();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on an option row goes to whichever adapter is live.
        if (sel == 1) {
            optionAdapter1.chooseAnswer(position);
        } else if (sel == 3) {
            optionAdapter.chooseAnswer(position);
        }

    }

    private void setQuestion() {
        // Collapses the image to 0x0 so the last question's picture is not shown at its old size.
        // The listener resizes it once the load completes; if no bitmap arrives, it stays
        // collapsed.
        image.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        Question question = questions.get(currentIndex);
        ImageLoaderUtil.display(this, question.getImage(), image, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                // Fits the bitmap inside a box of screen width minus x40 by y300, keeping its
                // aspect ratio. With a 680x300 box and a 400x100 bitmap, scaledWidth is 1200 >
                // 680, so the height becomes 680/400*100 = 170 (680x170). A 100x200 bitmap gives
                // scaledWidth 150, so it shows at 150x300.
                int imageWidth = F.mDisplayWidth - getResources().getDimensionPixelSize(R.dimen.x40);
                int imageHeight = getResources().getDimensionPixelSize(R.dimen.y300);
                // Width the image would take at the fixed height
                int scaledWidth = (int) (imageHeight * 1.0 / loadedImage.getHeight() * loadedImage.getWidth());
                if (scaledWidth > imageWidth) {
                    imageHeight = (int) (imageWidth * 1.0 / loadedImage.getWidth() * loadedImage.getHeight());
                } else {
                    imageWidth = scaledWidth;
                }
                image.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
            }
        });

        // Any answer count other than one, including zero, takes the multi-answer branch.
        if (question.getAnswer().length == 1) {
            sel = 1;
            practice_btn_submit.setVisibility(View.GONE);
            tvQuestion.setText(question.getQuestion());
            optionAdapter1 = new OptionSingleAnswerAdapter(this, question.getOptions(), question.getAnswer());
            optionAdapter1.setOnOptionSelectListener(this);
            optionAdapter1.setIsAnswered(question.isAnswered());
            optionsListView.setAdapter(optionAdapter1);
        } else {
            sel = 3;
            practice_btn_submit.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString("[多选题]" + question.getQuestion());
            // The span covers the first five characters, exactly the "[多选题]" prefix, and colours
            // it orange.
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x6a, 0x00)), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvQuestion.setText(ss);

            optionAdapter = new OptionMultiAnswerAdapter(this, question.getOptions(), question.getAnswer());
            optionAdapter.setOnMultiAnswerOptionSelectListener(this);
            optionAdapter.setIsAnswered(question.isAnswered());
            optionsListView.setAdapter(optionAdapter);
        }

        // INVISIBLE keeps previous's layout space on the first question. On the last question,
        // next is removed and finish is shown; with a single question, both apply.
        llPrevious.setVisibility(currentIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        llNext.setVisibility(currentIndex == totalCount - 1 ? View.GONE : View.VISIBLE);
        btnFinish.setVisibility(currentIndex != totalCount - 1 ? View.GONE : View.VISIBLE);
        // Shown one-based.
        tvCurrentIndex.setText((currentIndex + 1) + "");
        tvTotalCount.setText(totalCount + "");
        // Hints are cleared for each new question; answerResultHint shows them again.
        tvWrongAnswerHint.setVisibility(View.GONE);
        tvRightAnswerHint.setVisibility(View.GONE);
    }

    @Override
    public void answerResultHint(boolean isRight) {
        // Called back by either adapter, and exactly one of the two hints ends up visible.
        tvWrongAnswerHint.setVisibility(isRight ? View.GONE : View.VISIBLE);
        tvRightAnswerHint.setVisibility(isRight ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initParams(MParam params) {
        // Only PRACTICE_FINISH adds a parameter; every request is then passed on to loadData.
        switch (params.getApi()) {
            case PRACTICE_FINISH:
                params.addParam("lessonId", lessonId);
                break;
            default:
                break;
        }
        loadData(params);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result is dropped with no message.
        if (result == null)
            return;
        switch (api) {
            case PRACTICE_FINISH:
                ResultPracticeFinish resultFinish = fromJson(result, ResultPracticeFinish.class);
                // On failure the server's message is shown and the activity stays open.
                if (!resultFinish.isSuccess()) {
                    showToast(resultFinish.getFriendlyMessage());
                    return;
                }
                // With a reward message, the event and finish wait until the dialog is confirmed;
                // otherwise both happen at once.
                if (resultFinish.getData() != null && !TextUtils.isEmpty(resultFinish.getData().getPointRewardMsg())) {
                    showHintDialog(resultFinish.getData().getPointRewardMsg(), "确定", new OnHintListener() {
                        @Override
                        public void onHint() {
                            EventBus.getDefault().post(new PracticeEvent(lessonPos));
                            finish();
                        }
                    });
                } else {
                    EventBus.getDefault().post(new PracticeEvent(lessonPos));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_practice_4;
    }

}
