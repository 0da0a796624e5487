/*
 * Resolves a resource id by type and name, looking only within the context's own package.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

public class ResourceUtil {

    /** 按名称查资源 id，找不到时为 0 */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
