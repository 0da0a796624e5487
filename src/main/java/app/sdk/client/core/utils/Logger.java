/*
 * Writes debug-level messages under one fixed tag, applying String.format only when arguments are
 * given.
 */
package app.sdk.client.core.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SdkClient";

    public static void log(String msg, Object... args) {
        Log.d(TAG, args.length == 0 ? msg : String.format(msg, args));
    }
}
