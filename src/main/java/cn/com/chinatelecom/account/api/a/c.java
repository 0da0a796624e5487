/*
 * Decodes Base64 text into raw bytes using Android's default flags.
 */
package cn.com.chinatelecom.account.api.a;

import android.util.Base64;

/**
 * Base64 工具
 */
public class c {

    public static byte[] a(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
