package app.sdk.client.core.config;

/**
 * 网关配置，随初始化信息传递。
 */
public class NetConfig {
}
