/*
 * Write-only request body for logging in with a phone number and a password, plus a from value
 * that is sent as given.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe 密码登录的请求参数
 */
public class RequestPassWordLogin {
    private String phoneNumber;
    private String password;
    private String from;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
