/*
 * Returns the log upload URL from a system property, falling back to a built-in default.
 */
package cn.com.chinatelecom.account.api.e;

/**
 * 服务地址
 */
public class h {

    /** 日志上传地址，设置项：系统属性 ct.log.server */
    public static String c() {
        return System.getProperty("ct.log.server", "http://localhost:8091/log");
    }
}
