/*
 * Write-only request body asking for an SMS code to be sent to a phone number, with the code's
 * type held as a string.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe 发送短信验证码的请求参数, type 0 为登录/校验用验证码
 */
public class RequestSms {
    private String phone;
    private String type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
