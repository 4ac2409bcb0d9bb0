/*
 * Integer codes 1 to 7 that say which document side or photo an image is. The codes run
 * consecutively and each one is distinct.
 */
package com.talsatix.ttxcclub.constants;

public class ImageType {

    public  static final int IMAGE_ID_FRONTIMG = 1;  // 身份证正面
    public  static final int IMAGE_ID_BACKING = 2;   // 身份证反面
    public  static  final int IMAGE_AVATARIMG = 3;   // 个人头像
    public  static  final int IMAGE_RESIDENCE_FRONTIMG = 4; // 户口本正面
    public  static  final int IMAGE_RESIDENCE_BACKING = 5;  // 户口本背面
    public  static  final int IMAGE_DRIVER_FRONTIMG = 6;    // 驾驶证正面
    public  static  final int IMAGE_DRIVER_BACKING  = 7;    // 驾驶证背面

}
