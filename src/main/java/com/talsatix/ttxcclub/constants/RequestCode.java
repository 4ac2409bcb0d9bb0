/*
 * Integer request codes that tell which screen or action a returning result belongs to. They cover
 * cropping, photo capture, login targets, city selection, video, training, check-in, face photos
 * and purchase. Values run from 1 to 40 but skip 10 through 15 and 26 through 31, so the next free
 * code cannot be found by adding one to the previous constant.
 */
package com.talsatix.ttxcclub.constants;

public class    RequestCode {

    public static final int CROP= 1;                  // 裁剪
    public static final int CROP_PICTURE = 2;         // 拍照裁剪
    public static final int ZONE_CLUBS = 2;           // 教练圈
    public static final int LOGIN_COMMUNITY = 3;      // 登录至 我的社区
    public static final int LOGIN_DATING_CAR = 4;     // 登录至 约车
    public static final int CAPTURE_PHOTO = 5;        // 用户头像拍照
    public static final int SELECT_PHOTO =  6;        // 用户头像相册
    public static final int SELECT_ALBUM =  7;        // 用户相册
    public static final int MODIFY_NAME =  8;         // 更改用户名
    public static final int SELECT_CITY =  9;         // 选择城市
    /**
     * Picking an outside city uses 16, the first value after the skipped range that follows
     * SELECT_CITY.
     */
    public static final int SELECT_OUT_CITY =  16;    // 选择外部城市
    public static final int ONLINE_CAR =  17;         // 在线约车
    public static final int VIDEO_ONE = 18;
    public static final int VIDEO_THREE = 19;         // 分析视频
    public static final int TRAINING_STATUS = 20;     // 授课状态
    public static final int COMMUNITY_MINE = 21;      // 我的社区
    public static final int COMMUNITY_MY = 22;        // 主界面-我的社区
    public static final int CAR_GOTO_TRING = 23;      // 主界面-开车去陪练
    public static final int NEAR_BY_STATION = 24;     // 主界面-附近接送站点
    public static final int H_W_PHOTO =  25;          // 高韦拍照
    /**
     * The plain photo capture and the variant with an existing image use 25 and 32, so they stay
     * distinct codes.
     */
    public static final int H_W_PHOTO_IMAGE =  32;                // 高韦拍照(已经有图)
    public static final int SIGN_LAW_ROOM = 33;
    public static final int TRAINING_LOG = 34;   // 训练日志
    public static final int QR_CODE = 35;        // 二维码
    public static final int SIGN_NAME = 36;      // 签到
    public static final int ADD_PHOTO = 37;      // 添加照片
    public static final int FACE_PHOTO = 38;      // 人脸照片
    public static final int BUY_HOUR = 39;      // 购买钟点
    public static final int WX_REGISTER = 40;      // 微信注册
    public static final int AUTH_TOKEN_VALID_LOGIN = 1;  //auth_token 无效登录


}
