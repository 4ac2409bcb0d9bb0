/*
 * String keys that name stored or passed values: user and login data, photo selection, place
 * names, merchant and goods ids, share fields, club, lesson and video ids, push data and assorted
 * flags. The string value is what gets matched, not the constant's name. Java string comparison is
 * case-sensitive, so the mixed spellings here must be used exactly as written. Every value in the
 * class is distinct.
 */
package com.talsatix.ttxcclub.constants;

/**
 * 保存Key，用于获取显示数据
 */
public class Key {

  public static final String USER_ID = "user_id";
  public static final String CAPTCHA = "captcha";                       // 短信验证码
  public static final String USER_INFO = "user_info";			  // 用户信息

  /**
   * path and code are short generic values. A new key must not reuse them, or its data would
   * collide with theirs.
   */
  public static final String SELECT_PHOTO_PATH = "path";     //选中图片路径
  public static final String SELECT_PHOTO_COUNT = "select_photo_count"; //选中图片数量

  public static final String SELECT_FOLDER_PATH = "folderPath";                //相册名称
  public static final String SELECT_PHOTO_CODE = "code";                     //选中相片index
  public static final String MAX_NUMBER_SELECTABLE = "max_number_selectable";

  public static final String CITY_NAME = "city_name";                 //城市名称
  public static final String DISTRICT_NAME = "district_name";                   //区域名称
  public static final String PROVINCE_NAME = "province_name";                   //省份名称

  public static final String LESSON_POSITION = "lesson_position";             // 练车位置
  public static final String MERCHANT_GOODS_CATEGORY_ID = "merchant_goods_category_id";
  public static final String GOODS_ID = "goods_id";
  public static final String MERCHANT_ID = "merchant_id";
  public static final String NAME = "name";
  public static final String PHONE_NUM = "phone_num";

  /**
   * The constant name and its value differ, and lookups use the string Is_True.
   */
  public static final String Is_DirectMain = "Is_True";                  // 直接返回主界面
  public static final String WECHAT_PAY_RESULT = "wechat_pay_result";

  public static final String MERCHANT_TITLE = "merchant_title";

  public static final String FRIEND_USER_ID = "friend_user_id";
  public static final String FRIEND_NAME = "friend_name";

  public static final String GENDER = "gender";


  public static final String LATEST_COUNT = "latest_count";
  public static final String LATEST_FIRST_IMG = "latest_first_img";
  public static final String PRACTICE = "practice";
  public static final String CATEGORY_NAME = "category_name";



  public static final String MERCHANT_ORDER_TYPE = "merchant_order_type";
  /**
   * The four share keys have values equal to their names, including the spelling Share_CONTEN.
   * Readers must use the same constants to find the data.
   */
  public static final String Share_TITLE = "Share_TITLE";
  public static final String Share_CONTEN = "Share_CONTEN";
  public static final String Share_LINK = "Share_LINK";
  public static final String Share_COVERIMG = "Share_COVERIMG";
  public static final String LINK_TITLE = "link_title";
  public static final String LINK_URL = "link_url";
  public static final String CLUB_NAME = "club_name";
  public static final String PDF_FILE_PATH = "pdf_file_path";

  public static final String SNS_CLUB_ID = "sns_club_id";
  public static final String CLUB_ID = "club_id";
  public static final String LESSON_ID = "lesson_id";
  public static final String ARTICLE_TYPE = "article_type";
  public static final String SUBJECT_ID = "subject_id";
  public static final String CAN_SHARE = "Can_Share";
  public static final String VOD_VIDEO_ID = "vod_video_id";
  /**
   * Its value push_msg is not the same as Action.PUSH_MSG, whose value is a full dotted name, so
   * the two cannot be swapped.
   */
  public static final String PUSH_MSG = "push_msg";
  public static final String PUSH_TYPE = "push_type";
  public static final String WX_OPEN_ID = "WX_OPEN_ID";
  public static final String COACH_INFO = "coach_info";                   // 教练信息
  public static final String DRIVING_SCHOOL_ID = "driving_school_id";     // 驾校Id
  public static final String PLATFORM_USER_ID = "PLATFORM_USER_ID";     // 用户平台Id
  public static final String TBS_TITLE = "TBS_TITLE";     // 经营记录 标题
  public static final String TBS_URL = "TBS_URL";     // 经营记录 链接
  /**
   * The value videoComment_id mixes camel case with an underscore, unlike the field name.
   */
  public static final String VIDEO_COMMENT_ID = "videoComment_id";
  public static final String SHOW_GUIDE_VERSION_1_0 = "show_guide_version_1_0";

  public static final String API_DEBUG = "api_debug";     // 启动页接口地址
  public static final String DATING_DATED = "dating_dated";     //约会对象

  public static final String IS_PUBLISH_SHOW_LOCATION = "is_publish_show_location";     //动态发布时是否显示地点
  public static final String GROUP_ON_NAME = "group_on_name";     //是否团购（接送详情使用）

  public static final String QR_CODE_TYPE = "qr_code_type";     // 扫描结果类型（用于区分接送班次或者签到）
  public static final String BUSLINE = "busline";     // 接送路线
  public static final String SETTLE_FROM_APPT = "settle_from_appt";     // 预约约车中跳转至 参考账单

  public static final String VIDEO_LESSON = "video_lesson";   //     视频教学



}
