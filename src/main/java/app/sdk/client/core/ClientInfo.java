package app.sdk.client.core;

/**
 * 设备信息，随初始化信息传递。
 */
public class ClientInfo {
}
