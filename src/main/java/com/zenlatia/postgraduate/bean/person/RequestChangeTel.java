/*
 * Write-only request body that moves a user to a new phone number, with the SMS code for that
 * number.
 */
package com.zenlatia.postgraduate.bean.person;

/**
 * Describe 换绑手机号的请求参数
 */
public class RequestChangeTel {
    private String userId;
    private String phoneNumber;
    private String code;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
