/*
 * Holds a single UserInfoCallback in a public static field that any code may set or replace.
 */
package com.weldatra.paysdk.common;

import com.weldatra.paysdk.utils.UserInfoCallback;

/**
 * 回调登记处：实名认证成功时调用 userInfoCallback。
 */
public class CallbackRegistry {
    public static UserInfoCallback userInfoCallback;
}
