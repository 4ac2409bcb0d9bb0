/*
 * Plain holder of one user's identity, level and avatar fields; it declares no methods or
 * constructors.
 */
package com.talsatix.ttxcclub.model;

public class BuyUser {

    private String avatar;

    private String name;
    //用户ID
    private int userId;
    //虚拟身份类型
    private int userType;
    //级别
    private int level;
    //等级名
    private String levelName;
    //俱乐部号码
    private String memberNum;
    //用户头像id
    private String avatarFileUploadId;
}
