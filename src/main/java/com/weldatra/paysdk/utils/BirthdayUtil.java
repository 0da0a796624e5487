/*
 * Reformats only exactly eight digits, for example "20000102" becomes "2000-01-02"; null or any
 * other input is returned unchanged.
 */
package com.weldatra.paysdk.utils;

public class BirthdayUtil {

    /** yyyyMMdd 转为 yyyy-MM-dd，其他格式原样返回 */
    public static String formatBirthday(String birthday) {
        if (birthday == null || !birthday.matches("\\d{8}")) {
            return birthday;
        }
        return birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6);
    }
}
