package com.talsatix.ttxcclub.model;

/**
 * The optionType values of GET_OPTION_LIST.
 */
public class RepairOptionType {
    /** 事故类型 */
    public static final int AccidentType = 1;
    /** 事故责任部门 */
    public static final int AccidentRelevantDepartment = 2;
    /** 事故责任 */
    public static final int AccidentRelevantLevel = 3;
    /** 过失情况 */
    public static final int AccidentRelevantNegligence = 4;
    /** 付款方式 */
    public static final int AccidentRelevantPayType = 5;
    /** 报价部件 */
    public static final int RepairQuotationType = 6;
    /** 车型销量排行的分类 */
    public static final int TheCarSalesRankingQuotationType = 7;
}
