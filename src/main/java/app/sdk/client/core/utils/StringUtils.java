/*
 * String helpers in which isEmpty counts only null or zero length as empty, and format delegates
 * to String.format.
 */
package app.sdk.client.core.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
