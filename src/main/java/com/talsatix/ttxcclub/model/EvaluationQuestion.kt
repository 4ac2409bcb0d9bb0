package com.talsatix.ttxcclub.model

/**
 * 评价问题
 */
data class EvaluationQuestion(
    var evaluationQuestionId: Long,
    var questionName: String,
    var options: ArrayList<QuestionOption> = ArrayList()
)
