/*
 * A single no-argument notification, one instance of which CallbackRegistry holds.
 */
package com.weldatra.paysdk.utils;

public interface UserInfoCallback {
    void onSuccess();
}
