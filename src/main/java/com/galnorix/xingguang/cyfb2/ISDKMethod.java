/*
 * Lists the SDK entry points Unity can call on the activity; each takes one string argument,
 * usually JSON, and several are implemented as no-ops.
 */
package com.galnorix.xingguang.cyfb2;

public interface ISDKMethod {

    //< 初始化
    void SDKInit(String arg);

    //< 登录
    void SDKLogin(String arg);

    void SDKSendRecharge(String arg);

    //< 充值
    void SDKRecharge(String arg);

    //< 设置用户同意协议
    void SDKSetOnUserAgreed(String arg);

    void SDKSendSign(String arg);

    //< 退出
    void SDKQuit(String arg);

    //< 上报“新用户角色选择（进入游戏）”
    void SDKSendRoleInfo(String arg);

    void SDKSendLogin(String arg);

    void SDKSendOutGame(String arg);

    void TurboAgentCreateRole(String arg);



    
}
