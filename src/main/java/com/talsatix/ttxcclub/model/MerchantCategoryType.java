package com.talsatix.ttxcclub.model;

/**
 * Kinds of merchant (merchantCategoryType of the e-commerce replies and requests).
 */
public class MerchantCategoryType {
    /** 餐厅 */
    public static final int Restaurant = 1;
    /** 咖啡馆 */
    public static final int CoffeeHouse = 2;
    /** 便利店 */
    public static final int ConvenientStore = 3;
    /** 户外售卖 */
    public static final int OutdoorSell = 4;
    /** 汽车保养 */
    public static final int CarMaintenance = 5;
    /** 汽车维修 */
    public static final int CarRepair = 6;
    /** 汽车美容装饰 */
    public static final int CarBeautyAndDecoration = 7;
    /** 汽车保险 */
    public static final int CarInsurance = 8;
    /** 汽车租赁 */
    public static final int CarRental = 9;
    /** 合作陪练 */
    public static final int ClubPartnerTraining = 10;
}
