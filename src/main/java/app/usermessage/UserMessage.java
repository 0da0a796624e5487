/*
 * Holds one user's init data, extra parameters as JSON text, and the network config with its
 * validity flag. Setters return the object so calls can be chained, as UserMessageStore.read does.
 * getUserUniqueId parses the extra text on every call. toString yields the JSON text that
 * UserMessageStore saves and later parses back.
 */
package app.usermessage;

import app.sdk.client.core.ClientInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息：初始化信息、other 参数（含唯一标识 uniqueId）与网关配置。
 */
public class UserMessage {
    String appId;
    String appKey;
    /**
     * Not written by toString, so it is lost when a message is saved and read back.
     */
    ClientInfo clientInfo;
    String packageName;
    String otherMessage;
    String netWorkConfig;
    boolean netWorkConfigValid;

    public UserMessage setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public UserMessage setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public UserMessage setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public UserMessage setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public UserMessage setOtherMessage(String otherMessage) {
        this.otherMessage = otherMessage;
        return this;
    }

    public UserMessage setNetWorkConfig(String netWorkConfig) {
        this.netWorkConfig = netWorkConfig;
        return this;
    }

    public UserMessage setNetWorkConfigValid(boolean netWorkConfigValid) {
        this.netWorkConfigValid = netWorkConfigValid;
        return this;
    }

    public String getOtherMessage() {
        return otherMessage;
    }

    public String getNetWorkConfig() {
        return netWorkConfig;
    }

    public boolean isNetWorkConfigValid() {
        return netWorkConfigValid;
    }

    /**
     * Parses otherMessage afresh on each call. A missing uniqueId gives "" through optString, and
     * a JSONException or NullPointerException also gives "". For example, {"uniqueId":"u1"} yields
     * u1.
     */
    public String getUserUniqueId() {
        try {
            return new JSONObject(otherMessage).optString("uniqueId");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /** JSON 形式，也是保存的形式 */
    @Override
    public String toString() {
        try {
            // put drops a key whose value is null, so read() gets its defaults back: null for
            // otherMessage and netWorkConfig, and "" for appId, appKey and packageName.
            return new JSONObject().put("appId", appId).put("appKey", appKey).put("packageName", packageName)
                    .put("otherMessage", otherMessage).put("netWorkConfig", netWorkConfig)
                    .put("netWorkConfigValid", netWorkConfigValid).toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
