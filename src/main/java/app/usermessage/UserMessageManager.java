/*
 * Process-wide singleton that holds one UserMessage caching init data, a unique id and a gateway
 * config, and persists it through UserMessageStore. Both getters check the in-memory copy first.
 * On a miss, unless SdkManager skips remote init, they replace the whole object with what the
 * store reads and check once more. Update methods create the object on demand, set fields and
 * usually save it. Public methods lock on the instance, so a reload-then-recheck sequence cannot
 * interleave with an update.
 */
package app.usermessage;

import app.sdk.client.core.ClientInfo;
import app.sdk.client.core.NetWorkConfigParser;
import app.sdk.client.core.SdkManager;
import app.sdk.client.core.config.NetConfig;
import app.sdk.client.core.utils.StringUtils;
import app.sdk.client.core.utils.Logger;
import app.sdk.client.core.event.EventReporter;
import app.sdk.client.core.http.Result;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 用户信息管理者
 */
public class UserMessageManager {

    /**
     * The field is volatile so that double-checked locking publishes a fully constructed instance
     * to other threads.
     */
    private volatile static UserMessageManager instance;
    /**
     * This is null until an update method or a store read assigns it, and the getters overwrite it
     * with the stored copy on a miss.
     */
    public UserMessage userMessage;

    public static UserMessageManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (UserMessageManager.class) {
                if (instance == null) {
                    instance = new UserMessageManager();
                }
            }
        }
        return instance;
    }

    //从进程内存中获取网关地址
    private Result getNetWorkConfigByMemory() {
        // This uses the same monitor as the synchronized methods, so calls from getNetWorkConfig
        // re-enter without blocking.
        synchronized (this) {
            String config = "";
            // Only a config that is flagged valid and non-empty is parsed again; anything else
            // falls through to -11.
            if (userMessage != null && userMessage.isNetWorkConfigValid() && !StringUtils.isEmpty(userMessage.getNetWorkConfig())) {
                Logger.log("");
                config = userMessage.getNetWorkConfig();
                try {
                    return buildNetWorkResult(NetWorkConfigParser.create(SdkManager.getInstance().getContext()).parse(new JSONObject(config)), "getNetWorkConfigByMemory");
                } catch (JSONException e) {
                    Logger.log("getNetWorkConfigByMemory ex =  " + e);
                }
            } else {
                Logger.log(userMessage != null ? "进程内的userMessage配置为空" : "进程内的userMessage为空");
            }
            Logger.log("UserMessageManager getNetWorkConfigByMemory = " + config);
            // -11 means no usable config in memory or malformed JSON, which is distinct from the
            // -12 that buildNetWorkResult gives when the parser returns false.
            return new Result(-11, "getNetWorkConfigByMemory");
        }
    }

    private synchronized void ensureUserMessage() {
        if (userMessage == null) {
            userMessage = new UserMessage();
        }
    }

    //从进程内存中获取唯一标识
    private synchronized String getUserUniqueIdByMemory() {
        String userUniqueId = "";
        // An id is only reported when otherMessage is also present; otherwise the result is "".
        if (null != userMessage && !StringUtils.isEmpty(userMessage.getOtherMessage())) {
            Logger.log("userMessage and otherMessage exist ， userMessage = " + userMessage);
            userUniqueId = userMessage.getUserUniqueId();
        }

        Logger.log("UserMessageManager getUserUniqueIdByMemory = " + userUniqueId);
        return userUniqueId;
    }

    /**
     * @param appId             应用id
     * @param appKey            应用key
     * @param clientInfo        设备信息
     * @param pkgName           应用包名
     * @param netConfig         网关配置
     * @param needSaveFileInfo  sdk初始化是否需要保存
     */
    public synchronized UserMessage updateInitMessage(String appId, String appKey, ClientInfo clientInfo, String pkgName, NetConfig netConfig, boolean needSaveFileInfo) {
        // This creates the object on first use, so the setters below never hit null.
        ensureUserMessage();
        userMessage.setAppId(appId).setAppKey(appKey)
                .setClientInfo(clientInfo).setPackageName(pkgName);

        Logger.log("updateInitMessage needSaveFileInfo = " + needSaveFileInfo);
        // Event 3200 is reported when saving is requested and 3201 otherwise. When nothing is
        // saved, a later store reload in a getter discards these fields.
        EventReporter.report(needSaveFileInfo ? 3200 : 3201, userMessage);
        if (needSaveFileInfo) {
            UserMessageStore.getInstance().save(userMessage);
        }
        EventReporter.report(3408, userMessage);
        Logger.log("updateInitMessage update UserMessage->userMessage = " + userMessage);
        return userMessage;
    }

    /**
     * 根据网关配置是否有效构建结果
     */
    public Result buildNetWorkResult(boolean isNetGw, String msg) {
        // For example, true gives Result(0, msg) and false gives Result(-12, msg).
        return isNetGw ? new Result(0, msg) : new Result(-12, msg);
    }

    /**
     * 统一标识 通用功能
     */
    public synchronized String getUserUniqueId() {
        String uid = getUserUniqueIdByMemory();
        Logger.log("getUserUniqueId init = " + SdkManager.getInstance().isInit());
        // Before init, no store read happens, but whatever the memory holds is still returned.
        if (SdkManager.getInstance().isInit()) {
            if (!TextUtils.isEmpty(uid)) {
                return uid;
            }
            // With remote init skipped there is no store fallback, so the empty id is returned.
            if (SdkManager.getInstance().skipRemoteInit) {
                return uid;
            }
            // This replaces the whole in-memory object, and any fields that were never saved are
            // lost.
            userMessage = UserMessageStore.getInstance().read();
            uid = getUserUniqueIdByMemory();
        } else {
            Logger.log("getUserUniqueId no init，no allow getUserUniqueId");
        }
        return uid;
    }

    /**
     * 更新other参数
     */
    public synchronized void updateOtherMessage(String otherMessage) {
        ensureUserMessage();
        userMessage.setOtherMessage(otherMessage);
        UserMessageStore.getInstance().save(userMessage);
        Logger.log("初始化 updateOtherMessage UserMessage->otherMessage = " + userMessage);
    }


    /**
     * 网关配置  网关功能
     */
    public synchronized Result getNetWorkConfig() {
        Result result = getNetWorkConfigByMemory();
        // Code 0 counts as a memory hit with event 3502. Every other outcome reports 3501 in both
        // branches below.
        if (result != null && result.getCode() == 0) {
            EventReporter.report(3502);
        } else {
            // 如果是跳过远程初始化流程的，后续不需要有代码流程
            if (SdkManager.getInstance().skipRemoteInit) {
                Logger.log("cp get netWorkConfig, invalid userMessage = " + userMessage);
                EventReporter.report(3501);
                return result;
            }

            EventReporter.report(3501);
            // This replaces the in-memory object with the stored copy, the same way
            // getUserUniqueId does.
            userMessage = UserMessageStore.getInstance().read();
            Logger.log("no cp netWorkConfig userMessage = " + userMessage);
            // The second lookup's result is returned as is, with no further retry.
            result = getNetWorkConfigByMemory();
        }
        return result;
    }

    public synchronized void updateNetWorkConfig(String netWorkConfig) {
        ensureUserMessage();

        // The flag stays false on malformed JSON, so the config is saved but marked invalid, and
        // memory lookups then return -11.
        boolean isNetGw = false;
        try {
            isNetGw = NetWorkConfigParser.create(SdkManager.getInstance().getContext()).parse(new JSONObject(netWorkConfig));
        } catch (JSONException e) {
            Logger.log("updateNetWorkConfig config e = " + e);
        }
        userMessage.setNetWorkConfig(netWorkConfig);
        userMessage.setNetWorkConfigValid(isNetGw);
        UserMessageStore.getInstance().save(userMessage);
    }
}
