package com.talsatix.ttxcclub.model

/**
 * 推荐奖励汇总
 */
data class RecommendationSum(
    var rewardAmount: String?, //奖励总金额
    var rewardCount: String?, //已奖励次数
    var recommendationCount: String? //推荐人数
)
