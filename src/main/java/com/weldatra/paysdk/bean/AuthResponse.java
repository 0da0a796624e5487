/*
 * Immutable holder of an age status and a birthday string; UserInfoRequest builds one from a
 * successful reply.
 */
package com.weldatra.paysdk.bean;

/**
 * 实名信息：年龄状态与生日（yyyyMMdd）。
 */
public class AuthResponse {
    private final String ageStatus;
    private final String birthday;

    public AuthResponse(String ageStatus, String birthday) {
        this.ageStatus = ageStatus;
        this.birthday = birthday;
    }

    public String getAgeStatus() {
        return ageStatus;
    }

    public String getBirthday() {
        return birthday;
    }
}
