/*
 * Integer type codes for announcement and article categories, such as safety and advertising
 * videos, group-purchase info, refunds, exam guides and car news. Each of the nineteen values is
 * distinct, but they are neither consecutive nor declared in numeric order. A code must therefore
 * be matched against its exact constant, never against a range or a position in the list.
 */
package com.talsatix.ttxcclub.constants;

/**
 * 应用公告类型
 */
public class ArticleType {
    public static final int VIDEO_DFSS_SAFE_EDUCATION = 47;	       //安全教育
    public static final int VIDEO_DFSS_ADVERTISING = 44;	       //广告视频
    public static final int PARTNER_PURCHASE_LIST_INFO = 38;		 //合伙购列表信息
    public static final int PARTNER_PURCHASE_DETAIL_INFO = 39;	//合伙购详情信息
    public static final int ORDER_APPLY_REFUND = 45;						 //申请退款公告
    /**
     * VIDEO_DFSS_LINE (48) and VIDEO_DFSS_LINE_V2 (56) are separate codes, so each one picks out
     * its own flowchart content.
     */
    public static final int VIDEO_DFSS_LINE = 48;	                 //新版室内培训流程图
    public static final int PRE_EXAM = 49;	                       // 模拟考试
    public static final int SAFE_OPEN_DOOR = 59;                   // 安全开门
    public static final int TEST_PROCEDURE = 60;                   // 考试流程
    public static final int CAR_BANNER = 61;												// 汽车轮播图
    public static final int CAR_FOCUS_NEWS = 62;											// 汽车快讯
    public static final int CAR_NEW_CAR = 63;											  // 汽车新款
    public static final int CAR_EVALUATING = 64;								    // 汽车测评
    public static final int CAR_SHOPPING_GUIDE = 65;                //购车指南
    public static final int ARRANGE_EXAM = 76;                      //约考
    public static final int INTERLLIGENT_TEACHING = 84;            //智能辅助教学视频
    public static final int VEHICLE_DETECTION = 85;                //车检动态
    public static final int SUPER_DRIVE = 57;											   //超级练车
    public static final int VIDEO_DFSS_LINE_V2= 56;	                 //教练车培训流程
}
