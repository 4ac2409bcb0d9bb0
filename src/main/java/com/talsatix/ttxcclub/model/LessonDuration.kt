package com.talsatix.ttxcclub.model

/**
 * 可约课时
 */
data class LessonDuration(
    var lessonID: Long, //课时id
    var duration: String? //时间段文字
)
