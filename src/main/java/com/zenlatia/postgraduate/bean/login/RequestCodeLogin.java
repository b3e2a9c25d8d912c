/*
 * Write-only request body for logging in with a phone number and an SMS code, plus a from value
 * that is sent as given.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe 验证码登录的请求参数
 */
public class RequestCodeLogin {
    private String phoneNumber;
    private String code;
    private String from;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
