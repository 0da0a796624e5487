/*
 * Runnable whose context, log list and level are fixed at construction. run passes the queue from
 * b.collectLogs to b.uploadLogs. An empty reply sends that same queue to b.cacheLogs, and any
 * other reply runs b.clearCachedLogs.
 */
package cn.com.chinatelecom.account.a;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Queue;

/**
 * 日志上传任务：取出缓存与新日志上传，失败时加密缓存，成功时清空缓存
 */
class c implements Runnable {
    private final Context context;
    private final List<String> logs;
    private final int logLevel;

    c(Context context, List<String> logs, int logLevel) {
        this.context = context;
        this.logs = logs;
        this.logLevel = logLevel;
    }

    @Override
    public void run() {
        Queue<String> queue = b.collectLogs(context, logs, logLevel);
        if (TextUtils.isEmpty(b.uploadLogs(context, queue))) {
            b.cacheLogs(context, queue, logLevel);
        } else {
            b.clearCachedLogs(context);
        }
    }
}
