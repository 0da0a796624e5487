/*
 * Saves one UserMessage as JSON text under a single key in a private SharedPreferences file and
 * rebuilds it on read. Both operations fetch preferences through SdkManager's context, so
 * SdkManager.init must have run or getContext() is null. The synchronized methods keep a save and
 * a read from interleaving.
 */
package app.usermessage;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.client.core.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息的本地保存，用 SDK 的 context 存在 SharedPreferences 中。
 */
public class UserMessageStore {
    private static final UserMessageStore instance = new UserMessageStore();
    private static final String KEY = "userMessage";

    public static UserMessageStore getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return SdkManager.getInstance().getContext().getSharedPreferences("user_message", Context.MODE_PRIVATE);
    }

    public synchronized void save(UserMessage userMessage) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a read()
        // right after a save already sees the new text.
        preferences().edit().putString(KEY, userMessage.toString()).apply();
    }

    /** 没有保存过时为 null */
    public synchronized UserMessage read() {
        String saved = preferences().getString(KEY, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            return new UserMessage().setAppId(json.optString("appId")).setAppKey(json.optString("appKey"))
                    .setPackageName(json.optString("packageName"))
                    .setOtherMessage(json.optString("otherMessage", null))
                    .setNetWorkConfig(json.optString("netWorkConfig", null))
                    .setNetWorkConfigValid(json.optBoolean("netWorkConfigValid"));
        } catch (JSONException e) {
            // Malformed saved text is treated the same as nothing saved.
            return null;
        }
    }
}
