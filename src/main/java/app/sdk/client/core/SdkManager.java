/*
 * Process-wide singleton holding the application context and an init flag. getContext returns null
 * until init runs. init keeps getApplicationContext() rather than the context passed in, so an
 * Activity handed to it is not retained.
 */
package app.sdk.client.core;

import android.content.Context;

/**
 * SDK 管理者：保存初始化时的 context 与初始化状态。
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    private Context context;
    private boolean init;
    public boolean skipRemoteInit;

    public static SdkManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        this.init = true;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInit() {
        return init;
    }
}
