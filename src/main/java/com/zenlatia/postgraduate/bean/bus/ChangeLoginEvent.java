/*
 * Immutable event telling subscribers whether the user is now logged in (true) or logged out.
 */
package com.zenlatia.postgraduate.bean.bus;

/**
 * 描  述： 登录状态改变事件
 */
public class ChangeLoginEvent {
    private boolean isLogin;

    public ChangeLoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
