/*
 * Keeps a cached-log string and integer settings in the private ct_account SharedPreferences. The
 * one-argument a reads the cache, giving "" when nothing is stored. Writes use commit, so they
 * reach disk before returning.
 */
package cn.com.chinatelecom.account.api.e;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存：缓存的日志与整数设置
 */
public class c {
    private static final String LOGS = "cached_logs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ct_account", Context.MODE_PRIVATE);
    }

    /** 保存缓存的日志，"" 为清空 */
    public static void a(Context context, String logs) {
        prefs(context).edit().putString(LOGS, logs).commit();
    }

    public static String a(Context context) {
        return prefs(context).getString(LOGS, "");
    }

    public static void a(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static int b(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
