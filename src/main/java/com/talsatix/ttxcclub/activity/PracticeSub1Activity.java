/*
 * Runs a practice lesson one question at a time from the Practice parcel passed in the intent
 * extras. setQuestion rebuilds the screen for currentIndex, and the option adapter decides whether
 * an answer allows moving on, reporting right or wrong through answerResultHint. On the last
 * question, Finish sends PRACTICE_FINISH with the lesson id. The server's reply may show a reward
 * message, and after that a PracticeEvent carrying the lesson position is posted and the activity
 * closes.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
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
 * 练习二级页面
 */
public class PracticeSub1Activity extends DataLoadActivity implements View.OnClickListener,
        OptionSingleAnswerAdapter.OnSingleAnswerOptionSelectListener, AdapterView.OnItemClickListener {

    /**
     * Sent as lessonId in the finish request, and 0 when the extra is absent.
     */
    private long lessonId;

    /**
     * Carried back in PracticeEvent, and not used otherwise.
     */
    private int lessonPos;

    private TextView tvQuestion;

    private ImageView image;

    private NoScrollListView optionsListView;

    private OptionSingleAnswerAdapter optionAdapter;

    private TextView tvWrongAnswerHint;

    private TextView tvRightAnswerHint;

    private View llPrevious;

    private View llNext;

    private TextView btnFinish;

    private TextView tvCurrentIndex;

    private TextView tvTotalCount;

    private Practice practice;

    private List<Question> questions;

    /**
     * Zero-based index into questions, kept from 0 to totalCount - 1 by the visibility of the
     * previous, next and finish controls.
     */
    private int currentIndex;

    private int totalCount;

    @Override
    protected void init() {
        // The extras have to be loaded first, because setQuestion reads questions and totalCount.
        loadExtraData();
        initView();
        setListener();
        setQuestion();

    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        lessonId = extras.getLong("lesson_id");
        lessonPos = extras.getInt("lesson_position");

        practice = extras.getParcelable("practice");
        questions = practice.getQuestions();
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
    }

    private void setListener() {
        int[] ids = {R.id.practice_btn_back,
                R.id.practice_ll_previous,
                R.id.practice_ll_next,
                R.id.practice_btn_finish};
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
            case R.id.practice_ll_previous:
                // Previous is invisible on the first question, so the index cannot go below 0 from
                // here.
                currentIndex--;
                setQuestion();
                break;
            case R.id.practice_ll_next:
                // The adapter decides whether the current answer allows moving on, and the
                // question is then marked answered so that coming back to it shows it locked as
                // answered.
                if (!optionAdapter.isCanGoNext()) {
                    return;
                }
                questions.get(currentIndex).setIsAnswered(true);
                currentIndex++;
                setQuestion();
                break;
            case R.id.practice_btn_finish:
                // Finish follows the same rule as Next. Nothing is sent until the adapter allows
                // it, and a second tap sends the request again.
                if (optionAdapter.isCanGoNext()) {
                    loadData(API.PRACTICE_FINISH, true);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        optionAdapter.chooseAnswer(position);
    }

    private void setQuestion() {
        // Shrinks the image to 0x0 so the last question's picture size does not remain while the
        // new image loads, and a question with no image that loads stays hidden.
        image.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        Question question = questions.get(currentIndex);
        tvQuestion.setText(question.getQuestion());
        ImageLoaderUtil.display(this, question.getImage(), image, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                int widthMax = F.mDisplayWidth - getResources().getDimensionPixelSize(R.dimen.x40);
                int heightStd = getResources().getDimensionPixelSize(R.dimen.y300);
                int width, height;
                // Fits the image to the standard height first and falls back to the maximum width
                // when the result would be too wide. For example, with heightStd 300 and widthMax
                // 680, a 400x200 image becomes 600x300, while an 800x200 image would be 1200 wide
                // and so becomes 680x170.
                int w = (int) (heightStd* 1.0/loadedImage.getHeight()*loadedImage.getWidth());

                if (w > widthMax) {
                    width = widthMax;
                    height = (int) (widthMax * 1.0/loadedImage.getWidth() * loadedImage.getHeight());
                } else {
                    height = heightStd;
                    width = (int) (heightStd * 1.0/loadedImage.getHeight()*loadedImage.getWidth());
                }

                image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            }
        });

        // A new adapter is built for each question from its options and answer, so no selection
        // state is carried over from the previous one.
        optionAdapter = new OptionSingleAnswerAdapter(this, question.getOptions(), question.getAnswer());
        optionAdapter.setOnOptionSelectListener(this);
        optionAdapter.setIsAnswered(question.isAnswered());
        optionsListView.setAdapter(optionAdapter);

        //跳转按钮
        llPrevious.setVisibility(currentIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        // On the last question Finish takes the place of Next.
        llNext.setVisibility(currentIndex == totalCount - 1 ? View.GONE : View.VISIBLE);
        btnFinish.setVisibility(currentIndex == totalCount - 1 ? View.VISIBLE : View.GONE);
        //计数器
        tvCurrentIndex.setText(currentIndex + 1 + "");
        tvTotalCount.setText(totalCount + "");
        // Both answer hints are hidden on each change of question until the adapter reports a new
        // answer.
        tvWrongAnswerHint.setVisibility(View.GONE);
        tvRightAnswerHint.setVisibility(View.GONE);

    }

    @Override
    public void answerResultHint(boolean isCorrect) {
        tvWrongAnswerHint.setVisibility(isCorrect ? View.GONE : View.VISIBLE);
        tvRightAnswerHint.setVisibility(isCorrect ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case PRACTICE_FINISH:
                param.addParam("lessonId", lessonId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String vResult) {
        if (vResult == null) {
            return;
        }
        switch (api) {
            case PRACTICE_FINISH:
                ResultPracticeFinish result = fromJson(vResult, ResultPracticeFinish.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                } else {

                    // When the server sends a reward message, the event and the close wait until
                    // the user confirms the dialog. Otherwise they happen at once.
                    if (result.getData() != null && !TextUtils.isEmpty(result.getData().getPointRewardMsg())) {

                        showHintDialog(result.getData().getPointRewardMsg(), "确定", new OnHintListener() {
                            @Override
                            public void onHint() {
                                // The event carries lessonPos, so receivers can mark that lesson
                                // as done.
                                EventBus.getDefault().post(new PracticeEvent(lessonPos));
                                finish();
                            }
                        });

                    } else {
                        EventBus.getDefault().post(new PracticeEvent(lessonPos));
                        finish();
                    }


                }
                break;
        }

    }

    /**
     * 获取布局ID
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_practice_1;
    }
}
