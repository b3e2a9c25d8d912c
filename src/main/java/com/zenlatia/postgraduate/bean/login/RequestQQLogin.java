/*
 * Write-only request body holding only the QQ open id used to log in.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe QQ登录的请求参数
 */
public class RequestQQLogin {
    private String qqOpenId;

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }
}
