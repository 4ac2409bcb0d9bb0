/*
 * Lets the user rate a finished lesson with a coach. It shows the coach and lesson time passed in
 * the intent, loads a list of evaluation questions, records one chosen option per question, and
 * posts the ratings with a free-text comment. Questions and selections live in two parallel lists
 * filled together in disposeResult, so a question's position in the RecyclerView is also its index
 * among the selections. Submission runs after a confirm dialog. On success a hint dialog appears,
 * and once it is confirmed a DatingDatedEvent is posted on the default EventBus before the screen
 * closes.
 */
package com.talsatix.ttxcclub.activity

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.adapter.EvaluationQuestionAdapter
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.model.CoachInfo
import com.talsatix.ttxcclub.model.DatingDated
import com.talsatix.ttxcclub.model.DatingDatedEvent
import com.talsatix.ttxcclub.model.EvaluationQuestion
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.model.OptionSelected
import com.talsatix.ttxcclub.model.QuestionOption
import com.talsatix.ttxcclub.result.Result
import com.talsatix.ttxcclub.result.ResultEvaluationQuestion
import com.vallazo.common.dialog.OnHintListener
import com.vallazo.common.dialog.OnNewClickListener
import com.vallazo.common.util.ImageLoaderUtil

import de.greenrobot.event.EventBus

/**
 * 约课评价
 */
class DatingEvaluateActivity : DataLoadActivity(), View.OnClickListener,
        EvaluationQuestionAdapter.OnEvaluationActionListener {

    override fun init() {
        loadExtraData()
        initView()
        setListener()
        // The question request is sent only after initView has created mAdapter, because its reply
        // calls notifyDataSetChanged on it.
        loadData(API.EVALUATION_QUESTION, true)
    }

    private fun loadExtraData() {
        // Both extras are optional. When they are missing, the fields stay null and the header
        // views keep their layout defaults.
        if (intent.extras != null) {
            mCoachInfo = intent.extras!!.getParcelable("coach_info")
            mDatingDated = intent.extras!!.getParcelable("dating_dated")
        }
    }

    private fun initView() {
        mImgAvatar = findViewById(R.id.dating_evaluate_img_avatar)
        mTvName = findViewById(R.id.dating_evaluate_tv_name)
        mTvLessonTime = findViewById(R.id.dating_evaluate_tv_lesson_time)

        // The adapter holds this same mQuestionList instance, so adding to the list and notifying
        // the adapter is enough to show new questions.
        mAdapter = EvaluationQuestionAdapter(this, mQuestionList)
        mRvQuestion = findViewById(R.id.dating_evaluate_rv_question)
        mRvQuestion.layoutManager = LinearLayoutManager(this)
        mRvQuestion.adapter = mAdapter

        mEtComment = findViewById(R.id.dating_evaluate_et_comment)

        if (mCoachInfo != null) {
            ImageLoaderUtil.display(mCoachInfo!!.avatar, mImgAvatar)
            mTvName.text = mCoachInfo!!.name
        }

        if (mDatingDated != null) {
            mTvLessonTime.text = mDatingDated!!.trainTimeStr
        }
    }

    private fun setListener() {
        for (id in setOf(
                R.id.dating_evaluate_et_comment)) {
            // Focus is turned on only at the first touch. Returning false lets the EditText still
            // handle that touch itself.
            findViewById<View>(id).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, e: MotionEvent): Boolean {
                    view.isFocusable = true
                    view.isFocusableInTouchMode = true
                    return false
                }
            })
        }

        for (id in setOf(
                R.id.btn_back,
                R.id.dating_evaluate_btn_submit)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // mAdapter exists only after initView, so this call must follow it in init.
        mAdapter.setOnEvaluationActionListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
            R.id.dating_evaluate_btn_submit -> checkBeforeSubmit()
        }
    }

    /**
     * Called by the adapter when the user picks an option. It copies the option's id, name and
     * score, plus the question's id and name, into the existing OptionSelected at the same index.
     * For example, choosing option 2 of question 0 overwrites entry 0 of mOptionsSelected.
     */
    override fun onEvaluate(questionPos: Int, optionPos: Int) {
        val item: EvaluationQuestion = mQuestionList[questionPos]
        val optionItem: QuestionOption = item.options[optionPos]
        val resultItem = mOptionsSelected[questionPos]
        if (resultItem != null) {
            resultItem.evaluationQuestionOptionId = optionItem.evaluationQuestionOptionId
            resultItem.optionName = optionItem.optionName
            resultItem.score = optionItem.score
            resultItem.evaluationQuestionId = item.evaluationQuestionId
            resultItem.questionName = item.questionName
        }
    }

    private fun checkBeforeSubmit() {
        // The comment is captured before the dialog opens, so initParams can read mComment when it
        // builds the post request.
        mComment = mEtComment.text.toString()
        showNewAlertDialog("确认提交评价？", "取消", "确认", object : OnNewClickListener {
            override fun onRightClick() {
                loadData(API.EVALUATION_POST_OPTION, true)
            }

            override fun onLeftClick() {

            }
        })
    }

    /**
     * Fills in the request for whichever API init or the submit dialog named, then hands the same
     * MParam to loadData.
     */
    override fun initParams(param: MParam?) {
        if (param != null) {
            when (param.api) {
                API.EVALUATION_QUESTION -> {
                    param.addParam("objectId", 100)
                    param.addParam("objectType", 3)
                    param.addParam("triggerBy", 1)
                    param.addParam("triggerType", 4)
                }
                API.EVALUATION_POST_OPTION -> {
                    param.addParam("comment", mComment)
                    // triggerBy is the appointment id, so without a dating_dated extra this value
                    // is null.
                    param.addParam("triggerBy", mDatingDated?.appointmentID)
                    param.addParam("triggerType", 6)
                    // The whole selection list is sent, with one entry per loaded question,
                    // including questions the user never changed.
                    param.addParam("options", mOptionsSelected)
                }
            }
        }
        loadData(param)
    }

    override fun disposeResult(api: API?, response: String?) {
        if (response == null) {
            showToast(R.string.request_failed)
            return
        }
        when (api) {
            API.EVALUATION_QUESTION -> {
                val result: ResultEvaluationQuestion = fromJson(response, ResultEvaluationQuestion::class.java)
                if (!result.isSuccess) {
                    showToast(result.friendlyMessage)
                    return
                }

                if (result.data != null) {
                    if (result.data.items.isNotEmpty()) {
                        mQuestionList.addAll(result.data.items)
                    }
                    mAdapter.notifyDataSetChanged()

                    // Each question starts with its first option selected, so every question has
                    // an answer even if the user never taps it. This loop adds entries in the same
                    // order as mQuestionList.
                    for (item in result.data.items) {
                        val optionItem: QuestionOption = item.options[0]
                        val resultItem = OptionSelected(optionItem.evaluationQuestionOptionId,
                                optionItem.optionName, optionItem.score, item.evaluationQuestionId, item.questionName)
                        mOptionsSelected.add(resultItem)
                    }
                }
            }
            API.EVALUATION_POST_OPTION -> {
                val result: Result = fromJson(response, Result::class.java)
                if (!result.isSuccess) {
                    showToast(result.friendlyMessage)
                    return
                }

                // The event is posted and the screen closed only when the user confirms the hint,
                // not as soon as the response arrives.
                showHintDialog("提交成功", "确定", object : OnHintListener {
                    override fun onHint() {
                        EventBus.getDefault().post(DatingDatedEvent())
                        finish()
                    }
                })
            }
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_dating_evaluate

    private lateinit var mImgAvatar: ImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvLessonTime: TextView
    private lateinit var mEtComment: EditText

    private lateinit var mRvQuestion: RecyclerView
    private lateinit var mAdapter: EvaluationQuestionAdapter
    private val mQuestionList = ArrayList<EvaluationQuestion>()
    /**
     * Runs parallel to mQuestionList: entry i is the current answer for question i.
     */
    private val mOptionsSelected = ArrayList<OptionSelected>()

    private var mCoachInfo: CoachInfo? = null
    private var mDatingDated: DatingDated? = null
    /**
     * Set from the EditText on submit and empty until then.
     */
    private var mComment = ""
}
