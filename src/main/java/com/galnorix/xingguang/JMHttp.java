/*
 * Holds one Context in a public static field shared across the process.
 */
package com.galnorix.xingguang;

import android.content.Context;

/**
 * HTTP helper of the game; DDWXEntryActivity creates one and hands it its context.
 */
public class JMHttp {

    public static Context sContext;
}
