/*
 * Immutable event with the outcome of logging in to the live service; true means logged in.
 */
package com.zenlatia.postgraduate.bean.bus;

/**
 * 描  述： 直播服务(jxa)登录结果事件
 */
public class LogForKaoYanResultEvent {
    private boolean isLogin;

    public LogForKaoYanResultEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
