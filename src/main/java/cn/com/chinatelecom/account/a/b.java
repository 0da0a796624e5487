/*
 * Log upload helpers built on the base class a. The public list entry point reads a level and,
 * unless it is -2, passes a c holding the context, logs and level to the base class's a.
 * collectLogs merges cached entries (decoded via Helper.dneulret) with new ones filtered by level
 * and keeps at most 10. uploadLogs serializes a queue into a JSON array, passes it through
 * Helper.guulam, URL-encodes it and hands it to a.a. cacheLogs writes up to 11 entries back after
 * Helper.eneulret. Level codes: 0 keeps everything, -1 keeps entries whose integer field is
 * nonzero, and -2 turns logging off.
 */
package cn.com.chinatelecom.account.a;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.e.h;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志上传操作类
 */
public class b extends cn.com.chinatelecom.account.api.d.a {
    // 清空本地缓存的日志
    static void clearCachedLogs(Context context) {
        cn.com.chinatelecom.account.api.e.c.a(context, "");
    }

    public static void a(Context context, String logLevel) {
        // Unrecognized names leave the level at 0, the same as "ALL". A null name throws
        // NullPointerException at the switch, outside the try.
        int level = 0;
        switch (logLevel) {
            case "ALL":
                level = 0;
                break;
            case "ERROR":
                level = -1;
                break;
            case "OFF":
                level = -2;
                break;
        }
        try {
            cn.com.chinatelecom.account.api.e.c.a(context, "", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void a(Context context, List<String> logs) {
        int logLevel = getLogLevel(context);
        // -2 is the "OFF" code, so no work is queued.
        if (logLevel == -2) {
            return;
        }
        cn.com.chinatelecom.account.api.d.a.a(new c(context, logs, logLevel));
    }

    // 将日志队列加密后保存到本地，最多保存 11 条
    static void cacheLogs(Context context, Queue<String> queue, int logLevel) {
        JSONArray jsonLogArray = new JSONArray();
        // A null or empty queue yields an empty array, so the encrypted text is "" and nothing is
        // written.
        if (queue != null && !queue.isEmpty()) {
            int count = 0;
            for (String log : queue) {
                try {
                    JSONObject json = new JSONObject(log);
                    // A missing or non-int field throws and is caught, but that entry still counts
                    // toward the limit, while entries skipped by continue do not count.
                    if (logLevel == -1 && json.getInt("") == 0) {
                        continue;
                    }
                    jsonLogArray.put(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The pre-increment stops the loop after the 11th counted entry; for example, 15
                // kept entries result in 11 being written.
                if (++count > 10) {
                    break;
                }
            }
        }
        String encrypted;
        if (jsonLogArray.length() > 0) {
            try {
                encrypted = Helper.eneulret(jsonLogArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // A null result fails the isEmpty check below, so a failed encryption writes
                // nothing.
                encrypted = null;
            }
        } else {
            encrypted = "";
        }
        if (!TextUtils.isEmpty(encrypted)) {
            cn.com.chinatelecom.account.api.e.c.a(context, encrypted);
        }
    }

    private static int getLogLevel(Context context) {
        int level = 0;
        try {
            // Any failure falls back to level 0, which keeps all logs.
            level = cn.com.chinatelecom.account.api.e.c.b(context, "", 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return level;
    }

    static String uploadLogs(Context context, Queue<String> queue) {
        String payload;
        JSONArray jsonLogArray = new JSONArray();
        // An empty JSONArray serializes as "[]", and that text is sent when encoding fails.
        String emptyPayload = jsonLogArray.toString();
        if (!queue.isEmpty()) {
            Iterator<String> it = queue.iterator();
            while (it.hasNext()) {
                try {
                    jsonLogArray.put(new JSONObject(it.next()));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // If no entry parsed, "" is returned without calling a.a.
        if (jsonLogArray.length() <= 0) {
            return "";
        }
        String jsonLogContent = jsonLogArray.toString();
        if (!TextUtils.isEmpty(jsonLogContent)) {
            try {
                payload = URLEncoder.encode(Helper.guulam(context, jsonLogContent), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                payload = emptyPayload;
            }
        } else {
            payload = emptyPayload;
        }
        return a.a(h.c(), payload);
    }

    static Queue<String> collectLogs(Context context, List<String> lstTempLogs, int logLevel) {
        ConcurrentLinkedQueue<String> concurrentLinkedQueue;
        // Locking on the class serializes concurrent collectLogs callers.
        synchronized (b.class) {
            concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
            String logData = cn.com.chinatelecom.account.api.e.c.a(context);
            if (!TextUtils.isEmpty(logData)) {
                byte[] buff = Helper.dneulret(cn.com.chinatelecom.account.api.a.c.a(logData));
                String body = new String(buff);
                try {
                    JSONArray jsonLogArray = new JSONArray(body);
                    int len = jsonLogArray.length();
                    // The condition i <= 10 reads at most 11 cached entries.
                    for (int i = 0; i < len && i <= 10; i++) {
                        JSONObject jsonObject = jsonLogArray.getJSONObject(i);
                        if (jsonObject != null) {
                            concurrentLinkedQueue.add(jsonObject.toString());
                        }
                    }
                    // This is reached only when the cached array parsed fully; a parse failure
                    // skips it.
                    cn.com.chinatelecom.account.api.e.c.a(context, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Level 0 adds all new logs and -1 filters them; any other level adds none.
            if (logLevel != -1) {
                if (logLevel == 0) {
                    concurrentLinkedQueue.addAll(lstTempLogs);
                }
            } else {
                for (String log : lstTempLogs) {
                    try {
                        if (new JSONObject(log).getInt("") != 0) {
                            concurrentLinkedQueue.add(log);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // poll removes from the head, where cached entries sit. For example, 8 cached plus 5
            // new gives 13, so 3 cached entries are dropped and 10 remain.
            while (concurrentLinkedQueue.size() > 10) {
                concurrentLinkedQueue.poll();
            }
        }
        return concurrentLinkedQueue;
    }
}
