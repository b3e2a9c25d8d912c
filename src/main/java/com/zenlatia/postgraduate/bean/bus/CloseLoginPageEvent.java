/*
 * Event asking the login page to close; its flag has no getter.
 */
package com.zenlatia.postgraduate.bean.bus;

/**
 * 描  述： 关闭登录页事件
 */
public class CloseLoginPageEvent {
    private boolean close;

    public CloseLoginPageEvent(boolean close) {
        this.close = close;
    }
}
