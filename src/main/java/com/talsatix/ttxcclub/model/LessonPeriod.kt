package com.talsatix.ttxcclub.model

/**
 * 一天的可约课时段
 */
data class LessonPeriod(
    var lessonStartTime: String?, //日期文字，如"5月3日周六"
    var lessonList: ArrayList<LessonDuration> = ArrayList() //当天课时
)
