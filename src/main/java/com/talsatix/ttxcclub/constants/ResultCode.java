/*
 * Holds one custom result code, 1000, meaning the operation succeeded.
 */
package com.talsatix.ttxcclub.constants;

public class ResultCode {

    // 自定义返回结果常量
    public static final int  RESULT_OK = 1000;// 操作成功

}
