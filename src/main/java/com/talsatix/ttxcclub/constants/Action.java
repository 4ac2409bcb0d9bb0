/*
 * Two action name strings, one for push messages and one for WeChat payment.
 */
package com.talsatix.ttxcclub.constants;

public class Action {
    public static final String PUSH_MSG = "com.talsatix.dfssclub.PUSH_MSG";
    public static final String WECHAT_PAY = "com.talsatix.dfssclub.WECHAT_PAY";
}
