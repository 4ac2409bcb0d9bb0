package com.talsatix.ttxcclub.model

/**
     * 推荐记录
     */
    data class Recommendation(
        var rewardId : Long,//奖励id
        var rewardAmount : String,//奖励金额
        var rewardAtTxt : String,//领取时间
        var linkUserPhoneNum : String,//受邀手机号
        var remark : String//备注
    )
