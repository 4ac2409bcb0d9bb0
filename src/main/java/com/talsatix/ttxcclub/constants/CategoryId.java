/*
 * String identifiers for FAQ and information categories, such as the exam guide, learning process,
 * service promise and pickup routes.
 */
package com.talsatix.ttxcclub.constants;

/**
 * 常见问题分类编号
 */
public class CategoryId {
  public static final String JIA_KAO_ZHI_NAN = "jiakaozhinan";			// 驾考指南
  public static final String XUE_CHE_LIU_CHENG = "xuecheliucheng";		// 学车流程
  public static final String JIAO_LIAN_PAI_HANG = "jiaolianpaihang";		// 教练排行
  public static final String MA_YA_WEN_HUA = "mayawenhua";
  public static final String FU_WU_CHENG_NUO = "fuwuchengnuo";		// 服务承诺
  public static final String FA_ZHAN_LI_CHENG = "fazhanlicheng";	// 发展历程
  public static final String YIN_SI_BAO_MI = "yinsibaomi";			// 隐私保密
  public static final String RONG_YU_ZI_ZHI = "rongyuzizhi";		// 荣誉资质
  /**
   * The constant reads JIE_SONG_LU_XIAN, but its value is jiesongxianlu, and callers match the
   * value.
   */
  public static final String JIE_SONG_LU_XIAN = "jiesongxianlu";		// 接送路线
  /**
   * The identifiers from here on use mixed case, and string comparison is case-sensitive, so each
   * value must be matched exactly as written.
   */
  public static final String FU_WU_XIE_YI= "FuWuXieYi";                  // 协议
  public static final String GONG_SI_JIAN_JIE  =     "GongSiJianJie";
  public static final String SHOU_YE_FEN_XIANG = "ShouYeFenXiang";  // 首页 分享
}
