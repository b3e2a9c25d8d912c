/*
 * Immutable event with the login state after a login or a logout; true means logged in.
 */
package com.zenlatia.postgraduate.bean.bus;

/**
 * 描  述： 登录或退出登录的结果事件
 */
public class LogResultEvent {
    private boolean isLogin;

    public LogResultEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
