/*
 * Write-only request body that resets a password: the phone number, the SMS code sent to it and
 * the new password.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe 用验证码重置密码的请求参数
 */
public class RequestForgetPassword {
    private String phoneNumber;
    private String code;
    private String newPassword;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
