/*
 * Builds a parser that keeps no state and ignores the context it is given; parse reads one config
 * object and only answers true or false.
 */
package app.sdk.client.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * 网关配置解析：gateway 为 http(s) 地址且未过期（expireTime，毫秒）时可用。
 */
public class NetWorkConfigParser {

    public static NetWorkConfigParser create(Context context) {
        return new NetWorkConfigParser();
    }

    public boolean parse(JSONObject config) {
        return config.optString("gateway").matches("https?://.+")
                && System.currentTimeMillis() < config.optLong("expireTime", Long.MAX_VALUE);
    }
}
