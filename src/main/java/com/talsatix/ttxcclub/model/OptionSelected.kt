package com.talsatix.ttxcclub.model

/**
 * 评价问题已选选项
 */
data class OptionSelected(
    var evaluationQuestionOptionId: Long,
    var optionName: String,
    var score: Int,
    var evaluationQuestionId: Long,
    var questionName: String
)
