/*
 * Holds one answer option: its numeric id, its display name and an integer score.
 */
package com.talsatix.ttxcclub.model

data class QuestionOption(
    var evaluationQuestionOptionId: Long,
    var optionName:String,
    var score: Int
)
