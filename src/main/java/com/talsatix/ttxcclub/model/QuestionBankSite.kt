/*
 * Groups ten page URL strings for one question bank site into a single value.
 */
package com.talsatix.ttxcclub.model

/**
 * No field has a default or accepts null, so callers must supply all ten.
 */
data class QuestionBankSite (
    /**
     * 首页
     */
    var siteUrl:String,

    /**
     * 专项练习
     */
    var specialPracticeUrl: String,
    /**
     * 随机练习
     */
    var randomPracticeUrl: String,
    /**
     * 顺序练习
     */
    var sequencePracticeUrl:String,
    /**
     * 章节练习
     */
    var chapterPracticeUrl: String,
    /**
     * 仿真模拟
     */
    var mockExamUrl:String,
    /**
     * 考试记录
     */
    var examRecordUrl:String,
    /**
     * 排行榜单
     */
    var rankUrl:String,
    /**
     * 我的收藏
     */
    var favouriteUrl:String,
    /**
     * 错题本
     */
    var errorUrl:String
)
